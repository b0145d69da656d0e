/*
 * Static entry points to the shared RSAObject, one for each key and direction, each passing the
 * matching SecretEnum.
 */
package sa.calmebex.com.utils.rsaencryption;

public final class RSASegmentUtil {
    
    /**
     * Set when this class is initialized, so the first use of any method here builds the shared
     * instance and loads its keys.
     */
    private static RSAObject rsaObject = RSAObject.getInstance();
    
    /**
     * Output is chunked and joined with separators as RSAObject.encrypt does; decryptByPrivate
     * with the matching private key reads it back.
     */
    public static byte[] encryptByPublic(byte[] data) throws Exception {
        return rsaObject.encrypt(data, SecretEnum.ENCRYPT_BY_PUBLIC);
    }
    
    public static byte[] encryptByPrivate(byte[] data) throws Exception {
        return rsaObject.encrypt(data, SecretEnum.ENCRYPT_BY_PRIVATE);
    }
    
    public static byte[] decryptByPublic(byte[] data) throws Exception {
        return rsaObject.decrypt(data, SecretEnum.DECRYPT_BY_PUBLIC);
    }
    
    public static byte[] decryptByPrivate(byte[] data) throws Exception {
        return rsaObject.decrypt(data, SecretEnum.DECRYPT_BY_PRIVATE);
    }
    
}
