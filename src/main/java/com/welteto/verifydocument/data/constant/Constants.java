/*
 * Two shared values: SAVE_TO, which is not final and can be reassigned at runtime, and the fixed
 * code PERMISSION_REQ.
 */
package com.welteto.verifydocument.data.constant;

public class Constants {
    public static String SAVE_TO= "QR and Barcode";
    public static final int PERMISSION_REQ = 445;
}
