/*
 * Declares a single method that takes a boxed, and so possibly null, Boolean visibility flag.
 */
package com.bj.xd.fragment;

public interface ChildFragmentInf {

    void setChildVisibleHint(Boolean isVisibleToUser);
}
