package com.teamcenter.rac.common.recursivedelete;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;

/**
 * The graph of one recursive delete: the Item the user chose (deleteItem, the root) and the Items
 * found below it while the delete tree is expanded (RecursiveDeleteItem.add registers each parent
 * and child pair). Before the delete order is set, computeDeleteOrder gives every Item its level
 * (the root 1, an Item one more than the deepest of its parents, so that all Items using it go
 * first) and asks the server whether it may be deleted together with its parents.
 */
public class RecursiveDelete
{
    /** The root of the graph: the Item the delete starts from. */
    public RecursiveDeleteItem deleteItem;

    /** The folder the root was selected in, or null. */
    public TCComponent folder;

    /** The context of the selection the root came from ("delete", "query_result", a relation). */
    public String context;

    private final AbstractProgressDialog caller;
    private final Map<TCComponentItem, RecursiveDeleteItem> items = new HashMap<TCComponentItem, RecursiveDeleteItem>();

    /** A delete of the Item itself (selected as a BOM line or a revision). */
    public RecursiveDelete(AbstractProgressDialog caller, TCComponentItem item)
    {
        this.caller = caller;
        this.context = "delete";
        this.folder = null;
        setRoot(item);
    }

    /** A delete of the Item of the selection, which keeps its folder and context. */
    public RecursiveDelete(AbstractProgressDialog caller, AIFComponentContext selection)
    {
        this.caller = caller;
        Object ctx = selection.getContext();
        this.context = ctx == null ? "" : ctx.toString();
        Object parent = selection.getParentComponent();
        this.folder = parent instanceof TCComponentFolder || parent instanceof TCComponentPseudoFolder
                ? (TCComponent) parent : null;
        setRoot((TCComponentItem) selection.getComponent());
    }

    private void setRoot(TCComponentItem item)
    {
        items.clear();
        deleteItem = new RecursiveDeleteItem(this, item, null);
        items.put(item, deleteItem);
    }

    public AbstractProgressDialog getCaller()
    {
        return caller;
    }

    public String getContext()
    {
        return context;
    }

    /**
     * Starts a delete run: the graph is set back to the root alone, so that the expansion that
     * follows registers the structure as it is now.
     */
    public void delete()
    {
        setRoot(deleteItem.item);
    }

    /** The node of the Item in this graph, or null. */
    public RecursiveDeleteItem get(TCComponentItem item)
    {
        return items.get(item);
    }

    public void put(TCComponentItem item, RecursiveDeleteItem node)
    {
        items.put(item, node);
    }

    public int size()
    {
        return items.size();
    }

    /**
     * Gives every Item of the graph its delete level and checks with the server whether it may be
     * deleted (the reason it may not is kept in its whyNot).
     */
    public void computeDeleteOrder()
    {
        for (RecursiveDeleteItem node : items.values())
            node.order = -1;
        deleteItem.order = 1;
        // longest path from the root: an Item is raised whenever a parent of it is raised
        Deque<RecursiveDeleteItem> queue = new ArrayDeque<RecursiveDeleteItem>();
        queue.add(deleteItem);
        int guard = items.size() * items.size() + 1;
        while (!queue.isEmpty() && guard-- > 0)
        {
            RecursiveDeleteItem node = queue.poll();
            if (node.children == null)
                continue;
            for (Object o : node.children)
            {
                RecursiveDeleteItem child = (RecursiveDeleteItem) o;
                if (child.order < node.order + 1)
                {
                    child.order = node.order + 1;
                    queue.add(child);
                }
            }
        }
        for (RecursiveDeleteItem node : items.values())
        {
            if (caller != null && caller.getAbortOperationFlag())
                return;
            node.okToDelete();
        }
    }
}
