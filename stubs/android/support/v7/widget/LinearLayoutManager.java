// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager (recyclerview-v7 28): stacks the item views vertically.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    @Override
    int getSpanCount() {
        return 1;
    }
}
