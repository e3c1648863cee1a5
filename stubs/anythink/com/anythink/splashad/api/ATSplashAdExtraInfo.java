// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): only what this app calls.
package com.anythink.splashad.api;

/**
 * Extra info passed on splash dismissal; never sent by this stand-in.
 */
public class ATSplashAdExtraInfo {
}
