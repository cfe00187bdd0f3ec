package com.galnorio.app.bean;

/**
 * One gift-bag (coupon) image from the getGiftBag reply; same keys as AdverBean plus istop. Tapping
 * an item opens link_url when it is not empty.
 */
public class GiftBagBean extends AdverBean {

	private String istop;

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}
}
