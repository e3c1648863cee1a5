/*
 * Static navigation helpers built on ARouter. Most methods build a request for a path constant
 * from AppRoutePath and call navigation() with no context. The personal-info and authentication
 * entries instead look up the IAppService provider and hand the call to it. They do nothing when
 * no provider is found.
 */
package com.renlevio.transport.base.route;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.route.path.AppRoutePath;
import com.renlevio.transport.base.route.service.IAppService;

public class AppRoute {

    /**
     * 进入主界面
     */
    public static void startMain() {
        // Without a context argument, ARouter uses the context it was initialized with to start
        // the page.
        ARouter.getInstance().build(AppRoutePath.MAIN).navigation();
    }

    /**
     * 进入登录界面
     */
    public static void startLogin() {
        ARouter.getInstance()
                .build(AppRoutePath.LOGIN)
                .navigation();
    }

    /**
     * 来到开屏界面
     */
    public static void startSplash() {
        ARouter.getInstance()
                .build(AppRoutePath.SPLASH_ACTIVITY)
                .navigation();
    }

    /**
     * 开通vip
     */
    public static void openVip() {
        ARouter.getInstance()
                .build(AppRoutePath.OPEN_VIP)
                .navigation();
    }

    /**
     * 成本估算
     */
    public static void startCostcalculation() {
        ARouter.getInstance()
                .build(AppRoutePath.COSTCALCULATION_ACTIVITY)
                .navigation();
    }

    /**
     * 通过app服务接口跳转个人信息界面
     */
    public static void startPersonalInfo(Context context) {
        // The provider is looked up by interface type. A null result means no implementation is
        // registered, and the call is then skipped silently.
        IAppService iAppService = ARouter.getInstance().navigation(IAppService.class);
        if (iAppService != null) {
            iAppService.startPersonalInfo(context);
        }
    }

    /**
     * 跳转认证状态界面
     */
    public static void startAuthStatus(BaseActivity activity) {
        IAppService iAppService = ARouter.getInstance().navigation(IAppService.class);
        if (iAppService != null) {
            iAppService.startAuthStatus(activity);
        }
    }

    /**
     * 跳转个人信息认证
     */
    public static void startAuthInfo(BaseActivity activity) {
        IAppService iAppService = ARouter.getInstance().navigation(IAppService.class);
        if (iAppService != null) {
            iAppService.startAuthInfo(activity);
        }
    }

    /**
     * 进入招聘首页
     */
    public static void startRecruitHome() {
        // Adds the int extra source, set to 1001, to the route's arguments.
        ARouter.getInstance()
                .build(AppRoutePath.Service.RECRUIT_HOME)
                .withInt("source", 1001)
                .navigation();
    }

}
