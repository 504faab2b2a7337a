/*
 * Describes one payment option with a code, a display name, a selection flag and a list of
 * PayTypeTip entries, each with a getter and setter. Three fixed code strings are declared
 * alongside as constants.
 */
package com.cyvitec.store.bean;

import com.lonn.core.bean.BaseEntity;

import java.util.List;

/**
 * <p>
 * 支付方式.
 *
 */
public class PayType extends BaseEntity {
    /**
     * 标签
     */
    private String code;
    /**
     * 标签名字
     */
    private String name;
    /**
     * 完全选中状态
     */
    private boolean isSelected;

    /**
     * Stays null until setPayTypeAndTips is called.
     */
    private List<PayTypeTip> payTypeAndTips;

    /**
     * These are strings, so compare them with getCode() using equals, not ==.
     */
    public static final String CODE_ALIPAY = "0001";
    public static final String CODE_WECHAT = "0002";
    public static final String CODE_UNIONPAY = "0003";

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<PayTypeTip> getPayTypeAndTips() {
        return payTypeAndTips;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayTypeAndTips(List<PayTypeTip> payTypeAndTips) {
        this.payTypeAndTips = payTypeAndTips;
    }

    /**
     * With the isSelected/setSelected accessor pair, bean-style tools see a property named
     * selected, not isSelected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
