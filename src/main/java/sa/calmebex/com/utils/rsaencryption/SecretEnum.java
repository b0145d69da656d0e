package sa.calmebex.com.utils.rsaencryption;

/**
 * <p> 1. 公钥加密算法
 * <p> 2. 私钥加密算法
 * <p> 3. 公钥解密算法
 * <p> 4. 私钥解密算法
 */
public enum SecretEnum {

    ENCRYPT_BY_PUBLIC(1),
    ENCRYPT_BY_PRIVATE(2),
    DECRYPT_BY_PUBLIC(3),
    DECRYPT_BY_PRIVATE(4);

    /**
     * The codes 1 to 4 follow the numbered list in the enum comment.
     */
    int type;

    SecretEnum(int type){
        this.type = type;
    }
}
