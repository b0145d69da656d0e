package sa.calmebex.com.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.Arrays;

import javax.crypto.Cipher;

import sa.calmebex.com.utils.rsaencryption.RSASegmentUtil;
import standin.gateway.GatewayDevice;

/**
 * The gateway frames' ciphers: AES once a key is set, RSA in 245-byte chunks / 256-byte blocks
 * with the gateway's public key before.
 */
@RunWith(RobolectricTestRunner.class)
public class CipherTest {

    @Test
    public void aesRoundTripsAndRefusesAnotherKey() throws Exception {
        AesEncryptUtil aes = new AesEncryptUtil();
        byte[] key = aes.myGetGenKey("92854c2b9823e9a1");
        byte[] cipher = aes.encrypt("{\"handle\":\"505\"}", key, true);
        assertEquals("{\"handle\":\"505\"}", new String(aes.decrypt(cipher, key, true), StandardCharsets.UTF_8));
        try {
            aes.decrypt(cipher, aes.myGetGenKey("0000000000000000"), true);
            fail("decrypted with another key");
        } catch (Exception expected) {
            // BadPaddingException
        }
        assertEquals("e10adc3949ba59abbe56e057f20f883e", AesEncryptUtil.md5("123456"));
    }

    @Test
    public void rsaChunksRoundTripWithTheGatewaysKeys() throws Exception {
        KeyPair keys = GatewayDevice.keys();
        byte[] data = new byte[600];
        Arrays.fill(data, (byte) 'a');
        data[599] = 'z';

        // App to gateway: public-key blocks that the private key opens one by one.
        byte[] sent = RSASegmentUtil.encryptByPublic(data);
        assertEquals(3 * 256, sent.length);
        Cipher open = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        open.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (int i = 0; i < sent.length; i += 256) {
            read.write(open.doFinal(sent, i, 256));
        }
        assertArrayEquals(data, read.toByteArray());

        // Gateway to app: private-key blocks of 245 bytes that the app opens with the public key.
        Cipher seal = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        seal.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += 245) {
            reply.write(seal.doFinal(data, i, Math.min(245, data.length - i)));
        }
        assertArrayEquals(data, RSASegmentUtil.decryptByPublic(reply.toByteArray()));
    }
}
