package com.melratec.game.main.page.main.adapter;

import android.support.v7.util.DiffUtil;

import com.melratec.game.main.page.main.adapter.bean.GameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Diffs two game lists: the same game is the same gameid, unchanged contents are equal beans
 * (GameBean.equals compares their JSON). A null old list counts as empty.
 */
public final class GameDiffCallback extends DiffUtil.Callback {

    private final List<GameBean> oldList;
    private final List<GameBean> newList;

    public GameDiffCallback(List<GameBean> oldList, List<GameBean> newList) {
        this.oldList = oldList != null ? oldList : new ArrayList<GameBean>();
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getGameid() == newList.get(newItemPosition).getGameid();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
}
