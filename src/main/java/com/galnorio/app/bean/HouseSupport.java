/*
 * Serializable holder of one int array; the getter and setter pass the array reference itself,
 * with no copy.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

public class HouseSupport implements Serializable{

    private int[] house_support_arr;

    public int[] getHouse_support_arr() {
        return house_support_arr;
    }

    public void setHouse_support_arr(int[] house_support_arr) {
        this.house_support_arr = house_support_arr;
    }
}
