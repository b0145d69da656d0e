package sa.calmebex.com.net.https.common;

public class Contacts {
    public static final String BASE_URL = "https://free-api.heweather.com";

    public static final String SA_BASE_URL = "https://www.vendor.example";

}
