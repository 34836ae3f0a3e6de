package com.zenrivio.licensing;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.zenrivio.stp.pp.PointProductConfig;
import com.zenrivio.stp.pp.PointProductMapDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointProductMapTest {

    @Test
    public void pointProductsOfTheLicenceReachTheMap() {
        final Context context = RuntimeEnvironment.getApplication();
        LicensedFramework.start(context);
        final PointProductMapDelegate map = new PointProductMapDelegate(context);

        assertEquals(2, map.getEntitlementFromUri("VSM"));
        assertEquals(4, map.getEntitlementFromUri("wifi"));
        assertEquals(0, map.getEntitlementFromUri("antitheft"));
        assertEquals("vsm:7.1;wifi:2.0", map.getTechSdksVersion());
        final List<PointProductConfig.Component> components = map.getPointProductComponents();
        assertEquals(1, components.size());
        assertEquals("com.zenrivio.sdk.vsm.builder.VSMFrameworkBuilder", components.get(0).getBuilder_reference());
        assertEquals(7L, LicenseConfigStorage.getPaidEntitlement(context));
    }
}
