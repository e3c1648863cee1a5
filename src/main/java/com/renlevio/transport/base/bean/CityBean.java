package com.renlevio.transport.base.bean;

import java.util.List;
import java.util.Objects;

/**
 * A province, city or district. level is set by the pickers (0 province, 1 city) and parentId
 * links a city to its province. Two beans are equal when their regionId is, so a province equals
 * the "全省" entry made from it.
 */
public class CityBean {

    private String regionId;
    private String name;
    private String parentId;
    private int level;
    private List<CityBean> children;
    /**
     * Picker bookkeeping (the "全省" entry points at its province). transient keeps Gson from
     * writing it, so saved history has no cycle.
     */
    private transient CityBean tag;

    public CityBean() {
    }

    public CityBean(String regionId, String name) {
        this.regionId = regionId;
        this.name = name;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    public void setChildren(List<CityBean> children) {
        this.children = children;
    }

    public CityBean getTag() {
        return tag;
    }

    public void setTag(CityBean tag) {
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CityBean)) return false;
        return Objects.equals(regionId, ((CityBean) o).regionId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(regionId);
    }
}
