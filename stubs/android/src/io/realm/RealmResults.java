// Stand-in for Realm (io.realm): the rows a query found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * A fixed list, unlike Realm's results, which update live.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final List<E> mRows;

    RealmResults(List<E> rows) {
        mRows = rows;
    }

    @Override
    public E get(int index) {
        return mRows.get(index);
    }

    @Override
    public int size() {
        return mRows.size();
    }

    public E first() {
        if (mRows.isEmpty()) {
            throw new IndexOutOfBoundsException("No rows");
        }
        return mRows.get(0);
    }
}
