/*
 * Serializable Gson model for a login reply with an id, user name, auth token, expiry, a
 * first-login flag and the time the password was last updated.
 */
package com.welteto.verifydocument.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Loginrespons implements Serializable {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("userName")
    @Expose
    public String userName;
    /**
     * SerializedName maps the mixed-case JSON key auth_Token to this field.
     */
    @SerializedName("auth_Token")
    @Expose
    public String authToken;
    @SerializedName("expires_in")
    @Expose
    public Integer expiresIn;
    /**
     * A boxed Boolean, so it is null, not false, when the key is missing; test it against null
     * first.
     */
    @SerializedName("isFirstTimeLogin")
    @Expose
    public Boolean isFirstTimeLogin;
    @SerializedName("lastDateTimeUpdatePassword")
    @Expose
    public String lastDateTimeUpdatePassword;
}
