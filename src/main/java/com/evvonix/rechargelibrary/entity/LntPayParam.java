/*
 * Bundles the values for a load-and-pay request: business id, order number, payment password,
 * charge amount and a log signature, each reached only through a getter and setter.
 */
package com.evvonix.rechargelibrary.entity;

/**
 * 圈存支付
 * 
 */
public class LntPayParam {
	/**
	 * businessUID
	 */
	private String businessUID;
	/**
	 * 订单号
	 */
	private String orderId;
	/**
	 * 支付密码
	 */
	private String payPassword;
	/**
	 * 实际圈存的余额 扣款金额
	 */
	private double cent;
	/**
	 * log_sign
	 */
	private String logSign;

	public String getBusinessUID() {
		return businessUID;
	}

	public void setBusinessUID(String businessUID) {
		this.businessUID = businessUID;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	/**
	 * The amount is a double, so any rounding or conversion to whole units is left to the caller.
	 */
	public double getCent() {
		return cent;
	}

	public void setCent(double cent) {
		this.cent = cent;
	}

	public String getLogSign() {
		return logSign;
	}

	public void setLogSign(String logSign) {
		this.logSign = logSign;
	}
}
