/*
 * Runs one quick-activation request as a chainable task through the SDK activation manager.
 * executeThisTask short-circuits when the device is already activated; otherwise it registers an
 * ActivationListener and starts activation. Outcomes known at once are queued on BackgroundWorker
 * through CompletionRunnable. An ActivationListener, whether called by the manager or by
 * CompletionRunnable, writes the final status into the wrapper and calls onCTaskASyncCompleted.
 * onChainableTaskCompleted then hands that status to the caller's listener, so the wrapper's
 * status field is the state these steps share.
 */
package com.zenrivio.activation2;

import com.zenrivio.sdk.enablers.STATUS;
import com.zenrivio.sdk.enablers.activation.SdkActivation;
import com.zenrivio.sdk.enablers.activation.SdkActivationManager;
import com.zenrivio.stp.concurrent.BackgroundWorker;
import com.zenrivio.stp.ctask.ChainableTask;
import com.zenrivio.stp.debug.Tracer;

/**
 * ActivationTask performs activation through the SDK activation manager,
 * skipping it when the device is already activated.
 *
 */
public final class ActivationTask extends ChainableTask {

    /**
     * SdkActivationManager object to activate using SDK.
     */
    public final SdkActivationManager activationManager;

   /**
    * Whether this is an ASync task or not.
    */
    private final boolean async;


    /**
     * @param mgr: instance of SDK activation manager
     */
    public ActivationTask(SdkActivationManager mgr) {
        this.activationManager = mgr;
        // The task only runs asynchronously when it has a manager; with null, executeThisTask logs
        // and returns false.
        async = (mgr != null);
    }

    @Override
    public void onChainableTaskCompleted(Object data, boolean success) {
        // Other data types are ignored; the status read here was written into the wrapper by
        // executeThisTask or ActivationListener.
        if (data instanceof QuickActivationRequestWrapper) {
            final QuickActivationRequestWrapper request = (QuickActivationRequestWrapper) data;
            SdkActivation.QuickActivationListener listener = request.listener;
            STATUS status = request.status;
            if (listener != null) {
                listener.onQuickActivationCompleted(request, status);
            }
        }
    }

    @Override
    public boolean isASync() {
        return async;
    }

    @Override
    public boolean executeThisTask(Object data) {
        SdkActivationManager mgr = this.activationManager;
        if (mgr != null && data instanceof QuickActivationRequestWrapper) {
            QuickActivationRequestWrapper request = (QuickActivationRequestWrapper) data;

            // An activated device still reports success: the status is ALREADY_ACTIVATED and the
            // caller is notified in the background.
            if (mgr.isActivated()) {
                request.status = STATUS.ALREADY_ACTIVATED;
                notifyResult(request, STATUS.ALREADY_ACTIVATED);
                return true;
            }

            boolean success = false;
            STATUS status = STATUS.FAILED;
            // If the manager is not available, no listener is added and the status stays FAILED,
            // so the request is reported as failed.
            if (activationManager.isAvailable())  {
                // The listener is added before activate() so a result reported while activate()
                // runs still reaches it.
                activationManager.addListener(new ActivationListener(activationManager, this, request));
                status = activationManager.activate(request);
            }
            request.status = status;
            // IN_PROGRESS counts as success because the final result arrives later through the
            // registered listener.
            success = (status.isSuccess() || status == STATUS.IN_PROGRESS);
            // Failed and already-activated outcomes are delivered here through notifyResult; other
            // successes and IN_PROGRESS are left to the listener registered above.
            if (status.isAlreadyActivated() || !success) {
                notifyResult(request, status);
            }
            return success;
        }
        Tracer.d("BQAMCT", "executeThisTask mgr is empty");
        return false;
    }

    private void notifyResult(final QuickActivationRequestWrapper request, final STATUS status) {
        ActivationListener listener = new ActivationListener(activationManager, this, request);
        Runnable r = new CompletionRunnable(request, status, listener);
        // Completion is delivered on a BackgroundWorker thread rather than inside executeThisTask.
        BackgroundWorker.submit(r);
    }


    /**
     * Runnable which delivers the completion notification to the listener.
     */
    static final class CompletionRunnable implements Runnable {
        private final QuickActivationRequestWrapper request;
        private final ActivationListener listener;
        private final STATUS status;

        CompletionRunnable(QuickActivationRequestWrapper request, STATUS status, ActivationListener l) {
            this.request = request;
            this.status = status;
            this.listener = l;
        }

        @Override
        public final void run() {
            listener.onQuickActivationCompleted(request, status);
        }
    }


    /**
     * Activation Listener object which receives the result for its own request,
     * completes the task and then unregisters itself.
     */
    static final class ActivationListener implements SdkActivation.QuickActivationListener {
        private final SdkActivationManager manager;
        private final ActivationTask task;
        private final QuickActivationRequestWrapper request;

        ActivationListener(SdkActivationManager m, ActivationTask t, QuickActivationRequestWrapper r) {
            this.manager = m;
            this.task = t;
            this.request = r;
        }

        @Override
        public final void onQuickActivationCompleted(SdkActivation.QuickActivationRequest completedRequest,
                STATUS resultStatus) {
            if (completedRequest instanceof QuickActivationRequestWrapper) {
                QuickActivationRequestWrapper r = request;
                QuickActivationRequestWrapper wrapper = (QuickActivationRequestWrapper) completedRequest;
                // Results for any other request are ignored, so each listener acts only for the
                // request it was built for.
                if (r.equals(wrapper)) {
                    wrapper.status = resultStatus;
                    task.onCTaskASyncCompleted(completedRequest, resultStatus.isSuccess());
                    // Removing itself after handling keeps this listener from completing the task
                    // a second time.
                    manager.removeListener(this);
                }
            }
        }
    }
}
