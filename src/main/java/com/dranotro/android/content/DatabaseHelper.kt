package com.dranotro.android.content

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.dranotro.android.utils.backend.content.NewsItem
import com.dranotro.android.utils.otto.DatabaseUpdateEvent
import com.dranotro.android.utils.otto.ScansUpdateEvent
import io.dranotro.bus
import io.dranotro.model.StoreResponse

/**
 * Reads and writes of the local [Database].
 */
object DatabaseHelper {

    @JvmStatic
    fun query(context: Context, sql: String, vararg args: String): Cursor =
        Database.getInstance(context).readableDatabase.rawQuery(sql, args)

    @JvmStatic
    @JvmName("queryArray")
    fun query(context: Context, sql: String, args: Array<String>): Cursor = query(context, sql, *args)

    /**
     * The number of rows of "table [WHERE ...]".
     */
    @JvmStatic
    fun getCount(context: Context, tableWhere: String): Int =
        DatabaseUtils.longForQuery(Database.getInstance(context).readableDatabase, "SELECT COUNT(*) FROM $tableWhere", null).toInt()

    @JvmStatic
    fun updateDranotroScan(db: SQLiteDatabase, id: Long, values: ContentValues) {
        db.update("qnipsscans", values, "_id = ?", arrayOf(id.toString()))
        bus.post(ScansUpdateEvent())
    }

    /**
     * Stores each item with what its reference button shows, replacing the stored copy of the same
     * news and custom id.
     */
    @JvmStatic
    fun insertNews(context: Context, vararg news: NewsItem) {
        val db = Database.getInstance(context).writableDatabase
        db.beginTransaction()
        try {
            news.forEach { item ->
                if (item.CustomId == null) {
                    db.delete("news", "news_id = ? AND custom_id IS NULL", arrayOf(item.NewsId.toString()))
                } else {
                    db.delete("news", "news_id = ? AND custom_id = ?", arrayOf(item.NewsId.toString(), item.CustomId.toString()))
                }
                db.insertOrThrow("news", null, ContentValues().apply {
                    put("news_id", item.NewsId)
                    put("custom_id", item.CustomId)
                    put("type", item.Type)
                    put("title", item.Title)
                    put("message", item.Message)
                    put("picture_url", item.mainMedia?.url)
                    put("link_url", item.GeneralNewsDetails?.linkUrl ?: item.LinkUrl)
                    put("store_ids", item.StoreIds?.joinToString(","))
                    put("jump_to_referenced_item", item.JumpToReferencedItem)
                    put("referenced_item_id", item.ReferencedItemId)
                    put("custom_referenced_item_id", item.CustomReferencedItemId)
                    put("survey_name", item.SurveyDetails?.name)
                    put("registration_url", item.EventDetails?.registrationUrl)
                    put("menu_card_link_text", item.MenuCardLinkText)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * The news id and custom id of the first stored news in [order] ("ASC" or "DESC") of each; null
     * where none is stored.
     */
    @JvmStatic
    fun getNewsId(context: Context, order: String): Pair<Long?, Long?> {
        val db = Database.getInstance(context).readableDatabase
        fun first(sql: String): Long? = db.rawQuery(sql, null).use { if (it.moveToFirst()) it.getLong(0) else null }
        return Pair(
            first("SELECT news_id FROM news WHERE custom_id IS NULL ORDER BY news_id $order LIMIT 1"),
            first("SELECT custom_id FROM news WHERE custom_id IS NOT NULL ORDER BY custom_id $order LIMIT 1")
        )
    }

    /**
     * Unlocks the store whose unlock URL is [url]; its id, or 0 when no store has that URL.
     */
    @JvmStatic
    fun setUnlockedViaUnlockUrl(context: Context, url: String): Long {
        val db = Database.getInstance(context).writableDatabase
        val storeId = db.rawQuery("SELECT _id FROM stores WHERE unlock_url = ?", arrayOf(url))
            .use { if (it.moveToFirst()) it.getLong(0) else 0L }
        if (storeId > 0) {
            db.update("stores", ContentValues().apply { put("is_unlocked", 1) }, "_id = ?", arrayOf(storeId.toString()))
            bus.post(DatabaseUpdateEvent())
        }
        return storeId
    }

    /**
     * Writes a row for each of [stores], unlocked when [unlockedStoreIds] holds it; a row keeps its
     * favourite mark, and a store unlocked on this device (by its unlock URL) stays unlocked.
     */
    @JvmStatic
    fun replaceStores(context: Context, stores: List<StoreResponse>, unlockedStoreIds: Set<Long>) {
        val db = Database.getInstance(context).writableDatabase
        db.beginTransaction()
        try {
            stores.forEach { store ->
                val values = ContentValues().apply {
                    put("name", store.name)
                    put("unlock_mode", store.unlockMode)
                    put("unlock_url", store.unlockUrl)
                    if (store.storeId in unlockedStoreIds) put("is_unlocked", 1)
                }
                if (db.update("stores", values, "_id = ?", arrayOf(store.storeId.toString())) == 0) {
                    db.insertOrThrow("stores", null, values.apply { put("_id", store.storeId) })
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        bus.post(DatabaseUpdateEvent())
    }

    /**
     * Replaces the user's volatile loyalty data with [rows], each a map of column to value.
     */
    @JvmStatic
    fun replaceVolatiles(context: Context, rows: List<Map<String, Any?>>) {
        val db = Database.getInstance(context).writableDatabase
        db.beginTransaction()
        try {
            db.delete("volatiles", null, null)
            rows.forEach { row ->
                db.insertOrThrow("volatiles", null, ContentValues().apply {
                    row.forEach { (column, value) ->
                        when (value) {
                            null -> putNull(column)
                            is Number -> put(column, value.toLong())
                            is Boolean -> put(column, value)
                            else -> put(column, value.toString())
                        }
                    }
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        bus.post(DatabaseUpdateEvent())
    }
}
