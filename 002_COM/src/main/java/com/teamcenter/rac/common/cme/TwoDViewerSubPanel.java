/*
 * Hosts a TCViewerPanel that shows the 2D view of the BOM line selected in the main panel, using a
 * TwoDBOMLineViewer that is created on first use. Selection changes are acted on only while the
 * panel is visible. Each time the panel becomes visible it re-runs the selection update and
 * registers itself as the application's current 2D snapshot viewer, when the application
 * implements InterfaceHasAssetDatasetCollection. closePanel shuts the viewer down, clears that
 * registration if it still points here, and closes the viewer panel before the superclass close.
 * The focus handler must be set before the first visible selection, because it is handed to the
 * viewer only when the viewer is created.
 */
package com.teamcenter.rac.common.cme;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.common.datapanel.AbstractSubPanel;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.TwoDBOMLineViewer;
import com.teamcenter.rac.util.viewer.ViewerUtilities;

import javax.swing.JTable;

/**
 * This panel shows the 2d snapshot
 *
 */

public class TwoDViewerSubPanel extends AbstractSubPanel implements InterfaceAssetDatasetCollection , InterfaceViewerSubPanel
{
    private   AbstractBOMLineViewerApplication             application    = null;
    private   TCSession                                    session        = null;
    private   TCViewerPanel                                viewerPanel    = null ;
    /**
     * Null until updateSelection first runs with a non-null selection while the portal viewer is
     * installed.
     */
    private   TwoDBOMLineViewer                            bomViewer      = null ;

    /**
     * Set only by updateOnVisibilityChange. While false, main panel root and selection events are
     * ignored.
     */
    private boolean 										isVisible 							= false;
    
    /**
     * Passed to the viewer only when it is created. Setting a new handler afterwards does not
     * reach an existing viewer.
     */
    private InterfaceViewerFocusHandler viewerFocusHandler ;
    
    public TwoDViewerSubPanel(  final AbstractBOMLineViewerApplication 	application,
                                final BOMTreeTable 						table ,
                                final String 							restorationId ,
                                final TCComponentBOMWindow      	  	bomWindow )
    {
        // Delegates to the three-argument constructor.
        this(application, restorationId,bomWindow);
    }

    public TwoDViewerSubPanel( final AbstractBOMLineViewerApplication application,  String restorationId , TCComponentBOMWindow bomWindow)
    {
        super( application , restorationId , bomWindow );
        this.application  = application;
        session = this.application.getSession();

        if( application instanceof InterfaceHasAssetDatasetCollection )
        {
            InterfaceHasAssetDatasetCollection pivotPanel = (InterfaceHasAssetDatasetCollection) application;
            // Registration happens before viewerPanel exists, so the application may see this
            // panel while it is still being constructed.
            pivotPanel.setCurrent2DSnapshotViewer( this );
        }

        viewerPanel = new TCViewerPanel( application );
        add(viewerPanel);

    }   
    
    public TwoDViewerSubPanel(  final AbstractBOMLineViewerApplication application,
    							final JTable table ,
    							final String restorationId ,
                                final TCComponentBOMWindow bomWindow )
    {
        this( application,restorationId , bomWindow);
    }

    /**
     * Does nothing for a null selection. Without an installed portal viewer, it shows only the
     * not-installed state and never creates a viewer. Otherwise only the first selected context is
     * displayed: a BOM line is handed to the viewer, and anything else shows the no-data state. An
     * empty array creates the viewer but leaves its content unchanged.
     */
    private void updateSelection( AIFComponentContext[] comps )
    {
        if( comps != null )
        {
        	if (ViewerUtilities.getPortalInstallError() == null)
        	{
	            boolean justCreated = false;
	            if( bomViewer == null ) 
	            {
	            	bomViewer = new TwoDBOMLineViewer( application, session, viewerPanel,viewerFocusHandler);
	                justCreated = true;
	            }
	            
	            // The creation event is fired once per viewer, on the call that created it, and is
	            // delivered later rather than immediately.
	            if( justCreated )
	            	ClientEventDispatcher.fireEventLater( this,  "com/teamcenter/rac/cme/TwoDViewCreationCompleted" );

	         	 if( comps.length > 0 )
                {
                    AIFComponentContext context = comps[0];
                    Object contextComponent = context.getComponent();
                    if(contextComponent instanceof TCComponentBOMLine)
                    	bomViewer.setLine( (TCComponentBOMLine) contextComponent ) ;
                    else
                    {
                    	viewerPanel.setNoViewDataFound();
                    }
                }
        	}
        	else
        	{
        		viewerPanel.setNoPortalViewerInstalled();
        	}
          
        }
    }
    
    
    /**
     * Returns null until the panel has been visible with a selection.
     */
    public TwoDBOMLineViewer getTwoDBOMLineViewer()
    {
    	return bomViewer;
    }

    @Override
    public void closePanel()
    {
        if( bomViewer != null )
            bomViewer.closeSignaled();

        if( application instanceof InterfaceHasAssetDatasetCollection )
        {
            InterfaceHasAssetDatasetCollection pivotPanel = (InterfaceHasAssetDatasetCollection) application;
            // Another panel may have taken over as the current snapshot viewer, and that
            // registration is left untouched.
            if( this == pivotPanel.getCurrent2DSnapshotViewer() )
                pivotPanel.setCurrent2DSnapshotViewer( null );
        }
        
        viewerPanel.closeSignaled();

        super.closePanel();
    }

    @Override
    public void processMainPanelRootChange(AIFComponentContext comp)
    {
       if(isVisible)
       {
          // Passing null makes updateSelection return immediately, so a root change leaves the
          // current view as it is.
          updateSelection( null );
       }
      
    }

    @Override
    public void processMainPanelSelectionChange( AIFComponentContext[] comps )
    {
    	if(isVisible)
    	{
    		updateSelection( comps ); 	
    	}
    }

    @Override
    public void updateOnVisibilityChange(final AIFComponentContext rootComp,
            final AIFComponentContext[] selections, final boolean isVisible)
    {
        // Hiding the panel only records the state; the viewer and its content are kept for the
        // next time the panel is shown.
        this.isVisible = isVisible;
        if(this.isVisible)
        {
            updateSelection( selections );

            if(application instanceof InterfaceHasAssetDatasetCollection)
            {
                ((InterfaceHasAssetDatasetCollection)application).setCurrent2DSnapshotViewer( this );
            }
        }
    }

    @Override
    public InterfaceAIFComponent getSubjectComponent( AIFComponentContext selection )
    {
        // Always null, whatever the selection.
        return null;
    }

    @Override
    public TCComponentDataset getSelectedSnapshotDataset()
    {
        // Null whenever no viewer has been created yet.
        TCComponentDataset value = null;
        if( bomViewer != null )
        {
            value = bomViewer.getSelectedSnapshotDataset();
        }
        return value;
    }
    
	@Override
	public void setViewerFocusHandler(InterfaceViewerFocusHandler viewerFocusHandler) 
	{
		this.viewerFocusHandler = viewerFocusHandler;
	}
}
