/*
 * Builds a graph of the Items met while expanding a recursive delete, and uses it to reorder the
 * list of AIFComponentContext entries to be deleted. add links parent and child nodes. It
 * registers new nodes with the owning RecursiveDelete through put, and findRDI looks them up
 * starting from that root's deleteItem. okToDelete asks an Item whether it may be deleted, given
 * its graph parents, and caches the answer in state and whyNot. setDeleteOrder sorts Items by
 * their order level and moves the other entries to the front, then reorderForDatasets places each
 * of those entries after its parent Item.
 */
package com.teamcenter.rac.common.recursivedelete;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 *  Node of the RecursiveDelete graph, holding an Item together with its
 *  parent and child nodes.
 */
public class RecursiveDeleteItem
{
    /**
     * The Item this node stands for; nodes are matched on it.
     */
    TCComponentItem item = null;
    /**
     * Stays -1 until okToDelete has an answer, then becomes 0 when the Item may be deleted or 2
     * when it may not. Any value other than -1 makes okToDelete return the cached whyNot.
     */
    int state = -1;
    /**
     * Level that setDeleteOrder matches against 1, 2, 3 and so on. A node left at -1 never
     * matches, so its Item is not placed among the ordered Items.
     */
    int order = -1;
    /**
     * Refusal message from okForRecursiveDelete. It is null when deletion is allowed or not yet
     * checked, and setDeleteOrder shows it as an "ERROR: " context.
     */
    String whyNot = null;

    /**
     * Both lists are created lazily and hold at most one node per Item reference, because addChild
     * and addParent test MyList.contains before adding.
     */
    MyList children = null;
    MyList parents = null;
    /**
     * Owning RecursiveDelete, which supplies the node map, the root deleteItem, the folder and the
     * context string used below.
     */
    private RecursiveDelete root = null;

    /**
     * Records parent as the first graph parent. A null parent leaves parents null, which makes
     * getParentsArray fall back to a where-used lookup.
     */
    public RecursiveDeleteItem(RecursiveDelete root, TCComponentItem item, RecursiveDeleteItem parent)
    {
        this.root = root;
        this.item = item;
        if (parent != null)
        {
            if (parents == null)
            {
                parents = new MyList();
            }
            parents.add(parent);
        }
    }

    /**
     *  Orders the AIFComponentContext list given after a recursion has built up
     *  the graphs.
     */
    @SuppressWarnings("unchecked")
	public void setDeleteOrder(List v)
    {
        // Nothing to order for a null or empty list.
        if (v == null || v.size() == 0)
            return;
        // levels and delete checks of the graph as the expansion has built it
        if (this == root.deleteItem)
            root.computeDeleteOrder();

        // level is the order value sought in each pass, and filled is the next free slot in newV.
        int level = 1;
        int filled = 0;
        boolean done = false;
        AIFComponentContext cc = null;
        TCComponentItem hh = null;
        RecursiveDeleteItem rdii = null;

        // newV is presized with nulls so that set(filled, ...) can write any slot below v.size().
        // Unused slots stay null and are skipped when v is rebuilt.
        List newV = new ArrayList(v.size());
        for (int n = 0; n < v.size(); n++)
        {
            newV.add(n, null); // presize it
        }

        // Each pass places, in list order, every Item entry not yet in newV whose node's order
        // equals level, and the loop ends after the first pass that places nothing. Example:
        // entries A (order 2), D (non-Item), B (order 1) put B in slot 0 on pass 1 and A in slot 1
        // on pass 2; pass 3 places nothing.
        while (!done)
        {
            done = true; // may reset later
            for (int j = 0; j < v.size(); j++)
            {
                cc = (AIFComponentContext) v.get(j);
                if (cc.getComponent() instanceof TCComponentItem)
                {
                    hh = (TCComponentItem) cc.getComponent();
                    rdii = findRDI(root.deleteItem, hh);
                }
                if (!containsComponent(newV, cc) &&
                    hh != null &&
                    rdii != null &&
                    rdii.order == level)

                {
					// if we get it in, keep going at it till done (else not)
                    done = false;
                    newV.set(filled, cc);
                    filled++;
                }
            }
            level++;
        }

        // Non-Item entries follow the Items, once per component; in the example D lands in slot 2.
        for (int j = 0; j < v.size(); j++)
        {
            cc = (AIFComponentContext) v.get(j);
            if (!(cc.getComponent() instanceof TCComponentItem))
            {
                if (!containsComponent(newV, cc))
                {
                    newV.set(filled, cc); // we'll save the DSs for last
                    filled++;
                }
            }
        }
        // v is rebuilt by appending Items in level order and inserting each non-Item at index 0,
        // so the non-Items end up in front in reverse order. The example becomes [D, B, A].
        v.clear();
        for (int i = 0; i < newV.size(); i++)
        {
            cc = (AIFComponentContext) newV.get(i);
            if (cc != null)
            {
                if (cc.getComponent() instanceof TCComponentItem)
                {
                    // Items get a context only for a folder delete or a query_result context: the
                    // whyNot refusal prefixed by "ERROR: ", or else the root's context.
                    if (root.folder != null || root.context.equals("query_result"))
                    {
                        rdii = findRDI(root.deleteItem, (TCComponentItem) cc.getComponent());
                        if (rdii != null && rdii.whyNot != null)
                        {
                            cc.setContext("ERROR: " + rdii.whyNot);
                        }
                        else
                        {
                            cc.setContext(root.context);
                        }
                    }
                    v.add(cc);
                }
                else
                {
                    try
                    {
                        // An entry hanging directly off the Item being deleted, or off one of its
                        // revisions, is marked query_result and loses its parent.
                        // reorderForDatasets then puts it at the front instead of after a parent
                        // Item.
                        if ((cc.getParentComponent() instanceof TCComponentItem &&
                             ((TCComponentItem) cc.getParentComponent()).equals(root.deleteItem.item)) ||
                            (cc.getParentComponent() instanceof TCComponentItemRevision &&
                             ((TCComponentItemRevision) cc.getParentComponent()).getItem().equals(root.deleteItem.item)))
                        {

                            cc.setContext("query_result");
                            cc.setParentComponent(null);
                        }
                    }
                    catch (TCException e)
                    {
                        // A failed revision lookup is only reported, and the entry is still kept.
                        MessageBox.post(e);
                    }
                    v.add(0, cc); // put ancillary stuff up front
                }
            }
        }

        this.reorderForDatasets(v);
    }

    /**
     * Expects v as setDeleteOrder leaves it, with non-Item entries first and Items after them. It
     * rebuilds v as the Items in their order, with each non-Item inserted just after its parent
     * Item.
     */
    private void reorderForDatasets(List v)
    {
        List newV = new ArrayList(v.size());
        AIFComponentContext cc = null;
        int startDs = -1; // index of the first Item; ancillary entries precede it

        // Counts the leading non-Item entries so that startDs ends on the first Item, and a null
        // entry stops the count. For [D, B, A] startDs is 1.
        for (int j = 0; j < v.size(); j++)
        {
            cc = (AIFComponentContext) v.get(j);
            if (cc == null)
            {
                break;
            }
            startDs++;
            if (cc.getComponent() instanceof TCComponentItem)
            {
                break; // stop at the first Item
            }
        }
        // Leaves v unchanged when the scan ended on a non-Item, that is when no Item follows. An
        // empty list or a leading null leaves startDs at -1, which the next check handles.
        if (startDs >= v.size() ||
            (startDs >= 0 && !(((AIFComponentContext) v.get(startDs)).getComponent() instanceof TCComponentItem)))
        {
            return;
        }
        if (startDs < 0)
        {
            if (Debug.isOn("delete"))
            {
                System.out.println(" <><><><><>   startDS is less than zero!");
            }
            return;
        }
        for (int i = startDs; i < v.size(); i++)
        {
            // Items keep their order
            cc = (AIFComponentContext) v.get(i);
            if (cc == null)
            {
                break;
            }
            newV.add(cc);
        }
        // Entries are taken from the front, and each one without a parent goes to index 0, ahead
        // of all Items. In the example, if D's parent is B, D is placed after B, giving [B, D, A].
        for (int i = 0; i < startDs; i++)
        {
            // place each ancillary entry after its parent Item
            cc = (AIFComponentContext) v.get(i);
            if (cc == null)
            {
                break;
            }
            if (cc.getParentComponent() == null)
            {
                newV.add(0, cc);
            }
            else
            {
                // An entry whose parent Item can't be found (rc -1) is not copied into newV and so
                // drops out of v.
                int rc = getParentItem(v, newV, cc);
                if (rc > -1)
                {
                    newV.add(rc + 1, cc); // always make room for entry
                }
            }
        }
        v.clear();
        for (int i = 0; i < newV.size(); i++)
        {
            v.add(i, newV.get(i));
        }
    }

    /**
     * Returns the index in newDatasetV of cc's parent Item, reached directly or through an Item
     * Revision's getItem. If that Item is not yet in newDatasetV but its entry is in v, that entry
     * is appended first and its new index returned; otherwise the result is -1.
     */
    @SuppressWarnings("unchecked")
	private int getParentItem(List v, List newDatasetV, AIFComponentContext cc)
    {
        int rc = -1;
        AIFComponentContext cc2 = null;
        TCComponentItem item = null;
        TCComponentItem item2 = null;
        if (cc.getParentComponent() instanceof TCComponentItem)
        {
            item = (TCComponentItem) cc.getParentComponent();
        }
        else if (cc.getParentComponent() instanceof TCComponentItemRevision)
        {
            try
            {
                // If this lookup fails, item stays null, nothing matches below, and the result is
                // -1.
                item = ((TCComponentItemRevision) cc.getParentComponent()).getItem();
            }
            catch (TCException e)
            {
                MessageBox.post(e);
            }
        }
        for (int i = 0; i < newDatasetV.size(); i++)
        {
            // first see if parent already in new vector
            cc2 = (AIFComponentContext) newDatasetV.get(i);
            // rc ends as the matching index, or as newDatasetV.size() - 1 when nothing matches, so
            // the increment below gives the append position.
            rc++;
            if (cc2.getComponent().equals(item))
            {
                item2 = item;
                break;
            }
        }
        if (item2 == null)
        {
            for (int j = 0; j < v.size(); j++)
            {
                cc2 = (AIFComponentContext) v.get(j);
                if (cc2 == null)
                {
                    break;
                }
                if (cc2.getComponent().equals(item))
                {
                    item2 = item;
                    rc++;
                    newDatasetV.add(rc, cc2);
                    break;
                }
            }
        }
        if (item2 == null)
        {
            rc = -1;
        }
        return rc;
    }
    /**
     * True when a non-null entry of v wraps a component equal to cc's component. A null cc, or a
     * null or empty list, gives false, and null slots of a presized list are skipped.
     */
    @SuppressWarnings("unchecked")
	private boolean containsComponent(List v, AIFComponentContext cc)
    {
        boolean rc = false;
        if (cc == null || v == null || v.isEmpty())
        {
            return rc;
        }

        for (int i = 0; !rc && i < v.size(); i++)
        {
            AIFComponentContext cc2 = (AIFComponentContext) v.get(i);
            if (cc2 != null && cc != null)
            {
                rc = cc2.getComponent().equals(cc.getComponent());
            }
        }
        return rc;
    }


    /**
     * Null is ignored, and a second node for the same Item is not added.
     */
    private void addParent(RecursiveDeleteItem parent)
    {
        if (parent == null)
            return;

        if (parents == null)
        {
            parents = new MyList();
        }
        if (!parents.contains(parent))
        {
            parents.add(parent);
        }
    }

    /**
     * Same rule as addParent, applied to children.
     */
    private void addChild(RecursiveDeleteItem i)
    {
        if (i == null)
            return;

        if (children == null || !children.contains(i))
        {
            if (children == null)
            {
                children = new MyList();
            }
            children.add(i);
        }
    }

    /**
     * Adds an Item child and Item parent (if necessary) for later processing.
     *
     * @param parent Parent element.
     *
     * @param i Item underneath parent element.
     */
    public void add(TCComponentItem parent, TCComponentItem i)
    {
        // Both lookups start at the root node. If the parent is not yet in the graph the call does
        // nothing, so parents must be added before their children.
        RecursiveDeleteItem rdiParent = findRDI(root.deleteItem, parent);
        RecursiveDeleteItem rdiChild = findRDI(root.deleteItem, i);

        if (rdiParent == null)
            return;

        if (rdiChild == null)
        {
            rdiChild = new RecursiveDeleteItem(root, i, rdiParent);
            root.put(i, rdiChild);
        }
        else
        {
            // An existing node gains parent as one more parent, so an Item used under several
            // parents records all of them. An Item added under itself gets no self-link.
            if (rdiChild != rdiParent)
                rdiChild.addParent(rdiParent);
        }

        if (rdiParent != rdiChild)
            rdiParent.addChild(rdiChild);
    }

    /**
     * Returns null when the Item may be deleted, or the refusal message when it may not. It asks
     * okForRecursiveDelete once with the node's parents and afterwards answers from state.
     */
    String okToDelete()
    {
        if (state != -1)
        {
            return whyNot;
        }
        String msg = null;
        try
        {
            TCComponentItem[] parentItems = getParentsArray();

            msg = item.okForRecursiveDelete(parentItems).msg();
            whyNot = msg;
            if (msg == null)
            {
                state = 0;
            }
            else
            {
                state = 2;
            }
        }
        catch (TCException e)
        {
            // On failure the error is posted, state stays -1 so a later call asks again, and null
            // is returned.
            MessageBox.post(e);
        }
        return msg;
    }

    /**
     * Uses the graph parents when there are any. Otherwise the Item gets one parent only when
     * whereUsed with argument 0 returns exactly one component and that is an Item Revision, whose
     * Item is used; any other case gives an empty array.
     */
    private TCComponentItem[] getParentsArray() throws TCException
    {
        TCComponentItem[] rc = new TCComponentItem[0];

        if (parents != null)
        {
            int size = parents.size();
            rc = new TCComponentItem[size];
            for (int n = 0; n < size; n++)
            {
                rc[n] = ((RecursiveDeleteItem) parents.get(n)).item;
            }
        }
        else
        {
            TCComponent[] w = item.whereUsed((short) 0);
            if (w != null && w.length == 1 && w[0] instanceof TCComponentItemRevision)
            {
                TCComponentItem item = ((TCComponentItemRevision) w[0]).getItem();
                rc = new TCComponentItem[1];
                rc[0] = item;
            }
        }
        return rc;
    }

    /**
     *  Internal method to find a RecursiveDeleteItem in the current
     *  recursion.
     *
     */
    RecursiveDeleteItem findRDI(RecursiveDeleteItem parentRdi, TCComponentItem item)
    {
        // Returns parentRdi when its Item equals item, and otherwise takes the node from the
        // root's map only if parentRdi has children. While the root has no children, every other
        // Item yields null, and null arguments also give null.
        RecursiveDeleteItem rc = null;
        
        if (parentRdi == null || item == null)
        {
            return rc;
        }
        
        if (parentRdi.item.equals(item))
        {
            rc = parentRdi;
            return rc;
        }
        else if (parentRdi.children != null)
        {
            rc = root.get(item);
        }
        
        return rc;
    }

    /**
     *  MyList adds Extended ArrayList (Vector) to add "contains" method
     *  by Item rather than by RDI, to avoid duplication.
     */
    class MyList extends ArrayList
    {
        private MyList()
        {
            super();
        }

        /**
         * Matches by identity of the Item reference, not by equals, scanning from the end. The
         * argument must be a RecursiveDeleteItem.
         */
        public boolean contains(Object rdi)
        {
            boolean rc = false;

            for (int i = size() - 1; i >= 0; i--)
            {
                if (((RecursiveDeleteItem) get(i)).item == ((RecursiveDeleteItem) rdi).item)
                {
                    rc = true;
                    break;
                }
            }
            return rc;
        }
    }
}
