package com.cyvitec.store.bean;

/**
 * 支付方式下的提示（PayType.payTypeAndTips）
 */
public class PayTypeTip {

    /**
     * 支付方式编码，同PayType.code
     */
    private String payType;
    /**
     * 提示文字，如优惠说明
     */
    private String tips;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
