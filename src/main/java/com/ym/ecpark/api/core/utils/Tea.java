/*
 * Encrypts and decrypts request text with the TEA block cipher under a fixed built-in key, wrapped
 * in Base64. encryptByBase64Tea pads the UTF-8 bytes, runs encryptBlock in place over each 8-byte
 * block and encodes; decryptByBase64Tea undoes these steps in reverse order. Each block is handled
 * as two big-endian ints through readInt and writeInt.
 */
package com.ym.ecpark.api.core.utils;

import android.util.Base64;

/**
 * 请求报文加解密：TEA 分组加密（64位分组，128位密钥，32轮），再做 Base64
 * 服务端使用同一密钥
 */
public class Tea {
	/** 密钥（128位） */
	private static final int[] KEY = { 0x45637061, 0x726b4f62, 0x64546561, 0x4b657931 };

	/**
	 * Standard TEA schedule constant, added to sum once per round.
	 */
	private static final int DELTA = 0x9e3779b9;

	private static final int ROUNDS = 32;

	/**
	 * 加密：UTF-8 字节补齐到 8 的倍数（补 n 个值为 n 的字节），TEA 加密后 Base64
	 * 
	 * @param info 明文
	 * @return 密文
	 */
	public static String encryptByBase64Tea(String info) throws Exception {
		byte[] data = info.getBytes("UTF-8");
		// Padding is always 1 to 8 bytes: a 13-byte input gets three bytes of 3, a 16-byte input
		// gets a whole extra block of eight 8s.
		int pad = 8 - data.length % 8;
		byte[] buf = new byte[data.length + pad];
		System.arraycopy(data, 0, buf, 0, data.length);
		for (int i = data.length; i < buf.length; i++) {
			buf[i] = (byte) pad;
		}
		for (int off = 0; off < buf.length; off += 8) {
			encryptBlock(buf, off);
		}
		return Base64.encodeToString(buf, Base64.NO_WRAP);
	}

	/**
	 * 解密：Base64 解码，TEA 解密，去掉补齐字节，按 UTF-8 还原
	 * 
	 * @param secret 密文
	 * @return 明文
	 */
	public static String decryptByBase64Tea(String secret) throws Exception {
		byte[] buf = Base64.decode(secret.trim(), Base64.DEFAULT);
		if (buf.length == 0 || buf.length % 8 != 0) {
			throw new IllegalArgumentException("密文长度错误");
		}
		for (int off = 0; off < buf.length; off += 8) {
			decryptBlock(buf, off);
		}
		// The last decrypted byte gives the pad length; a value outside 1..8 means the wrong key
		// or damaged text.
		int pad = buf[buf.length - 1];
		if (pad < 1 || pad > 8) {
			throw new IllegalArgumentException("密文补齐错误");
		}
		return new String(buf, 0, buf.length - pad, "UTF-8");
	}

	private static void encryptBlock(byte[] buf, int off) {
		int v0 = readInt(buf, off);
		int v1 = readInt(buf, off + 4);
		int sum = 0;
		for (int i = 0; i < ROUNDS; i++) {
			sum += DELTA;
			v0 += ((v1 << 4) + KEY[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + KEY[1]);
			v1 += ((v0 << 4) + KEY[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + KEY[3]);
		}
		writeInt(buf, off, v0);
		writeInt(buf, off + 4, v1);
	}

	private static void decryptBlock(byte[] buf, int off) {
		int v0 = readInt(buf, off);
		int v1 = readInt(buf, off + 4);
		// Starts sum at its value after the last encryption round; int overflow wraps the same way
		// in both directions, so the rounds undo exactly.
		int sum = DELTA * ROUNDS;
		for (int i = 0; i < ROUNDS; i++) {
			v1 -= ((v0 << 4) + KEY[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + KEY[3]);
			v0 -= ((v1 << 4) + KEY[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + KEY[1]);
			sum -= DELTA;
		}
		writeInt(buf, off, v0);
		writeInt(buf, off + 4, v1);
	}

	private static int readInt(byte[] buf, int off) {
		return ((buf[off] & 0xff) << 24) | ((buf[off + 1] & 0xff) << 16) | ((buf[off + 2] & 0xff) << 8)
				| (buf[off + 3] & 0xff);
	}

	private static void writeInt(byte[] buf, int off, int v) {
		buf[off] = (byte) (v >>> 24);
		buf[off + 1] = (byte) (v >>> 16);
		buf[off + 2] = (byte) (v >>> 8);
		buf[off + 3] = (byte) v;
	}
}
