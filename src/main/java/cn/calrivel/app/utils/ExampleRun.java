/*
 * Builds three sample EgFilm entries from string resources and sends them to a Handler. For each
 * entry, run() asks getrawtimelong for a duration measured with MediaPlayer. It then posts the
 * list in a Message whose what is the constructor's code. MediaPlayer.prepare() is synchronous, so
 * run() blocks its thread while measuring.
 */
package cn.calrivel.app.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.EgFilm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExampleRun implements Runnable {

    Handler handler;
    Context context;
    int code;
    int localType;
    /**
     * The list is a field, so each run() call appends three more films and sends the same list
     * object again.
     */
    List<EgFilm> eg = new ArrayList<>();

    public ExampleRun(Context context, Handler handler, int code) {
        this.context = context;
        this.handler = handler;
        this.code = code;
    }

    @Override
    public void run() {
        // With a null context no message is sent at all, so the handler waits for nothing.
        if (context != null) {
            String string = context.getString(R.string.camera_3d);
            // A duration of 0 is stored when the player cannot open or prepare the source.
            long l = getrawtimelong("android.resource://cn.calrivel.app/");
            EgFilm film = new EgFilm(string, 1, "a.mp4", l, "android.resource://cn.calrivel.app/", "00:45");

            String str1 = context.getString(R.string.big_Bunny);
            long gettimelong = getrawtimelong("android.resource://cn.calrivel.app/");
            EgFilm film1 = new EgFilm(str1, 1, "b.mp4", gettimelong, "android.resource://cn.calrivel.app/", "02:35");

            String str2 = context.getString(R.string.fish_boss);
            long gettimelong1 = getrawtimelong("android.resource://cn.calrivel.app/");
            EgFilm film2 = new EgFilm(str2, 1, "c.mp4", gettimelong1, "android.resource://cn.calrivel.app/", "02:35");


            eg.add(film);
            eg.add(film1);
            eg.add(film2);
            Message message = new Message();
            // The caller-chosen code lets the receiving handler tell this result apart from its
            // other messages.
            message.what = code;
            message.obj = eg;
            handler.sendMessage(message);
        }
    }


    /**
     * Opens a named asset through an AssetFileDescriptor and passes its offset and length, so the
     * player reads only that entry inside the package. It returns the duration in milliseconds, or
     * 0 on IOException.
     */
    private long gettimelong(String s) {
        long timelong = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor assetFileDescriptor = context.getResources().getAssets().openFd(s);

            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.prepare();
            timelong = mediaPlayer.getDuration();
            Log.e("run111", "时长是" + timelong);


        } catch (IOException e) {
            e.printStackTrace();
        }
        return timelong;

    }

    /**
     * Parses the path as a URI and prepares a player on it synchronously. It returns getDuration()
     * in milliseconds, or 0 on IOException. Other exceptions from setDataSource propagate, and the
     * finally block releases the native player on every path.
     */
    private long getrawtimelong(String path) {
        long timelong = 0;
        Uri uri = Uri.parse(path);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            timelong = mediaPlayer.getDuration();
            Log.e("getrawtimelong", "时长是" + timelong);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }

        return timelong;
    }

}
