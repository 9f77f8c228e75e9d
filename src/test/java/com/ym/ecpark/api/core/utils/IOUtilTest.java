/*
 * Checks that IOUtil.parseInputStream decodes UTF-8 text without splitting a character.
 */
package com.ym.ecpark.api.core.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 输入流转文字：多字节字符跨过 1024 字节的读取边界 */
@RunWith(RobolectricTestRunner.class)
public class IOUtilTest {

	@Test
	public void characterAcrossChunkBoundaryStaysWhole() throws Exception {
		StringBuilder text = new StringBuilder();
		// 1023 one-byte letters put the first three-byte character at bytes 1023 to 1025, across
		// the 1024 mark. The whole input is 1029 bytes.
		for (int i = 0; i < 1023; i++) {
			text.append('a');
		}
		text.append("中文");
		String read = IOUtil.parseInputStream(new ByteArrayInputStream(text.toString().getBytes("UTF-8")), "UTF-8");
		assertEquals(text.toString(), read);
	}
}
