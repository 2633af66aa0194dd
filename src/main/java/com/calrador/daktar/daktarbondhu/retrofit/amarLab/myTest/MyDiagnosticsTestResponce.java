package com.calrador.daktar.daktarbondhu.retrofit.amarLab.myTest;

/**
 * Response type of geMyTest (patient/diagnostic-test/). Nothing reads its body, so it maps no
 * fields.
 */
public class MyDiagnosticsTestResponce {
}
