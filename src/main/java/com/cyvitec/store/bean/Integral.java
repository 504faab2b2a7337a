/*
 * Plain record of one points entry: type name, serial number, trade time, source channel name and
 * the points amount. Each field has a getter and a setter, and there is no other logic.
 */
package com.cyvitec.store.bean;

import com.lonn.core.bean.BaseEntity;

public class Integral extends BaseEntity {
    private String integralTypeName;

    /**
     * 流水号
     */
    private String billCode;
    /**
     * 成交时间
     */
    private String tradeTime;
    /**
     * 渠道名称
     */
    private String sourceTypeName;
    /**
     * 积分
     */
    private int integral;

    /**
     * The type name has no field note; it is stored and returned as given.
     */
    public String getIntegralTypeName() {
        return integralTypeName;
    }

    public void setIntegralTypeName(String integralTypeName) {
        this.integralTypeName = integralTypeName;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getSourceTypeName() {
        return sourceTypeName;
    }

    public void setSourceTypeName(String sourceTypeName) {
        this.sourceTypeName = sourceTypeName;
    }

    /**
     * Points are an int, so only whole numbers are held, and the value is 0 until set.
     */
    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
