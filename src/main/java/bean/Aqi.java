/*
 * Wraps the city-level air reading, keeping pm25 as the raw string from the reply without parsing
 * it.
 */
package bean;

/**
 * 空气质量：{"city":{"pm25":"..."}}
 */
public class Aqi {
    private City city;

    public City getCity() {
        return city;
    }

    public static class City {
        private String pm25;

        public String getPm25() {
            return pm25;
        }
    }
}
