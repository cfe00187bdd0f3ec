package com.galnorio.app.bean;

/**
 * A coupon of the SelectCoupons reply (an element of data.xinxi, see Root.Data). No caller reads any
 * of its values yet.
 */
public class Xinxi {
}
