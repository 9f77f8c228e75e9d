package com.ym.ecpark.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * 后台接口替身（非真实后台）：用户产生和修改的数据，只存在内存中。
 * 账号、验证码、按种类存放的提交记录（feedback、log...）；
 * 功能自己的其他状态用 bucket(名称, 初始值) 存放，不必改本类。
 */
public class State {
	private final List<Account> accounts = Collections.synchronizedList(new ArrayList<Account>());
	private final Map<String, String> vcodes = new ConcurrentHashMap<String, String>();
	private final Map<String, List<JSONObject>> records = new ConcurrentHashMap<String, List<JSONObject>>();
	private final Map<String, Object> buckets = new ConcurrentHashMap<String, Object>();
	private final Random random = new Random();
	private int nextUserId = 1000;

	/** 载入数据文件 accounts 段中运营方预置的账号（如体验账号） */
	State(Data data) throws Exception {
		JSONArray seeds = data.list("accounts");
		for (int i = 0; i < seeds.length(); i++) {
			JSONObject seed = seeds.getJSONObject(i);
			Account account = new Account();
			account.userId = seed.getString("userId");
			account.mobileNo = seed.optString("mobileNo");
			account.password = seed.optString("password");
			account.userStatus = seed.optString("userStatus", "1");
			account.terminalId = seed.optString("terminalId");
			account.activeCode = seed.optString("activeCode");
			JSONObject settings = seed.optJSONObject("settings");
			if (settings != null) {
				Iterator<String> keys = settings.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					account.settings.put(key, settings.getString(key));
				}
			}
			accounts.add(account);
			nextUserId = Math.max(nextUserId, Integer.parseInt(account.userId) + 1);
		}
	}

	public synchronized Account newAccount(String mobileNo, String password) {
		Account account = new Account();
		account.userId = String.valueOf(nextUserId++);
		account.mobileNo = mobileNo;
		account.password = password;
		accounts.add(account);
		return account;
	}

	public Account byUserId(String userId) {
		return find("userId", userId);
	}

	public Account byMobile(String mobileNo) {
		return find("mobileNo", mobileNo);
	}

	public Account byTerminal(String terminalId) {
		return find("terminalId", terminalId);
	}

	public Account byChannel(String bdChannelId) {
		return find("bdChannelId", bdChannelId);
	}

	private Account find(String field, String value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		synchronized (accounts) {
			for (Account a : accounts) {
				String v = "userId".equals(field) ? a.userId : "mobileNo".equals(field) ? a.mobileNo
						: "bdChannelId".equals(field) ? a.bdChannelId : a.terminalId;
				if (value.equals(v)) {
					return a;
				}
			}
		}
		return null;
	}

	/** 为手机号生成并保存 6 位验证码 */
	public String newVcode(String mobileNo) {
		String code = String.format("%06d", random.nextInt(1000000));
		vcodes.put(mobileNo, code);
		return code;
	}

	/** 最近一次发给该手机号的验证码，没有时为 null */
	public String vcode(String mobileNo) {
		return vcodes.get(mobileNo);
	}

	public void useVcode(String mobileNo) {
		vcodes.remove(mobileNo);
	}

	public String randomDigits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** 某一种提交记录（feedback、log、question、reservation...），按提交顺序 */
	public List<JSONObject> records(String kind) {
		List<JSONObject> list = records.get(kind);
		if (list == null) {
			records.putIfAbsent(kind, Collections.synchronizedList(new ArrayList<JSONObject>()));
			list = records.get(kind);
		}
		return list;
	}

	/** 功能自己的状态，第一次取时由 init 生成 */
	@SuppressWarnings("unchecked")
	public <T> T bucket(String name, Supplier<T> init) {
		return (T) buckets.computeIfAbsent(name, k -> init.get());
	}
}
