/*
 * Gson body pairing a comment string with code and orgCode values; the JSON keys are capitalized,
 * unlike the Java fields.
 */
package com.welteto.verifydocument.Models.Verify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {
    @SerializedName("Comment")
    @Expose
    public String comment;
    @SerializedName("Code")
    @Expose
    public String code;
    @SerializedName("OrgCode")
    @Expose
    public String orgCode;
}
