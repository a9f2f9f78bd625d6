package cn.calrivel.app.event;

/**
 * description: 刷新广场列表
 */
public class RefreshSquareEvent {

}
