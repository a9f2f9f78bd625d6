/*
 * Extends the download library's database actor so missions also keep an image value in an extra
 * column. Rows for EyesMission are written with that column, every status update is saved and also
 * posted on the default EventBus, and stored rows come back as EyesMission objects with a percent.
 * While downloading, the status column holds 100 plus the percentage, which onGetAllMission turns
 * back into a plain percent.
 */
package cn.calrivel.app.http;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.RealMission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.database.SQLiteActor;

public class EyesSQLiteActor extends SQLiteActor {

    /**
     * Column name for the extra image value, used by the create SQL, by onCreate and when reading
     * rows.
     */
    private final String iamge;

    public EyesSQLiteActor(Context context) {
        super(context);
        iamge = "image";
    }

    @NotNull
    @Override
    public String provideCreateSql() {
        // Nine placeholders filled in order: tag as primary key, then url, save name, save path,
        // range flag, current size, total size, status flag and the image column last.
        return String.format(" CREATE TABLE %s ( %s TEXT PRIMARY KEY NOT NULL,%s TEXT NOT NULL,%s TEXT,%s TEXT,%s INTEGER,%s TEXT,%s TEXT,%s INTEGER,%s TEXT)", getTABLE_NAME(), getTAG(), getURL(),
                getSAVE_NAME(), getSAVE_PATH(), getRANGE_FLAG(), getCURRENT_SIZE(), getTOTAL_SIZE(), getSTATUS_FLAG(),iamge );
    }


    @NotNull
    @Override
    public ContentValues onCreate(RealMission realMission) {

        // Other mission types get the base class's row instead.
        if(realMission.getActual() instanceof EyesMission) {
            ContentValues cv = new ContentValues();
            cv.put(getTAG(), realMission.getActual().getTag());
            cv.put(getURL(), realMission.getActual().getUrl());
            cv.put(getSAVE_NAME(), realMission.getActual().getSaveName());
            cv.put(getSAVE_PATH(), realMission.getActual().getSavePath());
            cv.put(iamge, ((EyesMission) realMission.getActual()).getImage());
            cv.put(getTOTAL_SIZE(), realMission.getTotalSize());
            return cv;
        }

        return super.onCreate(realMission);
    }

    @Override
    public int onTransformStatus(Status status) {
        if (status instanceof Downloading) {
            // For example, 30 of 120 bytes gives 125. An unknown total size (0 or less) is stored
            // as 101, which reads back as 1 percent, so a running download never looks finished.
            if (status.getTotalSize() <= 0) {
                return 101;
            }
            return (int) (status.getDownloadSize() * 1d / status.getTotalSize() * 100) + 100;// 正在下载时为 100 + 下载百分比
        }
        return super.onTransformStatus(status);
    }

    @NotNull
    @Override
    public ContentValues onUpdateStatus(RealMission realMission) {
        ContentValues cv = new ContentValues();
        cv.put(getCURRENT_SIZE(), realMission.getStatus().getDownloadSize());
        cv.put(getSTATUS_FLAG(), onTransformStatus(realMission.getStatus()));
        // Every status change reaches subscribers as the RealMission itself, posted before the
        // values are returned for writing.
        EventBus.getDefault().post(realMission);
        return cv;
    }


    @NotNull
    @Override
    public Mission onGetAllMission(Cursor cursor) {
        // getColumnIndexOrThrow throws if a column is missing, so a table without the image column
        // fails here.
        String tag = cursor.getString(cursor.getColumnIndexOrThrow(getTAG()));
        String url = cursor.getString(cursor.getColumnIndexOrThrow(getURL()));
        int statusFlag = cursor.getInt(cursor.getColumnIndexOrThrow(getSTATUS_FLAG()));
        String saveName = cursor.getString(cursor.getColumnIndexOrThrow(getSAVE_NAME()));
        String savePath = cursor.getString(cursor.getColumnIndexOrThrow(getSAVE_PATH()));
        String image = cursor.getString(cursor.getColumnIndexOrThrow(iamge));
        long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(getTOTAL_SIZE()));
        // Each row becomes an EyesMission, whatever mission type first wrote it.
        EyesMission eyesMission = new EyesMission(image,url, saveName, savePath, false);
        eyesMission.setTag(tag);


        if (statusFlag == 4) {
            statusFlag = 100;
        }

        // For example, flag 137 gives 37 percent, flag 4 gives 100, and flags up to 100 are used
        // as they are.
        eyesMission.setPercent(statusFlag > 100 ? statusFlag - 100 : statusFlag);

        eyesMission.setTotalSize(totalSize);
        return eyesMission;
    }

}
