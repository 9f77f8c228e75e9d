/*
 * Lets the user pick the city used for weather, either from a grid of hot cities or from a
 * province list that opens a dialog of that province's cities. The grid is filled from two
 * string-array resources. The province list and its city map are fetched on a background task, and
 * the list only gets an adapter when provinces came back. Both paths return the city name and
 * number to the caller with result code 2, store the city name in shared preferences and write an
 * operation-log record.
 */
package com.ym.ecpark.obd.tryactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.MainInterfaceUtil;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.model.WeatherCity;
import com.ym.ecpark.obd.adapter.CitySetGridViewAdapter;
import com.ym.ecpark.obd.adapter.CitySetListAdapter;
import com.ym.ecpark.obd.adapter.ProvinceSetAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.response.WeatherCityResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.List;
import java.util.Map;

public class CitySetActivity extends BaseActivity {
	/**
	 * Parallel to hotCityNos: the same grid position gives a city's name and its number, so both
	 * arrays must keep the same order and length.
	 */
	private String[] hotCityNames;
	private String[] hotCityNos;
    private Button backBtn;//头部返回按钮控件
    private TextView titleTV;//头部标题控件
    private GridView hotCityGV;
    private ListView provincesLV;
    /**
     * Cities of the province whose dialog is open; the dialog's click handler reads the chosen
     * city from it by index.
     */
    private List<WeatherCity> provinces; //用于存储列表里的城市
    /**
     * Maps a province name to its cities; stays null until the background load finishes.
     */
    private Map<String,List<WeatherCity>> cityNames;
    private List<String> provinceNames; //用于存储列表里的城市所在的省份
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_set);
		// Loaded before getInit because the grid adapter and its click handler index into these
		// arrays.
		hotCityNames = getResources().getStringArray(R.array.hot_city_names);
		hotCityNos = getResources().getStringArray(R.array.hot_city_nos);
		getInit();
	}
    //初始化方法
    private void getInit(){
    	 	//头部返回按钮处理事件
    	    backBtn = (Button)findViewById(R.id.backBtn);
    	    backBtn.setOnClickListener(new Button.OnClickListener()
    	    {
    	        public void onClick(View v) {
    	        	CitySetActivity.this.finish();
    	        	//写操作日志 
    	    		OperateLogUtils.writeRecord(CitySetActivity.this, "CS001TY");
    	        }
    	    });
    	    //获得并设置本页面的标题
    	    String titleName=  getApplication().getString(R.string.city_set_title_name);
    	    titleTV = (TextView)findViewById(R.id.titleTv);
    	    titleTV.setText(titleName);
    	    
    	    hotCityGV=(GridView) findViewById(R.id.city_set_hot_city_gridview);
    	    hotCityGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
		             Intent intent= new Intent( );//创建intent
		             intent.putExtra("cityName", hotCityNames[position]);//存放返回参数city
		             intent.putExtra("cityNo", hotCityNos[position]);//存放返回参数cityNo
	                 intent.setClass(CitySetActivity.this, MainActivity.class);//回跳到相应的页面
	                 // Result code 2 carries the chosen city back; the caller reads the cityName
	                 // and cityNo extras.
	                 CitySetActivity.this.setResult(2, intent); //返回主界面
	                 CitySetActivity.this.finish();
			         Toast.makeText(CitySetActivity.this,"设置成功", Toast.LENGTH_SHORT).show();
					 // Writes the log record that belongs to this grid position.
					 getHotCityNo(position);
			         //用户自己选择的城市名称
			         TextView cityNameText=(TextView) view.findViewById(R.id.city_name_text);
				     // The stored name is read from the tapped cell's text view rather than from
				     // hotCityNames.
				     IautoSharedPreferencesBuilder.getInstance().setCityName(CitySetActivity.this,cityNameText.getText()+"");
				}
	
	
    	    });
    	    provincesLV=(ListView) findViewById(R.id.city_set_city_lv);
    	    provincesLV.setDivider(getResources().getDrawable(R.drawable.bg_city_set_listview_divider));
    	    provincesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The list only receives an adapter once provinceNames is non-empty, so
					// position indexes a loaded province.
					String cityName=provinceNames.get(position);
					if (cityNames!=null&&cityNames.size()>0) {
					// The tapped province's name is the key into cityNames; the result is kept in
					// provinces for the dialog handler below.
					provinces=cityNames.get(cityName);
					CitySetListAdapter cityAdapter=new CitySetListAdapter(CitySetActivity.this, provinces);
				     AlertDialog.Builder builder = new AlertDialog.Builder(CitySetActivity.this);
					 builder.setTitle("选择城市");
					 builder.setAdapter(cityAdapter, new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int which) {
                             // 用这个方法结束
							 dialog.cancel();
						     Intent intent= new Intent( );//创建intent
						     intent.putExtra("cityName", provinces.get(which).getCityName());//存放返回参数city
						     intent.putExtra("cityNo", provinces.get(which).getCityNo());//存放返回参数cityNo
	                         intent.setClass(CitySetActivity.this, MainActivity.class);//回跳到相应的页面
	                         CitySetActivity.this.setResult(2, intent); //返回主界面
	                         CitySetActivity.this.finish();
					         Toast.makeText(CitySetActivity.this,"设置成功", Toast.LENGTH_SHORT).show();
					         //写操作日志 记录设置的城市
			        		 OperateLogUtils.writeRecord(CitySetActivity.this, "CS010TY");
					         //用户自己选择的城市名称
					 		 IautoSharedPreferencesBuilder.getInstance().setCityName(CitySetActivity.this,provinces.get(which).getCityName());
						 }
					});
					builder.show();
					}else {
						Toast.makeText(CitySetActivity.this,"数据请求失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
					}
				}
    	    });
    	 // Runs after all listeners are attached, so the views it fills already respond to clicks.
    	 setInitData();   
    }
    
    private void setInitData(){

    	CitySetGridViewAdapter adapter=new CitySetGridViewAdapter(CitySetActivity.this, hotCityNames);
    	hotCityGV.setAdapter(adapter);
    	
        // The city JSON is fetched off the main thread; adapters are set in onPostExecute, which
        // runs back on the main thread.
        new AsyncTask<String, String, WeatherCityResponse>() {  

			@Override  
			protected WeatherCityResponse doInBackground(String... params) { 
				WeatherCityResponse response=new WeatherCityResponse();
		        try {  
			        response.setResponseResult(MainInterfaceUtil.getCityJson(CitySetActivity.this));
		        }catch (Exception e) {  
			        e.printStackTrace();  
		        }  
		        return response;  
	        }  
			@Override
			protected void onPostExecute(WeatherCityResponse response) {
				provinceNames = response.getAllProvnices();
				cityNames=response.getAllProvinceCityNames();
				if (provinceNames!=null&&provinceNames.size()>0) {
					ProvinceSetAdapter cityAdapter=new ProvinceSetAdapter(CitySetActivity.this, provinceNames);
					provincesLV.setAdapter(cityAdapter);
				}else {
					Toast.makeText(CitySetActivity.this,"数据请求失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
				}
				
			}
        }.execute();  
    
    }
    /**
     * Maps grid positions 0 to 7 to record codes CS002TY through CS009TY, so position 3 logs
     * CS005TY; any other position logs nothing.
     */
    private void getHotCityNo(int position) {
		switch (position) {
		case 0:
			//写操作日志 点击保存的城市
			OperateLogUtils.writeRecord(CitySetActivity.this, "CS002TY");
			break;
		case 1:
			//写操作日志 点击保存的城市
			OperateLogUtils.writeRecord(CitySetActivity.this, "CS003TY");
			break;
		case 2:
			//写操作日志 点击保存的城市
			OperateLogUtils.writeRecord(CitySetActivity.this, "CS004TY");
			break;
		case 3:
			//写操作日志 点击保存的城市
			OperateLogUtils.writeRecord(CitySetActivity.this, "CS005TY");
			break;
		case 4:
			//写操作日志 点击保存的城市
			OperateLogUtils.writeRecord(CitySetActivity.this, "CS006TY");
			break;
		case 5:
			//写操作日志 点击保存的城市
			OperateLogUtils.writeRecord(CitySetActivity.this, "CS007TY");
			break;
		case 6:
			//写操作日志 点击保存的城市
			OperateLogUtils.writeRecord(CitySetActivity.this, "CS008TY");
			break;
		case 7:
			//写操作日志 点击保存的城市
			OperateLogUtils.writeRecord(CitySetActivity.this, "CS009TY");
			break;
		default:
			break;
		}
	}
    
    
}
