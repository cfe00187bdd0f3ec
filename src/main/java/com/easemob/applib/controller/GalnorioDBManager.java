/*
 * Stores invitation messages in one SQLite table and reads them back, through a single instance
 * whose public operations are all synchronized on it. onInit builds the open helper once. Each
 * later operation goes through db(), which throws until then and otherwise returns the helper's
 * writable database, creating the table on first open. saveMessage turns an InviteMessage into a
 * row and getMessagesList turns rows back into messages, while updateMessage and deleteMessage
 * change rows by id or by sender.
 */
package com.easemob.applib.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnorio.app.bean.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide store of invitation messages: a SQLite table named by InviteMessgeDao's constants.
 * onInit(Context) must run before any other call; InviteMessgeDao's constructor does this.
 */
public class GalnorioDBManager {
	private static final String DATABASE_NAME = "galnorio_invite.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Created when the class loads, so getInstance never returns null; the helper inside stays
	 * null until onInit runs.
	 */
	private static final GalnorioDBManager instance = new GalnorioDBManager();

	private DbOpenHelper dbHelper;

	private GalnorioDBManager() {
	}

	public static GalnorioDBManager getInstance() {
		return instance;
	}

	/**
	 * Opens the helper on first use; later calls keep the existing one.
	 */
	public synchronized void onInit(Context context) {
		if (dbHelper == null) {
			// The application context is used when there is one, so a helper kept for the life of
			// the process does not hold the activity or service that called onInit.
			Context app = context.getApplicationContext();
			dbHelper = new DbOpenHelper(app != null ? app : context);
		}
	}

	/**
	 * @return the new row id, or -1 when the insert failed
	 */
	public synchronized Integer saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put(InviteMessgeDao.COLUMN_NAME_FROM, message.getFrom());
		values.put(InviteMessgeDao.COLUMN_NAME_GROUP_ID, message.getGroupId());
		values.put(InviteMessgeDao.COLUMN_NAME_GROUP_Name, message.getGroupName());
		values.put(InviteMessgeDao.COLUMN_NAME_REASON, message.getReason());
		values.put(InviteMessgeDao.COLUMN_NAME_TIME, message.getTime());
		values.put(InviteMessgeDao.COLUMN_NAME_STATUS, message.getStatus());
		// The boolean is stored as 1 or 0; getMessagesList turns only 1 back into true.
		values.put(InviteMessgeDao.COLUMN_NAME_ISINVITEFROMME, message.isInviteFromMe() ? 1 : 0);
		long id = db().insert(InviteMessgeDao.TABLE_NAME, null, values);
		// The row id is narrowed to int; a failed insert's -1 stays -1.
		return (int) id;
	}

	public synchronized void updateMessage(int msgId, ContentValues values) {
		// Matches the row by its id column only; an id with no row changes nothing and raises no
		// error.
		db().update(InviteMessgeDao.TABLE_NAME, values, InviteMessgeDao.COLUMN_NAME_ID + " = ?",
				new String[] { String.valueOf(msgId) });
	}

	/**
	 * All stored messages, newest first.
	 */
	public synchronized List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		// Ordered by the AUTOINCREMENT id, which SQLite never reuses, so the newest insert comes
		// first: rows saved as ids 1, 2, 3 come back as 3, 2, 1.
		Cursor cursor = db().query(InviteMessgeDao.TABLE_NAME, null, null, null, null, null,
				InviteMessgeDao.COLUMN_NAME_ID + " DESC");
		try {
			while (cursor.moveToNext()) {
				InviteMessage msg = new InviteMessage();
				msg.setId(cursor.getInt(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_ID)));
				msg.setFrom(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_FROM)));
				msg.setGroupId(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_GROUP_ID)));
				msg.setGroupName(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_GROUP_Name)));
				msg.setReason(cursor.getString(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_REASON)));
				msg.setTime(cursor.getLong(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_TIME)));
				msg.setStatus(cursor.getInt(cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_STATUS)));
				msg.setInviteFromMe(cursor.getInt(
						cursor.getColumnIndex(InviteMessgeDao.COLUMN_NAME_ISINVITEFROMME)) == 1);
				msgs.add(msg);
			}
		} finally {
			// Closed in finally, so the cursor is released even when a getter throws mid-row; an
			// empty table gives an empty list.
			cursor.close();
		}
		return msgs;
	}

	/**
	 * Deletes every message from the given user.
	 */
	public synchronized void deleteMessage(String from) {
		// Removes every row whose sender equals from, not just one.
		db().delete(InviteMessgeDao.TABLE_NAME, InviteMessgeDao.COLUMN_NAME_FROM + " = ?",
				new String[] { from });
	}

	private SQLiteDatabase db() {
		if (dbHelper == null) {
			throw new IllegalStateException("GalnorioDBManager.onInit(Context) has not been called");
		}
		// SQLiteOpenHelper opens the file on the first call, runs onCreate if the file is new, and
		// returns the same open database on later calls.
		return dbHelper.getWritableDatabase();
	}

	private static class DbOpenHelper extends SQLiteOpenHelper {
		private static final String CREATE_TABLE = "CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " ("
				+ InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
				+ InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, "
				+ InviteMessgeDao.COLUMN_NAME_GROUP_Name + " TEXT, "
				+ InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
				+ InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, "
				+ InviteMessgeDao.COLUMN_NAME_ISINVITEFROMME + " INTEGER, "
				+ InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER);";

		DbOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
