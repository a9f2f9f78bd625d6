// Stand-in for the Alibaba OSS SDK's ClientException (not served by any registry): the upload
// never got an answer from the server (network error, cancelled, unreadable file).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
