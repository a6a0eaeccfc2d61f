// Stand-in for the maker's common UI library: sets up a TitleBar's back area.
package ks.cm.antivirus.common.view;

import android.view.View;

public final class TitleBarBuilder {
    public final View backLayout;
    public boolean hasBackLayoutAction;

    public TitleBarBuilder(TitleBar titleBar) {
        backLayout = titleBar.backLayout;
    }
}
