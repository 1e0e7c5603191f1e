/*
 * Salted one-way hash of the app-lock PIN. The salt and the hash are kept as Base64 text in
 * app_settings; verify recomputes the hash and compares it in constant time.
 */
package com.obvovik.app.lock;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Only static methods; the private constructor blocks instances.
 */
public final class PinHasher {

    /**
     * 16 random bytes encode to 24 Base64 characters.
     */
    private static final int SALT_BYTES = 16;
    private static final int ITERATIONS = 10_000;
    /**
     * 256 bits make a 32-byte key, which encodes to 44 Base64 characters.
     */
    private static final int KEY_BITS = 256;
    private static final SecureRandom RANDOM = new SecureRandom();

    private PinHasher() {
    }

    public static String newSalt() {
        byte[] salt = new byte[SALT_BYTES];
        RANDOM.nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt);
    }

    public static String hash(String pin, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(pin.toCharArray(),
                    salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, KEY_BITS);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(spec).getEncoded();
            return Base64.getEncoder().encodeToString(key);
        } catch (GeneralSecurityException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static boolean verify(String pin, String salt, String hash) {
        // Both sides are Base64 strings compared as bytes; a stored hash of another length
        // compares false.
        return MessageDigest.isEqual(hash(pin, salt).getBytes(StandardCharsets.UTF_8),
                hash.getBytes(StandardCharsets.UTF_8));
    }
}
