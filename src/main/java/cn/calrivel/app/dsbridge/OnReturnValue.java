package cn.calrivel.app.dsbridge;

/**
 * A callback interface for receiving a returned value
 */
public interface OnReturnValue<T> {
    /**
     * A callback method
     *
     * @param value The returned value
     */
    void onValue(T value);
}
