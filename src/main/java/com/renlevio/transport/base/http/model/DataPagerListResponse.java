package com.renlevio.transport.base.http.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Response envelope whose "data" is a {@link DataPager}.
 */
public class DataPagerListResponse<T> extends DataResponse<DataPager<T>> {

    /**
     * Declared here so that a raw DataPagerListResponse still gives a DataPager.
     */
    @Override
    public DataPager<T> getData() {
        return data;
    }

    /**
     * The page's list; an empty list when data or its list is missing (adapters append it).
     */
    public List<T> getDataList() {
        if (data == null || data.getList() == null) {
            return new ArrayList<>();
        }
        return data.getList();
    }

    /**
     * False when data is missing.
     */
    public boolean isFirstPage() {
        return data != null && data.isFirstPage();
    }

    /**
     * A missing page counts as the last one, so load-more stops.
     */
    public boolean isLastPage() {
        return data == null || data.isLastPage();
    }
}
