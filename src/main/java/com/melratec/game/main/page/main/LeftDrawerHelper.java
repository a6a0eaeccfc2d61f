/*
 * Builds a drawer menu of three text entries and routes a tap to a page. Each entry's view id
 * selects the PageState that createState returns, and a tap closes the drawer at its start edge
 * and posts that state on the app bus. The constructor builds the menu at once, and refresh can
 * rebuild it later.
 */
package com.melratec.game.main.page.main;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.game.main.navigation.AppEventBus;
import com.melratec.game.main.navigation.PageState;
import com.melratec.game.main.page.about.AboutPageController;
import com.melratec.game.main.page.about.PolicyPageController;
import com.melratec.game.main.page.friend.FriendPageController;
import com.melratec.game.whitecells.R;

/**
 * 推广页左侧抽屉菜单: 选中一项后关闭抽屉并打开对应页面
 */
public final class LeftDrawerHelper {

    private final LinearLayout drawerMenu;
    private final Activity activity;
    private final DrawerLayout drawerLayout;

    public LeftDrawerHelper(LinearLayout drawerMenu, Activity activity, DrawerLayout drawerLayout) {
        this.drawerMenu = drawerMenu;
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        refresh();
    }

    /**
     * Rebuilds the menu entries.
     */
    public void refresh() {
        // Removing all views first keeps repeated refreshes from duplicating the three entries.
        drawerMenu.removeAllViews();
        addEntry(R.id.drawer_item_about, R.string.drawer_item_about);
        addEntry(R.id.drawer_item_policy, R.string.drawer_item_policy);
        addEntry(R.id.drawer_item_friend, R.string.drawer_item_friend);
    }

    private static PageState createState(int id) {
        if (id == R.id.drawer_item_about) {
            return new AboutPageController.AboutPageRoute();
        }
        if (id == R.id.drawer_item_policy) {
            return new PolicyPageController.PolicyPageRoute();
        }
        // Any id other than the about and policy ids opens the friend page, not only the friend
        // entry's id.
        return new FriendPageController.FriendPageRoute();
    }

    private void addEntry(int id, int textRes) {
        TextView entry = new TextView(activity);
        entry.setId(id);
        entry.setText(textRes);
        entry.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels; at a density of 2.0 this gives 32 pixels of padding on each
        // side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        entry.setPadding(padding, padding, padding, padding);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // The state is chosen from the tapped view's id, so the setId call above is what
                // links each entry to its page.
                AppEventBus.getInstance().post(createState(v.getId()));
            }
        });
        drawerMenu.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
