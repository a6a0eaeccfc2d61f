package com.melratec.game.main.navigation;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melratec.game.main.page.BasePage;
import com.melratec.game.main.page.BasePagePresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * The page stack: presenters are registered per state class, and navigating to a state shows the
 * presenter registered for its class on top of the others.
 */
public class AppEventBus {
    private static AppEventBus instance;

    /**
     * The state shown first when the bus starts.
     */
    public PageState defaultState;
    /**
     * Bottom first; the last entry is the page showing.
     */
    public Stack<PageState> stack = new Stack<>();
    private final Map<Class, BasePagePresenter> presenters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private boolean resumed;

    public static synchronized AppEventBus getInstance() {
        if (instance == null) {
            instance = new AppEventBus();
        }
        return instance;
    }

    /**
     * A separate page stack, as for the result screen.
     */
    public static AppEventBus create() {
        return new AppEventBus();
    }

    public void register(BasePagePresenter presenter) {
        presenters.put(presenter.getStateClass(), presenter);
    }

    public BasePagePresenter getPresenter(PageState state) {
        return presenters.get(state.getClass());
    }

    public BasePagePresenter getCurrentPresenter() {
        if (stack.isEmpty()) {
            return null;
        }
        return getPresenter(stack.peek());
    }

    public boolean isStarted() {
        return started;
    }

    public void start(PageState state) {
        navigate(state);
    }

    /**
     * The first call starts the bus with the default state, then the given one if any.
     */
    public void navigate(PageState state) {
        if (!started) {
            started = true;
            if (defaultState != null) {
                push(defaultState);
            }
        }
        if (state != null) {
            push(state);
        }
    }

    /**
     * Navigates on the main thread.
     */
    public void post(final PageState state) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            navigate(state);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    navigate(state);
                }
            });
        }
    }

    public void post(Object event) {
        if (event instanceof PageState) {
            post((PageState) event);
        }
    }

    public AppEventBus getBus() {
        return this;
    }

    /**
     * Pops back to the entry of the same state class and hands it the new state; without such an
     * entry the state is pushed.
     */
    public void popTo(PageState state) {
        int index = -1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == state.getClass()) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            navigate(state);
            return;
        }
        BasePagePresenter target = getPresenter(state);
        BasePagePresenter current = getCurrentPresenter();
        while (stack.size() > index + 1) {
            BasePagePresenter presenter = getPresenter(stack.pop());
            if (presenter != target) {
                leave(presenter);
                presenter.getPage().onRelease();
            }
        }
        stack.set(index, state);
        if (index > 0) {
            stack.get(index - 1).result = state;
        }
        if (current == target) {
            target.setPageState(state);
            resume(target);
        } else {
            enter(target, state);
        }
    }

    /**
     * Pops the top page and shows the one below it as it was left, without handing it its state
     * again.
     */
    public void goBack() {
        if (stack.size() < 2) {
            return;
        }
        BasePagePresenter presenter = getPresenter(stack.pop());
        BasePagePresenter below = getCurrentPresenter();
        if (presenter != below) {
            leave(presenter);
            presenter.getPage().onRelease();
        }
        below.getPage().show();
        resume(below);
    }

    /**
     * The top page handles back first, else the stack pops. False when there is nothing left to
     * pop.
     */
    public boolean onBackPressed() {
        BasePagePresenter current = getCurrentPresenter();
        if (current != null && current.onBackPressed()) {
            return true;
        }
        if (stack.size() > 1) {
            goBack();
            return true;
        }
        return false;
    }

    public void onStart() {
        BasePagePresenter current = getCurrentPresenter();
        if (current != null) {
            current.onStart();
        }
    }

    public void onResume() {
        BasePagePresenter current = getCurrentPresenter();
        if (current != null) {
            resume(current);
        }
    }

    public void onPause() {
        BasePagePresenter current = getCurrentPresenter();
        if (current != null) {
            pause(current);
        }
    }

    public void onStop() {
        BasePagePresenter current = getCurrentPresenter();
        if (current != null) {
            current.onStop();
            current.getPage().onStop();
        }
    }

    /**
     * Destroys every registered page and empties the stack, so the next activity starts afresh.
     */
    public void onDestroy() {
        onPause();
        for (BasePagePresenter presenter : presenters.values()) {
            presenter.onDestroy();
            presenter.getPage().onDestroy();
        }
        presenters.clear();
        stack.clear();
        started = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BasePagePresenter current = getCurrentPresenter();
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BasePagePresenter current = getCurrentPresenter();
        if (current != null) {
            current.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onHomePressed() {
        BasePagePresenter current = getCurrentPresenter();
        if (current != null) {
            current.onHomePressed();
        }
    }

    /**
     * A state without a registered presenter is dropped, and the page on top stays resumed.
     */
    private void push(PageState state) {
        BasePagePresenter presenter = getPresenter(state);
        if (presenter == null) {
            onResume();
            return;
        }
        BasePagePresenter current = getCurrentPresenter();
        if (!stack.isEmpty()) {
            stack.peek().result = state;
        }
        if (current != null) {
            leave(current);
        }
        stack.push(state);
        enter(presenter, state);
    }

    private void enter(BasePagePresenter presenter, PageState state) {
        BasePage page = presenter.getPage();
        page.init();
        presenter.setPageState(state);
        page.show();
        resume(presenter);
    }

    private void leave(BasePagePresenter presenter) {
        pause(presenter);
        presenter.getPage().hide();
    }

    private void resume(BasePagePresenter presenter) {
        if (resumed) {
            return;
        }
        resumed = true;
        presenter.onResume();
        presenter.getPage().onResume();
        presenter.setVisible(true);
    }

    private void pause(BasePagePresenter presenter) {
        if (!resumed) {
            return;
        }
        resumed = false;
        presenter.setVisible(false);
        presenter.onPause();
        presenter.getPage().onPause();
    }
}
