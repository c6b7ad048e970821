// Stand-in for AndroidPicker (not served): a county of city.json.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
