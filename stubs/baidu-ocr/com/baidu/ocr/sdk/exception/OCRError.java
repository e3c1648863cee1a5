// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk): only what this app calls.
package com.baidu.ocr.sdk.exception;

/**
 * The error every OCR call reports in this stand-in. A plain value (code and message) rather than
 * a Throwable: the app only logs it (toString, printStackTrace, Gson), and Gson on a desktop JVM
 * cannot read java.lang.Throwable's private fields as it can on a device.
 */
public class OCRError {
    public static final int SERVICE_UNAVAILABLE = 283700;

    private final int errorCode;
    private final String message;

    public OCRError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /** Prints this error to the standard error stream. */
    public void printStackTrace() {
        System.err.println(this);
    }

    @Override
    public String toString() {
        return "OCRError[" + errorCode + "] " + message;
    }
}
