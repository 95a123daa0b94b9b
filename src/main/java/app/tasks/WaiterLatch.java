/*
 * Connects task callbacks to a blocking wait: either callback opens a one-shot latch, and await
 * returns at once if the latch is already open.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;

/**
 * Lets await() block until the task it listens to has succeeded or failed.
 */
final class WaiterLatch implements Waiter {
    private final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public void onSuccess(Object result) {
        latch.countDown();
    }

    @Override
    public void onFailure(Exception e) {
        latch.countDown();
    }

    void await() throws InterruptedException {
        latch.await();
    }
}
