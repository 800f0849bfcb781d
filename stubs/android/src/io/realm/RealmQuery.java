// Stand-in for Realm (io.realm): a query over the stored rows of one class, narrowed field by field.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final List<E> mRows;

    RealmQuery(List<E> rows) {
        mRows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        List<E> kept = new ArrayList<>();
        for (E row : mRows) {
            Field field = Realm.fieldOf(row.getClass(), fieldName);
            if (Objects.equals(Realm.valueOf(row, field), value)) {
                kept.add(row);
            }
        }
        return new RealmQuery<>(kept);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(mRows);
    }
}
