/*
 * Wraps a list of teacher entries from the nested home-data types in one Serializable object with
 * plain accessors.
 */
package com.bj.xd.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherBean implements Serializable {

    private List<HomeBean.DataBean.TeachersBean> teachers;

    public List<HomeBean.DataBean.TeachersBean> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<HomeBean.DataBean.TeachersBean> teachers) {
        this.teachers = teachers;
    }
}
