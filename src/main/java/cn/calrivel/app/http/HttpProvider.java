/*
 * Factories for RxJava transformers used around uploads and downloads. One copies a downloaded
 * response body to a local file and emits a DownloadRespBean with the path and identifier; the
 * other pairs each response string with the file path it was uploaded from.
 */
package cn.calrivel.app.http;

import cn.calrivel.app.bean.DownloadRespBean;
import cn.calrivel.app.bean.UploadResponseWithFilePath;

import io.reactivex.ObservableTransformer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

public class HttpProvider {

    /**
     * token无效/过期错误 错误码
     */
    private static final String TOKEN_INVALID_CODE = "999";

    /**
     * 网络文件的流写入到本地
     *
     * @param localUri 本地保存到项目中的地址，比如/sdcard/mnt/temp/user_123456/sdsa.obj
     * @param identifier 标识符
     * @return
     */
    public static ObservableTransformer<ResponseBody, DownloadRespBean> downloadedStreamSaveToLocalPath(final String localUri, String identifier) {
        // Runs once per emitted body, on whatever scheduler the upstream uses.
        return upStream -> upStream.map(responseBody -> {
                    BufferedInputStream is = null;
                    // Copies in 1 KB chunks; an empty body leaves an empty file and still emits a
                    // result.
                    byte[] buf = new byte[1024];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = new BufferedInputStream(responseBody.byteStream());

                        File file = new File(localUri);
                        // Creates or overwrites the file; a missing parent folder throws
                        // FileNotFoundException, which is an IOException.
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            fos.flush();
                        }
                        fos.close();
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Rethrowing inside map ends the stream with onError instead of emitting a
                        // bean.
                        throw e;
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // Closes the body on success and on failure alike.
                        responseBody.close();
                    }
                    DownloadRespBean resultBean = new DownloadRespBean();
                    resultBean.localPath = localUri;
                    resultBean.identifier = identifier;
                    return resultBean;
                }
        );
    }

    /**
     * String 转换为 UploadResponseWithFilePath
     *
     * @param filePath 单个文件地址
     * @return
     */
    public static ObservableTransformer<String, UploadResponseWithFilePath> uploadResultWithSingleLocalPath(final String filePath) {
        // The same filePath is attached to every string that passes through.
        return upStream -> upStream.map(s -> {
                    UploadResponseWithFilePath t = new UploadResponseWithFilePath();
                    t.filePath = filePath;
                    t.httpResponse = s;
                    return t;
                }
        );
    }


}
