package sa.calmebex.com.main.bean;

/**
 * 网关 107 应答 {"key":"..."} 中的 AES 密钥。
 */
public class AESKeyEntity {
    private String key;

    public String getKey() {
        return key;
    }
}
