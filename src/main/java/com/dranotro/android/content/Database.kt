/*
 * Creates the SQLite file "dranotro.db" at schema version 1 with five tables, and hands out one
 * helper per application context through the synchronized getInstance. The tables are created only
 * in onCreate, when the file is new; onUpgrade does nothing.
 */
package com.dranotro.android.content

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's local SQLite database: the history of scans, stores, their menus, news and the user's
 * volatile loyalty data.
 */
class Database private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "dranotro.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE qnipsscans (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, " +
                    "timestamp INTEGER NOT NULL, barcode_submission_id INTEGER, scan_result TEXT)"
        )
        // The stores _id is not autoincrement, because rows take the backend's store id; the
        // unlock and favourite flags start at 0.
        db.execSQL(
            "CREATE TABLE stores (_id INTEGER PRIMARY KEY, name TEXT, unlock_mode INTEGER NOT NULL DEFAULT 0, " +
                    "unlock_url TEXT, is_unlocked INTEGER NOT NULL DEFAULT 0, is_favorite INTEGER NOT NULL DEFAULT 0)"
        )
        db.execSQL(
            "CREATE TABLE menus (_id INTEGER PRIMARY KEY AUTOINCREMENT, store_id INTEGER NOT NULL, " +
                    "menu_id INTEGER NOT NULL, name TEXT, order_index INTEGER NOT NULL DEFAULT 0)"
        )
        // A news row is identified by news_id together with custom_id, which may be null.
        db.execSQL(
            "CREATE TABLE news (_id INTEGER PRIMARY KEY AUTOINCREMENT, news_id INTEGER NOT NULL, custom_id INTEGER, " +
                    "type INTEGER NOT NULL DEFAULT 0, title TEXT, message TEXT, picture_url TEXT, link_url TEXT, " +
                    "store_ids TEXT, jump_to_referenced_item INTEGER NOT NULL DEFAULT 0, referenced_item_id INTEGER, " +
                    "custom_referenced_item_id INTEGER, survey_name TEXT, registration_url TEXT, menu_card_link_text TEXT)"
        )
        db.execSQL(
            "CREATE TABLE volatiles (_id INTEGER PRIMARY KEY, name TEXT, o_hidden INTEGER, " +
                    "b_collected_points INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        /**
         * getInstance replaces this with a new helper when it meets a different application
         * context object; the field is read and written only inside that synchronized method.
         */
        private var instance: Database? = null

        /**
         * One open database per application context.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): Database =
            instance?.takeIf { it.context === context.applicationContext }
                ?: Database(context.applicationContext).also { instance = it }
    }
}
