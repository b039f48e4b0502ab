/*
 * Position sample that can only be created through its nested Builder, which collects coordinates,
 * speed, accuracy, bearing, altitude, a provider string and a timestamp and copies them into a new
 * object with getters but no setters. equals and hashCode look only at latitude and longitude, so
 * samples at the same point with different speed, time or provider are equal and have the same
 * hash code.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;

public class Location implements Serializable {
    /**
     * Private, so Builder.createLocation is the only way to get an instance; each argument is
     * stored unchanged with no range checks.
     */
    private Location(double lat, double lon, double speed, double accuracy, double bearing, double altitude, String provider, Long time) {
        this.lat = lat;
        this.lon = lon;
        this.speed = speed;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.altitude = altitude;
        this.provider = provider;
        this.time = time;
    }

    private  double lat;
    private double lon;
    private  double speed;
    private  double accuracy;
    private  double bearing;
    private double altitude;
    private String provider;
    private Long time;

    @Override
    public boolean equals(Object obj) {
        if( obj instanceof Location ){
            Location loc = (Location) obj;
            return loc.getLat() == lat && loc.getLon() == lon;
        }
        return false;
    }

    /**
     * Built from lat and lon alone, as equals is; adding 0.0 turns -0.0 into 0.0, which equals
     * treats as the same coordinate.
     */
    @Override
    public int hashCode() {
        return 31 * Double.valueOf(lat + 0.0).hashCode() + Double.valueOf(lon + 0.0).hashCode();
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getSpeed() {
        return speed;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double getBearing() {
        return bearing;
    }

    public double getAltitude() {
        return altitude;
    }

    public String getProvider() {
        return provider;
    }

    public Long getTime() {
        return time;
    }

    /**
     * Unset fields keep their defaults, 0.0 for the doubles and null for provider and time;
     * setting only lat 25.0 and lon 102.7 gives a Location with speed 0.0 and time null.
     */
    public static class    Builder {
        private double lat;
        private double lon;
        private double speed;
        private double accuracy;
        private double bearing;
        private double altitude;
        private String provider;
        private Long time;

        public Builder setLat(double lat) {
            this.lat = lat;
            return this;
        }

        public Builder setLon(double lon) {
            this.lon = lon;
            return this;
        }

        public Builder setSpeed(double speed) {
            this.speed = speed;
            return this;
        }

        public Builder setAccuracy(double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setBearing(double bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder setAltitude(double altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder setProvider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder setTime(Long time) {
            this.time = time;
            return this;
        }

        /**
         * Each call builds a new Location from the current values, so one Builder can be reused,
         * and later setter calls do not change Locations already created.
         */
        public Location createLocation(){
            return new Location(lat,lon,speed,accuracy,bearing,altitude,provider,time);
        }


    }


}
