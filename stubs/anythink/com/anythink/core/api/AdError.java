// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): only what this app calls.
package com.anythink.core.api;

/**
 * The error every load reports: there is never an ad.
 */
public class AdError {
    private static final String NO_AD = "no ad";

    public String getCode() {
        return "4001";
    }

    public String getDesc() {
        return NO_AD;
    }

    public String getFullErrorInfo() {
        return "code: 4001, desc: " + NO_AD;
    }

    @Override
    public String toString() {
        return NO_AD;
    }
}
