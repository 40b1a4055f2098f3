/*
 * Same two keys as Addcomplins, but Serializable and typed Object, so any JSON value type is
 * accepted.
 */
package com.welteto.verifydocument.Models.Compline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Complainsadd implements Serializable {

    @SerializedName("description")
    @Expose
    public Object description;
    @SerializedName("acqrCodeId")
    @Expose
    public Object acqrCodeId;

}
