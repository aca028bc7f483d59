/*
 * Carries a single success flag on top of whatever BaseBean already holds.
 */
package com.evvonix.rechargelibrary.bean;

/**
 * 返回操作状态
 *
 */
public class BaseSuccess extends BaseBean {

	private boolean isSuccess;

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
