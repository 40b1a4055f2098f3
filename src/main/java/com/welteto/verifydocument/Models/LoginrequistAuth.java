/*
 * Serializable Gson model sending login credentials together with an id, a trusted flag and a
 * code.
 */
package com.welteto.verifydocument.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginrequistAuth implements Serializable {

    @SerializedName("userName")
    @Expose
    public String userName;
    @SerializedName("password")
    @Expose
    public String password;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * A boxed Boolean, so it stays null rather than false when the key is absent.
     */
    @SerializedName("istrusted")
    @Expose
    public Boolean istrusted;
    @SerializedName("code")
    @Expose
    public String code;
}
