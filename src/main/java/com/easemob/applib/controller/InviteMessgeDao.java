package com.easemob.applib.controller;

import android.content.ContentValues;
import android.content.Context;

import com.galnorio.app.bean.InviteMessage;

import java.util.List;

/**
 *  new friends msg DAO
 *
 */
public class InviteMessgeDao{

	/**
	 * Table and column names for stored invitation messages; a change here alters the stored
	 * schema keys.
	 */
	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_FROM = "username";
	public static final String COLUMN_NAME_GROUP_ID = "groupid";
	public static final String COLUMN_NAME_GROUP_Name = "groupname";
	public static final String COLUMN_NAME_TIME = "time";
	public static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_ISINVITEFROMME = "isInviteFromMe";


	/**
	 * Every method delegates to the shared GalnorioDBManager singleton, so each new DAO runs
	 * onInit with its context before any call.
	 */
	public InviteMessgeDao(Context context){
		GalnorioDBManager.getInstance().onInit(context);
	}

	/**
	 * save message
	 * @param message
	 * @return the result of GalnorioDBManager.saveMessage
	 */
	public Integer saveMessage(InviteMessage message){
		return GalnorioDBManager.getInstance().saveMessage(message);
	}

	public void updateMessage(int msgId,ContentValues values){
		GalnorioDBManager.getInstance().updateMessage(msgId, values);
	}


	public List<InviteMessage> getMessagesList(){
		return GalnorioDBManager.getInstance().getMessagesList();
	}

	public void deleteMessage(String from){
		GalnorioDBManager.getInstance().deleteMessage(from);
	}
}
