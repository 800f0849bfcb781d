/*
 * Holds only a signer's name read from JSON, exposed through one getter for display.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Signer {
    @SerializedName("SignerName")
    @Expose
    private String signerName;

    public String getSignerName() {
        return signerName;
    }
}
