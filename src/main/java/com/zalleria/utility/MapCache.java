/*
 * Four static HashMaps shared across the app, each null until something outside this class assigns
 * it.
 */
package com.zalleria.utility;

import java.util.HashMap;

public final class MapCache
{
    
	public static HashMap firstMap = null;
	
	public static HashMap secondMap = null;
	
	public static HashMap thirdMap = null;
	
	public static HashMap stringIds = null;
    
}
