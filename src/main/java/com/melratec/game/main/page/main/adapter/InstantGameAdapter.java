/*
 * Binds a replaceable list of game beans into grid tiles, each a DownloadingHolder inflated from
 * the grid-game layout and given the hosting RecyclerView. update swaps the list and redraws every
 * tile without diffing. The action listener is copied onto a holder each time it is bound, so a
 * listener set later reaches only tiles bound after that.
 */
package com.melratec.game.main.page.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.melratec.game.main.page.main.GameListController;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.whitecells.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Four-column grid of the instant (H5) games.
 */
public final class InstantGameAdapter extends RecyclerView.Adapter<DownloadingHolder> {

    private final LayoutInflater inflater;
    private final RecyclerView recyclerView;
    private List<GameBean> games = new ArrayList<>();
    private GameListController.GameActionListener listener;

    public InstantGameAdapter(Context context, RecyclerView recyclerView) {
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
    }

    public void setListener(GameListController.GameActionListener listener) {
        this.listener = listener;
    }

    /**
     * The given list is held by reference and must be non-null, since getItemCount calls size() on
     * it.
     */
    public void update(List<GameBean> games) {
        this.games = games;
        notifyDataSetChanged();
    }

    @Override
    public DownloadingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadingHolder(inflater.inflate(R.layout.item_grid_game, parent, false), recyclerView);
    }

    @Override
    public void onBindViewHolder(DownloadingHolder holder, int position) {
        holder.listener = listener;
        // The second argument is false here, while the arcade grid adapter passes true.
        holder.bind(games.get(position), false);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }
}
