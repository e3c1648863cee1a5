package com.renlevio.transport.base.bean;

import java.util.Objects;

/**
 * A dictionary entry: code is sent to the server, value is shown. id 0 marks an entry the app adds
 * itself (such as "不限"), which stands for no choice. Equal code and value make equal beans, so a
 * freshly loaded entry matches a selected one.
 */
public class DictBean {

    private int id;
    private String code;
    private String value;

    public DictBean() {
    }

    public DictBean(String value) {
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DictBean)) return false;
        DictBean dictBean = (DictBean) o;
        return Objects.equals(code, dictBean.code) && Objects.equals(value, dictBean.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, value);
    }

    /**
     * The shown text (pickers display items by toString); "" when there is none.
     */
    @Override
    public String toString() {
        return value == null ? "" : value;
    }
}
