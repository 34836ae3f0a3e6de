/*
 * Startup component that makes sure a stored instance id exists, builds the SDK objects listed in
 * the point-product map by reflection, passes them with a completion observer to the core Sdk, and
 * registers a daily analytics heartbeat schedule. For each map entry a config object is
 * constructed first and then handed to that entry's builder class; entries that fail are logged
 * and skipped.
 */
package com.zenrivio.licensing;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import jp.norvemex.security.R;
import com.zenrivio.sdk.framework.core.Sdk;
import com.zenrivio.stp.component.Component;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.pp.PointProductConfig;
import com.zenrivio.stp.pp.PointProductMapDelegate;
import com.zenrivio.stp.schedule.DailyTrigger;
import com.zenrivio.stp.schedule.ScheduleManager;
import com.zenrivio.stp.schedule.ScheduleManagerDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public final class PlatformComponent implements Component {
  private final Context appContext;
  private final ScheduleHolder analyticsHelper;

  public PlatformComponent(Context context, AttributeSet attrs) {
    appContext = context.getApplicationContext();
    analyticsHelper = new ScheduleHolder(appContext);
  }

  @Override
  public final void initialize() {
    Context context = appContext;
    String instanceId = InstanceIdStorage.getInstanceId(context);
    // On first run nothing is stored, so a random UUID is generated and saved; later runs reuse
    // the saved value.
    if (TextUtils.isEmpty(instanceId)) {
      instanceId = UUID.randomUUID().toString();
      Tracer.d("PlatformStorage", "Created UUID as instance ID : ".concat(String.valueOf(instanceId)));
      InstanceIdStorage.setInstanceId(context, instanceId);
    }
    // Read back from storage so every config below receives the stored value.
    String instanceid = InstanceIdStorage.getInstanceId(appContext);
    int integer = R.raw.license;
    List<PointProductConfig.Component> componentList = new PointProductMapDelegate(appContext).getPointProductComponents();
    Tracer.d("PlatformComponent", "" + "componentListsize" + componentList.size());
    List<Object> coreSdkObjects = new ArrayList<>();
    for (int i = 0; i < componentList.size(); i++) {
      PointProductConfig.Component comp = componentList.get(i);

      Object sdkConfig;
      try {
        Class configClass = Class.forName(comp.getConfig_reference());
        // Components flagged as needing an instance id must offer a (boolean, int, String, String)
        // constructor, the rest a (boolean, int, String) one; both get true, the license raw
        // resource id and the component's config key.
        if (comp.isInstance_id_required()) {
          Constructor<?> constructorConfig = configClass.getConstructor(boolean.class, int.class, String.class, String.class);
          sdkConfig = constructorConfig
              .newInstance(true, integer, comp.getConfig_key(), instanceid);
        } else {
          Constructor<?> constructorConfig = configClass.getConstructor(boolean.class, int.class, String.class);
          sdkConfig = constructorConfig
              .newInstance(true, integer, comp.getConfig_key());
        }
        // getConstructor matches parameter types exactly, so the builder must declare a (Context,
        // X) constructor where X is the config's concrete class, not a supertype or interface.
        Constructor<?> constructor = Class.forName(comp.getBuilder_reference())
            .getConstructor(Context.class, sdkConfig.getClass());
        Object sdk = constructor.newInstance(appContext, sdkConfig);
        coreSdkObjects.add(sdk);
      } catch (ClassNotFoundException | NoSuchMethodException e) {
        Tracer.e("PlatformComponent", e.getMessage());
        Tracer.e("PlatformComponent", "Cause: " + e.getCause());
      } catch (IllegalAccessException e) {
        Tracer.e("PlatformComponent", e.getMessage());
        Tracer.e("PlatformComponent", "Cause: " + e.getCause());
      } catch (InstantiationException e) {
        Tracer.e("PlatformComponent", e.getMessage());
        Tracer.e("PlatformComponent", "Cause: " + e.getCause());
      } catch (InvocationTargetException e) {
        Tracer.e("PlatformComponent", e.getMessage());
        Tracer.e("PlatformComponent", "Cause: " + e.getCause());
      }

    }

    // Added after all built objects, so it is the last element Sdk.initialize receives.
    coreSdkObjects.add(new Sdk.Observer() {

      @Override
      public void run() {
        Tracer.d("PlatformComponent", "core sdk is initialized");
      }
    });

    if (coreSdkObjects.size() > 0) {
      Object[] coreSdkObjectsArray = coreSdkObjects.toArray(new Object[coreSdkObjects.size()]);
      Tracer.d("PlatformComponent", "" + "coreSdkObjectssize" + coreSdkObjectsArray.length);
      Sdk.getInstance().initialize(appContext, coreSdkObjectsArray);
    }

    ScheduleHolder scheduleHolder = analyticsHelper;
    Context appContext = scheduleHolder.context;

    ScheduleManager mgr = new ScheduleManagerDelegate(appContext);

    // Any schedule already registered under this name is kept on the holder; it decides below
    // whether a new one is set.
    scheduleHolder.schedule = mgr.get("mfe.schedule.analytics");

    long now = System.currentTimeMillis();
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(now);
    int offset = cal.getTimeZone().getRawOffset();
    // Adds the zone's raw UTC offset, which leaves out daylight saving; at UTC+9 nowTs lands
    // 32,400,000 ms past the current time.
    long nowTs = cal.getTimeInMillis() + offset;

    DailyTrigger trigger = new DailyTrigger(1,
        nowTs);
    AnalyticsDailyTaskReminder reminder = new AnalyticsDailyTaskReminder();

    // Set only when nothing is registered, so later initialize calls leave the existing daily
    // heartbeat in place.
    if (scheduleHolder.schedule == null) {
      mgr.set("mfe.schedule.analytics", trigger, reminder);
    }
  }

  @Override
  public final String getName() {
    return "cinit";
  }

  @Override
  public final void reset() {
  }

  @Override
  public final void onConfigurationChanged() {
  }

  @Override
  public final void onLowMemory() {
  }
}
