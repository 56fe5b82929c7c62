package com.teamcenter.rac.pse.recursivedelete;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.List;

public class BOMRecursiveDeleteItemRevision
{
    TCComponentItemRevision itemrev = null;
    /**
     * okToDelete sets this to 0 when deletion is allowed and 2 on error.
     */
    int state = -1;  // initially state is UNKNOWN
    /**
     * setDeleteOrder places levels starting at order 1.
     */
    int order = -1;  // -1 means NO ORDER
    String errorMsg = null;
    MyList children = null;
    MyList parents = null;
    private BOMRecursiveDelete root = null;

    public BOMRecursiveDeleteItemRevision(BOMRecursiveDelete root, TCComponentItemRevision itemrev, 
            BOMRecursiveDeleteItemRevision parentRDI)
    {
        this.root = root;
        this.itemrev = itemrev;
        // The top-level node keeps parents null, and getParentsArray depends on that to use
        // whereUsed.
        if( parentRDI != null )
        {
            if( parents == null )
                parents = new MyList();
            parents.add( parentRDI );
        }
    }
    public void setOrder( int value )
    {
        order = value;
    }
    public int getOrder()
    {
        return order;
    }
    public TCComponent getComponent()
    {
        return itemrev;
    }
    public void setErrorMsg( String msg )
    {
        errorMsg = msg;
    }
    public String getErrorMsg()
    {
        return errorMsg;
    }
    public MyList getChildren()
    {
        return children;
    }
    public void setChildren( MyList list )
    {
        children = list;
    }
    public void setState( int value )
    {
        state = value;
    }
    public int getState()
    {
        return state;
    }
    
    public MyList getParents()
    {
        return parents;
    }
    
    public void setParents( MyList list )
    {
        parents = list;
    }

    // Sorts the list by delete order and sets the context of its items
    public void setDeleteOrder( List list )
    {
        if( list == null || list.size() == 0 )
            return;
        
        TCComponentItemRevision parentRev = null;
        BOMRecursiveDeleteItemRevision parent = null;
        /** Holds the elements of the original list in delete order.  Item revisions
            are placed level by level by their order value, the remaining datasets
            follow them.
         */
        List sortedList = new ArrayList( list.size() );

        //NOTE: We must initialize every position to null.  If position i does not have
        //a value, then the loop below needs to know if there is no position i or if
        //there is a null value at position i.
        for( int i = 0; i < list.size(); i++ )
            sortedList.add( i, null );
        
        int currentOrder = 1;
        int sortedListIndex = 0;
        boolean sufficientDeleteOrderForALevel = true;
        AIFComponentContext vec = null;
        
        // Pass n places the item revisions whose node order equals n. Orders must run 1, 2, 3
        // without gaps, because the first order value that places nothing ends the loop. Item
        // revisions with order -1, with an order past a gap, or with no node are never placed, so
        // they are not put back into list.
        while( sufficientDeleteOrderForALevel )
        {
            sufficientDeleteOrderForALevel = false;
            for( int i = 0; i < list.size(); i++ )
            {
                vec = ((AIFComponentContext) list.get( i ));
                
                if( vec.getComponent() instanceof TCComponentItemRevision )
                {
                    parentRev = (TCComponentItemRevision) vec.getComponent();
                    parent = findRDI(root.deleteItemRev, parentRev);
                }
                //if node has not been placed into sorted list
                if( !containsComponent( sortedList, vec ) && parent != null )
                {
                    if( parent.getOrder() == currentOrder )
                    {
                        sufficientDeleteOrderForALevel = true;
                        sortedList.set( sortedListIndex, vec );
                        sortedListIndex++;
                    }
                }
            }
            currentOrder++;
        }
        
        //for all remaining datasets with parents, add to sortedList here
        for( int i = 0; i < list.size(); i++ )
        {
            vec = ((AIFComponentContext) list.get( i ));
            if( !(vec.getComponent() instanceof TCComponentItemRevision) )
            {
                if( !containsComponent( sortedList, vec ) )
                {
                    sortedList.set( sortedListIndex, vec );
                    sortedListIndex++;
                }
            }
        }
        
        // The caller's list is rebuilt in place, so anyone holding it sees the new order.
        list.clear();
        
        // Reorder elements of list and test for delete order and set context to
        // "query_result".
        for( int i = 0; i < sortedList.size(); i++ )
        {
            AIFComponentContext item = (AIFComponentContext) sortedList.get( i );
            if( item != null )
            {
                if( item.getComponent() instanceof TCComponentItemRevision )
                {
                    // Contexts are rewritten only under "query_result". A node with an error
                    // message shows that text prefixed with "ERROR: ".
                    if( root.getContext() != null && root.getContext().equals( "query_result" ) )
                    {
                        parentRev = (TCComponentItemRevision) item.getComponent();
                        parent = findRDI( root.deleteItemRev, parentRev );
                        // If there is an error message an error occurred
                        if( parent.errorMsg != null )
                            item.setContext( "ERROR: " + parent.errorMsg );
                        else
                            item.setContext( root.getContext() );
                    }
                    list.add( item );
                }
                else
                {
                    // Test for a dataset that is a child of the top level item.
                    if( item.getParentComponent() instanceof TCComponentItemRevision &&
                        ( (TCComponentItemRevision)item.getParentComponent() ).equals( root.deleteItemRev.itemrev ) )
                    {
                        item.setContext( "query_result" );
                        item.setParentComponent( null );
                    }
                    // Inserting at 0 puts all datasets ahead of the item revisions, in reverse
                    // order. reorderForDatasets relies on this layout to move them next to their
                    // parents.
                    list.add( 0, item );
                }
            }
        }
        reorderForDatasets( list );        
    }
    
    /**
     * The list input to this method is ordered with order/context values but datasets
     * can be in the wrong place in the list vector.  That is, a dataset's parent item
     * revision can appear after the dataset in the list.  All item revisions are added
     * via the list's add() method.  All datasets are inserted at index 0 via the list's
     * add( 0, obj ) method, so the datasets precede the item revisions.
     */
    private void reorderForDatasets( List list )
    {
        List newList = new ArrayList( list.size() );
        int i = -1;
        int startDS = -1;
        AIFComponentContext item = null;

        // Loop over each component until the first TCComponentItemRevision is found,
        // then dump the rest into newList.
        for( i = 0; i < list.size(); i++ ) 
        {
            item = (AIFComponentContext) list.get( i );
            if( item == null )
                break;
            // startDS ends as the index of the first item revision. Example: [D2, D1, R1, R2]
            // gives 2, so R1, R2 are copied first and D2, D1 are positioned afterwards. An empty
            // list or a null first entry leaves it at -1.
            startDS++;
            // break out when we have found the first TCComponentItemRevision
            if( item.getComponent() instanceof TCComponentItemRevision )
                break;
        }
        if( startDS >= list.size() )
            return;

        if( startDS < 0 )
        {
            if( Debug.isOn( "delete" ) )
                System.out.println( " <><><><><>   startDS is less than zero!"  );
            return;
        }

        // add all items from input list to output list starting with the first item revision
        for( i = startDS; i < list.size(); i++ )
        {
            item = (AIFComponentContext) list.get( i );
            if( item == null )
                break;
            newList.add(item);
        }
        // At this point, the output list newList can contain datasets and
        // TCComponentItemRevisions that can be inserted at an index.
        for( i = 0; i < startDS; i++ )
        {
            // Each leading dataset is inserted at 0 or just after its parent, so handling them
            // front to back undoes the reversal from setDeleteOrder. Example: datasets D1, D2
            // arrive here as D2, D1. D2 goes in first, then D1 lands ahead of it, giving D1, D2. A
            // dataset whose parent cannot be found is left out of the result.
            item = (AIFComponentContext) list.get( i );
            if( item == null )
                break;
            if( item.getParentComponent() == null )
                newList.add( 0, item );
            else
            {
                // The dataset's parent could come either before or after in
                // the list.  That is, it could either already exist in newList
                // or it could be waiting for insertion later in list. Therefore,
                // we have to examine both newList and list and keep track of
                // where we find the parent in the list in order to position the
                // child relative to the parent.
                int pos = getParentItem( list, newList, item );
                if( pos > -1 )
                    newList.add( pos + 1, item );
            }
        }
        // Copy the input list to contain the elements from the output list
        list.clear();
        for( i = 0; i < newList.size(); i++ )
            list.add( i, newList.get( i ) );
    }

    /**
     * Returns the index in list2 right after which item should go, or -1. If the parent is already
     * in list2 its index is returned. If it is found only in list1, it is first appended to list2,
     * and its new index (list2.size() before the append) is returned. An item whose parent is not
     * an item revision always gets -1.
     */
    private int getParentItem( List list1, List list2, AIFComponentContext item )
    {
        int pos = -1;
        int mypos = pos;
        TCComponentItemRevision parent = null;
        TCComponent foundComp = null;
        if( item.getParentComponent() instanceof TCComponentItemRevision )
            parent = (TCComponentItemRevision) item.getParentComponent();
        
        // search new vector list2 first
        for( int i = 0; i < list2.size(); i++  )
        {
            AIFComponentContext context = (AIFComponentContext) list2.get( i );
            mypos += 1;
            // mypos tracks i, so a full scan with no match leaves it at list2.size() - 1, and the
            // increment below turns that into the append position.
            if( context.getComponent().equals( parent ) )
            {
                foundComp = parent;
                break;
            }
        }
        
        // If not found, search the incoming list1
        if( foundComp == null )
        {   
            for( int i = 0; i < list1.size(); i++ )
            {
                AIFComponentContext context = (AIFComponentContext) list1.get( i );
                if( context == null )
                    break;
                // If the child's parent is found in list1 then insert the parent
                // at the end of list2 and return its position; otherwise keep looping.
                if( context.getComponent().equals( parent ) )
                {
                    foundComp = parent;
                    mypos += 1;
                    list2.add( mypos, context );
                    break;
                }
            }
        }
        // if item's parent not found
        if( foundComp == null )
            mypos = -1;
        
        return mypos;
    }

    /**
     * Components are compared with equals. Null slots left from the prefill in setDeleteOrder are
     * skipped, and a null or empty list gives false.
     */
    private boolean containsComponent( List sortedList, AIFComponentContext vec )
    {
        boolean result = false;
        if( vec == null || sortedList == null || sortedList.isEmpty() )
            return result;
        AIFComponentContext temp = null;
        for( int i = 0; !result && i < sortedList.size(); i++ )
        {
            temp = (AIFComponentContext) sortedList.get( i );
            if( temp != null && vec != null )
                result = temp.getComponent().equals( vec.getComponent() );
        }

        return result;
    }

    /**
     * Add parent to this node's list of parents if not already there.
     */
    private void addParent( BOMRecursiveDeleteItemRevision parent )
    {
        if( parent == null )
            return;
        if( parents == null )
            parents = new MyList();
        // Any given item revision could have multiple parents.  MyList compares
        // the nodes by their components.
        if( !parents.contains( parent ) )
            parents.add( parent );
    }

    /**
     * Add child to this node's list of children if not already there.
     */
    private void addChild( BOMRecursiveDeleteItemRevision child )
    {
        if( child == null )
            return;
        if( children == null || !children.contains( child ) )
        {
            if( children == null )
                children = new MyList();
            children.add( child );
        }
    }

    /**
     * This method takes care of adding children and parents to the hash vector
     * of nodes.  We are not adding datasets yet.
     */
    void add( TCComponentItemRevision parentRevision, TCComponentItemRevision childRevision )
    {
        // The parent must already exist in the rdi hash vector.
        BOMRecursiveDeleteItemRevision parentRDI = findRDI( root.deleteItemRev, parentRevision );
        BOMRecursiveDeleteItemRevision childRDI = findRDI( root.deleteItemRev, childRevision );
        // An unknown parent makes the whole call a no-op, so the child is not recorded either.
        if( parentRDI == null )
            return;
        if( childRDI == null )
        {
            // After creating childRDI, parents = {parentRDI}
            childRDI = new BOMRecursiveDeleteItemRevision( root, childRevision, parentRDI );
            // New nodes must be registered in root's map, since findRDI looks up everything below
            // the top node there.
            root.put( childRevision, childRDI );
        }
        else if( childRDI != parentRDI )
        // Otherwise the item already exists in the rdi hash vector and exists in our
        // bom tree more than once.
        {
            // If the child item already exists and it is not the same as the
            // parent item, then add the parent rdi to the collected list of
            // parent rdi's that is maintained in the child rdi node since a
            // given item can be a child of multiple items.
            childRDI.addParent( parentRDI );
        }
        // Add the child node to the children vector of the parent node
        // unless parent and child are the same item.
        if( parentRDI != childRDI )
            parentRDI.addChild( childRDI );
    }
    /**
     * Check the bookkeeping flag to determine if item can be deleted.
     * @return null if item can be deleted, else the error message
     */
    public String okToDelete()
    {
        // No need to query the server if it has already been checked.
        String result = null;
        // Once state is set, the stored errorMsg is returned instead of querying the server again.
        // This method itself never writes errorMsg.
        if( state != -1 )
                return this.errorMsg;

        try
        {
            TCComponentItem parentItems[] = getParentsArray();
            // The server is asked even with no parents, so a revision used by several
            // assemblies is checked too.
            if( itemrev instanceof TCComponentItemRevision )
                result = itemrev.getItem().
                    okForRecursiveDelete( parentItems ).msg();
            if( result == null )
                state = 0;
            else
                state = 2;  // error
        }
        catch( TCException e )
        {
            // On TCException the state stays -1, so the next call queries again. The exception
            // text is returned after the message is shown.
            MessageBox.post( e );
            result = e.toString();
        }
        return result;
    }

    /**
     * Get Parents array to pass to okForRecursiveDelete(...).
     */
    private TCComponentItem[] getParentsArray() throws TCException
    {
        TCComponentItem parentItems[] = new TCComponentItem[0];

        // A node built without a parent keeps parents null and falls back to whereUsed. An
        // existing but empty parents list gives an empty array without asking the server.
        if( parents != null )
        {
            parentItems = new TCComponentItem[ parents.size() ];

            // construct array of items belonging to parents
            for( int ii = 0; ii < parentItems.length; ii++ )
            {
                // Each parent is a BOMRecursiveDeleteItemRevision
                TCComponentItemRevision parentRev = ( (BOMRecursiveDeleteItemRevision)
                        parents.get( ii ) ).itemrev;
                // The item, not the item revision, is passed on.
                if( parentRev instanceof TCComponentItemRevision )
                    parentItems[ii] = parentRev.getItem();
                else
                    parentItems[ii] = (TCComponentItem) (Object) parentRev;
            }
        }
        else
        {
            // no parents known, ask where the revision is used
            TCComponent revs[] = itemrev.whereUsed( (short) 0 );
            // A revision is taken as the parent only when it is the single user. No users or
            // several users leave the array empty.
            if( revs != null && revs.length == 1 && revs[0] instanceof TCComponentItemRevision )
            {
                // convert rev and add to array of parents
                TCComponentItem parentItem = ( (TCComponentItemRevision) revs[0] ).getItem();
                parentItems = new TCComponentItem[1];
                parentItems[0] = parentItem;
            }
        }
        return parentItems;
    }

    /**
     * Returns the BOMRecursiveDeleteItemRevision for comp.
     *
     * @param comp the component
     * @return the node if found, otherwise null
     */
    BOMRecursiveDeleteItemRevision findRDI( BOMRecursiveDeleteItemRevision root_rdi,
            TCComponentItemRevision comp )
    {
        BOMRecursiveDeleteItemRevision returnValue = null;
        if( root_rdi == null || comp == null )
            return returnValue;
        
        // Any other revision is found only through root's map, and only once root_rdi has
        // children. Before that, every other lookup returns null.
        if( root_rdi.itemrev.equals( comp ) )
            returnValue = root_rdi;
        // returnValue remains null if there are no child components and parent
        // is not comp item revision.  Otherwise the node is looked up in the
        // hashed list instead of traversing the tree.
        else if( root_rdi.children != null )
            returnValue = root.get( comp );

        return returnValue;
    }
    
    class MyList extends ArrayList
    {
        public MyList()
        {
            super();
        }
        /**
         * Components are compared by reference (==), not equals. Every element and the argument
         * are cast to BOMRecursiveDeleteItemRevision.
         */
        @Override
        public boolean contains( Object o )
        {
            boolean result = false;
            for( int i = size() - 1; i >= 0; i-- )
            {
                BOMRecursiveDeleteItemRevision rdi = 
                    (BOMRecursiveDeleteItemRevision) get( i );
                if( rdi.getComponent() == ((BOMRecursiveDeleteItemRevision) o).getComponent() )
                {
                    result = true;
                    break;
                }
            }
            return result;
        }
    }
}
