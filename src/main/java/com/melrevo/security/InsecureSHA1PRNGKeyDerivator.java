package com.melrevo.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives a key from a seed with SHA-1: block i is SHA-1(seed + i as four big-endian bytes); the
 * blocks are joined and cut to the size asked. The same seed always gives the same key. Insecure:
 * a plain hash of a password, no salt, no stretching.
 */
public class InsecureSHA1PRNGKeyDerivator {

    public static byte[] deriveInsecureKey(byte[] seed, int keySizeInBytes) {
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] key = new byte[keySizeInBytes];
        for (int block = 0, done = 0; done < keySizeInBytes; block++) {
            sha1.update(seed);
            sha1.update(new byte[]{(byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block});
            byte[] digest = sha1.digest();
            int n = Math.min(digest.length, keySizeInBytes - done);
            System.arraycopy(digest, 0, key, done, n);
            done += n;
        }
        return key;
    }
}
