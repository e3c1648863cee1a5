package com.renlevio.transport.base.ads;

/**
 * The ad widgets' name for {@link com.renlevio.transport.base.utils.DensityUtils}; every method
 * is inherited from it.
 */
public class DensityUtils extends com.renlevio.transport.base.utils.DensityUtils {

    private DensityUtils() {
    }
}
