/*
 * Models one effect status as Gson binds it: id, name, description and a document count, with
 * plain accessors.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EffectStatus {

    /**
     * Boxed, so it is null until Gson or the setter fills it; the getter hands it back as a
     * primitive int and the setter autoboxes its argument.
     */
    @SerializedName("EffectStatusId")
    @Expose
    private Integer effectStatusId;
    @SerializedName("EffectStatusName")
    @Expose
    private String effectStatusName;
    @SerializedName("EffectStatusDesc")
    @Expose
    private String effectStatusDesc;
    /**
     * Read as sent; 0 when the DocCount key is absent.
     */
    @SerializedName("DocCount")
    @Expose
    private int docCount;

    public int getEffectStatusId() {
        return effectStatusId;
    }

    public void setEffectStatusId(int effectStatusId) {
        this.effectStatusId = effectStatusId;
    }

    public String getEffectStatusName() {
        return effectStatusName;
    }

    public void setEffectStatusName(String effectStatusName) {
        this.effectStatusName = effectStatusName;
    }

    public String getEffectStatusDesc() {
        return effectStatusDesc;
    }

    public void setEffectStatusDesc(String effectStatusDesc) {
        this.effectStatusDesc = effectStatusDesc;
    }

    public int getDocCount() {
        return docCount;
    }

    public void setDocCount(int docCount) {
        this.docCount = docCount;
    }

}
