/*
 * Read-only past search entry holding only the searched text.
 */
package cn.calrivel.app.bean;

/**
 * 历史搜索记录
 */
public class HistoryBean {
    private String content;

    public String getContent() {
        return content;
    }
}
