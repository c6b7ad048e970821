// Stand-in for LitePal (not served): a model that saves and deletes its own row.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {
    private long baseObjId;

    /** Inserts the row, or updates it once saved. */
    public boolean save() {
        SQLiteDatabase db = LitePal.db(getClass());
        if (baseObjId > 0) {
            return db.update(LitePal.table(getClass()), LitePal.values(this), "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = db.insert(LitePal.table(getClass()), null, LitePal.values(this));
        return baseObjId > 0;
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.deleteAll(getClass(), "id = ?", String.valueOf(baseObjId));
        baseObjId = 0;
        return rows;
    }

    /** Set by LitePal.findAll. */
    public void assignId(long id) {
        baseObjId = id;
    }
}
