/*
 * Shows a list of advisers, passed in by the caller, as swipeable pages. The list and a
 * transaction id come from the intent extras and go to ChooseAdviserAdapter together with this
 * activity. The pager is resized to a fixed share of the screen, and the page-change callbacks and
 * onFinish add no behaviour of their own.
 */
package com.galnorio.app.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.widget.RelativeLayout;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.adapter.ChooseAdviserAdapter;
import com.galnorio.app.bean.GuWenDetail;

import java.util.ArrayList;

public class ChooseAdviserActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager vp;
    private ChooseAdviserAdapter adapter;
    ArrayList<GuWenDetail> list;
    private String jiaoy_id;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_chooseadviser);
    }

    @Override
    protected void initView() {
        vp = (ViewPager) findViewById(R.id.vp);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // The pager takes four fifths of the width and seven tenths of the height, using integer
        // division. On a 1080 by 1920 display that is 864 by 1344 pixels.
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(width*4/5, height*7/10);
        vp.setLayoutParams(params);

    }

    @Override
    protected void setListener() {
        vp.setOnPageChangeListener(this);
    }

    @Override
    protected void processLogic() {
        list = (ArrayList<GuWenDetail>) getIntent().getSerializableExtra("chooseAdviser");
        // Reads list.size(), so the "chooseAdviser" extra must be present or this line throws.
        Log.e("list", list.size() + "");
        jiaoy_id = getIntent().getStringExtra("jiaoy_id");
        adapter = new ChooseAdviserAdapter(this, list, this, jiaoy_id);
        vp.setAdapter(adapter);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
    }
}
