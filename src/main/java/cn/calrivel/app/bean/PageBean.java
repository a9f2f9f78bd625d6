/*
 * Carries one page of a paged result. records holds only the current page while total counts every
 * item, so records.size() can be smaller than total.
 */
package cn.calrivel.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据：当前页的 records 和总条数 total
 */
public class PageBean<T> implements Serializable {
    private List<T> records;
    private int total;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
