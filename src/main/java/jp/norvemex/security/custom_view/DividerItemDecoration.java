package jp.norvemex.security.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the rows of a vertical or horizontal list; with hideLastDivider set, the row at
 * the end of the adapter gets no divider after it.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final int orientation;
    private final boolean hideLastDivider;
    private final Rect bounds = new Rect();
    @Nullable
    private Drawable divider;

    public DividerItemDecoration(@NonNull Context context, int orientation, boolean hideLastDivider) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
        this.hideLastDivider = hideLastDivider;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(@NonNull Drawable drawable) {
        divider = drawable;
    }

    public Drawable getDrawable() {
        return divider;
    }

    private boolean hasDivider(@NonNull View child, @NonNull RecyclerView parent) {
        if (!hideLastDivider) {
            return true;
        }
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return position == RecyclerView.NO_POSITION || adapter == null || position < adapter.getItemCount() - 1;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        c.save();
        final int childCount = parent.getChildCount();
        if (orientation == VERTICAL) {
            int left = parent.getClipToPadding() ? parent.getPaddingLeft() : 0;
            int right = parent.getClipToPadding() ? parent.getWidth() - parent.getPaddingRight() : parent.getWidth();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (!hasDivider(child, parent)) {
                    continue;
                }
                parent.getDecoratedBoundsWithMargins(child, bounds);
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                divider.setBounds(left, bottom - divider.getIntrinsicHeight(), right, bottom);
                divider.draw(c);
            }
        } else {
            int top = parent.getClipToPadding() ? parent.getPaddingTop() : 0;
            int bottom = parent.getClipToPadding() ? parent.getHeight() - parent.getPaddingBottom() : parent.getHeight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (!hasDivider(child, parent)) {
                    continue;
                }
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - divider.getIntrinsicWidth(), top, right, bottom);
                divider.draw(c);
            }
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null || !hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
