/*
 * Maps a filter JSON object through Gson. Each key named in @SerializedName fills one field:
 * Language is a single object and the other six keys are lists. Gson creates the object through
 * the public no-argument constructor and then sets the fields directly. A key that is absent from
 * the JSON leaves its field null, so callers must check each getter's result before iterating.
 */
package com.torberel.luatvietnam.objects.locals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torberel.luatvietnam.objects.DocGroup;
import com.torberel.luatvietnam.objects.DocType;
import com.torberel.luatvietnam.objects.EffectStatus;
import com.torberel.luatvietnam.objects.Field;
import com.torberel.luatvietnam.objects.Language;
import com.torberel.luatvietnam.objects.Organ;
import com.torberel.luatvietnam.objects.Province;

import java.util.List;

public class DocFilterObject {

    /**
     * A single object, unlike the other keys, so a JSON array under "Language" makes Gson fail
     * with a syntax error instead of filling this field.
     */
    @SerializedName("Language")
    @Expose
    private Language mLanguage;

    @SerializedName("EffectStatus")
    @Expose
    private List<EffectStatus> lEffectStatus = null;

    @SerializedName("DocGroup")
    @Expose
    private List<DocGroup> lDocGroups = null;

    @SerializedName("DocType")
    @Expose
    private List<DocType> lDocTypes = null;

    @SerializedName("Field")
    @Expose
    private List<Field> lFields = null;

    @SerializedName("Organ")
    @Expose
    private List<Organ> lOrgans = null;

    @SerializedName("Province")
    @Expose
    private List<Province> lProvinces = null;

    public DocFilterObject() {
    }

    /**
     * Accessor names keep the m and l field prefixes, so getmLanguage, not getLanguage, is the
     * getter. Tools that derive property names from getters will see those prefixed names.
     */
    public Language getmLanguage() {
        return mLanguage;
    }

    public void setmLanguage(Language mLanguage) {
        this.mLanguage = mLanguage;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object.
     */
    public List<EffectStatus> getlEffectStatus() {
        return lEffectStatus;
    }

    public void setlEffectStatus(List<EffectStatus> lEffectStatus) {
        this.lEffectStatus = lEffectStatus;
    }

    public List<DocGroup> getlDocGroups() {
        return lDocGroups;
    }

    public void setlDocGroups(List<DocGroup> lDocGroups) {
        this.lDocGroups = lDocGroups;
    }

    public List<DocType> getlDocTypes() {
        return lDocTypes;
    }

    public void setlDocTypes(List<DocType> lDocTypes) {
        this.lDocTypes = lDocTypes;
    }

    public List<Field> getlFields() {
        return lFields;
    }

    public void setlFields(List<Field> lFields) {
        this.lFields = lFields;
    }

    public List<Organ> getlOrgans() {
        return lOrgans;
    }

    public void setlOrgans(List<Organ> lOrgans) {
        this.lOrgans = lOrgans;
    }

    public List<Province> getlProvinces() {
        return lProvinces;
    }

    public void setlProvinces(List<Province> lProvinces) {
        this.lProvinces = lProvinces;
    }

}
