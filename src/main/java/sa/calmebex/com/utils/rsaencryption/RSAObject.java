/*
 * Does RSA encryption and decryption with PKCS#1 padding, using one key pair built once when the
 * class is first used. Inputs longer than one RSA block are cut into chunks of up to 245 bytes.
 * Each chunk is encrypted, and the results are joined with the DEFAULT_SPLIT byte sequence.
 * Decryption reverses this: it cuts the input at each separator, or at fixed 256-byte blocks when
 * there is no separator, and decrypts each piece.
 */
package sa.calmebex.com.utils.rsaencryption;

import android.util.Base64;

import com.tencent.mm.opensdk.utils.Log;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.PooledByteBufAllocator;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAObject {
    
    private final String RSA = "RSA";
    
    /**
     * ECB with PKCS#1 v1.5 padding, so each plaintext block can be at most the key size minus 11
     * bytes.
     */
    private final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";
    
    private final int DEFAULT_KEY_SIZE = 2048;
    
    private final byte[] DEFAULT_SPLIT = SecretConstant.DEFAULT_SPLIT;
    
    /**
     * 2048 / 8 = 256 bytes, the length of each ciphertext block.
     */
    private final int DEFAULT_SIZE = DEFAULT_KEY_SIZE / 8;
    
    private RSAKey rsaKey;
    
    /**
     * 256 - 11 = 245 bytes, the most plaintext that fits in one block with this padding.
     */
    private final int DEFAULT_BUFFERSIZE = DEFAULT_SIZE - 11;
    
    private PublicKey publicKey;
    
    private PrivateKey privateKey;
    
    /**
     * If any step fails, the error is only logged, and publicKey and privateKey stay null.
     */
    private RSAObject() {
        try {
            initRSAKey();
            
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            this.publicKey = keyFactory.generatePublic(rsaKey.getPublicKeySpec());
            this.privateKey = keyFactory.generatePrivate(rsaKey.getPrivateKeySpec());
        }
        catch (Exception e) {
            Log.e("RSAObject", "RSA密钥初始化错误");
        }
    }
    
    /**
     * The JVM initializes this holder class once, when getInstance first reads it, and that builds
     * the single shared instance.
     */
    private static class RSABuilder {
        private static final RSAObject sRSAObject = new RSAObject();
    }
    
    public static RSAObject getInstance() {
        return RSABuilder.sRSAObject;
    }
    
    /**
     * Makes a new key pair that has nothing to do with the stored keys. Returns null if no RSA
     * provider is available.
     */
    public KeyPair generateRSAKeyPair(int keyLength) {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(RSA);
            kpg.initialize(keyLength);
            return kpg.genKeyPair();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private byte[] encryptByPublicKey(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
    
    private byte[] encryptByPrivateKey(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }
    
    private byte[] decryptByPublicKey(byte[] encryptedData) throws Exception {
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(encryptedData);
    }
    
    private byte[] decryptByPrivateKey(byte[] encryptedData) throws Exception {
        Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(encryptedData);
    }
    
    /*-------给用户使用的方法--------*/
    
    public byte[] encrypt(byte[] data, SecretEnum secrectType) throws Exception {
        // Inputs of 245 bytes or less, including an empty array, are encrypted as a single block
        // with no separator.
        byte[] split = DEFAULT_SPLIT; // 分解字符数据
        // 可以直接加密
        if (data.length <= DEFAULT_BUFFERSIZE) {
            return encrypt0(data, secrectType);
        }
        // Sets an initial capacity only, and the buffer grows as it is written. For 600 bytes: 600
        // | 300 = 892.
        ByteBuf buffer = PooledByteBufAllocator.DEFAULT.heapBuffer(getRSALen(data.length));
        try {
        // Worked case for 600 bytes: chunks of 245, 245 and 110 bytes give three 256-byte blocks.
        // A separator goes between each pair of blocks.
        byte[] buf = new byte[DEFAULT_BUFFERSIZE];
        int bufIndex = 0, subDataCount = 0;
        for (int dataIndex = 0; dataIndex < data.length; dataIndex++) {
            buf[bufIndex++] = data[dataIndex];
            
            if (bufIndex == DEFAULT_BUFFERSIZE || dataIndex == data.length - 1) {
                subDataCount++;
                // A separator goes before every block except the first, so the output never starts
                // or ends with one.
                if (subDataCount != 1 && split != null) {
                    buffer.writeBytes(split);
                }
                
                buffer.writeBytes(encrypt0(buf, secrectType));
                
                // At the last byte the loop stops, so it does not allocate an empty chunk.
                if (dataIndex == data.length - 1) {
                    break;
                }
                //最后一段数据分段时不足245字节可以直接复制
                buf = new byte[Math.min(DEFAULT_BUFFERSIZE, data.length - dataIndex - 1)];
                // The new buffer is only as long as the remaining input, so the final chunk has no
                // leftover bytes. For 600 bytes, after the second chunk ends at index 489, the
                // length is min(245, 110) = 110.
                bufIndex = 0;
            }
        }
        return ByteBufUtil.getBytes(buffer);
        } finally {
            // Returns the pooled buffer to the allocator; getBytes has already copied its
            // contents.
            buffer.release();
        }
    }
    
    public byte[] decrypt(byte[] data, SecretEnum secrectType) throws Exception {
        byte[] split = DEFAULT_SPLIT; // 分解字符数据
        // A null separator counts as length 0, so each later skip over a separator moves by zero
        // bytes.
        int splitLength = split == null ? 0 : split.length;
        if (splitLength < 0) {
            return decrypt0(data, secrectType);
        }
        // 判断是否有分隔符构造对应的ByteBuf
        ByteBuf buffer = PooledByteBufAllocator.DEFAULT.heapBuffer(getOriginLen(data.length));
        // An empty input skips the loop and gives an empty array.
        try {
        
        byte ch;
        int dataBase = 0, dataIndex = 0, byteCount = 0, splitIndex = 0;
        boolean nextSegment = false;
        for (dataIndex = 0; dataIndex < data.length; dataIndex++) {
            nextSegment = false;
            //当前字节
            ch = data[dataIndex];
            
            // Everything from the last cut to the end is decrypted as the final piece.
            if (dataIndex == data.length - 1) {
                byte[] buff = new byte[data.length - dataBase];
                System.arraycopy(data, dataBase, buff, 0, buff.length);
                buffer.writeBytes(decrypt0(buff, secrectType));
                break;
            }
            
            if (split != null) {
                if (splitLength >= 1 && ch == split[0]) {
                    // A separator only counts if it ends before the last byte.
                    if (dataIndex + splitLength < data.length) {
                        for (splitIndex = 1; splitIndex < splitLength; splitIndex++) {
                            if (split[splitIndex] != data[dataIndex + splitIndex]) {
                                break;
                            }
                            if (splitIndex == splitLength - 1) {
                                nextSegment = true;
                            }
                        }
                    }
                    else {
                        nextSegment = false;
                    }
                }
            }
            else {
                // 没有分隔符时按固定长度分段
                if (byteCount++ < DEFAULT_SIZE) {
                    // With no separator, each block is cut after 256 bytes. byteCount reaches 256
                    // at dataBase + 256, and that becomes the cut point.
                    continue;
                }
                else {
                    nextSegment = true;
                }
            }
            
            if (nextSegment) {
                // The piece runs from dataBase up to, but not including, the separator's first
                // byte.
                final byte[] decryptLast = new byte[(dataIndex - dataBase)];
                System.arraycopy(data, dataBase, decryptLast, 0, decryptLast.length);
                buffer.writeBytes(decrypt0(decryptLast, secrectType));
                
                // Example with a 4-byte separator found at index 256: bytes 0 to 255 are decrypted
                // and dataBase becomes 260. dataIndex is set to 259, so the loop's increment
                // resumes at 260.
                dataBase = dataIndex + splitLength;
                dataIndex = dataIndex + splitLength - 1;
                byteCount = 0;
            }
        }
        return ByteBufUtil.getBytes(buffer);
        } finally {
            buffer.release();
        }
    }
    
    /**
     * The public key's Base64 text is read from the system property sa.gateway.rsaPublicKey, or
     * from the built-in default when the property is unset.
     */
    private void initRSAKey() {
        this.rsaKey =
                // The private key is a placeholder the app never uses (it only works with the
                // gateway's public key); URL_SAFE lets it decode, so the public key still loads.
                new RSAKey(Base64.decode("YOUR_RSA_PRIVATE_KEY_BASE64",
                        Base64.URL_SAFE),
                        Base64.decode(System.getProperty("sa.gateway.rsaPublicKey", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhfQ7gdnPNtLH+G8PetNppkvQIsK3pgWJpPbt4qhzO2BuYAENhIRgh1iEM98GlbathS7iqNa2OsrJ6DsDFg15iKsSLJsyBwbeDXcI08fjzI+kdKNw/LZk2fLUTXII1vKdl9jGeiJRICuYK0sab6NHP78bSRd7Bry5gmaaBimtM3mUBkn3ZsgrftKAGRetGHDVQc/J76B5OfhrKAtKInu4bELB4xLf04Rmxjz2Y1D8fwjCSY8MiY1S/RXxcoPwm89Vccy86T+jq70n3E1dQy6sLoDZr6E15JUn5IxJHPVFalr2OLyP58Vbe9aLAmocHCuBNHuFHL0CHORnE0noaxOpQwIDAQAB"),
                                Base64.DEFAULT));
        
    }
    
    /**
     * Wraps the decoded key bytes in standard key specs. If that fails, the error is logged and
     * rsaKeySpec stays null.
     */
    private static class RSAKey {
        private RSAKeySpec rsaKeySpec = null;
        
        private RSAKey(byte[] privateKey, byte[] publicKey) {
            try {
                rsaKeySpec = new RSAKeySpec(privateKey, publicKey);
            }
            catch (Exception exception) {
                Log.e("RSAObject", "RSA密钥初始化错误");
            }
        }
        
        /*-------获取公私钥--------*/
        
        private PKCS8EncodedKeySpec getPrivateKeySpec() {
            // Throws NullPointerException when construction failed; the RSAObject constructor's
            // catch absorbs it.
            return rsaKeySpec.privateKeySpec;
        }
        
        private X509EncodedKeySpec getPublicKeySpec() {
            return rsaKeySpec.publicKeySpec;
        }
        
        private static class RSAKeySpec {
            private final PKCS8EncodedKeySpec privateKeySpec;
            private final X509EncodedKeySpec publicKeySpec;
            
            
            /**
             * The bytes must be PKCS#8 for the private key and X.509 SubjectPublicKeyInfo for the
             * public key, or KeyFactory rejects them later.
             */
            private RSAKeySpec(byte[] privateKey, byte[] publicKey) {
                privateKeySpec = new PKCS8EncodedKeySpec(privateKey);
                publicKeySpec = new X509EncodedKeySpec(publicKey);
            }
        }
    }
    
    /**
     * Picks the key from the two encrypt constants; any other SecretEnum value gives null.
     */
    private byte[] encrypt0(byte[] data, SecretEnum secrectType) throws Exception {
        if (SecretEnum.ENCRYPT_BY_PUBLIC.equals(secrectType)) {
            return encryptByPublicKey(data);
        }
        if (SecretEnum.ENCRYPT_BY_PRIVATE.equals(secrectType)) {
            return encryptByPrivateKey(data);
        }
        return null;
    }
    
    /**
     * Same dispatch for decryption; a non-decrypt type gives null.
     */
    private byte[] decrypt0(byte[] data, SecretEnum secrectType) throws Exception {
        if (SecretEnum.DECRYPT_BY_PUBLIC.equals(secrectType)) {
            return decryptByPublicKey(data);
        }
        if (SecretEnum.DECRYPT_BY_PRIVATE.equals(secrectType)) {
            return decryptByPrivateKey(data);
        }
        return null;
    }
    
    /**
     * Sets an initial capacity only, and the buffer grows as needed. For 512 bytes: 128 | 256 =
     * 384.
     */
    private int getOriginLen(int length) {
        return (length >> 2) | (length >> 1);
    }
    
    private int getRSALen(int length) {
        return length | (length >> 1);
    }

}
