/*
 * Plain holder for one order's goods name, id, description, price and extra, set and read through
 * getter and setter pairs with no validation.
 */
package com.lannoria.oggame;

/**
 * An order the game fills in for ZGSDK.pay.
 */
public class ZGPayInfo {

    private String goodsName;
    private String goodsId;
    private String goodsDesc;
    /**
     * price is a String, so its unit and format are whatever the caller puts in; nothing here
     * converts or checks it.
     */
    private String price;
    private String extra;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
