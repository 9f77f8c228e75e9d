/*
 * Keeps the main screen's weather in static state and refreshes it by city name, by device
 * location, by a chosen city number, or from stored weather text. The network paths run on a new
 * thread that fetches weather into the shared response field, sometimes reports the current city,
 * and then posts message 1 to the handler. The handler copies the non-null parts of the response
 * into the static views on its looper's thread and then clears the response. The handler writes to
 * the views without checking them, so they must be assigned before any refresh posts a message.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.api.core.utils.IOUtil;
import com.ym.ecpark.model.WeatherCity;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.service.MainInterfaceService;
import com.ym.ecpark.service.response.SimpleResponse;
import com.ym.ecpark.service.response.WeatherCityResponse;
import com.ym.ecpark.service.response.WeatherInfoResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.Iterator;
import java.util.List;

/*
 * Shared weather display state for the main screen: the text views and image view
 * it updates, the cached weather response, and a handler that pushes that response
 * into the views.
 */
public class MainInterfaceUtil {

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
	 * The no-argument Handler binds to the looper of the thread that first loads this class, and
	 * handleMessage runs on that thread.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// A message can arrive with no response, for example when the fetch returned
					// null; then no view changes and only the clearing below happens.
					if (response != null) {
						if (response.getDailyWeather1() != null) {
							// Writes the temperature with each "~" replaced by "/", so "10~20" is
							// shown as "10/20".
							if (response.getDailyWeather1().getTemperature() != null)
								temperatureTV.setText(response.getDailyWeather1()
										.getTemperature().replace("~", "/"));
							if (response.getDailyWeather1().getWeather() != null)
								weatherConditionsTV.setText(response.getDailyWeather1()
										.getWeather());
							// Only a positive resource id is applied, and any failure to set the
							// image is ignored so the text updates still happen.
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
					// Clears both results so a later message without a new fetch cannot show this
					// weather again.
					response = null;
					simpleResponse = null;
					break;
			}
		}

		;
	};


    /**
     * 根据城市名称和城市缓存数据获取城市编号
     *
     * @param cityJson 城市编号缓存
     * @param district 天气定位城市名称
     * @return 城市编号
     */
    public static String getCityNo(String cityJson, String district) {
        // Returns "" when the JSON is empty, cannot be parsed, or names no city contained in the
        // district.
        String cityNo = "";
        if (StringUtil.isNotEmpty(cityJson)) {
            WeatherCityResponse weatherCityResponse = new WeatherCityResponse();
            try {
                weatherCityResponse.setResponseResult(cityJson);
                List<WeatherCity> cityList = weatherCityResponse.getAllCity();

                if (cityList != null && StringUtil.isNotEmpty(district)) {
                    for (WeatherCity weatherCity : cityList) {
                        // Matches by substring on the district text, not by equality. The first
                        // listed city whose name appears inside the district wins, so list order
                        // decides when several names are contained.
                        if (weatherCity != null && district.contains(weatherCity.getCityName())) {
                            cityNo = weatherCity.getCityNo();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cityNo;
    }


    /**
     * 根据推荐城市刷新界面信息
     *
     * @param context
     * @param city    天气定位城市
     */
    public static void refreshUIByCityName(final Context context, String city, boolean isCache) {

        // currentCity changes only when the name view exists. Otherwise the lookups below use the
        // previous currentCity.
        if (cityNameTV != null) {
            // Removes every "市", so "深圳市" becomes "深圳".
            currentCity = city.replace("市", "");
            cityNameTV.setText(currentCity);
        }
        // When cached weather is still valid, only the shown name changes and nothing is fetched
        // or stored.
        if (!isCache) {
            try {
                cityNo = MainInterfaceUtil.getCityNo(MainInterfaceUtil.getCityJson(context), currentCity);
                shareCity = IautoSharedPreferencesBuilder.getInstance().getCityName(context);
                // The name and number are stored only when the city differs from the stored name,
                // which saves a rewrite on repeat refreshes.
                if (!currentCity.equals(shareCity)) {
                    IautoSharedPreferencesBuilder.getInstance().setCityNo(context, currentCity, cityNo);
                }
                // Terminal ids are read on the calling thread, and the worker uses the first one,
                // so the array must be non-empty.
                terminalId = UserSharedPreferencesBuilder.getInstance().getTerminalIds(context);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // 发送网络请求获取最新天气信息
                        response = MainInterfaceService.getWeatherInfo(context, cityNo);
                        // The city is reported only when the user type is not "3" and the city
                        // differs from the stored name. shareCity was read before this thread
                        // started.
                        if (!"3".equals(EcparkApplication.getUserType()) && !currentCity.equals(shareCity)) {
                            simpleResponse = MainInterfaceService.setCurrentCity(context, currentCity, cityNo, terminalId[0]);
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        // Message 1 is posted even when the fetch failed, and the handler then
                        // only clears the state.
                        handler.sendMessage(msg);
                    }

                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 本次运行未按定位刷新过、也未选过城市时，按手机定位的城市刷新界面信息；没有定位时不变
     *
     * @param context
     */
    public static void refreshUIByLocation(final Context context) {
        if (!hadrefresh && !isSetUpCity) {
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    // 系统地理编码可能联网，不在主线程
                    return EcparkApplication.getCity();
                }

                @Override
                protected void onPostExecute(String city) {
                    // 定位期间选了城市则不再按定位刷新；天气在定位有效期内（getLocation）时只换城市名
                    if (StringUtil.isNotEmpty(city) && !hadrefresh && !isSetUpCity) {
                        // The flag is set before refreshing, so a later call or a task that
                        // finishes later does not refresh by location again this run.
                        hadrefresh = true;
                        // getLocation's result becomes isCache, which decides whether weather is
                        // fetched or only the name is replaced.
                        refreshUIByCityName(context, city, IautoSharedPreferencesBuilder.getInstance().getLocation(context));
                    }
                }
            }.execute();
        }
    }

    /**
     * 根据城市编号刷新界面信息
     *
     * @param context
     */

    public static void refreshUIByCityNo(final Context context, final String itntentCityName, final String intentCityNo) {
        String LocalCityNo = null;
        try {
            LocalCityNo = IautoSharedPreferencesBuilder.getInstance().getCityNo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing is saved or requested when the chosen city number equals the stored one. The
        // name is not compared: the city screen stores the chosen name before it returns.
        if (!LocalCityNo.equals(intentCityNo)) {
            // currentCity and cityNo2 change only when the chosen number differs from the stored
            // one.
            currentCity = itntentCityName;
            cityNo2 = intentCityNo;
            // An empty name or number stops the call here, so nothing is stored, fetched or
            // reported.
            if (StringUtil.isNotEmpty(currentCity) && StringUtil.isNotEmpty(cityNo2)) {
                try {
                    IautoSharedPreferencesBuilder.getInstance().setCityNo(context, currentCity, cityNo2);
                    terminalId = UserSharedPreferencesBuilder.getInstance().getTerminalIds(context);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // 发送网络请求获取最新天气信息
                            response = MainInterfaceService.getWeatherInfo(context, cityNo2);
                            // This path always reports the chosen city, with no user-type check,
                            // unlike refreshUIByCityName.
                            simpleResponse = MainInterfaceService.setCurrentCity(context, currentCity, cityNo2, terminalId[0]);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }

                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    

    /**
     * 根据城市编号获取本地缓存天气信息
     *
     * @param cityNo
     */
    public static void getLocalWeatherInfo(Context context, String cityNo) {
        try {
            String weatherInfoStr = IautoSharedPreferencesBuilder.getInstance().getWeatherInfo(context, cityNo);
            // The response is replaced before parsing, so the posted message shows whatever the
            // stored text yields.
            response = new WeatherInfoResponse();
            response.setResponseResult(weatherInfoStr);
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 读取随应用发布的城市编号数据（res/raw/weather_city.json）
     *
     * @param context
     * @return 城市编号缓存
     */
    public static String getCityJson(Context context) {
        try {
            // Any read failure makes this return "", which getCityNo treats as having no cities,
            // so the city number comes back as "".
            return IOUtil.readIt(context.getResources().openRawResource(R.raw.weather_city), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
