/*
 * Holds an occupation read by Gson, exposing its id and description text; nothing sets them after
 * parsing, so each instance mirrors the JSON.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Occupation {
    @SerializedName("OccupationId")
    @Expose
    private int occupationId;

    @SerializedName("OccupationDesc")
    @Expose
    private String occupationDesc;

    public int getOccupationId() {
        return occupationId;
    }

    public String getOccupationDesc() {
        return occupationDesc;
    }
}
