// Replacement for the two weather services the app asks (HeWeather v5 and Caiyun v2), which these
// machines cannot reach: an HTTP server on 127.0.0.1 answering from a small table of cities.
// start() binds a free port and points the app at it (system properties heweather.url, caiyun.url).
package weather;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers both weather APIs from a fixed table of eight cities instead of live data, and ignores
 * the key and the token in each request.
 */
public final class WeatherServer {
    // name|lat|lon|now tmp|now txt|wind dir|wind sc|pm25 (- for none)|aqi|three days of txt,max,min
    private static final String[] CITIES = {
            "北京|39.90|116.40|9|晴|北风|3|85|92|晴,12,-2|多云,10,-1|阴,8,-3",
            "长沙|28.23|112.94|16|多云|东南风|2|62|70|多云,18,11|小雨,14,9|小到中雨,12,8",
            "广州|23.13|113.26|20|阵雨|南风|2|35|48|阵雨,24,17|雷阵雨,26,19|多云,25,18",
            "衡阳|26.89|112.57|19|阴|东风|1|-|58|阴,21,14|小雨,17,12|中雨,15,11",
            "深圳|22.54|114.06|30|晴|西南风|3|28|40|晴,33,25|多云,32,24|雷阵雨,30,24",
            "上海|31.23|121.47|10|小雨|东北风|4|55|66|小雨,13,8|中雨,12,7|阴,13,6",
            "哈尔滨|45.80|126.53|-12|大雪|西北风|5|110|135|大雪,-8,-20|小雪,-10,-22|晴,-9,-21",
            "三亚|18.25|109.51|29|多云|东风|3|18|30|多云,31,24|晴,32,25|阵雨,30,24",
    };

    private WeatherServer() {
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v5/weather", exchange -> answer(exchange, heWeather(exchange.getRequestURI().getQuery())));
        server.createContext("/v2/", exchange -> answer(exchange, caiyun(exchange.getRequestURI().getPath())));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("heweather.url", base + "/v5/weather");
        System.setProperty("caiyun.url", base + "/v2/");
        return server;
    }

    private static void answer(HttpExchange exchange, Object body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** query: city=NAME&key=KEY */
    private static Object heWeather(String query) {
        String name = "";
        for (String pair : query.split("&")) {
            if (pair.startsWith("city=")) {
                name = pair.substring(5);
            }
        }
        Map<String, Object> entry = map("status", "unknown city");
        for (String row : CITIES) {
            String[] c = row.split("\\|");
            if (c[0].equals(name)) {
                List<Object> days = new ArrayList<>();
                for (int d = 9; d < 12; d++) {
                    String[] day = c[d].split(",");
                    days.add(map("cond", map("txt_d", day[0]), "tmp", map("max", day[1], "min", day[2])));
                }
                entry = map("status", "ok",
                        "basic", map("city", c[0], "lat", c[1], "lon", c[2]),
                        "now", map("tmp", c[3], "cond", map("txt", c[4]), "wind", map("dir", c[5], "sc", c[6])));
                // A "-" in the pm25 column leaves the whole aqi block out of the answer.
                if (!c[7].equals("-")) {
                    entry.put("aqi", map("city", map("pm25", c[7])));
                }
                entry.put("daily_forecast", days);
            }
        }
        return map("HeWeather5", Collections.singletonList(entry));
    }

    /** path: /v2/TOKEN/LON,LAT/forecast.json; answers for the nearest city of the table */
    private static Object caiyun(String path) {
        // Any coordinates get the nearest table city by squared degree distance, however far away
        // that city is.
        String[] lonLat = path.split("/")[3].split(",");
        double lon = Double.parseDouble(lonLat[0]), lat = Double.parseDouble(lonLat[1]);
        String[] city = null;
        double best = Double.MAX_VALUE;
        for (String row : CITIES) {
            String[] c = row.split("\\|");
            double dLat = Double.parseDouble(c[1]) - lat, dLon = Double.parseDouble(c[2]) - lon;
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                city = c;
            }
        }
        String[] today = city[9].split(",");
        double max = Double.parseDouble(today[1]), min = Double.parseDouble(today[2]);
        int aqi = Integer.parseInt(city[8]);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar time = Calendar.getInstance();
        time.set(Calendar.MINUTE, 0);
        List<Object> temperature = new ArrayList<>(), aqis = new ArrayList<>();
        // Unlike the live service, the hourly data is computed over 48 hours from the current
        // hour: temperature follows a cosine from today's minimum at 3:00 to its maximum at 15:00,
        // and AQI cycles through the table value plus 0 to 4.
        for (int i = 0; i < 48; i++) {
            String datetime = format.format(time.getTime());
            // coolest at 3:00, warmest at 15:00
            double warmth = (1 - Math.cos((time.get(Calendar.HOUR_OF_DAY) - 3) * Math.PI / 12)) / 2;
            temperature.add(map("datetime", datetime, "value", Math.round((min + (max - min) * warmth) * 10) / 10.0));
            aqis.add(map("datetime", datetime, "value", aqi + i % 5));
            time.add(Calendar.HOUR_OF_DAY, 1);
        }
        return map("status", "ok", "result", map("hourly", map("temperature", temperature, "aqi", aqis)));
    }
}
