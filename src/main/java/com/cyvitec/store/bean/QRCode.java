/*
 * Holds the member code as the text to encode in a QR image.
 */
package com.cyvitec.store.bean;

/**
 * 会员码
 */
public class QRCode {

    /**
     * 二维码内容
     */
    private String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
