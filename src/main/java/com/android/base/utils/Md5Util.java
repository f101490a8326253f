package com.android.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    // The 32-character hex MD5 digest of the bytes, leading zeros kept.
    public static String md5(final byte[] bytes) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            final StringBuilder hex = new StringBuilder();
            for (final byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
