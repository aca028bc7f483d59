/*
 * Complaint submission body: order number, contact, remark, phone, handling type, destination card
 * number and complaint type, all strings set through setters.
 */
package com.evvonix.rechargelibrary.bean.apiParam;

import com.evvonix.rechargelibrary.bean.BaseBean;

/**
 * 投诉提交参数
 */
public class ComplaintParam extends BaseBean {
    private String orderNumber;
    private String contact;
    private String remark;
    private String phone;
    /**
     * handletype and complainttype are plain strings here; this class defines no allowed values
     * and does not check them.
     */
    private String handletype;
    private String destcardnum;
    private String complainttype;

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHandletype(String handletype) {
        this.handletype = handletype;
    }

    public void setDestcardnum(String destcardnum) {
        this.destcardnum = destcardnum;
    }

    public void setComplainttype(String complainttype) {
        this.complainttype = complainttype;
    }
}
