/*
 * Groups a listing's related data: count and summary strings, four lists of nested records and two
 * single nested objects, each reached through a plain getter and setter. The class extends
 * LitePal's DataSupport for storage. It also implements Serializable, so serializing an instance
 * writes out every nested list and object as well.
 */
package com.galnorio.app.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/*
 * 房源core
 */
public class HouseDetailInfo  extends DataSupport implements Serializable{
	
	private int id;
	/**
	 * The counts are Strings, so adding bj_count and daikan_count together needs parsing first.
	 */
	private String bj_count;
	private String comment_count;
	private String comment_first;
	private String daikan_count;
	private String daikan_last;
	private String guapai;
	private String guapaipercent;
	/**
	 * rentxiangqing and tongjiage share the HouseSaleDetail element type but are separate lists.
	 * The setters store the given reference, so later changes to that list show through the
	 * getter.
	 */
	private List<HouseSaleDetail> rentxiangqing;
	private List<HouseSaleDetail> tongjiage;
	private List<HouseList> tongxiaoqu;
	private List<ImagBean> tupian;
	private List<ImagBean> xiaoqutupian;
    /**
     * Java serialization of this object needs XiaoquBean, Bj_last and every list element to be
     * serializable too. Otherwise writeObject throws NotSerializableException.
     */
    private XiaoquBean xiaoqu;
	private Bj_last bj_last;
	

	public XiaoquBean getXiaoqu() {
		return xiaoqu;
	}
	public void setXiaoqu(XiaoquBean xiaoqu) {
		this.xiaoqu = xiaoqu;
	}
	public Bj_last getBj_last() {
		return bj_last;
	}
	public void setBj_last(Bj_last bj_last) {
		this.bj_last = bj_last;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getBj_count() {
		return bj_count;
	}
	public void setBj_count(String bj_count) {
		this.bj_count = bj_count;
	}
	public String getComment_count() {
		return comment_count;
	}
	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}
	public String getComment_first() {
		return comment_first;
	}
	public void setComment_first(String comment_first) {
		this.comment_first = comment_first;
	}
	public String getDaikan_count() {
		return daikan_count;
	}
	public void setDaikan_count(String daikan_count) {
		this.daikan_count = daikan_count;
	}
	public String getDaikan_last() {
		return daikan_last;
	}
	public void setDaikan_last(String daikan_last) {
		this.daikan_last = daikan_last;
	}
	public String getGuapai() {
		return guapai;
	}
	public void setGuapai(String guapai) {
		this.guapai = guapai;
	}
	public String getGuapaipercent() {
		return guapaipercent;
	}
	public void setGuapaipercent(String guapaipercent) {
		this.guapaipercent = guapaipercent;
	}
	public List<HouseSaleDetail> getRentxiangqing() {
		return rentxiangqing;
	}
	public void setRentxiangqing(List<HouseSaleDetail> rentxiangqing) {
		this.rentxiangqing = rentxiangqing;
	}
	public List<HouseSaleDetail> getTongjiage() {
		return tongjiage;
	}
	public void setTongjiage(List<HouseSaleDetail> tongjiage) {
		this.tongjiage = tongjiage;
	}
	public List<HouseList> getTongxiaoqu() {
		return tongxiaoqu;
	}
	public void setTongxiaoqu(List<HouseList> tongxiaoqu) {
		this.tongxiaoqu = tongxiaoqu;
	}
	public List<ImagBean> getTupian() {
		return tupian;
	}
	public void setTupian(List<ImagBean> tupian) {
		this.tupian = tupian;
	}
	public List<ImagBean> getXiaoqutupian() {
		return xiaoqutupian;
	}
	public void setXiaoqutupian(List<ImagBean> xiaoqutupian) {
		this.xiaoqutupian = xiaoqutupian;
	}

}
