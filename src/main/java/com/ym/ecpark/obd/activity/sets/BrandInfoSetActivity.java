/*
 * Shows the brand-picking page: the layout is bound once in onCreate, five fixed shortcut buttons
 * each open CarTypeSetActivity with a hard-coded brandId, and a background request fills the list.
 * The loaded brands are grouped by first letter in getBrandList, the letters are put in A–Z order,
 * and both go to BrandInfoSetAdapter together with isActivation and entranceMarker. Those two
 * flags come from the launching intent and are passed on unchanged to the next page.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.model.CarBrand;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.adapter.BrandInfoSetAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.service.response.CarBrandResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌设置页
 */
public class BrandInfoSetActivity extends BaseActivity {

	/**
	 * Read from the intent; false, which is also the default when the extra is absent, hides the
	 * on-screen back button.
	 */
	private boolean isShowBackBtn;
	private Button backBtn;
	private TextView titleTv;
	private ImageView secoundImg;
	private ListView listView;
	private ImageButton hot1ImgBtn;
	private ImageButton hot2ImgBtn;
	private ImageButton hot3ImgBtn;
	private ImageButton hot4ImgBtn;
	private ImageButton hot5ImgBtn;
	private int entranceMarker;
	/**
	 * Assigned from the intent only near the end of getInit; the shortcut listeners read this
	 * field when clicked, not when created, so they still forward the intent value.
	 */
	private boolean isActivation=false;//true激活  false设置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sets_brand_info_set);
		isShowBackBtn = getIntent().getBooleanExtra("isShowBackBtn", false);
		entranceMarker = getIntent().getIntExtra("entranceMarker", 0);
		// getInit needs isShowBackBtn already read, because it decides the back button's
		// visibility from it.
		getInit();
	}

	private void getInit() {

		backBtn = (Button) findViewById(R.id.backBtn);

		if (isShowBackBtn) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

		} else {
			backBtn.setVisibility(View.GONE);
		}

		String classname = this.getApplication().getString(
				R.string.sets_brand_title_name);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(classname);
		secoundImg = (ImageView) findViewById(R.id.secound_img_01);
		if (EcparkApplication.isFirstLogin) {
			secoundImg.setBackgroundResource(R.drawable.img_brand_secound);
		}
		listView = (ListView) findViewById(R.id.listView1);
		listView.setDivider(null);
		
		// Each shortcut differs only in the brandId long it puts into the intent; finish() after
		// startActivity removes this page from the back stack.
		hot1ImgBtn = (ImageButton) findViewById(R.id.hot1ImgBtn);
		hot1ImgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("brandId", 8L);
				intent.putExtra("isActivation", isActivation);
				intent.putExtra("entranceMarker", entranceMarker);
				intent.setClass(BrandInfoSetActivity.this,
						CarTypeSetActivity.class);
				startActivity(intent);
				finish();
			}
		});

		hot2ImgBtn = (ImageButton) findViewById(R.id.hot2ImgBtn);
		hot2ImgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("brandId", 121L);
				intent.putExtra("isActivation", isActivation);
				intent.putExtra("entranceMarker", entranceMarker);
				intent.setClass(BrandInfoSetActivity.this,
						CarTypeSetActivity.class);
				startActivity(intent);
				finish();
			}
		});

		hot3ImgBtn = (ImageButton) findViewById(R.id.hot3ImgBtn);
		hot3ImgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("brandId", 27L);
				intent.putExtra("isActivation", isActivation);
				intent.putExtra("entranceMarker", entranceMarker);
				intent.setClass(BrandInfoSetActivity.this,
						CarTypeSetActivity.class);
				startActivity(intent);
				finish();
			}
		});

		hot4ImgBtn = (ImageButton) findViewById(R.id.hot4ImgBtn);
		hot4ImgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("brandId", 78L);
				intent.putExtra("isActivation", isActivation);
				intent.putExtra("entranceMarker", entranceMarker);
				intent.setClass(BrandInfoSetActivity.this,
						CarTypeSetActivity.class);
				startActivity(intent);
				finish();
			}
		});

		hot5ImgBtn = (ImageButton) findViewById(R.id.hot5ImgBtn);
		hot5ImgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("brandId", 37L);
				intent.putExtra("isActivation", isActivation);
				intent.putExtra("entranceMarker", entranceMarker);
				intent.setClass(BrandInfoSetActivity.this,
						CarTypeSetActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// Read after the listeners are attached but before the load starts, so the adapter built
		// in onPostExecute gets the intent value.
		isActivation = getIntent().getBooleanExtra("isActivation", false);
		// 初始化加载品牌列表
		setInitData();
	}

	/**
	 * chars holds the map's letter keys in HashMap order, cityMaps the grouped brands, and citys
	 * the same letters sorted A–Z; all three are replaced on each non-empty load.
	 */
	private String[] chars;
	private Map<String, List<CarBrand>> cityMaps;
	private List<String> citys;

	//分组
	public Map<String, List<CarBrand>> getBrandList(List<CarBrand> carBrandList) {
		// Groups brands by getBrandFirstLetter and keeps the input order inside each group; e.g.
		// [b1(A), b2(B), b3(A)] gives {A:[b1, b3], B:[b2]}. An empty input yields an empty map.
		Map<String, List<CarBrand>> mapBrands = new HashMap<String, List<CarBrand>>();
		for (CarBrand carBrand : carBrandList) {
			if (mapBrands.containsKey(carBrand.getBrandFirstLetter())) {
				mapBrands.get(carBrand.getBrandFirstLetter()).add(carBrand);
			} else {
				List<CarBrand> list = new ArrayList<CarBrand>();
				list.add(carBrand);
				mapBrands.put(carBrand.getBrandFirstLetter(), list);
			}
		}
		return mapBrands;
	}

	// 初始化加载品牌列表
	private void setInitData() {

		AsyncTask<String, String, CarBrandResponse> async = new AsyncTask<String, String, CarBrandResponse>() {

			String message = BrandInfoSetActivity.this.getResources()
					.getString(R.string.comm_alert_request_info);

			// Built on the UI thread together with the task object, and dismissed first in
			// onPostExecute whatever the outcome.
			Dialog dialog = LoadingDialog.createDialog(
					BrandInfoSetActivity.this, message);

			@Override
			protected CarBrandResponse doInBackground(String... params) {
				// The service is asked with an empty id and type "1"; execute() passes no params,
				// so params is unused.
				String type = "1";
				CarBrandResponse response = SetUpService.getCarInfo(
						BrandInfoSetActivity.this, "", type);
				return response;
			}

			@Override
			protected void onPostExecute(CarBrandResponse response) {

				LoadingDialog.dismissDialog(dialog);

				if (response != null) {

					List<CarBrand> carBrands = response.getCarBrands();

					// A missing or empty brand list leaves the list without an adapter and shows
					// no message; only a null response triggers showWarmRemind.
					if (carBrands != null && carBrands.size() > 0) {

						cityMaps = getBrandList(carBrands);

						if (cityMaps != null && cityMaps.size() > 0) {

							chars = new String[cityMaps.size()];
							cityMaps.keySet().toArray(chars);

						}

						// Walking the fixed A–Z array and keeping matching keys sorts the letters
						// and drops any key outside A–Z; e.g. keys {"C","A","#"} become ["A","C"].
						String[] firstChar = { "A", "B", "C", "D", "E", "F",
								"G", "H", "I", "J", "K", "L", "M", "N", "O",
								"P", "Q", "R", "S", "T", "U", "V", "W", "X",
								"Y", "Z" };

						citys = new ArrayList<String>();

						for (String string : firstChar) {

							for (String ch : chars) {

								if (string.equals(ch)) {

									citys.add(ch);
								}
							}

						}

						// The adapter receives the whole map but only the sorted letters, plus
						// both intent flags.
						BrandInfoSetAdapter adapter = new BrandInfoSetAdapter(
								BrandInfoSetActivity.this, cityMaps, citys,
								isActivation, entranceMarker);
						listView.setAdapter(adapter);
						listView.setOnScrollListener(new AbsListView.OnScrollListener() {
							// firstVisibleItem是当前第一个可见item的position
							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem,
									int visibleItemCount, int totalItemCount) {

							}

							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {

							}
						});
						
					}
				} else {
					showWarmRemind(BrandInfoSetActivity.this);
				}
			}
		};
		async.execute();
	}
	
}
