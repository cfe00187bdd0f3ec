/*
 * Collects the terms of an online lease signing and hands them to the next screen. processLogic
 * prefills rent, deposit, area and address from the StayPaymentBean extra. When that bean's
 * renter_house record has an area, its stored values take over, and the gallery and spinners are
 * set to its stored codes. Selection callbacks write numeric codes into one shared
 * OnlineSignUpBean and keep the lease month count in month. The calendar result and setDateDisplay
 * derive the end date by adding that many months to the start. The next button checks the fields,
 * fills the bean and starts RoomSupportActivity with both beans.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.adapter.Gallery1Adapter;
import com.galnorio.app.bean.OnlineSignUpBean;
import com.galnorio.app.bean.StayPaymentBean;
import com.galnorio.app.util.DateUtil;
import com.galnorio.app.view.FilterGallery;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Acts as the OnItemSelectedListener for the tenancy gallery and all five spinners. onItemSelected
 * tells them apart by the view id.
 */
public class OnlineSingupActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    private ImageView				iv_houseinfo_next, iv_back, iv_unfold;
    private FilterGallery			tenancy_gallery;
    private TextView				tv_tip, tv_house_data, tv_unfold, tv_first_date, tv_start_payment;
    private Context					context;
    private EditText				tv_house_area, et_month_rent, et_cash_pledge, et_address;
    private Spinner					sp_person, sp_rent, sp_payment_method, sp_payment_month, sp_count_mounth;
    /**
     * month holds the lease length as a decimal string from "1" to "12", and its default "1"
     * matches gallery position 0. time is the chosen start date in yyyy-MM-dd, and startTime and
     * endTime are the values copied into the bean on submit.
     */
    private String					month						= "1", time, startTime, endTime;
    private LinearLayout			ll_layout, ll_month_layout;
    private RelativeLayout			rl_layout;
    private ArrayAdapter<String>	personadapter, rentadapter, paymentadapter, monthadapter, countmonthadapter;
    private StayPaymentBean			stayPaymentBean;
    private Gallery1Adapter			monthAdapter;

    /**
     * These are the spinner labels. onItemSelected compares the selected item against these arrays
     * to choose a code, so reordering an array changes the codes that are sent.
     */
    private String[]				personString				= new String[] { "1位", "2位", "3位", "4位", "5位", "6位" };
    private String[]				rentString					= new String[] { "居住", "办公" };
    private String[]				paymentString				= new String[] { "押一付三", "押一付六", "押一付十二" };
    private String[]				monthString					= new String[] { "是", "否" };
    private String[]				countmonthString			= new String[] { "借3个月", "借6个月" };
    private OnlineSignUpBean		onlineSignUpBean;

    @Override
    protected void setContentView() {
        setContentView(R.layout.online_single_up);
        context = this;
    }

    @Override
    protected void initView() {
        iv_houseinfo_next = (ImageView) findViewById(R.id.iv_houseinfo_next);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tenancy_gallery = (FilterGallery) findViewById(R.id.tenancy_gallery);
        tv_house_data = (TextView) findViewById(R.id.tv_house_date);
        tv_house_area = (EditText) findViewById(R.id.et_house_area);
        sp_person = (Spinner) findViewById(R.id.sp_person);
        sp_rent = (Spinner) findViewById(R.id.sp_rent);
        tv_unfold = (TextView) findViewById(R.id.tv_unfold);
        iv_unfold = (ImageView) findViewById(R.id.iv_unfold);
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout_down);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        et_month_rent = (EditText) findViewById(R.id.et_month_rent);
        et_cash_pledge = (EditText) findViewById(R.id.et_cash_pledge);
        sp_payment_method = (Spinner) findViewById(R.id.sp_payment_method);
        tv_first_date = (TextView) findViewById(R.id.tv_first_date);
        sp_payment_month = (Spinner) findViewById(R.id.sp_payment_month);
        sp_count_mounth = (Spinner) findViewById(R.id.sp_count_mounth);
        tv_start_payment = (TextView) findViewById(R.id.tv_start_payment);
        et_address = (EditText) findViewById(R.id.et_address);
        ll_month_layout = (LinearLayout) findViewById(R.id.ll_month_layout);
        // Each of these defaults is "1", the code for the first item of its spinner, so the bean
        // holds codes even before any selection callback fires.
        onlineSignUpBean = new OnlineSignUpBean();
        onlineSignUpBean.setMethod_pay("1");
        onlineSignUpBean.setLease_use("1");
        onlineSignUpBean.setHouse_live("1");
        onlineSignUpBean.setPay_way("1");
        initEachGallery();
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        tv_house_data.setOnClickListener(this);
        iv_unfold.setOnClickListener(this);
        ll_layout.setOnClickListener(this);
        rl_layout.setOnClickListener(this);
        tv_first_date.setOnClickListener(this);
        iv_houseinfo_next.setOnClickListener(this);
        tv_start_payment.setOnClickListener(this);
        sp_payment_month.setOnItemSelectedListener(this);
        sp_person.setOnItemSelectedListener(this);
        sp_count_mounth.setOnItemSelectedListener(this);
        sp_rent.setOnItemSelectedListener(this);
        sp_payment_method.setOnItemSelectedListener(this);
    }

    @Override
    protected void processLogic() {
        // The caller must supply this extra, because the lines below dereference it with no null
        // check.
        stayPaymentBean = (StayPaymentBean) getIntent().getSerializableExtra("stayPaymentBean");
        personadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, personString);
        personadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_person.setAdapter(personadapter);
        rentadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, rentString);
        rentadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_rent.setAdapter(rentadapter);
        paymentadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, paymentString);
        paymentadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_payment_method.setAdapter(paymentadapter);
        monthadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, monthString);
        monthadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_payment_month.setAdapter(monthadapter);
        countmonthadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, countmonthString);
        countmonthadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_count_mounth.setAdapter(countmonthadapter);
        tv_house_area.setText(stayPaymentBean.getHouse_totalarea());
        et_month_rent.setText(stayPaymentBean.getHouse_price());
        // The deposit defaults to one month's house price, the same value as the monthly rent.
        et_cash_pledge.setText(stayPaymentBean.getHouse_price());
        et_address.setText(stayPaymentBean.getAddress());
        // Only a renter_house with a non-empty house_area overrides the house-level defaults set
        // above.
        if (stayPaymentBean.getRenter_house() == null || TextUtils.isEmpty(stayPaymentBean.getRenter_house().getHouse_area())) {
        } else {
            tv_house_area.setText(stayPaymentBean.getRenter_house().getHouse_area());
            et_month_rent.setText(stayPaymentBean.getRenter_house().getMonth_rental());
            et_cash_pledge.setText(stayPaymentBean.getRenter_house().getHouse_foregift());
            et_address.setText(stayPaymentBean.getRenter_house().getHouse_address());
            tv_house_data.setText(DateUtil.timeStamp2Date(stayPaymentBean.getRenter_house().getLease_start(), null) + "至"
                    + DateUtil.timeStamp2Date(stayPaymentBean.getRenter_house().getLease_end(), null));
            // time and endTime come from the stored lease here. startTime stays unset until a date
            // is picked or setDateDisplay runs.
            time = DateUtil.timeStamp2Date(stayPaymentBean.getRenter_house().getLease_start(), null);
            endTime = DateUtil.timeStamp2Date(stayPaymentBean.getRenter_house().getLease_end(), null);
            tv_first_date.setText(DateUtil.timeStamp2Date(stayPaymentBean.getRenter_house().getLease_start(), null));
            month = stayPaymentBean.getRenter_house().getHouse_lease();
            // Stored codes are 1-based and adapter positions are 0-based, so a house_lease of "6"
            // selects gallery position 5. A changed selection can fire onItemSelected, which
            // rewrites the bean codes and, for the gallery, recomputes the date range from time.
            tenancy_gallery.setSelection(Integer.parseInt(stayPaymentBean.getRenter_house().getHouse_lease()) - 1);
            sp_person.setSelection(Integer.parseInt(stayPaymentBean.getRenter_house().getHouse_live()) - 1);
            sp_payment_method.setSelection(Integer.parseInt(stayPaymentBean.getRenter_house().getPayment_way()) - 1);
            sp_rent.setSelection(Integer.parseInt(stayPaymentBean.getRenter_house().getLease_use()) - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the header tip every time the screen resumes.
        tv_tip.setText("在线签约，安全租房");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // Both date views open the same calendar with request code 111, so onActivityResult treats
        // either pick as the lease start.
        case R.id.tv_first_date:
            Intent intent2 = new Intent(this, CalendarActivity.class);
            startActivityForResult(intent2, 111);
            break;
        case R.id.tv_house_date:
            Intent intent1 = new Intent(this, CalendarActivity.class);
            startActivityForResult(intent1, 111);
            break;
        case R.id.iv_houseinfo_next:
            // The checks run in the order date, address, rent, area, deposit. Only the first empty
            // field is passed to t as a prompt, and nothing is submitted until all five are
            // filled.
            if (TextUtils.isEmpty(tv_house_data.getText().toString())) {
                t("请选择日期");
            } else if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                t("请填写地址");
            } else if (TextUtils.isEmpty(et_month_rent.getText().toString().trim())) {
                t("请填写租金");
            } else if (TextUtils.isEmpty(tv_house_area.getText().toString().trim())) {
                t("请填写面积");
            } else if (TextUtils.isEmpty(et_cash_pledge.getText().toString().trim())) {
                t("请填写押金");
            } else {
                // The new BigDecimal below throws NumberFormatException if the rent text is not a
                // plain number, such as "3,000".
                onlineSignUpBean.setHouse_address(et_address.getText().toString().trim());
                onlineSignUpBean.setHouse_area(tv_house_area.getText().toString().trim());
                // The lease length and dates come from the field state kept by the gallery and
                // date callbacks, not from the views.
                onlineSignUpBean.setHouse_lease(month);
                onlineSignUpBean.setLease_start(startTime);
                onlineSignUpBean.setLease_end(endTime);
                onlineSignUpBean.setMonth_rental(et_month_rent.getText().toString().trim());
                onlineSignUpBean.setHouse_foregift(et_cash_pledge.getText().toString().trim());
                // Total rent is the month count times the monthly rent, so 6 × 3000 gives "18000".
                // A decimal rent such as "3000.5" keeps its fractional digits in the total.
                onlineSignUpBean.setHouse_rental(new BigDecimal(month).multiply(new BigDecimal(et_month_rent.getText().toString().trim())).toPlainString());
                onlineSignUpBean.setHouse_id(stayPaymentBean.getHouse_id());
                onlineSignUpBean.setHouse_room("0");
                onlineSignUpBean.setJid(stayPaymentBean.getId());
                Bundle bundle = new Bundle();
                // The "onlinesingup" flag in the bundle travels to RoomSupportActivity together
                // with both serialized beans.
                bundle.putString("onlinesingup", "onlinesingup");
                Intent intent = new Intent(getApplicationContext(), RoomSupportActivity.class);
                intent.putExtras(bundle);
                onlineSignUpBean.setOwner_phone(stayPaymentBean.getLphone());
                intent.putExtra("stayPaymentBean", stayPaymentBean);
                intent.putExtra("onlineSignUpBean", onlineSignUpBean);
                startActivity(intent);
            }
            break;
        case R.id.iv_back:
            finish();
            break;
        case R.id.rl_layout:
            // The label with its arrow and the section's visibility are toggled separately. A
            // label holding neither text leaves the arrow alone but still flips the section.
            if (tv_unfold.getText().toString().equals("收起")) {
                tv_unfold.setText("展开");
                iv_unfold.setImageResource(R.drawable.payment_down);
            } else if (tv_unfold.getText().toString().equals("展开")) {
                tv_unfold.setText("收起");
                iv_unfold.setImageResource(R.drawable.payment_arrow);
            }
            if (ll_layout.getVisibility() == View.GONE) {
                ll_layout.setVisibility(View.VISIBLE);
            } else {
                ll_layout.setVisibility(View.GONE);
            }

            break;
        case R.id.tv_start_payment:
            startNextActivity(MonthPaymentWorkflowActivity.class);
            break;
        default:
            break;

        }
    }

    /**
     * Loads the month labels from R.array.paymonth into the tenancy gallery. onItemSelected maps
     * positions 0 to 11 onto month counts.
     */
    private void initEachGallery() {
        monthAdapter = new Gallery1Adapter(this, getResources().getStringArray(R.array.paymonth));
        inflateFilterItem(tenancy_gallery, monthAdapter);
    }

    private void inflateFilterItem(FilterGallery gallery, Gallery1Adapter mGalleryAdapter) {
        gallery.setAdapter(mGalleryAdapter);
        gallery.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
        switch (parent.getId()) {
        case R.id.tenancy_gallery:
            // Position p sets month to p + 1, so position 5 gives "6". Positions above 11 leave
            // month unchanged but still move the highlight below.
            switch (position) {
            case 0:
                month = "1";
                setDateDisplay();

                break;

            case 1:
                month = "2";
                setDateDisplay();

                break;

            case 2:
                month = "3";
                setDateDisplay();

                break;
            case 3:
                month = "4";
                setDateDisplay();

                break;
            case 4:
                month = "5";
                setDateDisplay();

                break;
            case 5:
                month = "6";
                setDateDisplay();

                break;
            case 6:
                month = "7";
                setDateDisplay();

                break;
            case 7:
                month = "8";
                setDateDisplay();

                break;
            case 8:
                month = "9";
                setDateDisplay();

                break;
            case 9:
                month = "10";
                setDateDisplay();

                break;
            case 10:
                month = "11";
                setDateDisplay();

                break;
            case 11:
                month = "12";
                setDateDisplay();

                break;
            default:
                break;
            }
            // Passes the selected position to the adapter and asks it to redraw its items.
            monthAdapter.setSelectItem(position);
            monthAdapter.notifyDataSetChanged();
            monthAdapter.getItem(position);
            break;
        case R.id.sp_person:
            // The item at position p yields house_live p + 1, so the third label gives "3".
            if (personadapter.getItem(position).equals(personString[0])) {
                onlineSignUpBean.setHouse_live("1");
            } else if (personadapter.getItem(position).equals(personString[1])) {
                onlineSignUpBean.setHouse_live("2");
            } else if (personadapter.getItem(position).equals(personString[2])) {
                onlineSignUpBean.setHouse_live("3");
            } else if (personadapter.getItem(position).equals(personString[3])) {
                onlineSignUpBean.setHouse_live("4");
            } else if (personadapter.getItem(position).equals(personString[4])) {
                onlineSignUpBean.setHouse_live("5");
            } else if (personadapter.getItem(position).equals(personString[5])) {
                onlineSignUpBean.setHouse_live("6");
            }
            break;
        case R.id.sp_rent:
            // The first use option gives lease_use "1" and shows the monthly section. Any other
            // option gives "2" and hides it.
            if (rentadapter.getItem(position).equals(rentString[0])) {
                ll_month_layout.setVisibility(View.VISIBLE);
                onlineSignUpBean.setLease_use("1");
            } else {
                ll_month_layout.setVisibility(View.GONE);
                onlineSignUpBean.setLease_use("2");
            }
            break;
        case R.id.sp_payment_month:
            // "是" gives method_pay "1" and shows the monthly section, while "否" gives "0" and
            // hides it.
            if (monthadapter.getItem(position).equals(monthString[0])) {
                ll_month_layout.setVisibility(View.VISIBLE);
                onlineSignUpBean.setMethod_pay("1");
            } else {
                ll_month_layout.setVisibility(View.GONE);
                onlineSignUpBean.setMethod_pay("0");
            }
            break;
        case R.id.sp_payment_method:
            // Pay way codes 1 to 3 follow the array order, and only the first shows the monthly
            // section. Three spinners share ll_month_layout, so whichever fired last decides its
            // visibility.
            if (paymentadapter.getItem(position).equals(paymentString[0])) {
                ll_month_layout.setVisibility(View.VISIBLE);
                onlineSignUpBean.setPay_way("1");
            } else if (paymentadapter.getItem(position).equals(paymentString[1])) {
                ll_month_layout.setVisibility(View.GONE);
                onlineSignUpBean.setPay_way("2");
            } else if (paymentadapter.getItem(position).equals(paymentString[2])) {
                ll_month_layout.setVisibility(View.GONE);
                onlineSignUpBean.setPay_way("3");
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Recomputes the range only once a start date is shown. Before that, a gallery change only
     * updates month. For example, a start on the 15th with month "3" ends on the 15th three months
     * later, and that end becomes both endTime and the second half of the label.
     */
    private void setDateDisplay() {
        if (stayPaymentBean.getRenter_house() == null) {

        }
        if (!TextUtils.isEmpty(tv_house_data.getText())) {
            tv_house_data.setText(time + "至" + addDay(time, Integer.parseInt(month)));
            tv_first_date.setText(time);
            startTime = time;
            endTime = addDay(time, Integer.parseInt(month));
        }
    }

    /**
     * Adds n months, not days. It parses s as yyyy-MM-dd, advances it with Calendar.add on MONTH
     * and formats it back. A day past the end of the target month is clamped, so the 31st plus one
     * month becomes the last day of a 30-day month. It returns null if s is null or not in that
     * format, since the exception is caught.
     */
    public static String addDay(String s, int n) {
        String ser = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cd = Calendar.getInstance();
            cd.setTime(sdf.parse(s));
            cd.add(Calendar.MONTH, n);// 增加n个月
            ser = sdf.format(cd.getTime());
        } catch (Exception ex) {

        }
        return ser;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a calendar result with code 111 and RESULT_OK is applied, and its "time" extra must
        // be in yyyy-MM-dd for addDay to parse it. The pick becomes time and startTime, and the
        // end is the pick plus the current month count.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            tv_house_data.setText(data.getStringExtra("time") + "至"
                    + addDay(data.getStringExtra("time"), Integer.parseInt(month)));
            tv_first_date.setText(data.getStringExtra("time"));
            time = data.getStringExtra("time");
            startTime = data.getStringExtra("time");
            endTime = addDay(data.getStringExtra("time"), Integer.parseInt(month));
        }
    }
}
