/*
 * Wraps a list of partner entries from the nested home-data types in one Serializable object with
 * a single getter and setter.
 */
package com.bj.xd.bean;

import java.io.Serializable;
import java.util.List;

public class PartnerBean implements Serializable {

    private List<HomeBean.DataBean.PartnersBean> partnersBeanList;

    public List<HomeBean.DataBean.PartnersBean> getPartnersBeanList() {
        return partnersBeanList;
    }

    public void setPartnersBeanList(List<HomeBean.DataBean.PartnersBean> partnersBeanList) {
        this.partnersBeanList = partnersBeanList;
    }
}
