/*
 * Holds a wallet account's balance, exposed read-only through its getter.
 */
package cn.calrivel.app.bean;

/**
 * 钱包账户
 */
public class WalletdetailsBean {
    private double balance;

    public double getBalance() {
        return balance;
    }
}
