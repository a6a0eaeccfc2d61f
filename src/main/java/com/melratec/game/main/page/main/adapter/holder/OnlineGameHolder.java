/*
 * Shows a titled section of games in a nested two-column grid run by OnlineGameAdapter. Each bind
 * diffs the row's previous list against its new one through DiffUtil and GameDiffCallback. It then
 * hands the adapter the new list, whether an earlier list existed, and the diff result.
 * GridSpacingDecoration spaces the grid by column and leaves no space under the last item.
 */
package com.melratec.game.main.page.main.adapter.holder;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.cleanmaster.security.util.DimenUtils;
import com.melratec.game.main.page.main.adapter.GameDiffCallback;
import com.melratec.game.main.page.main.adapter.OnlineGameAdapter;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.main.adapter.bean.ItemBean;
import com.melratec.game.whitecells.R;

import java.util.ArrayList;
import java.util.List;

public final class OnlineGameHolder extends BaseHolder {

    private Context context;

    private OnlineGameAdapter adapter;

    public RecyclerView recyclerView;

    public OnlineGameHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        recyclerView = itemView.findViewById(R.id.online_game_recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context.getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new OnlineGameAdapter(context, null, recyclerView);
        recyclerView.addItemDecoration(new GridSpacingDecoration(DimenUtils.dpToPx(11F)));
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        // The cast relies on the animator being a SimpleItemAnimator, as RecyclerView's default
        // one is. With change animations off, refreshed cells rebind in place without a crossfade.
        if (recyclerView.getItemAnimator() != null) ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }


    /**
     * Spacing for a two-column grid: half the spacing goes on the inner side of each column, and
     * the full spacing goes below every item except the last.
     */
    public static final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(rect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            // Example: 11 dp at 3 px per dp is 33 px, so each half is 16 px and the columns sit 32
            // px apart. A removed view's position -1 gives -1 % 2 == -1 in Java, so neither branch
            // runs and left and right keep the values from super.
            int column = pos % 2;

            if (column == 0) {
                rect.right = spacing / 2;
                rect.left = 0;
            } else if (column == 1) {
                rect.right = 0;
                rect.left = spacing / 2;
            }

            // The last item keeps its horizontal half gap but gets no bottom spacing.
            if (pos == parent.getAdapter().getItemCount() - 1) {
                // With 4 items, only item 3 gets 0 here; item 2, in the same last row, still gets
                // the full bottom spacing.
                rect.bottom = 0;
            } else {
                rect.bottom = spacing;
            }
        }
    }

    @Override
    public void bind(ItemBean itemBean) {
        TextView textView = itemView.findViewById(R.id.title_name);
        textView.setText(R.string.game_main_hot);
        itemView.findViewById(R.id.title_btn).setVisibility(View.GONE);
        if (itemBean.getData() != null && itemBean.getData() instanceof ArrayList) {
            List<GameBean> oldDataList = (List<GameBean>) itemBean.previousData;
            //更新recyclerview
            List<GameBean> newDataList = (List<GameBean>) itemBean.getData();
            adapter.setListener(listener);

            // calculateDiff runs on the calling thread and compares previousData with the new
            // list. previousData is null only when no list was set before, and hasOldData records
            // exactly that case.
            DiffUtil.DiffResult diffResult = DiffUtil
                    .calculateDiff(new GameDiffCallback(oldDataList, newDataList));
            boolean hasOldData = oldDataList != null;
            adapter.update(newDataList, hasOldData, diffResult);
        }
    }


}
