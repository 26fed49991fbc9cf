/*
 * Builds a short id from the SHA-1 of the current date's string form, hex-encoded by a private
 * helper.
 */
package com.zalleria.utility;

import java.security.MessageDigest;
import java.util.Date;

public final class DateHashId {
	
	// First 8 hex characters of the SHA-1 of the current date, or "error".
	public static String generateId() {
		
		// Remains "error" if hashing or encoding throws, since the exception is swallowed.
		String uniqueId = "error";
		try {
			
			Date now = new Date();
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(now.toString().getBytes("UTF-8"), 0, now.toString().length());
			// Eight hex characters are the first four digest bytes.
			uniqueId = toHex(md.digest()).substring(0, 8);
		}
		
		catch (Exception ex) {
		}
		
		return uniqueId;
	}
	
	private static String toHex(byte[] theByte) {
		
		StringBuffer buffer = new StringBuffer();
		for (int index = 0; index < theByte.length; index++) {
			int bi = theByte[index];
			// bi is sign-extended, so the high nibble is masked after the unsigned shift; for
			// example, byte 0xA3 gives h=10 and then 3, appending "a3".
			int h = (bi >>> 4) & 0xF;
			for (int i = 0; i < 2; i++) {
				if ((0 <= h) && (h <= 9))
					buffer.append((char) ('0' + h));
				else
					buffer.append((char) ('a' + (h - 10)));
				
				h = bi & 0xF;
			}
		}
		
		return buffer.toString();
	}
	
}
