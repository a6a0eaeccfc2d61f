package com.melratec.game.main.page.main.adapter.holder;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.melratec.game.main.page.main.adapter.bean.ItemBean;

/**
 * Holder of the header row. Its background colour is the page's theme colour, handed to the
 * ColorListener on every bind.
 */
public final class HeaderColorHolder extends BaseHolder {

    public interface ColorListener {
        void onColorChanged(int color);
    }

    private final ColorListener colorListener;

    public HeaderColorHolder(View itemView, ColorListener colorListener) {
        super(itemView);
        this.colorListener = colorListener;
    }

    @Override
    public void bind(ItemBean itemBean) {
        colorListener.onColorChanged(((ColorDrawable) itemView.getBackground()).getColor());
    }
}
