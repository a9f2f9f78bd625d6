/*
 * Static helpers for an OpenGL ES 2.0 renderer: they build direct, native-order buffers for vertex
 * data, compile and link a shader program, and turn bitmaps or natively generated pixel data into
 * 2D textures. The device is identified by matching Build.MODEL against a fixed chain of model
 * strings in getPhoneType. The resulting integer code picks the texture width, decides through
 * isUseAlgorithm2 whether the getImageData or the getImageData_2 native path runs, and is passed
 * on to those native routines. Per-user values (line ratio, stereo value, view position) live in
 * the default SharedPreferences and are read again each time a texture is built. Every GL call
 * here needs a thread with a current GL context, and each loader leaves its new texture bound to
 * GL_TEXTURE_2D.
 */
package com.brarelio.eyes3dlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.brarelio.eyes3dshared.BrarelioJniUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class OpenGLUtils {
    private static final String TAG = "OpenGLUtils";

    //所有手机的初始 值
    public static final int INIT_ANGLE_VALUE = 100;

    /**
     * Bounds of the stereo level range, 0 to 20 inclusive; package-visible only, so only classes
     * in this package can read them.
     */
    static final int MAX_STEREO_LEVEL = 20;
    static final int MIN_STEREO_LEVEL = 0;

    /**
     * Device codes returned by getPhoneType and passed to the native routines. 0 means no model
     * string matched, codes 2 through 55 each stand for one recognized device, and 1 is not
     * assigned.
     */
    public static final int PHONE_TYPE_DONT_KNOW = 0;//未知机型
    public static final int PHONE_TYPE_HUAWEI_MATE20_PRO = 2;//华为Mate 20 Pro
    public static final int PHONE_TYPE_XIAOMI_9 = 3;//小米9
    public static final int PHONE_TYPE_HUAWEI_P30 = 4;//华为p30
    public static final int PHONE_TYPE_VIVO_X27 = 5;//vivo X27
    public static final int PHONE_TYPE_VIVO_X27_PRO = 6;//vivo X27Pro
    public static final int PHONE_TYPE_OPPO_R17_PRO = 7;//OPPO R17 Pro
    public static final int PHONE_TYPE_OPPO_R17 = 8;// OPPO R17
    public static final int PHONE_TYPE_SAMSUNG_S10_PLUS = 9;// 三星S10+
    public static final int PHONE_TYPE_XIAOMI_MIX3  = 10;

    public static final int PHONE_TYPE_HUAWEI_P10_PLUS = 11;
    public static final int PHONE_TYPE_HUAWEI_P10 = 12;
    public static final int PHONE_TYPE_HUAWEI_NOVA3 = 13;//华为nova3
    public static final int PHONE_TYPE_HUAWEI_RONGYAO10 = 14;//荣耀 10
    public static final int PHONE_TYPE_HUAWEI_NOVA_5I = 15;//华为nova 5i
    public static final int PHONE_TYPE_HUAWEI_NOVA_5_PRO = 16;//华为nova 5 pro
    public static final int PHONE_TYPE_HUAWEI_RONGYAO_V20 = 17;//华为荣耀 V20
    public static final int PHONE_TYPE_HUAWEI_8X_MAX = 18;//华为 8X max
    public static final int PHONE_TYPE_REDMI_NOTE7 = 19;//红米Note 7
    public static final int PHONE_TYPE_XIAOMI_MIX_2S = 20;//小米 MIX 2s
    public static final int PHONE_TYPE_HUAWEI_MATE_20 = 21;//华为Mate 20
    public static final int PHONE_TYPE_OPPO_A7X = 22;//OPPO A7x
    public static final int PHONE_TYPE_HUAWEI_NOVA_3I = 23;//华为nova 3I
    public static final int PHONE_TYPE_HUAWEI_RONGYAO_8X = 24;//华为荣耀 8x
    public static final int PHONE_TYPE_HUAWEI_RONGYAO_V10 = 25;//华为荣耀 v10
    public static final int PHONE_TYPE_HUAWEI_P20 = 26;//华为 P20
    public static final int PHONE_TYPE_OPPO_A3 = 27;//OPPO A3
    public static final int PHONE_TYPE_VIVO_Z1 = 28;//vivo Z1
    public static final int PHONE_TYPE_VIVO_Z3 = 29;//vivo Z3
    public static final int PHONE_TYPE_VIVO_IQOO_NEO = 30;//vivo IQOO NEO
    public static final int PHONE_TYPE_VIVO_IQOO = 31;//vivo IQOO
    public static final int PHONE_TYPE_OPPO_RENO = 32;//OPPO RENO
    public static final int PHONE_TYPE_OPPO_RENO_10X = 33;//OPPO RENO 10X
    public static final int PHONE_TYPE_OPPO_RENO_Z = 34;//OPPO RENO Z
    public static final int PHONE_TYPE_HUAWEI_NOVA_5 = 35;//华为nova 5
    public static final int PHONE_TYPE_HUAWEI_RONGYAO_9X = 36;//华为荣耀 9x
    public static final int PHONE_TYPE_HUAWEI_P30_PRO = 37;//华为p30 pro
    public static final int PHONE_TYPE_XIAOMI_CC_9 = 38;//小米  cc 9
    public static final int PHONE_TYPE_VIVO_X23 = 39;//vivo  x23
    public static final int PHONE_TYPE_HUAWEI_NOVA_5I_PRO = 40;//华为  nova  5i pro
    public static final int PHONE_TYPE_HUAWEI_MATE_20X = 41;//华为  mate  20X
    public static final int PHONE_TYPE_HUAWEI_MATE_30_PRO = 42;//华为  mate  30 pro
    public static final int PHONE_TYPE_HUAWEI_MATE_30 = 43;// 华为 mate30
    public static final int PHONE_TYPE_REDMI_NOTE8 = 44;// 红米Note8
    public static final int PHONE_TYPE_POWER_5S = 45;// Power 5S
    public static final int PHONE_TYPE_OUKITEL_Y4800 = 46;// Y4800
    public static final int PHONE_TYPE_OPPO_RENO2_Z = 47;// OPPO Reno2Z
    public static final int PHONE_TYPE_OPPO_RENO_ACE = 48;// OPPO Reno Ace
    public static final int PHONE_TYPE_OPPO_RENO2 = 49;// OPPO Reno2
    public static final int PHONE_TYPE_VIVO_IQOO_PRO = 50;// vivo IQOO Pro
    public static final int PHONE_TYPE_HUAWEI_RONGYAO20_LITE = 51;// 华为荣耀20 lite
    public static final int PHONE_TYPE_HUAWEI_RONGYAO20 = 52;// 华为荣耀20
    public static final int PHONE_TYPE_POWER_5G = 53;// POWER 5G
    public static final int PHONE_TYPE_GUGE_C17_PRO = 54;// C17 Pro
    public static final int PHONE_TYPE_4G = 55;// 4G


    /**
     * Four corners in clip space, x/y/z per vertex, ordered bottom-left, bottom-right, top-left,
     * top-right so that successive triples form the two triangles of a full-screen quad when drawn
     * as a strip.
     */
    public static final float[] mVertexData = new float[]{
            -1.0f, -1.0f, 0.0f,
            +1.0f, -1.0f, 0.0f,
            -1.0f, +1.0f, 0.0f,
            +1.0f, +1.0f, 0.0f,
    };

    /**
     * Texture coordinates paired one-to-one with mVertexData. v is 1 at the bottom vertices and 0
     * at the top because bitmap rows are uploaded top row first, so this keeps the image upright
     * on screen.
     */
    public static final float[] mTextureVertexData = new float[]{
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /**
     * Public lookup table of float values that start at 0.0 and rise toward 1.0; nothing in this
     * class indexes it, so its length and order must be kept for whatever reads it.
     */
    public static final float[] IntervalIndex_2 = new float[]{
            0.0f, 1e-09f, 1.49e-08f, 7.56e-08f, 2.381e-07f, 5.822e-07f,
            1.2078e-06f, 2.235e-06f, 3.8142e-06f, 6.1108e-06f, 9.3147e-06f, 1.36382e-05f, 1.9316e-05f, 2.65946e-05f,
            3.57724e-05f, 4.7142e-05f, 6.1043e-05f, 7.77924e-05f, 9.77725e-05f, 0.0001213743f, 0.0001490108f,
            0.0001811178f, 0.0002181824f, 0.0002606287f, 0.0003089861f, 0.0003637793f, 0.0004255969f, 0.000494929f,
            0.0005724535f, 0.0006586922f, 0.0007543812f, 0.0008600729f, 0.0009765625f, 0.0011044987f, 0.0012445373f,
            0.0013975635f, 0.0015642816f, 0.0017454848f, 0.0019419005f, 0.002154538f, 0.0023841737f, 0.00263169f,
            0.0028979918f, 0.0031840063f, 0.0034906827f, 0.0038189928f, 0.0041699307f, 0.0045445124f, 0.004943918f,
            0.0053689326f, 0.0058207745f, 0.0063005495f, 0.0068095503f, 0.007348604f, 0.007919042f, 0.008522244f,
            0.009159064f, 0.009831119f, 0.010539281f, 0.011285238f, 0.012069879f, 0.012894965f, 0.013761636f,
            0.014671023f, 0.015625f, 0.01662475f, 0.017671714f, 0.018767081f, 0.019912878f, 0.021110347f, 0.022361016f,
            0.023666438f, 0.02502819f, 0.026447866f, 0.02792709f, 0.029467499f, 0.031071113f, 0.03273892f, 0.034472976f,
            0.03627501f, 0.038147166f, 0.040090453f, 0.04210704f, 0.044199176f, 0.04636787f, 0.04861584f, 0.0509441f,
            0.053355455f, 0.055850923f, 0.05843339f, 0.061103884f, 0.06386538f, 0.066719405f, 0.06966802f, 0.07271274f,
            0.07585673f, 0.07910156f, 0.08244938f, 0.08590233f, 0.08946261f, 0.09313239f, 0.09691392f, 0.100809425f,
            0.10482118f, 0.10895149f, 0.11320264f, 0.117577665f, 0.12207756f, 0.1267054f, 0.13146353f, 0.13635516f,
            0.14138126f, 0.1465458f, 0.15184972f, 0.15729631f, 0.16288893f, 0.16862932f, 0.17451924f, 0.18056296f,
            0.1867614f, 0.19311894f, 0.19963738f, 0.20631944f, 0.21316689f, 0.2201843f, 0.22737353f, 0.23473734f,
            0.24227856f, 0.25f, 0.25784257f, 0.26574335f, 0.27369952f, 0.2817083f, 0.28976688f, 0.29787144f, 0.3060214f,
            0.31421295f, 0.3224434f, 0.33070895f, 0.33900923f, 0.3473393f, 0.3556989f, 0.36408433f, 0.37249172f,
            0.38092104f, 0.38936725f, 0.39782917f, 0.40630552f, 0.41479138f, 0.42328557f, 0.43178567f, 0.44029063f,
            0.4487955f, 0.45729917f, 0.46579942f, 0.47429392f, 0.4827804f, 0.4912566f, 0.49972034f, 0.50816935f,
            0.51660156f, 0.5250147f, 0.53340673f, 0.54177403f, 0.55011743f, 0.55843335f, 0.5667199f, 0.5749734f,
            0.5831949f, 0.59137946f, 0.5995281f, 0.60763586f, 0.6157039f, 0.6237272f, 0.631707f, 0.6396384f,
            0.64752275f, 0.65535504f, 0.663135f, 0.67086095f, 0.6785311f, 0.6861455f, 0.69369906f, 0.70119184f,
            0.7086222f, 0.71598846f, 0.723289f, 0.73052233f, 0.7376869f, 0.7447811f, 0.7518017f, 0.75875074f, 0.765625f,
            0.772423f, 0.77914166f, 0.785783f, 0.79234385f, 0.7988212f, 0.80521727f, 0.81152713f, 0.8177531f,
            0.82389027f, 0.82994103f, 0.8359006f, 0.8417696f, 0.84754854f, 0.8532328f, 0.85882294f, 0.8643198f,
            0.8697185f, 0.8750199f, 0.880223f, 0.8853267f, 0.89033f, 0.89523196f, 0.9000317f, 0.9047282f, 0.90932053f,
            0.9138079f, 0.9181875f, 0.9224623f, 0.92662954f, 0.93068856f, 0.9346365f, 0.93847656f, 0.9422061f,
            0.94582236f, 0.9493287f, 0.95272046f, 0.9560009f, 0.9591656f, 0.9622178f, 0.965153f, 0.96797264f,
            0.9706762f, 0.9732651f, 0.975735f, 0.97808737f, 0.98032176f, 0.9824378f, 0.98443705f, 0.98631513f,
            0.98807377f, 0.9897126f, 0.9912293f, 0.9926276f, 0.9939053f, 0.9950621f, 0.9960978f, 0.99701226f,
            0.9978032f, 0.9984746f, 0.9990242f, 0.9994501f, 0.99975604f, 0.999938f
    };


    /**
     * 初始化FloatBuffer
     *
     */
    public static FloatBuffer getFloatbuffer(float[] data) {
        // Four bytes per float, so the 12 values of mVertexData give a 48-byte buffer. It is
        // allocated direct because GL reads client arrays from native memory.
        ByteBuffer mVertexByteBuffer = ByteBuffer.allocateDirect(data.length * 4);
        // GL reads the bytes in the CPU's own layout, so the buffer must use native order rather
        // than the big-endian default.
        mVertexByteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer mFloatBuffer = mVertexByteBuffer.asFloatBuffer();
        // put leaves the position at the end of the data; it is rewound to 0 next so that a GL
        // call reading from the buffer starts at the first element.
        mFloatBuffer.put(data);
        ((Buffer) mFloatBuffer).position(0);
        return mFloatBuffer;
    }

    /**
     * Copies raw pixel bytes into a direct buffer for glTexImage2D. No byte order is set because
     * single bytes have none, and the position is reset to 0 so the upload starts at the first
     * pixel.
     */
    public static ByteBuffer getByteBuffer(byte[] data){
        ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(data.length);
        mByteBuffer.put(data);
        ((Buffer) mByteBuffer).position(0);
        return mByteBuffer;
    }
    /**
     * 初始化IntBuffer
     *
     */
    public static IntBuffer getIntBuffer(int[] data) {
        // Same pattern as getFloatbuffer, with 4 bytes per int and native order, rewound to
        // position 0 before it is returned.
        ByteBuffer mVertexByteBuffer = ByteBuffer.allocateDirect(data.length * 4);
        mVertexByteBuffer.order(ByteOrder.nativeOrder());
        IntBuffer mIntBuffer = mVertexByteBuffer.asIntBuffer();
        mIntBuffer.put(data);
        ((Buffer) mIntBuffer).position(0);
        return mIntBuffer;
    }

    /**
     * glGetError reports one pending error flag and clears it, so this catches what the preceding
     * GL calls raised. Any error is logged and then thrown as a RuntimeException that names the
     * operation.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * Compiles the vertex and fragment sources, then creates a program, attaches both shaders and
     * links them. It returns the program handle, which is 0 when glCreateProgram could not create
     * one. Link status is not queried here.
     */
    public static int createProgram (String vertexSource, String fragmentSource) {
        //加载顶点着色器
        int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        Log.i(TAG, "------------createProgram vertexShader=" + vertexShader);
        GLES20.glShaderSource(vertexShader, vertexSource);
        GLES20.glCompileShader(vertexShader);
        final int[] compiled = new int[1];
        GLES20.glGetShaderiv(vertexShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        Log.i(TAG, "------------createProgram compiled[0]=" + compiled[0]);
        // A status of 0 means compilation failed. The info log is written out and the shader is
        // deleted, but the code goes on and still attaches that handle below.
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader vertexShader:");
            Log.e(TAG, GLES20.glGetShaderInfoLog(vertexShader));
            GLES20.glDeleteShader(vertexShader);
        }
        //加载片段着色器
        int fragmentShader =GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShader, fragmentSource);
        GLES20.glCompileShader(fragmentShader);
        Log.i(TAG, "------------createProgram fragmentShader=" + fragmentShader);
        final int[] compiled2 = new int[1];
        GLES20.glGetShaderiv(fragmentShader, GLES20.GL_COMPILE_STATUS, compiled2, 0);
        Log.i(TAG, "------------createProgram compiled2[0]=" + compiled2[0]);
        if (compiled2[0] == 0) {
            Log.i(TAG, "Could not compile shader fragmentShader:");
            Log.i(TAG, GLES20.glGetShaderInfoLog(fragmentShader));
            GLES20.glDeleteShader(fragmentShader);
        }
        //创建渲染程序
        int program = GLES20.glCreateProgram();
        // Any GL error raised so far, including one left over from the shader steps, surfaces here
        // as an exception before the program is used.
        checkGlError("glCreateProgram");
        // glCreateProgram returns 0 on failure; in that case nothing is attached or linked and 0
        // is returned to the caller.
        if (program != 0) {
            //附加着色器并链接程序
            GLES20.glAttachShader(program, vertexShader);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(program, fragmentShader);
            checkGlError("glAttachShader");
            GLES20.glLinkProgram(program);
            checkGlError("glLinkProgram");
        }
        Log.i(TAG, "------------createProgram program=" + program);
        return program;
    }

    /**
     * Decodes a raw resource into a bitmap, uploads it as level 0 of a new texture and returns the
     * texture name. An exception from openRawResource or the GL calls propagates after the finally
     * block has cleaned up.
     */
    public static int loadTexture(final Context context, final int resourceId) {
        final int[] textures = new int[1];
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = context.getResources().openRawResource(resourceId);
            bitmap = BitmapFactory.decodeStream(is);
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Only level 0 is ever uploaded, so minification must use a filter that needs no
            // mipmaps, or the texture would be incomplete and sample as black.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // GLUtils copies the bitmap's pixels into GL memory during this call, which is why the
            // bitmap can be recycled right afterwards.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } finally {
            // Runs whether or not the upload succeeded. The decoded bitmap is owned here, so it is
            // freed at once instead of waiting for garbage collection.
            if (bitmap != null) {
                bitmap.recycle();
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.w(TAG, "loadTexture 2 e:" + e);
                }
            }
        }


        // Holds the generated name, or 0 if glGenTextures never ran.
        return textures[0];
    }


    /**
     * 加载网络图片资源
     */
    public static Bitmap getBitmap(String uri) {
        // Blocking HTTP GET that returns the decoded image, or null on any failure. It must run
        // off the main thread; there the platform throws a network-on-main-thread exception, which
        // the catch below turns into a null result.
        InputStream is = null;
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setRequestMethod("GET"); // 设置请求方式，注意是大写
            // Only the read timeout is limited, to 2 seconds between received chunks; the total
            // download time is not capped.
            conn.setReadTimeout(2000); // 设置读取超时时间
            conn.connect(); // 开始连接网络
            int responseCode = conn.getResponseCode(); // 获取响应码
            // Only status 200 is decoded; any other code, including redirects, is logged and
            // yields null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream(); // 获得服务器返回的流数据
                baos = new ByteArrayOutputStream();
                // 把InputStream转为二进制数据，以便于Bitmap解析
                byte[] buffer = new byte[8192];
                int len = 0;
                // Reads the whole body into memory in 8 KB chunks, because BitmapFactory decodes
                // from a complete byte array here.
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] array = baos.toByteArray(); // 转为二进制数据
                // decodeByteArray returns null when the bytes are not a decodable image, so a 200
                // response can still produce null.
                bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
            } else {
                Log.i("chenming", "网络连接失败----" + responseCode);
            }

        } catch (Exception e) {
            // Every exception, from a malformed URL to a timeout, is logged and swallowed, so
            // callers only ever see a null bitmap.
            Log.i("chenming", "网络连接失败----e=" + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // null unless a 200 response decoded successfully.
        return bitmap;
    }

    /**
     * Builds a texture from an image chosen by URI and returns its name, or 0 when there is no
     * bitmap to upload or reading it fails.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static int loadTextureForSelectImg(final Context context, final Uri uri, Bitmap initBitmap){
        Log.i(TAG, "loadTextureForSelectImg uri=" + uri);
        Log.i("BRARELIO", "------------loadTextureForSelectImg bmp=" + initBitmap);
        final int[] textures = new int[1];
        Bitmap bitmap = null;
        try {
            // Any URI whose text contains "http:" or "https:" is not read here; the caller is expected
            // to have fetched it already and passed it in as initBitmap, for example through getBitmap.
            if(uri.toString().contains("http:") || uri.toString().contains("https:")){
                bitmap = initBitmap;
                if(bitmap == null){
                    // Returns early before any texture is generated, so the caller gets 0. The
                    // finally block still runs, but bitmap is null by then.
                    return textures[0];
                }
            } else {
                //得到bitmap
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            }
            // Reached only with a bitmap in hand. An IOException from the content resolver skips
            // these steps and leaves the result at 0.
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } catch (IOException e) {
            Log.w(TAG, "loadTexture uri e:" + e);
            e.printStackTrace();
        } finally {
            // Recycles the bitmap in every case, including the caller's initBitmap on the http
            // path, so callers must not reuse that bitmap after this call.
            if (bitmap != null) {
                bitmap.recycle();
            }

        }
        // 0 when no texture was generated; otherwise the new texture name.
        return textures[0];
    }

    /**
     * Builds the full-screen pattern texture from stored settings. Devices listed in
     * isUseAlgorithm2 are routed to loadTextureForBlackWhiteImg_2; everyone else gets a per-device
     * width, the display height and the native getImageData pixels.
     */
    public static int loadTextureForBlackWhiteImg(Context context) {
        if(isUseAlgorithm2()){
            return loadTextureForBlackWhiteImg_2(context);
        }

        final int[] textures = new int[1];
        int width;
        int height;
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // getPhoneType walks its whole matching chain on every call; the result is kept here so
        // the width chain and the native call see the same code.
        int type = getPhoneType();

        // Fixed pixel widths for recognized devices, tested in order with the first match winning;
        // several codes share a width, e.g. PHONE_TYPE_POWER_5S, PHONE_TYPE_POWER_5G and
        // PHONE_TYPE_4G all get 2160.
        if (type == PHONE_TYPE_SAMSUNG_S10_PLUS) {
            width = 2898;// s10  plus
        } else if (type == PHONE_TYPE_HUAWEI_MATE20_PRO) {
            width = 3020; // 华为mate20 pro
        } else if (type == PHONE_TYPE_HUAWEI_P10_PLUS) {
            width = 2560; // 华为p10 plus
        } else if (type == PHONE_TYPE_HUAWEI_P10) {
            width = 1920; //华为p10
        } else if (type == PHONE_TYPE_HUAWEI_RONGYAO10) {
            width = 2190; //华为荣耀10
        } else if(type == PHONE_TYPE_HUAWEI_RONGYAO_V20 || type ==  PHONE_TYPE_HUAWEI_NOVA_5I){
            width = 2208;
        } else if(type == PHONE_TYPE_REDMI_NOTE7){
            width = 2260;
        } else if(type == PHONE_TYPE_HUAWEI_8X_MAX){
            width = 2149;
        }else if(type == PHONE_TYPE_HUAWEI_NOVA_3I) {
            width = 2250;
        } else if (type == PHONE_TYPE_HUAWEI_RONGYAO_8X) {
            width = 2255;
        } else if(type == PHONE_TYPE_HUAWEI_RONGYAO_V10
                || type == PHONE_TYPE_XIAOMI_MIX_2S || type == PHONE_TYPE_POWER_5S
                || type == PHONE_TYPE_POWER_5G || type == PHONE_TYPE_4G){
            width = 2160;
        } else if (type == PHONE_TYPE_HUAWEI_MATE_20) {
            width = 2163;
        }else if (type == PHONE_TYPE_HUAWEI_P20) {
            width = 2159;
        } else if(type == PHONE_TYPE_OPPO_A3){
            width = 2280;
        } else if(type == PHONE_TYPE_VIVO_Z1 || type == PHONE_TYPE_VIVO_Z3){
            width = 2196;
        }else if(type == PHONE_TYPE_HUAWEI_NOVA3){
            width = 2252;
        } else if(type == PHONE_TYPE_VIVO_IQOO_NEO || type == PHONE_TYPE_VIVO_IQOO){
            width = 2267;
        } else if(type == PHONE_TYPE_HUAWEI_NOVA_5_PRO || type == PHONE_TYPE_HUAWEI_NOVA_5
                || type == PHONE_TYPE_HUAWEI_MATE_30){
            width = 2259;
        }else if(type == PHONE_TYPE_HUAWEI_RONGYAO_9X || type == PHONE_TYPE_VIVO_X27
                || type == PHONE_TYPE_OPPO_R17_PRO || type == PHONE_TYPE_OPPO_R17
                || type == PHONE_TYPE_OPPO_RENO_10X || type == PHONE_TYPE_OPPO_RENO_Z
                || type == PHONE_TYPE_OPPO_RENO || type == PHONE_TYPE_OPPO_A7X
                || type == PHONE_TYPE_XIAOMI_MIX3) {
            width = 2340;
        } else if(type == PHONE_TYPE_HUAWEI_P30 || type == PHONE_TYPE_XIAOMI_9
                || type == PHONE_TYPE_XIAOMI_CC_9){
            width = 2265;
        }else if(type == PHONE_TYPE_VIVO_X27_PRO){
            width = 2460;
        } else if(type == PHONE_TYPE_VIVO_X23){
            width = 2256;
        } else if(type == PHONE_TYPE_HUAWEI_NOVA_5I_PRO) {
            width = 2232;
        } else if(type == PHONE_TYPE_HUAWEI_MATE_20X) {
            width = 2172;
        } else if(type == PHONE_TYPE_HUAWEI_MATE_30_PRO){
            width = 2328;
        } else if(type == PHONE_TYPE_REDMI_NOTE8) {
            width = 2260;
        }
        else {
            // Unlisted codes, including PHONE_TYPE_DONT_KNOW, fall back to the width the display
            // metrics report at call time.
            width = context.getResources().getDisplayMetrics().widthPixels;
        }

        // Height always comes from the display metrics, unlike width, so it follows whatever the
        // platform reports for the current orientation.
        height = context.getResources().getDisplayMetrics().heightPixels;
        Log.w(TAG, "BRARELIO  loadTextureForBlackWhiteImg 222 new --------------width=" + width);
        Log.w(TAG, "BRARELIO  loadTextureForBlackWhiteImg 555555 --------------height=" + height);
        // RGBA needs 4 bytes per pixel, e.g. 2160 x 1080 gives 9,331,200 bytes. GL then reads
        // exactly width * height * 4 bytes from the buffer built below.
        byte[] data = new byte[width * height * 4];
        // 0.0 when no line ratio was ever saved; it is passed to the native code as is.
        final float db_lineRatio = getdbLineRatio(context);
        float position = getViewPositionValue(context);
        // For PHONE_TYPE_POWER_5G the stored view position is ignored and 1 is always used.
        if (type == PHONE_TYPE_POWER_5G) {
            position = 1f;
        }
        // The bytes returned by the native routine are copied into a direct buffer and uploaded as
        // RGBA level 0. checkGlError then throws if the size or format was rejected.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, getByteBuffer(BrarelioJniUtils.getImageData(width, height, data,type, db_lineRatio,position)));
        checkGlError("glTexImage2D");
        return textures[0];
    }


    /**
     * The model string that getPhoneType matches against.
     */
    public static String getSystemModel(){
        return Build.MODEL;//手机型号
    }

    /**
     * Maps Build.MODEL to a PHONE_TYPE_ code through one if/else chain. Tests mix exact equals
     * with substring contains, and the first branch that matches wins, so moving a branch can
     * change which code a model gets. No match returns PHONE_TYPE_DONT_KNOW (0). The result is not
     * cached, so every call repeats the walk.
     */
    public static int getPhoneType() {
        String phoneName = getSystemModel();
        int type = PHONE_TYPE_DONT_KNOW;
        // Local model strings; some are full model names and the ones ending in "_1" or "_2" are
        // usually shorter prefixes used with contains below.
        final String HUAWEI_MATE_20_PRO = "LYA-AL00";
        final String HUAWEI_MATE_20_PRO_1 = "LYA-AL10";

        final String HUAWEI_RONGYAO10 = "COL-AL10";
        final String HUAWEI_RONGYAO10_1 = "COL-";

        final String HUAWEI_NOVA_5I = "GLK-AL00";
        final String HUAWEI_NOVA_5I_1 = "GLK-";

        final String HUAWEI_NOVA3 = "PAR-TL00";
        final String HUAWEI_NOVA3_1 = "PAR-";

        final String HUAWEI_P10_PLUS = "VKY-AL00";
        final String HUAWEI_P10_PLUS_1 = "VKY-";

        final String HUAWEI_P10 = "VTR-AL00";
        final String HUAWEI_P10_1 = "VTR-";

        final String XIAOMI_9 = "MI 9";
        final String XIAOMI_9_1 = "MI 9";
        final String XIAOMI_9_2 = "Mi9 Pro";

        final String HUAWEI_P30 = "ELE-AL00";
        final String HUAWEI_P30_1 = "ELE-";

        final String VIVO_X27 = "V1838A";
        final String VIVO_X27_PRO = "V1836A";

        final String OPPO_R17_PRO = "PBDM00";
        final String OPPO_R17 = "PBEM00";
        final String OPPO_RENO = "PCAM";
        final String OPPO_RENO_10X = "PCCM";
        final String OPPO_RENO_Z = "PCDM";

        final String SAMSUNG_S10_PLUS = "SM-G9750";
        final String XIAOMI_MIX3 = "MIX 3";

        final String HUAWEI_NOVA_5_PRO = "SEA-AL10";
        final String HUAWEI_NOVA_5_PRO_1 = "SEA-";

        final String HUAWEI_RONGYAO_V20 = "PCT-AL10";
        final String HUAWEI_RONGYAO_V20_1 = "PCT-";

        final String HUAWEI_8X_MAX = "ARE-AL00";
        final String HUAWEI_8X_MAX_1 = "ARE-";

        final String REDMI_NOTE7 = "Redmi Note 7";

        final String XIAOMI_MIX_2S = "MIX 2S";

        final String HUAWEI_MATE_20 = "HMA-TL00";
        final String HUAWEI_MATE_20_1 = "HMA-";

        final String OPPO_A7X = "PBBM00";
        final String HUAWEI_NOVA_3I = "INE-TL00";
        final String HUAWEI_NOVA_3I_1 = "INE-LX2";
        final String HUAWEI_NOVA_3I_2 = "INE-";
        final String HUAWEI_RONGYAO_8X = "JSN-AL00a";
        final String HUAWEI_RONGYAO_8X_1 = "JSN-";
        final String HUAWEI_RONGYAO_V10 = "BKL-AL20";
        final String HUAWEI_RONGYAO_V10_1 = "BKL-";

        final String HUAWEI_P20 = "EML-AL00";
        final String HUAWEI_P20_1 = "EML-";

        final String OPPO_A3 = "PADM00";
        final String VIVO_Z1 = "vivo Z1";
        final String VIVO_Z3 = "V1813BA";
        final String VIVO_IQOO_NEO = "V1914A";
        final String VIVO_IQOO = "V1824BA";
        final String OPPO_RENO2 = "PCKM00";
        final String RENO_ACE = "PCLM";
        final String RENO2_Z = "PCKM80";
        final String IQOO_PRO = "V1922";
        final String RONGYAO20_LITE = "LRA";
        final String RONGYAO20 = "YAL";
        final String C17_PRO = "C17 Pro";


        // Matches by equality or by the "LYA-" prefix, so any model string containing "LYA-"
        // yields code 2.
        if(HUAWEI_MATE_20_PRO.equals(phoneName)
                || HUAWEI_MATE_20_PRO_1.equals(phoneName)||phoneName.contains("LYA-")){ //华为Mate 20 Pro
            type = PHONE_TYPE_HUAWEI_MATE20_PRO;
        } else if(XIAOMI_9.equals(phoneName) || phoneName.contains(XIAOMI_9_1)
                || phoneName.contains(XIAOMI_9_2)){ //小米9
            type = PHONE_TYPE_XIAOMI_9;
        } else if(HUAWEI_P30.equals(phoneName) || phoneName.contains(HUAWEI_P30_1)){ //华为p30
            type = PHONE_TYPE_HUAWEI_P30;
        } else if(VIVO_X27.equals(phoneName)){
            type = PHONE_TYPE_VIVO_X27;//vivo X27
        } else if(VIVO_X27_PRO.equals(phoneName)){
            type = PHONE_TYPE_VIVO_X27_PRO;//vivo X27Pro
        } else if(OPPO_R17_PRO.equals(phoneName)){
            type = PHONE_TYPE_OPPO_R17_PRO;//OPPO R17 Pro
        } else if(OPPO_R17.equals(phoneName)){
            type = PHONE_TYPE_OPPO_R17; //OPPO R17
        } else if(SAMSUNG_S10_PLUS.equals(phoneName)) {
            type = PHONE_TYPE_SAMSUNG_S10_PLUS;// 三星S10+
        } else if(XIAOMI_MIX3.equals(phoneName)){ // 小米 mix3
            type = PHONE_TYPE_XIAOMI_MIX3;
        }
        else if(HUAWEI_P10_PLUS.equals(phoneName)|| phoneName.contains(HUAWEI_P10_PLUS_1)) { //华为p10 plus
            type = PHONE_TYPE_HUAWEI_P10_PLUS;
        } else if(HUAWEI_P10.equals(phoneName) || phoneName.contains(HUAWEI_P10_1)) { //华为p10
            type = PHONE_TYPE_HUAWEI_P10;
        } else if(HUAWEI_NOVA3.equals(phoneName) || phoneName.contains(HUAWEI_NOVA3_1)) { //华为nova3
            type = PHONE_TYPE_HUAWEI_NOVA3;
        } else if(HUAWEI_RONGYAO10.equals(phoneName) || phoneName.contains(HUAWEI_RONGYAO10_1)) {
            type = PHONE_TYPE_HUAWEI_RONGYAO10; //华为荣耀10
        } else if(HUAWEI_NOVA_5I.equals(phoneName) || phoneName.contains(HUAWEI_NOVA_5I_1)) { //华为nova 5i
            type = PHONE_TYPE_HUAWEI_NOVA_5I;
        } else if(HUAWEI_NOVA_5_PRO.equals(phoneName) || phoneName.contains(HUAWEI_NOVA_5_PRO_1)){ //华为nova 5 pro
            type = PHONE_TYPE_HUAWEI_NOVA_5_PRO;
        } else if(HUAWEI_RONGYAO_V20.equals(phoneName) || phoneName.contains(HUAWEI_RONGYAO_V20_1)){ //华为荣耀V20
            type = PHONE_TYPE_HUAWEI_RONGYAO_V20;
        }else if(HUAWEI_8X_MAX.equals(phoneName) || phoneName.contains(HUAWEI_8X_MAX_1)){ //华为 8x max
            type = PHONE_TYPE_HUAWEI_8X_MAX;
        }else if(REDMI_NOTE7.equals(phoneName)){ //红米 Note7
            type = PHONE_TYPE_REDMI_NOTE7;
        } else if(XIAOMI_MIX_2S.equals(phoneName)){//小米 MIX 2s
            type = PHONE_TYPE_XIAOMI_MIX_2S;
        } else if(HUAWEI_MATE_20.equals(phoneName) || phoneName.contains(HUAWEI_MATE_20_1)){ //华为Mate 20
            type = PHONE_TYPE_HUAWEI_MATE_20;
        } else if(OPPO_A7X.equals(phoneName)){
            type = PHONE_TYPE_OPPO_A7X;
        }else if(HUAWEI_NOVA_3I.equals(phoneName) ||
                HUAWEI_NOVA_3I_1.equals(phoneName) ||
                phoneName.contains(HUAWEI_NOVA_3I_2)){
            type = PHONE_TYPE_HUAWEI_NOVA_3I;
        } else if(HUAWEI_RONGYAO_8X.equals(phoneName) || phoneName.contains(HUAWEI_RONGYAO_8X_1)){
            type = PHONE_TYPE_HUAWEI_RONGYAO_8X;
        }else if(HUAWEI_RONGYAO_V10.equals(phoneName) || phoneName.contains(HUAWEI_RONGYAO_V10_1)){
            type = PHONE_TYPE_HUAWEI_RONGYAO_V10;
        } else if(HUAWEI_P20.equals(phoneName) || phoneName.contains(HUAWEI_P20_1)){ //华为P20
            type = PHONE_TYPE_HUAWEI_P20;
        } else if(OPPO_A3.equals(phoneName)){ //OPPO A3
            type = PHONE_TYPE_OPPO_A3;
        }else if(VIVO_Z1.equals(phoneName)){ //vivo Z1
            type = PHONE_TYPE_VIVO_Z1;
        } else if(VIVO_Z3.equals(phoneName)){ //vivo z3
            type = PHONE_TYPE_VIVO_Z3;
        } else if(VIVO_IQOO_NEO.equals(phoneName)){ //vivo iQOO Neo
            type = PHONE_TYPE_VIVO_IQOO_NEO;
        } else if(VIVO_IQOO.equals(phoneName)){ //vivo iQOO
            type = PHONE_TYPE_VIVO_IQOO;
        } else if(phoneName.contains(OPPO_RENO)){//OPPO RENO
            type = PHONE_TYPE_OPPO_RENO;
        } else if(phoneName.contains(OPPO_RENO_10X)){ //OPPO RENO 10X
            type = PHONE_TYPE_OPPO_RENO_10X;
        } else if(phoneName.contains(OPPO_RENO_Z)){ //OPPO RENO Z
            type = PHONE_TYPE_OPPO_RENO_Z;
        } else if(phoneName.contains("SEA-")){//华为nova 5
            type = PHONE_TYPE_HUAWEI_NOVA_5;
        } else if(phoneName.contains("HLK-")){//华为荣耀 9x
            type = PHONE_TYPE_HUAWEI_RONGYAO_9X;
        } else if(phoneName.contains("VOG-")){//华为p30 pro
            type = PHONE_TYPE_HUAWEI_P30_PRO;
        } else if(phoneName.contains("MI CC 9")){//小米  CC 9
            type = PHONE_TYPE_XIAOMI_CC_9;
        } else if(phoneName.contains("V1816")){//vivo  X23
            type = PHONE_TYPE_VIVO_X23;
        } else if(phoneName.contains("SPN-")){//华为  nova  5i pro
            type = PHONE_TYPE_HUAWEI_NOVA_5I_PRO;
        }else if(phoneName.contains("EVR-")){//华为  mate 20x
            type = PHONE_TYPE_HUAWEI_MATE_20X;
        }else if(phoneName.contains("LIO-")){//华为  mate 30 pro
            type = PHONE_TYPE_HUAWEI_MATE_30_PRO;
        } else if(phoneName.contains("TAS-")) { //华为  mate 30
            type = PHONE_TYPE_HUAWEI_MATE_30;
        } else if(phoneName.contains("Redmi Note 8")) { //红米 Note 8
            type = PHONE_TYPE_REDMI_NOTE8;
        }  else if(phoneName.contains("Power_5S")) { //Power 5S
            type = PHONE_TYPE_POWER_5S;
        } else if(phoneName.contains("Y4800")) { //Y4800
            type = PHONE_TYPE_OUKITEL_Y4800;
        } else if(phoneName.contains(RENO2_Z)) { //Reno2Z
            type = PHONE_TYPE_OPPO_RENO2_Z;
        }  else if(phoneName.contains(RENO_ACE)) { //Reno Ace
            type = PHONE_TYPE_OPPO_RENO_ACE;
        }  else if(phoneName.contains(OPPO_RENO2)) { //Reno2
            type = PHONE_TYPE_OPPO_RENO2;
        } else if(phoneName.contains(IQOO_PRO)) { //iQOO pro
            type = PHONE_TYPE_VIVO_IQOO_PRO;
        } else if(phoneName.contains(RONGYAO20_LITE)) { //荣耀20 lite
            type = PHONE_TYPE_HUAWEI_RONGYAO20_LITE;
        } else if(phoneName.contains(RONGYAO20)) { //荣耀20
            type = PHONE_TYPE_HUAWEI_RONGYAO20;
        } else if(phoneName.equals("5G")) { //POWER 5G
            type = PHONE_TYPE_POWER_5G;
        } else if (phoneName.contains(C17_PRO)) { // C17 Pro
            type = PHONE_TYPE_GUGE_C17_PRO;
        } else if (phoneName.equals("4G")) { //4G
            type = PHONE_TYPE_4G;
        }
        Log.w(TAG, " getPhoneType type=" +type);
        return type;
    }

    /**
     * Asks the native library for the default line ratio of the current device code; the value is
     * not saved to preferences here.
     */
    public static float getInitialLineRatio(){
        int phone_type = getPhoneType();
        float lineRatio = BrarelioJniUtils.getInitialLineRatio(phone_type);
        Log.i("BRARELIO", "getInitialLineRatio lineRatio=" + lineRatio + " type=" + phone_type);
        return lineRatio;
    }




    /**
     * Stored line ratio under the key "aabbccdd". 0.0 is returned when nothing was saved, and
     * hasCalibration treats exactly that value as "not calibrated".
     */
    public static float getdbLineRatio(Context context){
        float db_lineRatio = PreferenceManager.getDefaultSharedPreferences(context).getFloat("aabbccdd", 0.0F);
        Log.i("BRARELIO", "getdbLineRatio db_lineRatio=" + db_lineRatio);
        return db_lineRatio;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getdbLineRatio already sees the new value.
     */
    public static void setLineRatio(Context context, float lineRatio){
        Log.i("BRARELIO", "setLineRatio value=" + lineRatio);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putFloat("aabbccdd", lineRatio).apply();
    }

    /**
     * Stored stereo value, or 0.0 when it was never set.
     */
    public static float getdbStereoValue(Context context){
        float db_stereoValue = PreferenceManager.getDefaultSharedPreferences(context).getFloat("stereo_value", 0.0F);
        Log.i("BRARELIO", "getdbStereoValue value=" + db_stereoValue);
        return db_stereoValue;
    }

    /**
     * Saves the stereo value under "stereo_value" with the same asynchronous apply() as
     * setLineRatio.
     */
    public static void setStereoValue(Context context, float value){
        Log.i("BRARELIO", "setStereoValue value=" + value);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putFloat("stereo_value", value).apply();
    }



    /**
     * 加载标定图片
     *
     * @param context Context
     * @param width   Texture width
     * @param height  Texture height
     * @param angle   Calibration angle
     */
    synchronized public static int loadTextureForBlackWhiteImg(Context context, int width, int height, float angle) {
        // Caller supplies the size and angle. Devices in isUseAlgorithm2 go to
        // loadTextureForBlackWhiteImg_2, everything else to the native getCalibrationImageData.
        // Being synchronized static, it locks on the class, so the synchronized loaders never run
        // at the same time.
        if(isUseAlgorithm2()){
            return loadTextureForBlackWhiteImg_2(context, width, height, angle);
        }
        final int[] textures = new int[1];

        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        Log.w(TAG, "BRARELIO  loadTextureForBlackWhiteImg ---width=" + width + "  height=" + height);
        Log.w(TAG, "BRARELIO  loadTextureForBlackWhiteImg --------angle=" + angle);
        // RGBA at 4 bytes per pixel. A large width and height could overflow int, so callers pass
        // display-sized values.
        byte[] data = new byte[width * height * 4];
        int type = getPhoneType();
        // Unlike the stored-settings overload, no line ratio or view position is read; only the
        // device code and angle reach the native routine.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, getByteBuffer(BrarelioJniUtils.getCalibrationImageData(width, height, data, type, angle)));
        checkGlError("glTexImage2D");
        return textures[0];
    }

    /**
     * @return 是否有标定过
     */
    public static boolean hasCalibration(Context context) {
        // These three device codes always count as calibrated, whatever is stored. The check calls
        // getPhoneType up to three times.
        if (getPhoneType() == PHONE_TYPE_POWER_5S || getPhoneType() == PHONE_TYPE_POWER_5G ||getPhoneType() == PHONE_TYPE_4G ) {
            return true;
        }
        // For all other devices, any stored ratio other than exactly 0.0, the default, means a
        // calibration was saved.
        float db_lineRatio = getdbLineRatio(context);
        boolean ratio=db_lineRatio != 0.0f;
        return ratio;
    }

    /**
     * true for every code other than PHONE_TYPE_DONT_KNOW, i.e. whenever some branch of
     * getPhoneType matched the model string.
     */
    public static boolean isSuitablePhoneByBrareLio() {
        return getPhoneType() != PHONE_TYPE_DONT_KNOW;
    }


    /**
     * Devices whose codes are listed here use the *_2 loaders and the getImageData_2 /
     * getCalibrationImageData_2 native routines; all other codes, including unknown ones, use the
     * first set.
     */
    public static boolean isUseAlgorithm2(){
        int type = getPhoneType();
        if(type == PHONE_TYPE_HUAWEI_P30_PRO || type == PHONE_TYPE_OUKITEL_Y4800
                || type == PHONE_TYPE_GUGE_C17_PRO
                || type == PHONE_TYPE_VIVO_X23  || type == PHONE_TYPE_HUAWEI_NOVA_5I_PRO
                || type == PHONE_TYPE_HUAWEI_MATE_30 || type == PHONE_TYPE_OPPO_RENO2_Z
                || type == PHONE_TYPE_OPPO_RENO_ACE || type == PHONE_TYPE_OPPO_RENO2
                || type == PHONE_TYPE_VIVO_IQOO_PRO || type == PHONE_TYPE_HUAWEI_RONGYAO20_LITE
                || type == PHONE_TYPE_HUAWEI_RONGYAO20) {
            return true;
        }
        return false;
    }

    /**
     * Algorithm-2 version of the stored-settings loader, with its own width table; height, line
     * ratio and view position are obtained the same way as in the first version.
     */
    synchronized public static int loadTextureForBlackWhiteImg_2(Context context) {
        final int[] textures = new int[1];
        int width;
        int height;
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        int type = getPhoneType();
        // First match wins. A code not listed, including any code that reaches here without being
        // in the isUseAlgorithm2 set, falls through to the display width.
        if(type == PHONE_TYPE_HUAWEI_P30_PRO){
            // 华为P30 Pro
            width = 2265;
        } else if(type == PHONE_TYPE_HUAWEI_MATE_30 || type == PHONE_TYPE_OUKITEL_Y4800){
            // OUKITEL_Y4800 华为Mate 30
            width = 2259;
        } else if (type == PHONE_TYPE_OPPO_RENO2_Z) {
            // Reno2Z
            width = 2340;
        } else if(type == PHONE_TYPE_OPPO_RENO2 || type == PHONE_TYPE_OPPO_RENO_ACE) {
            // OPPO Reno2, OPPO Reno Ace
            width = 2400;
        } else if(type == PHONE_TYPE_HUAWEI_RONGYAO20 || type == PHONE_TYPE_HUAWEI_NOVA_5I_PRO) {
            // 华为荣耀20, 华为nova 5i pro
            width = 2232;
        } else if(type == PHONE_TYPE_VIVO_IQOO_PRO || type == PHONE_TYPE_VIVO_IQOO){
            // VIVO IQOO Pro, VIVO IQOO
            width = 2267;
        }else if(type == PHONE_TYPE_HUAWEI_RONGYAO20_LITE){
            // HUAWEI RONGYAO20 lite
            width = 2322;
        } else if(type == PHONE_TYPE_VIVO_X23){
            width = 2256;
        }else if (type == PHONE_TYPE_GUGE_C17_PRO) {
            width = 1481; // C17
        } else {
            // Display width at call time, as in the first version.
            width = context.getResources().getDisplayMetrics().widthPixels;
        }

        height = context.getResources().getDisplayMetrics().heightPixels;
        Log.w(TAG, "chenming  loadTextureForBlackWhiteImg_2 --------------width=" + width);
        Log.w(TAG, "chenming  loadTextureForBlackWhiteImg_2 --------------height=" + height);
        byte[] data = new byte[width * height * 4];
        float db_lineRatio = getdbLineRatio(context);
        Log.w(TAG, "chenming  loadTextureForBlackWhiteImg_2 phone name=" + getSystemModel());

        float position = getViewPositionValue(context);
        // One device type always gets this fixed position instead of the stored view position.
        if (type == PHONE_TYPE_OUKITEL_Y4800) {
            position = -1.7499989f;
        }

        // Same upload path as the first version, but the pixels come from the native
        // getImageData_2.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, getByteBuffer(BrarelioJniUtils.getImageData_2(width, height, data,type, db_lineRatio, position)));
        checkGlError("glTexImage2D");
        return textures[0];
    }

    /**
     * Algorithm-2 calibration image for a caller-given size and angle; only the device code and
     * angle are sent to the native routine.
     */
    synchronized public static int loadTextureForBlackWhiteImg_2(Context context, int width, int height, float angle) {
        final int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        int type = getPhoneType();
        Log.w(TAG, "loadTextureForBlackWhiteImg_2 --------------width=" + width);
        Log.w(TAG, "loadTextureForBlackWhiteImg_2 --------------height=" + height);
        byte[] data = new byte[width * height * 4];
        getdbLineRatio(context);
        Log.w(TAG, "loadTextureForBlackWhiteImg_2 phone name=" + getSystemModel());
        // Uploaded as RGBA level 0; checkGlError throws if GL rejects the size or the data.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, getByteBuffer(BrarelioJniUtils.getCalibrationImageData_2(width, height, data,type, angle)));
        checkGlError("glTexImage2D");
        return textures[0];
    }

    /**
     * Line width as reported by the native library; nothing is cached on the Java side.
     */
    public static float getLineWidth() {
        return BrarelioJniUtils.getLineWidth();
    }


    /**
     * Stored view position under "view_position", 0.0 when never set; the stored-settings loaders
     * read it on every call.
     */
    public static float getViewPositionValue(Context context){
        float position = PreferenceManager.getDefaultSharedPreferences(context).getFloat("view_position", 0.0F);
        Log.i(TAG, "getViewPositionValue position=" + position);
        return position;
    }

    /**
     * Persisted with apply(), so the next texture build reads the new position right away.
     */
    public static void setViewPositionValue(Context context, float position){
        Log.i(TAG, "setViewPositionValue value=" + position);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putFloat("view_position", position).apply();
    }


    /**
     * 加载指定视角位置的图片
     */
    public static int loadTextureForViewPositionImg(Context context, int width, int height, float position){
        // Renders the pattern at an explicit position instead of the stored one, dispatching to
        // the algorithm-2 variant for the devices listed in isUseAlgorithm2.
        if(isUseAlgorithm2()){
            return loadTextureForViewPositionImg_2(context, width, height, position);
        }
        final int[] textures = new int[1];


        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // width * height * 4 RGBA bytes; here the size comes from the caller rather than from the
        // display metrics.
        byte[] data = new byte[width * height * 4];

        int type = getPhoneType();
        Log.w(TAG, "chenming  loadTextureForRedGreenImg 222 --------------width=" + width);
        Log.w(TAG, "chenming  loadTextureForRedGreenImg 555555 --------------height=" + height);
        // The stored line ratio is read from preferences on each call and combined with the
        // caller's position.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, getByteBuffer(BrarelioJniUtils.getImageData(width, height, data, type, getdbLineRatio(context), position)));
        checkGlError("glTexImage2D");
        return textures[0];
    }

    /**
     * Same as loadTextureForViewPositionImg but always uses the getImageData_2 native routine; it
     * is not synchronized, unlike the other _2 loaders.
     */
    public static int loadTextureForViewPositionImg_2(Context context, int width, int height, float position){
        final int[] textures = new int[1];


        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        byte[] data = new byte[width * height * 4];

        int type = getPhoneType();
        Log.w(TAG, "chenming  loadTextureForRedGreenImg 222 --------------width=" + width);
        Log.w(TAG, "chenming  loadTextureForRedGreenImg 555555 --------------height=" + height);
        // Caller-given position and the stored line ratio go to the native routine unchanged.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, getByteBuffer(BrarelioJniUtils.getImageData_2(width, height, data, type, getdbLineRatio(context), position)));
        checkGlError("glTexImage2D");
        return textures[0];
    }



    /**
     * Forwards the four values to the native library untouched; nothing is checked or stored on
     * the Java side.
     */
    public static void setParam(int index, float wid, float wid1, boolean flag){
        BrarelioJniUtils.setParam(index, wid, wid1, flag);

    }

    /**
     * Converts a step into an angle at 0.01 per step, centred on INIT_ANGLE_VALUE: step 100 gives
     * 0, 150 gives 0.5 and 50 gives -0.5.
     */
    public  static float getAngle(int step) {
        float angle = 0;
        // The two branches give the same result as (step - 100) * 0.01f; every int falls into one
        // of them.
        if (step >= 100) {
            angle = (step - 100) * 0.01f;
        } else if (step < 100) {
            angle = (100 - step) * (-0.01f);
        }

        return angle;
    }

    public  static float getAngle(int left, int right) {
        float angleZ = 0;
        float angleY = 0;
        // 第二个参数为负时只按第一个参数计算粗调角度
        if (right < 0) {
            // Coarse-only mode: 0.1 per step away from 5, e.g. left 7 gives 0.2 and left 3 gives
            // -0.2; left 5 stays 0.
            if (left < 5) {
                angleZ = (5 - left) * (-0.1f);
            } else if (left > 5) {
                angleZ = (left - 5) * 0.1f;
            }
            return angleZ;
        }

        // Coarse part from right, 0.1 per step from 5: right 7 gives 0.2.
        if (right < 5) {
            angleZ = (5 - right) * (-0.1f);
        } else if (right > 5) {
            angleZ = (right - 5) * 0.1f;
        }

        // Fine part from left, 0.01 per step from 5: left 8 gives 0.03.
        if (left < 5) {
            angleY = (5 - left) * (-0.01f);
        } else if (left > 5) {
            angleY = (left - 5) * 0.01f;
        }

        // Coarse and fine parts add up, so right 7 and left 8 give 0.23, and 5/5 gives 0.
        float angle = angleZ + angleY;
        return angle;
    }

}
