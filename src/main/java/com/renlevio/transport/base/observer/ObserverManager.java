package com.renlevio.transport.base.observer;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.renlevio.transport.base.logic.BaseLogic;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Event bus between logic classes and screens, plus a main-thread Handler.
 * <p>
 * notifyUi(action, obj, code) reaches every observer registered for the UI part of action
 * (BaseLogic.getUiAction) or for the whole action; each gets onReceiverNotify with the logic part
 * (BaseLogic.getLogicAction), once even if registered for both. So a screen lists uiAction() to
 * hear answers to multiAction(logic) requests, and plain Actions constants for broadcasts. Delivery
 * is immediate on the main thread, posted from other threads. Only the main thread should
 * register and unregister.
 */
public class ObserverManager {

    private static volatile ObserverManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<List<UiObserver>> observers = new SparseArray<>();

    private ObserverManager() {
    }

    public static ObserverManager getInstence() {
        if (instance == null) {
            synchronized (ObserverManager.class) {
                if (instance == null) {
                    instance = new ObserverManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the observer for each action; null arrays are ignored.
     */
    public synchronized void register(int[] actions, UiObserver observer) {
        if (actions == null || observer == null) {
            return;
        }
        for (int action : actions) {
            addObserver(action, observer);
        }
    }

    /**
     * Removes the observer from every action.
     */
    public void unregister(UiObserver observer) {
        removeObserver(observer);
    }

    public synchronized void addObserver(int action, UiObserver observer) {
        if (observer == null) {
            return;
        }
        List<UiObserver> list = observers.get(action);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(action, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(UiObserver observer) {
        for (int i = observers.size() - 1; i >= 0; i--) {
            List<UiObserver> list = observers.valueAt(i);
            list.remove(observer);
            if (list.isEmpty()) {
                observers.removeAt(i);
            }
        }
    }

    public void notifyUi(int action, Object obj, int code) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(action, obj, code);
        } else {
            handler.post(() -> dispatch(action, obj, code));
        }
    }

    private void dispatch(int action, Object obj, int code) {
        Set<UiObserver> targets = new LinkedHashSet<>();
        synchronized (this) {
            List<UiObserver> byUi = observers.get(BaseLogic.getUiAction(action));
            if (byUi != null) {
                targets.addAll(byUi);
            }
            List<UiObserver> byWhole = observers.get(action);
            if (byWhole != null) {
                targets.addAll(byWhole);
            }
        }
        int logicAction = BaseLogic.getLogicAction(action);
        for (UiObserver observer : targets) {
            // An observer removed by an earlier one in this round is skipped.
            if (isRegistered(observer)) {
                observer.onReceiverNotify(logicAction, obj, code);
            }
        }
    }

    private synchronized boolean isRegistered(UiObserver observer) {
        for (int i = 0; i < observers.size(); i++) {
            if (observers.valueAt(i).contains(observer)) {
                return true;
            }
        }
        return false;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
