package com.calrador.daktar.daktarbondhu.retrofit.medicinePopup;

/**
 * Response type of the medicine home popup call. Nothing calls it, so it maps no fields.
 */
public class MedicinePopupResponse {
}
