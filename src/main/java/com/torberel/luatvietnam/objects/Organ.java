/*
 * Holds an issuing organ from JSON as an id and name pair, both read-only once Gson has filled
 * them.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Organ {
    @SerializedName("OrganId")
    @Expose
    private int organId;

    @SerializedName("OrganName")
    @Expose
    private String organName;

    public int getOrganId() {
        return organId;
    }

    public String getOrganName() {
        return organName;
    }
}
