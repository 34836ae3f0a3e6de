/*
 * Routes subscription operations, property and info queries, and resets to SdkSubscriptionManager
 * delegates added through addItem. Delegates are matched by case-insensitive name. execute stores
 * the caller's listener under the operation name and passes itself as the managers' listener.
 * onOperationCompleted then relays each completion to the stored listener once. Change
 * notifications fan out to registered listeners from a snapshot, and initialize and reset reach
 * every delegate that is Delegable.
 */
package com.zenrivio.subscription;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.sdk.enablers.subscription.SdkSubscription;
import com.zenrivio.sdk.enablers.subscription.SdkSubscriptionInfo;
import com.zenrivio.sdk.enablers.subscription.SdkSubscriptionManager;
import com.zenrivio.sdk.request.OperationRequest;
import com.zenrivio.stp.component.SdkComponent;
import com.zenrivio.stp.concurrent.SnapshotArrayList;
import com.zenrivio.stp.debug.Tracer;
import com.zenrivio.stp.framework.Delegable;
import com.zenrivio.stp.framework.GenericDelegable;
import com.zenrivio.stp.prop.SDKProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SubscriptionRouter extends GenericDelegable implements SdkSubscription.OperationListener, SdkSubscription.SdkSubscriptionChangeListener
			, SdkSubscriptionManager, SdkComponent 
{
	/**
	 * Insertion order decides which manager execute tries first when no component name matches.
	 */
	private final List<SdkSubscriptionManager> managers = new ArrayList<SdkSubscriptionManager>();
	private final SnapshotArrayList<SdkSubscription.SdkSubscriptionChangeListener> changeListeners = new SnapshotArrayList<SdkSubscription.SdkSubscriptionChangeListener>();
	/**
	 * Holds one listener per operation name, so a second execute for the same operation before
	 * completion replaces the first listener.
	 */
	private final Map<String, SdkSubscription.OperationListener> operationListeners = new HashMap<String, SdkSubscription.OperationListener>();
	private static final String SUB_MGR_TAG="SDKSUBMGR";
	
	public SubscriptionRouter(final Context appCon) {
		super(appCon);
	}
	
	@Override
	public final void initialize() {
		super.initialize();
		for(SdkSubscriptionManager m:this.managers) {
			if(m instanceof Delegable) {
				((Delegable)m).initialize();
			}	
		}
	}

	@Override
	public final void reset() {
		super.reset();
		for(SdkSubscriptionManager m:this.managers) {
			if(m instanceof Delegable) {
				((Delegable)m).reset();
			}	
		}
	}
	

	@Override
	public final void addSubscriptionChangeListener(
			final SdkSubscription.SdkSubscriptionChangeListener cl) {
		synchronized (this.changeListeners) {
			this.changeListeners.add(cl);
		}
	}

	@Override
	public final void removeSubscriptionChangeListener(
			final SdkSubscription.SdkSubscriptionChangeListener cl) {
		synchronized (this.changeListeners) {
			this.changeListeners.remove(cl);
		}
	}

	@SuppressWarnings("boxing")
	@Override
	public final boolean execute(final OperationRequest req,
			final SdkSubscription.OperationListener l) {
		Tracer.d(SUB_MGR_TAG, "exe req:"+ req+", l:"+l);
		if(req == null) {
			return false;
		}
		final String op = req.getOperation();
		synchronized (this.operationListeners) {
			// Stored before dispatch so that a manager completing within its own execute call
			// still finds the listener.
			this.operationListeners.put(op, l);
		}
		boolean exe = false;
		// The component name selects one manager. With no match, each manager is tried in order
		// until one accepts. For example, with managers A and B, component "b" goes only to B,
		// while a null component tries A and then B if A returns false.
		SdkSubscriptionManager m = findManager(req.getComponent());
		if(m == null) {
			for(SdkSubscriptionManager manager:managers){
				exe=manager.execute(req,this);
				if(exe){
					Tracer.d(SUB_MGR_TAG, "exe for identified mgr:"+ manager.getName());
					break;
				}
			}
		}else{
			Tracer.d(SUB_MGR_TAG, "exe for mgr:"+ m.getName());
			exe = m.execute(req,this);	
		}
		
		// A rejected request drops its listener so that no entry waits for a completion that will
		// not come.
		if(!exe) {
			synchronized (this.operationListeners) {
				this.operationListeners.remove(op);
			}
		}
		Tracer.d(SUB_MGR_TAG, "exe returns:"+ exe);
		return exe;
	}

	@Override
	public final SDKProperty getProperty(final String name) {
		SDKProperty pro = null;
		SdkSubscriptionManager m = findManager(name);
		if(m!= null) {
			pro = m.getProperty(name);
		}
		return pro;
	}

	@Override
	public final void reset(final String name) {
		SdkSubscriptionManager m = findManager(name);
		if(m != null) {
			Tracer.d(SUB_MGR_TAG, "Reset for " +name);
			m.reset(name);
		}else{
            Tracer.d(SUB_MGR_TAG, "Reset for all s:"+ managers.size());
			for(SdkSubscriptionManager manager:managers){
				manager.reset(name);
			}
		}
	}

	@Override
	public final SdkSubscriptionInfo getSubscriptionInfo(final String moduleName) {
		SdkSubscriptionInfo info = null;
		SdkSubscriptionManager m = findManager(moduleName);
		if(m != null) {
			info = m.getSubscriptionInfo(moduleName);
		}
		return info;
	}
	
	@Override
	public final List<SdkSubscriptionInfo> getSubscriptionInfos() {
		List<SdkSubscriptionInfo> subs = new ArrayList<SdkSubscriptionInfo>(this.managers.size());
		SdkSubscriptionInfo info = null;
		for(SdkSubscriptionManager m:this.managers) {
			// Each manager is queried with its own name; null answers are skipped, so the list can
			// be shorter than managers.
			info = m.getSubscriptionInfo(m.getName());
			if(info != null) {
				subs.add(info);
			}
		}
		return subs;
	}


	@Override
	public final void onFinishInflate() {
		
	}

	@Override
	public final void addItem(final Object o) {
		if(o instanceof SdkSubscriptionManager) {
			Tracer.d(SUB_MGR_TAG, "add item: "+ o);
			this.managers.add((SdkSubscriptionManager) o);
		}
	}
	
	@Override
	public final void addComponent(final Delegable del) {
		addItem(del);
	}
	
	@Override
	public final Delegable getComponent(final String name) {
		return (Delegable) findManager(name);
	}
	
	@Override
	public final boolean isAvailable() {
		// Becomes true once any manager has been added through addItem or addComponent.
		return managers.size() > 0;
	}

	@SuppressWarnings("boxing")
	@Override
	public final void onOperationCompleted(final OperationRequest req,
			final SdkSubscription.OperationStatus status) {
		if(req == null)  {
			return;
		}
		final String op = req.getOperation();
		Tracer.d(SUB_MGR_TAG, "Op completed op=: "+ op + ", op status:"+ status);
		synchronized (this.operationListeners) {
			// The entry is removed before the callback, so each stored listener is notified at
			// most once. Completions for unknown operations are dropped, and the callback runs
			// while the map lock is held.
			if(this.operationListeners.containsKey(op)) {
				SdkSubscription.OperationListener ol = this.operationListeners.get(op);
				if(ol != null) {
					this.operationListeners.remove(op);
					Tracer.d(SUB_MGR_TAG, "Op completed op notified for : "+ op + ", op status:"+ status);
					ol.onOperationCompleted(req, status);
				}
			}
		}
	}

	@Override
	public final String getName() {
		return "mfe:SUBMngrV2";
	}
	
	private SdkSubscriptionManager findManager(final String name){
		// Null or empty names never match, which sends execute to its try-each fallback and reset
		// to its reset-all path.
		if(TextUtils.isEmpty(name)) {
			return null;
		}
		for(SdkSubscriptionManager m:this.managers){
			if(name.equalsIgnoreCase(m.getName())){
				return m;
			}
		}
		return null;
	}

    @SuppressWarnings("boxing")
    @Override
    public final void onSubscriptionChanged(final String moduleName)
    {
        Tracer.d(SUB_MGR_TAG, "Notify O L S=: "+changeListeners.size()+", for:"+moduleName);
        List<SdkSubscription.SdkSubscriptionChangeListener> list = null;;
        synchronized (changeListeners)
        {
            // The snapshot is copied under the lock and callbacks run outside it, so listeners
            // added or removed during this pass do not change it; null entries are skipped.
            list = changeListeners.getSnapshot();
        }
        for(SdkSubscription.SdkSubscriptionChangeListener change:list)
        {
            if(change != null)
            {
                change.onSubscriptionChanged(moduleName);
            }
        }
    }
}
