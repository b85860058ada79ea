/*
 * Turns two Addresses whose latitude and longitude are decimal-degree strings into a distance
 * label ending in " mi". The haversine formula gives the central angle in radians. That angle is
 * turned into degrees, then into miles through MILES_PER_DEGREE, and truncated to four decimals. A
 * null address, an empty coordinate or a parse failure gives an empty string instead of an
 * exception.
 */
package com.fenririx.android.util;

import android.util.Log;

import com.fenririx.service.model.Address;
import com.fenririx.service.util.StringUtils;

public class GeometryUtils {

	private static final String TAG = "GeometryUtil";

	private static final double PI = 3.141592653589793D;

	private static final double RADIANS_PER_DEGREE = 0.017453292519943295D; // PI/180d

	private static final double DEGREES_PER_RADIAN = 57.29577951308232D; // 180d/PI

	private static final double EARTH_RADIUS_MILE = 3956; // in miles

	/**
	 * Equals EARTH_RADIUS_MILE times RADIANS_PER_DEGREE (3956 × π/180 ≈ 69.045), the arc length of
	 * one degree, so one multiplication turns degrees of central angle into miles.
	 */
	private static final double MILES_PER_DEGREE = 69.04522520889567D;


	public static String distanceInMiles(Address currentAddress, Address destinationAddress) {
		String distance = "";

		try {
			if (currentAddress != null && destinationAddress != null &&
					!StringUtils.isEmpty(currentAddress.getLatitude()) && !StringUtils.isEmpty(currentAddress.getLongitude()) &&
					!StringUtils.isEmpty(destinationAddress.getLatitude()) && !StringUtils.isEmpty(destinationAddress.getLongitude())) {

				double pointBLatitude = Double.valueOf(currentAddress.getLatitude());
				double pointBLongitude = Double.valueOf(currentAddress.getLongitude());
				double pointCLatitude = Double.valueOf(destinationAddress.getLatitude());
				double pointCLongitude = Double.valueOf(destinationAddress.getLongitude());

				double distanceInMiles = calculateGreatCircleDistanceMile(pointBLatitude, pointBLongitude, pointCLatitude, pointCLongitude);
				distance = new StringBuilder(String.valueOf(StringUtils.oneDecimalFormat(String.valueOf(distanceInMiles)))).append(" mi").toString();
			}
		} catch (Exception ex) {
			// Double.valueOf throws NumberFormatException on a non-numeric coordinate; it is
			// logged here and the empty string is returned.
			Log.e(TAG, "Error calculating distance ", ex);
		}

		return distance;
	}

	/**
	 * calculate the great circle distance using latitude and longitude of two points
	 */
	public static double calculateGreatCircleDistanceMile(double pointBLatitude, double pointBLongitude, double pointALatitude, double pointALongitude) {
		double greatCircleDistanceDegree = calculateGreatCircleDistanceDegree(pointBLatitude, pointBLongitude, pointALatitude, pointALongitude);
		double distanceMileDouble = convertDegreeToMile(greatCircleDistanceDegree);
		// truncate to four decimal places
		int distanceMile = (int) (distanceMileDouble * 10000);
		return distanceMile / (double) 10000;
	}

	public static double convertDegreeToMile(double degree) {
		return MILES_PER_DEGREE * degree;
	}

	private static double calculateGreatCircleDistanceDegree(double pointBLatitude, double pointBLongitude, double pointALatitude, double pointALongitude) {
		double radian_dist = calculateRadianDistance(convertDegreeToRadian(pointBLatitude), convertDegreeToRadian(pointBLongitude),
				convertDegreeToRadian(pointALatitude), convertDegreeToRadian(pointALongitude));
		return convertRadianToDegree(radian_dist);
	}

	private static double convertDegreeToRadian(double degree) {
		return RADIANS_PER_DEGREE * degree;
	}

	private static double convertRadianToDegree(double radian) {
		return DEGREES_PER_RADIAN * radian;
	}

	private static double calculateRadianDistance(double point2Latitude, double point2Longitude,
	                                              double point1Latitude, double point1Longitude) {
		double result = 0;
		double longitudeDiff = point1Longitude - point2Longitude;
		double latitudeDiff = point1Latitude - point2Latitude;
		if (longitudeDiff < 0)
			longitudeDiff = -longitudeDiff;
		if (latitudeDiff < 0)
			latitudeDiff = -latitudeDiff;
		// Takes the shorter way round: longitudes 179° and −179° give a 358° gap, which becomes 2°
		// here.
		if (longitudeDiff > PI)
			longitudeDiff = 2.0 * PI - longitudeDiff;
		if (latitudeDiff > PI)
			latitudeDiff = 2.0 * PI - latitudeDiff;

		double trigonomitricValue = Math.sin(latitudeDiff / 2.0) * Math.sin(latitudeDiff / 2.0)
				+ Math.cos(point2Latitude) * Math.cos(point1Latitude)
				* Math.sin(longitudeDiff / 2.0) * Math.sin(longitudeDiff / 2.0);

		// Rounding can push the value just past 1, where Math.asin returns NaN, so the result is
		// held at π, half a great circle.
		if (Math.sqrt(trigonomitricValue) > 1.0) {
			result = 2 * Math.asin(1.0);
		} else {
			result = 2 * Math.asin(Math.sqrt(trigonomitricValue));
		}

		return result;
	}
}
