/*
 * Shared, mutable error code strings: a default code and a server-timeout code.
 */
package com.zalleria.utility;

public final class ErrorCodes {
	
	public static String defaultCode = "00000";
	
	public static String serverTimeoutCode = "Server_Timeout";
}
