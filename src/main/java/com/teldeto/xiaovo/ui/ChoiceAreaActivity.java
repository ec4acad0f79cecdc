/*
 * Lets the user choose a province, then a city, then a district, and passes the chosen names and
 * ids on to the school-picking screen. The handler, which is also given to CityUtils, takes region
 * lists as msg.obj for what values 1 to 3 and swaps them into the adapter. currentLevel decides
 * what a tap on a list row means, while taps on the three tabs change the level and reload that
 * level's list. selectedCity holds the chosen codes that unlock the city and district tabs.
 * addressNames and addressIds collect the comma-joined picks that gotoChoiceSchool hands on.
 */
package com.teldeto.xiaovo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.City;
import com.teldeto.xiaovo.bean.MyRegion;
import com.teldeto.xiaovo.util.CityUtils;
import com.teldeto.xiaovo.util.PxToDp;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区列表
 */
public class ChoiceAreaActivity extends BaseFragmentActivity {
	/**
	 * Values for currentLevel. Both list taps and tab clicks compare against them.
	 */
	static int PROVINCE_LEVEL = 0;
	static int CITY_LEVEL = 1;
	static int DISTRICT_LEVEL = 2;
	int lastLevel;
	/**
	 * Starts at 0, the province level, which matches the province list loaded in initView.
	 */
	int currentLevel;
	/**
	 * Mirrors the adapter's rows, so a tapped position indexes straight into it. The handler
	 * replaces it on each load.
	 */
	List<MyRegion> regions;
	CityAdapter adapter;
	@Bind(R.id.go_back)
	RelativeLayout go_back;
	/**
	 * Chosen province, city and district codes. A null or empty code keeps the city and district
	 * tabs from opening.
	 */
	City selectedCity;
	@Bind(R.id.lv_city)
	ListView lv_city;
	
	CityUtils cityUtils;
	@Bind(R.id.tv_city)
	TextView tv_city;
	@Bind(R.id.tv_not_district)
	TextView tv_not_district;
	
	@Bind(R.id.tv_province)
	TextView tv_province;
	
	String addressNames = ""; // 选择的地址名称
	String addressIds = ""; // 选择的地址id
	
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Cases 1 and 2 just show the new list. In case 3, when the first region is named 完成,
			// the screen leaves for the school picker with addressIds instead of showing the list.
			switch (msg.what) {
			case 1:
				regions = (ArrayList<MyRegion>) msg.obj;
				adapter.clear();
				adapter.addAll(regions);
				adapter.refresh();
				break;
			case 2:
				regions = (ArrayList<MyRegion>) msg.obj;
				adapter.clear();
				adapter.addAll(regions);
				adapter.refresh();
				break;
			case 3:
				regions = (ArrayList<MyRegion>) msg.obj;

				if ("完成".equals(regions.get(0).getName())) {
					gotoChoiceSchool(addressIds);
					return;
				}
				adapter.clear();
				adapter.addAll(regions);
				adapter.refresh();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choice_area;
	}

	@Override
	public void initView() {
		super.initView();
		String addressId = getIntent().getStringExtra("addressId");

		selectedCity = new City();

		cityUtils = new CityUtils(ChoiceAreaActivity.this, handler);
		cityUtils.loadProvinces();
		
		// Splits the extra on commas into up to three tab labels, e.g. "A,B" sets only the
		// province and city labels. selectedCity is not filled here, so the city and district tabs
		// stay locked until a province row is tapped.
		if(addressId != null && !"".equals(addressId)){
			String[] strings = addressId.split(",");
			tv_province.setText(strings[0]);
			if(strings.length >= 2){
				tv_city.setText(strings[1]);
			}
			if(strings.length >= 3){
				tv_not_district.setText(strings[2]);
			}
		}
	}

	@Override
	public void initData() {
		super.initData();
		go_back.setOnClickListener(this);
		tv_province.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_not_district.setOnClickListener(this);
		
		// Highlights the province tab to match the starting currentLevel.
		selectProvinceTab();
		initAdapter();
	}

	private void initAdapter() {
		regions = new ArrayList<MyRegion>();
		adapter = new CityAdapter(ChoiceAreaActivity.this);
		lv_city.setAdapter(adapter);

		lv_city.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
				try {
					// Any exception while handling a tap is printed, and the tap otherwise has no
					// further effect.
					if(currentLevel==PROVINCE_LEVEL){
						String updateProvince = regions.get(position).getName();
						// Tapping the province that is already selected does nothing, so the list
						// stays on provinces.
						if (!updateProvince.equals(selectedCity.getProvince())) {
							selectedCity.setProvince(updateProvince);
							tv_province.setText(updateProvince);
							selectedCity.setRegionId(regions.get(position)
									.getId());
							selectedCity.setProvinceCode(regions.get(position)
									.getId());
							// 省份改变后,重置下一级
							selectedCity.setCityCode("");
							selectedCity.setCity("");
							selectedCity.setDistrictCode("");
							tv_city.setText("请选择");
							tv_city.setEnabled(true);
							tv_not_district.setText("");
							tv_not_district.setEnabled(false);
							
							// Restarts both accumulators from the province alone. Later levels
							// append to them.
							addressNames = updateProvince;
							addressIds = regions.get(position).getId();

							// The level is switched here, so the next tap on the incoming list is
							// handled as a city pick.
							currentLevel = CITY_LEVEL;
							cityUtils.loadChildRegions(selectedCity
									.getProvinceCode());
							selectCityTab();
						}
					}else if(currentLevel == CITY_LEVEL){
						String updateCity = regions.get(position).getName();
						if(!updateCity.equals(selectedCity.getCity())){
							tv_city.setText(regions.get(position).getName());
							selectedCity.setCity(updateCity);
							selectedCity.setRegionId(regions.get(position).getId());
							selectedCity.setCityCode(regions.get(position).getId());
							selectedCity.setDistrictCode("");	//下一级reset
							tv_not_district.setText("请选择");
						}
						// Rebuilt from the province on every pick, so picking a city again replaces
						// the earlier one in the string.
						addressNames = selectedCity.getProvince()+","+updateCity;
						addressIds = selectedCity.getProvinceCode();
						// An id of "0" is left out of the ids. For example, province id "11" with
						// city id "0" gives "11", while city id "1101" gives "11,1101".
						if(!"0".equals(regions.get(position).getId())){
							addressIds = addressIds+","+regions.get(position).getId();
						}
						
						// Unlike the province case, the next level loads even when the same city
						// is tapped again.
						cityUtils.loadRegionsOrFinish(selectedCity.getCityCode());
						currentLevel = DISTRICT_LEVEL;
						selectDistrictTab();
						tv_not_district.setEnabled(true);
					}else if(currentLevel == DISTRICT_LEVEL){
						currentLevel = DISTRICT_LEVEL;
						// The 完成 row is still stored as the district, but it is kept out of the
						// names and the tab label.
						selectedCity.setRegionId(regions.get(position).getId());
						selectedCity.setDistrict(regions.get(position).getName());
						selectedCity.setDistrictCode(regions.get(position).getId());
						if(!"完成".equals(regions.get(position).getName())){
							addressNames = addressNames+","+regions.get(position).getName();
							tv_not_district.setText(regions.get(position).getName());
						}
						if(!"0".equals(regions.get(position).getId())){
							addressIds = addressIds+","+regions.get(position).getId();
						}
						// Every district-level tap ends the screen, including a tap on the 完成 row.
						gotoChoiceSchool(addressIds);
					}
					lastLevel = currentLevel;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	/**
	 * Only the active tab gets the highlight color and background, and the other two are reset to
	 * black on transparent. selectCityTab and selectDistrictTab do the same for their own tabs.
	 */
	private void selectProvinceTab(){
		tv_province.setTextColor(getResources().getColor(R.color.main_4abdcc));
		tv_province.setBackgroundResource(R.drawable.detail_tab_selected);
		
		tv_city.setTextColor(Color.BLACK);
		tv_city.setBackgroundColor(Color.TRANSPARENT);
		
		tv_not_district.setTextColor(Color.BLACK);
		tv_not_district.setBackgroundColor(Color.TRANSPARENT);
	}
	
	final void selectCityTab(){
		tv_city.setTextColor(getResources().getColor(R.color.main_4abdcc));
		tv_city.setBackgroundResource(R.drawable.detail_tab_selected);
		
		tv_province.setTextColor(Color.BLACK);
		tv_province.setBackgroundColor(Color.TRANSPARENT);
		
		tv_not_district.setTextColor(Color.BLACK);
		tv_not_district.setBackgroundColor(Color.TRANSPARENT);
	}
	
	final void selectDistrictTab(){
		tv_not_district.setTextColor(getResources().getColor(R.color.main_4abdcc));
		tv_not_district.setBackgroundResource(R.drawable.detail_tab_selected);
		
		tv_province.setTextColor(Color.BLACK);
		tv_province.setBackgroundColor(Color.TRANSPARENT);
		
		tv_city.setTextColor(Color.BLACK);
		tv_city.setBackgroundColor(Color.TRANSPARENT);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		case R.id.tv_province:
			selectProvinceTab();
			currentLevel = PROVINCE_LEVEL;
			// Reloads provinces but keeps selectedCity and the accumulators. A later province tap
			// resets them only if it picks a different province.
			cityUtils.loadProvinces();
			break;
		case R.id.tv_city:
			// The city tab is disabled until a province is chosen; choosing one enables it
			// again.
			if(selectedCity.getProvinceCode() == null || selectedCity.getProvinceCode().equals("")){
				tv_city.setEnabled(false);
				break;
			}
			selectCityTab();
			tv_city.setEnabled(true);
			cityUtils.loadChildRegions(selectedCity.getProvinceCode());
			currentLevel = CITY_LEVEL;
			lastLevel = currentLevel;
			break;
		case R.id.tv_not_district:
			// The district tab needs both a province code and a city code before it opens.
			if(selectedCity.getProvinceCode() == null || selectedCity.getProvinceCode().equals("")){
				tv_not_district.setEnabled(false);
				break;
			}
			if(selectedCity.getCityCode() == null || selectedCity.getCityCode().equals("")){
				tv_not_district.setEnabled(false);
				break;
			}
			selectDistrictTab();
			tv_not_district.setEnabled(true);
			currentLevel = DISTRICT_LEVEL;
			cityUtils.loadRegionsOrFinish(selectedCity.getCityCode());
			lastLevel = currentLevel;
			break;
		default:
			break;
		}
	}

	/**
	 * Sends addressNames under "city" and the given ids under "address_id", then finishes so that
	 * going back skips this screen.
	 */
	final void gotoChoiceSchool(String addressId) {
		Intent intent = new Intent(ChoiceAreaActivity.this,
				ChoiceSchoolActivity.class);
		intent.putExtra("city", addressNames);
		intent.putExtra("address_id", addressId);
		
		startActivity(intent);
		finish();
	}

	/**
	 * getView creates a new TextView for each row, padded 15dp on every side and showing only the
	 * region name.
	 */
	class CityAdapter extends ArrayAdapter<MyRegion> {

		public CityAdapter(Context context) {
			// A resource id of 0 is passed because getView builds every row itself and never
			// inflates a layout.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(ChoiceAreaActivity.this);
			int pad = PxToDp.dpToPx(ChoiceAreaActivity.this, 15f);
			textView.setPadding(pad, pad, pad, pad);
			MyRegion item = getItem(position);
			textView.setText(item.getName());
			textView.setBackgroundColor(Color.WHITE);
			return textView;
		}

		public void refresh() {
			this.notifyDataSetChanged();
		}
	}
	
}
