/*
 * Lets the user type a keyword and pick an address from Tencent location-search suggestions,
 * returned to the caller as a Tip. Each non-empty text change clears the list and requests page 1,
 * and the adapter's load-more listener requests further pages through the same keyWordTipSearch.
 * Responses are dropped when the text has changed since the request, so late answers cannot
 * overwrite newer results. Picking a row sets RESULT_OK with the Tip and closes the screen.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.Tip;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.mine.adapter.SearchAddressResultAdapter;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends BaseActivity {
    private EditText etSearch;
    private RecyclerView addressList;
    private SearchAddressResultAdapter searchAddressResultAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_address;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etSearch = findViewById(R.id.et_search);
        addressList=  findViewById(R.id.address_list);
        setListener();
        initAddress();
        // The 600 ms delay gives the screen time to lay out before the field takes focus and the
        // keyboard opens.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                etSearch.requestFocus();
                showKeyboard(etSearch);
            }
        }, 600);
    }
    @Override
    public void onBackPressed() {
        // Keyboard is hidden before the activity closes.
        hideKeyboard(this);
        super.onBackPressed();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object data, int code) {

    }

    private void setListener() {
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Empty text starts no search and keeps the previous results on screen; any other
                // text clears them and searches from page 1.
                if(!StringUtil.isEmpty(s.toString())){
                    searchAddressResultAdapter.setList(null);
                    keyWordTipSearch(1);
                }
            }
        });
    }
    // 关键字搜索
    private void keyWordTipSearch(int pageNumber) {
        // Trimmed text is captured so the callbacks can compare it with what is typed when the
        // answer arrives.
        String input = etSearch.getText().toString().trim();
        // Requests 20 suggestions per page within a fixed region; the same 20 is the full-page
        // threshold used below.
        SuggestionParam suggestionParam = new SuggestionParam().
                keyword(input)//关键词
                .region("北京")//限定城市
                .pageIndex(pageNumber)
                .regionFix(false)
                .pageSize(20);
        TencentSearch tencentSearch = new TencentSearch(this);
        tencentSearch.suggestion(suggestionParam, new HttpResponseListener<SuggestionResultObject>() {

            @Override
            public void onSuccess(int i, SuggestionResultObject data) {
                // Results for a keyword that is no longer the typed text are ignored.
                if (!input.equals(etSearch.getText().toString().trim())) {
                    return;
                }
                // No data ends paging, so no further page is requested for this keyword.
                if (data == null||!StringUtil.isListValidate(data.data)) {
                    searchAddressResultAdapter.getLoadMoreModule().loadMoreEnd(true);
                    return;
                }
                List<Tip> tips=new ArrayList<>(data.data.size());
                for(int j = 0; j < data.data.size(); j++){
                    tips.add(Tip.create(data.data.get(j)));
                }
                searchAddressResultAdapter.setPageNumber(pageNumber);
               // Page 1 replaces the list and later pages append to it.
               if(pageNumber==1){
                   searchAddressResultAdapter.setList(tips);
               }else{
                   searchAddressResultAdapter.addData(tips);
               }

                // Example: 20 tips is a full page, so load-more stays open and may ask for page 2;
                // 13 tips means the last page and paging ends.
                if(tips.size()<20){
                    searchAddressResultAdapter.getLoadMoreModule().loadMoreEnd(true);
                }else{
                    searchAddressResultAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                AppLog.printE("搜索失败 code = " + i + "  msg = " + s );
                // Failures are always logged, but paging only ends when the failed keyword is
                // still the current text.
                if (!input.equals(etSearch.getText().toString().trim())) {
                    return;
                }
                searchAddressResultAdapter.getLoadMoreModule().loadMoreEnd(true);
            }
        });
    }

    private void initAddress() {
        addressList.setLayoutManager(new LinearLayoutManager(this));
        searchAddressResultAdapter =new SearchAddressResultAdapter();
        addressList.setAdapter(searchAddressResultAdapter);
        searchAddressResultAdapter.setOnItemClickListener(((baseAdapter, view, i) -> {
            hideKeyboard(this);
            Tip tip= searchAddressResultAdapter.getItem(i);
            Intent intent = new Intent();
            // The chosen Tip goes back to the caller under the key "address".
            intent.putExtra("address",tip);
            setResult(RESULT_OK, intent);
            this.finish();
        }));
        searchAddressResultAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNumber, int pageSize) {
                // The page size given here is ignored; each page is 20, set in keyWordTipSearch.
                keyWordTipSearch(pageNumber);
            }
        });
    }
}
