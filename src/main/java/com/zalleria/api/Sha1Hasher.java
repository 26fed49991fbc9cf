/*
 * Turns a string into its SHA-1 digest as lowercase hex, which ZalleRiaAPI compares with stored
 * activation codes; any exception returns the literal "error".
 */
package com.zalleria.api;

import java.security.MessageDigest;

final class Sha1Hasher{

    private Sha1Hasher() {
    }

    public static String hash(String value) {
        String result = "error";

        try {

            MessageDigest md = MessageDigest.getInstance("SHA-1");

            md.update(value.getBytes("UTF-8"), 0, value.length());

            byte[] sha1hash = md.digest();

            StringBuffer buf = new StringBuffer();

            int count = 0;
            // Each digest byte becomes two characters, high nibble first, so byte 0x3F appends
            // "3f" and the 20-byte digest gives 40 characters.
            do {
                int halfOctet = (sha1hash[count] >>> 4) & 0x0F;
                int twoHalfs = 0;

                do {
                    if ((0 <= halfOctet) && (halfOctet <= 9))
                        buf.append((char) ('0' + halfOctet));
                    else
                        buf.append((char) ('a' + (halfOctet - 10)));

                    halfOctet = sha1hash[count] & 0x0F;

                } while (twoHalfs++ < 1);

                count++;

            } while (count < sha1hash.length);

            result = buf.toString();
        } catch (Exception e){
        }
        return result;
    }

}
