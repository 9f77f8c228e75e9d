package com.ym.ecpark.commons.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import com.ym.ecpark.service.response.SimpleResponse;
import com.ym.ecpark.service.response.WeatherInfoResponse;

/*
 * Shared weather display state for the main screen: the text views and image view
 * it updates, the cached weather response, and a handler that pushes that response
 * into the views.
 */
public class MainInterfaceUtil {

	/**
	 * These views must be assigned before message 1 is sent.
	 */
	public static TextView temperatureTV; // 温度
	public static TextView weatherConditionsTV; // 天气
	public static TextView tomorrowWeatherTV; // 明天天气
	public static TextView laundryIndexTV; // 洗车指数
	public static TextView dressingIndexTV; // 穿衣指数
	public static TextView cityNameTV; // 城市名
	public static ImageView weatherImg; // 天气图标

	private static WeatherInfoResponse response;
	public static String currentCity; // 当前城市
	private static String shareCity; // 分享城市
	public static String cityNo;
	public static String cityNo2;
	private static String[] terminalId;

	public static boolean hadrefresh = false;
	private static SimpleResponse simpleResponse;
	public static boolean isSetUpCity = false;

	public static final String ENCODING = "UTF-8";


	/**
	 * Created with no looper argument, so it runs on the thread that first loads this class. Only
	 * message 1 is handled.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (response != null) {
						if (response.getDailyWeather1() != null) {
							// Shows the range with a slash, for example "20~28" becomes "20/28".
							if (response.getDailyWeather1().getTemperature() != null)
								temperatureTV.setText(response.getDailyWeather1()
										.getTemperature().replace("~", "/"));
							if (response.getDailyWeather1().getWeather() != null)
								weatherConditionsTV.setText(response.getDailyWeather1()
										.getWeather());
							// Only positive resource ids are applied. If setting the image throws,
							// the previous image stays.
							if (response.getDailyWeather1().getDayImgId() > 0) {
								try {
									weatherImg.setBackgroundResource(response.getDailyWeather1().getDayImgId());
								} catch (Exception e) {
								}
							}
						}
						if (response.getDailyWeather2() != null) {
							if (response.getDailyWeather2().getWeather() != null)
								tomorrowWeatherTV.setText("明天天气预报："
										+ response.getDailyWeather2().getWeather());
						}
						if (response.getIndex() != null) {
							laundryIndexTV.setText("洗车指数: "
									+ response.getIndexXc());
						}
						if (response.getIndex48() != null) {
							dressingIndexTV.setText("穿衣指数: "
									+ response.getIndex48());
						}
					}
					// Cleared after each message 1, so a repeated message with no new response
					// leaves the views unchanged.
					response = null;
					simpleResponse = null;
					break;
			}
		}

		;
	};


}
