// Stand-in for the Tencent map web-service search (com.tencent.lbssearch): only what this app calls.
package com.tencent.lbssearch.object.param;

import android.text.TextUtils;

import com.tencent.lbssearch.object.RequestParams;

/**
 * Keyword suggestions (type-ahead) in a region.
 */
public class SuggestionParam implements ParamObject {
    private String keyword;
    private String region;
    private boolean regionFix;
    private int pageIndex = 1;
    private int pageSize = 10;

    public SuggestionParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionParam region(String region) {
        this.region = region;
        return this;
    }

    public SuggestionParam regionFix(boolean regionFix) {
        this.regionFix = regionFix;
        return this;
    }

    public SuggestionParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SuggestionParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public boolean checkParams() {
        return !TextUtils.isEmpty(keyword);
    }

    @Override
    public RequestParams buildParameters() {
        RequestParams params = new RequestParams();
        params.add("keyword", keyword);
        params.add("region", region);
        params.add("region_fix", regionFix ? "1" : "0");
        params.add("page_index", String.valueOf(pageIndex));
        params.add("page_size", String.valueOf(pageSize));
        return params;
    }
}
