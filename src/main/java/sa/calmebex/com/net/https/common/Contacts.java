/*
 * Holds two base URLs, each read from a system property with a built-in default.
 */
package sa.calmebex.com.net.https.common;

public class Contacts {
    public static final String BASE_URL = System.getProperty("sa.weather.baseUrl", "https://free-api.heweather.com");

    public static final String SA_BASE_URL = System.getProperty("sa.http.baseUrl", "https://www.vendor.example");

}
