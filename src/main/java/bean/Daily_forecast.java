/*
 * Models one day of a multi-day forecast as two nested holders. One holds the daytime condition
 * text and the other the max and min temperature strings, which callers read and format
 * themselves.
 */
package bean;

/**
 * 一天的预报：{"cond":{"txt_d":"..."},"tmp":{"max":"..","min":".."}}
 */
public class Daily_forecast {
    private Cond cond;
    private Tmp tmp;

    public Cond getCond() {
        return cond;
    }

    public Tmp getTmp() {
        return tmp;
    }

    public static class Cond {
        private String txt_d;

        public String getTxt_d() {
            return txt_d;
        }
    }

    public static class Tmp {
        private String max;
        private String min;

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }
    }
}
