// Stand-in for the TopOn (AnyThink) ad SDK (com.anythink): only what this app calls.
package com.anythink.core.api;

/**
 * Download confirmation info passed to onDownloadConfirm; never sent by this stand-in.
 */
public class ATNetworkConfirmInfo {
}
