/*
 * Tracks where a RecyclerView layout pass is filling: the adapter position to lay out next and the
 * direction to step. getNextView takes views from the recycler, or from a scrap list when one is
 * set, and findNearestChild then moves the position to the next scrapped view.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class LayoutState {
    public boolean isRecycling;
    public int layoutOffset;
    public int availableSpace;
    public int currentPosition;
    public int itemDirection;
    public int startOffset;
    public int scrollingOffset;
    public int extraFillSpace;
    public int itemCount;
    public int visibleCount;
    public List scrapList;
    public boolean isPreLayout;

    public final View getNextView(RecyclerView.Recycler recycler) {
        List list = this.scrapList;
        if (list == null) {
            // With no scrap list each call consumes one position, moving currentPosition by
            // itemDirection.
            View childAt = recycler.getViewForPosition(this.currentPosition);
            this.currentPosition += this.itemDirection;
            return childAt;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            View view = ((RecyclerView.ViewHolder) this.scrapList.get(i)).itemView;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Removed items are skipped, and a match must sit at exactly currentPosition; if none
            // does, null is returned and the position is not advanced.
            if (!layoutParams.isItemRemoved() && this.currentPosition == layoutParams.getViewLayoutPosition()) {
                findNearestChild(view);
                return view;
            }
        }
        return null;
    }

    /* Moves currentPosition to the closest scrapped view ahead in itemDirection, or -1 if there is none. */
    public final void findNearestChild(View exclude) {
        int size = this.scrapList.size();
        View nearest = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            View itemView = ((RecyclerView.ViewHolder) this.scrapList.get(i)).itemView;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (itemView != exclude && !layoutParams.isItemRemoved()) {
                // Multiplying by itemDirection counts only views ahead: at position 5 going
                // backward (-1), a view at 3 has distance 2 and one at 7 has -2, which is skipped.
                int distance = (layoutParams.getViewLayoutPosition() - this.currentPosition) * this.itemDirection;
                if (distance >= 0 && distance < bestDistance) {
                    nearest = itemView;
                    if (distance == 0) {
                        break;
                    }
                    bestDistance = distance;
                }
            }
        }
        if (nearest == null) {
            this.currentPosition = -1;
            return;
        }
        this.currentPosition = ((RecyclerView.LayoutParams) nearest.getLayoutParams()).getViewLayoutPosition();
    }
}
