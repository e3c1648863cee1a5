/*
 * Route path strings shared by ARouter callers. Each constant must match the path declared on its
 * target page or service, or navigation finds no target. The nested Service class groups the paths
 * under the /service group.
 */
package com.renlevio.transport.base.route.path;

public class AppRoutePath {

    /**
     * 注入接口 app
     */
    public static final String APP_SERVICE = "/app/service";

    /**
     * 主页
     */
    public static final String MAIN = "/app/mainActivity";
    /**
     * 登陆
     */
    public static final String LOGIN = "/app/loginActivity";

    /**
     * 来到开屏界面
     */
    public static final String SPLASH_ACTIVITY = "/app/splashActivity";

    /**
     * 成本估算的界面
     */
    public static final String COSTCALCULATION_ACTIVITY = "/app/CostCalculationActivity";

    /**
     * 开通vip
     */
    public static final String OPEN_VIP = "/app/OpenVip";

    /**
     * 服务
     */
    public static class Service {
        public static final String FRAGMENT_SERVICE_HOME = "/service/home";

        public static final String RECRUIT_HOME = "/service/recruit/home";
    }

}
