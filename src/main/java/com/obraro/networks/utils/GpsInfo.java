package com.obraro.networks.utils;

/**
 * Location helper held by MainActivity; the screen keeps no location yet.
 */
public class GpsInfo {
}
