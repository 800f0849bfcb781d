/*
 * Describes one file attached to a document: its path, its file name, a download link and a byte
 * language id. Gson maps each field from its JSON key, and the getters and setters pass the values
 * through with no checks.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocFile {
    @SerializedName("FilePath")
    @Expose
    private String filePath;

    @SerializedName("FileName")
    @Expose
    private String fileName;

    /**
     * The download link is kept separate from the file path; nothing here builds one from the
     * other, so each must come from the JSON or from its own setter.
     */
    @SerializedName("LinkDownLoad")
    @Expose
    private String linkDownLoad;

    @SerializedName("LanguageId")
    @Expose
    private byte languageId;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLinkDownLoad() {
        return linkDownLoad;
    }

    public void setLinkDownLoad(String linkDownLoad) {
        this.linkDownLoad = linkDownLoad;
    }

    public byte getLanguageId() {
        return languageId;
    }

    public void setLanguageId(byte languageId) {
        this.languageId = languageId;
    }

}
