/*
 * Coordinates activation across a chain of sub-managers. addItem and addComponent wrap each
 * SdkActivationManager in an ActivationTask and append it to a chain rooted at taskHead, and
 * activate runs that chain with a wrapper holding both the request and this manager. When
 * onQuickActivationCompleted receives a success, it stores the EULA acceptance, starts a license
 * refresh and analytics reports, and then forwards the result to this manager's own listeners.
 * Activation state is read from the EULA settings, not from the sub-managers. At least one
 * sub-manager must be added before activate can do anything but fail.
 */
package com.zenrivio.activation;

import android.content.Context;

import com.zenrivio.activation2.ActivationTask;
import com.zenrivio.activation2.QuickActivationRequestWrapper;
import com.zenrivio.analytics.report.SdkReport;
import com.zenrivio.c.analytics.SdkInitReporter;
import com.zenrivio.licensing.Entitlements;
import com.zenrivio.licensing.EulaSettings;
import com.zenrivio.licensing.UaLicenseConfig;
import com.zenrivio.licensing.UaSettings;
import com.zenrivio.sdk.enablers.STATUS;
import com.zenrivio.sdk.enablers.activation.SdkActivation;
import com.zenrivio.sdk.enablers.activation.SdkActivationManager;
import com.zenrivio.stp.component.SdkComponent;
import com.zenrivio.stp.concurrent.SnapshotArrayList;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.Framework;
import com.zenrivio.stp.framework.GenericDelegable;
import com.zenrivio.stp.license.LicenseManagerDelegate;
import com.zenrivio.stp.pp.PointProductMapDelegate;
import com.zenrivio.stp.report.ReportManagerDelegate;

import java.util.Iterator;

public final class QuickActivationManager extends GenericDelegable implements SdkActivationManager, SdkActivation.QuickActivationListener, SdkComponent {

	/**
	 * Head of the task chain. It stays null until the first sub-manager is added, and while it is
	 * null isAvailable is false and activate returns FAILED.
	 */
	private ActivationTask taskHead = null;

	private final SnapshotArrayList<SdkActivation.QuickActivationListener> listeners = new SnapshotArrayList<SdkActivation.QuickActivationListener>();


	public QuickActivationManager(Context context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addItem(Object manager) {

		// A plain manager is wrapped in a new task, a ready-made task is appended as given, and
		// any other object is logged and dropped.
		if (manager instanceof SdkActivationManager) {
			addTask(new ActivationTask((SdkActivationManager) manager));

		} else if (manager instanceof ActivationTask) {
			addTask((ActivationTask) manager);
		} else {
			Tracer.e("QAM", "Invalid Object is added to QAT:" + manager);
		}

	}

	@Override
	public STATUS activate(SdkActivation.QuickActivationRequest request) {
		// The already-activated check comes first, so a null request on an activated product
		// yields ALREADY_ACTIVATED rather than INVALID_PARAM.
		if (isActivated()) {
			// product is already activated.
			return STATUS.ALREADY_ACTIVATED;
		}

		if (request == null) {
			return STATUS.INVALID_PARAM;
		}
		if (taskHead == null) {
			Tracer.e("QAM", "No sub managers to handle");
			return STATUS.FAILED;
		}
		QuickActivationRequestWrapper org = new QuickActivationRequestWrapper(request, this);
		// The result is read from the wrapper after execute returns, so whatever status the chain
		// left in it becomes the return value.
		taskHead.execute(org);
		return org.status;
	}

	@Override
	public SdkActivation.QuickActivationRequest getActivationDetails() {
		SdkActivation.QuickActivationRequest details = new SdkActivation.QuickActivationRequest();

		// fill UA data
		details.setEulaAccepted(isActivated());
		details.setEulaAcceptedTime(EulaSettings.getEulaAcceptedTime(getContext()));

		// fill SDK data
		ActivationTask t = taskHead;
		// Each sub-manager's bundle is merged into one. Because putAll overwrites, a later task's
		// value replaces an earlier task's value for the same key.
		while (t != null) {
			SdkActivation.QuickActivationRequest request =  t.activationManager.getActivationDetails();
			if (request != null) {
				details.getBundle().putAll(request.getBundle());
			}
			t = (ActivationTask) t.getNextTask();
		}

		return details;
	}

	@Override
	public boolean isActivated() {
		//If Eula is not required -> should return true
		Context context = getContext();
		// EULA acceptance decides the answer only when the UA settings say a EULA is required.
		// Otherwise the product counts as activated.
		Boolean uaLicenseConfig = UaLicenseConfig.isEnabled(context);
		boolean eulaRequired = UaSettings.isEulaRequired(context, uaLicenseConfig);
		if (eulaRequired) {
			return EulaSettings.isEulaAccepted(getContext());
		}

		//return true if there is no EULA requirement
		return true;
	}

	@Override
	public void addListener(SdkActivation.QuickActivationListener listener) {
		synchronized (listeners) {
    		if (!listeners.contains(listener)) {
    			listeners.add(listener);
    		}
    	}
	}

	@Override
	public void removeListener(SdkActivation.QuickActivationListener listener) {
		synchronized (listeners) {
    		if (listeners.contains(listener)) {
    			listeners.remove(listener);
    		}
    	}
	}
	
	/**
	 * Handles Activation Change notified by Managers
	 */
	@Override 
	public void onQuickActivationCompleted(final SdkActivation.QuickActivationRequest request, final STATUS status) {
		Tracer.d("QAM", "onQuickActivationCompleted notified:" + status);
		final Context context = getContext();

	    // On success, the EULA flag and time from the request are stored first, so isActivated
	    // already reflects them before the reports run and listeners are told.
	    if (status.isSuccess()) {
			Context ctx = getContext();
			EulaSettings.setEulaAccepted(ctx, request.isEulaAccepted());
			EulaSettings.setEulaAcceptedTime(ctx, request.getEulaAcceptedTime());
	
			// Notifies an activation to refresh its status for the dependent modules.
			final LicenseManagerDelegate licManager = new LicenseManagerDelegate(ctx);
			licManager.notifyLicenseChangedAsync();
			
			// Collect the Analytics Information Once Eula is accepted.
	 		final PointProductMapDelegate delegate = new PointProductMapDelegate(context);	
			String productVersion = delegate.getTechSdksVersion();
			
			final SdkReport.Builder builder = new SdkReport.Builder(SdkReport.TYPE.EVENT);
			builder.setEvent("lifecycle_eulaaccepted")
					.setFeature("General")
					.setCategory("Lifecycle")
					.setAction("Eula Accepted")
					.setEventLabel2(productVersion)
					.report.putField("interactive", "true");
			
			final SdkReport report = builder.report;
			report.mForced = true;
			final ReportManagerDelegate reportManager = new ReportManagerDelegate(context);
			reportManager.report(report);
			
			Tracer.d(
					"Analytics report:",
					"Life cycle Eula accepted : " + "\n [event:lifecycle_eulaaccepted"
							+ " \n feature:General" + " \n category:Lifecycle"
							+ " \n action:Eula Accepted" + " \n Event.Label.2:"
							+ productVersion + "\n interactive:true]");
			
			//Send an Init event
			int licenseType = Entitlements.getLicenseType(context);
			// The init report carries the license type, the entitlement looked up for that type,
			// and whether the framework has finished initializing.
			long productId = Entitlements.getEntitlementForType(licenseType, context);
			SdkInitReporter.reportInitialization(context, Framework.getInstance(context).isInitialized(), licenseType, productId);
			// Listeners always receive plain SUCCESS here, whichever success status arrived.
			notifyListeners(request, STATUS.SUCCESS);
			return;
		}
	    
		// A failure is passed on unchanged, and no settings or reports are written.
		notifyListeners(request, status);
	}

	@Override
	public void addComponent(Delegable delegable) {
		addItem(delegable);

	}

	@Override
	public Delegable getComponent(String name) {
		// Searches the chain in order, skipping sub-managers that are not Delegable and comparing
		// names without regard to case. The first match wins, and null means no name matched.
		ActivationTask task = taskHead;
	    while (task != null) {
	    	SdkActivationManager activationManager = task.activationManager;
	    	if (activationManager instanceof Delegable) {
	    		Delegable d = (Delegable) activationManager;
	    		if (name.equalsIgnoreCase(d.getName())) {
	    			return d;
	    		}
	    	}
	   
			task = (ActivationTask) task.getNextTask();
	    }
	    return null;
	}

	@Override
	public boolean isAvailable() {
		return (taskHead != null);
	}

	/**
	 * Add task to list of activation managers.
	 * 
	 * @param task
	 */
	private void addTask(ActivationTask task) {
		// The first task becomes the head, and later ones go through the head's appendNextTask, so
		// the head never changes after the first add.
		if (taskHead == null) {
			taskHead = task;
		} else {
			taskHead.appendNextTask(task);
		}
	}

	/**
	 * {@inheritDoc}
	 * @see com.zenrivio.stp.framework.GenericDelegable#onFinishInflate()
	 */
	@Override
	public void onFinishInflate() {
	}
	
	/**
	 * Do not call from within sync block!
	 */
	private void notifyListeners(final SdkActivation.QuickActivationRequest request, final STATUS status) {
		// The snapshot is taken under the lock, but callbacks run outside it. A listener can
		// therefore change the list without blocking this pass, and its change applies to the next
		// notification.
		Tracer.d("QAM", "Notify O");
		Iterator<SdkActivation.QuickActivationListener> it;
		synchronized (listeners) {
			it = listeners.getSnapshot().iterator();
		}
		while (it.hasNext()) {
			SdkActivation.QuickActivationListener listener = it.next();
			if (listener != null)  {
				listener.onQuickActivationCompleted(request, status);
			}
		}
	}

	@Override
	public String getName() {
		return "mfe:QAMMngr";
	}
}
