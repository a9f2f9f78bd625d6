/*
 * Reads every video row from the device's external MediaStore on whatever thread runs it, and
 * hands the result to a Handler. run queries the video table and turns each row into a LocalFilm.
 * It then posts one Message whose what is the constructor's code and whose obj is the list. A
 * SecurityException from the query instead posts a Message with a fixed what and no obj, so the
 * receiving Handler must check what before it casts obj.
 */
package cn.calrivel.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import cn.calrivel.app.bean.LocalFilm;

import java.util.ArrayList;
import java.util.List;

public class LocalFilmRun implements Runnable {
    Context context;
    Handler handler;
    int code;
    int localType;
    /**
     * The list is created once per instance and appended to on each run, so running the same
     * instance twice sends one list holding both passes. The Handler receives this list object
     * itself.
     */
    List<LocalFilm> films=new ArrayList<>();
    public LocalFilmRun(Context context, Handler handler, int code) {
        this.context = context;
        this.handler = handler;
        this.code = code;
    }

    @Override
    public void run() {
        if (context != null) {
            try {
                Cursor mCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                                    null, null, null, null);
                // A null cursor ends run without sending any message, so the Handler hears nothing
                // in that case.
                if (mCursor == null) return;
                while (mCursor.moveToNext()) {
                    String album = mCursor.getString(mCursor.getColumnIndexOrThrow
                            (MediaStore.Video.Media.ALBUM));//专辑
                    String artist = mCursor.getString(mCursor.getColumnIndexOrThrow
                            (MediaStore.Video.Media.ARTIST));//艺术家
                    long time = mCursor.getInt(mCursor.getColumnIndexOrThrow
                            (MediaStore.Video.Media.DURATION));//时长
                    Log.e("run时长", time+"");
                    int id = mCursor.getInt(mCursor.getColumnIndexOrThrow
                            (MediaStore.Video.Media._ID));//id
                    String title = mCursor.getString(mCursor.getColumnIndexOrThrow
                            (MediaStore.Video.Media.TITLE));//标题
                    String displayName = mCursor.getString(mCursor.getColumnIndexOrThrow
                            (MediaStore.Video.Media.DISPLAY_NAME));//显示名称
                    String minType = mCursor.getString(mCursor.getColumnIndexOrThrow
                            (MediaStore.Video.Media.MIME_TYPE));//mime_type
                    String path = mCursor.getString(mCursor.getColumnIndexOrThrow
                            (MediaStore.Video.Media.DATA));//文件路径
                    long size = mCursor.getLong(mCursor.getColumnIndexOrThrow
                            (MediaStore.Video.Media.SIZE));//文件大小
                    // Each row is built with -1 in the slot after size and with the current value
                    // of the localType field, which the constructor does not set.
                    LocalFilm fileBean = new LocalFilm(id,title,album,
                                                       artist,displayName,minType,
                                                       path,time,size,-1,localType);
                    films.add(fileBean);
                }
                mCursor.close();
                Message message = new Message();
                message.what = code;
                message.obj = films;
                handler.sendMessage(message);
            } catch (SecurityException e) {
                Message message = new Message();
                message.what = 111113;
                handler.sendMessage(message);
                e.printStackTrace();
            }
        }
    }
}
