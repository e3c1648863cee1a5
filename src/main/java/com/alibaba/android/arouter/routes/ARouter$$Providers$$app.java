/*
 * Maps the full name of the IAppService interface to AppRouteService, registered as a PROVIDER
 * route at /app/service in group app.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.renlevio.transport.driver.route.AppRouteService;

import java.util.Map;

/**
 * The providers of the app, in the form ARouter's compiler writes them.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface's name, not the path, so a lookup by service type lands here.
    providers.put("com.renlevio.transport.base.route.service.IAppService", RouteMeta.build(RouteType.PROVIDER, AppRouteService.class, "/app/service", "app", null, -1, java.lang.Integer.MIN_VALUE));
  }
}
