/*
 * Reports whether the app package named by NAME is installed, by handing that name to
 * CTIsInstalledPackage; the static isInstalled builds a fresh instance for each call.
 */
package jp.dorvevan.android.sagiwall.browser;

import android.content.Context;

import jp.dorvevan.android.sagiwall.util.commontools.CTIsInstalledPackage;

public class BrowserIsInstalledSamsungBrowser extends CTIsInstalledPackage {
    public static final String NAME = "com.sec.android.app.sbrowser";

    public BrowserIsInstalledSamsungBrowser(Context context) {
        super(context, NAME);
    }

    public static boolean isInstalled(Context context) {
        BrowserIsInstalledSamsungBrowser samsungBrowser = new BrowserIsInstalledSamsungBrowser(context);
        return samsungBrowser.isInstalled();
    }
}
