/*
 * Groups the entries of a service home menu into three lists of ServiceItem and two single
 * ServiceItem fields; each getter and setter stores or returns its value unchanged.
 */
package com.renlevio.transport.driver.service.entity;

import java.util.List;

public class ServiceHomeMenuResponse {
    /**
     * 服务大厅
     */
    private List<ServiceItem> services;
    /**
     * 法律救助
     */
    private List<ServiceItem> legalAdvice;
    /**
     * 车主贷款
     */
    private ServiceItem loan;
    /**
     * 就业扶持
     */
    private ServiceItem welfare;
    /**
     * 手机话费/信用卡
     */
    private List<ServiceItem> phoneBillOrCreditCard;

    /**
     * Returns the stored list, which stays null until set, so callers need a check before
     * iterating.
     */
    public List<ServiceItem> getServices() {
        return services;
    }

    public void setServices(List<ServiceItem> services) {
        this.services = services;
    }

    public List<ServiceItem> getLegalAdvice() {
        return legalAdvice;
    }

    public void setLegalAdvice(List<ServiceItem> legalAdvice) {
        this.legalAdvice = legalAdvice;
    }

    /**
     * loan and welfare each hold one item rather than a list, so callers read them directly
     * instead of iterating, and either can be null.
     */
    public ServiceItem getLoan() {
        return loan;
    }

    public void setLoan(ServiceItem loan) {
        this.loan = loan;
    }

    public ServiceItem getWelfare() {
        return welfare;
    }

    public void setWelfare(ServiceItem welfare) {
        this.welfare = welfare;
    }

    public List<ServiceItem> getPhoneBillOrCreditCard() {
        return phoneBillOrCreditCard;
    }

    public void setPhoneBillOrCreditCard(List<ServiceItem> phoneBillOrCreditCard) {
        this.phoneBillOrCreditCard = phoneBillOrCreditCard;
    }
}
