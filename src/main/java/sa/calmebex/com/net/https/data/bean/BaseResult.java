package sa.calmebex.com.net.https.data.bean;

/**
 * 后台接口统一返回格式：status 为 SUCCESS 时 data 有效，6000 表示 token 过期，其他时 message 为错误信息。
 */
public class BaseResult<T> {
    public static final int SUCCESS = 200;

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return status == SUCCESS;
    }
}
