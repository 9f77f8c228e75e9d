package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.model.WeatherCity;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.service.MainInterfaceService;
import com.ym.ecpark.service.response.SimpleResponse;
import com.ym.ecpark.service.response.WeatherCityResponse;
import com.ym.ecpark.service.response.WeatherInfoResponse;

import java.util.Iterator;
import java.util.List;

public class MainInterfaceUtil {

    public static TextView cityNameTV;

    public static String cityNo2;

    private static WeatherInfoResponse response;

    public static String currentCity;



    /**
     * 根据城市名称和城市缓存数据获取城市编号
     *
     * @param cityJson 城市编号缓存
     * @param district 天气定位城市名称
     * @return 城市编号
     */
    public static String getCityNo(String cityJson, String district) {
        // Stays empty when the cache or district is empty, parsing throws, or no city matches.
        String cityNo = "";
        if (StringUtil.isNotEmpty(cityJson)) {
            WeatherCityResponse weatherCityResponse = new WeatherCityResponse();
            try {
                weatherCityResponse.setResponseResult(cityJson);
                List<WeatherCity> cityList = weatherCityResponse.getAllCity();

                if (cityList != null && StringUtil.isNotEmpty(district)) {
                    for (WeatherCity weatherCity : cityList) {
                        // Matching is by substring, so the first entry whose name occurs anywhere
                        // in district wins and list order decides between overlapping names.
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

    private static String shareCity;
    public static String cityNo;
    private static String[] terminalId;
    private static SimpleResponse simpleResponse;

    /**
     * 根据推荐城市刷新界面信息
     *
     * @param context
     * @param city    天气定位城市
     */
    public static void refreshUIByCityName(final Context context, String city, boolean isCache) {

        if (cityNameTV != null) {
            // Every "市" is removed, so "深圳市" is shown and stored as "深圳".
            currentCity = city.replace("市", "");
            cityNameTV.setText(currentCity);
        }
        // With cached data only the label changes; no lookup, save or request happens.
        if (!isCache) {
            try {
                cityNo = MainInterfaceUtil.getCityNo(MainInterfaceUtil.getCityJson(context), currentCity);
                // Read the stored city before setCityNo overwrites it, so the background thread
                // below still compares against the previous value.
                shareCity = IautoSharedPreferencesBuilder.getInstance().getCityName(context);
                if (!currentCity.equals(shareCity)) {
                    IautoSharedPreferencesBuilder.getInstance().setCityNo(context, currentCity, cityNo);
                }
                terminalId = UserSharedPreferencesBuilder.getInstance().getTerminalIds(context);
                // Network calls run off the main thread; results reach the UI only through the
                // handler message.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // 发送网络请求获取最新天气信息
                        response = MainInterfaceService.getWeatherInfo(context, cityNo);
                        // The server is told about the city only when it changed and the user type
                        // is not "3"; the weather is fetched either way.
                        if (!"3".equals(EcparkApplication.getUserType()) && !currentCity.equals(shareCity)) {
                            // Only the first terminal id is sent.
                            simpleResponse = MainInterfaceService.setCurrentCity(context, currentCity, cityNo, terminalId[0]);
                        }
                        Message msg = new Message();
                        // All three paths send what = 1, so the handler treats cached and fetched
                        // weather alike.
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }

                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据城市编号刷新界面信息
     *
     * @param context
     */

    public static void refreshUIByCityNo(final Context context, final String itntentCityName, final String intentCityNo) {
        String LocalCityName = null;
        try {
            LocalCityName = IautoSharedPreferencesBuilder.getInstance().getCityName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing is saved or requested when the chosen city equals the stored one.
        if (!LocalCityName.equals(itntentCityName)) {
            currentCity = itntentCityName;
            cityNo2 = intentCityNo;
            // Both name and number are needed before saving or requesting.
            if (StringUtil.isNotEmpty(currentCity) && StringUtil.isNotEmpty(cityNo2)) {
                try {
                    IautoSharedPreferencesBuilder.getInstance().setCityNo(context, currentCity, cityNo2);
                    terminalId = UserSharedPreferencesBuilder.getInstance().getTerminalIds(context);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // 发送网络请求获取最新天气信息
                            response = MainInterfaceService.getWeatherInfo(context, cityNo2);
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
            // Cached weather replaces the shared response before the same refresh message is sent.
            response = new WeatherInfoResponse();
            response.setResponseResult(weatherInfoStr);
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
