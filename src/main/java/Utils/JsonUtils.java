/*
 * Deserializes a weather JSON string with Gson and reads the city name, current temperature,
 * condition text and PM2.5 value from it.
 */
package Utils;

import bean.Weather;

import com.google.gson.Gson;

public class JsonUtils {
    /**
     * 获得我们需要的天气情况
     */
    private void parseData(String data, String cityName) {
        Gson gson = new Gson();
        Weather weather = gson.fromJson(data, Weather.class);
        //这里需要4个天气唯一性标识
        //1城市名字：
        //2当前温度：
        //3天气情况：
        //4空气质量数据：
        Weather.HeWeather5 heWeather5 = weather.getHeWeather5().get(0);
        //城市
        String city = heWeather5.getBasic().getCity();

        //当前温度
        String tmp = heWeather5.getNow().getTmp();

        //当前天气情况
        String type = heWeather5.getNow().getCond().getTxt();

        //空气质量
        String pm25 = heWeather5.getAqi().getCity().getPm25();

    }
}
