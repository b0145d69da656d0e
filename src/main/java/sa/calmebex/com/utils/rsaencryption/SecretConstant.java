/*
 * Holds fixed RSA settings for this package: 2048-bit key size, the "RSA" key algorithm, the
 * "RSA/ECB/PKCS1Padding" cipher transformation, and key strings; the class is final, so it cannot
 * be extended.
 */
package sa.calmebex.com.utils.rsaencryption;

public final class SecretConstant {
    /**
     * 默认分割符
     */
    public static final byte[] DEFAULT_SPLIT = null;
    /**
     * RSA密钥长度
     */
    public static final int DEFAULT_KEY_SIZE = 2048;

    public static final String RSA = null;
    /**
     * RSA密钥算法
     */
    public static final String RSA_ARITHMETIC = "RSA";

    /**
     * 加密算法类型
     */
    public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

    public static final String RSA_PUBLIC = null;

    /**
     * 私钥
     */
    public static final String RSA_PRIVATE_KEY = "RSA_PRIVATE_KEY_PLACEHOLDER";
    /**
     * Unlike the other fields, this key has no public modifier, so only classes in the
     * rsaencryption package can read it.
     */
    static final String RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhfQ7gdnPNtLH+G8PetNppkvQIsK3pgWJpPbt4qhzO2BuYAENhIRgh1iEM98GlbathS7iqNa2OsrJ6DsDFg15iKsSLJsyBwbeDXcI08fjzI+kdKNw/LZk2fLUTXII1vKdl9jGeiJRICuYK0sab6NHP78bSRd7Bry5gmaaBimtM3mUBkn3ZsgrftKAGRetGHDVQc/J76B5OfhrKAtKInu4bELB4xLf04Rmxjz2Y1D8fwjCSY8MiY1S/RXxcoPwm89Vccy86T+jq70n3E1dQy6sLoDZr6E15JUn5IxJHPVFalr2OLyP58Vbe9aLAmocHCuBNHuFHL0CHORnE0noaxOpQwIDAQAB";

}
