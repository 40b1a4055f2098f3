/*
 * Gson fills these two fields from the JSON keys firstName and lastName, and writes them under the
 * same keys when sending.
 */
package com.welteto.verifydocument.Models.Userclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile body of api/accounts/getuser and api/accounts/updateuser.
 */
public class UserprofileM {
    @SerializedName("firstName")
    @Expose
    public String firstName;
    @SerializedName("lastName")
    @Expose
    public String lastName;
}
