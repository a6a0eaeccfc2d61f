package com.melratec.game.main.page.main.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melratec.game.main.page.main.GameListController;
import com.melratec.game.main.page.main.adapter.bean.ItemBean;

/**
 * Row holder of the game-centre list; the adapter hands it the click listener before each bind.
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {

    public GameListController.GameActionListener listener;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(ItemBean itemBean);
}
