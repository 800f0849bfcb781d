/*
 * Builds a feedback submission. Callers fill each field through the setters, and Gson writes the
 * annotated fields under their JSON keys. Only the full name can be read back; the other values
 * can only be set.
 */
package com.torberel.luatvietnam.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedBack {
    @SerializedName("FeedBackGroupId")
    @Expose
    private int feedBackGroupId;

    /**
     * UserId and the group id are plain ints, so an unset value goes out as 0 rather than being
     * left out.
     */
    @SerializedName("UserId")
    @Expose
    private int userId;

    @SerializedName("Title")
    @Expose
    private String title;

    @SerializedName("Comment")
    @Expose
    private String comment;

    @SerializedName("FullName")
    @Expose
    private String fullName;

    @SerializedName("Email")
    @Expose
    private String email;

    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;

    public void setFeedBackGroupId(int feedBackGroupId) {
        this.feedBackGroupId = feedBackGroupId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
