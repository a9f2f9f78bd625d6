package cn.calrivel.app.widget.popupwindow;

/**
 * 底部弹出对话框（收藏页只创建，未显示过）
 */
public class ShowBottomDialog {
}
