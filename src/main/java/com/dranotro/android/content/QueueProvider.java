/*
 * Declares a content provider backed by one annotated table of queued elements. Each element has
 * an id, a reference id, a type, content and an authorization value. The authority comes from the
 * parsed CONTENT_URI, so the URI and the authority cannot drift apart. The schema is at version 2.
 * Upgrading from an older version fills the authorization column of every existing row with the
 * backend's current auth value.
 */
package com.dranotro.android.content;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dranotro.android.utils.backend.BackendException;

import de.triplet.simpleprovider.AbstractProvider;
import de.triplet.simpleprovider.Column;
import de.triplet.simpleprovider.Table;

import io.dranotro.common.Contexts;
import io.dranotro.log.L;

public class QueueProvider extends AbstractProvider {

    /**
     * getAuthority returns only the authority part of this URI, so clients must build element URIs
     * from this same constant.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://de.bistroessart.queue/elements");

    @Override
    protected String getAuthority() {
        return CONTENT_URI.getAuthority();
    }

    @Override
    protected int getSchemaVersion() {
        // Raising this number triggers onUpgrade for existing installs, and it must stay at least
        // the highest `since` value used in Element.
        return 2;
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 2 added the authorization column; fill it for queued elements
        if (oldVersion < 2 && newVersion >= 2) {
            try {
                String auth = Contexts.getBackend(getContext()).getAuth();
                ContentValues values = new ContentValues();
                values.put(Element.AUTHORIZATION, auth);
                // A null where clause updates every row, so all queued elements get the same
                // authorization value.
                db.update("elements", values, null, null);
            } catch (BackendException e) {
                // The failure is only logged and the upgrade is not aborted, so the rows keep no
                // authorization value.
                L.e("Could not insert Authorization header", e);
            }
        }
    }

    @Table
    public static final class Element {

        @Column(value = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";

        @Column(value = Column.FieldType.INTEGER)
        public static final String REFERENCE_ID = "reference_id";

        @Column(value = Column.FieldType.TEXT)
        public static final String TYPE = "type";

        @Column(value = Column.FieldType.TEXT)
        public static final String CONTENT = "content";

        /**
         * Because of `since = 2`, this column exists only from schema version 2 on, which is why
         * onUpgrade fills it for older rows.
         */
        @Column(value = Column.FieldType.TEXT, since = 2)
        public static final String AUTHORIZATION = "authorization";
    }
}
