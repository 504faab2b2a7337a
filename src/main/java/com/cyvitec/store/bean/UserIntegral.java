/*
 * Holds the points data for order confirmation: the balance, how many points equal one yuan, and
 * whether point deduction may be used.
 */
package com.cyvitec.store.bean;

/**
 * 确认订单页的用户积分
 */
public class UserIntegral {

    /**
     * 可用积分
     */
    private int availableIntegral;
    /**
     * 多少积分抵1元
     */
    private int integralToMoneyRatio;
    /**
     * 1-积分抵扣可用
     */
    private int online;

    public int getAvailableIntegral() {
        return availableIntegral;
    }

    public void setAvailableIntegral(int availableIntegral) {
        this.availableIntegral = availableIntegral;
    }

    /**
     * Stored as it arrives, and a value of 0 is not guarded against here.
     */
    public int getIntegralToMoneyRatio() {
        return integralToMoneyRatio;
    }

    public void setIntegralToMoneyRatio(int integralToMoneyRatio) {
        this.integralToMoneyRatio = integralToMoneyRatio;
    }

    /**
     * Deduction is offered only when this is 1, so the default 0 keeps it off.
     */
    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
