package cn.calrivel.app.event;

/**
 * description: 刷新小视频列表
 */
public class RefreshShortVideoEvent {
}
