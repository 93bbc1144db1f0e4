/*
 * Exercises SecurityHandler's stream encryption on in-memory streams without Android. The tests
 * encrypt a sample payload, detect encrypted input, decrypt it back to the same bytes, and refuse
 * to decrypt content that was never encrypted. One test wraps the input in a BufferedInputStream,
 * which supports mark and reset. It checks that decrypt still reads the whole content after
 * isStreamEncrypted has looked at the start.
 */
package com.dalvirel.handlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SecurityHandlerTest {

    /**
     * The plain bytes contain a key string that the encrypted output must not contain.
     */
    private static final byte[] PLAIN = "{\"T_GLOBAL_OK\":\"OK\"} some project file content".getBytes();

    /**
     * Runs encrypt from one in-memory stream into another and returns the output bytes.
     */
    private static byte[] encrypt(byte[] plain) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SecurityHandler.encrypt(new ByteArrayInputStream(plain), out);
        return out.toByteArray();
    }

    @Test
    public void encryptedFileStartsWithMarkerAndHidesContent() throws Exception {
        byte[] encrypted = encrypt(PLAIN);
        assertTrue(SecurityHandler.isStreamEncrypted(new ByteArrayInputStream(encrypted)));
        // ISO-8859-1 maps each byte to one char, so any bytes form a string and a search for the
        // key over them is exact.
        assertFalse(new String(encrypted, "ISO-8859-1").contains("T_GLOBAL_OK"));
    }

    @Test
    public void plainFilesAreNotEncrypted() throws Exception {
        assertFalse(SecurityHandler.isStreamEncrypted(new ByteArrayInputStream(PLAIN)));
        // A short four-byte header and an empty stream must also read as not encrypted.
        assertFalse(SecurityHandler.isStreamEncrypted(new ByteArrayInputStream(new byte[]{'P', 'K', 3, 4})));
        assertFalse(SecurityHandler.isStreamEncrypted(new ByteArrayInputStream(new byte[0])));
    }

    @Test
    public void decryptGivesBackTheContent() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SecurityHandler.decrypt(new ByteArrayInputStream(encrypt(PLAIN)), out);
        assertArrayEquals(PLAIN, out.toByteArray());
    }

    @Test
    public void checkLeavesAMarkableStreamReadyToDecrypt() throws Exception {
        InputStream in = new BufferedInputStream(new ByteArrayInputStream(encrypt(PLAIN)));
        assertTrue(SecurityHandler.isStreamEncrypted(in));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SecurityHandler.decrypt(in, out);
        // The same stream that was checked is decrypted, with no reopening.
        assertEquals(new String(PLAIN), out.toString());
    }

    @Test
    public void decryptRefusesPlainFiles() throws Exception {
        try {
            // decrypt must reject plain input with an IOException; returning normally fails the
            // test.
            SecurityHandler.decrypt(new ByteArrayInputStream(PLAIN), new ByteArrayOutputStream());
            fail("plain content decrypted");
        } catch (java.io.IOException expected) {
        }
    }
}
