/*
 * Holds an area query as a nested value type whose setters return the same instance so calls can
 * chain; all three fields are boxed and stay null until set.
 */
package com.quanovex.kmairport.operations.http.args;

public class AreaGisArg {

    public static class AreaPoi {
        private Double cLat;
        private Double cLng;
        /**
         * Integer, so an unset value stays null rather than reading as 0.
         */
        private Integer meter;


        public Double getcLat() {
            return cLat;
        }

        public AreaPoi setcLat(Double cLat) {
            this.cLat = cLat;
            return this;
        }

        public Double getcLng() {
            return cLng;
        }

        public AreaPoi setcLng(Double cLng) {
            this.cLng = cLng;
            return this;
        }

        public Integer getMeter() {
            return meter;
        }

        public AreaPoi setMeter(Integer meter) {
            this.meter = meter;
            return this;
        }
    }

}
