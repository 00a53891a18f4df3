/*
 * Stand-in for the maker's V2 signature check (not served by any registry).
 * SKELETON: to be written (issue 7)
 */
package com.anjiu.v2_scheme;

import java.io.File;

public class V2Scheme {
    public static boolean hasSignature(File apkFile) throws Exception {
        return false;
    }
}
