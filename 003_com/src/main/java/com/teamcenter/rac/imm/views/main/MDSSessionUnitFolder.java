/*
 * Builds a pseudo folder that lists session-unit objects in the MDS tree. The constructor runs
 * loadResults synchronously, so the folder is filled before it is published in the static
 * singelton field that getInstance returns. loadResults calls HDSMdsUtility.queryTCObjects for
 * Mat1SessionUnits objects and sorts them by object_name. It wraps each one in a ComponentNode and
 * stores the nodes in the inherited results array. Until resultsloaded is set, getChildren shows a
 * single ExpandingNode placeholder.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.cm.ui.changehome.SearchConfigData;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.viewer.provider.ContentNodeFactory;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.graphics.Image;

public class MDSSessionUnitFolder extends MDSAbstractPseudoFolder
{

    /** singleton for the instance of this class to be refreshed by anyone */
    public static MDSSessionUnitFolder singelton;

    /** standard icon of the instance of this class */
    public static final Image           image       = Activator.imageDescriptorFromPlugin( "com.teamcenter.rac.imm",
                                                            "icons/sessionunitpseudofolder.png" ).createImage();

    @Override
    public IContentNode[] getChildren( final ContentViewer viewer, final boolean useCache )
    {
        // Until loading succeeds, including after a failed load, the tree shows one ExpandingNode
        // instead of results.
        if ( !resultsloaded )
        {
            return new IContentNode[]
            { new ExpandingNode() };
        }
        else
        {
            return results;
        }
    }

    /**
     * standard constructor
     * 
     * @param parentNode
     *            the parent node of this container
     * @param searchConfigData
     *            the search configuration passed to the parent folder
     * @param tcSession
     *            the Teamcenter Session
     * 
     * @throws TCException
     *             if the pseudo folder cannot be initialized
     */
    public MDSSessionUnitFolder(final IContentNode parentNode, final SearchConfigData searchConfigData, final TCSession tcSession)
            throws TCException
    {
        super( parentNode, searchConfigData, tcSession );

        // The session field is set from the constructor argument before loadResults runs.
        session = tcSession;

        // runnable for loading the results of the query
        final Runnable thread = new Runnable()
        {
            @Override
            public void run()
            {
                loadResults();
            }
        };
        // runs synchronously in the constructor
        thread.run();

        // Set last, so getInstance never returns a folder that has not yet run its first load;
        // each new folder replaces the one held before.
        singelton = this;
    }

    /**
     * loads the session units and builds their child nodes
     */
    @Override
    protected void loadResults()
    {
        // Cleared first, so if the reload throws, getChildren shows the placeholder rather than
        // the previous results.
        resultsloaded = false;
        TCComponent[] m_SessionUnitsTCComps = null;

        try
        {
            m_SessionUnitsTCComps = HDSMdsUtility.queryTCObjects( "object_name", "==", "*", "Mat1SessionUnits", -1 );
            if ( m_SessionUnitsTCComps != null )
            {
                // A null query result skips sorting and later yields an empty results array.
                Arrays.sort( m_SessionUnitsTCComps, new MDSTCComponentComperator( "object_name" ) );
            }

            final ContentNodeFactory localContentNodeFactory = ContentNodeFactory.getInstance();
            final LinkedList<ComponentNode> localLinkedList = new LinkedList<ComponentNode>();
            final HashMap<String, ComponentNode> mapUidContentNodes = new HashMap<String, ComponentNode>();

            if ( m_SessionUnitsTCComps != null )
            {

                for ( final TCComponent localTCComp : m_SessionUnitsTCComps )
                {
                    ComponentNode localIContentNode = null;
                    try
                    {
                        // The factory's node is cast to ComponentNode; a failure here, including a
                        // ClassCastException, skips only that unit.
                        localIContentNode = (ComponentNode) localContentNodeFactory.createNode( localTCComp, localTCComp
                                .getClass() );
                        mapUidContentNodes.put( localTCComp.getUid(), localIContentNode );
                        localLinkedList.add( localIContentNode );
                    }
                    catch ( final Exception e )
                    {
                        e.printStackTrace();
                    }
                }
            }

            // results is replaced only after every node is built; an empty query still sets
            // resultsloaded, so the folder shows no children instead of the placeholder.
            results = localLinkedList.toArray( new IContentNode[0] );
            resultsloaded = true;

        }
        catch ( final Exception e )
        {
            // Any failure outside the per-unit loop leaves resultsloaded false, and the earlier
            // results array stays in place.
            e.printStackTrace();
        }

    }

    public static MDSSessionUnitFolder getInstance()
    {
        // Null until the first folder has been constructed.
        return singelton;
    }

    @Override
    public Image getDisplayImage()
    {
        // Returns the one icon image held in the class, created when the class loads and shared by
        // all instances.
        return MDSSessionUnitFolder.image;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return LocalizationMessages.MAIN_MDSSessionUnitRootTree;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.teamcenter.rac.imm.views.main.MDSAbstractPseudoFolder#getDisplayName()
     */
    @Override
    public String getDisplayName()
    {
        return LocalizationMessages.MAIN_MDSSessionUnitRootTree;
    }
}
