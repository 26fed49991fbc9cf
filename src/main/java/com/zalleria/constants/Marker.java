/*
 * Declares an empty final class with no members or behaviour.
 */
package com.zalleria.constants;

public final class Marker {
}
