/*
 * Lets the user enter or pick a mobile number, looks up its region and carrier, shows the recharge
 * products returned for it, and sends the chosen product to the cashier screen. Text changes drive
 * the flow: the phone field's watcher strips spaces and, at exactly 11 digits, calls
 * phoneBelongingTo, whose reply comes back through onReceiverNotify into setInfo. setInfo fills
 * the shared productListBeans field, which the adapter displays and the item-click handler reads
 * by position. The contact picker and the stored user's number both just set the field's text, so
 * they reach the lookup through that same watcher.
 */
package com.renlevio.transport.driver.service.recharge.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.AutoSeparateTextWatcher;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.PrepaidRechargeLogic;
import com.renlevio.transport.driver.service.recharge.adapter.RechargeProductAdapter;
import com.renlevio.transport.driver.service.recharge.bean.PhoneBelongingToBean;

import java.util.List;

/**
 * @Description：话费充值
 */
public class PrepaidRechargeActivity extends BaseActivity {

    /**
     * Sends the carrier lookup request; its reply arrives later in onReceiverNotify under the
     * ACTION_PHONE_BELONGING_TO action.
     */
    private final PrepaidRechargeLogic functionLogic = new PrepaidRechargeLogic();
    private TextView tvDiscount;
    private View llMyOrder;
    private EditText etPhoneNumber;
    private ImageView ivMailList;
    private TextView tvOperator;
    private LinearLayout llProductList;
    private RecyclerView productList;
    private TextView tvMoney;
    private ShapeTextView tvRecharge;

    private RechargeProductAdapter rechargeProductAdapter;

    /**
     * Contact-picker launcher, registered in initData and launched only from the contacts icon's
     * onGranted callback.
     */
    private ActivityResultLauncher launcher;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_prepaid_recharge;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvDiscount = findViewById(R.id.tv_discount);
        llMyOrder = findViewById(R.id.ll_my_order);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        ivMailList = findViewById(R.id.iv_mail_list);
        tvOperator = findViewById(R.id.tv_operator);
        llProductList = findViewById(R.id.ll_product_list);
        productList = findViewById(R.id.product_list);
        tvMoney = findViewById(R.id.tv_money);
        // The same number font goes on the amount here and on the phone field in initEdit; a null
        // font leaves the default.
        Typeface typeface = ResourcesCompat.getFont(this, R.font.task_number);
        if (typeface != null) {
            tvMoney.setTypeface(typeface);
        }
        tvRecharge = findViewById(R.id.tv_recharge);
        initEdit(etPhoneNumber);
        initProductList();

        setListener();
    }

    private void initEdit(EditText editText) {
        Typeface typeface = ResourcesCompat.getFont(this, R.font.task_number);
        if (typeface != null) {
            editText.setTypeface(typeface);
        }
        AutoSeparateTextWatcher watcher = new AutoSeparateTextWatcher(editText);
        // Group sizes 3, 4 and 4 add up to the 11 digits the lookup waits for; the listeners strip
        // spaces before using the text.
        watcher.setRules(new int[]{3, 4, 4});
        editText.addTextChangedListener(watcher);
    }

    private void initProductList() {
        // Every cell gets the same 4dp inset on all four sides, so neighbouring cells in the
        // two-column grid end up 8dp apart.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);

        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding, padding, padding, padding);
            }
        };
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        productList.setLayoutManager(manager);
        rechargeProductAdapter = new RechargeProductAdapter();
        // Shows the cost price of the tapped product by indexing productListBeans, the same list
        // setInfo hands to the adapter, so positions line up.
        rechargeProductAdapter.setOnItemClickListener((view, position) ->
                tvMoney.setText(String.valueOf(productListBeans.get(position).costPrice)));

        productList.setAdapter(rechargeProductAdapter);
        productList.addItemDecoration(decoration);
    }

    private void setListener() {
        llMyOrder.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            startActivity(RechargeOrderActivity.class);
        });

        ivMailList.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // READ_CONTACTS must be granted before the picker opens, because the picked contact's
            // phone rows are queried afterwards.
            XXPermissions.with(PrepaidRechargeActivity.this)
                    .permission(Manifest.permission.READ_CONTACTS)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            PrepaidRechargeActivity.this.launcher.launch(null);
                        }
                    });
        });

        etPhoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Spaces are removed before checking length, so "123 4567 8901" counts as 11
                // digits.
                String phone = s.toString().replace(" ", "");
                // An empty field does nothing here, leaving the current hint and products as they
                // were.
                if (!TextUtils.isEmpty(phone)) {
                    tvOperator.setVisibility(View.INVISIBLE);
                    // Exactly 11 digits starts a lookup; any other non-empty length drops the
                    // current products and hides their section.
                    if (phone.length() == 11) {
                        phoneBelongingTo(phone);
                    } else {
                        if (StringUtil.isListValidate(productListBeans)) {
                            productListBeans.clear();
                            llProductList.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        tvRecharge.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // Checks run in order: empty number, then StringUtil.isPhoneNumber, then a selection;
            // only the first failing check is reported, number errors in red under the field and a
            // missing amount as a toast.
            List<PhoneBelongingToBean.ProductListBean> selectedItem = rechargeProductAdapter.getSelectedItem();
            String phone = etPhoneNumber.getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(phone)) {
                setHint(true, "请输入手机号");
            } else if (!StringUtil.isPhoneNumber(phone)) {
                setHint(true, "请输入正确的手机号");
            } else if (selectedItem.size() == 0) {
                toastShort("请选择充值的金额");
            } else {
                // Only the first selected item is sent; the cashier reads phoneNumber and money as
                // strings, so these extras must keep those types.
                startActivity(new Intent(this, RechargeCashierActivity.class).putExtra("phoneNumber",
                        phone).putExtra("rechargeProductId", selectedItem.get(0).id).putExtra("money",
                        selectedItem.get(0).costPrice));
            }
        });
    }

    private void phoneBelongingTo(String phone) {
        // The loading dialog stays up until onReceiverNotify hides it, either for the matching
        // action or in the type 3 and 4 branches.
        showDialog();
        functionLogic.phoneBelongingTo(multiAction(Actions.PrepaidRecharge.ACTION_PHONE_BELONGING_TO), phone);
    }

    private void setHint(boolean isRed, String hint) {
        // Red marks a validation error and grey shows region and carrier; both paths make the
        // label visible again after the watcher hid it.
        if (isRed) {
            tvOperator.setVisibility(View.VISIBLE);
            tvOperator.setText(hint);
            tvOperator.setTextColor(Color.parseColor("#FE412C"));
        } else {
            tvOperator.setVisibility(View.VISIBLE);
            tvOperator.setText(hint);
            tvOperator.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setText fires the watchers, so an 11-digit stored number starts a lookup as soon as the
        // screen loads; the caret then moves to the end.
        etPhoneNumber.setText(SpUtils.getUserInfo().getCellphone());
        etPhoneNumber.setSelection(etPhoneNumber.getText().length());
        // PickContact returns the picked contact's URI, or null when the picker is dismissed,
        // which returns early and leaves the field untouched.
        launcher = registerForActivityResult(new ActivityResultContracts.PickContact(),
                new ActivityResultCallback<Uri>() {
                    @Override
                    public void onActivityResult(Uri result) {
                        if (result == null) {
                            return;
                        }
                        Cursor cursor = null;
                        Cursor phoneCursor = null;
                        try {
                            cursor = getContext().getContentResolver()
                                    .query(result, null, null, null, null);
                            if (cursor == null) {
                                return;
                            }
                            if (cursor.moveToFirst()) {
                                // Only the first row is read; its _ID selects that contact's rows
                                // from CommonDataKinds.Phone.
                                int index = cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID);
                                String contactId = cursor.getString(index);

                                // take the first non-empty phone number of the picked contact
                                phoneCursor = getContext().getContentResolver()
                                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                                                new String[]{contactId}, null);

                                while (phoneCursor.moveToNext()) {
                                    index = phoneCursor.getColumnIndexOrThrow(
                                            ContactsContract.CommonDataKinds.Phone.NUMBER);
                                    String number = phoneCursor.getString(index);

                                    // Dashes, spaces and plus signs are stripped, so
                                    // "123-4567-8901" becomes "12345678901"; setting it re-runs
                                    // the watchers and so the lookup.
                                    if (!TextUtils.isEmpty(number)) {
                                        number = number.replace("-", "");
                                        number = number.replace(" ", "");
                                        number = number.replace("+", "");
                                        etPhoneNumber.setText(number);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Each cursor is closed under its own catch, so a failure closing one
                            // still lets the other close; phoneCursor stays null when no contact
                            // row was found.
                            if (cursor != null) {
                                try {
                                    cursor.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (phoneCursor != null) {
                                try {
                                    phoneCursor.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onReceiverNotify(int action, Object obj, int type) {
        // Type 0 is handled only for the lookup action; types 3 and 4 both hide the dialog and
        // toast obj, type 3 after String.valueOf.
        switch (type) {
            case 0:
                if (action == Actions.PrepaidRecharge.ACTION_PHONE_BELONGING_TO) {
                    hideDialog();
                    setInfo(obj);
                }
                break;
            case 3:
                hideDialog();
                toast(String.valueOf(obj));
                break;
            case 4:
                hideDialog();
                toast(obj);
                break;
        }
    }

    private void setInfo(Object obj) {
        PhoneBelongingToBean phoneBelongingToBean = (PhoneBelongingToBean) obj;
        String carrier;
        // Codes 0, 1 and 2 pick one of three fixed carrier labels and any other value gives the
        // unknown label; the label is joined to region with no separator.
        switch (phoneBelongingToBean.carrier) {
            case 0:
                carrier = "移动";
                break;
            case 1:
                carrier = "联通";
                break;
            case 2:
                carrier = "电信";
                break;
            default:
                carrier = "未知";
        }
        setHint(false, phoneBelongingToBean.region + carrier);
        // Replacing the field here also changes what the item-click handler and the watcher's
        // clear act on.
        productListBeans = phoneBelongingToBean.productList;
        if (StringUtil.isListValidate(productListBeans)) {
            llProductList.setVisibility(View.VISIBLE);
            rechargeProductAdapter.setNewInstance(productListBeans);
            // The "from" discount uses only the first product: price "100" and costPrice "98" give
            // 98 / 100 * 10 = 9.8, shown as "9.8折起".
            float price = Float.parseFloat(productListBeans.get(0).price);
            float costPrice = Float.parseFloat(productListBeans.get(0).costPrice);
            float discount = costPrice / price * 10;
            tvDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText(String.format("%s折起", discount));
        } else {
            // With no products the section is hidden and the discount label goes invisible,
            // keeping its space.
            llProductList.setVisibility(View.GONE);
            tvDiscount.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shared by setInfo, the item-click handler and the phone watcher; null until the first lookup
     * result arrives.
     */
    private List<PhoneBelongingToBean.ProductListBean> productListBeans;

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

}
