/*
 * Registers the two routes of the service group into ARouter's path map: a fragment at
 * /service/home and an activity at /service/recruit/home. ARouter$$Root$$app maps the group name
 * "service" to this class, so loadInto fills the shared atlas keyed by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renlevio.transport.driver.service.HomeService;
import com.renlevio.transport.driver.service.job.activity.JobHomeActivity;

import java.util.Map;

/**
 * Routes of the service module, in the form ARouter's compiler writes them.
 */
public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/service/home", RouteMeta.build(RouteType.FRAGMENT, HomeService.class, "/service/home", "service", null, -1, java.lang.Integer.MIN_VALUE));
    // The map declares one parameter, "source", with type code 3, which ARouter reads when it
    // injects that extra.
    atlas.put("/service/recruit/home", RouteMeta.build(RouteType.ACTIVITY, JobHomeActivity.class, "/service/recruit/home", "service", new java.util.HashMap<String, Integer>(){{put("source", 3); }}, -1, java.lang.Integer.MIN_VALUE));
  }
}
