/*
 * Holds an error reply's error text and its description in public fields named after their JSON
 * keys.
 */
package com.torberel.luatvietnam.objects;

public class TokenAuthError {
    public String error; // Message
    public String error_description;
}
