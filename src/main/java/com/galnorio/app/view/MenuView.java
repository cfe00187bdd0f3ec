/*
 * A full-width popup menu that drops from the top of a parent view and offers shortcuts to city
 * selection, messages, search, two house-filter screens, rent payment and house publishing. The
 * constructor inflates the layout, gives each entry its own click listener that starts an activity
 * from the stored context, then sets the popup's size, transparent background and animation. City
 * taps are passed to a MenuCallBack, which the caller registers through startActivityCallBack.
 * show(parent) displays the window, while showMenu and hideMenu only toggle the content view's
 * visibility and leave the window open.
 */
package com.galnorio.app.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.HouseJoinRentFilterActivity;
import com.galnorio.app.activity.HouseRentFilterActivity;
import com.galnorio.app.activity.MessageListActivity;
import com.galnorio.app.activity.PaymentServiceActivity;
import com.galnorio.app.activity.PhoneLoginActivity;
import com.galnorio.app.activity.PublishingHousesActivity;
import com.galnorio.app.activity.SearchActivity;
import com.galnorio.app.common.MaiDian;

public class MenuView extends PopupWindow implements View.OnClickListener {
    private static int OTHER_CITY = 0;
    private View ll_menu;
    /**
     * Stays null until startActivityCallBack is called, and city taps do nothing until then.
     */
    private MenuCallBack mListener;

    private LinearLayout ll_menu_rent;// 找房租房
    private LinearLayout ll_menu_join_rent;// 找房合租
    private LinearLayout ll_menu_my_rent;// 交租服务
    private LinearLayout ll_menu_life;// 发布房源

    private TextView tv_home_search;// 搜索按钮
    private TextView tv_city;
    private Context context;
    /**
     * Shared by the rent and join-rent listeners; each tap replaces it with a fresh Bundle before
     * filling it.
     */
    private Bundle bundle;
    public MenuView(Context context) {
        super(context);
        this.context = context;
        // Inflated with a null root, so the layout's root params are not applied; width and height
        // are set explicitly at the end of the constructor instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popup, null);
        ll_menu = view;
        ll_menu_rent=view.findViewById(R.id.ll_menu_rent);
        ll_menu_join_rent=view.findViewById(R.id.ll_menu_join_rent);
        ll_menu_my_rent=view.findViewById(R.id.ll_menu_my_rent);
        ll_menu_life=view.findViewById(R.id.ll_menu_life);
        tv_home_search=view.findViewById(R.id.tv_home_search);
        ImageView iv_message_news=view.findViewById(R.id.iv_message_news);
        tv_city=view.findViewById(R.id.tv_city);
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.startAct();
                }
            }
        });
        iv_message_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact stored string "succeed" opens the message list; any other value,
                // including a missing one, sends the user to phone login instead.
                if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
                    Intent intent=new Intent(context, MessageListActivity.class);
                    context.startActivity(intent);
                }else {
                    context.startActivity(new Intent(context, PhoneLoginActivity.class));;
                }
            }
        });
        tv_home_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaiDian.saveUserData("search_button");
                Bundle bundle = new Bundle();
                // The "From" extra tells SearchActivity which screen launched it, here fixed to
                // the home fragment value.
                bundle.putString("From", "HomeFragment");
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        ll_menu_rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static house_way is set before the launch so that the value left behind
                // matches the tapped entry: "1" here and for publishing, "3" for join-rent.
                Constant.house_way = "1";
                bundle = new Bundle();
                // These four extras are identical to those of the join-rent entry; only house_way
                // and the target activity differ between the two.
                bundle.putString("tag_id", "-1");
                bundle.putString("tag_name", "附近房源");
                bundle.putString("cityarea_id", "0");
                bundle.putString("request_type", "tag_search");
                Intent intent = new Intent(context, HouseRentFilterActivity.class);
                intent.putExtras(bundle);
                // NEW_TASK lets these two launches work from a non-Activity context; the other
                // entries omit it, so they need an Activity context to start without an exception.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        ll_menu_join_rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.house_way = "3";
                bundle = new Bundle();
                bundle.putString("tag_id", "-1");
                bundle.putString("tag_name", "附近房源");
                bundle.putString("cityarea_id", "0");
                bundle.putString("request_type", "tag_search");
                Intent intent = new Intent(context, HouseJoinRentFilterActivity.class);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        ll_menu_my_rent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaiDian.saveUserData("pay_the_rent_1");
                // Unlike messages, this entry starts the payment screen without checking the login
                // flag.
                context.startActivity(new Intent(context, PaymentServiceActivity.class));
            }
        });
        ll_menu_life.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.house_way = "1";
                // 跳转到发布房源
                Intent intent = new Intent(context, PublishingHousesActivity.class);
                context.startActivity(intent);
            }
        });
        // 设置Item的布局
        this.setContentView(view);
        // 设置高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置宽
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置SelectPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.top_popup);
    }

    /**
     * Replaces any earlier listener; passing null turns city taps back into no-ops.
     */
    public void startActivityCallBack(MenuCallBack listener) {
        this.mListener = listener;
    }

    public void showMenu() {
        ll_menu.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the inflated content, so the popup window itself stays showing, with a
     * transparent background.
     */
    public void hideMenu() {
        ll_menu.setVisibility(View.GONE);
    }

    /**
     * Gravity.TOP with zero offsets pins the popup to the top edge of the window that holds
     * parent; parent supplies that window rather than an anchor position.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    /**
     * Implemented by the owner to handle a city tap, typically by opening its own screen.
     */
    public interface MenuCallBack {
        void startAct();
    }

    /**
     * Every view registers its own anonymous listener, so none of their clicks reach this method.
     */
    @Override
    public void onClick(View v) {

    }
}
