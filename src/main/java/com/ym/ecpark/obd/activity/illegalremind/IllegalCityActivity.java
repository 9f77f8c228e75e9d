/*
 * Lets the user pick a city for violation reminders and hands the chosen city back to the page
 * that opened this one. On creation a background task loads province and city data, taking it from
 * the shared-preference cache when present and otherwise asking the service to fetch it. It then
 * lists the province names. Tapping a province opens a single-choice dialog of its cities. Picking
 * one returns that city as the "city" extra with result code 1 and closes the page. provinceList
 * is filled by the loader and read by the click handler, and list positions index straight into
 * it.
 */
package com.ym.ecpark.obd.activity.illegalremind;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.model.IllegalCity;
import com.ym.ecpark.model.IllegalProvince;
import com.ym.ecpark.obd.adapter.ProvinceSetAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.IllegalRemindService;
import com.ym.ecpark.service.response.IllegalRemindResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 违章城市选择页面
 */
public class IllegalCityActivity extends BaseActivity{
    //当前省市
    private List<IllegalProvince> provinceList;
    //城市ListView
    private ListView cityLv;
    //返回按钮
    private Button backBtn;
    //页面标题
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegal_city_layout);

        getInit();
    }

    /**
     * 获取组件、初始化
     *
     */
    private void getInit(){
        //获取并初始化头部
        getheadInit();
        //获取Listview控件
        cityLv = (ListView)findViewById(R.id.cityLv);
        //城市列表点击选择事件
        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
           @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
               // provinceList is set in onPostExecute, and the adapter is attached only when that
               // list is non-empty, so a click always finds data. The adapter gets the names in
               // provinceList order, so position indexes this list directly.
               final IllegalProvince  province = provinceList.get(position);
                String [] citys = new String[province.getCitys().size()];
                for (int i = 0; i< province.getCitys().size() ; i++){
                    IllegalCity city = province.getCitys().get(i);
                    // Each label has the form "name(suffix)", and labels keep the order of
                    // getCitys(), which the dialog index relies on.
                    citys[i] = city.getCityName() + "(" + city.getPlateSuffix() + ")";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(IllegalCityActivity.this);
                // Item 0 starts checked, and the dialog has no confirm button, so tapping an item
                // commits the choice at once.
                builder.setSingleChoiceItems(citys,0,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        Intent intent = new Intent();
                        intent.setClass(IllegalCityActivity.this,IllegalCarInfoActivity.class);
                        // which indexes the same getCitys() order used to build the labels. The
                        // Serializable cast succeeds only if the IllegalCity object implements
                        // Serializable at runtime.
                        intent.putExtra("city",(Serializable) province.getCitys().get(which));
                        // Result code 1 goes with the intent holding the city. Leaving through the
                        // back button sets no result, so the caller then gets the platform's
                        // default cancelled result.
                        setResult(1,intent);
                        finish();
                    }
                });
               builder.show();
           }
        });

        initData();

    }

    /***
     * 获取城市数据
     *
     */
    private void initData(){
        new AsyncTask<String, String, IllegalRemindResponse>() {
            //加载框
            private Dialog dialog = null;
            @Override
            protected void onPreExecute() {
                String message = IllegalCityActivity.this.getApplication().getString(R.string.comm_alert_request_info);
                //显示加载框
                dialog = LoadingDialog.createDialog(IllegalCityActivity.this, message);
            }

            @Override
            protected IllegalRemindResponse doInBackground(String... params) {
                //首先判断是否有缓存
                String result = IautoSharedPreferencesBuilder.getInstance().getIllegalCityData(IllegalCityActivity.this);
                IllegalRemindResponse response = null;
                // A non-empty cached string is parsed without any network call. A parse failure
                // still yields a non-null response.
                if(result != null && !"".equals(result)){
                    response = new IllegalRemindResponse();
                    try{
                        response.setCityResponseResult(result);
                    }catch (Exception e){
                        //解析失败时返回无省份数据的响应
                    }
                }else{
                    //请求服务端拿数据
                    boolean isSuccess = IllegalRemindService.illegalCityData(IllegalCityActivity.this);
                    // After a successful fetch the data is read back from the same preference, so
                    // both paths parse the same source.
                    if(isSuccess){
                        String cityData = IautoSharedPreferencesBuilder.getInstance().getIllegalCityData(IllegalCityActivity.this);
                        response = new IllegalRemindResponse();
                        try{
                            response.setCityResponseResult(cityData);
                        }catch (Exception e){
                            //解析失败时返回无省份数据的响应
                        }
                    }
                }
                // This is null only when there is no cache and the fetch reports failure.
                // onPostExecute then shows the shared ExceptionRemind.msg text.
                return response;
            }

            @Override
            protected void onPostExecute(IllegalRemindResponse response) {
                //关闭加载框
                dialog.dismiss();
                if(response != null){
                    provinceList = response.getProvinceList();
                    // A null or empty province list leaves the ListView without an adapter, and no
                    // message is shown.
                    if(provinceList != null && provinceList.size() > 0){
                        List<String> prNames = new ArrayList<>();
                        for(IllegalProvince province: provinceList){
                            prNames.add(province.getProvinceName());
                        }
                        ProvinceSetAdapter cityAdapter = new ProvinceSetAdapter(IllegalCityActivity.this,prNames);
                        cityLv.setAdapter(cityAdapter);
                    }
                }else{
                    showRemind(IllegalCityActivity.this, ExceptionRemind.msg);
                }
            }
        }.execute();
    }


    /**
     * 设置头部
     *
     */
    private void getheadInit(){
        //返回按钮
        backBtn = (Button)findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //页面标题
        String classname =  getApplication().getString(R.string.illegal_remind_car_city_title);
        titleTv = (TextView)findViewById(R.id.titleTv);
        titleTv.setText(classname);
    }

}
