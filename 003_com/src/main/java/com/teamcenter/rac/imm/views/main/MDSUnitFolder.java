package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.cm.ui.changehome.SearchConfigData;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.viewer.provider.ContentNodeFactory;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.graphics.Image;

/**
 * Unit Category Pseudo Folder Node for the Unit Management Tree Table in Material Data Sheet Perspective
 * 
 */
public class MDSUnitFolder extends MDSAbstractPseudoFolder
{
    /** singleton for the instance of this class to be refreshed by anyone */
    public static MDSUnitFolder                singelton;

    /** whether the "no unit found" warning has already been shown */
    public static boolean                      showedAllready          = false;

    /** standard icon of the instance of this class */
    static Image                               image                   = Activator.imageDescriptorFromPlugin(
                                                                               "com.teamcenter.rac.imm", "icons/unitspseudofolder.png" ).createImage();

    /**
     * Shows a single ExpandingNode placeholder until loadResults has completed.
     */
    @Override
    public IContentNode[] getChildren( final ContentViewer viewer, final boolean useCache )
    {
        if ( !this.resultsloaded )
        {
            return new IContentNode[]
            { new ExpandingNode() };
        }

        return this.results;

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
    public MDSUnitFolder(final IContentNode parentNode, final SearchConfigData searchConfigData, final TCSession tcSession)
            throws TCException
    {
        super( parentNode, searchConfigData, tcSession );

        this.session = tcSession;

        // runnable for loading the results of the query
        final Runnable thread = new Runnable()
        {
            @Override
            public void run()
            {
                // Called directly on the constructing thread, so constructing the folder waits for
                // the unit category query.
                loadResults();
            }
        };
        // runs synchronously in the constructor
        thread.run();

        // Assigned after loading, so getInstance returns null until the first folder is built.
        // Later instances replace earlier ones.
        MDSUnitFolder.singelton = this;
    }

    /**
     * loads the unit categories and builds their child nodes
     */
    @Override
    protected void loadResults()
    {
        // Reset before querying, so a thrown exception leaves the placeholder visible rather than
        // old results.
        this.resultsloaded = false;
        try
        {

            // Queries all Mat1UnitCategory objects by name pattern; a null result is treated as no
            // categories.
            final TCComponent[] m_UnitCategoryTCComps = HDSMdsUtility.queryTCObjects( "object_name", "==", "*",
                    "Mat1UnitCategory", -1 );
            if ( m_UnitCategoryTCComps != null )
            {
                Arrays.sort( m_UnitCategoryTCComps, new MDSTCComponentComperator( "object_name" ) );
            }

            final ContentNodeFactory localContentNodeFactory = ContentNodeFactory.getInstance();
            final LinkedList<ComponentNode> localLinkedList = new LinkedList<ComponentNode>();
            final HashMap<String, ComponentNode> mapUidContentNodes = new HashMap<String, ComponentNode>();

            if ( m_UnitCategoryTCComps != null )
            {
                for ( final TCComponent localTCComp : m_UnitCategoryTCComps )
                {
                    ComponentNode localIContentNode = null;
                    try
                    {
                        // A category whose node cannot be created is logged and skipped. If every
                        // creation fails, the list is empty and the no-unit warning can appear.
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

            // The warning is shown once per class load, because the flag is static and never
            // cleared here. Later empty loads stay silent, for this or any other instance.
            if ( localLinkedList.isEmpty() && !MDSUnitFolder.showedAllready )
            {

                MessageBox.post( LocalizationMessages.UnitManagment_NoUnitFound, LocalizationMessages.WARNING, 4 );
                MDSUnitFolder.showedAllready = true;
            }

            this.results = localLinkedList.toArray( new IContentNode[0] );
            // Marked loaded only after results is assigned, including when no categories were
            // found.
            this.resultsloaded = true;

        }
        catch ( final Exception e )
        {
            e.printStackTrace();
        }

    }

    public static MDSUnitFolder getInstance()
    {
        return MDSUnitFolder.singelton;
    }

    @Override
    public Image getDisplayImage()
    {
        return MDSUnitFolder.image;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return LocalizationMessages.MAIN_MDSUnitRootTree;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.teamcenter.rac.imm.views.main.MDSAbstractPseudoFolder#getDisplayName()
     */
    @Override
    public String getDisplayName()
    {
        return LocalizationMessages.MAIN_MDSUnitRootTree;
    }

}
