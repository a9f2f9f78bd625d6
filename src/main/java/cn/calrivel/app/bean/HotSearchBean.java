/*
 * Read-only trending search entry holding only its text, with no setters.
 */
package cn.calrivel.app.bean;

/**
 * 热门搜索
 */
public class HotSearchBean {
    private String content;

    public String getContent() {
        return content;
    }
}
