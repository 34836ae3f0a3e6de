/*
 * Turns a layout resource id plus the tag on an inflated root view into the matching
 * ViewDataBinding object for the 65 layouts of this package, and maps tags and binding-variable
 * ids back to resource ids and names. getDataBinder first converts the resource id through
 * INTERNAL_LAYOUT_ID_LOOKUP into a dense local id from 1 to 65. It then switches on that id and
 * builds a binding only if the view's tag equals that layout's "layout/<name>_0" string.
 * getLayoutId goes the other way, from tag string to resource id, through InnerLayoutIdLookup, and
 * convertBrIdToString reads names from InnerBrLookup. All of these tables are static, filled once
 * during class initialization and only read by the methods here; a layout this class does not know
 * yields null or 0 instead of an exception.
 */
package jp.norvemex.security;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.norvemex.security.databinding.FragmentDetectionPatternUpdateBindingImpl;
import jp.norvemex.security.databinding.FragmentDummyLogAddBindingImpl;
import jp.norvemex.security.databinding.FragmentFAQBindingImpl;
import jp.norvemex.security.databinding.FragmentFirstBootBindingImpl;
import jp.norvemex.security.databinding.FragmentLicenseDoubleBillingAlertBindingImpl;
import jp.norvemex.security.databinding.FragmentLicenseInAppBillingBindingImpl;
import jp.norvemex.security.databinding.FragmentLicenseInfoBindingImpl;
import jp.norvemex.security.databinding.FragmentLicenseLoadingBindingImpl;
import jp.norvemex.security.databinding.FragmentNewsBindingImpl;
import jp.norvemex.security.databinding.FragmentNoticeDetailBindingImpl;
import jp.norvemex.security.databinding.FragmentNoticeListBindingImpl;
import jp.norvemex.security.databinding.FragmentReportBindingImpl;
import jp.norvemex.security.databinding.FragmentSagiwallBindingImpl;
import jp.norvemex.security.databinding.FragmentSagiwallHowtoUseBindingImpl;
import jp.norvemex.security.databinding.FragmentSagiwallLogBindingImpl;
import jp.norvemex.security.databinding.FragmentSagiwallMistakeReportBindingImpl;
import jp.norvemex.security.databinding.FragmentSagiwallMistakeReportCompleteBindingImpl;
import jp.norvemex.security.databinding.FragmentSagiwallSettingsBindingImpl;
import jp.norvemex.security.databinding.FragmentSagiwallWhiteListAddBindingImpl;
import jp.norvemex.security.databinding.FragmentSagiwallWhitelistBindingImpl;
import jp.norvemex.security.databinding.FragmentSecurityProviderInfoBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallAnonymousSettingBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallDeniedAddBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallDeniedDeleteBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallDeniedEditBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallDeniedListBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallDeniedListSettingBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallHistoryBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallHistoryDetailBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallHistoryIncomingBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallHistoryMailBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallHistoryOutgoingBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallHowToUseBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallInternationalSettingBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallSettingsBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallTopBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamCallingSettingBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamMessageHowToUseBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamMessageSettingBindingImpl;
import jp.norvemex.security.databinding.FragmentSpamMessageTopBindingImpl;
import jp.norvemex.security.databinding.FragmentTermsOfUseBindingImpl;
import jp.norvemex.security.databinding.FragmentThreatListBindingImpl;
import jp.norvemex.security.databinding.FragmentVersionInfoBindingImpl;
import jp.norvemex.security.databinding.FragmentVirusCheckHistoryBindingImpl;
import jp.norvemex.security.databinding.FragmentVirusCheckHowtoUseBindingImpl;
import jp.norvemex.security.databinding.FragmentVirusScanDatUpdateScheduleBindingImpl;
import jp.norvemex.security.databinding.FragmentVirusScanMainBindingImpl;
import jp.norvemex.security.databinding.FragmentVirusScanSafeCompleteBindingImpl;
import jp.norvemex.security.databinding.FragmentVirusScanScheduleBindingImpl;
import jp.norvemex.security.databinding.FragmentVirusScanSettingsBindingImpl;
import jp.norvemex.security.databinding.FragmentVirusScanTreatDetailBindingImpl;
import jp.norvemex.security.databinding.FragmentVirusScaningBindingImpl;
import jp.norvemex.security.databinding.FragmentVirusscanThreatAppDetectBindingImpl;
import jp.norvemex.security.databinding.FragmentWifiCheckInfoBindingImpl;
import jp.norvemex.security.databinding.FragmentWifiCheckLogBindingImpl;
import jp.norvemex.security.databinding.FragmentWifiCheckMainBindingImpl;
import jp.norvemex.security.databinding.SpamCallDeniedListItemViewBindingImpl;
import jp.norvemex.security.databinding.SpamcallHistoryCheckDetailItemBindingImpl;
import jp.norvemex.security.databinding.SpamcallHistoryCheckItemBindingImpl;
import jp.norvemex.security.databinding.SpamcallHistoryDetailItemBindingImpl;
import jp.norvemex.security.databinding.SpamcallHistoryItemBindingImpl;
import jp.norvemex.security.databinding.SpamcallSwitchItemBindingImpl;
import jp.norvemex.security.databinding.SpamcallTextItemBindingImpl;
import jp.norvemex.security.databinding.WhitelistItemViewBindingImpl;
import jp.norvemex.security.databinding.WhitelistviewRowBindingImpl;

/**
 * Each layout appears in four places that must stay in step: a LAYOUT_ constant, a put in
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder switch, and a tag entry in
 * InnerLayoutIdLookup. A missing constant fails to compile. A missing lookup put or a missing
 * switch case makes getDataBinder return null for that layout. A missing InnerLayoutIdLookup entry
 * makes getLayoutId return 0 for a tag that getDataBinder would accept.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids must be distinct and greater than zero, because SparseIntArray.get returns 0 for an
   * absent key and getDataBinder treats 0 as "not a layout of this class". For example, a resource
   * id that was never put reads back as 0, and the method returns null without looking at the
   * view.
   */
  private static final int LAYOUT_FRAGMENTDETECTIONPATTERNUPDATE = 1;

  /**
   * The values run from 1 upward in the ascending order of the layout names, so inserting a layout
   * in the middle shifts every later number. These constants are private, so renumbering stays
   * inside this class as long as the lookup puts and switch cases use the constant names rather
   * than literal numbers.
   */
  private static final int LAYOUT_FRAGMENTDUMMYLOGADD = 2;

  /**
   * This constant pairs with the resource fragment_f_a_q and the tag "layout/fragment_f_a_q_0".
   * Its own name is spelled differently, so trace a layout through the tables by its resource
   * name, not by the constant.
   */
  private static final int LAYOUT_FRAGMENTFAQ = 3;

  private static final int LAYOUT_FRAGMENTFIRSTBOOT = 4;

  private static final int LAYOUT_FRAGMENTLICENSEDOUBLEBILLINGALERT = 5;

  private static final int LAYOUT_FRAGMENTLICENSEINAPPBILLING = 6;

  private static final int LAYOUT_FRAGMENTLICENSEINFO = 7;

  private static final int LAYOUT_FRAGMENTLICENSELOADING = 8;

  /**
   * Worked path for value 9. getDataBinder with R.layout.fragment_news reads 9 from the lookup and
   * lands on this case. It accepts only the tag "layout/fragment_news_0" and builds
   * FragmentNewsBindingImpl. In the other direction, getLayoutId("layout/fragment_news_0") returns
   * R.layout.fragment_news.
   */
  private static final int LAYOUT_FRAGMENTNEWS = 9;

  private static final int LAYOUT_FRAGMENTNOTICEDETAIL = 10;

  private static final int LAYOUT_FRAGMENTNOTICELIST = 11;

  private static final int LAYOUT_FRAGMENTREPORT = 12;

  private static final int LAYOUT_FRAGMENTSAGIWALL = 13;

  private static final int LAYOUT_FRAGMENTSAGIWALLHOWTOUSE = 14;

  private static final int LAYOUT_FRAGMENTSAGIWALLLOG = 15;

  private static final int LAYOUT_FRAGMENTSAGIWALLMISTAKEREPORT = 16;

  private static final int LAYOUT_FRAGMENTSAGIWALLMISTAKEREPORTCOMPLETE = 17;

  private static final int LAYOUT_FRAGMENTSAGIWALLSETTINGS = 18;

  private static final int LAYOUT_FRAGMENTSAGIWALLWHITELISTADD = 19;

  private static final int LAYOUT_FRAGMENTSAGIWALLWHITELIST = 20;

  private static final int LAYOUT_FRAGMENTSECURITYPROVIDERINFO = 21;

  private static final int LAYOUT_FRAGMENTSPAMCALLANONYMOUSSETTING = 22;

  private static final int LAYOUT_FRAGMENTSPAMCALLDENIEDADD = 23;

  private static final int LAYOUT_FRAGMENTSPAMCALLDENIEDDELETE = 24;

  private static final int LAYOUT_FRAGMENTSPAMCALLDENIEDEDIT = 25;

  private static final int LAYOUT_FRAGMENTSPAMCALLDENIEDLIST = 26;

  private static final int LAYOUT_FRAGMENTSPAMCALLDENIEDLISTSETTING = 27;

  private static final int LAYOUT_FRAGMENTSPAMCALLHISTORY = 28;

  private static final int LAYOUT_FRAGMENTSPAMCALLHISTORYDETAIL = 29;

  private static final int LAYOUT_FRAGMENTSPAMCALLHISTORYINCOMING = 30;

  private static final int LAYOUT_FRAGMENTSPAMCALLHISTORYMAIL = 31;

  private static final int LAYOUT_FRAGMENTSPAMCALLHISTORYOUTGOING = 32;

  private static final int LAYOUT_FRAGMENTSPAMCALLHOWTOUSE = 33;

  private static final int LAYOUT_FRAGMENTSPAMCALLINTERNATIONALSETTING = 34;

  private static final int LAYOUT_FRAGMENTSPAMCALLSETTINGS = 35;

  /**
   * Value 36 comes before LAYOUT_FRAGMENTSPAMCALLINGSETTING at 37 because the name "spam_call_top"
   * sorts before "spam_calling_setting": after the shared "spam_call", the underscore comes before
   * the letter i.
   */
  private static final int LAYOUT_FRAGMENTSPAMCALLTOP = 36;

  private static final int LAYOUT_FRAGMENTSPAMCALLINGSETTING = 37;

  private static final int LAYOUT_FRAGMENTSPAMMESSAGEHOWTOUSE = 38;

  private static final int LAYOUT_FRAGMENTSPAMMESSAGESETTING = 39;

  private static final int LAYOUT_FRAGMENTSPAMMESSAGETOP = 40;

  private static final int LAYOUT_FRAGMENTTERMSOFUSE = 41;

  private static final int LAYOUT_FRAGMENTTHREATLIST = 42;

  private static final int LAYOUT_FRAGMENTVERSIONINFO = 43;

  private static final int LAYOUT_FRAGMENTVIRUSCHECKHISTORY = 44;

  private static final int LAYOUT_FRAGMENTVIRUSCHECKHOWTOUSE = 45;

  private static final int LAYOUT_FRAGMENTVIRUSSCANDATUPDATESCHEDULE = 46;

  private static final int LAYOUT_FRAGMENTVIRUSSCANMAIN = 47;

  private static final int LAYOUT_FRAGMENTVIRUSSCANSAFECOMPLETE = 48;

  private static final int LAYOUT_FRAGMENTVIRUSSCANSCHEDULE = 49;

  private static final int LAYOUT_FRAGMENTVIRUSSCANSETTINGS = 50;

  private static final int LAYOUT_FRAGMENTVIRUSSCANTREATDETAIL = 51;

  /**
   * This constant pairs with the resource fragment_virus_scaning and
   * FragmentVirusScaningBindingImpl. Keep that exact spelling when matching it against the lookup
   * and the tag string, or the layout will not be found.
   */
  private static final int LAYOUT_FRAGMENTVIRUSSCANING = 52;

  /**
   * The constant name differs from its resource, fragment_virusscan_threat_app_detect, and from
   * its binding class FragmentVirusscanThreatAppDetectBindingImpl. Only the resource id in the
   * lookup and the tag literal in the switch decide matching; the constant name plays no part.
   */
  private static final int LAYOUT_FRAGMENTVIRUSSCANTHREATAPPDETECT = 53;

  private static final int LAYOUT_FRAGMENTWIFICHECKINFO = 54;

  private static final int LAYOUT_FRAGMENTWIFICHECKLOG = 55;

  private static final int LAYOUT_FRAGMENTWIFICHECKMAIN = 56;

  /**
   * Values 57 to 65 belong to layouts whose names do not start with fragment_. The same tag rule
   * and switch handle them, so adding another such layout follows exactly the same four steps as
   * adding a fragment layout.
   */
  private static final int LAYOUT_SPAMCALLDENIEDLISTITEMVIEW = 57;

  private static final int LAYOUT_SPAMCALLHISTORYCHECKDETAILITEM = 58;

  private static final int LAYOUT_SPAMCALLHISTORYCHECKITEM = 59;

  private static final int LAYOUT_SPAMCALLHISTORYDETAILITEM = 60;

  private static final int LAYOUT_SPAMCALLHISTORYITEM = 61;

  private static final int LAYOUT_SPAMCALLSWITCHITEM = 62;

  private static final int LAYOUT_SPAMCALLTEXTITEM = 63;

  private static final int LAYOUT_WHITELISTITEMVIEW = 64;

  /**
   * 65 is both the highest local id and the number of entries in each table. That is why
   * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup are created with capacity 65; adding a
   * layout means raising these numbers along with the new constant.
   */
  private static final int LAYOUT_WHITELISTVIEWROW = 65;

  /**
   * Maps R.layout resource ids to the local ids above. Java case labels must be compile-time
   * constants, which these private static final ints are, so each resource id is turned into one
   * of them before the switch can branch on it. The initial capacity of 65 matches the number of
   * puts, so the backing arrays do not grow while the static block runs.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(65);

  static {
    // Each put runs once, when the class is initialized. SparseIntArray keeps its keys sorted and
    // searches them by binary search, so one lookup among 65 keys takes at most 7 comparisons. If
    // two R.layout fields had the same value, the later put would replace the earlier mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_detection_pattern_update, LAYOUT_FRAGMENTDETECTIONPATTERNUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_dummy_log_add, LAYOUT_FRAGMENTDUMMYLOGADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_f_a_q, LAYOUT_FRAGMENTFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_first_boot, LAYOUT_FRAGMENTFIRSTBOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_license_double_billing_alert, LAYOUT_FRAGMENTLICENSEDOUBLEBILLINGALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_license_in_app_billing, LAYOUT_FRAGMENTLICENSEINAPPBILLING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_license_info, LAYOUT_FRAGMENTLICENSEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_license_loading, LAYOUT_FRAGMENTLICENSELOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_news, LAYOUT_FRAGMENTNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_notice_detail, LAYOUT_FRAGMENTNOTICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_notice_list, LAYOUT_FRAGMENTNOTICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_report, LAYOUT_FRAGMENTREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_sagiwall, LAYOUT_FRAGMENTSAGIWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_sagiwall_howto_use, LAYOUT_FRAGMENTSAGIWALLHOWTOUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_sagiwall_log, LAYOUT_FRAGMENTSAGIWALLLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_sagiwall_mistake_report, LAYOUT_FRAGMENTSAGIWALLMISTAKEREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_sagiwall_mistake_report_complete, LAYOUT_FRAGMENTSAGIWALLMISTAKEREPORTCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_sagiwall_settings, LAYOUT_FRAGMENTSAGIWALLSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_sagiwall_white_list_add, LAYOUT_FRAGMENTSAGIWALLWHITELISTADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_sagiwall_whitelist, LAYOUT_FRAGMENTSAGIWALLWHITELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_security_provider_info, LAYOUT_FRAGMENTSECURITYPROVIDERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_anonymous_setting, LAYOUT_FRAGMENTSPAMCALLANONYMOUSSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_denied_add, LAYOUT_FRAGMENTSPAMCALLDENIEDADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_denied_delete, LAYOUT_FRAGMENTSPAMCALLDENIEDDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_denied_edit, LAYOUT_FRAGMENTSPAMCALLDENIEDEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_denied_list, LAYOUT_FRAGMENTSPAMCALLDENIEDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_denied_list_setting, LAYOUT_FRAGMENTSPAMCALLDENIEDLISTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_history, LAYOUT_FRAGMENTSPAMCALLHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_history_detail, LAYOUT_FRAGMENTSPAMCALLHISTORYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_history_incoming, LAYOUT_FRAGMENTSPAMCALLHISTORYINCOMING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_history_mail, LAYOUT_FRAGMENTSPAMCALLHISTORYMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_history_outgoing, LAYOUT_FRAGMENTSPAMCALLHISTORYOUTGOING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_how_to_use, LAYOUT_FRAGMENTSPAMCALLHOWTOUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_international_setting, LAYOUT_FRAGMENTSPAMCALLINTERNATIONALSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_settings, LAYOUT_FRAGMENTSPAMCALLSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_call_top, LAYOUT_FRAGMENTSPAMCALLTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_calling_setting, LAYOUT_FRAGMENTSPAMCALLINGSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_message_how_to_use, LAYOUT_FRAGMENTSPAMMESSAGEHOWTOUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_message_setting, LAYOUT_FRAGMENTSPAMMESSAGESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_spam_message_top, LAYOUT_FRAGMENTSPAMMESSAGETOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_terms_of_use, LAYOUT_FRAGMENTTERMSOFUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_threat_list, LAYOUT_FRAGMENTTHREATLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_version_info, LAYOUT_FRAGMENTVERSIONINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_virus_check_history, LAYOUT_FRAGMENTVIRUSCHECKHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_virus_check_howto_use, LAYOUT_FRAGMENTVIRUSCHECKHOWTOUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_virus_scan_dat_update_schedule, LAYOUT_FRAGMENTVIRUSSCANDATUPDATESCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_virus_scan_main, LAYOUT_FRAGMENTVIRUSSCANMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_virus_scan_safe_complete, LAYOUT_FRAGMENTVIRUSSCANSAFECOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_virus_scan_schedule, LAYOUT_FRAGMENTVIRUSSCANSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_virus_scan_settings, LAYOUT_FRAGMENTVIRUSSCANSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_virus_scan_treat_detail, LAYOUT_FRAGMENTVIRUSSCANTREATDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_virus_scaning, LAYOUT_FRAGMENTVIRUSSCANING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_virusscan_threat_app_detect, LAYOUT_FRAGMENTVIRUSSCANTHREATAPPDETECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_wifi_check_info, LAYOUT_FRAGMENTWIFICHECKINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_wifi_check_log, LAYOUT_FRAGMENTWIFICHECKLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.fragment_wifi_check_main, LAYOUT_FRAGMENTWIFICHECKMAIN);
    // The remaining puts map the non-fragment layouts to 57 through 65. Their order here does not
    // matter, because SparseIntArray sorts its keys on insertion.
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.spam_call_denied_list_item_view, LAYOUT_SPAMCALLDENIEDLISTITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.spamcall_history_check_detail_item, LAYOUT_SPAMCALLHISTORYCHECKDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.spamcall_history_check_item, LAYOUT_SPAMCALLHISTORYCHECKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.spamcall_history_detail_item, LAYOUT_SPAMCALLHISTORYDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.spamcall_history_item, LAYOUT_SPAMCALLHISTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.spamcall_switch_item, LAYOUT_SPAMCALLSWITCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.spamcall_text_item, LAYOUT_SPAMCALLTEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.whitelist_item_view, LAYOUT_WHITELISTITEMVIEW);
    // The last put maps to 65. A new layout needs its own put with its new constant; without it,
    // getDataBinder returns null before it ever reads the view's tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(jp.norvemex.security.R.layout.whitelistview_row, LAYOUT_WHITELISTVIEWROW);
  }

  /**
   * Returns a new binding for the root view of one of this class's layouts, or null when layoutId
   * is not in INTERNAL_LAYOUT_ID_LOOKUP. The layoutId alone picks the case, and the tag only
   * confirms that the view came from that same layout. Each successful call builds a fresh object
   * with component and view; nothing is cached between calls.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and 0 is never a local id here, so this
    // single read both resolves the id and reports membership.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The view is only used past this test. So a null view with an unknown layoutId returns null,
    // while a null view with a known layoutId throws NullPointerException at getTag.
    if(localizedLayoutId > 0) {
      // The tag is read once and shared by every case. Each case compares it by calling equals on
      // the string literal, so a tag that is not a String never matches and falls through to that
      // case's IllegalArgumentException.
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails with RuntimeException instead of returning
      // null. This keeps a view without a tag from being mistaken for a layout this class does not
      // handle.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch. A local id with no matching case leaves the switch and reaches
      // the final null return. Each case either returns or throws, so control never falls from one
      // case into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTDETECTIONPATTERNUPDATE: {
          // The expected tag is "layout/", then the resource name, then "_0". The same string is a
          // key in InnerLayoutIdLookup, so renaming a layout means changing it in both places.
          if ("layout/fragment_detection_pattern_update_0".equals(tag)) {
            return new FragmentDetectionPatternUpdateBindingImpl(component, view);
          }
          // This is reached when the tag is present but different, for example
          // "layout/fragment_detection_pattern_update_1" or another layout's tag. The message
          // joins the tag by string concatenation, which uses the tag's toString.
          throw new IllegalArgumentException("The tag for fragment_detection_pattern_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDUMMYLOGADD: {
          if ("layout/fragment_dummy_log_add_0".equals(tag)) {
            return new FragmentDummyLogAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dummy_log_add is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAQ: {
          if ("layout/fragment_f_a_q_0".equals(tag)) {
            return new FragmentFAQBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_f_a_q is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIRSTBOOT: {
          if ("layout/fragment_first_boot_0".equals(tag)) {
            return new FragmentFirstBootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_first_boot is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLICENSEDOUBLEBILLINGALERT: {
          if ("layout/fragment_license_double_billing_alert_0".equals(tag)) {
            return new FragmentLicenseDoubleBillingAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_license_double_billing_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLICENSEINAPPBILLING: {
          if ("layout/fragment_license_in_app_billing_0".equals(tag)) {
            return new FragmentLicenseInAppBillingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_license_in_app_billing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLICENSEINFO: {
          if ("layout/fragment_license_info_0".equals(tag)) {
            return new FragmentLicenseInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_license_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLICENSELOADING: {
          if ("layout/fragment_license_loading_0".equals(tag)) {
            return new FragmentLicenseLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_license_loading is invalid. Received: " + tag);
        }
        // Trace: a view tagged "layout/fragment_news_0" with layoutId R.layout.fragment_news goes
        // from lookup value 9 to this case and returns FragmentNewsBindingImpl. The same layoutId
        // with a tag of "layout/fragment_report_0" throws IllegalArgumentException instead.
        case  LAYOUT_FRAGMENTNEWS: {
          if ("layout/fragment_news_0".equals(tag)) {
            return new FragmentNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_news is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTICEDETAIL: {
          if ("layout/fragment_notice_detail_0".equals(tag)) {
            return new FragmentNoticeDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notice_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTICELIST: {
          if ("layout/fragment_notice_list_0".equals(tag)) {
            return new FragmentNoticeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORT: {
          if ("layout/fragment_report_0".equals(tag)) {
            return new FragmentReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_report is invalid. Received: " + tag);
        }
        // This case handles the fragment_sagiwall layout of this package. The separate mapper that
        // collectDependencies creates from the sagiwall package is never called from this method.
        case  LAYOUT_FRAGMENTSAGIWALL: {
          if ("layout/fragment_sagiwall_0".equals(tag)) {
            return new FragmentSagiwallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sagiwall is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSAGIWALLHOWTOUSE: {
          if ("layout/fragment_sagiwall_howto_use_0".equals(tag)) {
            return new FragmentSagiwallHowtoUseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sagiwall_howto_use is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSAGIWALLLOG: {
          if ("layout/fragment_sagiwall_log_0".equals(tag)) {
            return new FragmentSagiwallLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sagiwall_log is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSAGIWALLMISTAKEREPORT: {
          if ("layout/fragment_sagiwall_mistake_report_0".equals(tag)) {
            return new FragmentSagiwallMistakeReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sagiwall_mistake_report is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSAGIWALLMISTAKEREPORTCOMPLETE: {
          if ("layout/fragment_sagiwall_mistake_report_complete_0".equals(tag)) {
            return new FragmentSagiwallMistakeReportCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sagiwall_mistake_report_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSAGIWALLSETTINGS: {
          if ("layout/fragment_sagiwall_settings_0".equals(tag)) {
            return new FragmentSagiwallSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sagiwall_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSAGIWALLWHITELISTADD: {
          if ("layout/fragment_sagiwall_white_list_add_0".equals(tag)) {
            return new FragmentSagiwallWhiteListAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sagiwall_white_list_add is invalid. Received: " + tag);
        }
        // Tags must match exactly. A view tagged "layout/fragment_sagiwall_white_list_add_0" but
        // passed with the id of fragment_sagiwall_whitelist lands here and throws; it does not get
        // the binding for the other layout.
        case  LAYOUT_FRAGMENTSAGIWALLWHITELIST: {
          if ("layout/fragment_sagiwall_whitelist_0".equals(tag)) {
            return new FragmentSagiwallWhitelistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sagiwall_whitelist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSECURITYPROVIDERINFO: {
          if ("layout/fragment_security_provider_info_0".equals(tag)) {
            return new FragmentSecurityProviderInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_security_provider_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLANONYMOUSSETTING: {
          if ("layout/fragment_spam_call_anonymous_setting_0".equals(tag)) {
            return new FragmentSpamCallAnonymousSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_anonymous_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLDENIEDADD: {
          if ("layout/fragment_spam_call_denied_add_0".equals(tag)) {
            return new FragmentSpamCallDeniedAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_denied_add is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLDENIEDDELETE: {
          if ("layout/fragment_spam_call_denied_delete_0".equals(tag)) {
            return new FragmentSpamCallDeniedDeleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_denied_delete is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLDENIEDEDIT: {
          if ("layout/fragment_spam_call_denied_edit_0".equals(tag)) {
            return new FragmentSpamCallDeniedEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_denied_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLDENIEDLIST: {
          if ("layout/fragment_spam_call_denied_list_0".equals(tag)) {
            return new FragmentSpamCallDeniedListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_denied_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLDENIEDLISTSETTING: {
          if ("layout/fragment_spam_call_denied_list_setting_0".equals(tag)) {
            return new FragmentSpamCallDeniedListSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_denied_list_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLHISTORY: {
          if ("layout/fragment_spam_call_history_0".equals(tag)) {
            return new FragmentSpamCallHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLHISTORYDETAIL: {
          if ("layout/fragment_spam_call_history_detail_0".equals(tag)) {
            return new FragmentSpamCallHistoryDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_history_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLHISTORYINCOMING: {
          if ("layout/fragment_spam_call_history_incoming_0".equals(tag)) {
            return new FragmentSpamCallHistoryIncomingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_history_incoming is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLHISTORYMAIL: {
          if ("layout/fragment_spam_call_history_mail_0".equals(tag)) {
            return new FragmentSpamCallHistoryMailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_history_mail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLHISTORYOUTGOING: {
          if ("layout/fragment_spam_call_history_outgoing_0".equals(tag)) {
            return new FragmentSpamCallHistoryOutgoingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_history_outgoing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLHOWTOUSE: {
          if ("layout/fragment_spam_call_how_to_use_0".equals(tag)) {
            return new FragmentSpamCallHowToUseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_how_to_use is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLINTERNATIONALSETTING: {
          if ("layout/fragment_spam_call_international_setting_0".equals(tag)) {
            return new FragmentSpamCallInternationalSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_international_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLSETTINGS: {
          if ("layout/fragment_spam_call_settings_0".equals(tag)) {
            return new FragmentSpamCallSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMCALLTOP: {
          if ("layout/fragment_spam_call_top_0".equals(tag)) {
            return new FragmentSpamCallTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_call_top is invalid. Received: " + tag);
        }
        // LAYOUT_FRAGMENTSPAMCALLINGSETTING (37) and LAYOUT_FRAGMENTSPAMCALLSETTINGS (35) differ
        // only by a few letters but have separate resources, tags and binding classes. Keep their
        // cases separate when editing.
        case  LAYOUT_FRAGMENTSPAMCALLINGSETTING: {
          if ("layout/fragment_spam_calling_setting_0".equals(tag)) {
            return new FragmentSpamCallingSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_calling_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMMESSAGEHOWTOUSE: {
          if ("layout/fragment_spam_message_how_to_use_0".equals(tag)) {
            return new FragmentSpamMessageHowToUseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_message_how_to_use is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMMESSAGESETTING: {
          if ("layout/fragment_spam_message_setting_0".equals(tag)) {
            return new FragmentSpamMessageSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_message_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPAMMESSAGETOP: {
          if ("layout/fragment_spam_message_top_0".equals(tag)) {
            return new FragmentSpamMessageTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spam_message_top is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTERMSOFUSE: {
          if ("layout/fragment_terms_of_use_0".equals(tag)) {
            return new FragmentTermsOfUseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_terms_of_use is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTHREATLIST: {
          if ("layout/fragment_threat_list_0".equals(tag)) {
            return new FragmentThreatListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_threat_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERSIONINFO: {
          if ("layout/fragment_version_info_0".equals(tag)) {
            return new FragmentVersionInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_version_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIRUSCHECKHISTORY: {
          if ("layout/fragment_virus_check_history_0".equals(tag)) {
            return new FragmentVirusCheckHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_virus_check_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIRUSCHECKHOWTOUSE: {
          if ("layout/fragment_virus_check_howto_use_0".equals(tag)) {
            return new FragmentVirusCheckHowtoUseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_virus_check_howto_use is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIRUSSCANDATUPDATESCHEDULE: {
          if ("layout/fragment_virus_scan_dat_update_schedule_0".equals(tag)) {
            return new FragmentVirusScanDatUpdateScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_virus_scan_dat_update_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIRUSSCANMAIN: {
          if ("layout/fragment_virus_scan_main_0".equals(tag)) {
            return new FragmentVirusScanMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_virus_scan_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIRUSSCANSAFECOMPLETE: {
          if ("layout/fragment_virus_scan_safe_complete_0".equals(tag)) {
            return new FragmentVirusScanSafeCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_virus_scan_safe_complete is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIRUSSCANSCHEDULE: {
          if ("layout/fragment_virus_scan_schedule_0".equals(tag)) {
            return new FragmentVirusScanScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_virus_scan_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIRUSSCANSETTINGS: {
          if ("layout/fragment_virus_scan_settings_0".equals(tag)) {
            return new FragmentVirusScanSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_virus_scan_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIRUSSCANTREATDETAIL: {
          if ("layout/fragment_virus_scan_treat_detail_0".equals(tag)) {
            return new FragmentVirusScanTreatDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_virus_scan_treat_detail is invalid. Received: " + tag);
        }
        // The tag literal and the binding class keep the spelling "scaning" of the resource name.
        // A tag built from any other spelling would fail here.
        case  LAYOUT_FRAGMENTVIRUSSCANING: {
          if ("layout/fragment_virus_scaning_0".equals(tag)) {
            return new FragmentVirusScaningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_virus_scaning is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIRUSSCANTHREATAPPDETECT: {
          if ("layout/fragment_virusscan_threat_app_detect_0".equals(tag)) {
            return new FragmentVirusscanThreatAppDetectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_virusscan_threat_app_detect is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIFICHECKINFO: {
          if ("layout/fragment_wifi_check_info_0".equals(tag)) {
            return new FragmentWifiCheckInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wifi_check_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIFICHECKLOG: {
          if ("layout/fragment_wifi_check_log_0".equals(tag)) {
            return new FragmentWifiCheckLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wifi_check_log is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIFICHECKMAIN: {
          if ("layout/fragment_wifi_check_main_0".equals(tag)) {
            return new FragmentWifiCheckMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wifi_check_main is invalid. Received: " + tag);
        }
        // The list-item layouts from value 57 on are checked exactly like the fragment layouts.
        // Each call for a row view builds a new binding, so the caller decides how often that
        // happens.
        case  LAYOUT_SPAMCALLDENIEDLISTITEMVIEW: {
          if ("layout/spam_call_denied_list_item_view_0".equals(tag)) {
            return new SpamCallDeniedListItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for spam_call_denied_list_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SPAMCALLHISTORYCHECKDETAILITEM: {
          if ("layout/spamcall_history_check_detail_item_0".equals(tag)) {
            return new SpamcallHistoryCheckDetailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for spamcall_history_check_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SPAMCALLHISTORYCHECKITEM: {
          if ("layout/spamcall_history_check_item_0".equals(tag)) {
            return new SpamcallHistoryCheckItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for spamcall_history_check_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SPAMCALLHISTORYDETAILITEM: {
          if ("layout/spamcall_history_detail_item_0".equals(tag)) {
            return new SpamcallHistoryDetailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for spamcall_history_detail_item is invalid. Received: " + tag);
        }
        // spamcall_history_item, spamcall_history_detail_item and the two check_item layouts all
        // have separate cases and tags. A root inflated from one of them cannot be bound as
        // another.
        case  LAYOUT_SPAMCALLHISTORYITEM: {
          if ("layout/spamcall_history_item_0".equals(tag)) {
            return new SpamcallHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for spamcall_history_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SPAMCALLSWITCHITEM: {
          if ("layout/spamcall_switch_item_0".equals(tag)) {
            return new SpamcallSwitchItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for spamcall_switch_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SPAMCALLTEXTITEM: {
          if ("layout/spamcall_text_item_0".equals(tag)) {
            return new SpamcallTextItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for spamcall_text_item is invalid. Received: " + tag);
        }
        case  LAYOUT_WHITELISTITEMVIEW: {
          if ("layout/whitelist_item_view_0".equals(tag)) {
            return new WhitelistItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for whitelist_item_view is invalid. Received: " + tag);
        }
        // This is the last case, for value 65. A new layout needs a case modeled on this one, with
        // its tag literal and binding class, or its local id will fall out of the switch to null.
        case  LAYOUT_WHITELISTVIEWROW: {
          if ("layout/whitelistview_row_0".equals(tag)) {
            return new WhitelistviewRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for whitelistview_row is invalid. Received: " + tag);
        }
      }
    }
    // This line is reached only when layoutId is not in the lookup, or when a local id has no
    // case. Returning null tells the DataBinderMapper caller that this mapper has no binding for
    // that layout.
    return null;
  }

  /**
   * The array form of the lookup, for several root views. No path here builds a binding. For a
   * known layout it only checks that the first view has a tag and throws if it does not; every
   * other path returns null. For example, a known layoutId with a tagged views[0] still returns
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below always exists. It
    // may still hold null, which would throw NullPointerException at getTag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the rest of the array is never examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The reverse of the tag check in getDataBinder. It turns a tag such as "layout/fragment_news_0"
   * into R.layout.fragment_news. A null tag and an unknown tag both give 0, the same "none" value
   * the forward lookup uses.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null avoids touching InnerLayoutIdLookup at all, so a null tag does not
    // start that class's initialization.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys loads and initializes the nested class and fills
    // its 65 entries. A program that never calls getLayoutId never builds this table.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come before unboxing; unboxing a null Integer for an unknown tag would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the binding-variable name for a local id from 0 to 4; for example, 1 gives "data" and
   * 4 gives "viewModel". For any other id, SparseArray.get returns null, and that null is passed
   * through unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with getLayoutId, the first call here initializes InnerBrLookup and fills its five
    // entries.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on every call, holding two fresh mapper instances: the base adapters mapper
   * from androidx.databinding.library and the mapper in the sagiwall package. Capacity 2 matches
   * the two adds, and the list order is the order of the adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new jp.norvemex.sagiwall.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested static holder class. Its static block runs only when sKeys is first read, so the
   * table is built only when convertBrIdToString first needs it. The keys are consecutive from 0
   * to 4.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 5 equals the number of puts below, so the arrays do not grow during initialization.
     * A new binding variable needs another put here and a higher capacity to keep that true.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 holds "_all"; the other names follow in ascending order from id 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "listData");
      sKeys.put(3, "messageViewModel");
      sKeys.put(4, "viewModel");
    }
  }

  /**
   * The keys are the exact tag strings tested in getDataBinder, and the values are R.layout ids,
   * so this table is the inverse of the tag-to-layout pairing in the switch. Like InnerBrLookup,
   * it is filled only on the first access to sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested capacity of 65 up to 128 buckets. With the default load factor
     * of 0.75, it resizes only after 96 entries, so the 65 puts below never cause a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(65);

    static {
      // Each put has a matching tag literal in the getDataBinder switch. If a key is missing or
      // spelled differently here, getLayoutId returns 0 for a view that getDataBinder accepts.
      sKeys.put("layout/fragment_detection_pattern_update_0", jp.norvemex.security.R.layout.fragment_detection_pattern_update);
      sKeys.put("layout/fragment_dummy_log_add_0", jp.norvemex.security.R.layout.fragment_dummy_log_add);
      sKeys.put("layout/fragment_f_a_q_0", jp.norvemex.security.R.layout.fragment_f_a_q);
      sKeys.put("layout/fragment_first_boot_0", jp.norvemex.security.R.layout.fragment_first_boot);
      sKeys.put("layout/fragment_license_double_billing_alert_0", jp.norvemex.security.R.layout.fragment_license_double_billing_alert);
      sKeys.put("layout/fragment_license_in_app_billing_0", jp.norvemex.security.R.layout.fragment_license_in_app_billing);
      sKeys.put("layout/fragment_license_info_0", jp.norvemex.security.R.layout.fragment_license_info);
      sKeys.put("layout/fragment_license_loading_0", jp.norvemex.security.R.layout.fragment_license_loading);
      sKeys.put("layout/fragment_news_0", jp.norvemex.security.R.layout.fragment_news);
      sKeys.put("layout/fragment_notice_detail_0", jp.norvemex.security.R.layout.fragment_notice_detail);
      sKeys.put("layout/fragment_notice_list_0", jp.norvemex.security.R.layout.fragment_notice_list);
      sKeys.put("layout/fragment_report_0", jp.norvemex.security.R.layout.fragment_report);
      sKeys.put("layout/fragment_sagiwall_0", jp.norvemex.security.R.layout.fragment_sagiwall);
      sKeys.put("layout/fragment_sagiwall_howto_use_0", jp.norvemex.security.R.layout.fragment_sagiwall_howto_use);
      sKeys.put("layout/fragment_sagiwall_log_0", jp.norvemex.security.R.layout.fragment_sagiwall_log);
      sKeys.put("layout/fragment_sagiwall_mistake_report_0", jp.norvemex.security.R.layout.fragment_sagiwall_mistake_report);
      sKeys.put("layout/fragment_sagiwall_mistake_report_complete_0", jp.norvemex.security.R.layout.fragment_sagiwall_mistake_report_complete);
      sKeys.put("layout/fragment_sagiwall_settings_0", jp.norvemex.security.R.layout.fragment_sagiwall_settings);
      sKeys.put("layout/fragment_sagiwall_white_list_add_0", jp.norvemex.security.R.layout.fragment_sagiwall_white_list_add);
      sKeys.put("layout/fragment_sagiwall_whitelist_0", jp.norvemex.security.R.layout.fragment_sagiwall_whitelist);
      sKeys.put("layout/fragment_security_provider_info_0", jp.norvemex.security.R.layout.fragment_security_provider_info);
      sKeys.put("layout/fragment_spam_call_anonymous_setting_0", jp.norvemex.security.R.layout.fragment_spam_call_anonymous_setting);
      sKeys.put("layout/fragment_spam_call_denied_add_0", jp.norvemex.security.R.layout.fragment_spam_call_denied_add);
      sKeys.put("layout/fragment_spam_call_denied_delete_0", jp.norvemex.security.R.layout.fragment_spam_call_denied_delete);
      sKeys.put("layout/fragment_spam_call_denied_edit_0", jp.norvemex.security.R.layout.fragment_spam_call_denied_edit);
      sKeys.put("layout/fragment_spam_call_denied_list_0", jp.norvemex.security.R.layout.fragment_spam_call_denied_list);
      sKeys.put("layout/fragment_spam_call_denied_list_setting_0", jp.norvemex.security.R.layout.fragment_spam_call_denied_list_setting);
      sKeys.put("layout/fragment_spam_call_history_0", jp.norvemex.security.R.layout.fragment_spam_call_history);
      sKeys.put("layout/fragment_spam_call_history_detail_0", jp.norvemex.security.R.layout.fragment_spam_call_history_detail);
      sKeys.put("layout/fragment_spam_call_history_incoming_0", jp.norvemex.security.R.layout.fragment_spam_call_history_incoming);
      sKeys.put("layout/fragment_spam_call_history_mail_0", jp.norvemex.security.R.layout.fragment_spam_call_history_mail);
      sKeys.put("layout/fragment_spam_call_history_outgoing_0", jp.norvemex.security.R.layout.fragment_spam_call_history_outgoing);
      sKeys.put("layout/fragment_spam_call_how_to_use_0", jp.norvemex.security.R.layout.fragment_spam_call_how_to_use);
      sKeys.put("layout/fragment_spam_call_international_setting_0", jp.norvemex.security.R.layout.fragment_spam_call_international_setting);
      sKeys.put("layout/fragment_spam_call_settings_0", jp.norvemex.security.R.layout.fragment_spam_call_settings);
      sKeys.put("layout/fragment_spam_call_top_0", jp.norvemex.security.R.layout.fragment_spam_call_top);
      sKeys.put("layout/fragment_spam_calling_setting_0", jp.norvemex.security.R.layout.fragment_spam_calling_setting);
      sKeys.put("layout/fragment_spam_message_how_to_use_0", jp.norvemex.security.R.layout.fragment_spam_message_how_to_use);
      sKeys.put("layout/fragment_spam_message_setting_0", jp.norvemex.security.R.layout.fragment_spam_message_setting);
      sKeys.put("layout/fragment_spam_message_top_0", jp.norvemex.security.R.layout.fragment_spam_message_top);
      sKeys.put("layout/fragment_terms_of_use_0", jp.norvemex.security.R.layout.fragment_terms_of_use);
      sKeys.put("layout/fragment_threat_list_0", jp.norvemex.security.R.layout.fragment_threat_list);
      sKeys.put("layout/fragment_version_info_0", jp.norvemex.security.R.layout.fragment_version_info);
      sKeys.put("layout/fragment_virus_check_history_0", jp.norvemex.security.R.layout.fragment_virus_check_history);
      sKeys.put("layout/fragment_virus_check_howto_use_0", jp.norvemex.security.R.layout.fragment_virus_check_howto_use);
      sKeys.put("layout/fragment_virus_scan_dat_update_schedule_0", jp.norvemex.security.R.layout.fragment_virus_scan_dat_update_schedule);
      sKeys.put("layout/fragment_virus_scan_main_0", jp.norvemex.security.R.layout.fragment_virus_scan_main);
      sKeys.put("layout/fragment_virus_scan_safe_complete_0", jp.norvemex.security.R.layout.fragment_virus_scan_safe_complete);
      sKeys.put("layout/fragment_virus_scan_schedule_0", jp.norvemex.security.R.layout.fragment_virus_scan_schedule);
      sKeys.put("layout/fragment_virus_scan_settings_0", jp.norvemex.security.R.layout.fragment_virus_scan_settings);
      sKeys.put("layout/fragment_virus_scan_treat_detail_0", jp.norvemex.security.R.layout.fragment_virus_scan_treat_detail);
      sKeys.put("layout/fragment_virus_scaning_0", jp.norvemex.security.R.layout.fragment_virus_scaning);
      sKeys.put("layout/fragment_virusscan_threat_app_detect_0", jp.norvemex.security.R.layout.fragment_virusscan_threat_app_detect);
      sKeys.put("layout/fragment_wifi_check_info_0", jp.norvemex.security.R.layout.fragment_wifi_check_info);
      sKeys.put("layout/fragment_wifi_check_log_0", jp.norvemex.security.R.layout.fragment_wifi_check_log);
      sKeys.put("layout/fragment_wifi_check_main_0", jp.norvemex.security.R.layout.fragment_wifi_check_main);
      // From here the keys are the tags of the layouts numbered 57 to 65; they follow the same
      // "layout/<name>_0" form as the fragment tags above.
      sKeys.put("layout/spam_call_denied_list_item_view_0", jp.norvemex.security.R.layout.spam_call_denied_list_item_view);
      sKeys.put("layout/spamcall_history_check_detail_item_0", jp.norvemex.security.R.layout.spamcall_history_check_detail_item);
      sKeys.put("layout/spamcall_history_check_item_0", jp.norvemex.security.R.layout.spamcall_history_check_item);
      sKeys.put("layout/spamcall_history_detail_item_0", jp.norvemex.security.R.layout.spamcall_history_detail_item);
      sKeys.put("layout/spamcall_history_item_0", jp.norvemex.security.R.layout.spamcall_history_item);
      sKeys.put("layout/spamcall_switch_item_0", jp.norvemex.security.R.layout.spamcall_switch_item);
      sKeys.put("layout/spamcall_text_item_0", jp.norvemex.security.R.layout.spamcall_text_item);
      sKeys.put("layout/whitelist_item_view_0", jp.norvemex.security.R.layout.whitelist_item_view);
      // This is the last of the 65 entries. A repeated key would keep only the later value and
      // leave fewer than 65 entries, so every tag string must be unique.
      sKeys.put("layout/whitelistview_row_0", jp.norvemex.security.R.layout.whitelistview_row);
    }
  }
}
