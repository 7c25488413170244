package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's LinearLayoutManager: the RecyclerView stand-in lays its rows
 * out in a vertical list itself, so this only moves that list.
 */
public class LinearLayoutManager {

    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Puts the row at the given position at the top of the list.
     */
    public void scrollToPosition(int position) {
        // Throws before setLayoutManager, unlike the library's.
        recyclerView.setSelection(position);
    }
}
