package com.teamcenter.rac.commands.subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The criteria of the criteria table, in order. The table listens to additions, removals and
 * changes. The property names a criterion may use are those of the subscribed object's type.
 */
public class SearchCriteriaTableRows
{
    /**
     * Told when a criterion is added, removed or changed.
     */
    public interface IRowsViewer
    {
        public void addTask(SearchCriteriaTableRow row);

        public void removeTask(SearchCriteriaTableRow row);

        public void updateTask(SearchCriteriaTableRow row);
    }

    private static String[] propertyNames = new String[0];

    private final Vector<SearchCriteriaTableRow> tasks = new Vector<SearchCriteriaTableRow>();

    private final List<IRowsViewer> viewers = new ArrayList<IRowsViewer>();

    public static void setPropertyNames(String[] names)
    {
        propertyNames = names == null ? new String[0] : names;
    }

    public static String[] getPropertyNames()
    {
        return propertyNames;
    }

    public Vector<SearchCriteriaTableRow> getTasks()
    {
        return tasks;
    }

    /**
     * Adds a criterion; the first has no "and"/"or", later ones start with "AND".
     */
    public SearchCriteriaTableRow addTask()
    {
        SearchCriteriaTableRow row = new SearchCriteriaTableRow(tasks.isEmpty() ? "" : "AND",
                propertyNames.length > 0 ? propertyNames[0] : "", "=", "");
        addTask(row);
        return row;
    }

    public void addTask(SearchCriteriaTableRow row)
    {
        tasks.add(row);
        for (IRowsViewer viewer : viewers)
        {
            viewer.addTask(row);
        }
    }

    public void removeTask(SearchCriteriaTableRow row)
    {
        tasks.remove(row);
        for (IRowsViewer viewer : viewers)
        {
            viewer.removeTask(row);
        }
        // The criterion now first has nothing before it to join.
        if (!tasks.isEmpty() && tasks.get(0).getAndOr().length() > 0)
        {
            tasks.get(0).setAndOr("");
            taskChanged(tasks.get(0));
        }
    }

    public void taskChanged(SearchCriteriaTableRow row)
    {
        for (IRowsViewer viewer : viewers)
        {
            viewer.updateTask(row);
        }
    }

    public void addChangeListener(IRowsViewer viewer)
    {
        viewers.add(viewer);
    }

    public void removeChangeListener(IRowsViewer viewer)
    {
        viewers.remove(viewer);
    }
}
