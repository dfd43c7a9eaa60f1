/*
 * Holds the parsed hourly-forecast reply. Only the nested hourly block is exposed, so readers go
 * through getResult().getHourly(), and either step may be null if the key was absent.
 */
package ABean;

/**
 * 彩云天气 v2 的回答：{"status":"ok","result":{"hourly":{...}}}
 */
public class CYWeather {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private Hourly hourly;

        public Hourly getHourly() {
            return hourly;
        }
    }
}
