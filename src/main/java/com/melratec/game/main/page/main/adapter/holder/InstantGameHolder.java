/*
 * Shows a titled section whose games sit in a nested four-column grid run by InstantGameAdapter.
 * The grid, its spacing and the adapter are set up once per holder. Each bind resets the title,
 * hides the title button, and then passes the listener and the new list to the adapter.
 */
package com.melratec.game.main.page.main.adapter.holder;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cleanmaster.security.util.DimenUtils;
import com.melratec.game.main.page.main.adapter.InstantGameAdapter;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.main.adapter.bean.ItemBean;
import com.melratec.game.whitecells.R;

import java.util.ArrayList;
import java.util.List;

public final class InstantGameHolder extends BaseHolder {

    private Context context;
    private View rootView;
    private InstantGameAdapter adapter;
    private RecyclerView recyclerView;

    public InstantGameHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        this.rootView = itemView;
        this.recyclerView = itemView.findViewById(R.id.single_game_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Each item gets half of 16 dp on both sides, so neighbouring items end up 16 dp apart
            // and the outer edges 8 dp in.
            private int spacing = DimenUtils.dpToPx(16F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                final int itemPosition = parent.getChildAdapterPosition(view);
                final int itemCount = parent.getAdapter().getItemCount();
                final int mod = itemCount % 4;
                // Example: with 10 items, mod is 2 and the last row starts at 8, so items 0 to 7
                // get 22 dp below and items 8 and 9 get 4 dp. With 8 items, mod is 0 and the last
                // row starts at 4. A view being removed reports position -1, which also falls in
                // the first branch.
                final int lastRowStart = itemCount - (mod == 0 ? 4 : mod);
                //最后一行之前的条目底部间距更大
                if (itemPosition < lastRowStart) {
                    outRect.bottom = DimenUtils.dpToPx(22.0F);
                } else {
                    outRect.bottom = DimenUtils.dpToPx(4f);
                }

                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        });
        adapter = new InstantGameAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        // A zero change duration makes updated cells switch at once instead of fading.
        if (recyclerView.getItemAnimator() != null)
            recyclerView.getItemAnimator().setChangeDuration(0);
    }


    @Override
    public void bind(ItemBean itemBean) {
        // The title and button are set on every bind, so a reused holder always shows this
        // section's header.
        TextView textView = itemView.findViewById(R.id.title_name);
        textView.setText(R.string.game_main_instantgame);
        itemView.findViewById(R.id.title_btn).setVisibility(View.GONE);
        // Only ArrayList data reaches the adapter; any other data leaves the grid with its
        // previous games.
        if (itemBean.getData() != null && itemBean.getData() instanceof ArrayList) {
            List<GameBean> newDataList = (List<GameBean>) itemBean.getData();
            adapter.setListener(listener);
            adapter.update(newDataList);
        }
    }

}
