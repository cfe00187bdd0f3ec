/*
 * Maps a feature code string to its Chinese display label.
 */
package com.galnorio.app.util;

public class FeatureUtil {
	public static String getFeature(String feature) {
		// A null code throws NullPointerException here, because equals is called on it. Every code
		// not matched below, including an empty string, falls through to the final label.
		if (feature.equals("4")) {
			return "地铁房";
		} else if (feature.equals("17")) {
			return "首次出租";
		} else if (feature.equals("6")) {
			return "精装齐全";
		} else if (feature.equals("3")) {
			return "繁华商圈";
		} else if (feature.equals("2")) {
			return "交通便利";
		} else if (feature.equals("16")) {
			return "随时看房";
		} else if (feature.equals("9")) {
			return "拎包入住";
		} else if (feature.equals("18")) {
			return "不可养宠物";
		} else if(feature.equals("19")){
			return "价格可议";
		} else if(feature.equals("18")){
			return "不可养宠物";
		} else if(feature.equals("7")){
			return "主卧带独卫";
		} else if(feature.equals("20")){
			return "需要长租";
		} else if(feature.equals("11")){
			return "可供短租";
		} else if(feature.equals("10")){
			return "可注册办公";
		} else if(feature.equals("15")){
			return "温泉水";
		} else{
			return "无中介";
		}
	}
}
