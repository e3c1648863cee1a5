/*
 * FileProvider subclass with no added behavior, giving the app a provider class of its own.
 */
package com.renlevio.transport.base.provider;

import androidx.core.content.FileProvider;

public class UpgradeProvider extends FileProvider {
}
