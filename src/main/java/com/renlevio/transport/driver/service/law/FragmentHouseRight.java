/*
 * Collects a house-related consultation request in one of two forms and posts it to the server.
 * The first radio group picks the form: the loan form (layout1) asks for a loan amount, start and
 * settle dates, a repayment type, a further amount and up to five photos, while the other form
 * (layout2) asks for a city, an address, a purchase total and a remark. initView binds the views
 * and then wires the listeners, and initData fills in the user's name, phone and last known
 * region. commit checks the visible form field by field, stops at the first gap, and hands the
 * params to SerLogic. onReceiverNotify closes the progress dialog, and the screen as well when the
 * post succeeds.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.RequiredTextView;
import com.renlevio.transport.base.widget.SelectPhotoRecyclerView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.SerLogic;
import com.renlevio.transport.driver.service.widgets.InputItemView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentHouseRight extends BaseFragment {
    private Banner banner;
    private NestedScrollView scrollView;
    private InputItemView inputName;
    private InputItemView inputMobile;
    private RequiredTextView viewType;
    private RadioGroup group1;
    /**
     * radio11 selects the loan form (layout1) and radio12 the purchase form (layout2); commit
     * reads these same two buttons to choose its branch.
     */
    private RadioButton radio11;
    private RadioButton radio12;
    
    private LinearLayout layout1;
    private InputItemView inputMoney1;//贷款金额
    
    private RequiredTextView viewDate1;
    private ShapeTextView inputDate;//借款开始时间
    private RequiredTextView viewDate2;
    private ShapeTextView inputDatePay;//借款结束时间
    
    private RequiredTextView viewReturnType;
    private RadioGroup group2;
    private RadioButton radio21;
    private RadioButton radio22;
    private InputItemView inputMoney;
    /**
     * Photo picker for the loan form, capped at five in initView; its files are sent only when
     * radio11 is checked.
     */
    private SelectPhotoRecyclerView listView;
    
    private LinearLayout layout2;
    private RequiredTextView viewCity;
    private ShapeTextView inputCity;
    private ShapeEditText inputAddress;
    private InputItemView inputBuyMoney;
    private EditText inputRemark;
    private TextView tvRemarkCount;
    private Button btnConfirm;
	
	@Override
	protected int[] getObserverActions() {
		return new int[]{
				uiAction()
		};
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ser_fragment_house_right;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
        banner = findViewById(R.id.banner);
        banner.addBannerLifecycleObserver(this);
        scrollView = findViewById(R.id.scrollView);
        
        inputName = findViewById(R.id.inputName);
        inputMobile = findViewById(R.id.inputMobile);
        viewType = findViewById(R.id.viewType);
        group1 = findViewById(R.id.group1);
        radio11 = findViewById(R.id.radio11);
        radio12 = findViewById(R.id.radio12);
        
        layout1 = findViewById(R.id.layout1);
        inputMoney1 = findViewById(R.id.inputMoney1);
        viewDate1 = findViewById(R.id.viewDate1);
        inputDate = findViewById(R.id.inputDate);
        viewDate2 = findViewById(R.id.viewDate2);
        inputDatePay = findViewById(R.id.inputDatePay);
        viewReturnType = findViewById(R.id.viewReturnType);
        group2 = findViewById(R.id.group2);
        radio21 = findViewById(R.id.radio21);
        radio22 = findViewById(R.id.radio22);
        inputMoney = findViewById(R.id.inputMoney);
        listView = findViewById(R.id.listView);
        // Caps the number of photos the user can pick at five.
        listView.setSelectMax(5);
        
        layout2 = findViewById(R.id.layout2);
        viewCity = findViewById(R.id.viewCity);
        inputCity = findViewById(R.id.inputCity);
        inputAddress = findViewById(R.id.inputAddress);            
        inputBuyMoney = findViewById(R.id.inputBuyMoney);  
        inputRemark = findViewById(R.id.inputRemark);
        tvRemarkCount = findViewById(R.id.tvRemarkCount);
        btnConfirm = findViewById(R.id.btnConfirm);
       
        // Must run after every findViewById above, because the listeners read these fields.
        initListener();
	}

	@Override
	protected void initData() {
		// Prefills name and phone from the stored user info; the user can still edit both before
		// commit reads them.
		inputName.setText(SpUtils.getUserInfo().getRealName());
        inputMobile.setText(SpUtils.getUserInfo().getCellphone());
        
        // Seeds the region from the last known location, and any of the three may be null, hence
        // the null checks when building the label; commit later requires province to be non-null.
        province = LocationUtils.getLastProvince();
    	cityBean = LocationUtils.getLastCity();
    	areaBean = LocationUtils.getLastArea();
    	inputCity.setText(StringUtil.formatStr(" ",
    			province==null?null:province.getName(),
    			cityBean==null?null:cityBean.getName(),
    			areaBean==null?null:areaBean.getName()));
		
		// Raw list holding a single drawable resource ID, which the Integer-typed adapter below
		// receives as its data.
		List datas = new ArrayList();
        datas.add(R.drawable.ser_banner_house_right);
        banner.setAdapter(new BannerImageAdapter<Integer>(datas) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                // Glide loads the drawable resource ID straight into the holder's image view.
                Glide.with(holder.imageView)
                        .load(data)
                        .into(holder.imageView);
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
            }
        });
	}

	void initListener(){
        //咨询类型切换时显示对应的表单
        group1.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            // Each change sets both layouts, so once a button is checked exactly one form is
            // visible.
            layout1.setVisibility(checkedId==R.id.radio11?View.VISIBLE:View.GONE);
            layout2.setVisibility(checkedId==R.id.radio12?View.VISIBLE:View.GONE);
        });
        // Done after the listener is attached so that it fires and hides layout2, making the loan
        // form the default.
        radio11.setChecked(true);
        //选择贷款时间与结清时间
        inputDate.setOnClickListener((view)->selectDate(inputDate,"贷款时间"));
        inputDatePay.setOnClickListener((view)->selectDate(inputDatePay,"结清时间"));

        inputCity.setOnClickListener((view)->{
            // The builder is created on the first tap and reused, so later taps reopen the same
            // dialog.
            if (selectCityDialog == null) {
                selectCityDialog = new BottomSelectCityDialog.Builder(getContext())
                        .setAreaNoNull(true)
                        .setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                    @Override
                    public void onAddressSelected(CityBean province, CityBean city, CityBean area) {
                    	// Overwrites the location values seeded in initData, and commit reads
                    	// these fields.
                    	FragmentHouseRight.this.province = province;
                    	FragmentHouseRight.this.cityBean = city;
                    	FragmentHouseRight.this.areaBean = area;
                    	// Here province is the callback parameter while cityBean and areaBean are
                    	// the fields just assigned, so all three reflect the new selection.
                    	inputCity.setText(StringUtil.formatStr(" ",
                				province==null?null:province.getName(),
                    			cityBean==null?null:cityBean.getName(),
                    			areaBean==null?null:areaBean.getName()));
                    }
                });
            }
            selectCityDialog.show();
        });
        
        inputRemark.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				// Shows the current length against 500, for example 12 characters gives "12/500";
				// it only displays the count.
				tvRemarkCount.setText(String.format("%s/500", (s.length()+"")));
			}
        });
        
        btnConfirm.setOnClickListener((view)->commit());
	}

	/**
	 * Lazily built city picker, plus the region chosen through it or seeded from the last
	 * location.
	 */
	private BottomSelectCityDialog.Builder selectCityDialog;
	private CityBean province;
    private CityBean cityBean;//市
    private CityBean areaBean;//区县
    
    private void commit(){
        if (AndroidUtil.isFastDoubleClick()){
            return;
        }
        hideKeyboard(getAttachActivity());
        String name = inputName.getText();
        String tel = inputMobile.getText();

        // Each check below toasts, scrolls, shakes and returns on failure, so the request is sent
        // only when every visible field passes in this order.
        if(isEmtpy(name,"请输入姓名",inputName)){
            return;
        }
        if(isEmtpy(tel,"请输入手机号码",inputMobile)){
            return;
        }
        // The format check runs only after the emptiness check, so an empty number gets the "enter
        // a number" message rather than the format one.
        if(!StringUtil.isPhoneNumber(tel)) {
            toastSystem("请正确输入手机号码!");
            scrollToTargetView(inputMobile);
            AnimatorUtils.shakeView(inputMobile);
            return;
        }
        
        HttpParams params = new HttpParams();
        params.addParam("userId", SpUtils.getUserInfo().getId());
        params.addParam("userIdentity", "0");
        params.addParam("personName", name);
        params.addParam("cellphone", tel);
        
        // consultType is "1" for radio11 and "2" for radio12; it stays null only if neither is
        // checked, and isEmtpy then rejects it.
        String consultType = null;
        if(radio11.isChecked()) {
        	consultType = "1";
        }
        if(radio12.isChecked()) {
        	consultType = "2";
        }
        if(isEmtpy(consultType,"请选择咨询类型",findViewById(R.id.viewType))){
            return;
        }
        params.addParam("consultType", consultType);
        
        if(radio11.isChecked()) {
        	if(isEmtpy(inputMoney1.getText(),inputMoney1.getHintText(),inputMoney1)){
                return;
            }
        	// Because 0 is passed as the fallback, both a zero amount and text that falls back to
        	// 0 are stopped here.
        	if(StringUtil.parseDouble(inputMoney1.getText(), 0)==0) {
        		toastSystem("贷款金额不能为0！");
                scrollToTargetView(inputMoney1);
                AnimatorUtils.shakeView(inputMoney1);
                return;
        	}
        	// The parsed amount is multiplied by 100 before formatMoney, for example 12.5 becomes
        	// 1250.0.
        	params.addParam("loanAmount", StringUtil.formatMoney(StringUtil.parseDouble(inputMoney1.getText(), 0)*100));
        	
        	// The date field's hint doubles as the error text, and the scroll target is its label
        	// viewDate1.
        	if(isEmtpy(inputDate.getText().toString(), inputDate.getHint().toString(), findViewById(R.id.viewDate1))){
                return;
            }
        	params.addParam("loanStartTime", inputDate.getText().toString());
        	if(isEmtpy(inputDatePay.getText().toString(), inputDatePay.getHint().toString(), viewDate2)){
                return;
            }
        	params.addParam("loanFinishTime", inputDatePay.getText().toString());
        	
        	// repaymentType is "0" for radio21 and "1" for radio22, and it is null if neither is
        	// checked.
        	String repaymentType = null;
        	if(radio21.isChecked()) {
        		repaymentType = "0";
            }
            if(radio22.isChecked()) {
            	repaymentType = "1";
            }
            if(isEmtpy(repaymentType, "请选择还款方式", findViewById(R.id.viewReturnType))){
                return;
            }
        	params.addParam("repaymentType", repaymentType);
        	
        	if(isEmtpy(inputMoney.getText(),inputMoney.getHintText(),inputMoney)){
                return;
            }
        	// Scaled by 100 like loanAmount, but with no zero check.
        	params.addParam("paymentMore", StringUtil.formatMoney(StringUtil.parseDouble(inputMoney.getText(), 0)*100));
        	
        } else {
        	// Whether a city was chosen is judged by province alone; city and area are not
        	// checked.
        	if(province==null) {
        		toastSystem("请选择房屋所在城市");
                scrollToTargetView(findViewById(R.id.viewCity));
                AnimatorUtils.shakeView(inputCity);
                return;
        	}
        	
        	// Passing null makes isEmtpy only toast, so the scroll to the city label and the shake
        	// of the address box are done here instead.
        	if(isEmtpy(inputAddress.getText().toString(), inputAddress.getHint().toString(), null)){
            	scrollToTargetView(findViewById(R.id.viewCity));
            	AnimatorUtils.shakeView(inputAddress);
                return;
            }
        	// province is known to be non-null here, while city and area may still be null.
        	params.addParamNotNull("provinceName", province==null?null:province.getName());
            params.addParamNotNull("provinceCode", province==null?null:province.getRegionId());
            params.addParamNotNull("cityName", cityBean==null?null:cityBean.getName());
            params.addParamNotNull("cityCode", cityBean==null?null:cityBean.getRegionId());
            params.addParamNotNull("areaName", areaBean==null?null:areaBean.getName());
            params.addParamNotNull("areaCode", areaBean==null?null:areaBean.getRegionId());
            params.addParamNotNull("address", inputAddress.getText().toString());
        	
        	if(isEmtpy(inputBuyMoney.getText(),inputBuyMoney.getHintText(),inputBuyMoney)){
                return;
            }
        	if(StringUtil.parseDouble(inputBuyMoney.getText(), 0)==0) {
        		toastSystem("购房总金额不能为0！");
                scrollToTargetView(inputBuyMoney);
                AnimatorUtils.shakeView(inputBuyMoney);
                return;
        	}
            // Same scaling as the loan amounts, for example 800000 becomes 80000000.0 before
            // formatting.
            params.addParam("housePayment", StringUtil.formatMoney(StringUtil.parseDouble(inputBuyMoney.getText(), 0)*100));
            
            if(isEmtpy(inputRemark.getText().toString(), "请输入延期原因", findViewById(R.id.viewReason))){
                return;
            }
            params.addParam("remark", inputRemark.getText().toString());
        }
        
        showDialog();
        // Photos are sent only with the loan form; the ACTION_ADD_POST tag is what
        // onReceiverNotify matches the reply against.
        new SerLogic().addHouseLoan(multiAction(Actions.Service.ACTION_ADD_POST),params,radio11.isChecked()?listView.getFileList():null);
    }

    /**
     * Returns true when result is empty, after toasting errorStr and, if view is non-null,
     * scrolling to it and shaking it; returns false otherwise.
     */
    boolean isEmtpy(String result, String errorStr, View view){
        if(StringUtil.isEmpty(result)){
            toastSystem(errorStr);

            if (view != null) {
                scrollToTargetView(view);
                AnimatorUtils.shakeView(view);
            }

            return true;
        }
        return false;
    }
    
    /**
     * 滑动scrollview到view
     */
    void scrollToTargetView(View view){
        // Adds up getTop along the parent chain until scrollView is reached, giving the offset in
        // its content: a view at 20 inside a layout at 300 inside a child at 0 yields 320. The
        // view must sit inside scrollView.
        int top = view.getTop();
        ViewGroup o = (ViewGroup) view.getParent();
        while (o != scrollView) {
            top += o.getTop();
            o = (ViewGroup) o.getParent();
        }
        scrollView.scrollTo(0, top);
    }

    //选择日期
    void selectDate(TextView view,String dialogTitle){
        SelectDateDialog.Builder builder = new SelectDateDialog.Builder(getContext());
        // Allows dates from DateEntity.yearOnFuture(-6) up to today, with today preselected; both
        // date fields share this dialog setup.
        builder.setTitleText(dialogTitle)
                .setRange(DateEntity.yearOnFuture(-6), DateEntity.today(), DateEntity.today())
                .setOnDatePickedListener((int year, int month, int day) -> {
                    // Starts from the current time and replaces only year, month and day, so the
                    // time of day is kept but dropped by the yyyy-MM-dd format.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR,year);
                    calendar.set(Calendar.MONTH,month);
                    calendar.set(Calendar.DAY_OF_MONTH,day);
                    view.setText(TimeUtil.formatTime(calendar.getTimeInMillis(),"yyyy-MM-dd"));
                });
        builder.show();
    }
    
    @Override
    public void onReceiverNotify(int requestAction, Object object, int flag) {
    	// Flag 0 acts only on the ACTION_ADD_POST reply, while flags 3 and 4 share the path that
    	// closes the dialog and toasts the object.
    	switch (flag){
	    	case 0:
	            if(requestAction == Actions.Service.ACTION_ADD_POST){
	                hideDialog();
	                toastSuccess("提交成功");
	                finish();
	            }
	            break;
	            
	    	case 3:
	        case 4:
	            hideDialog();
	            toast(object);
	            break;
    	}
    }
}
