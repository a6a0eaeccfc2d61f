/*
 * Base for every row of the main page list. Each subclass fixes a view type, and the row's content
 * sits in data. The value that data replaced is kept in previousData, so holders can diff old and
 * new game lists.
 */
package com.melratec.game.main.page.main.adapter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面列表展示条目的bean
 */
public abstract class ItemBean {

    public Object previousData;

    public Object data;

    public String label;

    public abstract int getViewType();

    public Object getData() {
        return data;
    }

    /**
     * previousData is overwritten on every call, so after setting A, then B, then C it holds B.
     */
    public final void setData(Object data) {
        previousData = this.data;
        this.data = data;
    }

    public final boolean isDataEmpty() {
        if (data == null) {
            return true;
        } else if (data instanceof List) {
            List list = (List) getData();
            return list.isEmpty();
        }
        return false;
    }

    public final List<Integer> getGameIds() {
        List<Integer> ids = new ArrayList<>();
        if (data == null || !(data instanceof List)) {
            return ids;
        }
        // Only the first element is type-checked; an empty list, or one not starting with a
        // GameBean, gives an empty result.
        if (((List) data).size() <= 0
                || !(((List) data).get(0) instanceof GameBean)) {
            return ids;
        }
        for (GameBean game : ((List<GameBean>) data)) {
            ids.add(game.getGameid());
        }
        return ids;
    }

}
