/*
 * Gson body carrying orgCode and code, written under the capitalized JSON keys "OrgCode" and
 * "Code".
 */
package com.welteto.verifydocument.Models.VerificationD;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifydocumentFree {

    @SerializedName("OrgCode")
    @Expose
    public String orgCode;
    @SerializedName("Code")
    @Expose
    public String code;

}
