/*
 * Gson model for one history record with organization, verifier country, verifier name and a
 * date-time, all as strings.
 */
package com.welteto.verifydocument.Models.History;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("orgName")
    @Expose
    public String orgName;
    /**
     * These keys are spelled "verifer", and they must match the JSON as written, or the fields
     * stay null.
     */
    @SerializedName("veriferCountry")
    @Expose
    public String veriferCountry;
    @SerializedName("veriferName")
    @Expose
    public String veriferName;
    @SerializedName("dateTime")
    @Expose
    public String dateTime;

}
