/*
 * Parses a weather reply whose weatherinfo object holds city details, a set of index strings and
 * per-day values keyed by a day-number suffix. setResponseResult copies the city and index fields,
 * then calls getDailyWeather for days 1 to 6; each day takes its date and weekday from the
 * device's current date plus n-1 days, and its day icon from getWeatherDayImageId.
 * setErrorResponseResult stores whatever JsonResponseUtil builds from an error body. A reply
 * without weatherinfo leaves all fields unchanged.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.JsonResponseUtil;
import com.ym.ecpark.model.ErrorResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

/**
 * 查询到的天气信息
 */
public class WeatherInfoResponse extends BaseResponse {

	/**
	 * Read with optLong from "cityid", so a missing or non-numeric id becomes 0 rather than null.
	 */
	private Long cityId;
	private String cityName;
	private String cityEnName;
	/**
	 * From "fchh" via optInt; 0 when absent.
	 */
	private Integer fchh;
	private String index;	
	/**
	 * Key names differ from field names: this comes from "index_d", index48 and indexDest48 from
	 * "index48" and "index48_d", and indexUv48 from "index48_uv".
	 */
	private String indexDest;	
	private String index48;	
	private String indexDest48;	
	private String indexUv;	
	private String indexUv48;	
	private String indexXc;	
	private String indexTr;	
	private String indexCo;	
	private String indexCl;	
	private String indexLs;
	private String indexAg;
	/**
	 * Day n of the forecast, with n = 1 being today; each is rebuilt by getDailyWeather on every
	 * parse that finds weatherinfo.
	 */
	private DailyWeather dailyWeather1;
	private DailyWeather dailyWeather2;
	private DailyWeather dailyWeather3;
	private DailyWeather dailyWeather4;
	private DailyWeather dailyWeather5;
	private DailyWeather dailyWeather6;
	
	/**
	 * 错误响应
	 */
	private ErrorResponse errorResponse;
	
	/**
	 * Shared by every getFormatDate call; formats in the default time zone.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");	
	/**
	 * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus 1 (SUNDAY is 1, SATURDAY is 7).
	 */
	private String[] weekNames = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityEnName() {
		return cityEnName;
	}

	public void setCityEnName(String cityEnName) {
		this.cityEnName = cityEnName;
	}

	public Integer getFchh() {
		return fchh;
	}

	public void setFchh(Integer fchh) {
		this.fchh = fchh;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getIndexDest() {
		return indexDest;
	}

	public void setIndexDest(String indexDest) {
		this.indexDest = indexDest;
	}

	public String getIndex48() {
		return index48;
	}

	public void setIndex48(String index48) {
		this.index48 = index48;
	}

	public String getIndexDest48() {
		return indexDest48;
	}

	public void setIndexDest48(String indexDest48) {
		this.indexDest48 = indexDest48;
	}

	public String getIndexUv() {
		return indexUv;
	}

	public void setIndexUv(String indexUv) {
		this.indexUv = indexUv;
	}

	public String getIndexUv48() {
		return indexUv48;
	}

	public void setIndexUv48(String indexUv48) {
		this.indexUv48 = indexUv48;
	}

	public String getIndexXc() {
		return indexXc;
	}

	public void setIndexXc(String indexXc) {
		this.indexXc = indexXc;
	}

	public String getIndexTr() {
		return indexTr;
	}

	public void setIndexTr(String indexTr) {
		this.indexTr = indexTr;
	}

	public String getIndexCo() {
		return indexCo;
	}

	public void setIndexCo(String indexCo) {
		this.indexCo = indexCo;
	}

	public String getIndexCl() {
		return indexCl;
	}

	public void setIndexCl(String indexCl) {
		this.indexCl = indexCl;
	}

	public String getIndexLs() {
		return indexLs;
	}

	public void setIndexLs(String indexLs) {
		this.indexLs = indexLs;
	}

	public String getIndexAg() {
		return indexAg;
	}

	public void setIndexAg(String indexAg) {
		this.indexAg = indexAg;
	}

	public DailyWeather getDailyWeather1() {
		return dailyWeather1;
	}

	public void setDailyWeather1(DailyWeather dailyWeather1) {
		this.dailyWeather1 = dailyWeather1;
	}

	public DailyWeather getDailyWeather2() {
		return dailyWeather2;
	}

	public void setDailyWeather2(DailyWeather dailyWeather2) {
		this.dailyWeather2 = dailyWeather2;
	}

	public DailyWeather getDailyWeather3() {
		return dailyWeather3;
	}

	public void setDailyWeather3(DailyWeather dailyWeather3) {
		this.dailyWeather3 = dailyWeather3;
	}

	public DailyWeather getDailyWeather4() {
		return dailyWeather4;
	}

	public void setDailyWeather4(DailyWeather dailyWeather4) {
		this.dailyWeather4 = dailyWeather4;
	}

	public DailyWeather getDailyWeather5() {
		return dailyWeather5;
	}

	public void setDailyWeather5(DailyWeather dailyWeather5) {
		this.dailyWeather5 = dailyWeather5;
	}

	public DailyWeather getDailyWeather6() {
		return dailyWeather6;
	}

	public void setDailyWeather6(DailyWeather dailyWeather6) {
		this.dailyWeather6 = dailyWeather6;
	}
	
	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}
	
	
	@Override
	public void setResponseResult(String result) throws Exception {		

		// Unlike the other responses there is no emptiness check, so null or malformed text throws
		// out of this method.
		JSONObject jsonObject = new JSONObject(result); 
		// isNull is true both when the key is missing and when it holds JSON null.
		if(!jsonObject.isNull("weatherinfo")){
			// The index fields below are copied as text with optString, giving "" when a key is
			// absent.
			JSONObject weatherinfoObject = jsonObject.optJSONObject("weatherinfo");		
			this.setCityName(weatherinfoObject.optString("city"));
			this.setCityEnName(weatherinfoObject.optString("city_en"));
			this.setCityId(weatherinfoObject.optLong("cityid"));	
			this.setFchh(weatherinfoObject.optInt("fchh"));	
			
			this.setIndex(weatherinfoObject.optString("index"));
			this.setIndexDest(weatherinfoObject.optString("index_d"));
			this.setIndex48(weatherinfoObject.optString("index48"));
			this.setIndexDest48(weatherinfoObject.optString("index48_d"));
			this.setIndexUv(weatherinfoObject.optString("index_uv"));
			this.setIndexUv48(weatherinfoObject.optString("index48_uv"));
			this.setIndexXc(weatherinfoObject.optString("index_xc"));
			this.setIndexTr(weatherinfoObject.optString("index_tr"));
			this.setIndexCo(weatherinfoObject.optString("index_co"));
			this.setIndexCl(weatherinfoObject.optString("index_cl"));
			this.setIndexLs(weatherinfoObject.optString("index_ls"));
			this.setIndexAg(weatherinfoObject.optString("index_ag"));
			
			// A single base Date for all six days keeps them consecutive even if the clock passes
			// midnight during parsing.
			Date date = new Date();
			this.setDailyWeather1(getDailyWeather(date, 1, weatherinfoObject));
			this.setDailyWeather2(getDailyWeather(date, 2, weatherinfoObject));
			this.setDailyWeather3(getDailyWeather(date, 3, weatherinfoObject));
			this.setDailyWeather4(getDailyWeather(date, 4, weatherinfoObject));
			this.setDailyWeather5(getDailyWeather(date, 5, weatherinfoObject));
			this.setDailyWeather6(getDailyWeather(date, 6, weatherinfoObject));
		}

	}
	
	/**
	 * For n = 3 it reads img3, img_title3, img_title9 for the night, temp3, tempF3, weather3,
	 * wind3, fl3 and st3; the night title index is n + 6, so day 6 uses img_title12. nightImgId is
	 * never set here and stays 0.
	 */
	private DailyWeather getDailyWeather(Date date,int n,  JSONObject weatherinfoObject) {
		DailyWeather dailyWeather = new DailyWeather();
		dailyWeather.setDate(getFormatDate(date, n));
		dailyWeather.setWeek(getWeekOfDate(date, n));
		// optInt gives 0 for a missing imgN, which maps to the d00 image, not the d01 fallback.
		dailyWeather.setDayImgId(this.getWeatherDayImageId(weatherinfoObject.optInt("img" + n))); 	
		dailyWeather.setDayImgTitle(weatherinfoObject.optInt("img_title" + n));
		dailyWeather.setNightImgTitle(weatherinfoObject.optInt("img_title" + (n+6)));
		dailyWeather.setTemperature(weatherinfoObject.optString("temp" + n));
		dailyWeather.setFahrenheit(weatherinfoObject.optString("tempF" + n));
		
		dailyWeather.setWeather(weatherinfoObject.optString("weather" + n));											
		dailyWeather.setWind(weatherinfoObject.optString("wind" + n));
		dailyWeather.setWindForce(weatherinfoObject.optString("fl" + n));
		dailyWeather.setSt(weatherinfoObject.optInt("st" + n));
		
		return dailyWeather;
	}
	
	/**
	 * Codes 0 to 20 and 29 to 31 map to the drawable with the same number, 21 to 28 reuse earlier
	 * images, and anything else, such as -1 or 32, keeps the d01 default.
	 */
	private int getWeatherDayImageId(int index) {
		int imgId = R.drawable.travel_weather_d01; //接口中若没有检测到0-31号天气，按1处理
		
		switch (index) {
		case 0:
			imgId = R.drawable.travel_weather_d00;
			break;
		case 1:
			imgId = R.drawable.travel_weather_d01;
			break;
		case 2:
			imgId = R.drawable.travel_weather_d02;
			break;
		case 3:
			imgId = R.drawable.travel_weather_d03;
			break;
		case 4:
			imgId = R.drawable.travel_weather_d04;
			break;
		case 5:
			imgId = R.drawable.travel_weather_d05;
			break;
		case 6:
			imgId = R.drawable.travel_weather_d06;
			break;
		case 7:
			imgId = R.drawable.travel_weather_d07;
			break;
		case 8:
			imgId = R.drawable.travel_weather_d08;
			break;
		case 9:
			imgId = R.drawable.travel_weather_d09;
			break;
		case 10:
			imgId = R.drawable.travel_weather_d10;
			break;
		case 11:
			imgId = R.drawable.travel_weather_d11;
			break;
		case 12:
			imgId = R.drawable.travel_weather_d12;
			break;
		case 13:
			imgId = R.drawable.travel_weather_d13;
			break;
		case 14:
			imgId = R.drawable.travel_weather_d14;
			break;
		case 15:
			imgId = R.drawable.travel_weather_d15;
			break;
		case 16:
			imgId = R.drawable.travel_weather_d16;
			break;
		case 17:
			imgId = R.drawable.travel_weather_d17;
			break;
		case 18:
			imgId = R.drawable.travel_weather_d18;
			break;
		case 19:
			imgId = R.drawable.travel_weather_d19;
			break;
		case 20:
			imgId = R.drawable.travel_weather_d20;
			break;
		// Codes 21 to 28 map in order to d08, d09, d10, d11, d12, d15, d16 and d17.
		case 21:
			imgId = R.drawable.travel_weather_d08; 
			break;
		case 22:
			imgId = R.drawable.travel_weather_d09; 
			break;
		case 23:
			imgId = R.drawable.travel_weather_d10; 
			break;
		case 24:
			imgId = R.drawable.travel_weather_d11; 
			break;
		case 25:
			imgId = R.drawable.travel_weather_d12; 
			break;
		case 26:
			imgId = R.drawable.travel_weather_d15; 
			break;
		case 27:
			imgId = R.drawable.travel_weather_d16; 
			break;
		case 28:
			imgId = R.drawable.travel_weather_d17; 
			break;
		case 29:
			imgId = R.drawable.travel_weather_d29;
			break;
		case 30:
			imgId = R.drawable.travel_weather_d30;
			break;
		case 31:
			imgId = R.drawable.travel_weather_d31;
			break;
		}
		
		return imgId;
	}
	
	/**
	 * n = 1 gives the base date itself; Calendar.add carries across month and year ends, so from
	 * the last day of a month n = 2 yields the first day of the next.
	 */
	private String getFormatDate(Date date,int n) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, n-1);
			
		return format.format(calendar.getTime());   
	}
	
	/**
	 * Applies the same n-1 day offset as getFormatDate, so each weekday name matches its date
	 * string.
	 */
	private String getWeekOfDate(Date date,int n) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, n-1);
		
		// DAY_OF_WEEK runs 1 to 7, so w is 0 to 6; e.g. a Saturday gives 7 - 1 = 6 and the name at
		// index 6.
		int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekNames[w];
	}
	
	
	/**
	 * The error body goes to JsonResponseUtil and its result replaces errorResponse.
	 */
	@Override
	public void setErrorResponseResult(String result) throws Exception {
		setErrorResponse(JsonResponseUtil.setErrorResponseResult(result));
	}
	
	
	/**
	 * Non-static inner class, so each instance holds a reference to the WeatherInfoResponse that
	 * built it; in this code getDailyWeather fills every field except nightImgId.
	 */
	public class DailyWeather {
		private String week;
		private String date;
		
		/**
		 * From tempN, with fahrenheit from tempFN; both are kept as the reply's text.
		 */
		private String temperature;
		private String fahrenheit;
		private String weather;
		
		private int dayImgId;
		private int nightImgId;		
		/**
		 * Raw codes from img_titleN and img_title(N+6); unlike dayImgId they are not mapped to
		 * drawables.
		 */
		private int dayImgTitle;		
		private int nightImgTitle;
		
		private String wind;
		/**
		 * From flN, while wind comes from windN; st is read with optInt from stN.
		 */
		private String windForce;
		private int st;
		
		public String getWeek() {
			return week;
		}
		public void setWeek(String week) {
			this.week = week;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public String getTemperature() {
			return temperature;
		}
		public void setTemperature(String temperature) {
			this.temperature = temperature;
		}
		public String getFahrenheit() {
			return fahrenheit;
		}
		public void setFahrenheit(String fahrenheit) {
			this.fahrenheit = fahrenheit;
		}
		public String getWeather() {
			return weather;
		}
		public void setWeather(String weather) {
			this.weather = weather;
		}
		public int getDayImgId() {
			return dayImgId;
		}
		public void setDayImgId(int dayImgId) {
			this.dayImgId = dayImgId;
		}
		public int getNightImgId() {
			return nightImgId;
		}
		public void setNightImgId(int nightImgId) {
			this.nightImgId = nightImgId;
		}		
		public int getDayImgTitle() {
			return dayImgTitle;
		}
		public void setDayImgTitle(int dayImgTitle) {
			this.dayImgTitle = dayImgTitle;
		}
		public int getNightImgTitle() {
			return nightImgTitle;
		}
		public void setNightImgTitle(int nightImgTitle) {
			this.nightImgTitle = nightImgTitle;
		}
		public String getWind() {
			return wind;
		}
		public void setWind(String wind) {
			this.wind = wind;
		}
		public String getWindForce() {
			return windForce;
		}
		public void setWindForce(String windForce) {
			this.windForce = windForce;
		}
		public int getSt() {
			return st;
		}
		public void setSt(int st) {
			this.st = st;
		}
	}
}
