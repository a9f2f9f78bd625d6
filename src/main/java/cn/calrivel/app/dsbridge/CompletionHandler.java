/*
 * Callback through which bridged methods report progress values and then a final result.
 */
package cn.calrivel.app.dsbridge;

public interface CompletionHandler<T> {
    void complete();
    void complete( T retValue);
    void setProgressData(T value);
}
