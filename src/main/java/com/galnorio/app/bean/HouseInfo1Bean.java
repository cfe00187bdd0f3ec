/*
 * Carries a listing's score, image references, contract images, financing text and monthly rent as
 * a Serializable bean with plain getters and setters.
 */
package com.galnorio.app.bean;

import java.io.Serializable;
import java.util.List;

public class HouseInfo1Bean implements Serializable {

	/**
	 * Unlike the other beans, this id is a String, so an unset id is null rather than 0.
	 */
	private String id;
	/**
	 * Contract images are held three ways: this array, the four single fields contractimg1 to
	 * contractimg4, and contractimglist. Setting one never updates the others.
	 */
	private String[] contractimg;
	private String[] housecertimg;
	/**
	 * The score is kept as text, so numeric comparison needs parsing.
	 */
	private String score;
	private String houseimg1;
	private String houseimg2;
	private String contractimg1;
	private String contractimg2;
	private String contractimg3;
	private String contractimg4;
	
	/**
	 * For Java serialization to succeed, the List assigned here must itself be serializable, as
	 * ArrayList is.
	 */
	private List<String> contractimglist;
	private String house_staging;// 金融分期
	private String month_rental;
	
	public List<String> getContractimglist() {
		return contractimglist;
	}
	public void setContractimglist(List<String> contractimglist) {
		this.contractimglist = contractimglist;
	}
	public String getContractimg3() {
		return contractimg3;
	}
	public void setContractimg3(String contractimg3) {
		this.contractimg3 = contractimg3;
	}
	public String getContractimg4() {
		return contractimg4;
	}
	public void setContractimg4(String contractimg4) {
		this.contractimg4 = contractimg4;
	}
	public String getHouseimg1() {
		return houseimg1;
	}
	public void setHouseimg1(String houseimg1) {
		this.houseimg1 = houseimg1;
	}
	public String getHouseimg2() {
		return houseimg2;
	}
	public void setHouseimg2(String houseimg2) {
		this.houseimg2 = houseimg2;
	}
	public String getContractimg1() {
		return contractimg1;
	}
	public void setContractimg1(String contractimg1) {
		this.contractimg1 = contractimg1;
	}
	public String getContractimg2() {
		return contractimg2;
	}
	public void setContractimg2(String contractimg2) {
		this.contractimg2 = contractimg2;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Returns the stored array itself, so writing into it changes this object's state.
	 */
	public String[] getContractimg() {
		return contractimg;
	}
	public void setContractimg(String[] contractimg) {
		this.contractimg = contractimg;
	}
	public String[] getHousecertimg() {
		return housecertimg;
	}
	public void setHousecertimg(String[] housecertimg) {
		this.housecertimg = housecertimg;
	}
	public String getHouse_staging() {
		return house_staging;
	}
	public void setHouse_staging(String house_staging) {
		this.house_staging = house_staging;
	}
	public String getMonth_rental() {
		return month_rental;
	}
	public void setMonth_rental(String month_rental) {
		this.month_rental = month_rental;
	}
	
}
