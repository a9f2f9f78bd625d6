/*
 * Keeps video and picture lists of MultiMediaEntity in static memory and serializes them into
 * internal storage files. Type 1 selects the video list and any other value selects the picture
 * list. writeData updates the in-memory list at once and writes the file on a new thread. readData
 * serves the in-memory list when it exists and otherwise loads and caches the file. STATUS is
 * shared by both methods: each sets it while working and resets it to READY in its finally block.
 */
package cn.calrivel.app.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import cn.calrivel.app.BrarelioApplication;
import cn.calrivel.app.entity.MultiMediaEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 保持视频与图片的媒体数据
 */

public class DataHolder {

    /**
     * Only writeData and readData assign STATUS here, and nothing shown reads it.
     */
    public static int STATUS;  // 1 就绪；4 写入中；3 读取中
    public final static int READY = 1;
    public final static int WRITEING = 4;
    public final static int READING = 3;

    /**
     * Holds the very list passed to writeData, not a copy, so later changes the caller makes to
     * that list show up in reads.
     */
    private static List<MultiMediaEntity> videoData; // 第一次打开，加载保持的data
    private static List<MultiMediaEntity> pictureData; // 第一次打开，加载保持的data

    public final static String VideoFilePath = "Multimedia.list";
    public final static String PictureFilePath = "Multimedia.list";

    public static void writeData(final List<MultiMediaEntity> data, int type) {

        DataHolder.STATUS = DataHolder.WRITEING;
        // The cache is set before the thread starts, so a readData right after this call returns
        // the new data without waiting for the file.
        if (type == 1) {  // 状态保持
            videoData = data;
        } else {
            pictureData = data;
        }

        new Thread(() -> {
            FileOutputStream output = BrarelioApplication.storageOperator().internalFilesDirFileOutput(type == 1 ?
                    VideoFilePath : PictureFilePath, Context.MODE_PRIVATE);
            ObjectOutputStream stream = null;
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();

            try {

                // The whole list is serialized into memory first, so if writeObject fails, for
                // example on an element that is not Serializable, no bytes reach the file stream.
                stream = new ObjectOutputStream(arrayOutputStream);
                stream.writeObject(data);
                // If the storage operator gave no stream, the data lives only in the in-memory
                // list.
                if (output != null) {
                    output.write(arrayOutputStream.toByteArray());
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // STATUS goes back to READY whether or not the write succeeded.
                DataHolder.STATUS = DataHolder.READY;
                try {
                    if (output != null) {
                        output.close();
                    }
                    arrayOutputStream.close();
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    // 类型vidio 与picture
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static
    @Nullable
    List<MultiMediaEntity> readData(int type) {

        FileInputStream input = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;





        if (type == 1) {
            // A cache hit returns a new ArrayList, so callers can add or remove items without
            // touching the cached list; the elements themselves are shared.
            if (videoData != null) {
                return new ArrayList<>(videoData);
            }
        } else {
            if (pictureData != null) {
                return new ArrayList<>(pictureData);
            }
        }


        // Reached only on a cache miss; cache hits return before STATUS changes.
        DataHolder.STATUS = DataHolder.READING;
        try {

            input = BrarelioApplication.storageOperator().internalFilesDirFileInput(type == 1 ?
                    VideoFilePath : PictureFilePath);

            // available() is taken as the whole file size. With no stream the array is empty, and
            // the ObjectInputStream constructor then throws EOFException while reading the header,
            // so the method returns null.
            byte[] bytes = new byte[input != null ? input.available() : 0];
            if (input != null) {
                input.read(bytes);
            }

            byteArrayInputStream = new ByteArrayInputStream(bytes);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // Only IOException and ClassNotFoundException are caught; any other exception from the
            // cast or read propagates after finally resets STATUS.
            List<MultiMediaEntity> list = (List<MultiMediaEntity>) objectInputStream.readObject();
            if (type == 1) {
                // On this first load the same list reference is both cached and returned; only
                // later cache hits return copies.
                videoData = list;// 状态保持
            } else {
                pictureData = list;
            }
            return list;

        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {

            DataHolder.STATUS = DataHolder.READY;
            try {
                if (input != null) {
                    input.close();
                }
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                if (byteArrayInputStream != null) {
                    byteArrayInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

}
