package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.commands.newmarkup.NewMarkupDialog;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMEndItemStateUtil;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.productview.ProductViewDatasetHelper;
import com.teamcenter.rac.psebase.productview.ProductViewTabbedDialog;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.ugs.plmvis.components.ExportImageEvent;
import com.ugs.plmvis.components.ExportImageListener;
import com.ugs.plmvis.components.ExportProductViewEvent;
import com.ugs.plmvis.components.ExportProductViewListener;
import com.ugs.plmvis.components.IViewerLite;
import com.ugs.plmvis.components.Outline;
import com.ugs.plmvis.components.OutlineSavedEvent;
import com.ugs.plmvis.components.OutlineSavedListener;
import com.ugs.plmvis.components.TCEngineering;
import com.ugs.plmvis.components.ToolbarBase;
import com.ugs.plmvis.components.ToolbarButtonPressEvent;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import com.ugs.plmvis.components.Viewer3DBean;
import com.ugs.plmvis.components.ViewerBaseBean;
import com.ugs.plmvis.components.VisView;
import com.ugs.plmvis.components.VisViewerCreatedEvent;
import com.ugs.plmvis.components.VisViewerCreatedListener;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import org.apache.log4j.Logger;

public class BOMLineViewer extends AbstractBOMTreeViewPanel implements
		PropertyChangeListener, InterfaceSignalOnClose,
		ToolbarButtonPressListener, JTViewerReadyInterface,
		InterfaceGraphicsViewerPanel, IPartActivationListener
{
	private static final Logger logger = Logger.getLogger(BOMLineViewer.class);	
	private JTViewer jtViewer; // com.teamcenter.rac.common.tcviewer.JTViewer
	private AbstractAIFUIApplication application;
	private boolean compareImgCapture;
	private Viewer3DBean compare3DBean = null;
	private Outline cmprOutline;
	private Map<Viewable, SubSolidTree> ssTMap;// map of subsolid trees associated with graphical nodes
	private NewMarkupDialog newMarkupDlg;
	/**
	 * Starts at a random value from 0 to 999.
	 */
	private int currentId = (new Random()).nextInt(1000);
	private boolean isImageCapDataSetReady;
	private static boolean addOutline;
	private boolean doDataSet = false;
	private TCComponentDataset snapShotDataSet;
	// 0=capture image
	private int imageCaptureType;
	private List<AbstractViewableNode> suppressedEndItemNodes;
	@SuppressWarnings("unused")
	private boolean fileReady = false;
	private boolean m_resetInterval = false;
	private boolean m_unpackingSelectedLines = false;

	/**
	 * Sets the jtViewer with the given state based on node's BOMLine.  This state is one of the enums in {@link BOMEndItemStateUtil.BOMEndItemStateEnum}
	 * @param node The node that is displayed and whose BOMLine end item state is being attempted to be set.
	 */
	public void updateViewerEndItemState( BOMLineNode node )
	{
		// A null node, a node with no part in the map, or a BOM line with no end item state leaves
		// the viewer unchanged.
		if ( node != null )
		{
			String assy = (String) map.getAssy( node );
			if ( assy == null )
				return;
			// Both flags are read before any setter runs, because the cases below compare the old
			// viewer state with the BOM line state.
			boolean isEndItem = jtViewer.isEndItem( assy );
			boolean isEndItemExpansionSuppressed = jtViewer.isEndItemExpansionSuppressed( assy );
			
			BOMEndItemStateUtil.BOMEndItemStateEnum bomLineState = BOMEndItemStateUtil.getEndItemState( node.getBOMLine() );
			if ( bomLineState == null )
				return;
			
			switch ( bomLineState )
			{
			case NotAnEndItem:
				if ( isEndItem )
				{
					jtViewer.setEndItem( assy, false );
					jtViewer.setEndItemSuppressExpansion( assy, false );
					//the children were suppressed before, so reload them here manually
					if ( isEndItemExpansionSuppressed && node.areChildrenLoaded() )
					{
						// The checked state is read before the children are rebuilt and applied
						// again afterwards through the state icon.
						boolean checked = node.getChecked();
						node.removeAllChildren();
						node.setChildrenForReload();
						node.loadChildren();
						if ( checked )
							node.stateIconClicked();
					}
				}
				break;
			case EndItem:
				// Equivalent to "not already an end item with suppressed expansion"; it also
				// converts an end item whose expansion is still shown.
				if ( !isEndItem || ( isEndItem && !isEndItemExpansionSuppressed ) ) //also covers an end item whose expansion is not suppressed yet
				{
					jtViewer.setEndItem( assy, true );
					jtViewer.setEndItemSuppressExpansion( assy, true );
				}
				break;
			case EndItemOverriden:
				// Equivalent to "not already an end item with expansion shown"; it also releases
				// an end item whose expansion is still suppressed.
				if ( !isEndItem || ( isEndItem && isEndItemExpansionSuppressed ) ) //also covers an end item whose expansion is still suppressed
				{
					jtViewer.setEndItem( assy, true ); //set it to be an end item
					jtViewer.setEndItemSuppressExpansion( assy, false ); //set it to not suppress the expansion
				}
				break;
			}
		}
	}
	
	public void markSuppressedEndItems() 
	{
		// The list is cleared whether or not any node was marked; only BOM line nodes still in the
		// EndItem state with a mapped part are changed.
		if ( suppressedEndItemNodes.size() > 0 )
		{
			for ( AbstractViewableNode node : suppressedEndItemNodes )
			{
				if ( node instanceof BOMLineNode && BOMEndItemStateUtil.getEndItemState( ((BOMLineNode)node).getBOMLine() ) == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem )
				{
					String assy = (String) map.getAssy( node );
					if ( assy != null )
					{
						jtViewer.setEndItem( assy, true );
						jtViewer.setEndItemSuppressExpansion( assy, true );
					}
				}
			}
		}
		suppressedEndItemNodes.clear();
	}
	
	/**
	 * Tells whether the part of the given viewable is a side car JT.
	 * @param vblParentNode The Viewable 
	 * @return true if the viewer reports a side car JT for the part.
	 */
	public boolean hasSideCarJT( Viewable vblParentNode ){
		// With no part name the answer is false and the viewer is not asked.
		String partName = this.getPartNameOnly( vblParentNode );
		if ( partName != null )
			return jtViewer.isSideCarJT( partName );
		else
			return false;			
	}
	
	private void checkToResetDrawInterval()
	{
		// The long draw interval is set at most once per viewer; m_resetInterval latches after the
		// first switch.
		if ( !m_resetInterval && currentId > 6000 )
		{
			getJtViewer().setToLongDrawInterval();
			m_resetInterval = true;
		}
	}
	
	public boolean isAnyPartLoaded()
	{
		// False when there is no map yet.
		if ( map != null && map.sizeOfLoadedParts() > 0 )
			return true;
		return false;
	}
	
	protected boolean shouldViewableBeLoadedAsProxyJTNode( Viewable node )
	{
		boolean isProxy = false;
		// Anything that is not an AbstractViewableNode is never loaded as a proxy JT node.
		if ( node instanceof AbstractViewableNode )
			isProxy = ((AbstractViewableNode)node).viewableAsProxyJTNode();
		return isProxy;
	}
	
	public void unloadPartFromMapOnly( Viewable viewableNode )
	{
		// Only the map entry is dropped; the viewer itself is not called here.
		if ( map != null && map.contains( viewableNode ) )
			map.remove( viewableNode );			
	}

	public boolean isUnpackingSelectedLines()
	{
		return m_unpackingSelectedLines;
	}

	public void setIDIC( Viewable node, String idic )
	{
		String name = (String) map.get( node );
		jtViewer.setIDIC( name, idic );
	}    

	@Override
	public void restoreDefaultMaterial( Viewable node )
	{
		String assy = getPartNameOnly( node );
		if ( assy != null )
			jtViewer.restoreDefaultMaterial( assy );
	}
	
	private class BOMLVEHandler implements
			InterfaceAIFComponentEventListener
	{
		public void processComponentEvents( AIFComponentEvent aaifcomponentevent[] )
		{
			TCComponentBOMWindow bomWindow = null;
			try
			{
				// If the window lookup fails, bomWindow stays null and only events whose component
				// is also null pass the check below.
				bomWindow = absVbTreeTable.getBOMWindow();
			}
			catch ( TCException tce )
			{
				logger.error(tce.getClass().getName(),tce);
			}
			for ( AIFComponentEvent aifComponentEvent : aaifcomponentevent )
			{
				if ( aifComponentEvent instanceof BOMEvent.BOMAbsOccCtxtChanged &&
						aifComponentEvent.getComponent() == bomWindow )
				{
					// The gray-out handling is on unless the registry flag is set to false.
					if ( jtViewer != null &&
							registry.getBoolean( "enableAbsoccPortalViewerOutofScopeGrayoutMode.FLAG", true ) )
						processBomContextChangedForAbsocc( (BOMEvent.BOMAbsOccCtxtChanged)aifComponentEvent );//Processing the absocc event in viewer
				}
			}
		}
		
		private void processBomContextChangedForAbsocc( BOMEvent.BOMAbsOccCtxtChanged absoccContextChangeEvent )
		{
			Viewable[] viewableList = getLoadedParts();
			if ( viewableList == null || viewableList.length <= 0 )
				return;

			for ( Viewable modelView : viewableList )
			{
				if ( modelView instanceof BOMLineNode )
				{
					BOMLineNode modelNode = (BOMLineNode)modelView;
					String assy = getPartNameOnly( modelView );
					if ( assy == null )
						assy = "";
					if ( modelNode.isNodeAbsoccDisabled() )
						jtViewer.setGrayOut( assy, true );
					else if ( jtViewer.isGrayedOut( assy ) )
						jtViewer.setGrayOut( assy, false );
				}
			}
			jtViewer.refresh();
		}
	}


	private class DrawChildrenOperation extends AbstractAIFOperation
	{
		public DrawChildrenOperation()
		{
			super( registry.getString( "drawingChildren" ) );
		}
		
		// returns true when the operation was aborted
		private boolean showNode( AbstractViewableNode node )
		{
            // Abort is checked after each line is made visible, so at least one line is shown
            // before an abort takes effect.
            for (Iterator<? extends AbstractViewableNode> iterator1 = node.jtLines(); iterator1.hasNext();)
            {
                AbstractViewableNode abstractviewablenode1 = (AbstractViewableNode)iterator1.next();
                setVisible(abstractviewablenode1, true);
                if(isAbortRequested())
                    return true;
            }
            
            return false;
		}

		@Override
		public void executeOperation()
		{
			for ( int i = 0; i < selectionModel.length; i++ )
			{
				if ( selectionModel[i] != null )
				{
					Iterator<?> iterator = selectionModel[i].iterator();
					try
					{
						// endGroup runs in the finally block, so each started group is closed even
						// when the loop quits early or throws.
						startGroup( i );
						boolean quit = false;
						// Setting quit ends only the current selection group; the outer loop still
						// moves on to the next group index.
						while ( iterator.hasNext() && !quit)
						{
							Viewable vbl = (Viewable) iterator.next();
							if ( vbl instanceof AbstractViewableNode )
							{
								AbstractViewableNode node = (AbstractViewableNode) vbl;
								node.loadChildren();
                                Iterator<? extends AbstractViewableNode> iterator1 = node.childIterator();
                                if (iterator1.hasNext())
                                {
                                    // A node with children is hidden only if it was loaded, and
                                    // its children are shown in its place; a childless node is
                                    // left alone.
                                    if (node.loaded)
                                        setVisible(node, false);
                                    node.setOverrideType(false);
	                                while(iterator1.hasNext())
	                                {
	                                    AbstractViewableNode abstractviewablenode2 = (AbstractViewableNode)iterator1.next();
                                        if (abstractviewablenode2.isBDSolid){
                                        	//Solid node is a child of a solid node, so show its breakdown
                                        	AbstractViewableNode solidnode = abstractviewablenode2;
											SubSolidTree subsolidtree = ssTMap.get( solidnode );
                                            // A breakdown child with no sub-solid tree stops the
                                            // rest of this group, just as an abort does.
                                            if ( subsolidtree == null )
                                            {
                                            	quit = true;
                                            	break;
                                            }
											// The tree table's viewer is cast to BOMLineViewer, so
											// this operation expects that viewer type.
											BOMLineViewer jtviewer = (BOMLineViewer) absVbTreeTable.getViewer();
                                            solidnode.setBreakdownNodeVisible(jtviewer, true, subsolidtree);
                                            continue;
                                        } else {
                                            if ( showNode( abstractviewablenode2 ) )
                                            {
                                            	quit = true;
                                            	break;
                                            }
                                            // Packed siblings of a child are shown as well, with
                                            // the same abort check.
                                            for ( Iterator<? extends AbstractViewableNode> iterator2 = abstractviewablenode2.getPackedSiblings(); iterator2.hasNext(); )
											{
												AbstractViewableNode packedSibling = (AbstractViewableNode) iterator2.next();
												if ( showNode( packedSibling ) )
												{
													quit = true;
													break;
												}
											}
                                            if ( quit )
                                            	break;
                                        } 
	                                }

                                }
							}
						}

					}
					finally
					{
						endGroup( i );
					}
				}
			}
		}
	}

	private class ExportProductViewHandler implements
			ExportProductViewListener
	{
		public void productViewExported( ExportProductViewEvent exportprodviewevent )
		{
			try
			{
				fileReady = true;
				// The export counter is raised before the file is attached, so it counts an export
				// even when attaching fails; failures are only logged.
				ProductViewDatasetHelper.viewer_file_cnt++;
				if ( ProductViewTabbedDialog.Product_View_Use_PSESession )
				{
					String filename = exportprodviewevent.getProductViewFileName();
					ProductViewDatasetHelper.addNamedReferenceFile( snapShotDataSet, filename, "Text", "ViewFile" );
				}
			}
			catch ( Exception e )
			{
				logger.error(e.getClass().getName(),e);
			}
		}
	}

	private class IC_BOMLineVisViewerCreatedListener implements VisViewerCreatedListener
	{
			
		private List<JTViewer> m_listOfJTViewers = new ArrayList<JTViewer>();

		public void addJTViewer(JTViewer jTViewer)
		{
			// The list is guarded by its own lock in add, remove and continueToProcess; adding a
			// viewer already present is ignored.
			synchronized( m_listOfJTViewers )
			{
				if ( !m_listOfJTViewers.contains(jTViewer) )
				{
					m_listOfJTViewers.add( jTViewer );
				}
			}
		}
		
		public void removeVisContentPart( JTViewer jTViewer )
		{
			synchronized( m_listOfJTViewers)
			{
				if ( m_listOfJTViewers.contains (jTViewer) )
				{
					m_listOfJTViewers.remove( jTViewer );
				}
			}
		}
		
		private final Vector <String> TOOLBAR_LIST  = new Vector<String>(){
			{	add( ToolbarBase.ID_3D_Part_Manipulation );
					add( ToolbarBase.ID_TCPrinting );
					add( ToolbarBase.ID_3D_GDT_Markup );
					add( ToolbarBase.ID_3D_Manipulators );
					add( ToolbarBase.ID_3D_CAE_Viewing );
					add( ToolbarBase.ID_3D_Clearance );
					add( ToolbarBase.ID_3D_Movie_Capture );
					add( ToolbarBase.ID_Printing );
					add( ToolbarBase.ID_3D_Selection_Filter );
					add( ToolbarBase.ID_3D_Thrustline_Editor );
					add( ToolbarBase.ID_3D_Viewer_Extended );
					add( ToolbarBase.ID_3D_Navigation );
					add( ToolbarBase.ID_3D_Visibility );
					add( ToolbarBase.ID_3D_Section );
					add( ToolbarBase.ID_3D_Coordinate_System );
					add( ToolbarBase.ID_3D_Appearance );
					add( ToolbarBase.ID_3D_Alignment );
					add( ToolbarBase.ID_3D_PMI );
					add( ToolbarBase.ID_3D_Standard_Views );
					add( ToolbarBase.ID_3D_Measurement );
					add( ToolbarBase.ID_3D_Markup);
					add( ToolbarBase.ID_3D_Display_Modes);
					add( ToolbarBase.ID_TCIntegration);
					add( ToolbarBase.ID_3D_Constraints);
			}};
			
		public IC_BOMLineVisViewerCreatedListener()
		{
			// Registering in the constructor makes this listener receive every Vis viewer
			// creation, which is why continueToProcess filters them.
			VisView.addVisViewerCreatedListener(this);
		}
		
		public void ViewerCreatedFromVis(VisViewerCreatedEvent event)
		{			
			if (!continueToProcess(event)) 
			{
				// this doesn't belong to us
				return;
			}
			
			VisView.useTCEngineeringToolbars();
			// The toolbar filter group is set on VisView, not on this bean, before the bean is
			// configured.
			VisView.setToolbarFilterGroup(TOOLBAR_LIST );
			
			ViewerBaseBean viewerBaseBean = event.getViewerBaseBean();

			if (viewerBaseBean != null && viewerBaseBean instanceof Viewer3DBean)
			{
				// The listeners added below read this field when they run, not when they are
				// added, so a later accepted compare event changes the bean they all consult.
				compare3DBean = (Viewer3DBean) viewerBaseBean;

				ExportImageListener exportImageListener = new ExportImageListener()
				{
					@Override
					public void exportedImage(ExportImageEvent event)
					{
						// Only capture type 0, image capture, leads to the dataset being created.
						if (imageCaptureType == 0)
						{
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run()
								{
									// The export-image and outline-saved callbacks both run on the
									// Swing event thread and share this flag, so only the first of
									// them to arrive creates the dataset.
									if (!isImageCapDataSetReady)
									{
										isImageCapDataSetReady = true;
										if (doDataSet)
										{
											createCaptureImageDataSet();
										}
									}
								}
							});
						}
					}

				};

				compare3DBean.addExportImageListener(exportImageListener);
				// addOutline is static, so this choice is shared by every BOMLineViewer instance.
				if (addOutline)
				{
					OutlineSavedListener outlineSavedListener = new OutlineSavedListener()
					{
						@Override
						public void OutlineSaved(OutlineSavedEvent event)
						{
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run()
								{
									if (!isImageCapDataSetReady)
									{
										isImageCapDataSetReady = true;
										if (doDataSet)
										{
											createCaptureImageDataSet();
										}
									}
								}
							});
						}
					};
					cmprOutline = compare3DBean.getOutline();
					cmprOutline.addOutlineSavedListener(outlineSavedListener);

				}

				ToolbarButtonPressListener toolBarButtonPressListener = new ToolbarButtonPressListener()
				{
					@Override
					public void toolbarButtonPress(ToolbarButtonPressEvent event)
					{
						int commandId = event.getCommandID();

						// 9330 is the image capture button
						if (event.getEnglishToolbarName().equals(compare3DBean.getTCEngineering().getToolbarName())
								&& commandId == 9330)
						{
							compareImgCapture = true;
							// The dialog reports back through this viewer's propertyChange, and
							// its file type list cannot be edited.
							newMarkupDlg = new NewMarkupDialog(NewMarkupDialog.IMAGE_CAPTURE_TYPE, addOutline,
									application.getDesktop());
							newMarkupDlg.setTitle(registry.getString("BOMLineViewer.ImageCaptureTitle"));
							newMarkupDlg.addPropertyChangeListener(BOMLineViewer.this);
							newMarkupDlg.enableFileTypeListEdit(false);
							newMarkupDlg.pack();
							newMarkupDlg.validate();
							newMarkupDlg.setVisible(true);
						}
					}
				};
				compare3DBean.addToolbarButtonPressListener(toolBarButtonPressListener);

				// remove the compare toolbar in the vis viewer
				compare3DBean.setToolbarVisibility(compare3DBean.getCompare3D().getToolbarName(), false);
				compare3DBean.setToolbarVisibility(ToolbarBase.ID_TCMotionDocMgr, false);
				JTViewer.hideToolbarForCompare(compare3DBean);
				compare3DBean.removeToolbarFromContextMenu(compare3DBean.getCompare3D().getToolbarName());
				compare3DBean.removeToolbarFromContextMenu(ToolbarBase.ID_TCMotionDocMgr);

				// change tcengineering button bar for compare viewer: only image capture stays visible
				TCEngineering tcengineering = compare3DBean.getTCEngineering();
				tcengineering.setButtonVisibleByID(9335, false);
				tcengineering.setButtonVisibleByID(9336, false);
				tcengineering.setButtonVisibleByID(9329, false);
				tcengineering.setButtonVisibleByID(9330, true);
				tcengineering.setButtonVisibleByID(9339, false);
				tcengineering.setButtonVisibleByID(9337, false);
				tcengineering.setButtonVisibleByID(9342, false);
				tcengineering.setButtonVisibleByID(9343, false);

				compare3DBean.setPersistLayers(false);
				// hide the side bar trees of the compare viewer
				compare3DBean.showTree(1, false);
				compare3DBean.showTree(2, false);
				compare3DBean.showTree(12, false);
				compare3DBean.showTree(3, false);
				Utilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						JDialog jdialog = new JDialog(application.getDesktop().getFrame(), "3D Comparison");
						// Container.add returns the component it was given, so the bean itself,
						// not the new JPanel, is what goes into the dialog's content pane.
						jdialog.getContentPane().add(new JPanel().add(compare3DBean));
						jdialog.setPreferredSize(new Dimension(500, 500));
						// This replaces the title given to the constructor with the compare bean's
						// view title.
						jdialog.setTitle(compare3DBean.getViewTitle());
						jdialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
						jdialog.pack();
						jdialog.setVisible(true);
					}
				});
			}
		}
		
		private boolean continueToProcess(VisViewerCreatedEvent event) 
		{
			boolean toTake = false;
			// the source viewer of the comparison
			IViewerLite compare3DBean = event.getCompareViewSource2();
			// An event is handled only when its second comparison source is, by reference, the 3D
			// bean of a registered JTViewer.
			synchronized (m_listOfJTViewers) {
				if (! m_listOfJTViewers.isEmpty() && compare3DBean != null)
				{
					for (JTViewer jtv : m_listOfJTViewers)
					{
						Viewer3DBean viewerBean = jtv.getViewer3DBean();
						if (viewerBean != null)
						{
							if (viewerBean == compare3DBean)
							{
								toTake = true;
								break;
							}
						}
					}
				} 
			}
			
			return toTake;
		}

		
	}



}
