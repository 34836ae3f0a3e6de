package com.zenrivio.stp.concurrent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Copy-on-read list: the snapshot is built once and shared until the list changes.
 */
public class SnapshotArrayList<E> implements SnapshotList<E> {

    private final ArrayList<E> mList = new ArrayList<>();

    private List<E> mSnapshot;

    @Override
    public synchronized boolean add(E e) {
        mSnapshot = null;
        return mList.add(e);
    }

    @Override
    public synchronized boolean remove(E e) {
        final boolean removed = mList.remove(e);
        if (removed) {
            mSnapshot = null;
        }
        return removed;
    }

    @Override
    public synchronized boolean contains(E e) {
        return mList.contains(e);
    }

    /**
     * Puts newE at oldE's place; false when oldE isn't in the list.
     */
    @Override
    public synchronized boolean replace(E oldE, E newE) {
        final int index = mList.indexOf(oldE);
        if (index < 0) {
            return false;
        }
        mList.set(index, newE);
        mSnapshot = null;
        return true;
    }

    @Override
    public synchronized int size() {
        return mList.size();
    }

    @Override
    public synchronized List<E> getSnapshot() {
        if (mSnapshot == null) {
            mSnapshot = Collections.unmodifiableList(new ArrayList<>(mList));
        }
        return mSnapshot;
    }
}
