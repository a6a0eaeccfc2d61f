/*
 * Feeds the arcade grid from a game list; a null list at construction counts as empty. The caller
 * builds the DiffUtil result between the list held before and the new one, and passes both to
 * update. update then dispatches the diff, or refreshes everything when there was no earlier data.
 * Holders get the action listener at every bind.
 */
package com.melratec.game.main.page.main.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.melratec.game.main.page.main.GameListController;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.whitecells.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column grid of the arcade games, each with its online count.
 */
public final class OnlineGameAdapter extends RecyclerView.Adapter<DownloadingHolder> {

    private final LayoutInflater inflater;
    private final RecyclerView recyclerView;
    private List<GameBean> games;
    private GameListController.GameActionListener listener;

    public OnlineGameAdapter(Context context, List<GameBean> games, RecyclerView recyclerView) {
        this.inflater = LayoutInflater.from(context);
        this.games = games != null ? games : new ArrayList<GameBean>();
        this.recyclerView = recyclerView;
    }

    public void setListener(GameListController.GameActionListener listener) {
        this.listener = listener;
    }

    /**
     * With an earlier list the diff is dispatched, so only changed tiles are rebound; otherwise
     * every tile is.
     */
    public void update(List<GameBean> games, boolean hasOldData, DiffUtil.DiffResult diffResult) {
        // Assigned before dispatching, because the notifications make RecyclerView read
        // getItemCount and bind positions that must come from the new list.
        this.games = games;
        // With hasOldData true, diffResult must be non-null and computed from the previous list to
        // this one. With false, it is ignored and may be null.
        if (hasOldData) {
            diffResult.dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public DownloadingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadingHolder(inflater.inflate(R.layout.item_grid_game, parent, false), recyclerView);
    }

    @Override
    public void onBindViewHolder(DownloadingHolder holder, int position) {
        // Set on each bind, so a recycled holder never keeps the listener of an earlier adapter
        // state.
        holder.listener = listener;
        holder.bind(games.get(position), true);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }
}
