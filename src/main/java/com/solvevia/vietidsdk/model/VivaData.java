/*
 * Holds no fields, so Gson discards whatever the data_viva section contains.
 */
package com.solvevia.vietidsdk.model;

public class VivaData {
}
