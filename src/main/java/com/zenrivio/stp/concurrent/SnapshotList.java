package com.zenrivio.stp.concurrent;

import java.util.List;

/**
 * A list that hands out copies, so callers iterate while others add or remove.
 */
public interface SnapshotList<E> {

    boolean add(E e);

    boolean remove(E e);

    boolean contains(E e);

    boolean replace(E oldE, E newE);

    int size();

    List<E> getSnapshot();
}
