/*
 * Implements the app's routing service by opening screens gated on login and on the stored user's
 * verification state. isAuthed checks the conditions in order: verification status, then profile
 * info, then truck info. It opens the screen for the first step not yet done and returns true only
 * when all steps are done. startAuthStatus and startAuthInfo use it as a gate before opening their
 * own screens.
 */
package com.renlevio.transport.driver.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.route.service.IAppService;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.renlevio.transport.driver.ui.auth.ATAuthInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddCompanyInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;
import com.renlevio.transport.driver.ui.mine.ATPersonalInfoNew;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;

public class AppRouteService implements IAppService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startPersonalInfo(Context context) {
        if (!BaseApplication.isLogin()) {
            AppRoute.startLogin();
            return;
        }
        Intent intent =  new Intent(context, ATPersonalInfoNew.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns false after opening the screen for the first missing step. For example, a user still
     * under review gets the verification web page, and a verified user with incomplete truck info
     * gets ATAddTruck.
     */
    boolean isAuthed(BaseActivity context) {
        // Status "none" or "failed" sends the user to start verification.
        if (SpUtils.getUserInfo().getAuthStatus() == UserInfoBean.AUTH_STAtUS_NO || SpUtils.getUserInfo().getAuthStatus() == UserInfoBean.AUTH_STAtUS_FAILED) {
            Intent intent = new Intent(context, ATAuth.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return  false;
        }
        // Verification in progress opens the verification URL fetched from the server.
        if (SpUtils.getUserInfo().getAuthStatus() == UserInfoBean.AUTH_STATUS_ING) {
            toAuth(context);
            return  false;
        }
        if (!SpUtils.getUserInfo().isCompleteInfo()) {
            // Identity values 1, 2 and 3 choose the info form. Any other value opens nothing but
            // still returns false.
            if(SpUtils.getUserInfo().getIdentityStatus() == 1) {
                context.startActivity(ATAddTruckOwnerInfo.class);
            } else if(SpUtils.getUserInfo().getIdentityStatus() == 2) {
                context.startActivity(ATAddCompanyInfo.class);
            } else if(SpUtils.getUserInfo().getIdentityStatus() == 3) {
                context.startActivity(ATAddDriverInfo.class);
            }
            return false;
        }
        if (!SpUtils.getUserInfo().isCompleteTruckInfo()) {
            context.startActivity(ATAddTruck.class);
            return false;
        }
        return true;
    }

    /**
     * Shows the progress dialog while the URL loads and hides it in the callback before opening
     * the browser page.
     */
    void toAuth(BaseActivity context) {
        context.showDialog();
        UserLogic.getInstance().getAuthUrl(new ActivitySimpleCallBack<String>(){
            @Override
            public void onCallBack(String s) {
                context.hideDialog();
                AppBrowserActivity.start(context, s);
            }
        });
    }

    @Override
    public void startAuthStatus(BaseActivity context) {
        if (!BaseApplication.isLogin()) {
            AppRoute.startLogin();
            return;
        }
        // ATAuthInfo opens only once every step in isAuthed is done.
        if (isAuthed(context)) {
            context.startActivity(ATAuthInfo.class);
        }
    }

    @Override
    public void startAuthInfo(BaseActivity context) {
        // Unlike startAuthStatus, this method does not check login first.
        if (!isAuthed(context)) {
            return;
        }
        // Reached only when the profile info is complete, so this reopens the info form for the
        // user's identity type.
        if(SpUtils.getUserInfo().getIdentityStatus() == 1) {
            context.startActivity(ATAddTruckOwnerInfo.class);
        } else if(SpUtils.getUserInfo().getIdentityStatus() == 2) {
            context.startActivity(ATAddCompanyInfo.class);
        } else if(SpUtils.getUserInfo().getIdentityStatus() == 3) {
            context.startActivity(ATAddDriverInfo.class);
        }
    }
}
