/*
 * Checks which registered UiObserver instances ObserverManager.notifyUi reaches, with which
 * action, and on which thread. The manager is a process-wide singleton, so tearDown unregisters
 * every recorder to keep observers from leaking into the next test.
 */
package com.renlevio.transport.base.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renlevio.transport.base.logic.BaseLogic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Who hears notifyUi, with which action, and on which thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ObserverManagerTest {

    /**
     * Shared singleton; anything left registered here would still hear later notifications.
     */
    private final ObserverManager manager = ObserverManager.getInstence();
    private final Recorder ui = new Recorder();
    private final Recorder both = new Recorder();
    private final Recorder other = new Recorder();
    private final Recorder gone = new Recorder();

    @After
    public void tearDown() {
        for (Recorder r : new Recorder[]{ui, both, other, gone}) {
            manager.unregister(r);
        }
    }

    @Test
    public void packedActionReachesUiObserversWithLogicAction() {
        // Packs UI action 5 and logic action 3 into 0x30005.
        int action = BaseLogic.multiAction(5, 3);
        manager.register(new int[]{5}, ui);
        // Registered for both 5 and the packed value, yet this observer must be called only once.
        manager.register(new int[]{5, action}, both);
        manager.register(new int[]{6}, other);
        manager.register(new int[]{5}, gone);
        manager.unregister(gone);

        manager.notifyUi(action, "obj", 0);

        // The observers are matched on the UI half and then receive the logic action 3.
        assertEquals(Collections.singletonList("3 obj 0"), ui.calls);
        assertEquals(Collections.singletonList("3 obj 0"), both.calls);
        assertTrue(other.calls.isEmpty());
        assertTrue(gone.calls.isEmpty());
    }

    @Test
    public void notifyFromOtherThreadArrivesOnMain() throws InterruptedException {
        manager.register(new int[]{9}, ui);
        Thread t = new Thread(() -> manager.notifyUi(9, null, 2));
        t.start();
        t.join(5000);
        // A notify from another thread is posted to the main looper, so nothing arrives until the
        // looper runs.
        assertTrue(ui.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("9 null 2"), ui.calls);
        assertTrue(ui.onMain);
    }

    private static class Recorder implements UiObserver {
        final List<String> calls = new CopyOnWriteArrayList<>();
        boolean onMain = true;

        @Override
        public void onReceiverNotify(int action, Object obj, int code) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            calls.add(action + " " + obj + " " + code);
        }
    }
}
