/*
 * Concrete binding for a row of the denied-call list. It shows either the arrow image or the erase
 * image, depending on the view model's isEditing LiveData. setViewModel and LiveData changes set
 * bits in mDirtyFlags and ask for a rebind. executeBindings then takes the flags, registers an
 * observer on isEditing, reads its value and sets both visibilities. All reads and writes of
 * mDirtyFlags happen while holding the lock on this, so a change that arrives during a binding
 * pass is kept for the next pass.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel;

public class SpamCallDeniedListItemViewBindingImpl extends SpamCallDeniedListItemViewBinding {

    /**
     * No included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps views that are found by id to slots in the bindings array: textName to 3, textDate
        // to 4 and imageListSort to 5. Slots 0 to 2 hold the root, imageArrow and imageListErase.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textName, 3);
        sViewsWithIds.put(R.id.textDate, 4);
        sViewsWithIds.put(R.id.imageListSort, 5);
    }

    /**
     * Starts at -1 so that hasPendingBindings reports true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public SpamCallDeniedListItemViewBindingImpl(@NonNull DataBindingComponent bindingComponent,
                                                 @NonNull View root) {
        // mapBindings fills an array of 6 slots, one for each index from 0 to 5 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SpamCallDeniedListItemViewBindingImpl(@NonNull DataBindingComponent bindingComponent,
                                                  @NonNull View root, Object[] bindings) {
        // The 1 reserves a single observable slot, the one used for isEditing. The array order
        // differs from the parameter order, so textDate comes from slot 4 and textName from slot
        // 3.
        super(bindingComponent, root, 1, (ImageView) bindings[1], (ImageView) bindings[2],
                (ImageView) bindings[5], (ConstraintLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[3]);
        // imageArrow, imageListErase and rootLayout are the views not listed in sViewsWithIds, so
        // they were found by their tags, and those tags are cleared once found.
        imageArrow.setTag(null);
        imageListErase.setTag(null);
        rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first pass sets both visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x4 alone is enough to pass the 0x7 mask in
            // executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @NonNull Object  boundField) {
        // Any other variable id leaves the binding unchanged and returns false. A boundField of
        // the wrong type throws a ClassCastException.
        boolean variableSet = true;
        // 4 is the id of the viewModel variable
        if (4 == variableId)    {
            setViewModel((SpamCallDeniedListViewModel) boundField);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SpamCallDeniedListViewModel ViewModel) {
        // The field is set before the 0x2 flag, so the next pass reads the new view model.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object  object, int fieldId)    {
        // Slot 0 is the slot that executeBindings registers isEditing in. Every other slot reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEditing((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelIsEditing(LiveData<Boolean> ViewModelIsEditing, int fieldId)    {
        // Only fieldId 0 sets bit 0x1 and returns true; any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock, so changes made during
        // this pass set fresh bits for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean viewModelIsEditingGetValue = null;
        boolean viewModelIsEditingGetValueBoolean = false;
        int viewModelIsEditingImageArrowAndroidViewVisibleImageListEraseAndroidViewVisibleImageListEraseAndroidViewGoneImageArrowAndroidViewGone = 0;
        int viewModelIsEditingImageArrowAndroidViewGoneImageListEraseAndroidViewGoneImageArrowAndroidViewVisible = 0;
        SpamCallDeniedListViewModel viewModel = mViewModel;
        LiveData<Boolean> viewModelIsEditing = null;

        // Mask 0x7 covers bit 0x1 (isEditing changed), bit 0x2 (view model set) and bit 0x4
        // (invalidateAll); any of them recomputes both values.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.isEditing
                    viewModelIsEditing = viewModel.isEditing();
                }
                // Registering on every pass moves the observer to the current LiveData, or drops
                // it when the view model or its LiveData is null.
                updateLiveDataRegistration(0, viewModelIsEditing);


                if (viewModelIsEditing != null) {
                    // read viewModel.isEditing.getValue()
                    viewModelIsEditingGetValue = viewModelIsEditing.getValue();
                }


                // read safeUnbox(viewModel.isEditing.getValue())
                viewModelIsEditingGetValueBoolean = ViewDataBinding.safeUnbox(viewModelIsEditingGetValue);
            // Sets extra bits only in the local copy, and they are not written back to
            // mDirtyFlags.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsEditingGetValueBoolean) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read safeUnbox(viewModel.isEditing.getValue()) ? View.VISIBLE : View.GONE
                viewModelIsEditingImageArrowAndroidViewVisibleImageListEraseAndroidViewVisibleImageListEraseAndroidViewGoneImageArrowAndroidViewGone = ((viewModelIsEditingGetValueBoolean) ? (View.VISIBLE) : (View.GONE));
                // read safeUnbox(viewModel.isEditing.getValue()) ? View.GONE : View.VISIBLE
                viewModelIsEditingImageArrowAndroidViewGoneImageListEraseAndroidViewGoneImageArrowAndroidViewVisible = ((viewModelIsEditingGetValueBoolean) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Worked example: if isEditing holds true, imageArrow becomes GONE and imageListErase
            // VISIBLE. If there is no view model, no LiveData or a null value, safeUnbox gives
            // false, so the arrow shows and the erase image is hidden.
            this.imageArrow.setVisibility(viewModelIsEditingImageArrowAndroidViewGoneImageListEraseAndroidViewGoneImageArrowAndroidViewVisible);
            this.imageListErase.setVisibility(viewModelIsEditingImageArrowAndroidViewVisibleImageListEraseAndroidViewVisibleImageListEraseAndroidViewGoneImageArrowAndroidViewGone);
        }
    }
}
