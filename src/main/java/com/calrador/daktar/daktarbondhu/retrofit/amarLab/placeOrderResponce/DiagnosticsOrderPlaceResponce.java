package com.calrador.daktar.daktarbondhu.retrofit.amarLab.placeOrderResponce;

/**
 * Response type of the lab order call. Only its HTTP status is used, so it maps no fields.
 */
public class DiagnosticsOrderPlaceResponce {
}
