/*
 * Image record kept through LitePal, whose DataSupport base maps the class's fields to a table. It
 * holds a picture url, thumbnail, description, the rent id it belongs to, creator and add time,
 * all as strings, plus a linked detail object.
 */
package com.galnorio.app.bean;

import org.litepal.crud.DataSupport;

public class ImagBean extends DataSupport {
    private int id;
    private String pic_url;
    private String pic_thumb;
    private String pic_desc;
    private String houserent_id;
    private String creater;
    private String addtime;
    /**
     * Created along with each instance, so getHouseDetailInfo returns a non-null object unless
     * setHouseDetailInfo has stored null.
     */
    private HouseDetailInfo houseDetailInfo=new HouseDetailInfo();
    /**
     * Empty constructor; the field initialisers above still run, so houseDetailInfo is already set
     * when it returns.
     */
    public ImagBean() {

    }

    public HouseDetailInfo getHouseDetailInfo() {
        return houseDetailInfo;
    }

    public void setHouseDetailInfo(HouseDetailInfo houseDetailInfo) {
        this.houseDetailInfo = houseDetailInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPic_thumb() {
        return pic_thumb;
    }

    public void setPic_thumb(String pic_thumb) {
        this.pic_thumb = pic_thumb;
    }

    public String getPic_desc() {
        return pic_desc;
    }

    public void setPic_desc(String pic_desc) {
        this.pic_desc = pic_desc;
    }

    public String getHouserent_id() {
        return houserent_id;
    }

    public void setHouserent_id(String houserent_id) {
        this.houserent_id = houserent_id;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
