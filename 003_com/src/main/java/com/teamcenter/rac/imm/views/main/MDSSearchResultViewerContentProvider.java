/*
 * Supplies tree children for the search-result view, choosing by node type. The root node builds
 * its children from its search array. Component nodes for material classes expand without cache.
 * Meta-parameters are leaves. Pseudo folders list their children sorted by object_name. Other
 * content nodes use their own cached getChildren, and any other input gets an empty array.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialClass;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MetaParameter;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.viewer.provider.ContentNodeFactory;
import com.teamcenter.rac.viewer.provider.TCContentProvider;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.Arrays;
import java.util.LinkedList;

import org.eclipse.jface.viewers.Viewer;

/**
 * 
 * this content provider provides the elements for the tree table view.
 * 
 */
public class MDSSearchResultViewerContentProvider extends TCContentProvider
{

    public MDSSearchResultViewerContentProvider(final Viewer viewer)
    {
        super( viewer );

    }

    public Object[] getChildren( final Object node )
    {
        // pr?ft, ob es sich um ein Material Node (root) handelt
        if ( node instanceof MDSSearchResultRootNode )
        {
            // useCache is passed as true, but the root node ignores it and rebuilds its nodes on
            // every call.
            return ( (MDSSearchResultRootNode) node ).getChildren( getViewer(), true );

        } // falls es sich um einen IContent Node handelt (z.B. Materialekategorie)
        else if ( node instanceof IContentNode )
        {
            final Object objComp = ( (IContentNode) node ).getAdapter( TCComponent.class );
            // A material class is delegated here only when the node is also a ComponentNode;
            // otherwise it falls through to the last branch and uses the node's cached children.
            if ( ( objComp != null ) && ( objComp instanceof TCComponentMDS4_MaterialClass ) && node instanceof ComponentNode )
            {
                return ( (ComponentNode) node ).getChildren( getViewer(), false );
            }
            else if ( objComp instanceof TCComponentMDS4_MetaParameter )
            {
                // Meta-parameters are always shown as leaves.
                return new Object[0];
            }
            else
            {

                TCComponent[] arrayOfObject = new TCComponent[0];
                if ( objComp instanceof TCComponentPseudoFolder )
                {
                    final TCComponentPseudoFolder pseudoFolder = (TCComponentPseudoFolder) objComp;

                    int i = 0;

                    if ( pseudoFolder != null )
                    {
                        AIFComponentContext[] comps;

                        try
                        {
                            comps = pseudoFolder.getChildren();

                            if ( ( comps != null ) && ( comps.length > 0 ) )
                            {
                                // The array is sized to all contexts; slots are filled in order,
                                // skipping null components.
                                arrayOfObject = new TCComponent[comps.length];

                                for ( final AIFComponentContext currentCompContext : comps )
                                {
                                    final TCComponent param = (TCComponent) currentCompContext.getComponent();
                                    if ( param != null )
                                    {
                                        arrayOfObject[i++] = param;
                                    }

                                }
                                // Children are ordered by the object_name property using
                                // MDSTCComponentComperator before nodes are built, so the tree
                                // shows them in that order.
                                Arrays.sort( arrayOfObject, new MDSTCComponentComperator( "object_name" ) );

                                final ContentNodeFactory localContentNodeFactory = ContentNodeFactory.getInstance();
                                final LinkedList<IContentNode> localLinkedList = new LinkedList<IContentNode>();

                                IContentNode localIContentNode = null;
                                for ( final TCComponent comp : arrayOfObject )
                                {
                                    try
                                    {
                                        localIContentNode = localContentNodeFactory.createNode( comp, comp.getClass() );
                                        localIContentNode.setParent( (IContentNode) node );
                                    }
                                    catch ( final Exception e )
                                    {
                                        // A child whose node cannot be created or parented is left
                                        // out, and the rest are still shown.
                                        continue;
                                    }

                                    localLinkedList.add( localIContentNode );
                                }

                                // This is returned only for a folder with at least one child; an
                                // empty folder or a TCException from getChildren falls through to
                                // the node's own children below.
                                return localLinkedList.toArray( new IContentNode[0] );
                            }

                        }
                        catch ( final TCException e )
                        {
                            e.printStackTrace();
                        }
                    }
                }
                return ( (IContentNode) node ).getChildren( getViewer(), true );
            }
        }
        // Inputs that are not content nodes have no children.
        return new Object[0];
    }
}
