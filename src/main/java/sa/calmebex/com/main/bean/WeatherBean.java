/*
 * Weather values for the home screen, all kept as strings. There are no setters, so the fields are
 * filled from outside this class.
 */
package sa.calmebex.com.main.bean;

/**
 * 首页天气：城市、提示语、温度和天气类型，由后台 getWeather 返回。
 */
public class WeatherBean {
    private String city;
    private String notice;
    private String temperature;
    private String type;

    public String getCity() {
        return city;
    }

    public String getNotice() {
        return notice;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getType() {
        return type;
    }
}
