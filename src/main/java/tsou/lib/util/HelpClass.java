/*
 * Static string helpers that tolerate null, plus a great-circle distance between two coordinates.
 */
package tsou.lib.util;

public class HelpClass {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** true when str equals any of values */
	public static boolean isEqual(String str, String... values) {
		// A null array matches nothing, so isNotEquals returns true for it.
		if (values == null) {
			return false;
		}
		for (String v : values) {
			// Null-safe compare, where a null str matches a null entry.
			if (v == null ? str == null : v.equals(str)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNotEquals(String str, String... values) {
		return !isEqual(str, values);
	}

	public static String firstLetterToUpper(String str) {
		if (isEmpty(str)) {
			return str;
		}
		// Uppercases only the first character, for example "news" becomes "News". Empty or null
		// input is returned as it is.
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	/** 两点间距离(km) */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Haversine formula with an Earth radius of 6371 km, where atan2 gives the central angle.
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
