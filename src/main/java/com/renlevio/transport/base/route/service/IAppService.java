/*
 * ARouter provider contract that AppRoute looks up at runtime to open personal-info and
 * authentication pages.
 */
package com.renlevio.transport.base.route.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.renlevio.transport.base.app.BaseActivity;

public interface IAppService extends IProvider {

    void startAuthStatus(BaseActivity baseActivity);

    void startAuthInfo(BaseActivity baseActivity);

    void startPersonalInfo(Context context);

}
