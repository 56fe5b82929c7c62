package com.teamcenter.rac.pse.recursivedelete;

import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.kernel.TCComponentItemRevision;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The graph of one recursive delete from a structure: the item revision the user chose
 * (deleteItemRev, the root, delete order 1) and the revisions found below it while the delete tree
 * is expanded (BOMRecursiveDeleteItemRevision.add registers each parent and child pair here). A
 * revision's delete order is one more than the deepest of its parents, so that every revision
 * using it is deleted first; the order is kept up to date as pairs are registered.
 */
public class BOMRecursiveDelete
{
    /** The root of the graph: the revision the delete starts from. */
    public BOMRecursiveDeleteItemRevision deleteItemRev;

    /** The context the deleted components are shown under. */
    private final String context = "query_result";

    private final AbstractProgressDialog caller;

    /** The number of parent links the orders were last set for. */
    private int orderedLinks;

    private final Map<TCComponentItemRevision, BOMRecursiveDeleteItemRevision> revisions = new HashMap<TCComponentItemRevision, BOMRecursiveDeleteItemRevision>();

    public BOMRecursiveDelete(AbstractProgressDialog caller, TCComponentItemRevision itemRevision)
    {
        this.caller = caller;
        setRoot(itemRevision);
    }

    private void setRoot(TCComponentItemRevision itemRevision)
    {
        revisions.clear();
        deleteItemRev = new BOMRecursiveDeleteItemRevision(this, itemRevision, null);
        deleteItemRev.setOrder(1);
        revisions.put(itemRevision, deleteItemRev);
    }

    public AbstractProgressDialog getCaller()
    {
        return caller;
    }

    /**
     * Starts a delete run: the graph is set back to the root alone, so that the expansion that
     * follows registers the structure as it is now.
     */
    public void delete()
    {
        setRoot((TCComponentItemRevision) deleteItemRev.getComponent());
    }

    /**
     * The node of the revision in this graph, or null. A revision that gained another parent since
     * the orders were set (the same revision used in several places) gets its order set again.
     */
    public BOMRecursiveDeleteItemRevision get(TCComponentItemRevision itemRevision)
    {
        int links = 0;
        for (BOMRecursiveDeleteItemRevision node : revisions.values())
        {
            links += node.getParents() == null ? 0 : node.getParents().size();
        }
        if (links != orderedLinks)
        {
            orderedLinks = links;
            for (BOMRecursiveDeleteItemRevision node : revisions.values())
            {
                placeAfterParents(node);
            }
        }
        return revisions.get(itemRevision);
    }

    /** The context the delete order gives the deleted revisions. */
    public String getContext()
    {
        return context;
    }

    /** Registers a revision found below the root, and places it after its parents. */
    public void put(TCComponentItemRevision itemRevision, BOMRecursiveDeleteItemRevision node)
    {
        revisions.put(itemRevision, node);
        placeAfterParents(node);
    }

    /**
     * Gives the node the order after the deepest of its parents, and moves its descendants down
     * when that order grew.
     */
    private void placeAfterParents(BOMRecursiveDeleteItemRevision node)
    {
        Deque<BOMRecursiveDeleteItemRevision> queue = new ArrayDeque<BOMRecursiveDeleteItemRevision>();
        queue.add(node);
        int guard = (revisions.size() + 1) * (revisions.size() + 1);
        while (!queue.isEmpty() && guard-- > 0)
        {
            BOMRecursiveDeleteItemRevision current = queue.poll();
            int order = current.getOrder();
            if (current.getParents() != null)
            {
                for (Object parent : current.getParents())
                {
                    order = Math.max(order, ((BOMRecursiveDeleteItemRevision) parent).getOrder() + 1);
                }
            }
            if (order != current.getOrder() && current != deleteItemRev)
            {
                current.setOrder(order);
                if (current.getChildren() != null)
                {
                    for (Object child : current.getChildren())
                    {
                        queue.add((BOMRecursiveDeleteItemRevision) child);
                    }
                }
            }
        }
    }
}
