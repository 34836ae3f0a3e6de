/*
 * Base binding for the threat-app-detect screen: holds final references to the fifteen views of
 * layout fragment_virusscan_threat_app_detect and offers static factories that either inflate that
 * layout or attach to a view already inflated from it. Each overload without a component argument
 * passes DataBindingUtil's default component to the matching deprecated overload. Those end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this same layout id, and the result
 * is cast to this type.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import jp.norvemex.security.R;

public abstract class FragmentVirusscanThreatAppDetectBinding extends ViewDataBinding {
    @NonNull
    public final Button btnDelete;
    @NonNull
    public final MaterialCardView cardDetail;
    @NonNull
    public final MaterialCardView cardDisable;
    @NonNull
    public final ImageView imgArrowDisable;
    @NonNull
    public final ImageView imgArrowHistory;
    @NonNull
    public final ConstraintLayout layoutDetail;
    @NonNull
    public final ConstraintLayout layoutDisable;
    @NonNull
    public final TextView textAppAlert;
    @NonNull
    public final TextView textAppName;
    @NonNull
    public final TextView textCaution;
    @NonNull
    public final TextView textDate;
    @NonNull
    public final TextView textDeleteNotification;
    @NonNull
    public final TextView textDetail;
    @NonNull
    public final TextView textDisable;
    @NonNull
    public final ConstraintLayout virusScanThreatAppDetect;
    /**
     * The subclass supplies each view already cast from its bindings array; _localFieldCount is
     * the number of observed data fields and goes straight to ViewDataBinding.
     */
    protected FragmentVirusscanThreatAppDetectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button btnDelete, MaterialCardView cardDetail, MaterialCardView cardDisable,
            ImageView imgArrowDisable, ImageView imgArrowHistory, ConstraintLayout layoutDetail,
            ConstraintLayout layoutDisable, TextView textAppAlert, TextView textAppName,
            TextView textCaution, TextView textDate, TextView textDeleteNotification,
            TextView textDetail, TextView textDisable, ConstraintLayout virusScanThreatAppDetect) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDelete = btnDelete;
        this.cardDetail = cardDetail;
        this.cardDisable = cardDisable;
        this.imgArrowDisable = imgArrowDisable;
        this.imgArrowHistory = imgArrowHistory;
        this.layoutDetail = layoutDetail;
        this.layoutDisable = layoutDisable;
        this.textAppAlert = textAppAlert;
        this.textAppName = textAppName;
        this.textCaution = textCaution;
        this.textDate = textDate;
        this.textDeleteNotification = textDeleteNotification;
        this.textDetail = textDetail;
        this.textDisable = textDisable;
        this.virusScanThreatAppDetect = virusScanThreatAppDetect;
    }
    @NonNull
    public static FragmentVirusscanThreatAppDetectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the new view is added to root; when false, root only supplies
        // layout parameters, and root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentVirusscanThreatAppDetectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // The layout id selects the binding that inflateInternal builds and returns.
        return ViewDataBinding.<FragmentVirusscanThreatAppDetectBinding>inflateInternal(inflater, R.layout.fragment_virusscan_threat_app_detect, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentVirusscanThreatAppDetectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentVirusscanThreatAppDetectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return ViewDataBinding.<FragmentVirusscanThreatAppDetectBinding>inflateInternal(inflater, R.layout.fragment_virusscan_threat_app_detect, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentVirusscanThreatAppDetectBinding bind(@NonNull View view) {
        // For a view inflated elsewhere from this same layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentVirusscanThreatAppDetectBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast holds only when the view was inflated from
        // fragment_virusscan_threat_app_detect.
        return (FragmentVirusscanThreatAppDetectBinding)bind(bindingComponent, view, R.layout.fragment_virusscan_threat_app_detect);
    }
}
