/*
 * Gson request body for a VerifyV1 check, sending orgCode, documentQRCode, documentCode, ipAddress
 * and location as strings; default Gson drops any that are null.
 */
package com.welteto.verifydocument.Models.VerifyV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Verifyv1 {
    @SerializedName("orgCode")
    @Expose
    public String orgCode;
    @SerializedName("documentQRCode")
    @Expose
    public String documentQRCode;
    @SerializedName("ipAddress")
    @Expose
    public String ipAddress;
    @SerializedName("location")
    @Expose
    public String location;
    @SerializedName("documentCode")
    @Expose
    public String documentCode;

}
