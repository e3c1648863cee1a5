/*
 * Declares an empty class with no fields or methods.
 */
package com.renlevio.transport.driver.utils;

public class QRCodeUtil {
}
