package com.zalleria.utility;

import java.io.IOException;
import java.util.Arrays;

/**
 * Base64 (standard alphabet, '=' padding) of the values ProductStore keeps, and the block
 * helpers Base64OutputStream streams through. Option bits: 1 = ENCODE, 8 = DO_BREAK_LINES.
 */
public final class ByteCodec {

	private static final byte[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
	/** Value of each ASCII character: 0..63, -1 for '=', -5 for white space, -9 otherwise. */
	private static final byte[] DECODABET = new byte[128];

	static {
		Arrays.fill(DECODABET, (byte) -9);
		DECODABET[' '] = DECODABET['\t'] = DECODABET['\n'] = DECODABET['\r'] = -5;
		DECODABET['='] = -1;
		for (int i = 0; i < 64; i++) {
			DECODABET[ALPHABET[i]] = (byte) i;
		}
	}

	public static byte[] getDecodabet(int options) {
		return DECODABET;
	}

	/** Encodes the first numSigBytes (1..3) of threeBytes into the four characters of b4. */
	public static byte[] encode3to4(byte[] b4, byte[] threeBytes, int numSigBytes, int options) {
		int v = 0;
		for (int i = 0; i < numSigBytes; i++) {
			v |= (threeBytes[i] & 0xff) << (16 - 8 * i);
		}
		for (int i = 0; i < 4; i++) {
			b4[i] = i <= numSigBytes ? ALPHABET[(v >>> (18 - 6 * i)) & 0x3f] : (byte) '=';
		}
		return b4;
	}

	/** Decodes the four characters at src[srcOffset] into dest; returns the number of bytes. */
	public static int decode4to3(byte[] src, int srcOffset, byte[] dest, int destOffset, int options) {
		int v = 0, n = 0;
		while (n < 4 && DECODABET[src[srcOffset + n] & 0x7f] >= 0) {
			v |= DECODABET[src[srcOffset + n] & 0x7f] << (18 - 6 * n);
			n++;
		}
		for (int i = 0; i < n - 1; i++) {
			dest[destOffset + i] = (byte) (v >>> (16 - 8 * i));
		}
		return Math.max(n - 1, 0);
	}

	public static byte[] encode(byte[] source) {
		byte[] out = new byte[(source.length + 2) / 3 * 4];
		byte[] three = new byte[3], b4 = new byte[4];
		for (int i = 0; i < source.length; i += 3) {
			int n = Math.min(3, source.length - i);
			System.arraycopy(source, i, three, 0, n);
			System.arraycopy(encode3to4(b4, three, n, 1), 0, out, i / 3 * 4, 4);
		}
		return out;
	}

	public static byte[] decode(byte[] source) throws IOException {
		byte[] chars = new byte[source.length];
		int len = 0;
		for (byte b : source) {
			if (b < 0 || DECODABET[b] == -9) {
				throw new IOException("Invalid character in Base64 data.");
			}
			if (DECODABET[b] != -5) {
				chars[len++] = b;
			}
		}
		if (len % 4 != 0) {
			throw new IOException("Base64 data not padded to whole blocks.");
		}
		byte[] out = new byte[len / 4 * 3];
		int outLen = 0;
		for (int i = 0; i < len; i += 4) {
			outLen += decode4to3(chars, i, out, outLen, 0);
		}
		return Arrays.copyOf(out, outLen);
	}
}
