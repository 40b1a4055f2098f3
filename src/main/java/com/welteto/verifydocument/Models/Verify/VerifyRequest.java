/*
 * Gson request body whose four fields are typed Object, so each is written using the runtime type
 * of its value; with default Gson settings, null fields are left out of the output.
 */
package com.welteto.verifydocument.Models.Verify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyRequest {

    @SerializedName("code")
    @Expose
    public Object code;
    @SerializedName("companyCode")
    @Expose
    public Object companyCode;
    @SerializedName("qr")
    @Expose
    public Object qr;
    @SerializedName("location")
    @Expose
    public Object location;

}
