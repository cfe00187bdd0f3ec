package com.galnorio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnorio.app.Constant;

/**
 * The custom search of the current kind of house: opens the setup screen that matches Constant.house_way ("3"
 * shared rent, "2" sale, else whole rent) and closes.
 */
public class HouseListCustomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Class<?> setup = "3".equals(Constant.house_way) ? HouseCustomJoinRentDetailActivity.class
				: "2".equals(Constant.house_way) ? HouseCustomSaleDetailActivity.class
				: HouseCustomRentDetailActivity.class;
		startActivity(new Intent(this, setup));
		finish();
	}
}
