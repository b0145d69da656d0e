package sa.calmebex.com.device.camera;

/**
 * Reads values out of a camera's CGI reply, which is lines such as {@code var name=value;}.
 */
public class MyStringUtils {

    /**
     * Returns the text between {@code name} (for example "pwd_change_realtime=") and the next ';',
     * without quotes, or "" when the reply does not hold the name.
     */
    public static String spitValue(String result, String name) {
        int start = result.indexOf(name);
        if (start < 0) return "";
        start += name.length();
        int end = result.indexOf(';', start);
        return result.substring(start, end < 0 ? result.length() : end).replace("\"", "").trim();
    }
}
