// Stand-in for the LitePal SDK (not served by any registry): only the members this app calls; a query
// started by DataSupport.select/order/limit, run on the app's SQLite database by find(Class).
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] columns;
    String[] conditions;
    String orderBy;
    String limit;

    ClusterQuery() {
    }

    /** conditions[0] is a SQL where clause with "?" placeholders; the rest are the values bound to them. */
    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** Runs the query on the table of modelClass; returns an ArrayList of new, filled instances. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, columns, conditions, orderBy, limit);
    }
}
