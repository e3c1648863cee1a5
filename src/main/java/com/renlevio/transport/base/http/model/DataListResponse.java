package com.renlevio.transport.base.http.model;

import java.util.List;

/**
 * Response envelope whose "data" is a JSON array.
 */
public class DataListResponse<T> extends DataResponse<List<T>> {

    /**
     * Declared here so that a raw DataListResponse still gives a List.
     */
    @Override
    public List<T> getData() {
        return data;
    }
}
