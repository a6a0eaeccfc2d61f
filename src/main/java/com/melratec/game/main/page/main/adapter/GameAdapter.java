package com.melratec.game.main.page.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.game.main.page.main.GameListController;
import com.melratec.game.main.page.main.adapter.bean.GameBean;
import com.melratec.game.main.page.main.adapter.bean.ItemBean;
import com.melratec.game.main.page.main.adapter.holder.BaseHolder;
import com.melratec.game.main.page.main.adapter.holder.GameCardHolder;
import com.melratec.game.main.page.main.adapter.holder.HeaderColorHolder;
import com.melratec.game.main.page.main.adapter.holder.InstantGameHolder;
import com.melratec.game.main.page.main.adapter.holder.OnlineGameHolder;
import com.melratec.game.whitecells.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 游戏中心列表的adapter: 每个ItemBean按其viewType对应一种holder
 */
public final class GameAdapter extends RecyclerView.Adapter<BaseHolder> {

    public List<ItemBean> dataList = new ArrayList<>();

    private final LayoutInflater inflater;
    private final GameListController.GameActionListener listener;
    private final HeaderColorHolder.ColorListener colorListener;

    public GameAdapter(Context context, GameListController.GameActionListener listener,
                       HeaderColorHolder.ColorListener colorListener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.colorListener = colorListener;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getViewType();
    }

    /**
     * 1 (recommend) and 2 (arcade) are two-column grids, 3 the instant-game grid, 4 the header,
     * 6 the new-arcade card; 0 (empty) and 5 (banner) have nothing to show.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
            case 2:
                return new OnlineGameHolder(inflater.inflate(R.layout.item_online_game, parent, false));
            case 3:
                return new InstantGameHolder(inflater.inflate(R.layout.item_instant_game, parent, false));
            case 4:
                return new HeaderColorHolder(inflater.inflate(R.layout.item_header_color, parent, false), colorListener);
            case 6:
                return new GameCardHolder(inflater.inflate(R.layout.item_game_card, parent, false));
            default:
                return new BaseHolder(new View(parent.getContext())) {
                    @Override
                    public void bind(ItemBean itemBean) {
                    }
                };
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.listener = listener;
        holder.bind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Position of the first row of this view type, or -1 when there is none.
     */
    public int findPosition(int viewType) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getViewType() == viewType) {
                return i;
            }
        }
        return -1;
    }

    public ItemBean getItem(int position) {
        if (position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    public ItemBean findByViewType(int viewType) {
        return getItem(findPosition(viewType));
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Puts the new online counts into the games of the row at position. As for the arcade row,
     * only the games with a new count are cloned, so the old list keeps its values for the diff.
     * A row on screen is bound again in place, so its count view switches to the new text.
     */
    public void applyOnlineCounts(int position, Map<Integer, Integer> onlineMap, RecyclerView recyclerView) {
        ItemBean item = getItem(position);
        if (item == null || !(item.getData() instanceof List)) {
            return;
        }
        List<GameBean> clonedList = new ArrayList<>();
        try {
            for (GameBean game : (List<GameBean>) item.getData()) {
                GameBean clonedGame = game;
                if (onlineMap.containsKey(game.getGameid())) {
                    clonedGame = game.clone();
                    clonedGame.setOnline_count(onlineMap.get(game.getGameid()));
                }
                clonedList.add(clonedGame);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        item.setData(clonedList);
        BaseHolder holder = (BaseHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.bind(item);
        }
    }
}
