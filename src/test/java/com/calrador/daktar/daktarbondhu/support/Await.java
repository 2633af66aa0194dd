/*
 * Polls a condition while running the paused main looper, so callbacks posted by network threads
 * get to run, and fails after 15 seconds.
 */
package com.calrador.daktar.daktarbondhu.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the paused main looper until a condition holds: network answers arrive from other threads. */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached within 15 s");
            }
            // Each pass advances the looper's clock by 100 ms, running any tasks due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep gives network threads time to post their answers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and the wait returns without the condition
                // holding.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A final idle runs anything the passing condition's work posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
