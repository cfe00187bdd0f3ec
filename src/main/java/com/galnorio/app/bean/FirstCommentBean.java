package com.galnorio.app.bean;

/**
 * The first comment of a house (key comment_first of the house detail reply). The detail screen only
 * parses it; no member is read.
 */
public class FirstCommentBean {
}
