/*
 * Lets the user pick a day on a CalendarView and hands it straight back to the caller. The first
 * date change builds the date in two text forms, sets them as the result with RESULT_OK and closes
 * the screen, with no confirm step.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CalendarView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;

import java.util.Locale;

public class CalendarActivity extends BaseActivity implements CalendarView.OnDateChangeListener {

    public static String MIME_TYPE = "100";
    CalendarView cv_date;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_calendar);
    }

    @Override
    protected void initView() {
        cv_date = (CalendarView) findViewById(R.id.cv_date);
    }

    @Override
    protected void setListener() {
        cv_date.setOnDateChangeListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        // CalendarView months are zero-based, hence +1. Month index 2 and day 7 give "2024-03-07", the
        // form the callers parse, and "-3-7", which does not pad with zeros.
        String  date= String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
        String date1= year + "-" + (month + 1) + "-" + dayOfMonth ;
        Intent intent = new Intent();
        // The zero-padded form goes under "time" and the unpadded form under "time1". The caller
        // receives them only if it started this activity for a result.
        intent.putExtra("time", date);
        intent.putExtra("time1", date1);
        setResult(RESULT_OK, intent);
        finish();
    }
}
