/*
 * Wraps a list of album entries from the nested activity-detail types in one Serializable object,
 * exposed through a plain getter and setter.
 */
package com.bj.xd.bean;

import java.io.Serializable;
import java.util.List;

public class AblumActivityBean implements Serializable {

    private List<ActivityDetailEntity.ActivityBean.CrewinfoBean.CrewAlbumBean> dataList;

    public List<ActivityDetailEntity.ActivityBean.CrewinfoBean.CrewAlbumBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ActivityDetailEntity.ActivityBean.CrewinfoBean.CrewAlbumBean> dataList) {
        this.dataList = dataList;
    }
}
