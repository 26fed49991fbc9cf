/*
 * Mutable static settings shared process-wide; unassigned ones keep Java defaults.
 */
package com.zalleria.constants;

public final class Config {
    public static String appName;

    public static String appKey;

    public static boolean debugMode;

    public static int paymentMethodPosition = 0;
}
