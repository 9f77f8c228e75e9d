package com.ym.ecpark.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.ym.ecpark.api.core.utils.Tea;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * 后台接口替身（非真实后台），只在本机 localhost 上监听。
 * 协议同 TransHttpClient：POST parameters=<Tea Base64 的 JSON 参数>&v=2.2 到 /<路径>，
 * 回复 Tea Base64 的 {code, message, result}；code 为 0000 表示成功，失败时 message 是给用户看的提示。
 * 处理返回 byte[] 的路径（文件下载）原样回复这些字节。
 * 各功能的路径见 Routes；用户数据存在内存（State），驾驶宝/外部/运营方数据来自 data 目录（Data）。
 * 单独启动（端口默认 8090）：mvn -B -o -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=com.ym.ecpark.stub.server.StubServer -Decpark.stub.port=8090
 */
public class StubServer {
	public static final String SUCCESS_CODE = "0000";
	public static final String FAIL_CODE = "1001";
	public static final String ERROR_CODE = "9999";

	private final Map<String, Route.Handler> paths = new ConcurrentHashMap<String, Route.Handler>();
	private final Data data;
	private volatile State state;
	private HttpServer http;

	public StubServer() throws Exception {
		this(Data.defaultDir());
	}

	public StubServer(java.io.File dataDir) throws Exception {
		data = new Data(dataDir);
		state = new State(data);
		for (Route route : Routes.all()) {
			route.register(this);
		}
	}

	/** 登记一个路径（如 "login"、"setting/get"） */
	public void path(String name, Route.Handler handler) {
		if (paths.put(name, handler) != null) {
			throw new IllegalStateException("路径重复登记: " + name);
		}
	}

	public State state() {
		return state;
	}

	/** 丢掉用户产生的数据，回到数据文件的初始状态（测试规则在每个测试前调用） */
	public void reset() throws Exception {
		state = new State(data);
	}

	public Data data() {
		return data;
	}

	/** 在 localhost 的 port 端口上启动，port 为 0 时取空闲端口 */
	public StubServer start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::exchange);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		return this;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** 应用的后台地址（系统属性 ecpark.api.base 的值） */
	public String baseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void exchange(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			Route.Handler handler = paths.get(path);
			if (handler == null) {
				System.out.println("[stub-server] 未实现的接口: " + path);
				ex.sendResponseHeaders(404, -1);
				return;
			}
			JSONObject params = decodeParams(readBody(ex.getRequestBody()));
			JSONObject reply = new JSONObject();
			try {
				Object result = handler.handle(new Req(path, params, state, data, baseUrl()));
				if (result instanceof byte[]) {
					// 文件下载（如升级包）：原样回复，不加密
					sendBody(ex, "application/octet-stream", (byte[]) result);
					return;
				}
				reply.put("code", SUCCESS_CODE);
				reply.put("message", "成功");
				if (result != null) {
					reply.put("result", result);
				}
			} catch (Fail f) {
				reply.put("code", FAIL_CODE);
				reply.put("message", f.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				reply.put("code", ERROR_CODE);
				reply.put("message", "系统繁忙，请稍后尝试！");
			}
			byte[] body = Tea.encryptByBase64Tea(reply.toString()).getBytes(StandardCharsets.UTF_8);
			sendBody(ex, "text/plain; charset=UTF-8", body);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignore) {
			}
		} finally {
			ex.close();
		}
	}

	private static void sendBody(HttpExchange ex, String contentType, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** parameters=<Tea Base64 的 JSON>&v=2.2，客户端把 + 写成 %2B */
	static JSONObject decodeParams(String body) throws Exception {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && "parameters".equals(pair.substring(0, eq))) {
				String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				if (value.length() > 0) {
					return new JSONObject(Tea.decryptByBase64Tea(value));
				}
			}
		}
		return new JSONObject();
	}

	private static String readBody(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("ecpark.stub.port", 8090);
		StubServer server = new StubServer().start(port);
		System.out.println("[stub-server] 后台接口替身已启动: " + server.baseUrl()
				+ "  (应用以 -Decpark.api.base=" + server.baseUrl() + " 指向它)");
	}
}
