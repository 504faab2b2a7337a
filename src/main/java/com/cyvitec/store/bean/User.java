/*
 * Holds a logged-in user: login name, password, how many accounts to keep on the device, points
 * and the default address. UserManager dedups saved users by userName and treats the last saved
 * one as current.
 */
package com.cyvitec.store.bean;

/**
 * 登录用户（UserManager保存的最后一个即当前登录用户）
 */
public class User {

    /**
     * 登录名（手机号），UserManager按它去重
     */
    private String userName;
    /**
     * 密码，登录成功后由客户端填入（没有getter，不随用户保存）
     */
    private String pwd;
    /**
     * 本机最多保存的账号数，0及以下按1个
     */
    private int accountNumber;
    /**
     * 可用积分
     */
    private int availableIntegral;
    /**
     * 多少积分抵1元
     */
    private int integralToMoneyRatio;
    /**
     * 默认收货地址
     */
    private Address defaultAddress;

    /**
     * This name is the key UserManager compares to replace an earlier saved entry for the same
     * account.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * A write-only property with no getter, so it cannot be read back through this class.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * The stored value may be 0 or negative, and readers count that as one account.
     */
    public int getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(int accountNumber) {
        this.accountNumber = accountNumber;
    }

    public int getAvailableIntegral() {
        return availableIntegral;
    }

    public void setAvailableIntegral(int availableIntegral) {
        this.availableIntegral = availableIntegral;
    }

    /**
     * The number of points worth one yuan. It is stored as it is, and 0 is not guarded against
     * here.
     */
    public int getIntegralToMoneyRatio() {
        return integralToMoneyRatio;
    }

    public void setIntegralToMoneyRatio(int integralToMoneyRatio) {
        this.integralToMoneyRatio = integralToMoneyRatio;
    }

    /**
     * May be null when the user has no default address.
     */
    public Address getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(Address defaultAddress) {
        this.defaultAddress = defaultAddress;
    }
}
