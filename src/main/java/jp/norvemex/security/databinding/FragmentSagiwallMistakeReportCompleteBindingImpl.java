/*
 * Completes the completion-layout binding, which has no variables and no observed data, so every
 * rebind only clears the dirty flag. invalidateAll sets bit 0x1 and requests a rebind, and
 * hasPendingBindings reports whether that bit is still set. executeBindings then resets the flag
 * to 0 under the same lock without touching any view.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public class FragmentSagiwallMistakeReportCompleteBindingImpl extends FragmentSagiwallMistakeReportCompleteBinding {

  // binding

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  // dirty
  private long mDirtyFlags = -1L;

  // dirty

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only flag this binding ever sets.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // this layout declares no variables
    return true;
  }

  // listener

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observer is ever registered here, so no field change can mark the binding dirty.
    return false;
  }

  // update

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  // constructor

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.constraintLayout, 1);
    // Slot 0 is not listed; the private constructor reads it as the root scroll view.
    sViewsWithIds.put(R.id.textCompleteTitle, 2);
  }

  public FragmentSagiwallMistakeReportCompleteBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Three slots, indices 0 to 2, cover the root and the two views listed by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentSagiwallMistakeReportCompleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (NestedScrollView) bindings[0]
        , (TextView) bindings[2]
        );
    // bind
    this.scrollView.setTag(null);
    setRootTag(root);
    // The flags hold 0x1 from here until the scheduled executeBindings clears them to 0.
    invalidateAll();
  }
}
