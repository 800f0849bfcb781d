/*
 * Maps a GenderId and GenderName pair from JSON; the class has no accessors, so only reflection
 * reads these values.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gender {
    @SerializedName("GenderId")
    @Expose
    private int genderId;

    @SerializedName("GenderName")
    @Expose
    private String genderName;
}
