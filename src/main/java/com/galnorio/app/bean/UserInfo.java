package com.galnorio.app.bean;

/**
 * User details handed to OnLoginListener.onSignUp. No caller reads any of its values yet.
 */
public class UserInfo {
}
