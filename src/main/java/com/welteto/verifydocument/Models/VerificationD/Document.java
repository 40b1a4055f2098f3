/*
 * One key/value pair of strings from a verification result, bound by Gson to the JSON keys "key"
 * and "value".
 */
package com.welteto.verifydocument.Models.VerificationD;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Document implements Serializable {

    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("value")
    @Expose
    public String value;

}
