package com.zenrivio.utils;

import com.zenrivio.android.collections.ArraySet;
import com.zenrivio.android.collections.CollectionSet;
import com.zenrivio.android.debug.TracedRunnable;

/**
 * Holds the listeners told when the device locale changes ({@link LocaleChangedReceiver}).
 */
public final class LocaleChangeManager {

    public interface Listener {
        void onLocaleChanged();
    }

    private static final LocaleChangeManager INSTANCE = new LocaleChangeManager();

    final CollectionSet<Listener> observers = new ArraySet<Listener>();

    public static LocaleChangeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Tells every listener, in turn, on the thread that runs the task.
     */
    static final class Task extends TracedRunnable {
        private final LocaleChangeManager manager;

        Task(LocaleChangeManager manager, String component, String tag) {
            super(component, tag);
            this.manager = manager;
        }

        @Override
        public void run() {
            for (final Listener listener : manager.observers.getSnapshot()) {
                listener.onLocaleChanged();
            }
        }
    }
}
