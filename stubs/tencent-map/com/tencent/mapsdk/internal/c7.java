// Stand-in for an internal class of the Tencent map SDK (its obfuscated name is kept, as the app calls it).
package com.tencent.mapsdk.internal;

/**
 * The SDK's device identifiers. This stand-in has none, so both are empty and the search
 * request goes without them.
 */
public final class c7 {

    public static String A() {
        return "";
    }

    public static String z() {
        return "";
    }
}
