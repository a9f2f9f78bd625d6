package cn.calrivel.app.bean;

/**
 * 视频缓存记录（VideoServices 的缓存接口）；调用方不读取任何字段
 */
public class CacheBean {
}
