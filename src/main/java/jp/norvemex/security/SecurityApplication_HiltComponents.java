/*
 * Declares the dependency-injection component tree for the app: a root singleton component plus
 * subcomponents for retained activity state, view models, activities, fragments, views and
 * services. A subcomponent becomes a child of whichever component lists its builder module. So
 * SingletonC parents ActivityRetainedC and ServiceC, ActivityRetainedC parents ActivityC and
 * ViewModelC, ActivityC parents FragmentC and ViewC, and FragmentC parents ViewWithFragmentC. A
 * child sees every binding of its ancestors but none of its siblings'. Hilt's component managers
 * reach each builder through the entry-point interfaces that the parent components implement.
 */
package jp.norvemex.security;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import jp.dorvevan.android.sagiwall.db.di.SagiwallModule;
import jp.norvemex.datastore.di.AppModule;
import jp.norvemex.security.home.HomeActivity_GeneratedInjector;
import jp.norvemex.security.home.HomeViewModel_HiltModules;
import jp.norvemex.security.home.NoticeActivity_GeneratedInjector;
import jp.norvemex.security.home.ThreatListViewModel_HiltModules;
import jp.norvemex.security.home.di.ApiModule;
import jp.norvemex.security.home.di.ScanModule;
import jp.norvemex.security.home.news.NewsListViewModel_HiltModules;
import jp.norvemex.security.home.notice.NoticeListViewModel_HiltModules;
import jp.norvemex.security.home.report.ReportViewModel_HiltModules;
import jp.norvemex.security.license.di.LicenseModule;
import jp.norvemex.security.license.viewmodel.LicenseDoubleBillingAlertViewModel_HiltModules;
import jp.norvemex.security.license.viewmodel.LicenseInAppBillingViewModel_HiltModules;
import jp.norvemex.security.log.dl.DebugLogModule;
import jp.norvemex.security.permission.PermissionActivity_GeneratedInjector;
import jp.norvemex.security.permission.settings.PermissionSettingsActivity_GeneratedInjector;
import jp.norvemex.security.sagiwall.menu.SagiwallSettingsViewModel_HiltModules;
import jp.norvemex.security.sagiwall.menu.SagiwallWhitelistFragment_GeneratedInjector;
import jp.norvemex.security.sagiwall.menu.SagiwallWhitelistViewModel_HiltModules;
import jp.norvemex.security.spamcall.di.SpamCallModule;
import jp.norvemex.security.spamcall.viewmodel.SpamCallAnonymousSettingViewModel_HiltModules;
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedDeleteViewModel_HiltModules;
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedEditViewModel_HiltModules;
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListSettingViewModel_HiltModules;
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel_HiltModules;
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryDetailViewModel_HiltModules;
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryViewModel_HiltModules;
import jp.norvemex.security.spamcall.viewmodel.SpamCallInternationalSettingViewModel_HiltModules;
import jp.norvemex.security.spamcall.viewmodel.SpamCallSettingsViewModel_HiltModules;
import jp.norvemex.security.spamcall.viewmodel.SpamCallTopViewModel_HiltModules;
import jp.norvemex.security.spamcall.viewmodel.SpamCallingSettingViewModel_HiltModules;
import jp.norvemex.security.spammessage.di.SpamMessageModule;
import jp.norvemex.security.spammessage.ui.SpamMessageHistoryActivity_GeneratedInjector;
import jp.norvemex.security.spammessage.viewmodel.SpamMessageHistoryViewModel_HiltModules;
import jp.norvemex.security.spammessage.viewmodel.SpamMessageSettingViewModel_HiltModules;
import jp.norvemex.security.spammessage.viewmodel.SpamMessageTopViewModel_HiltModules;
import jp.norvemex.security.virus.di.VirusScanModule;
import jp.norvemex.security.virus.main.VirusScanDatUpdateScheduleViewModel_HiltModules;
import jp.norvemex.security.virus.main.VirusScanThreatActivity_GeneratedInjector;
import jp.norvemex.security.virus.viewmodel.VirusScanMainViewModel_HiltModules;
import jp.norvemex.security.virus.viewmodel.VirusScanScheduleViewModel_HiltModules;
import jp.norvemex.security.virus.viewmodel.VirusScanSettingsViewModel_HiltModules;
import jp.norvemex.security.virus.viewmodel.VirusScanThreatAppDetectViewModel_HiltModules;
import jp.norvemex.security.virus.viewmodel.VirusScanThreatListViewModel_HiltModules;
import jp.norvemex.security.virus.viewmodel.VirusScanTreatDetailViewModel_HiltModules;
import jp.norvemex.security.virus.viewmodel.VirusScaningViewModel_HiltModules;
import jp.norvemex.security.wifi.WifiCheckLogViewModel_HiltModules;
import jp.norvemex.security.wifi.WifiCheckMainViewModel_HiltModules;
import jp.norvemex.security.wifi.di.WifiModule;

/**
 * Namespace for the nested component and module types; it carries no state of its own.
 */
public final class SecurityApplication_HiltComponents {
  /**
   * Private so the holder cannot be instantiated from outside.
   */
  private SecurityApplication_HiltComponents() {
  }

  @ActivityRetainedScoped
  @Subcomponent(
      modules = {
          FirstBootViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LicenseDoubleBillingAlertViewModel_HiltModules.KeyModule.class,
          LicenseInAppBillingViewModel_HiltModules.KeyModule.class,
          NewsListViewModel_HiltModules.KeyModule.class,
          NoticeListViewModel_HiltModules.KeyModule.class,
          ReportViewModel_HiltModules.KeyModule.class,
          SagiwallSettingsViewModel_HiltModules.KeyModule.class,
          SagiwallWhitelistViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          SpamCallAnonymousSettingViewModel_HiltModules.KeyModule.class,
          SpamCallDeniedDeleteViewModel_HiltModules.KeyModule.class,
          SpamCallDeniedEditViewModel_HiltModules.KeyModule.class,
          SpamCallDeniedListSettingViewModel_HiltModules.KeyModule.class,
          SpamCallDeniedListViewModel_HiltModules.KeyModule.class,
          SpamCallHistoryDetailViewModel_HiltModules.KeyModule.class,
          SpamCallHistoryViewModel_HiltModules.KeyModule.class,
          SpamCallInternationalSettingViewModel_HiltModules.KeyModule.class,
          SpamCallSettingsViewModel_HiltModules.KeyModule.class,
          SpamCallTopViewModel_HiltModules.KeyModule.class,
          SpamCallingSettingViewModel_HiltModules.KeyModule.class,
          SpamMessageHistoryViewModel_HiltModules.KeyModule.class,
          SpamMessageSettingViewModel_HiltModules.KeyModule.class,
          SpamMessageTopViewModel_HiltModules.KeyModule.class,
          TermsOfUseViewModel_HiltModules.KeyModule.class,
          ThreatListViewModel_HiltModules.KeyModule.class,
          VirusScanDatUpdateScheduleViewModel_HiltModules.KeyModule.class,
          VirusScanMainViewModel_HiltModules.KeyModule.class,
          VirusScanScheduleViewModel_HiltModules.KeyModule.class,
          VirusScanSettingsViewModel_HiltModules.KeyModule.class,
          VirusScanThreatAppDetectViewModel_HiltModules.KeyModule.class,
          VirusScanThreatListViewModel_HiltModules.KeyModule.class,
          VirusScanTreatDetailViewModel_HiltModules.KeyModule.class,
          VirusScaningViewModel_HiltModules.KeyModule.class,
          WifiCheckLogViewModel_HiltModules.KeyModule.class,
          WifiCheckMainViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Empty body: every builder method comes from ActivityRetainedComponentBuilder, which is the
    // type the framework asks for.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Listing this module in SingletonC is what makes ActivityRetainedC a child of the root
   * component.
   */
  @dagger.Module(
      subcomponents = SecurityApplication_HiltComponents.ActivityRetainedC.class
  )
  static interface ActivityRetainedCBuilderModule {
    /**
     * Exposes the concrete builder under the framework's builder type, so code that knows only
     * ActivityRetainedComponentBuilder receives this component's builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Holds everything needed to build view models: each view-model BindsModule adds one entry to
   * the HiltViewModelMap, and feature modules such as ApiModule, ScanModule, LicenseModule and
   * WifiModule supply their dependencies. Because these feature modules are installed only here,
   * their bindings can reach view models but not activities or fragments, which hang off the
   * sibling ActivityC branch. Anything an activity needs must come from a module in ActivityC or
   * an ancestor.
   */
  @Subcomponent(
      modules = {
          ApiModule.class,
          DebugLogModule.class,
          FirstBootViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LicenseDoubleBillingAlertViewModel_HiltModules.BindsModule.class,
          LicenseInAppBillingViewModel_HiltModules.BindsModule.class,
          LicenseModule.class,
          NewsListViewModel_HiltModules.BindsModule.class,
          NoticeListViewModel_HiltModules.BindsModule.class,
          ReportViewModel_HiltModules.BindsModule.class,
          SagiwallModule.class,
          SagiwallSettingsViewModel_HiltModules.BindsModule.class,
          SagiwallWhitelistViewModel_HiltModules.BindsModule.class,
          ScanModule.class,
          SpamCallAnonymousSettingViewModel_HiltModules.BindsModule.class,
          SpamCallDeniedDeleteViewModel_HiltModules.BindsModule.class,
          SpamCallDeniedEditViewModel_HiltModules.BindsModule.class,
          SpamCallDeniedListSettingViewModel_HiltModules.BindsModule.class,
          SpamCallDeniedListViewModel_HiltModules.BindsModule.class,
          SpamCallHistoryDetailViewModel_HiltModules.BindsModule.class,
          SpamCallHistoryViewModel_HiltModules.BindsModule.class,
          SpamCallInternationalSettingViewModel_HiltModules.BindsModule.class,
          SpamCallModule.class,
          SpamCallSettingsViewModel_HiltModules.BindsModule.class,
          SpamCallTopViewModel_HiltModules.BindsModule.class,
          SpamCallingSettingViewModel_HiltModules.BindsModule.class,
          SpamMessageHistoryViewModel_HiltModules.BindsModule.class,
          SpamMessageModule.class,
          SpamMessageSettingViewModel_HiltModules.BindsModule.class,
          SpamMessageTopViewModel_HiltModules.BindsModule.class,
          TermsOfUseViewModel_HiltModules.BindsModule.class,
          ThreatListViewModel_HiltModules.BindsModule.class,
          VirusScanDatUpdateScheduleViewModel_HiltModules.BindsModule.class,
          VirusScanMainViewModel_HiltModules.BindsModule.class,
          VirusScanModule.class,
          VirusScanScheduleViewModel_HiltModules.BindsModule.class,
          VirusScanSettingsViewModel_HiltModules.BindsModule.class,
          VirusScanThreatAppDetectViewModel_HiltModules.BindsModule.class,
          VirusScanThreatListViewModel_HiltModules.BindsModule.class,
          VirusScanTreatDetailViewModel_HiltModules.BindsModule.class,
          VirusScaningViewModel_HiltModules.BindsModule.class,
          WifiCheckLogViewModel_HiltModules.BindsModule.class,
          WifiCheckMainViewModel_HiltModules.BindsModule.class,
          WifiModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // HiltViewModelFactory uses this builder to create a fresh ViewModelC for each view model it
    // constructs, so unscoped bindings here are not shared between view models.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Listed in ActivityRetainedC, which places ViewModelC under the retained component so view
   * models can use retained-scope and singleton bindings.
   */
  @dagger.Module(
      subcomponents = SecurityApplication_HiltComponents.ViewModelC.class
  )
  static interface ViewModelCBuilderModule {
    /**
     * Same pattern as the other builder modules: the concrete builder is bound to the framework
     * builder type.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * View-level component with no modules of its own; it only inherits the bindings of ActivityC
   * and its ancestors.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Listed in ActivityC, which makes ViewC a child of the activity component rather than of a
   * fragment.
   */
  @dagger.Module(
      subcomponents = SecurityApplication_HiltComponents.ViewC.class
  )
  static interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
      FirstBootActivity_GeneratedInjector,
      InitCompleteActivity_GeneratedInjector,
      TermsOfUseActivity_GeneratedInjector,
      HomeActivity_GeneratedInjector,
      NoticeActivity_GeneratedInjector,
      PermissionActivity_GeneratedInjector,
      PermissionSettingsActivity_GeneratedInjector,
      SpamMessageHistoryActivity_GeneratedInjector,
      VirusScanThreatActivity_GeneratedInjector {
    // ActivityComponentManager fetches this builder through ActivityComponentBuilderEntryPoint,
    // which is declared on ActivityRetainedC, the parent, rather than here.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Listed in ActivityRetainedC, so every activity component can read retained-scope bindings and,
   * through them, singletons.
   */
  @dagger.Module(
      subcomponents = SecurityApplication_HiltComponents.ActivityC.class
  )
  static interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Fragment component, a child of ActivityC through FragmentCBuilderModule, so it sees activity,
   * retained and singleton bindings. The two injector interfaces supply inject methods for
   * FirstBootFragment and SagiwallWhitelistFragment; an unlisted fragment gets none. Its single
   * module registers ViewWithFragmentC as its child.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent,
      FirstBootFragment_GeneratedInjector,
      SagiwallWhitelistFragment_GeneratedInjector {
    /**
     * Reached through FragmentComponentBuilderEntryPoint, which ActivityC implements.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Listed in ActivityC; without it FragmentC would have no parent and its builder could not be
   * bound.
   */
  @dagger.Module(
      subcomponents = SecurityApplication_HiltComponents.FragmentC.class
  )
  static interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * View component for views hosted in a fragment; unlike ViewC it sits under FragmentC, so it can
   * also reach fragment bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Listed in FragmentC, which is what gives ViewWithFragmentC its fragment parent.
   */
  @dagger.Module(
      subcomponents = SecurityApplication_HiltComponents.ViewWithFragmentC.class
  )
  static interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Service component with no modules or injectors, so it offers only what SingletonC provides.
   * Its builder is reached through ServiceComponentBuilderEntryPoint on SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Listed in SingletonC, which makes ServiceC a direct child of the root, outside the activity
   * branches.
   */
  @dagger.Module(
      subcomponents = SecurityApplication_HiltComponents.ServiceC.class
  )
  static interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  @Singleton
  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          SecurityApplication_HiltComponents.ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      SecurityApplication_GeneratedInjector {
  }
}
