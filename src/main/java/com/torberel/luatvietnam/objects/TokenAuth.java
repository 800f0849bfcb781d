/*
 * Holds a token response in public fields whose names are the JSON keys themselves, since none
 * carries @SerializedName.
 */
package com.torberel.luatvietnam.objects;

public class TokenAuth {
    public String access_token;
    public String token_type;
    public int expires_in;
    public String userName;
    public String roles;
    public String userId;
    public String refresh_token;
}
