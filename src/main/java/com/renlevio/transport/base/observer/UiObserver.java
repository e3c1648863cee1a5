package com.renlevio.transport.base.observer;

/**
 * Receiver of ObserverManager notifications, called on the main thread.
 */
public interface UiObserver {

    /**
     * @param action the logic action (BaseLogic.getLogicAction of the notified action)
     * @param obj    the payload
     * @param code   0 success, 1 start, 2 finish, 3 failure, 4 no network (5 download progress)
     */
    void onReceiverNotify(int action, Object obj, int code);
}
