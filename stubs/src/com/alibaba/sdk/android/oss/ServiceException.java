// Stand-in for the Alibaba OSS SDK's ServiceException (not served by any registry): the server
// answered the upload with an error status.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    private final String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.rawMessage = rawMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
