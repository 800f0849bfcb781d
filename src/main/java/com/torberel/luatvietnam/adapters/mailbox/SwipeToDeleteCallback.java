/*
 * Configures ItemTouchHelper for left swipes only, with dragging off, and paints the swipe
 * background itself while the row moves. The background and icon drawables are created once and
 * given new bounds on every draw frame.
 */
package com.torberel.luatvietnam.adapters.mailbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;

/**
 * Swipe a row to the left to delete it: a red band with the delete icon shows behind the row.
 * Users override onSwiped.
 */
public abstract class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private final ColorDrawable mBackground = new ColorDrawable(Color.parseColor("#C62828"));
    private final Drawable mDeleteIcon;

    public SwipeToDeleteCallback(Context context) {
        // 0 disables all drag directions; LEFT is the only swipe direction.
        super(0, ItemTouchHelper.LEFT);
        mDeleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete_white);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning false means a drag never reorders rows.
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        // dX is negative while the row slides left; at 0 nothing extra is drawn.
        if (dX < 0) {
            // The band spans from the row's right edge back by the swipe distance, so it grows as
            // the row moves. Example: a row with right edge 1080 swiped to dX = -300 fills 780 to
            // 1080.
            mBackground.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            mBackground.draw(c);
            if (mDeleteIcon != null) {
                // Falls back to a third of the row height when the icon has no intrinsic size,
                // then centres it vertically and keeps the same margin from the right edge.
                // Example: row 150 high, icon 60: margin 45, icon box from top+45 to top+105.
                int size = mDeleteIcon.getIntrinsicHeight() > 0 ? mDeleteIcon.getIntrinsicHeight() : itemView.getHeight() / 3;
                int margin = (itemView.getHeight() - size) / 2;
                mDeleteIcon.setBounds(itemView.getRight() - margin - size, itemView.getTop() + margin,
                        itemView.getRight() - margin, itemView.getTop() + margin + size);
                mDeleteIcon.draw(c);
            }
        }
        // The superclass call applies the row's translation; the band and icon painted here sit on
        // the canvas beneath the row view.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
