// Stand-in for LitePal 1.x's crud.ClusterQuery: what DataSupport.where(...) returns; find(Class)
// runs the query on that model's table.
package org.litepal.crud;

import java.util.List;

/**
 * Only find; LitePal's also offers order, limit and offset.
 */
public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, DataSupport.selection(conditions), DataSupport.selectionArgs(conditions));
    }
}
