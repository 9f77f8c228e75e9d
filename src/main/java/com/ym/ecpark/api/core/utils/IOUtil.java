/*
 * Provides static file and stream helpers: creating directories and files, writing bytes to a
 * file, reading streams or files into strings or bytes, and copying between streams or files. The
 * read loops use fixed buffers and stop when read returns -1. Only getPostData and readIt close
 * the stream they are given.
 */
package com.ym.ecpark.api.core.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class IOUtil {
	/**
	 * This path is built from SystemCst.SD_CARD_TEMP_DIR when the class loads, and only CreateText
	 * uses it.
	 */
	static String filenameTemp = SystemCst.SD_CARD_TEMP_DIR + "/app.txt";

	/**
	 * 创建文件夹
	 * 
	 * @param dir
	 */
	public static void mkDir(String dir) {
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	/**
	 * 将字节数组写入文件
	 * 
	 * @param filePath
	 *            String 要写入的文件名
	 * @param contents
	 *            byte[] 字节数组
	 * @throws Exception
	 */
	public static void writeBytes2File(String filePath, byte[] contents)
			throws Exception {
		File f = new File(filePath);
		if (!f.exists()) {
			f.createNewFile();
		}
		FileOutputStream stream = new FileOutputStream(f);

		// Writes in 256-byte chunks and shortens the last one, so 600 bytes go out as 256, 256 and
		// 88. An empty array leaves an empty file.
		for (int j = 0, len = 256; j < contents.length; j += 256) {
			len = 256;
			if ((j + 256) > contents.length) {
				len = contents.length - j;
			}
			stream.write(contents, j, len);
		}

		stream.close();
	}

	/**
	 * 删除缓存文件
	 * 
	 * @param filePath
	 */
	public static void deleteFile(String filePath) throws Exception {
		File f = new File(filePath);
		if (f.exists()) {
			// The result of delete is ignored, so a failed delete goes unreported.
			f.delete();
		}

	}

	/**
	 * 将输入流对象转换为String对象（采用平台默认编码）
	 * 
	 * @param ins
	 * @return
	 */
	public static String parseInputStream(InputStream ins) throws Exception {
		ByteArrayOutputStream strBuf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		for (int realLen = ins.read(b); realLen > -1; realLen = ins.read(b)) {
			strBuf.write(b, 0, realLen);
		}
		// Decodes with the platform default charset.
		return strBuf.toString();
	}

	/**
	 * 将输入流对象转换为String对象
	 * 
	 * @param ins
	 * @param code
	 *            字符编码
	 * @return
	 */
	public static String parseInputStream(InputStream ins, String code)
			throws Exception {
		ByteArrayOutputStream strBuf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		for (int realLen = ins.read(b); realLen > -1; realLen = ins.read(b)) {
			strBuf.write(b, 0, realLen);
		}
		return strBuf.toString(code);
	}

	/**
	 * 将文件以指定的编码读取，并转换为String
	 * 
	 * @param filePath
	 * @param code
	 * @return
	 */
	public static String parseInputStream(String filePath, String code) {
		try {
			File f = new File(filePath);
			if (!f.exists()) {
				// A missing file, or any read or decode error, yields "".
				return "";
			} else {
				FileInputStream ins = new FileInputStream(f);
				ByteArrayOutputStream strBuf = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				for (int realLen = ins.read(b); realLen > -1; realLen = ins
						.read(b)) {
					strBuf.write(b, 0, realLen);
				}
				ins.close();
				return strBuf.toString(code);
			}
		} catch (Exception e) {

			return "";
		}
	}

	/**
	 * 数据拷贝
	 * 
	 * @param outS
	 * @param ins
	 */
	public static void copy(OutputStream outS, InputStream ins) throws Exception {
		// Neither stream is flushed or closed, so the caller must do both.
		byte[] b = new byte[1024];
		for (int realLen = ins.read(b); realLen > -1; realLen = ins.read(b)) {
			outS.write(b, 0, realLen);
		}
	}

	/**
	 * 根据request请求的输入流，解析post请求的body中的内容
	 * 
	 * @param ins
	 * @return
	 * @throws Exception
	 */
	public static byte[] getPostData(InputStream ins) throws Exception {
		DataInputStream servletIn = new DataInputStream(ins);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] bufferByte = new byte[256];
		for (int l = servletIn.read(bufferByte); l > -1; l = servletIn
				.read(bufferByte)) {
			bout.write(bufferByte, 0, l);
			bout.flush();
		}
		byte[] inByte = bout.toByteArray();
		servletIn.close();
		bout.close();
		// An empty body yields null rather than a zero-length array.
		return inByte.length == 0 ? null : inByte;
	}


	public static boolean copy(File src, File dst) {
		int BUFFER_SIZE = 4 * 1024;
		InputStream in = null;
		OutputStream out = null;
		boolean success = false;
		try {
			in = new BufferedInputStream(new FileInputStream(src), BUFFER_SIZE);
			out = new BufferedOutputStream(new FileOutputStream(dst),
					BUFFER_SIZE);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			// Copying stops when read returns 0 or less.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != in) {
					in.close();
				}
				if (null != out) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure while closing marks the copy as failed even if all the data was
				// written.
				success = false;
			}
		}
		return success;
	}

	// 不做任何输出
	public static void print(String str) {
	}

	/**
	 * 读取stream并转化成String类型
	 * 
	 */
	public static String readIt(InputStream stream, String decodeCharset)
			throws IOException, UnsupportedEncodingException {

		// A null charset falls back to UTF-8, and 50 characters are read at a time. Closing the
		// reader in finally also closes the given stream.
		Reader reader = new InputStreamReader(stream,
				(null == decodeCharset ? "UTF-8" : decodeCharset));
		StringBuffer buffer = new StringBuffer();
		char[] buf = new char[50];
		try {
			int len;
			while ((len = reader.read(buf)) != -1) {
				buffer.append(new String(buf, 0, len));
			}
		} finally {
			reader.close();
		}
		return buffer.toString();
	}

	// 若文件不存在则创建
	public static void CreateText() throws IOException {
		File dir = new File(filenameTemp);
		if (!dir.exists()) {
			try {
				// An existing file is left untouched.
				System.out.println(dir.createNewFile()
						+ "---------------------");
			} catch (Exception e) {
			}
		}
	}
}
