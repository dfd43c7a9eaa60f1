/*
 * Models the multi-location reply as a list of entries. Each entry carries a status string,
 * location basics, current conditions, an air block reusing bean.Aqi and a list of Daily_forecast
 * days. Every value is a string, so numbers such as the temperature or the wind figure reach
 * callers unparsed. The nested types mirror the JSON nesting, so a reader walks a chain such as
 * getHeWeather5().get(0).getNow().getCond().getTxt(). The list or any link in that chain may be
 * null or empty, and callers must check for that.
 */
package bean;

import java.util.List;

/**
 * 和风天气 v5 的回答：{"HeWeather5":[{...}]}
 */
public class Weather {
    /**
     * The capitalised field name matches the JSON key shown above.
     */
    private List<HeWeather5> HeWeather5;

    public List<HeWeather5> getHeWeather5() {
        return HeWeather5;
    }

    public static class HeWeather5 {
        /**
         * Kept as the raw string; nothing in these classes checks it.
         */
        private String status;
        private Basic basic;
        private Now now;
        /**
         * Typed as bean.Aqi from this package, not as a nested class.
         */
        private Aqi aqi;
        private List<Daily_forecast> daily_forecast;

        public String getStatus() {
            return status;
        }

        public Basic getBasic() {
            return basic;
        }

        public Now getNow() {
            return now;
        }

        public Aqi getAqi() {
            return aqi;
        }

        public List<Daily_forecast> getDaily_forecast() {
            return daily_forecast;
        }

        public static class Basic {
            private String city;
            private String lat;
            private String lon;

            public String getCity() {
                return city;
            }

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }
        }

        public static class Now {
            private String tmp;
            /**
             * Now's own Cond, with a txt field, is distinct from Daily_forecast.Cond, which holds
             * txt_d.
             */
            private Cond cond;
            private Wind wind;

            public String getTmp() {
                return tmp;
            }

            public Cond getCond() {
                return cond;
            }

            public Wind getWind() {
                return wind;
            }

            public static class Cond {
                private String txt;

                public String getTxt() {
                    return txt;
                }
            }

            public static class Wind {
                private String dir;
                private String sc;

                public String getDir() {
                    return dir;
                }

                public String getSc() {
                    return sc;
                }
            }
        }
    }
}
