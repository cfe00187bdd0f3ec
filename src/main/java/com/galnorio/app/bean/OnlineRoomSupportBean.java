/*
 * Serializable bundle of four string readings labelled rest, rest_gas, rest_ammter and rest_water,
 * together with three lists of furniture, household and cost beans.
 */
package com.galnorio.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance succeeds only if every object in the three lists is itself serializable
 * or the lists are null or empty.
 */
public class OnlineRoomSupportBean implements Serializable {
	private String rest;
	private String rest_gas;
	private String rest_ammter;
	private String rest_water;
	/**
	 * The lists start null and are stored by reference, so callers must set them before iterating,
	 * and later changes to a passed-in list show up here.
	 */
	private List<FurnitureBean> furnitureList;
	private List<HouseHolderBean> houseHolderList;
	private List<CostBean> costList;

	public String getRest() {
		return rest;
	}

	public void setRest(String rest) {
		this.rest = rest;
	}

	public String getRest_gas() {
		return rest_gas;
	}

	public void setRest_gas(String rest_gas) {
		this.rest_gas = rest_gas;
	}

	public String getRest_ammter() {
		return rest_ammter;
	}

	public void setRest_ammter(String rest_ammter) {
		this.rest_ammter = rest_ammter;
	}

	public String getRest_water() {
		return rest_water;
	}

	public void setRest_water(String rest_water) {
		this.rest_water = rest_water;
	}

	public List<FurnitureBean> getFurnitureList() {
		return furnitureList;
	}

	public void setFurnitureList(List<FurnitureBean> furnitureList) {
		this.furnitureList = furnitureList;
	}

	public List<HouseHolderBean> getHouseHolderList() {
		return houseHolderList;
	}

	public void setHouseHolderList(List<HouseHolderBean> houseHolderList) {
		this.houseHolderList = houseHolderList;
	}

	public List<CostBean> getCostList() {
		return costList;
	}

	public void setCostList(List<CostBean> costList) {
		this.costList = costList;
	}

}
