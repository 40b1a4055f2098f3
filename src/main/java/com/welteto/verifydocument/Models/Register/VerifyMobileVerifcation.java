/*
 * Gson model sending a verification code together with the mobile number and numeric id it belongs
 * to.
 */
package com.welteto.verifydocument.Models.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyMobileVerifcation {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("code")
    @Expose
    public String code;

}
