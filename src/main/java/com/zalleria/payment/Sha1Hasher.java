/*
 * Turns a string into the lowercase hex SHA-1 digest of its UTF-8 bytes, 40 characters for the
 * 20-byte digest, and returns the literal "error" if hashing throws.
 */
package com.zalleria.payment;

import java.security.MessageDigest;

final class Sha1Hasher {
    private Sha1Hasher () {} // utility class, not instantiable

    public static String sha1Hex (String toHash){
        try{
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = toHash.getBytes("UTF-8");
            digest.update(bytes, 0, bytes.length);
            byte[] sha1hash = digest.digest();
            return getHexString (sha1hash);
        }catch (Exception e ) { }
        return "error";
    }

    private static String getHexString (byte[] messageDigest) {
        StringBuffer hexString =new StringBuffer();
        for (int idx = 0; idx < messageDigest.length; idx++) {
            // Each byte gives two digits, high nibble first, and the loop body runs twice: once
            // printing msb, then lsb after the swap. For byte 0xA7, msb is 10 and lsb is 7, which
            // gives "a7".
            int msb = (messageDigest[idx] >>> 4) & 0x0F;
            int lsb = messageDigest[idx] & 0x0F;
            int i = 0;
            while (true) {
                if (msb >= 0 && msb <= 9) hexString.append((char) ('0' + msb));
                else hexString.append((char) ('a' + (msb - 10)));
                msb = lsb;
                if (i > 0) break;
                i++;
            }
        }
        return hexString.toString();
    }
}
