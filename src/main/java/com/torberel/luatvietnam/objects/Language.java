/*
 * Holds a language parsed by Gson: the id and name through getters, the description as a public
 * field, and a setter that lets callers change the id after parsing.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Language {
    @SerializedName("LanguageId")
    @Expose
    private int languageId;

    @SerializedName("LanguageName")
    @Expose
    private String languageName;

    @SerializedName("LanguageDesc")
    @Expose
    public String languageDesc;

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public String getLanguageName() {
        return languageName;
    }
}
