package com.cyvitec.store.bean;

/**
 * 支付方式下的提示（PayType.payTypeAndTips）；应用不读其中的字段
 */
public class PayTypeTip {
}
