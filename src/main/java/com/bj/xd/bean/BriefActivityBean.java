/*
 * Pairs a list of cast entries from the nested activity-detail types with a crew id string in one
 * Serializable object; both fields stay null until their setters run.
 */
package com.bj.xd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description: 剧组的角色简介</p>
 */
public class BriefActivityBean implements Serializable {

    private List<ActivityDetailEntity.ActivityBean.CrewinfoBean.CastlistBean> dataList;
    private String crewId;

    public List<ActivityDetailEntity.ActivityBean.CrewinfoBean.CastlistBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ActivityDetailEntity.ActivityBean.CrewinfoBean.CastlistBean> dataList) {
        this.dataList = dataList;
    }

    public String getCrewId() {
        return crewId;
    }

    public void setCrewId(String crewId) {
        this.crewId = crewId;
    }
}
