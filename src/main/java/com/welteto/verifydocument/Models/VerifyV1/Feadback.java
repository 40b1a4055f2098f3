/*
 * Gson request body for feedback on a document: comment, location and ipAddress strings,
 * verifierId and documentId, and a verifierName.
 */
package com.welteto.verifydocument.Models.VerifyV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feadback {
    @SerializedName("comment")
    @Expose
    public String comment;
    @SerializedName("location")
    @Expose
    public String location;
    @SerializedName("ipAddress")
    @Expose
    public String ipAddress;
    /**
     * Boxed ids; if one is left null, default Gson omits that key from the JSON it writes.
     */
    @SerializedName("verifierId")
    @Expose
    public Integer verifierId;
    @SerializedName("documentId")
    @Expose
    public Integer documentId;

    @SerializedName("verifierName")
    @Expose
    public String verifierName;
}
