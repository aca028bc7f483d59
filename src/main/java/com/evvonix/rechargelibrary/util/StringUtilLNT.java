/*
 * Static helpers that parse text to an int with a zero fallback, test for null or blank strings,
 * and format numbers as text with zero and negatives clamped to "0" or "0.0".
 */
package com.evvonix.rechargelibrary.util;

public class StringUtilLNT {
    public static int getIntValueOf(String str) {
        int num = 0;
        try {
            // A null or non-numeric string makes Integer.valueOf throw; the trace is printed and 0
            // is returned, so "abc" and "0" give the same result.
            num = Integer.valueOf(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    public static boolean isEmpty(String str) {
        boolean isEmpty = false;
        if (str == null || "".equals(str.trim())) {
            isEmpty = true;
        }
        return isEmpty;
    }

    public static String getIntValueOf(int inputNumber) {
        return inputNumber == 0 || inputNumber < 0 ? "0" : String.valueOf(inputNumber);
    }
    public static String getLongValueOf(long inputNumber) {
        return inputNumber == 0 || inputNumber < 0 ? "0" : String.valueOf(inputNumber);
    }
    public static String getDoubleValueOf(double inputNumber) {
        return inputNumber == 0 || inputNumber < 0 ? "0.0" : String.valueOf(inputNumber);
    }
}
