package com.game.sdk.lib.bean;

/**
 * What the game pays for, in yuan; the server's answer fills the order's id, pay URL and state.
 */
public class OrderPayInfo {

  private String productName;
  private int amount;
  private String orderId;
  private String payUrl;
  private boolean paid;

  public OrderPayInfo(String productName, int amount) {
    this.productName = productName;
    this.amount = amount;
  }

  public String getProductName() {
    return productName;
  }

  public int getAmount() {
    return amount;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getPayUrl() {
    return payUrl;
  }

  public boolean isPaid() {
    return paid;
  }
}
