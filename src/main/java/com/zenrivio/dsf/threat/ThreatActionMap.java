package com.zenrivio.dsf.threat;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds registered threat actions indexed first by content type, then by action type, then by an
 * integer position in a SparseArray. The SparseArray keeps positions sorted, so lookups return
 * actions in ascending position order. register files an action under every content type it
 * declares; getAll, getFirst and getNext read that structure. Every method synchronizes on the map
 * instance.
 */
public final class ThreatActionMap implements ThreatActionStore {

    private final Map<String, Map<String, SparseArray<ThreatAction>>> threatMap = new HashMap<String, Map<String, SparseArray<ThreatAction>>>();
    @SuppressWarnings("unused")
    private final Context context;

    public ThreatActionMap(final Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = null;
        }
    }

    @Override
    public final synchronized List<ThreatAction> getAll(final String actionType, final String contentType) {
        try {
            final Map<String, SparseArray<ThreatAction>> map = threatMap.get(contentType);
            if (map != null) {
                final SparseArray<ThreatAction> actions = map.get(actionType);
                if (actions != null) {
                    final List<ThreatAction> list = new ArrayList<ThreatAction>(actions.size());
                    for (int i = 0; i < actions.size(); i++) {
                        list.add(actions.get(actions.keyAt(i)));
                    }
                    return list;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final synchronized ThreatAction getFirst(final String actionType, final String contentType) {
        try {
            final Map<String, SparseArray<ThreatAction>> map = threatMap.get(contentType);
            if (map != null) {
                final SparseArray<ThreatAction> actions = map.get(actionType);
                if (actions != null) {
                    // The lowest position wins. An empty array, which unregister leaves behind
                    // after removing the last action, yields null.
                    return actions.valueAt(0);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final synchronized ThreatAction getNext(final ThreatAction prev,
            final String contentType) {
        try {
            final Map<String, SparseArray<ThreatAction>> map = threatMap.get(contentType);
            if (map != null) {
                // Searches under prev's own action type, so the walk stays within one action type.
                // A null prev, or a step past the last position, ends in null.
                final SparseArray<ThreatAction> actions = map.get(prev.getActionType());
                if (actions != null) {
                    // indexOfValue matches by reference, so prev must be the instance that was
                    // registered.
                    return actions.valueAt(actions.indexOfValue(prev) + 1);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public final synchronized void register(final ThreatAction action, final int pos) {
        for (final String contentType : action.getContentTypes()) {
            Map<String, SparseArray<ThreatAction>> map = threatMap.get(contentType);
            if (map == null) {
                map = new HashMap<String, SparseArray<ThreatAction>>();
                threatMap.put(contentType, map);
            }

            SparseArray<ThreatAction> actions = map.get(action.getActionType());
            if (actions == null) {
                actions = new SparseArray<ThreatAction>();
                map.put(action.getActionType(), actions);
            }
            // Probes upward from pos to the first free slot, so an occupied position is never
            // replaced: with 3 and 4 taken, pos 3 stores the action at 5.
            int i = pos;
            while (actions.get(i) != null) {
                i++;
            }
            actions.put(i, action);
        }
    }

    /**
     * Takes the action, as register stored it, out of each of its content types.
     */
    public final synchronized void unregister(final ThreatAction action) {
        for (final String contentType : action.getContentTypes()) {
            final Map<String, SparseArray<ThreatAction>> map = threatMap.get(contentType);
            final SparseArray<ThreatAction> actions = (map != null) ? map.get(action.getActionType()) : null;
            // An action registered twice under one key sits in two slots, and each call removes
            // only the first one found. Emptied inner maps and arrays stay in place.
            final int i = (actions != null) ? actions.indexOfValue(action) : -1;
            if (i >= 0) {
                actions.removeAt(i);
            }
        }
    }
}
