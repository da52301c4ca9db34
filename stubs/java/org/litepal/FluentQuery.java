// Stand-in for LitePal (org.litepal), which no registry here serves: a query built by chaining
// where/order, run by the find calls.
package org.litepal;

import java.util.List;
import org.litepal.crud.AsyncExecutor;
import org.litepal.crud.Tables;

public class FluentQuery {
    String[] conditions;
    String order;

    /** The clause first, then the values for its "?" marks. */
    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        synchronized (Tables.class) {
            return Tables.query(modelClass, conditions, order, null);
        }
    }

    public <T> AsyncExecutor.FindMultiExecutor<T> findAsync(Class<T> modelClass) {
        return new AsyncExecutor.FindMultiExecutor<>(() -> find(modelClass));
    }

    /** Associated models are not kept, so eager loading changes nothing. */
    public <T> AsyncExecutor.FindMultiExecutor<T> findAsync(Class<T> modelClass, boolean isEager) {
        return findAsync(modelClass);
    }

    public <T> T findFirst(Class<T> modelClass) {
        synchronized (Tables.class) {
            List<T> list = Tables.query(modelClass, conditions, order, "1");
            return list.isEmpty() ? null : list.get(0);
        }
    }

    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        return findFirst(modelClass);
    }

    public <T> AsyncExecutor.FindExecutor<T> findFirstAsync(Class<T> modelClass) {
        return new AsyncExecutor.FindExecutor<>(() -> findFirst(modelClass));
    }

    public <T> AsyncExecutor.FindExecutor<T> findFirstAsync(Class<T> modelClass, boolean isEager) {
        return findFirstAsync(modelClass);
    }
}
