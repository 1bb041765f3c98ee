package app.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider under each visible child, spanning the parent's width inside its left and right
 * padding.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration
{

    public Drawable divider;

    public DividerDecoration(Drawable divider)
    {
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);

            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            int position = holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION;

            // Extend the bottom padding so the divider under the last item stays visible
            if (position == parent.getAdapter().getItemCount() - 1 && parent.getHeight() < bottom) {

                // Only the bottom padding changes. For example, a divider ending at 1010 with a
                // parent height of 1000 gives a padding of 10.
                parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingRight(), bottom - parent.getHeight());
            }

            divider.draw(canvas);
        }
    }

}
