/*
 * Name of one preferences file plus the keys for entries in it; changing a key means values saved
 * under the old key are no longer found.
 */
package com.welteto.verifydocument.data.preference;

public class PrefKey {

    public static final String APP_PREF_NAME = "qr_bar";
    public static final String RESULT_LIST = "result_list";
    public static final String CAM_ID = "cam_id";
    public static final String FLASH = "flash";
    public static final String FOCUS = "focus";
}
