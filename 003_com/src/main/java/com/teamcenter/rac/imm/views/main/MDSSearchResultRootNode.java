/*
 * Acts as the root node of the search-result tree, holding an array of found components that
 * callers set. getChildren turns each valid component into a content node through
 * ContentNodeFactory and refreshes the component first. It stores the resulting array in
 * materialsFound. searchResultList is only kept and handed back. refresh, setObject, getParent and
 * setParent do nothing, so this node has no parent.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.viewer.provider.ContentNodeFactory;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ContentViewer;

public class MDSSearchResultRootNode implements IContentNode
{
    /**
     * The array built by the most recent getChildren call; each call replaces it.
     */
    private IContentNode[] materialsFound;
    List<Object>           searchResultList  = new ArrayList<Object>();
    TCComponent[]          searchResultArray = null;

    /**
     * @return the searchResultList
     */
    public List<Object> getSearchResultList()
    {
        return searchResultList;
    }

    /**
     * @return the searchResultArray
     */
    public TCComponent[] getSearchResultArray()
    {
        // refresh is empty, so this returns exactly the array last passed to setSearchResultArray.
        refresh();
        return searchResultArray;
    }

    /**
     * @param searchResultArray
     *            the searchResultArray to set
     */
    public void setSearchResultArray( final TCComponent[] searchResultArray )
    {
        this.searchResultArray = searchResultArray;
    }

    /**
     * @param searchResultList
     *            the searchResultList to set
     */
    public void setSearchResultList( final List<Object> searchResultList )
    {
        this.searchResultList = searchResultList;
    }

    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") final Class adapterType )
    {

        // The node adapts only to its own class; asking for TCComponent or any other type gives
        // null.
        if ( adapterType == MDSSearchResultRootNode.class )
        {
            return this;
        }
        return null;
    }

    @Override
    public IContentNode[] getChildren( final ContentViewer viewer, final boolean useCache )
    {
        final ContentNodeFactory localContentNodeFactory = ContentNodeFactory.getInstance();
        final LinkedList<IContentNode> localLinkedList = new LinkedList<IContentNode>();
        // With no array set, an empty children array is returned, not null.
        if ( this.searchResultArray != null )
        {

            for ( final TCComponent localTCComp : this.searchResultArray )
            {
                try
                {
                    // Null or invalid components are skipped, and a TCException from isValid or
                    // refresh drops only that component.
                    if ( ( localTCComp != null ) && ( localTCComp.isValid() ) )
                    {
                        localTCComp.refresh();
                        IContentNode localIContentNode = null;
                        try
                        {
                            // The factory is keyed by the Java class of the component's TCClass
                            // object, not by the component's own class.
                            localIContentNode = localContentNodeFactory.createNode( localTCComp, localTCComp.getTCClass()
                                    .getClass() );
                            localIContentNode.setParent( this );
                        }
                        catch ( final TCException e )
                        {
                            e.printStackTrace();
                        }

                        if ( localIContentNode != null )
                        {
                            localLinkedList.add( localIContentNode );
                        }
                    }
                }
                catch ( final TCException e )
                {
                    // components that fail validation or refresh are skipped
                }
            }
        }
        // Node order follows the array; for example, [A, null, B] gives two nodes, A then B.
        this.materialsFound = localLinkedList.toArray( new IContentNode[0] );
        return this.materialsFound;
    }

    public boolean hasChildren()
    {
        // The node always claims children, even when the array is empty or null, so the tree
        // always shows it as expandable.
        return true;
    }

    public void refresh()
    {
    }

    public void setObject( final Object obj )
    {
    }

    public IContentNode getParent()
    {
        return null;
    }

    @Override
    public void setParent( final IContentNode parent )
    {

    }
}
