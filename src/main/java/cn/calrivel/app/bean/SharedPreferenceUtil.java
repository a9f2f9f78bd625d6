/*
 * Stores any serializable object in a private SharedPreferences file as a string and reads it
 * back. save runs Java serialization, then Base64 encoding, and writes the result under the key;
 * get reads the string and reverses both steps. Failures in either direction are printed and
 * turned into null.
 */
package cn.calrivel.app.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferenceUtil {
    /**
     * Returns null when writeObject throws, for example NotSerializableException when the value's
     * graph holds a non-Serializable field; save then passes that null to putString, which removes
     * the key.
     */
    private static String Object2String(Object obj){
        ObjectOutputStream oos=null;
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String productBase = new String(Base64.encode(baos.toByteArray(),Base64.DEFAULT));
            oos.close();
            return productBase;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Object String2Object(String objectBase){
        byte[] buffer = Base64.decode(objectBase.getBytes(),Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object object=ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void save(String preferenceName, String key,
                            Object value,Context context){
        SharedPreferences preferences =
                context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String base= Object2String(value);

        editor.putString(key,base);
        // commit writes to disk before returning, so it blocks the calling thread.
        editor.commit();
    }


    public static Object get(String preferenceName,String key,Context context){
        SharedPreferences preferences = context.getSharedPreferences(preferenceName,Context.MODE_PRIVATE);
        String objectBase=preferences.getString(key,null);
        if (objectBase != null) {
            return String2Object(objectBase);
        }
        return null;
    }
}
