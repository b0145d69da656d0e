package sa.calmebex.com.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the gateway frames once the key exchange (107) has handed out a key, and the MD5 that
 * gateway passwords are stored and sent as.
 */
public class AesEncryptUtil {

    private static final String AES = "AES";

    /**
     * The gateway's key text as a 128-bit AES key: its UTF-8 bytes, cut or zero-padded to 16.
     */
    public byte[] myGetGenKey(String key) {
        return Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
    }

    /**
     * AES/ECB with PKCS5 padding when pkcs5 is set, else without padding.
     */
    public byte[] encrypt(String content, byte[] key, boolean pkcs5) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key, pkcs5).doFinal(content.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] decrypt(byte[] data, byte[] key, boolean pkcs5) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key, pkcs5).doFinal(data);
    }

    private Cipher cipher(int mode, byte[] key, boolean pkcs5) throws Exception {
        Cipher cipher = Cipher.getInstance(pkcs5 ? "AES/ECB/PKCS5Padding" : "AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, AES));
        return cipher;
    }

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
