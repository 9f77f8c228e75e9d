package com.ym.ecpark.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;

/**
 * 后台接口替身（非真实后台）：驾驶宝、外部服务和运营方提供的数据，来自 data 目录里的 JSON 文件。
 * 目录里每个 *.json 的顶层段合并成一份数据（段名不能重复），每个功能可放自己的文件；数据提到的其他文件（如消息图片）也放在目录里。
 */
public class Data {
	static final String DIR = "stubs/testjava/com/ym/ecpark/stub/server/data";

	private final JSONObject root = new JSONObject();
	private final File dir;

	Data(File dir) throws Exception {
		this.dir = dir;
		File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
		if (files == null) {
			throw new IllegalStateException("数据目录不存在: " + dir.getAbsolutePath());
		}
		Arrays.sort(files);
		for (File f : files) {
			JSONObject part = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			Iterator<String> keys = part.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (root.has(key)) {
					throw new IllegalStateException("数据段重复: " + key + " (" + f.getName() + ")");
				}
				root.put(key, part.get(key));
			}
		}
	}

	/** 数据目录：系统属性 ecpark.stub.data，否则为项目目录下的 DIR */
	static File defaultDir() {
		String prop = System.getProperty("ecpark.stub.data");
		if (prop != null) {
			return new File(prop);
		}
		File dir = new File(DIR);
		if (!dir.isDirectory()) {
			// 工作目录不是项目目录时，从编译输出目录向上找
			try {
				File d = new File(Data.class.getProtectionDomain().getCodeSource().getLocation().toURI());
				while (d != null && !new File(d, DIR).isDirectory()) {
					d = d.getParentFile();
				}
				if (d != null) {
					dir = new File(d, DIR);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dir;
	}

	/** 数据目录里的文件，name 为相对路径 */
	public byte[] file(String name) throws Exception {
		return Files.readAllBytes(new File(dir, name).toPath());
	}

	/** 一个对象段，没有时为空对象 */
	public JSONObject object(String section) {
		JSONObject o = root.optJSONObject(section);
		return o == null ? new JSONObject() : o;
	}

	/** 一个列表段，没有时为空列表 */
	public JSONArray list(String section) {
		JSONArray a = root.optJSONArray(section);
		return a == null ? new JSONArray() : a;
	}

	/** 列表中 field 的值（按文本比较）等于 value 的项 */
	public static JSONArray where(JSONArray list, String field, String value) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			if (o != null && o.has(field) && String.valueOf(o.opt(field)).equals(value)) {
				out.put(o);
			}
		}
		return out;
	}

	/** 列表中 field 等于 value 的第一项，没有时为 null */
	public static JSONObject first(JSONArray list, String field, String value) {
		JSONArray found = where(list, field, value);
		return found.length() == 0 ? null : found.optJSONObject(0);
	}

	/** 分页：pageNo 从 1 开始 */
	public static JSONArray page(JSONArray list, int pageNo, int pageSize) {
		JSONArray out = new JSONArray();
		int from = Math.max(0, (pageNo - 1) * pageSize);
		for (int i = from; i < list.length() && i < from + pageSize; i++) {
			out.put(list.opt(i));
		}
		return out;
	}
}
