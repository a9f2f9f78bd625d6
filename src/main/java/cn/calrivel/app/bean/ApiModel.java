/*
 * Generic response envelope holding the server's code and msg plus a typed data payload. isSuccess
 * compares code with Constants.HTTP_CODE_SUCCESS, and the setters let code build or adjust an
 * envelope.
 */
package cn.calrivel.app.bean;

import cn.calrivel.app.utils.Constants;

/**
 * 接口统一返回结构：code、msg 和数据 data
 */
public class ApiModel<T> {
    private int code;
    private String msg;
    private T data;

    /**
     * code 等于 Constants.HTTP_CODE_SUCCESS 时请求成功
     */
    public boolean isSuccess() {
        return code == Constants.HTTP_CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
