/*
 * Gson model carrying a complaint's description text and an acqrCodeId, both as plain strings.
 */
package com.welteto.verifydocument.Models.Compline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Addcomplins {

    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("acqrCodeId")
    @Expose
    public String acqrCodeId;

}
