package com.calrador.daktar.daktarbondhu.retrofit.amarLab.placeOrder;

/**
 * A test of a lab order. The order screen only keeps a list of these; no field is read.
 */
public class Test {
}
