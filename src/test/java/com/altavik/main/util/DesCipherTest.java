/*
 * Checks DesCipher: hex output in whole 8-byte blocks of 16 digits each, decryption back to the
 * original text, different output under another key, and hex coding across the full byte range.
 */
package com.altavik.main.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class DesCipherTest {

    @Test
    public void encryptsToHexAndBackPerKey() throws Exception {
        DesCipher cipher = new DesCipher();
        String hex = cipher.encryptToHex("密码 pass-123");
        assertEquals(0, hex.length() % 16);
        assertEquals("密码 pass-123", cipher.decryptFromHex(hex));
        assertNotEquals(hex, new DesCipher("another").encryptToHex("密码 pass-123"));
    }

    @Test
    public void hexCodingKeepsNegativeBytes() throws Exception {
        byte[] bytes = {0, 15, 16, -1, -128, 127};
        // -1 and -128 must give ff and 80, two digits each with no sign extension.
        assertEquals("000f10ff807f", DesCipher.toHex(bytes));
        assertArrayEquals(bytes, DesCipher.fromHex("000f10ff807f"));
    }
}
