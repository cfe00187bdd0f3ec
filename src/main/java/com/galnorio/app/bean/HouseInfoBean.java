/*
 * Carries the month-pay form between screens as one mutable object: each step reads what earlier
 * steps set and fills in its own fields through the setters. String fields stay null and the two
 * ints stay 0 until a step sets them, so a later screen must allow for both. The three lists are
 * stored and returned by reference, so edits made through a getter change the bean that is passed
 * on. With no serialVersionUID declared, the runtime derives one from the class's shape.
 */
package com.galnorio.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The house data collected over the month-pay steps (HouseInfo -> RoomSupport -> PriceInfo ->
 * PaymentMethod -> PaymentConsumeCredit). It travels between the screens as the Serializable extra
 * "houseInfoBean" and is finally sent with HttpFactory.uploadingHouseInfo. Amounts are kept as the
 * typed text; monthCount (lease length in months) and house_staging (instalment amount) are ints.
 */
public class HouseInfoBean implements Serializable {

	/**
	 * Id of an existing record being edited, or null for a new one.
	 */
	private String id;
	private String house_id;
	private String address;
	private String area;
	private String room;
	private String score;
	/**
	 * An int, so it reads 0 before a lease length is set, and that cannot be told apart from a
	 * chosen length of 0.
	 */
	private int monthCount;
	private String startTime;
	private String endTime;
	private String payment_way;
	private String month_rent;
	private String cash_pledge;
	private String count;
	private String personcount;
	/**
	 * Also an int that defaults to 0, unlike the other amounts, which are kept as the typed text
	 * and stay null until set.
	 */
	private int house_staging;
	private String water;
	private String gas;
	private String ammeter;
	private String rest;
	private String suportother;
	/**
	 * Declared as the List interface. Serializing the bean writes the concrete list and every
	 * FurnitureBean in it, so any list set here must itself be Serializable.
	 */
	private List<FurnitureBean> furnitureList;
	private List<HouseHolderBean> houseHoldlist;
	/**
	 * Serialized with the bean like the other two lists, so both the list and its elements must be
	 * Serializable for the extra to be written.
	 */
	private List<CostBean> costList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getMonthCount() {
		return monthCount;
	}

	public void setMonthCount(int monthCount) {
		this.monthCount = monthCount;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getPayment_way() {
		return payment_way;
	}

	public void setPayment_way(String payment_way) {
		this.payment_way = payment_way;
	}

	public String getMonth_rent() {
		return month_rent;
	}

	public void setMonth_rent(String month_rent) {
		this.month_rent = month_rent;
	}

	public String getCash_pledge() {
		return cash_pledge;
	}

	public void setCash_pledge(String cash_pledge) {
		this.cash_pledge = cash_pledge;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPersoncount() {
		return personcount;
	}

	public void setPersoncount(String personcount) {
		this.personcount = personcount;
	}

	public int getHouse_staging() {
		return house_staging;
	}

	public void setHouse_staging(int house_staging) {
		this.house_staging = house_staging;
	}

	public String getWater() {
		return water;
	}

	public void setWater(String water) {
		this.water = water;
	}

	public String getGas() {
		return gas;
	}

	public void setGas(String gas) {
		this.gas = gas;
	}

	public String getAmmeter() {
		return ammeter;
	}

	public void setAmmeter(String ammeter) {
		this.ammeter = ammeter;
	}

	public String getRest() {
		return rest;
	}

	public void setRest(String rest) {
		this.rest = rest;
	}

	public String getSuportother() {
		return suportother;
	}

	public void setSuportother(String suportother) {
		this.suportother = suportother;
	}

	public List<FurnitureBean> getFurnitureList() {
		return furnitureList;
	}

	/**
	 * Keeps the given list itself, not a copy, so a caller that later edits its own list also
	 * edits this bean's.
	 */
	public void setFurnitureList(List<FurnitureBean> furnitureList) {
		this.furnitureList = furnitureList;
	}

	/**
	 * Returns the stored list, or null if none was set, so callers that iterate it should check
	 * for null first.
	 */
	public List<HouseHolderBean> getHouseHoldlist() {
		return houseHoldlist;
	}

	public void setHouseHoldlist(List<HouseHolderBean> houseHoldlist) {
		this.houseHoldlist = houseHoldlist;
	}

	public List<CostBean> getCostList() {
		return costList;
	}

	public void setCostList(List<CostBean> costList) {
		this.costList = costList;
	}
}
