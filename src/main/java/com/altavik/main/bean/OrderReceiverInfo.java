/*
 * Holds an order receiver's name, phone, address and zip as Strings with getters, setters and a
 * toString. It is Serializable, so it can go through Java serialization with its order.
 */
package com.altavik.main.bean;

import java.io.Serializable;

/**
 * Receiver of an order, as read from its "receiverInfo" array.
 */
public class OrderReceiverInfo implements Serializable {

    private String receiverName;
    /**
     * A String keeps a leading zero or plus sign that a numeric type would drop.
     */
    private String receiverTel;
    private String receiverAddr;
    /**
     * Kept as text so a zip such as "010010" is not turned into 10010.
     */
    private String receiverZip;

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverTel() {
        return receiverTel;
    }

    public void setReceiverTel(String receiverTel) {
        this.receiverTel = receiverTel;
    }

    public String getReceiverAddr() {
        return receiverAddr;
    }

    public void setReceiverAddr(String receiverAddr) {
        this.receiverAddr = receiverAddr;
    }

    public String getReceiverZip() {
        return receiverZip;
    }

    public void setReceiverZip(String receiverZip) {
        this.receiverZip = receiverZip;
    }

    @Override
    public String toString() {
        // Prints the phone and address in full, so anything that logs this writes them out too.
        return "OrderReceiverInfo{" +
                "receiverName='" + receiverName + '\'' +
                ", receiverTel='" + receiverTel + '\'' +
                ", receiverAddr='" + receiverAddr + '\'' +
                ", receiverZip='" + receiverZip + '\'' +
                '}';
    }
}
