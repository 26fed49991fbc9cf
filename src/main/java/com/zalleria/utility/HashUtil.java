/*
 * Hashes a string's UTF-8 bytes with SHA-1 and renders the 20-byte digest as 40 lowercase hex
 * characters.
 */
package com.zalleria.utility;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {
	
	// Returns the SHA-1 digest of the input as lowercase hex.
	public static String sha1Hex(String input) throws UnsupportedEncodingException, NoSuchAlgorithmException{
		
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(input.getBytes("UTF-8"));
		byte[] sha1hash = md.digest();
	
		StringBuffer buffer = new StringBuffer();
		
		for (int index = 0; index < sha1hash.length; index++) {
			
			int bi = sha1hash[index];
			// Masking after the unsigned shift drops the sign extension of negative bytes; for
			// example, byte 0xF0 yields 'f' and then '0'.
			int h = (bi >>> 4) & 0xF;
			
			for (int i = 0; i < 2; i++) {
				
				if ((0 <= h) && (h <= 9))
					buffer.append((char) ('0' + h));
				else
					buffer.append((char) ('a' + (h - 10)));
				
				// The second pass emits the low nibble.
				h = bi & 0xF;
			}
		}
		
		return buffer.toString();
	}
}
