package com.dalvirel.handlers;

import com.google.common.io.ByteStreams;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the project files stored on the device. An encrypted file is the marker MAGIC, a
 * random 16 byte IV and the content in AES/CBC/PKCS5Padding.
 */
public class SecurityHandler {

    static final byte[] MAGIC = {'D', 'V', 'R', 'E', 'N', 'C', '0', '1'};
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final String KEY_SEED = "com.dalvirel.project-files";

    /**
     * True when the stream starts with the marker. The bytes read are given back when the stream
     * supports mark, else they are consumed.
     */
    public static boolean isStreamEncrypted(InputStream in) throws IOException {
        if (in.markSupported()) {
            in.mark(MAGIC.length);
        }
        byte[] header = new byte[MAGIC.length];
        int read = readFully(in, header);
        if (in.markSupported()) {
            in.reset();
        }
        return read == MAGIC.length && Arrays.equals(header, MAGIC);
    }

    /** Writes the content of in encrypted to out and closes out; in is left open. */
    public static void encrypt(InputStream in, OutputStream out) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        out.write(MAGIC);
        out.write(iv);
        CipherOutputStream cipherOut = new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, iv));
        ByteStreams.copy(in, cipherOut);
        cipherOut.close();
    }

    /** Writes the decrypted content of in (from its marker on) to out and closes out. */
    public static void decrypt(InputStream in, OutputStream out) throws Exception {
        DataInputStream data = new DataInputStream(in);
        byte[] header = new byte[MAGIC.length];
        data.readFully(header);
        if (!Arrays.equals(header, MAGIC)) {
            throw new IOException("Stream is not encrypted");
        }
        byte[] iv = new byte[IV_LENGTH];
        data.readFully(iv);
        ByteStreams.copy(new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, iv)), out);
        out.close();
    }

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int read = in.read(buffer, total, buffer.length - total);
            if (read == -1) {
                break;
            }
            total += read;
        }
        return total;
    }
}
