/*
 * Activity-result callback holding a reference to an ATAddAddress screen; onActivityResult ignores
 * both the result code and the returned intent.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.renlevio.transport.base.app.BaseActivity;

class AddressResultCallback implements BaseActivity.OnActivityCallback {
    public final ATAddAddress address;

    public AddressResultCallback(ATAddAddress address) {
        this.address = address;
    }

    @Override
    public void onActivityResult(int resultCode, @Nullable Intent data) {
    }
}
