/*
 * Plain holder for a payment answer: a result code, order id, message, price and product id, each
 * read and written only through its getter and setter.
 */
package com.lannoria.oggame;

/**
 * A paid order: the game server's payment id, price and product.
 */
public class PayResult {

    /**
     * ret is an int, so it reads 0 until set; every String field stays null until set.
     */
    private int ret;
    private String orderId;
    private String msg;
    private String price;
    private String productId;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
