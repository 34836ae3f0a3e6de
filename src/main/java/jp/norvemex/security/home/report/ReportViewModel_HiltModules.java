/*
 * Makes ReportViewModel available through Hilt's view-model lookup. BindsModule maps its class
 * name to the bound instance, and KeyModule adds the same class name to the key set. The string
 * literal appears twice, and both copies must stay identical for the entries to correspond.
 */
package jp.norvemex.security.home.report;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ReportViewModel_HiltModules {
  private ReportViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("jp.norvemex.security.home.report.ReportViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "jp.norvemex.security.home.report.ReportViewModel";
    }
  }
}
