/*
 * Offers two publishing choices, rent or sale, under a title set in onResume. Each button tap puts
 * the choice into a Bundle under "rentOrsale" and opens the matching activity through
 * startNextActivity. The rent path also sets the static Constant.house_way to "1" before leaving.
 */
package com.galnorio.app.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.R;
import com.galnorio.app.activity.HouseRentActivity;
import com.galnorio.app.activity.MyHouseRentActivity;
import com.galnorio.app.common.MaiDian;

// 展示租售的界面

public class PublishingHousesFragment extends Fragment implements View.OnClickListener {
    private ImageButton chuzu,chushou;
    private ImageView iv_custom_back;
    private TextView tv_custom_title,tv_custom_search;
    private String rentOrsale;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated against the container with attachToRoot false, so the fragment manager attaches
        // the view itself.
        View view = inflater.inflate(R.layout.fragment_publishing_houses, container, false);
        chuzu = (ImageButton) view.findViewById(R.id.chuzu);
        iv_custom_back = (ImageView)view.findViewById(R.id.iv_custom_back);
        chushou = (ImageButton) view.findViewById(R.id.chushou);
        iv_custom_back = (ImageView) view.findViewById(R.id.iv_custom_back);
        tv_custom_search = (TextView) view.findViewById(R.id.tv_custom_search);
        tv_custom_title = (TextView)view.findViewById(R.id.tv_custom_title);
        chuzu.setOnClickListener(this);
        chushou.setOnClickListener(this);

        // The back image is registered as well, but onClick has no case for it, and onResume hides
        // it on every resume.
        iv_custom_back.setOnClickListener(this);
        return view;
    }
    @Override
    public void onResume() {
        // On each resume the header shows only the title text, with search hidden and back
        // invisible.
        tv_custom_search.setVisibility(View.GONE);
        tv_custom_title.setVisibility(View.VISIBLE);
        iv_custom_back.setVisibility(View.INVISIBLE);
        super.onResume();
        tv_custom_title.setText("发布房源");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.chuzu:
                MaiDian.saveUserData("whole2_choose");
                // "rent" goes to MyHouseRentActivity and "sale" to HouseRentActivity, each with
                // the choice under the key "rentOrsale".
                rentOrsale = "rent";
                // Only the rent path writes house_way. After a rent tap it stays "1" even if sale
                // is chosen later.
                Constant.house_way = "1";
                Bundle b = new Bundle();
                b.putString("rentOrsale",rentOrsale);
                startNextActivity(MyHouseRentActivity.class, b);
                break;
            case R.id.chushou:
                MaiDian.saveUserData("sell2_choose");
                rentOrsale = "sale";
                Bundle c = new Bundle();
                c.putString("rentOrsale",rentOrsale);
                startNextActivity(HouseRentActivity.class, c);
                break;
            default:
                break;
        }

    }
    /**
     * Copies the bundle into the Intent extras and starts cls from the host activity.
     * getActivity() must be non-null, so the fragment has to be attached.
     */
    protected void startNextActivity(Class<?> cls,Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    private void overridePendingTransition(int fade, int hold) {
    }
}
