package com.galralia.driverregistration.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galralia.driverregistration.Model.ChatMsg;
import com.galralia.driverregistration.Model.User;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter extends SQLiteOpenHelper {

    private static final String TAG = DBAdapter.class.getSimpleName();

    private static final String DATABASE_NAME = "b4ereg.db";

    private static final int DATABASE_VERSION = 1;

    public static final String TBL_MSG = "tbl_msg";

    public static final String ID = "id";

    public static final String KEY_MYID = "KEY_MYID";

    public static final String KEY_ADDED_ON = "added_on";

    public static final String KEY_STATUS = "status";

    public static final String KEY_MSG = "KEY_MSG";

    public static final String KEY_REG_NO = "KEY_REG_NO";

    public static final String KEY_UP_ID = "up_id";

    public static final String KEY_YOURID = "KEY_YOURID";

    private static final String CREATE_TBL_MSG = String.format("create table %s (%s integer primary key autoincrement, %s integer null, %s text null, %s text null, %s text null, %s text null, %s integer null, %s text null);"
            , TBL_MSG, ID, KEY_UP_ID, KEY_MSG, KEY_REG_NO, KEY_MYID, KEY_YOURID, KEY_STATUS, KEY_ADDED_ON);

    public static final String TBL_MSG_TEMP = "tbl_msg_temp";

    private static final String CREATE_TBL_MSG_TEMP = String.format("create table %s (%s integer primary key autoincrement, %s integer null, %s text null, %s text null, %s text null, %s text null, %s integer null, %s text null);"
            , TBL_MSG_TEMP, ID, KEY_UP_ID, KEY_MSG, KEY_REG_NO, KEY_MYID, KEY_YOURID,KEY_STATUS, KEY_ADDED_ON);


    public static final String TBL_NEW_MSG = "tbl_new_msg";

    private static final String CREATE_TBL_NEW_MSG = String.format("create table %s (%s integer primary key autoincrement, %s integer null, %s text null, %s text null, %s text null, %s text null, %s integer null, %s text null);"
            , TBL_NEW_MSG, ID, KEY_UP_ID, KEY_MSG, KEY_REG_NO, KEY_MYID, KEY_YOURID, KEY_STATUS, KEY_ADDED_ON);

    public static final String TBL_USER = "tbl_user";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_PHONE = "phone";

    private static final String CREATE_TBL_USER = String.format("create table %s (%s integer primary key autoincrement, %s text null, %s text null, %s text null, %s DATETIME DEFAULT CURRENT_TIMESTAMP);"
            , TBL_USER, ID, KEY_USER_ID, KEY_NAME,KEY_PHONE, KEY_ADDED_ON);




    public DBAdapter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TBL_MSG);
        sqLiteDatabase.execSQL(CREATE_TBL_MSG_TEMP);
        sqLiteDatabase.execSQL(CREATE_TBL_NEW_MSG);
        sqLiteDatabase.execSQL(CREATE_TBL_USER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String sql0 = "DROP TABLE IF EXISTS " + TBL_MSG;
        String sql1 = "DROP TABLE IF EXISTS " + TBL_MSG_TEMP;
        String sql2 = "DROP TABLE IF EXISTS " + TBL_USER;
        String sql3 = "DROP TABLE IF EXISTS " + TBL_NEW_MSG;
        sqLiteDatabase.execSQL(sql0);
        sqLiteDatabase.execSQL(sql1);
        sqLiteDatabase.execSQL(sql2);
        sqLiteDatabase.execSQL(sql3);
        onCreate(sqLiteDatabase);
    }

    public long insertMyMessage(ChatMsg chatMsg) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_UP_ID, chatMsg.getId());

        initialValues.put(KEY_MSG, chatMsg.getText());

        initialValues.put(KEY_REG_NO, chatMsg.getRegId());

        initialValues.put(KEY_MYID, chatMsg.getMyId());

        initialValues.put(KEY_STATUS, chatMsg.getStatus());

        initialValues.put(KEY_ADDED_ON, chatMsg.getDate());

        long id = db.insert(TBL_MSG, null, initialValues);

        db.close();

        return id;
    }
    public long updateMyMessage(ChatMsg chatMsg) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_STATUS, chatMsg.getStatus());
        long id = db.update(TBL_MSG, initialValues, KEY_UP_ID + " = ?", new String[]{String.valueOf(chatMsg.getId())});

        db.close();

        return id;
    }

    public long insertNewMessage(ChatMsg chatMsg) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_UP_ID, chatMsg.getId());

        initialValues.put(KEY_MSG, chatMsg.getText());

        initialValues.put(KEY_REG_NO, chatMsg.getRegId());

        initialValues.put(KEY_MYID, chatMsg.getMyId());

        initialValues.put(KEY_STATUS, chatMsg.getStatus());

        initialValues.put(KEY_ADDED_ON, chatMsg.getDate());

        long id = db.insert(TBL_NEW_MSG, null, initialValues);

        db.close();

        return id;
    }

    public long insertMyMessageTemp(ChatMsg chatMsg) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_UP_ID, chatMsg.getId());

        initialValues.put(KEY_MSG, chatMsg.getText());

        initialValues.put(KEY_REG_NO, chatMsg.getRegId());

        initialValues.put(KEY_MYID, chatMsg.getMyId());

        initialValues.put(KEY_STATUS, chatMsg.getStatus());

        initialValues.put(KEY_ADDED_ON, chatMsg.getDate());

        long id = db.insert(TBL_MSG_TEMP, null, initialValues);

        db.close();

        return id;
    }

    public long insertUser(User user) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_USER_ID,user.getUserId());

        initialValues.put(KEY_NAME,user.getName());

        initialValues.put(KEY_PHONE, user.getPhone());

        long id = db.insert(TBL_USER, null, initialValues);

        db.close();

        return id;
    }

    public long insertYouMessage(ChatMsg chatMsg) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_MSG, chatMsg.getText());

        initialValues.put(KEY_REG_NO, chatMsg.getRegId());

        initialValues.put(KEY_YOURID, chatMsg.getYourId());

        initialValues.put(KEY_ADDED_ON, chatMsg.getDate());

        long id = db.insert(TBL_MSG, null, initialValues);

        db.close();

        return id;
    }

    public List<ChatMsg> getAllMessages(String regId, String myId) {

        List<ChatMsg> chatMsgList = new ArrayList<>();
        try {

            String query = "select * from " + TBL_MSG + " where " + KEY_REG_NO + " = ? ORDER BY " + ID + " ASC;";
            System.out.println("query : " + query);

            SQLiteDatabase db = getReadableDatabase();

            Cursor cursor = db.rawQuery(query, new String[]{regId});

            if (cursor != null && cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ChatMsg chatMsg = new ChatMsg();

                        chatMsg.setId(cursor.getInt(cursor.getColumnIndex(KEY_UP_ID)));
                        chatMsg.setText(cursor.getString(cursor.getColumnIndex(KEY_MSG)));
                        chatMsg.setDate(cursor.getString(cursor.getColumnIndex(KEY_ADDED_ON)));
                        chatMsg.setMyId(cursor.getString(cursor.getColumnIndex(KEY_MYID)));
                        chatMsg.setYourId(cursor.getString(cursor.getColumnIndex(KEY_YOURID)));
                        chatMsg.setRegId(cursor.getString(cursor.getColumnIndex(KEY_REG_NO)));
                        chatMsg.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));

                        chatMsgList.add(chatMsg);

                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return chatMsgList;
    }
    public List<ChatMsg> getNewMessages(String regId) {

        List<ChatMsg> chatMsgList = new ArrayList<>();
        try {

            String query = "select * from " + TBL_NEW_MSG + " where " + KEY_REG_NO + " = ? ORDER BY " + ID + " ASC;";
            System.out.println("query : " + query);

            SQLiteDatabase db = getReadableDatabase();

            Cursor cursor = db.rawQuery(query, new String[]{regId});

            if (cursor != null && cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ChatMsg chatMsg = new ChatMsg();

                        chatMsg.setId(cursor.getInt(cursor.getColumnIndex(KEY_UP_ID)));
                        chatMsg.setText(cursor.getString(cursor.getColumnIndex(KEY_MSG)));
                        chatMsg.setDate(cursor.getString(cursor.getColumnIndex(KEY_ADDED_ON)));
                        chatMsg.setMyId(cursor.getString(cursor.getColumnIndex(KEY_MYID)));
                        chatMsg.setYourId(cursor.getString(cursor.getColumnIndex(KEY_YOURID)));
                        chatMsg.setRegId(cursor.getString(cursor.getColumnIndex(KEY_REG_NO)));
                        chatMsg.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));

                        chatMsgList.add(chatMsg);

                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return chatMsgList;
    }

    public List<ChatMsg> getAllMessagesTemp() {

        List<ChatMsg> chatMsgList = new ArrayList<>();
        try {

            String query = "select * from " + TBL_MSG_TEMP + " ORDER BY " + ID + " ASC;";
            System.out.println("query : " + query);

            SQLiteDatabase db = getReadableDatabase();

            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ChatMsg chatMsg = new ChatMsg();

                        chatMsg.setId(cursor.getInt(cursor.getColumnIndex(KEY_UP_ID)));
                        chatMsg.setText(cursor.getString(cursor.getColumnIndex(KEY_MSG)));
                        chatMsg.setDate(cursor.getString(cursor.getColumnIndex(KEY_ADDED_ON)));
                        chatMsg.setMyId(cursor.getString(cursor.getColumnIndex(KEY_MYID)));
                        chatMsg.setYourId(cursor.getString(cursor.getColumnIndex(KEY_YOURID)));
                        chatMsg.setRegId(cursor.getString(cursor.getColumnIndex(KEY_REG_NO)));
                        chatMsg.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));

                        chatMsgList.add(chatMsg);

                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return chatMsgList;
    }
    public User getUser() {

        User user = new User();
        try {

            String query = "select * from " + TBL_USER +";";
            System.out.println("query : " + query);

            SQLiteDatabase db = getReadableDatabase();

            Cursor cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        user.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)));
                        user.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
                        user.setPhone(cursor.getString(cursor.getColumnIndex(KEY_PHONE)));
                        user.setAddedOn(cursor.getString(cursor.getColumnIndex(KEY_ADDED_ON)));
                   } while (cursor.moveToNext());
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return user;
    }



    //Deletes the temp messages with the given upload id

    public boolean deleteAllMsgTemp(int id) {

        SQLiteDatabase db = this.getWritableDatabase();

        return db.delete(TBL_MSG_TEMP, KEY_UP_ID + " = " + id, null) > 0;

    }
    public boolean deleteNewMsg(String id) {

        SQLiteDatabase db = this.getWritableDatabase();

        if (id == null) {
            return false;
        }

        return db.delete(TBL_NEW_MSG, KEY_REG_NO + " = ?", new String[]{id}) > 0;

    }
}
