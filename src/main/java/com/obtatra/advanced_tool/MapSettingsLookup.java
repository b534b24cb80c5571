/*
 * Turns list-preference indices into concrete values: intervals, map type codes and names, unit
 * conversion factors and labels, stroke widths and colors. Each switch method is a pure lookup
 * with a fixed fallback for out-of-range indices, so it never throws. Paired methods share index
 * order, so factor(i) goes with label(i).
 */
package com.obtatra.advanced_tool;

import android.graphics.Color;

/**
 * Look-up class for settings.
 *
 */
public class MapSettingsLookup {

	/**
	 * Returns the GPS update interval in milliseconds
	 *
	 * @param intervalChoice The index of the selected list item
	 * @return The update interval in milliseconds corresponding to a list item
	 */
	public static int getIntervalMillis(int intervalChoice) {
		// Index i maps to a seconds value times 1000; for example, index 4 gives 10*1000 = 10000
		// ms. Indices outside 0..13 return 10.
		switch(intervalChoice) {
		case 0:
			return 1*1000;
		case 1:
			return 2*1000;
		case 2:
			return 3*1000;
		case 3:
			return 5*1000;
		case 4:
			return 10*1000;
		case 5:
			return 20*1000;
		case 6:
			return 30*1000;
		case 7:
			return 60*1000;
		case 8:
			return 120*1000;
		case 9:
			return 180*1000;
		case 10:
			return 300*1000;
		case 11:
			return 600*1000;
		case 12:
			return 900*1000;
		case 13:
			return 1200*1000;
		default:
			return 10;
		}
	}

	public static int getMapTypeConstant(int mapConstant) {
		// The codes run opposite to the indices: index 0 gives 4 and index 3 gives 1. Unknown
		// indices fall back to 4, like index 0.
		switch(mapConstant) {
		case 0:
			// hybrid
			return 4;
		case 1:
			// terrain
			return 3;
		case 2:
			// satellite
			return 2;
		case 3:
			// normal
			return 1;
		default:
			// hybrid
			return 4;
		}
	}

	public static String getMapTypeName(int mapConstant) {
		// Uses the same index order as getMapTypeConstant, so the name and the code for one index
		// match.
		switch(mapConstant) {
		case 0:
			// hybrid
			return "Hybrid";
		case 1:
			// terrain
			return "Terrain";
		case 2:
			// satellite
			return "Satellite";
		case 3:
			// normal
			return "Normal";
		default:
			// hybrid
			return "Hybrid";
		}
	}

	public static int parseNumberOrDefault(String numberString) {
		// Accepts only the exact strings "2" through "21". Anything else, such as "1", "22" or "
		// 5", returns 18, and null throws NullPointerException.
		if (numberString.equalsIgnoreCase("2")) {
			return 2;
		} else if (numberString.equalsIgnoreCase("3")) {
			return 3;
		} else if (numberString.equalsIgnoreCase("4")) {
			return 4;
		} else if (numberString.equalsIgnoreCase("5")) {
			return 5;
		} else if (numberString.equalsIgnoreCase("6")) {
			return 6;
		} else if (numberString.equalsIgnoreCase("7")) {
			return 7;
		} else if (numberString.equalsIgnoreCase("8")) {
			return 8;
		} else if (numberString.equalsIgnoreCase("9")) {
			return 9;
		} else if (numberString.equalsIgnoreCase("10")) {
			return 10;
		} else if (numberString.equalsIgnoreCase("11")) {
			return 11;
		} else if (numberString.equalsIgnoreCase("12")) {
			return 12;
		} else if (numberString.equalsIgnoreCase("13")) {
			return 13;
		} else if (numberString.equalsIgnoreCase("14")) {
			return 14;
		} else if (numberString.equalsIgnoreCase("15")) {
			return 15;
		} else if (numberString.equalsIgnoreCase("16")) {
			return 16;
		} else if (numberString.equalsIgnoreCase("17")) {
			return 17;
		} else if (numberString.equalsIgnoreCase("18")) {
			return 18;
		} else if (numberString.equalsIgnoreCase("19")) {
			return 19;
		} else if (numberString.equalsIgnoreCase("20")) {
			return 20;
		} else if (numberString.equalsIgnoreCase("21")) {
			return 21;
		} else {
			return 18;
		}
	}

	public static String getDistanceConversionFactor(int factorConstant) {
		// Returns a multiplier from meters, as a decimal string. For example, 1500 m times "0.001"
		// gives 1.5, shown with getDistanceUnitLabel(1) as " km". The default matches the label
		// default.
		switch(factorConstant) {
		case 0:
			return "1";
		case 1:
			return "0.001";
		case 2:
			return "3.280839895";
		case 3:
			return "1.0936132983";
		case 4:
			return "0.00062137119223733";
		case 5:
			return "0.00053995680345572";
		default:
			return "0.001";
		}
	}

	public static String getDistanceUnitLabel(int unitLabelIndex) {
		switch(unitLabelIndex) {
		case 0:
			return " m";
		case 1:
			return " km";
		case 2:
			return " ft";
		case 3:
			return " yd";
		case 4:
			return " mi";
		case 5:
			return " nautical mi";
		default:
			return " km";
		}
	}

	public static String getAreaConversionFactor(int factorConstant) {
		// Returns a multiplier from square meters; for example, 20000 times "0.0001" (index 5)
		// gives 2. The default is the index 1 factor, matching getAreaUnitLabel.
		switch(factorConstant) {
		case 0:
			return "1";
		case 1:
			return "0.000001";
		case 2:
			return "10.76391041671";
		case 3:
			return "1.1959900463011";
		case 4:
			return "0.000000386102159";
		case 5:
			return "0.0001";
		case 6:
			return "0.00024710538146717";
		default:
			return "0.000001";
		}
	}

	public static String getAreaUnitLabel(int unitLabelIndex) {
		// Each label begins with a space so it can be appended directly after the number.
		switch(unitLabelIndex) {
		case 0:
			return " m\u00b2";
		case 1:
			return " km\u00b2";
		case 2:
			return " ft\u00b2";
		case 3:
			return " yd\u00b2";
		case 4:
			return " mi\u00b2";
		case 5:
			return " ha\u00b2";
		case 6:
			return " ac\u00b2";
		default:
			return " km\u00b2";
		}
	}

	public static int getStrokeWidth(int width) {
		// Widths grow by 2 up to 20 at index 9, then by 5 to 35 at index 12. Unknown indices give
		// 4.
		switch(width){
		case 0:
			return 2;
		case 1:
			return 4;
		case 2:
			return 6;
		case 3:
			return 8;
		case 4:
			return 10;
		case 5:
			return 12;
		case 6:
			return 14;
		case 7:
			return 16;
		case 8:
			return 18;
		case 9:
			return 20;
		case 10:
			return 25;
		case 11:
			return 30;
		case 12:
			return 35;
		default:
			return 4;
		}
	}

	public static int getColor(int color) {
		// Returns android.graphics.Color ARGB ints; unknown indices give red, the same as index 0.
		switch(color){
		case 0:
			return Color.RED;
		case 1:
			return Color.BLUE;
		case 2:
			return Color.GREEN;
		case 3:
			return Color.BLACK;
		case 4:
			return Color.YELLOW;
		case 5:
			return Color.CYAN;
		case 6:
			return Color.GRAY;
		case 7:
			return Color.LTGRAY;
		case 8:
			return Color.DKGRAY;
		case 9:
			return Color.WHITE;
		case 10:
			return Color.MAGENTA;
		default:
			return Color.RED;
		}
	}
}
