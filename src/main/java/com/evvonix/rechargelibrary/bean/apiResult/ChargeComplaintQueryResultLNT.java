/*
 * Holds the result of a query for complaints that are not yet closed: a list of ChargeComplaint
 * entries plus a page flag saying whether more results follow. Each entry keeps its complaint id,
 * order id, reason, description, time, state and handling text as plain strings, so nothing is
 * parsed or checked here. ChargeComplaint is a non-static inner class, so each instance is tied to
 * an enclosing result object.
 */
package com.evvonix.rechargelibrary.bean.apiResult;

import com.evvonix.rechargelibrary.bean.BaseBean;

import java.util.List;

/**
 * 未完结投诉查询
 * 
 * 
 */
public class ChargeComplaintQueryResultLNT extends BaseBean {

	/**
	 * 投诉信息
	 */
	public class ChargeComplaint {
		/**
		 * 投诉标识
		 */
		private String complaintID;
		/**
		 * 订单标识
		 */
		private String orderid;
		/**
		 * 投诉原因
		 */
		private String handleType;
		/**
		 * 投诉描述
		 */
		private String dec;
		/**
		 * 投诉时间 yyyy-MM-dd hh:mm:ss
		 */
		private String handleTime;
		/**
		 * <state，处理状态：0、正在处理；1、处理完成(交易撤销)；2、处理完成(交易有效)；3、处理完成(已理赔)；4、处理完成(无需处理)>
		 */
		private String state;
		/**
		 * 处理描述
		 */
		private String handleDec;

		public String getComplaintID() {
			return complaintID;
		}

		public void setComplaintID(String complaintID) {
			this.complaintID = complaintID;
		}

		public String getOrderid() {
			return orderid;
		}

		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}

		public String getHandleType() {
			return handleType;
		}

		public void setHandleType(String handleType) {
			this.handleType = handleType;
		}

		public String getDec() {
			return dec;
		}

		public void setDec(String dec) {
			this.dec = dec;
		}

		public String getHandleTime() {
			return handleTime;
		}

		public void setHandleTime(String handleTime) {
			this.handleTime = handleTime;
		}

		/**
		 * The state is kept as a string code, so callers compare text such as "0" rather than
		 * numbers.
		 */
		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getHandleDec() {
			return handleDec;
		}

		public void setHandleDec(String handleDec) {
			this.handleDec = handleDec;
		}

	}

	/**
	 * 投诉信息列表
	 */
	private List<ChargeComplaint> complaintArr;
	/**
	 * 是否有下一页 0表示还没有下一页，1 表示有下一页，默认为0
	 */
	private String nextPage;

	public List<ChargeComplaint> getComplaintArr() {
		return complaintArr;
	}

	public void setComplaintArr(List<ChargeComplaint> complaintArr) {
		this.complaintArr = complaintArr;
	}

	/**
	 * Returns the raw page flag, where "1" means another page exists; it stays null if nothing
	 * ever set it, even though the field note says the default is 0.
	 */
	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}
}
