/*
 * Sends one request and hands the reply to a single static listener through the nested Callback,
 * which picks a listener method from the reply's type and fields. Callback reads the static field
 * when the reply arrives, so a(listener) should run before a(boolean), and replacing the listener
 * redirects replies still pending.
 */
package com.huawei.updatesdk.b.d;

public class f {

    private static class Callback implements com.huawei.updatesdk.a.b.c.c.a_2 {

        private boolean silent;

        Callback(boolean silent) {
            this.silent = silent;
        }

        @Override
        public void a(com.huawei.updatesdk.a.b.c.c.c_2 request, com.huawei.updatesdk.a.b.c.c.d_2 response) {
        }

        @Override
        public void b(com.huawei.updatesdk.a.b.c.c.c_2 request, com.huawei.updatesdk.a.b.c.c.d_2 response) {
            // With no listener set the reply is dropped; every later branch reports to the
            // listener exactly once and returns.
            if (f.callback == null) {
                return;
            }
            if (!(response instanceof com.huawei.updatesdk.service.appmgr.bean.b_2)) {
                f.callback.a(response.d());
                return;
            }
            com.huawei.updatesdk.service.appmgr.bean.b_2 updateResponse = (com.huawei.updatesdk.service.appmgr.bean.b_2) response;
            if (!updateResponse.e()) {
                f.callback.b(response.d());
                return;
            }
            com.huawei.updatesdk.service.appmgr.bean.c_2 updateInfo = updateResponse.f();
            if (updateInfo == null) {
                f.callback.a(response.d());
                return;
            }
            // Only non-silent requests call e_2 (with false) before the listener receives the
            // update object.
            if (!this.silent) {
                com.huawei.updatesdk.b.e.e_2.a(false).a(updateInfo.d());
            }
            f.callback.a(updateInfo);
        }
    }

    private  static com.huawei.updatesdk.service.otaupdate.b_2 callback;

    public static void a(com.huawei.updatesdk.service.otaupdate.b_2 listener) {
        callback = listener;
    }

    public static void a(boolean silent) {
        // A silent request passes otaupdate.f.e().c() into a_2, a non-silent one passes null.
        com.huawei.updatesdk.b.g.b_2.a(new com.huawei.updatesdk.service.appmgr.bean.a_2(silent
                ? com.huawei.updatesdk.service.otaupdate.f.e().c() : null), new Callback(silent));
    }
}
