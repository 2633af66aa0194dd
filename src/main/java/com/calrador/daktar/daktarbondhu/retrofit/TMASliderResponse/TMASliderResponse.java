package com.calrador.daktar.daktarbondhu.retrofit.TMASliderResponse;

/**
 * Body of the telemedicine appointment slider call; nothing reads it.
 */
public class TMASliderResponse {
}
