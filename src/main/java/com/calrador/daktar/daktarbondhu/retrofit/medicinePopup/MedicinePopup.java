package com.calrador.daktar.daktarbondhu.retrofit.medicinePopup;

/**
 * A medicine home popup. The medicine screen only keeps a list of these; no field is read.
 */
public class MedicinePopup {
}
