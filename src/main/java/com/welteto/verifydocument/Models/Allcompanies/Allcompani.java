/*
 * Gson model binding the JSON keys "key" and "name" to two strings, either left null when absent.
 */
package com.welteto.verifydocument.Models.Allcompanies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Allcompani {

    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("name")
    @Expose
    public String name;

}
