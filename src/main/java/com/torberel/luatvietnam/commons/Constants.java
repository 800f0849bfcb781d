/*
 * Shared string constants: platform and app identifiers, the header name that carries the API
 * authorization value, and the session keys under which credentials, user id, tokens and roles are
 * stored.
 */
package com.torberel.luatvietnam.commons;

public class Constants {
	public static final String FLATFORM = "android";
    public static final String APPID = "luatvn";
    
    public static final String KEY_HEADER_API_KEY_DATA = "API_Authorization";
    public static final String KEY_USERNAME = "Username";
    public static final String KEY_PASSWORD = "Password";
    public static final String KEY_USERID = "UserId";
    public static final String KEY_REFRESH_TOKEN = "RefreshToken";
    public static final String KEY_TOKEN = "Token"; 
    public static final String KEY_ROLES = "Roles"; 
}
