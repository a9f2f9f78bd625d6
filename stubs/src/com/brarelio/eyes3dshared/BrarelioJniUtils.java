// Stand-in for the 3D screen's native device library (a JNI .so, not served by any registry):
// plain Java that draws the grating mask into the given RGBA buffer. A pixel is white (left-eye
// view) when (x + y * lineRatio + position) falls in the line part of the period
// lineWidth + gapWidth (set by setParam), black (right-eye view) otherwise; flag swaps the two.
package com.brarelio.eyes3dshared;

public class BrarelioJniUtils {
    private static float sLineWidth = 3.0f;
    private static float sGapWidth = 3.0f;
    private static boolean sSwap = false;

    public static void setParam(int index, float wid, float wid1, boolean flag) {
        sLineWidth = wid;
        sGapWidth = wid1;
        sSwap = flag;
    }

    public static float getLineWidth() {
        return sLineWidth;
    }

    /**
     * 机型的初始线比（光栅每行的横向偏移）
     */
    public static float getInitialLineRatio(int type) {
        return 0.333f + (type % 8) * 0.002f;
    }

    public static byte[] getImageData(int width, int height, byte[] data, int type, float lineRatio, float position) {
        return fill(width, height, data, lineRatio, position, false);
    }

    /**
     * 算法2：按子像素（R、G、B 各占三分之一像素）计算
     */
    public static byte[] getImageData_2(int width, int height, byte[] data, int type, float lineRatio, float position) {
        return fill(width, height, data, lineRatio, position, true);
    }

    public static byte[] getCalibrationImageData(int width, int height, byte[] data, int type, float angle) {
        return fill(width, height, data, getInitialLineRatio(type) + angle, 0f, false);
    }

    public static byte[] getCalibrationImageData_2(int width, int height, byte[] data, int type, float angle) {
        return fill(width, height, data, getInitialLineRatio(type) + angle, 0f, true);
    }

    private static byte[] fill(int width, int height, byte[] data, float lineRatio, float position, boolean subPixel) {
        if (data == null || data.length < width * height * 4) {
            data = new byte[width * height * 4];
        }
        float period = sLineWidth + sGapWidth;
        if (period <= 0) {
            period = 1f;
        }
        int i = 0;
        for (int y = 0; y < height; y++) {
            float rowShift = y * lineRatio + position;
            for (int x = 0; x < width; x++) {
                for (int c = 0; c < 3; c++) {
                    float phase = (x + (subPixel ? c / 3f : 0f) + rowShift) % period;
                    if (phase < 0) {
                        phase += period;
                    }
                    boolean line = (phase < sLineWidth) != sSwap;
                    data[i + c] = line ? (byte) 0xFF : 0;
                }
                data[i + 3] = (byte) 0xFF;
                i += 4;
            }
        }
        return data;
    }
}
