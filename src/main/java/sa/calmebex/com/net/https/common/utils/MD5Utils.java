/*
 * Hashes the string's UTF-8 bytes and writes each digest byte as two hex digits.
 */
package sa.calmebex.com.net.https.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串的 MD5，32 位小写十六进制。
 */
public class MD5Utils {

    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255; for example, -1 becomes 255 and
                // prints as ff. The 16 digest bytes therefore give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
