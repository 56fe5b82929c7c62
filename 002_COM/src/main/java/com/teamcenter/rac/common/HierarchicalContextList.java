package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.query.TCComponentSearchList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The results of a hierarchical (multi-level) search: the objects found, each top-level object
 * followed by its children (and theirs), with the level of each entry in the hierarchical map (0
 * for a top-level object, 1 for its children, and so on). It is read page by page, a page holding
 * whole top-level objects with their children, through {@link #getIterator(int, int)}.
 */
public class HierarchicalContextList extends TCComponentSearchList
{
    private final int[] m_hierarchicalMap;

    private final int m_topLevelCount;

    protected HierarchicalContextList(TCSession session, TCComponentManager manager, TCComponent parent, String[] uids, String[] typeUids,
            int[] hierarchicalMap, TCComponentQuery query, String context)
    {
        super(session, manager, parent, uids, typeUids, query, context);
        m_hierarchicalMap = hierarchicalMap;
        int count = 0;
        for (int level : hierarchicalMap)
        {
            if (level == 0)
            {
                count++;
            }
        }
        m_topLevelCount = count;
    }

    /**
     * Makes the list of the search results.
     *
     * @param uids the UIDs of the objects found, in the order of the server
     * @param typeUids the UIDs of their types, in the same order; null when not known
     * @param relations the relations between the objects: an int[] giving the level of each
     *            object, or a map from the UID of an object to the UIDs of its children (a
     *            String[] or a collection of strings); null when the results are flat
     */
    public static HierarchicalContextList toContextList(TCSession session, TCComponentManager manager, TCComponent parent, String[] uids,
            String[] typeUids, Object relations, TCComponentQuery query, String context)
    {
        String[] foundUids = uids != null ? uids : new String[0];
        if (relations instanceof int[] && ((int[]) relations).length == foundUids.length)
        {
            return new HierarchicalContextList(session, manager, parent, foundUids, typeUids, (int[]) relations, query, context);
        }
        Map<String, List<String>> children = readChildren(relations);
        if (children.isEmpty())
        {
            return new HierarchicalContextList(session, manager, parent, foundUids, typeUids, new int[foundUids.length], query, context);
        }

        Map<String, String> typeByUid = new HashMap<String, String>();
        Set<String> found = new HashSet<String>();
        for (int i = 0; i < foundUids.length; i++)
        {
            found.add(foundUids[i]);
            if (typeUids != null && i < typeUids.length)
            {
                typeByUid.put(foundUids[i], typeUids[i]);
            }
        }
        Set<String> childUids = new HashSet<String>();
        for (Map.Entry<String, List<String>> entry : children.entrySet())
        {
            for (String child : entry.getValue())
            {
                if (!child.equals(entry.getKey()))
                {
                    childUids.add(child);
                }
            }
        }

        // Each top-level object is followed by its children, depth first.
        List<String> orderedUids = new ArrayList<String>();
        List<Integer> levels = new ArrayList<Integer>();
        Set<String> placed = new HashSet<String>();
        for (String uid : foundUids)
        {
            if (!childUids.contains(uid) && !placed.contains(uid))
            {
                place(uid, 0, children, found, placed, orderedUids, levels);
            }
        }
        // Objects only reachable through a cycle, or children of objects not found, stay top-level.
        for (String uid : foundUids)
        {
            if (!placed.contains(uid))
            {
                place(uid, 0, children, found, placed, orderedUids, levels);
            }
        }

        String[] orderedArray = orderedUids.toArray(new String[orderedUids.size()]);
        String[] orderedTypes = null;
        if (typeUids != null)
        {
            orderedTypes = new String[orderedArray.length];
            for (int i = 0; i < orderedArray.length; i++)
            {
                orderedTypes[i] = typeByUid.get(orderedArray[i]);
            }
        }
        int[] map = new int[levels.size()];
        for (int i = 0; i < map.length; i++)
        {
            map[i] = levels.get(i).intValue();
        }
        return new HierarchicalContextList(session, manager, parent, orderedArray, orderedTypes, map, query, context);
    }

    private static void place(String uid, int level, Map<String, List<String>> children, Set<String> found, Set<String> placed,
            List<String> orderedUids, List<Integer> levels)
    {
        placed.add(uid);
        orderedUids.add(uid);
        levels.add(Integer.valueOf(level));
        List<String> uidChildren = children.get(uid);
        if (uidChildren == null)
        {
            return;
        }
        for (String child : uidChildren)
        {
            if (found.contains(child) && !placed.contains(child))
            {
                place(child, level + 1, children, found, placed, orderedUids, levels);
            }
        }
    }

    /** Reads the children of each object from the relations sent by the server. */
    private static Map<String, List<String>> readChildren(Object relations)
    {
        Map<String, List<String>> children = new LinkedHashMap<String, List<String>>();
        if (!(relations instanceof Map))
        {
            return children;
        }
        for (Object entryObject : ((Map<?, ?>) relations).entrySet())
        {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entryObject;
            if (entry.getKey() == null)
            {
                continue;
            }
            String parentUid = uidOf(entry.getKey());
            List<String> list = new ArrayList<String>();
            Object value = entry.getValue();
            if (value instanceof Object[])
            {
                for (Object child : (Object[]) value)
                {
                    if (child != null)
                    {
                        list.add(uidOf(child));
                    }
                }
            }
            else if (value instanceof Collection)
            {
                for (Object child : (Collection<?>) value)
                {
                    if (child != null)
                    {
                        list.add(uidOf(child));
                    }
                }
            }
            else if (value != null)
            {
                list.add(uidOf(value));
            }
            children.put(parentUid, list);
        }
        return children;
    }

    private static String uidOf(Object object)
    {
        return object instanceof TCComponent ? ((TCComponent) object).getUid() : object.toString();
    }

    /**
     * The level of each entry: 0 for a top-level object, 1 for its children, and so on.
     */
    public int[] getHierarchicalMap()
    {
        return m_hierarchicalMap.clone();
    }

    /**
     * The number of top-level objects.
     */
    public int getTopLevelCount()
    {
        return m_topLevelCount;
    }

    /**
     * An iterator over the pages of the list.
     *
     * @param totalLimit the most top-level objects read (0 or less for all)
     * @param pageSize the top-level objects of a page
     */
    public HierarchicalContextListIterator getIterator(int totalLimit, int pageSize)
    {
        return new HierarchicalContextListIterator(this, totalLimit, pageSize);
    }
}
