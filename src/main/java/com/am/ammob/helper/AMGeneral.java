package com.am.ammob.helper;

/**
 * Constants of the bundled SDK.
 */
public class AMGeneral {
    public static final String SDK_VERSION = "1.0";
}
