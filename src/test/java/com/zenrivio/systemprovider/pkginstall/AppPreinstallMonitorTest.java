package com.zenrivio.systemprovider.pkginstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zenrivio.android.framework.ServiceManager2;
import com.zenrivio.android.storage.StorageManagerImpl2;
import com.zenrivio.capability.preinstall.MonitorCapability.MonitorCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPreinstallMonitorTest {

    private static MonitorCallback answering(final boolean accept, final CountDownLatch done) {
        return new MonitorCallback() {
            @Override
            public void onCompleted() {
                done.countDown();
            }

            @Override
            public boolean onPackageChecked(String packageName, ApplicationInfo appInfo) {
                return accept;
            }
        };
    }

    @Test
    public void aLaterObserverThatRejectsRejectsTheInstall() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final File apk = new File(context.getCacheDir(), "base.apk");
        final PackageInfo info = new PackageInfo();
        info.packageName = "com.example.installed";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);

        ServiceManager2.getInstance(context).addItem(new StorageManagerImpl2(context));
        final AppPreinstallMonitor monitor = new AppPreinstallMonitor(context);
        final CountDownLatch done = new CountDownLatch(2);
        monitor.invokeAllWithPriority(answering(true, done), 0);
        monitor.invokeAllWithPriority(answering(false, done), 1);

        final Intent intent = new Intent(Intent.ACTION_PACKAGE_NEEDS_VERIFICATION, Uri.fromFile(apk));
        intent.putExtra(PackageManager.EXTRA_VERIFICATION_ID, 7);
        monitor.onIntent(intent);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(PackageManager.VERIFICATION_REJECT,
                shadowOf(context.getPackageManager()).getVerificationResult(7));
    }
}
