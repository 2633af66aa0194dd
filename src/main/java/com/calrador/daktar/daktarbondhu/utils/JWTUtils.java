package com.calrador.daktar.daktarbondhu.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads the claims of a JWT (header.payload.signature). The signature is not checked.
 */
public class JWTUtils {

    /**
     * Returns the payload as JSON text. A null token, one without a payload part or a payload that
     * is not base64url throws.
     */
    public static String decoded(String token) throws Exception {
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("Not a JWT: no payload part");
        }
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE);
        return new String(payload, StandardCharsets.UTF_8);
    }
}
