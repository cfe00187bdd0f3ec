package com.galnorio.app.bean;

/**
 * One bank from the getBankName reply (a JSON array parsed by fastjson): its display name and the
 * numeric id sent back to the server when that bank is chosen.
 */
public class BankInfoBean {

	private int id;
	private String name;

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
}
