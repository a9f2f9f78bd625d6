/*
 * Read-only wallet transaction row. price is a double, and transactionType tells whether the row
 * counts as income.
 */
package cn.calrivel.app.bean;

/**
 * 钱包交易明细：transactionType 1 为收入
 */
public class TransactiondetailsBean {
    private long gmtDealTime;
    private String descrb;
    private double price;
    private int transactionType;

    public long getGmtDealTime() {
        return gmtDealTime;
    }

    public String getDescrb() {
        return descrb;
    }

    public double getPrice() {
        return price;
    }

    public int getTransactionType() {
        return transactionType;
    }
}
