/*
 * Holds a message, a success string and a list of strings, plus two nested holders, all through
 * plain getters and setters.
 */
package com.galnorio.app.bean;

import java.util.ArrayList;

public class Root {

	private  String msg;

	
	private  ArrayList<String> data;
	/**
	 * Holds the success value as text, so checking it means comparing strings rather than reading
	 * a boolean.
	 */
	private String sucess;
	

	public static class Data {

		private ArrayList<Xinxi> xinxi;

		public ArrayList<Xinxi> getXinxi() {
			return xinxi;
		}

		public void setXinxi(ArrayList<Xinxi> xinxi) {
			this.xinxi = xinxi;
		}
	}

	public static class OnlineUser { // 在线用户
		
		private String online_clerk;
		private String online_house;
		private String online_user;
		
		public String getOnline_house() {
			return online_house;
		}
		public void setOnline_house(String online_house) {
			this.online_house = online_house;
		}
		
		public String getOnline_clerk() {
			return online_clerk;
		}
		public void setOnline_clerk(String online_clerk) {
			this.online_clerk = online_clerk;
		}
		public String getOnline_user() {
			return online_user;
		}
		public void setOnline_user(String online_user) {
			this.online_user = online_user;
		}
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSucess() {
		return sucess;
	}

	public void setSucess(String sucess) {
		this.sucess = sucess;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public ArrayList<String> getData() {
		return data;
	}

	public void setData(ArrayList<String> data) {
		this.data = data;
	}

	/**
	 * This String xinxi is separate from the list held by the nested Data class; setting one never
	 * touches the other.
	 */
	private String xinxi;

	public String getXinxi() {
		return xinxi;
	}

	public void setXinxi(String xinxi) {
		this.xinxi = xinxi;
	}

}
