package com.obvovik.app.lock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks that verify accepts a PIN only with the salt it was hashed under, and that two fresh
 * salts give different hashes for the same PIN.
 */
public class PinHasherTest {

    @Test
    public void verifyAcceptsOnlyTheRightPinWithItsSalt() {
        String salt = PinHasher.newSalt();
        String hash = PinHasher.hash("246810", salt);
        assertTrue(PinHasher.verify("246810", salt, hash));
        assertFalse(PinHasher.verify("246811", salt, hash));
        assertFalse(PinHasher.verify("246810", PinHasher.newSalt(), hash));
        assertNotEquals(hash, PinHasher.hash("246810", PinHasher.newSalt()));
    }
}
