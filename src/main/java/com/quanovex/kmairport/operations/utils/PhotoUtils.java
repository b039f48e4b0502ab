/*
 * Reads the GPS tags from an image file's EXIF data and turns them into the app's Location, or
 * returns null. getLocation fetches the four latitude and longitude tags, converts each
 * degree-minute-second rational string to signed decimal degrees through
 * convertRationalLatLonToFloat, and then filters the result before building a Location.
 */
package com.quanovex.kmairport.operations.utils;

import android.media.ExifInterface;

import com.quanovex.kmairport.operations.pojo.Location;

public class PhotoUtils {

    public static Location getLocation(String filename) {
        try {
            ExifInterface exif = new ExifInterface(filename);
            String latitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String latitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String longitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String longitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            // All four tags must be present; a photo missing any of them falls through to the
            // final return null.
            if (latitude != null && latitudeRef != null && longitude != null && longitudeRef != null) {
                float lat;
                float lon;
                try {
                    // A malformed tag makes the helper throw IllegalArgumentException, which is
                    // caught here and becomes null.
                    lat = convertRationalLatLonToFloat(latitude, latitudeRef);
                    lon = convertRationalLatLonToFloat(longitude, longitudeRef);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return null;
                }
                android.location.Location loc = new android.location.Location("gps");
                loc.setLatitude(lat);
                loc.setLongitude(lon);
                double latitude2 = loc.getLatitude();
                double longitude2 = loc.getLongitude();
                // Zero or negative values are rejected, so a tag with ref S or W, which the helper
                // negates, yields null; only positive latitude and longitude come back.
                if (latitude2 <= 0 || longitude2 <= 0) {
                    return null;
                }
                return new Location.Builder().setLat(latitude2).setLon(longitude2).createLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Parses an EXIF rational triple "deg/den,min/den,sec/den" into decimal degrees:
     * "30/1,15/1,36/1" gives 30 + 15/60 + 36/3600 = 30.26, and ref "S" or "W" turns that into
     * -30.26.
     */
    private static float convertRationalLatLonToFloat(String rationalString, String ref)
            throws IllegalArgumentException {

        try {
            String[] parts = rationalString.split(",");

            String[] pair;
            pair = parts[0].split("/");
            double degrees = Double.parseDouble(pair[0].trim())
                    / Double.parseDouble(pair[1].trim());

            pair = parts[1].split("/");
            double minutes = Double.parseDouble(pair[0].trim())
                    / Double.parseDouble(pair[1].trim());

            pair = parts[2].split("/");
            double seconds = Double.parseDouble(pair[0].trim())
                    / Double.parseDouble(pair[1].trim());

            double result = degrees + (minutes / 60D) + (seconds / 3600D);
            if ((ref.equals("S") || ref.equals("W"))) {
                return (float) -result;
            }
            return (float) result;
        } catch (NumberFormatException e) {
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        // Reached when a part is not a number, there are fewer than three comma parts, or a part
        // lacks a slash; a zero denominator does not land here but gives infinity or NaN.
        throw new IllegalArgumentException();
    }
}
