package com.zenrivio.stp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import jp.norvemex.security.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtilsTest {

    @Test
    public void toastShowsItsTextInItsOwnWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        ToastUtils.Toast toast = ToastUtils.makeText(RuntimeEnvironment.getApplication(), "scan finished", ToastN.LENGTH_SHORT);
        toast.show();
        shadowOf(Looper.getMainLooper()).idle();

        View view = ((ToastN) toast).getView();
        assertTrue(view.isAttachedToWindow());
        assertEquals("scan finished", ((TextView) view.findViewById(R.id.toast_text)).getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutTheOverlayPermissionThePlatformToastShowsIt() {
        ShadowSettings.setCanDrawOverlays(false);
        ToastUtils.makeText(RuntimeEnvironment.getApplication(), "scan finished", ToastN.LENGTH_SHORT).show();
        shadowOf(Looper.getMainLooper()).idle();

        View view = ShadowToast.getLatestToast().getView();
        assertEquals("scan finished", ((TextView) view.findViewById(R.id.toast_text)).getText().toString());
    }
}
