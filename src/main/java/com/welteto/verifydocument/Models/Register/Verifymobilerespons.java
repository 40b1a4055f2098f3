/*
 * Gson model holding a single boxed id, null when absent.
 */
package com.welteto.verifydocument.Models.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Verifymobilerespons {

    @SerializedName("id")
    @Expose
    public Integer id;
}
