/*
 * Edits up to three emergency contacts, each a name field plus a mobile field, and returns them as
 * two parallel string lists. start puts the caller's current lists into the intent under "title"
 * and "mobile". initData reads them back into the three rows and registers a contact-picker
 * launcher. Each row's pick button records which row is the target in currentName/currentMobile,
 * asks for READ_CONTACTS and launches the picker, whose callback fills that row. commit validates
 * the rows in order and finishes with RESULT_OK and the compacted lists.
 */
package com.renlevio.transport.driver.ui.authInfo;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.permissions.XXPermissions;
import com.hjq.widget.view.RegexEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.List;

public class ATAddContact extends BaseActivity {
    private EditText etName1;
    private RegexEditText etMobile1;
    private EditText etName2;
    private RegexEditText etMobile2;
    private EditText etName3;
    private RegexEditText etMobile3;
    private SubmitButton btnConfirm;
    private ArrayList<String> nameList;
    private ArrayList<String> mobileList;
    /**
     * Registered in initData. selectContact launches it once the permission callback reports a
     * grant.
     */
    ActivityResultLauncher launcher;
    /**
     * Target row for the next picker result. The row buttons set it right before calling
     * selectContact.
     */
    private EditText currentName;
    private EditText currentMobile;


    @Override
    public void onReceiverNotify(int action, Object params, int status) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_contact;
    }

    @Override
    protected int[] getObserverActions() {
        // Subscribes to no actions, and onReceiverNotify above does nothing.
        return new int[0];
    }

    /**
     * 是否使用深色的状态栏字体
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 是否需要动态修改软键盘模式
     */
    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    /**
     * Extras are added only when nameList passes StringUtil.isListValidate, and mobileList is
     * added along with it without its own check. The callback later receives the result code and
     * intent that commit passes to setResult.
     */
    public static void start(BaseActivity at, ArrayList<String> nameList, ArrayList<String> mobileList, BaseActivity.OnActivityCallback callback){
        Intent intent = new Intent(at,ATAddContact.class);
        if(StringUtil.isListValidate(nameList)) {
            intent.putStringArrayListExtra("title",nameList);
            intent.putStringArrayListExtra("mobile",mobileList);
        }
        at.startActivityForResult(intent,callback);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        etName1 = findViewById(R.id.etName1);
        etMobile1 = findViewById(R.id.etMobile1);
        etName2 = findViewById(R.id.etName2);
        etMobile2 = findViewById(R.id.etMobile2);
        etName3 = findViewById(R.id.etName3);
        etMobile3 = findViewById(R.id.etMobile3);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(v-> commit());
        findViewById(R.id.button1).setOnClickListener(v-> {currentMobile = etMobile1;currentName = etName1;selectContact();});
        findViewById(R.id.button2).setOnClickListener(v-> {currentMobile = etMobile2;currentName = etName2;selectContact();});
        findViewById(R.id.button3).setOnClickListener(v-> {currentMobile = etMobile3;currentName = etName3;selectContact();});
    }

    /**
     * Rebuilds both lists from scratch, taking rows top to bottom. If all six fields are empty, it
     * prompts at row 1 and stops. A row with both parts filled must pass StringUtil.isPhoneNumber
     * and is then appended. A half-filled row stops through checker, and a fully empty row is
     * skipped. Rows are compacted, e.g. rows 1 and 3 filled with row 2 empty give two-entry lists
     * with row 3 at index 1.
     */
    private void commit(){
        hideKeyboard(this);
        nameList = new ArrayList<>();
        mobileList = new ArrayList<>();

        String title1 = etName1.getText().toString();
        String title2 = etName2.getText().toString();
        String title3 = etName3.getText().toString();
        String mobile1 = etMobile1.getText().toString();
        String mobile2 = etMobile2.getText().toString();
        String mobile3 = etMobile3.getText().toString();

        if(StringUtil.isEmpty(title1) && StringUtil.isEmpty(mobile1)
                && StringUtil.isEmpty(title2) && StringUtil.isEmpty(mobile2)
                && StringUtil.isEmpty(title3)&& StringUtil.isEmpty(mobile3)){
            toastShort("请添加紧急联系人");
            etName1.requestFocus();
            AnimatorUtils.shakeView(etName1);
            return;
        }

        if(!StringUtil.isEmpty(title1) && !StringUtil.isEmpty(mobile1)){
            if(!StringUtil.isPhoneNumber(mobile1)){
                toastShort("请输入正确的手机号");
                AnimatorUtils.shakeView(etMobile1);
                etMobile1.requestFocus();
                return;
            }
            nameList.add(title1);
            mobileList.add(mobile1);
        }else {
            if(checker(etName1, etMobile1, title1, mobile1))
                return;
        }


        if(!StringUtil.isEmpty(title2) && !StringUtil.isEmpty(mobile2)){
            if(!StringUtil.isPhoneNumber(mobile2)){
                toastShort("请输入正确的手机号");
                AnimatorUtils.shakeView(etMobile2);
                etMobile2.requestFocus();
                return;
            }
            nameList.add(title2);
            mobileList.add(mobile2);
        }else {
            if(checker(etName2, etMobile2, title2, mobile2))
                return;
        }
        if(!StringUtil.isEmpty(title3) && !StringUtil.isEmpty(mobile3)){
            if(!StringUtil.isPhoneNumber(mobile3)){
                toastShort("请输入正确的手机号");
                AnimatorUtils.shakeView(etMobile3);
                etMobile3.requestFocus();
                return;
            }
            nameList.add(title3);
            mobileList.add(mobile3);
        }else {
            if(checker(etName3, etMobile3, title3, mobile3))
                return;
        }
        // Results go under the same "title" and "mobile" keys that start writes and
        // ATAddCompanyInfo reads.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("title",nameList);
        intent.putStringArrayListExtra("mobile",mobileList);
        setResult(RESULT_OK,intent);
        finish();
    }


    /**
     * Returns true when the row blocks submission. An empty row returns false. A mobile without a
     * name prompts for the name and focuses it. A name without a mobile prompts for the mobile.
     */
    boolean checker(View nameInput,View mobileInput,String title, String mobile){
        if(StringUtil.isEmpty(title) && StringUtil.isEmpty(mobile)){
            return false;
        }

        if(!StringUtil.isEmpty(mobile)){
            hideKeyboard(this);
            toastShort("请输入姓名");
            AnimatorUtils.shakeView(nameInput);
            nameInput.requestFocus();
            return true;
        }

        if(!StringUtil.isEmpty(title)){
            hideKeyboard(this);
            toastShort("请输入手机号");
            AnimatorUtils.shakeView(mobileInput);
            mobileInput.requestFocus();
            return true;
        }
        return false;
    }


    /**
     * Names and mobiles are placed independently, so each list's own size decides how many rows it
     * fills, and entries past the third are ignored. Only the first name field gets its cursor
     * moved to the end.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        nameList = getStringArrayList("title");
        mobileList  = getStringArrayList("mobile");
        if(StringUtil.isListValidate(nameList)){
            if(nameList.size()>0){
                etName1.setText(nameList.get(0));
                etName1.setSelection(etName1.getText().length());
            }
            if(nameList.size()>1){
                etName2.setText(nameList.get(1));
            }
            if(nameList.size()>2){
                etName3.setText(nameList.get(2));
            }
        }

        if(StringUtil.isListValidate(mobileList)){
            if(mobileList.size()>0){
                etMobile1.setText(mobileList.get(0));
            }
            if(mobileList.size()>1){
                etMobile2.setText(mobileList.get(1));
            }
            if(mobileList.size()>2){
                etMobile3.setText(mobileList.get(2));
            }
        }

        // A null Uri means no contact was picked. The contact's display name goes into
        // currentName. Its phone rows are then queried by contact id, and the first non-empty
        // number goes into currentMobile with dashes, spaces and plus signs removed, e.g. "+86
        // 138-0000" becomes "861380000".
        launcher = registerForActivityResult(new ActivityResultContracts.PickContact(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri uri) {
                if (uri == null) {
                    return;
                }
                Cursor phones = null;
                Cursor cursor = null;
                try {
                    // 查询选中的联系人
                    cursor = getContext().getContentResolver().query(uri, null, null, null, null);
                    if (cursor == null) {
                        return;
                    }
                    // 取得联系人姓名
                    if (cursor.moveToFirst()) {
                        int nameFieldColumnIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
                        String contact = cursor.getString(nameFieldColumnIndex);
                        currentName.setText(contact);
                        String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        phones = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                        while(phones.moveToNext()){
                            String phoneNumber = phones.getString(phones.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if(!TextUtils.isEmpty(phoneNumber)){
                                currentMobile.setText(phoneNumber.replace("-","").replace(" ","").replace("+",""));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while querying is printed, and the row keeps whatever was
                    // already written into it.
                    e.printStackTrace();
                } finally {
                    // Both cursors are closed here, each in its own try, so a failing close on one
                    // does not skip the other.
                    if(cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if(phones != null){
                        try {
                            phones.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * The picker opens only from the onGranted callback, with a null input because PickContact
     * takes none. The allGranted flag is not consulted.
     */
    void selectContact() {
        XXPermissions.with(this).permission(Manifest.permission.READ_CONTACTS).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                launcher.launch(null);
            }
        });
    }
}
