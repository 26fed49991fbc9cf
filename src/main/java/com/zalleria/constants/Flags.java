/*
 * Holds one shared static Boolean switch, boxed and initially false.
 */
package com.zalleria.constants;

public final class Flags {
    public static Boolean enabled = false;
}
