package com.altavik.main.bean;

import java.io.Serializable;

/**
 * One bank from the bank list asset (assets bank list, read by AssetXmlParser): id, display name and short name.
 */
public class BankItem implements Serializable {

    private String id;
    private String bankName;
    private String bankShopName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankShopName() {
        return bankShopName;
    }

    public void setBankShopName(String bankShopName) {
        this.bankShopName = bankShopName;
    }
}
