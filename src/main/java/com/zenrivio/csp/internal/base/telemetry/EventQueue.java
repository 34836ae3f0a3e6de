package com.zenrivio.csp.internal.base.telemetry;

/**
 * Telemetry interface for all Queue operations.
 */
public interface EventQueue {
    /**
     * Function to queue a batch of events.
     *
     * @param batch batch to queue
     * @return true if batch of operational events was queued successfully
     */
    boolean submit(EventBatch batch);

    /**
     * Function to check if queue is ready for operation
     *
     * @return true if queue is ready for operation
     */
    boolean isReady();

    /**
     * Function to check if queue is busy in processing or uploading operation
     *
     * @return true if queue is busy in processing or uploading operation
     */
    boolean isBusy();
}
