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
     * 示例视频和封面（/3d_demo/...）所在的服务器；测试把它指向本机的服务器
     */
    public static String DEMO_HOST = "https://cdn.sample-studio.example";

    /**
     * 视频下载目录
     */
    public static final String VIDEOPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Brarelio/video/";
}
