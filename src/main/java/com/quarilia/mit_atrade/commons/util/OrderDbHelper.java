/*
 * Keeps pre-orders in a local SQLite table and hands them back a page at a time. Rows are written
 * from a PendingOrder, found later only by CREATETIME to change their STATE, and read back newest
 * first; every column is stored as text. getInstance keeps one helper per application context, so
 * all callers share one open database.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarilia.mit_atrade.trapattern.common.model.PendingOrder;

import java.util.ArrayList;

/**
 * The pre-orders saved on the device, newest first; an order is known by its create time.
 */
public final class OrderDbHelper extends SQLiteOpenHelper {

    public static final int PAGE_SIZE = 10;
    private static final String TABLE = "pre_order";
    /**
     * Shared by getInstance and replaced only inside its synchronized body.
     */
    private static OrderDbHelper instance;
    private final Context appContext;

    private OrderDbHelper(Context appContext) {
        super(appContext, "pre_order.db", null, 1);
        this.appContext = appContext;
    }

    /**
     * The helper of the running application.
     */
    public static synchronized OrderDbHelper getInstance(Context context) {
        // Compared by identity with the application context, so any context of the same app
        // returns the same helper.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new OrderDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, so CREATETIME sorts as a string. Descending order means newest
        // first only while all create times share one fixed-width format.
        db.execSQL("CREATE TABLE " + TABLE + " (CREATETIME TEXT, WAREID TEXT, WARENAME TEXT,"
                + " NUM TEXT, PRICE TEXT, DIRECTION TEXT, STATE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertOrder(PendingOrder order) {
        ContentValues values = new ContentValues();
        values.put("CREATETIME", order.getCreateTime());
        values.put("WAREID", order.getWareId());
        values.put("WARENAME", order.getWareName());
        values.put("NUM", order.getNum());
        values.put("PRICE", order.getPrice());
        values.put("DIRECTION", order.getDirection());
        values.put("STATE", order.getState());
        // Each call adds a new row. A second order with the same create time is stored beside the
        // first, and a later state change by create time changes both.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Stores the order's state.
     */
    public void updateOrder(PendingOrder order) {
        setState(order.getCreateTime(), order.getState());
    }

    /**
     * Voids the order made at createTime (state "2").
     */
    public void invalidateOrder(String createTime) {
        setState(createTime, "2");
    }

    private void setState(String createTime, String state) {
        ContentValues values = new ContentValues();
        values.put("STATE", state);
        // Matches every row with this create time; if no row matches, nothing changes.
        getWritableDatabase().update(TABLE, values, "CREATETIME = ?", new String[] {createTime});
    }

    public void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * Page (from 1) of the orders, PAGE_SIZE a page.
     */
    public ArrayList<PendingOrder> queryOrders(int page) {
        ArrayList<PendingOrder> orders = new ArrayList<PendingOrder>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE
                + " ORDER BY CREATETIME DESC, rowid DESC LIMIT ? OFFSET ?",
                new String[] {String.valueOf(PAGE_SIZE), String.valueOf((page - 1) * PAGE_SIZE)});
        try {
            while (cursor.moveToNext()) {
                PendingOrder order = new PendingOrder();
                order.setCreateTime(cursor.getString(cursor.getColumnIndexOrThrow("CREATETIME")));
                order.setWareId(cursor.getString(cursor.getColumnIndexOrThrow("WAREID")));
                order.setWareName(cursor.getString(cursor.getColumnIndexOrThrow("WARENAME")));
                order.setNum(cursor.getString(cursor.getColumnIndexOrThrow("NUM")));
                order.setPrice(cursor.getString(cursor.getColumnIndexOrThrow("PRICE")));
                order.setDirection(cursor.getString(cursor.getColumnIndexOrThrow("DIRECTION")));
                order.setState(cursor.getString(cursor.getColumnIndexOrThrow("STATE")));
                orders.add(order);
            }
        } finally {
            // Closed in finally, so the cursor is still released when getColumnIndexOrThrow throws
            // on a missing column.
            cursor.close();
        }
        return orders;
    }
}
