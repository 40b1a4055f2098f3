/*
 * Serializable Gson model with one mobile field typed Object, so any JSON value type fits.
 */
package com.welteto.verifydocument.Models.Forgetpass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForgetPsswordRequest implements Serializable {

    @SerializedName("mobile")
    @Expose
    public Object mobile;

}
