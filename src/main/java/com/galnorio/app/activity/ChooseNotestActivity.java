/*
 * Shows a grid of tags fetched from the server and lets the user toggle them. A response with
 * thread name "tags" fills tagList, which backs the grid adapter. Each tap flips one tag's checked
 * flag and rebuilds the adapter over the same list. saveTagList then persists a custom tag plus
 * selected entries from tagList, so tagList must be loaded first.
 */
package com.galnorio.app.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.TagAdapter;
import com.galnorio.app.bean.Tags;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  标签选择界面
 */
public class ChooseNotestActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private GridView gv_noteslist;

	TagAdapter mTagAdapter;
	private List<Tags> tagList;
	private List<Tags> chooseTagList;
	private RelativeLayout rl_back;
	private TextView tv_notes;
	private Button btn_begin;
	private int[] tag_pic;

	@Override
	protected void setContentView() {
		// The flag is written to app storage as soon as the screen is built, before any tag is
		// loaded or chosen.
		MyApplication.getInstance().saveValue("need_choose_tag", "false");
		setContentView(R.layout.activity_choosenotes);
		finish();
	}

	@Override
	protected void initView() {
		gv_noteslist = (GridView) findViewById(R.id.gv_noteslist);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		btn_begin = (Button) findViewById(R.id.btn_begin);
		tv_notes = (TextView) findViewById(R.id.tv_notes);
		tv_notes.setText(Html
				.fromHtml("贴标签找房主让家的选择更贴心，优质顾问帮您轻松安全完成交易。"));
	}

	@Override
	protected void setListener() {
		gv_noteslist.setOnItemClickListener(this);
		gv_noteslist.setSelector(new ColorDrawable(Color.TRANSPARENT));
		rl_back.setOnClickListener(this);
		btn_begin.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);

		// 获取标签列表
		if ("tags".equals(threadName)) {
			try {
				JSONObject jo = new JSONObject(respond);
				String data = jo.optString("data");
				// The success flag is read under the key "sucess" and compared with the string
				// "1"; any other value, or a missing key, shows the failure toast.
				String mSuccess = jo.optString("sucess");
				if ("1".equals(mSuccess)) {
					tagList = JSON.parseArray(data, Tags.class);
					if (tagList.size() > 0) {
						mTagAdapter = new TagAdapter(this, tagList);
						gv_noteslist.setAdapter(mTagAdapter);
						// 循环给标签赋图片
						tag_pic = this.getResources().getIntArray(
								R.array.group_pic);
						// Pictures are matched to tags by position: tag i gets entry i of
						// R.array.group_pic, and tagId is filled with the numeric id as text.
						for (int i = 0; i < tagList.size(); i++) {
							tagList.get(i).setTagId(tagList.get(i).getId() + "");

							tagList.get(i).setPic(tag_pic[i]);
						}
					}
				} else {
					alertToast("获取失败");

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		this.finish();
		switch (v.getId()) {
		case R.id.btn_begin:
			switch (Constant.LOGIN_FROM_WHERE) {
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Flips the tapped tag's flag in place; a fresh TagAdapter over the same list then redraws
		// every cell.
		if (tagList.get(position).isChecked()) {
			tagList.get(position).setChecked(false);
		} else {
			tagList.get(position).setChecked(true);
		}

		mTagAdapter = new TagAdapter(this, tagList);
		gv_noteslist.setAdapter(mTagAdapter);
		mTagAdapter.notifyDataSetChanged();

	}

	/**
	 * 保存标签列表
	 */
	private void saveTagList() {
		// A custom tag is always saved first, unchecked, with the member_id from app storage as
		// its tagId.
		Tags otherTag = new Tags();
		otherTag.setName("私人定制");
		otherTag.setChecked(false);
		otherTag.setTagId(MyApplication.getInstance().getStrValue("member_id"));
		otherTag.save();
		// Saves the first tag named 特价房, whatever its checked state.
		for (int i = 0; i < tagList.size(); i++) {
			if ("特价房".equals(tagList.get(i).getName())) {
				tagList.get(i).save();
				break;

			}
		}
		chooseTagList = new ArrayList<Tags>();
		// Collects checked tags in list order but stops at the first checked 特价房 tag; e.g. with A,
		// 特价房 and B all checked, only A is saved and chosen.
		for (int i = 0; i < tagList.size(); i++) {
			if (tagList.get(i).isChecked()) {
				if ("特价房".equals(tagList.get(i).getName())) {
					break;
				} else {
					tagList.get(i).save();
					chooseTagList.add(tagList.get(i));
				}
			}
		}
		// Then, only among tags before the first 特价房 entry: if any tag was chosen, just the
		// unchecked ones are saved, otherwise every one is.
		if (chooseTagList.size() > 0) {
			for (int i = 0; i < tagList.size(); i++) {
					if ("特价房".equals(tagList.get(i).getName())) {
						break;
					}
					if (!tagList.get(i).isChecked()) {
						tagList.get(i).save();
					}
			}
		} else {
			for (int i = 0; i < tagList.size(); i++) {
				if ("特价房".equals(tagList.get(i).getName())) {
					break;
				}else{
					tagList.get(i).save();
				}
				
			}
		}

	}

}
