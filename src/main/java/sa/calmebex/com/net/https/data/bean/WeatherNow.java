package sa.calmebex.com.net.https.data.bean;

/**
 * WeatherService.getWeatherNow 的实况天气返回体；没有代码读取它的字段。
 */
public class WeatherNow {
}
