package com.galnorio.app.bean;

/**
 * The member's level (the "jibie" object of the memberinfo reply), parsed by fastjson next to
 * MemberBean. No caller reads any of its values yet.
 */
public class JiBieBean {
}
