package cn.calrivel.app.utils;

import android.os.Environment;

/**
 * 常量
 */
public class Constants {

    /**
     * 接口请求成功（ApiModel.isSuccess() 以此判断）
     */
    public static final int HTTP_CODE_SUCCESS = 1;

    /**
     * token无效/过期错误 错误码，RetrofitUtils 收到后退出登录并跳转登录页
     */
    public static final int HTTP_CODE_TOKEN_ERROR = 999;

    /**
     * 退出应用广播
     */
    public static final String EXIT_APP = "exit_app";

    /**
     * 视频下载目录
     */
    public static final String VIDEOPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Brarelio/video/";
}
