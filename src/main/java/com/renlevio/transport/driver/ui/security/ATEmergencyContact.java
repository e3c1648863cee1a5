/*
 * Fills an emergency contact's name and mobile number from a phone contact the user picks. Either
 * of two buttons calls pickContact(), which asks for READ_CONTACTS through RxPermissions and, when
 * permission is granted, starts the contact picker registered in initData(). The picker's result
 * is queried for the display name, then the phone table is queried by that contact's id, and the
 * first non-empty number, with dashes and spaces removed, goes into mobileInput. Both cursors are
 * closed in a finally block.
 */
package com.renlevio.transport.driver.ui.security;

import android.Manifest;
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

import io.reactivex.rxjava3.functions.Consumer;

import com.hjq.toast.ToastUtils;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;
import com.tbruyelle.rxpermissions3.RxPermissions;

public class ATEmergencyContact extends BaseActivity {
    public EditText mobileInput;
    public EditText nameInput;
    /**
     * Registered in initData(); pickContact() launches it once permission is granted, so it must
     * be set by then.
     */
    public ActivityResultLauncher<Void> contactLauncher;
    private RxPermissions permissionRequester;

    private void onSelectContact(View view) {
        pickContact();
    }
    /**
     * Does the same as onSelectContact(), so both buttons start the same pick.
     */
    private void onSelectContactSecondary(View view) {
        pickContact();
    }

    public void pickContact() {

        // The requester is created on first use and reused for later picks.
        if (null == permissionRequester) {
            permissionRequester = new RxPermissions(this);
        }
        permissionRequester.request(Manifest.permission.READ_CONTACTS).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean o) throws Throwable {
                // A denied permission shows a toast and never launches the picker; an error in the
                // request shows a different toast.
                if (o) {
                    contactLauncher.launch(null);
                } else {
                    ToastUtils.show("请授予读取通讯录权限");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                ToastUtils.show("打开失败");
            }
        });


    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_emergency_contact;
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.selectContact).setOnClickListener(view -> onSelectContact(view));
        findViewById(R.id.selectContact1).setOnClickListener(view -> onSelectContactSecondary(view));
        mobileInput = (EditText) findViewById(R.id.inputMobile);
        nameInput = (EditText) findViewById(R.id.inputName);
    }

    @Override
    public void initData(Bundle intent) {
        contactLauncher = registerForActivityResult(new ActivityResultContracts.PickContact(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri uri) {
                // The PickContact contract delivers null when the picker is left without a choice.
                if (null == uri)
                    return;
                Cursor cursor = null;
                Cursor phoneCursor = null;
                try {
                    cursor = getContext().getContentResolver().query(uri, null, null, null, null);
                    if (null == cursor) {
                        return;
                    }
                    if (cursor.moveToFirst()) {
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        nameInput.setText(name); // 设置名字
                        // The picked row's _ID is used as CONTACT_ID in the phone query below.
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                        phoneCursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
                        // Rows are read in cursor order and only the first non-empty number is
                        // kept, so a contact with several numbers fills in just one.
                        while (phoneCursor.moveToNext()) {
                            String strPhoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                            // 电话为空跳过
                            if (TextUtils.isEmpty(strPhoneNumber))
                                continue;
                            // 取出第一个电话就返回了
                            strPhoneNumber = strPhoneNumber.replace("-", "");
                            // For example, "12-34 56" becomes "123456" after both replacements.
                            strPhoneNumber = strPhoneNumber.replace(" ", "");
                            mobileInput.setText(strPhoneNumber);
                            break;
                        }

                    }
                } catch (Exception e) {
                    // Failures are only logged, and fields already filled, such as the name, keep
                    // their text.
                    e.printStackTrace();
                } finally {
                    // Each close has its own try, so a failure closing one cursor still lets the
                    // other one close.
                    try {
                        if (null != cursor)
                            cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (null != phoneCursor)
                            phoneCursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onReceiverNotify(int action, Object data, int extra) {

    }

}
