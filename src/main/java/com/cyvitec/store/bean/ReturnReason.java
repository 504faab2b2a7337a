/*
 * Holds one return-reason option as an id and the label shown to the user.
 */
package com.cyvitec.store.bean;

/**
 * 退货原因选项
 */
public class ReturnReason {

    private String id;
    private String optionName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }
}
