package com.game.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Lower-case hex digests of a package's signing certificate; "" when the package or its
 * signature can't be read.
 */
public class SignUtils {

    /**
     * Uses the app's own package name.
     */
    public static String getSign(Context context) {
        return getSign(context, context.getPackageName());
    }

    public static String getSign(Context context, String packageName) {
        // getSign is the MD5 digest of the signing certificate.
        return digest(context, packageName, "MD5");
    }

    public static String getSHA1(Context context) {
        return getSHA1(context, context.getPackageName());
    }

    public static String getSHA1(Context context, String packageName) {
        return digest(context, packageName, "SHA-1");
    }

    private static String digest(Context context, String packageName, String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // The digest is over the certificate's encoded bytes.
            byte[] hash = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // The mask makes the byte unsigned and %02x pads it to two digits: byte -1 becomes
                // "ff", 10 becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtil.getInstance("SignUtils").e(e.toString());
            return "";
        }
    }
}
