/*
 * Holds two hourly series as lists of datetime/value string pairs. The AQI series reuses the
 * Temperature element type, so both series hand back unparsed strings that callers must convert
 * themselves.
 */
package ABean;

import java.util.List;

/**
 * 逐小时预报：温度与空气质量，每项都是 {"datetime":"yyyy-MM-dd HH:mm","value":...}
 */
public class Hourly {
    private List<Temperature> temperature;
    private List<Temperature> aqi;

    public List<Temperature> getTemperature() {
        return temperature;
    }

    public List<Temperature> getAqi() {
        return aqi;
    }

    public static class Temperature {
        private String datetime;
        private String value;

        public String getDatetime() {
            return datetime;
        }

        public String getValue() {
            return value;
        }
    }
}
