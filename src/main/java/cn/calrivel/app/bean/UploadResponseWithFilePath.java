/*
 * Mutable pair of a raw HTTP response string and a file path.
 */
package cn.calrivel.app.bean;

public class UploadResponseWithFilePath {
    public String httpResponse;
    public String filePath;
}
