/*
 * Gzip-compresses a string to bytes and decompresses bytes back to a string, using a charset that
 * defaults to utf-8. setEncode is an instance method but writes the static field, so calling it on
 * any instance changes the default for every caller. Null or empty input returns null. On an IO
 * error, compression returns whatever bytes were produced and decompression returns null.
 */
package com.ym.ecpark.api.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZIP {
	private static String encode = "utf-8";

	public String getEncode() {
		return encode;
	}

	public void setEncode(String encode) {
		GZIP.encode = encode;
	}

	public static byte[] compressToByte(String target) {
		return compressToByte(target, encode);
	}

	public static byte[] compressToByte(String target, String encoding) {
		if (target == null || target.length() == 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = null;
		try {
			gzip = new GZIPOutputStream(out);
			gzip.write(target.getBytes(encoding));

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (gzip != null) {
				try {
					// Closing writes the gzip trailer, so toByteArray must come after this close
					// to get a complete stream.
					gzip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return out.toByteArray();
	}

	public static String uncompressToString(byte[] b) {
		return uncompressToString(b, encode);
	}

	public static String uncompressToString(byte[] b, String encoding) {
		if (b == null || b.length == 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(b);
		GZIPInputStream gunzip = null;
		try {
			gunzip = new GZIPInputStream(in);
			byte[] buffer = new byte[256];
			int n;
			// Copies 256 bytes at a time until read returns -1 at the end of the stream.
			while ((n = gunzip.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			return out.toString(encoding);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (gunzip != null) {
				try {
					gunzip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}
}
