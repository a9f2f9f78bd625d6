// Stand-in for RxDownload3 (zlc.season.rxdownload3, not served by any registry): keeps the
// missions in a SQLite table through SQLiteOpenHelper; subclasses change the table and the rows
// through provideCreateSql/onCreate/onTransformStatus/onUpdateStatus/onGetAllMission.
package zlc.season.rxdownload3.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Normal;
import zlc.season.rxdownload3.core.RealMission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Suspend;
import zlc.season.rxdownload3.core.Waiting;

public class SQLiteActor {

    private static final String DATABASE_NAME = "rxdownload3.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * 状态标记，存在 STATUS_FLAG 列
     */
    private static final int FLAG_NORMAL = 1;
    private static final int FLAG_SUSPEND = 2;
    private static final int FLAG_WAITING = 3;
    private static final int FLAG_SUCCEED = 4;
    private static final int FLAG_FAILED = 5;
    private static final int FLAG_DOWNLOADING = 6;

    private final String TABLE_NAME = "missions";
    private final String TAG = "tag";
    private final String URL = "url";
    private final String SAVE_NAME = "save_name";
    private final String SAVE_PATH = "save_path";
    private final String RANGE_FLAG = "range_flag";
    private final String CURRENT_SIZE = "current_size";
    private final String TOTAL_SIZE = "total_size";
    private final String STATUS_FLAG = "status_flag";

    private final SQLiteOpenHelper sqLiteOpenHelper;

    public SQLiteActor(Context context) {
        sqLiteOpenHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(provideCreateSql());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public String getTABLE_NAME() {
        return TABLE_NAME;
    }

    public String getTAG() {
        return TAG;
    }

    public String getURL() {
        return URL;
    }

    public String getSAVE_NAME() {
        return SAVE_NAME;
    }

    public String getSAVE_PATH() {
        return SAVE_PATH;
    }

    public String getRANGE_FLAG() {
        return RANGE_FLAG;
    }

    public String getCURRENT_SIZE() {
        return CURRENT_SIZE;
    }

    public String getTOTAL_SIZE() {
        return TOTAL_SIZE;
    }

    public String getSTATUS_FLAG() {
        return STATUS_FLAG;
    }

    public String provideCreateSql() {
        return String.format(" CREATE TABLE %s ( %s TEXT PRIMARY KEY NOT NULL,%s TEXT NOT NULL,%s TEXT,%s TEXT,%s INTEGER,%s TEXT,%s TEXT,%s INTEGER)",
                TABLE_NAME, TAG, URL, SAVE_NAME, SAVE_PATH, RANGE_FLAG, CURRENT_SIZE, TOTAL_SIZE, STATUS_FLAG);
    }

    public ContentValues onCreate(RealMission realMission) {
        ContentValues cv = new ContentValues();
        cv.put(TAG, realMission.getActual().getTag());
        cv.put(URL, realMission.getActual().getUrl());
        cv.put(SAVE_NAME, realMission.getActual().getSaveName());
        cv.put(SAVE_PATH, realMission.getActual().getSavePath());
        cv.put(RANGE_FLAG, realMission.getActual().getRangeFlag() ? 1 : 0);
        cv.put(TOTAL_SIZE, realMission.getTotalSize());
        cv.put(STATUS_FLAG, onTransformStatus(realMission.getStatus()));
        return cv;
    }

    public int onTransformStatus(Status status) {
        if (status instanceof Succeed) {
            return FLAG_SUCCEED;
        } else if (status instanceof Downloading) {
            return FLAG_DOWNLOADING;
        } else if (status instanceof Waiting) {
            return FLAG_WAITING;
        } else if (status instanceof Suspend) {
            return FLAG_SUSPEND;
        } else if (status instanceof Failed) {
            return FLAG_FAILED;
        }
        return FLAG_NORMAL;
    }

    public ContentValues onUpdateStatus(RealMission realMission) {
        ContentValues cv = new ContentValues();
        cv.put(CURRENT_SIZE, realMission.getStatus().getDownloadSize());
        cv.put(STATUS_FLAG, onTransformStatus(realMission.getStatus()));
        return cv;
    }

    public Mission onGetAllMission(Cursor cursor) {
        String tag = cursor.getString(cursor.getColumnIndexOrThrow(TAG));
        String url = cursor.getString(cursor.getColumnIndexOrThrow(URL));
        String saveName = cursor.getString(cursor.getColumnIndexOrThrow(SAVE_NAME));
        String savePath = cursor.getString(cursor.getColumnIndexOrThrow(SAVE_PATH));
        boolean rangeFlag = cursor.getInt(cursor.getColumnIndexOrThrow(RANGE_FLAG)) == 1;
        return new Mission(url, saveName, savePath, rangeFlag, tag);
    }

    public boolean isExists(RealMission realMission) {
        try (Cursor cursor = sqLiteOpenHelper.getReadableDatabase().query(TABLE_NAME, new String[]{TAG},
                TAG + "=?", new String[]{realMission.getActual().getTag()}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public void create(RealMission realMission) {
        sqLiteOpenHelper.getWritableDatabase().insert(TABLE_NAME, null, onCreate(realMission));
    }

    public void update(RealMission realMission) {
        sqLiteOpenHelper.getWritableDatabase().update(TABLE_NAME, onUpdateStatus(realMission),
                TAG + "=?", new String[]{realMission.getActual().getTag()});
    }

    public void updateTotalSize(RealMission realMission) {
        ContentValues cv = new ContentValues();
        cv.put(TOTAL_SIZE, realMission.getTotalSize());
        sqLiteOpenHelper.getWritableDatabase().update(TABLE_NAME, cv,
                TAG + "=?", new String[]{realMission.getActual().getTag()});
    }

    /**
     * 读回已下载大小、总大小和状态；上次没下完的记为暂停
     */
    public void read(RealMission realMission) {
        try (Cursor cursor = sqLiteOpenHelper.getReadableDatabase().query(TABLE_NAME, null,
                TAG + "=?", new String[]{realMission.getActual().getTag()}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return;
            }
            long currentSize = cursor.getLong(cursor.getColumnIndexOrThrow(CURRENT_SIZE));
            long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(TOTAL_SIZE));
            int flag = cursor.getInt(cursor.getColumnIndexOrThrow(STATUS_FLAG));
            File file = realMission.getFile();
            if (flag == FLAG_SUCCEED && file.exists()) {
                realMission.restore(new Succeed(file.length(), file.length()), totalSize);
            } else if (currentSize > 0) {
                realMission.restore(new Suspend(currentSize, totalSize), totalSize);
            } else {
                realMission.restore(new Normal(0, totalSize), totalSize);
            }
        }
    }

    public void delete(RealMission realMission) {
        sqLiteOpenHelper.getWritableDatabase().delete(TABLE_NAME, TAG + "=?",
                new String[]{realMission.getActual().getTag()});
    }

    public List<Mission> getAllMission() {
        List<Mission> list = new ArrayList<>();
        try (Cursor cursor = sqLiteOpenHelper.getReadableDatabase().query(TABLE_NAME, null,
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(onGetAllMission(cursor));
            }
        }
        return list;
    }
}
