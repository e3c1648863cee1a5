package com.renlevio.transport.base.http.model;

import java.util.ArrayList;

/**
 * One page of a list: {"total", "pageNum", "pageSize", "list", "isFirstPage", "isLastPage"}.
 * Subclasses read the fields directly.
 */
public class DataPager<T> {

    protected int total;
    protected int pageNum;
    protected int pageSize;
    protected ArrayList<T> list;
    protected boolean isFirstPage;
    protected boolean isLastPage;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    /**
     * True when the server says so, or when the page number is 1 (or missing).
     */
    public boolean isFirstPage() {
        return isFirstPage || pageNum <= 1;
    }

    public void setFirstPage(boolean firstPage) {
        isFirstPage = firstPage;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }
}
