package com.melrevo.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.security.Provider;
import java.security.Security;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESUtilsTest {

    private static final String KEY = "0123456789abcdef";

    /** AESUtils' Cipher "AES" with an IV is BouncyCastle's, which takes the IV; this JVM's first providers refuse it. */
    @Before
    public void bouncyCastleFirst() {
        Provider bc = Security.getProvider("BC");
        Security.removeProvider("BC");
        Security.insertProviderAt(bc, 1);
    }

    @After
    public void bouncyCastleLast() {
        Provider bc = Security.getProvider("BC");
        Security.removeProvider("BC");
        Security.addProvider(bc);
    }

    @Test
    public void byKeyRoundTripAndErrors() {
        String enc = AESUtils.encryptByKey("hello game", KEY);
        assertEquals("hello game", AESUtils.decryptByKey(enc, KEY));
        assertEquals("raw bytes", AESUtils.decryptByKey(AESUtils.encryptByKey("raw bytes".getBytes(), KEY), KEY));
        assertNull(AESUtils.encryptByKey("", KEY));
        assertNull(AESUtils.encryptByKey((String) null, KEY));
        assertNull(AESUtils.encryptByKey((byte[]) null, KEY));
        assertNull(AESUtils.decryptByKey(null, KEY));
        assertNull(AESUtils.decryptByKey(enc, "fedcba9876543210"));
    }

    @Test
    public void bySeedRoundTrip() {
        String hex = AESUtils.encrypt("hello game", "seed-1");
        assertEquals(hex, AESUtils.encrypt("hello game", "seed-1"));
        assertEquals("hello game", AESUtils.decrypt(hex, "seed-1"));
        assertNotEquals("hello game", AESUtils.decrypt(hex, "seed-2"));
    }
}
