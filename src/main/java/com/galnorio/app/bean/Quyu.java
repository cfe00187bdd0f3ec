package com.galnorio.app.bean;

import java.util.List;

import org.litepal.crud.DataSupport;

import com.alibaba.fastjson.JSON;

/**
 * A city district from the area reply ("quyu" array), parsed by fastjson and saved with LitePal.
 * LitePal uses id as the row key, so the server id is first copied into quyu_id. shangquan holds the
 * district's business areas as the JSON array text taken from the reply's "shangquan" object.
 */
public class Quyu extends DataSupport {

	private int id;
	private String name;
	private String quyu_id;
	private String shangquan;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuyu_id() {
		return quyu_id;
	}

	public void setQuyu_id(String quyu_id) {
		this.quyu_id = quyu_id;
	}

	public String getShangquan() {
		return shangquan;
	}

	public void setShangquan(String shangquan) {
		this.shangquan = shangquan;
	}

	/**
	 * The business areas parsed from shangquan; a new list on every call, null when shangquan is
	 * empty.
	 */
	public List<Shangquan> getSecondList() {
		return JSON.parseArray(shangquan, Shangquan.class);
	}
}
