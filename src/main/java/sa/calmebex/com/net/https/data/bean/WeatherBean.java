package sa.calmebex.com.net.https.data.bean;

/**
 * WeatherService.getWeather 的返回体；没有代码读取它的字段。
 */
public class WeatherBean {
}
