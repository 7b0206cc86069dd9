/*
 * Checks two AES APIs in AESUtils. One takes the key as a string and returns null rather than
 * throwing on empty, null or wrong-key input. The other takes a seed, gives the same hex output
 * every time for the same input and can still read a fixed earlier message.
 */
package com.melrevo.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESUtilsTest {

    /**
     * Sixteen ASCII characters give a 16-byte key, the AES-128 key length.
     */
    private static final String KEY = "0123456789abcdef";

    @Test
    public void byKeyRoundTripAndErrors() {
        String enc = AESUtils.encryptByKey("hello game", KEY);
        assertEquals("hello game", AESUtils.decryptByKey(enc, KEY));
        // The byte[] overload encrypts to the same kind of output, and decryptByKey turns it back
        // into a String.
        assertEquals("raw bytes", AESUtils.decryptByKey(AESUtils.encryptByKey("raw bytes".getBytes(), KEY), KEY));
        assertNull(AESUtils.encryptByKey("", KEY));
        assertNull(AESUtils.encryptByKey((String) null, KEY));
        assertNull(AESUtils.encryptByKey((byte[]) null, KEY));
        assertNull(AESUtils.decryptByKey(null, KEY));
        // Decrypting with a different key gives null rather than throwing or returning garbage.
        assertNull(AESUtils.decryptByKey(enc, "fedcba9876543210"));
    }

    @Test
    public void bySeedRoundTrip() {
        String hex = AESUtils.encrypt("hello game", "seed-1");
        // Equal output for equal input shows that no random IV or salt goes into the result.
        assertEquals(hex, AESUtils.encrypt("hello game", "seed-1"));
        assertEquals("hello game", AESUtils.decrypt(hex, "seed-1"));
        // A wrong seed gives text other than the original; the test only asserts the inequality,
        // not null.
        assertNotEquals("hello game", AESUtils.decrypt(hex, "seed-2"));
        // a message written before: the same key and ECB
        assertEquals("hello game, a longer text",
                AESUtils.decrypt("844E9CF6698760C9E4337F74B3123B5ACED84DFD6BA3C7847EE0B626A57E796B", "seed-1"));
    }
}
