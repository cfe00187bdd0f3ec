/*
 * Callbacks for signing in with a token and extra data, and for signing up.
 */
package com.galnorio.app.util;

import com.galnorio.app.bean.UserInfo;

import java.util.HashMap;

public interface OnLoginListener {

	boolean onSignin(String accessToken, HashMap<String, Object> map);

	boolean onSignUp(UserInfo info);
}
