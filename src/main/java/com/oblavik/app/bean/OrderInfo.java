/*
 * Holds one order as a mutable, serializable set of values: strings and an int status, alongside
 * nested delivery, product, address, period and shipping objects and a list of OrderLog entries.
 * Each getter returns exactly what its setter stored, with no checks, copies or defaults beyond
 * Java's own: null for references and 0 for status. The fields are package-private, so code in the
 * same package can also read and write them directly.
 */
package com.oblavik.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Java serialization of an OrderInfo succeeds only if every non-null nested object held here
	 * is itself serializable; otherwise writeObject throws NotSerializableException.
	 */
	DeliveryInfo deliveryInfo;

	public DeliveryInfo getDeliveryInfo() {
		return deliveryInfo;
	}

	public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
		this.deliveryInfo = deliveryInfo;
	}

	String accountText;

	public String getAccountText() {
		return accountText;
	}

	public void setAccountText(String accountText) {
		this.accountText = accountText;
	}

	String status_name;

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	/**
	 * 产品信息
	 */
	ProductInfo productInfo;

	public ProductInfo getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(ProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	/**
	 * 地址
	 */
	AddressInfo addressInfo;

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}

	/**
	 * 分享状态
	 */
	String allow_share;

	public String getAllow_share() {
		return allow_share;
	}

	public void setAllow_share(String allow_share) {
		this.allow_share = allow_share;
	}

	PeriodInfo periodInfo;

	public PeriodInfo getPeriodInfo() {
		return periodInfo;
	}

	public void setPeriodInfo(PeriodInfo periodInfo) {
		this.periodInfo = periodInfo;
	}

	int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 物流
	 */
	ShipInfo shipInfo;

	public ShipInfo getShipInfo() {
		return shipInfo;
	}

	public void setShipInfo(ShipInfo shipInfo) {
		this.shipInfo = shipInfo;
	}

	String delivery_id;

	public String getDelivery_id() {
		return delivery_id;
	}

	public void setDelivery_id(String delivery_id) {
		this.delivery_id = delivery_id;
	}

	/**
	 * 订单流程
	 */
	ArrayList<OrderLog> orderLogs;

	/**
	 * Returns the stored list itself, so adding or removing entries through the result changes
	 * this order's logs.
	 */
	public ArrayList<OrderLog> getOrderLogs() {
		return orderLogs;
	}

	public void setOrderLogs(ArrayList<OrderLog> orderLogs) {
		this.orderLogs = orderLogs;
	}
}
