/*
 * Gson model for a token login reply: the access token, its type, its lifetime in seconds, roles,
 * and the issue and expiry times.
 */
package com.welteto.verifydocument.Models.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRespons {

    @SerializedName("access_token")
    @Expose
    public String accessToken;
    @SerializedName("token_type")
    @Expose
    public String tokenType;
    @SerializedName("expires_in")
    @Expose
    public Integer expiresIn;
    @SerializedName("roles")
    @Expose
    public String roles;
    /**
     * JSON keys starting with a dot cannot be Java field names, so SerializedName maps ".issued"
     * and ".expires" here.
     */
    @SerializedName(".issued")
    @Expose
    public String issued;
    @SerializedName(".expires")
    @Expose
    public String expires;

}
