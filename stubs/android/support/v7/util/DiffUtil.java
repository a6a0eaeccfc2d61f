// Stand-in for the support library's android.support.v7.util.DiffUtil (recyclerview-v7 28): the difference between two lists (a longest common subsequence of same items), sent to an adapter as inserts, removals and changes.
package android.support.v7.util;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a full (old + 1) by (new + 1) table of longest common subsequence lengths and never
 * reports moves, whereas the support library's calculateDiff(Callback) uses Myers's algorithm with
 * move detection on.
 */
public class DiffUtil {
    private DiffUtil() {
    }

    public static DiffResult calculateDiff(Callback cb) {
        final int oldSize = cb.getOldListSize();
        final int newSize = cb.getNewListSize();
        int[][] lcs = new int[oldSize + 1][newSize + 1];
        for (int i = oldSize - 1; i >= 0; i--) {
            for (int j = newSize - 1; j >= 0; j--) {
                if (cb.areItemsTheSame(i, j)) {
                    lcs[i][j] = lcs[i + 1][j + 1] + 1;
                } else {
                    lcs[i][j] = Math.max(lcs[i + 1][j], lcs[i][j + 1]);
                }
            }
        }
        List<int[]> matches = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < oldSize && j < newSize) {
            if (cb.areItemsTheSame(i, j) && lcs[i][j] == lcs[i + 1][j + 1] + 1) {
                matches.add(new int[]{i, j});
                i++;
                j++;
            } else if (lcs[i + 1][j] >= lcs[i][j + 1]) {
                i++;
            } else {
                j++;
            }
        }
        return new DiffResult(cb, matches, oldSize, newSize);
    }

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }

    public static class DiffResult {
        private final Callback mCallback;
        private final List<int[]> mMatches;
        private final int mOldListSize;
        private final int mNewListSize;

        DiffResult(Callback callback, List<int[]> matches, int oldListSize, int newListSize) {
            mCallback = callback;
            mMatches = matches;
            mOldListSize = oldListSize;
            mNewListSize = newListSize;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            int nextOld = mOldListSize;
            int nextNew = mNewListSize;
            for (int k = mMatches.size(); k >= 0; k--) {
                int oldPos = k > 0 ? mMatches.get(k - 1)[0] : -1;
                int newPos = k > 0 ? mMatches.get(k - 1)[1] : -1;
                int removed = nextOld - oldPos - 1;
                int inserted = nextNew - newPos - 1;
                if (removed > 0) {
                    adapter.notifyItemRangeRemoved(oldPos + 1, removed);
                }
                if (inserted > 0) {
                    adapter.notifyItemRangeInserted(oldPos + 1, inserted);
                }
                if (k > 0 && !mCallback.areContentsTheSame(oldPos, newPos)) {
                    adapter.notifyItemChanged(oldPos);
                }
                nextOld = oldPos;
                nextNew = newPos;
            }
        }
    }
}
