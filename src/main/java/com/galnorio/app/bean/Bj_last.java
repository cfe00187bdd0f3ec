package com.galnorio.app.bean;

import java.io.Serializable;

/**
 * The last price change nested in HouseDetailInfo (key bj_last). It is carried inside a
 * Serializable HouseDetailInfo, so it must be Serializable too; the screens read the price change
 * through BianJiaBean instead, so no member of this class is used.
 */
public class Bj_last implements Serializable {
}
