/*
 * One key and name pair of strings, mapped by Gson to the JSON keys "key" and "name".
 */
package com.welteto.verifydocument.Models.Verify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Companies {

    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("name")
    @Expose
    public String name;

}
