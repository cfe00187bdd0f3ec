package com.galnorio.app.bean;

import java.io.Serializable;

/**
 * The landlord a renter invites (name and phone), with the renter's own name and phone, the house id
 * and the renter's score. Passed between screens as a Serializable extra (Constant.LANDINFO) and sent
 * with HttpFactory.inviteLandLord.
 */
public class LandInfoBean implements Serializable {

	private String landlordName;
	private String landlordPhone;
	private String houseid;
	private String userName;
	private String userPhone;
	private String score;

	public String getLandlordName() {
		return landlordName;
	}

	public void setLandlordName(String landlordName) {
		this.landlordName = landlordName;
	}

	public String getLandlordPhone() {
		return landlordPhone;
	}

	public void setLandlordPhone(String landlordPhone) {
		this.landlordPhone = landlordPhone;
	}

	public String getHouseid() {
		return houseid;
	}

	public void setHouseid(String houseid) {
		this.houseid = houseid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
