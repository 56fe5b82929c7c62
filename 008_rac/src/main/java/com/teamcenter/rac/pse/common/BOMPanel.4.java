package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.architecturemodeler.CreateVariabilityPanel;
import com.teamcenter.rac.common.ic.IncrementalChangePanel;
import com.teamcenter.rac.common.ic.InterfaceIncrementalChangePanel;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.InterfaceServerRestored;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.cmgenealogy.CMGenealogyPanel;
import com.teamcenter.rac.pse.cmgenealogy.InterfaceCMGenealogyPanel;
import com.teamcenter.rac.pse.gbc.InterfaceStructurePanel;
import com.teamcenter.rac.pse.genealogy.GenealogyPanel;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable2;
import com.teamcenter.rac.pse.search.PSESearchCriteriaPanel;
import com.teamcenter.rac.pse.variants.VariantSuperPanel;
import com.teamcenter.rac.pse.variants.VariantsUtil;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.BOMViewerManager;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.AbstractDelayedPanel;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.text.MessageFormat;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.ui.ISourceProviderListener;

public class BOMPanel extends JPanel implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose, InterfaceConfigurable2,
		InterfaceBOMTreeTableWindowChangeListener, InterfaceIncrementalChangePanel, InterfaceStructurePanel,
		InterfaceServerRestored, InterfaceExcelExportable, ISourceProviderListener {
	private static final Logger logger = Logger.getLogger(BOMPanel.class);
	
	private final Registry reg = Registry.getRegistry(this);
	
	protected BOMTreeTable treeTable;
	protected AbstractPSEApplication pseApp;
	protected TCComponentBOMWindow bomWindow;
	
	public VariantSuperPanel variantPanel;
	
	protected JPanel vpsPanel = null;
	protected InterfaceCMGenealogyPanel genealogyPanel;
	protected IC_attachmentsPanel attachmentsPanel;
	protected IncrementalChangePanel incrementalChangePanel;
	private JTabbedPane tabPanel;
	private JComponent current;

	private int dividerLocation   = -1;
	private boolean knowDividerLocation = false;
    private PSESearchCriteriaPanel searchPanel;
	

	private DelayedReferencersPanel delayedReferencersPanel;
	
	/**
	 * These tab indices are static, so all BOMPanel instances share them. The last createTabPanel
	 * call sets them, and a tab that is skipped leaves its index at whatever value it held before.
	 */
	public static int VARIANTPANEL_INDEX;
	public static int VIEWERPANEL_INDEX;
	public static int REFERENCERSPANEL_INDEX;
	public static int GENEALOGYPANEL_INDEX;
	public static int ATTACHMENTSPANEL_INDEX;
	public static int INCREMENTALCHANGEPANEL_INDEX;
	public static int VENDORPARTSPANEL_INDEX;
	public static int VARIABILITYPANEL_INDEX;
	public int CUR_USED_INDEX = 0;
	
	private String view_type;
	protected TCViewerPanel viewerPanel;
	protected BOMViewerManager bomViewerManager;
    private BOMPanelHierarchyListener hierarchyListener;
    
    private boolean icmFlag;
    private CreateVariabilityPanel variabilityPanel;
    
    private String[] globalOptionItemIDs;

    /**
     * Builds the tab strip beside the tree. Each tab is inserted at CUR_USED_INDEX, which then
     * goes up by one, so a tab's index depends on which earlier tabs were inserted. For example,
     * with the variant tab hidden, the viewer tab gets index 0 and the referencers tab gets index
     * 1.
     */
    protected void createTabPanel(boolean hasViewer)
    {
        // Restart numbering so that the tabs of this panel start at index 0.
        CUR_USED_INDEX = 0;
        hierarchyListener = new BOMPanelHierarchyListener();
                        
        tabPanel = new JTabbedPane();
        
        tabPanel.addComponentListener(new ComponentAdapter()
		{
			// Remembers the divider position of the enclosing split pane on each resize. This only
			// works while current holds a JSplitPane, or the cast fails.
			public void componentResized(ComponentEvent e)
			{
				dividerLocation   = ((JSplitPane) current).getDividerLocation();
				knowDividerLocation = true;		
			}		
		});
        
        TCSession session = (TCSession) TcappsPlugin.getSessionService().getDefaultSession();
		
		delayedReferencersPanel = new DelayedReferencersPanel();
		
        AbstractDelayedPanel delayedVariantPanel = null;

        /* no variant panel in a product configurator context */
        if ( !PCASupportHelper.hasProductConfiguratorContext(this.bomWindow))
        { 
            	// The variant panel is built on the first display of its tab. Until then,
            	// variantPanel may be null.
            	delayedVariantPanel = new AbstractDelayedPanel() {
            	public JPanel getChildPanel()
            	{
            		return variantPanel;
            	}
          
				@Override
            	protected void createPanel() {
            		TCComponentBOMLine[] bomLines = treeTable.getSelectedBOMLines();
            		
            		variantPanel = new VariantSuperPanel(pseApp);
                	add(variantPanel,BorderLayout.CENTER);
                	// The variability panel is built eagerly further down, so it may already exist
                	// here. Whichever of the two panels is created second links both of them to
                	// each other.
                	if(variabilityPanel != null) {
                		variabilityPanel.setVariantPanel(variantPanel);
                		variantPanel.setVariabilityPanel(variabilityPanel);
                	}
                	
                	// Pass the rows selected in the tree at creation time to the new panel, one
                	// line at a time.
                	for (TCComponentBOMLine card : bomLines) {
                		variantPanel.setBOMLine(card);
					}
            	}            	
                
            };
        }
        
        AbstractDelayedPanel delayedGenealogyPanel = null;
        
        TCPreferenceService service = session.getPreferenceService();
        // The genealogy tab is offered only when ECM_set_genealogy is ON and no genealogy panel
        // exists yet.
        if (service.isTrue(0, "ECM_set_genealogy", "ON")
            && genealogyPanel == null)
        {
            delayedGenealogyPanel = new AbstractDelayedPanel() {
            	
         	   public JPanel getChildPanel()
         	   {
         		   return  (JPanel)genealogyPanel;
         	   }

				@Override
            	protected void createPanel() {
            		boolean isEC = false;
        			boolean isCM = false;
        			try 
        			{
        				isEC = getBOMWindow().askECFlag();
        				isCM = getBOMWindow().askCMFlag();
        			} catch (TCException e) {
        				logger.error(e.getLocalizedMessage(),e);
        			} 
        			// EC only gives GenealogyPanel, CM only gives CMGenealogyPanel, and both,
        			// neither or a failed flag query fall back to GenealogyPanel. If askECFlag
        			// throws, isCM is never read and stays false.
        			if (isEC && !isCM) 
        			{
        				genealogyPanel  = new GenealogyPanel(BOMPanel.this);
        			}
        			else if (isCM && !isEC) 
        			{
        				genealogyPanel = new CMGenealogyPanel(BOMPanel.this);
        			}
        			else
        			{
        				genealogyPanel = new GenealogyPanel(BOMPanel.this);
        			}
        			add((JPanel)genealogyPanel);				
            	}            	
                
            
            };

        }

       AbstractDelayedPanel delayedAttachmentsPanel = null;
        
        if (attachmentsPanel == null)
        {
            delayedAttachmentsPanel = new AbstractDelayedPanel() {

            	  public JPanel getChildPanel()
            	   {
            		   return  attachmentsPanel;
            	   }

				@Override
            	protected void createPanel() {
            		  attachmentsPanel = new IC_attachmentsPanel(getApp(), bomWindow);
                      // Seed the new panel with the current tree selection, because earlier
                      // selection changes happened before it existed.
                      attachmentsPanel.processMainPanelSelectionChange(treeTable.getSelectedContextObjects());
                      add(attachmentsPanel);
            	}
            	
            };
               
        }
        
      AbstractDelayedPanel delayedIncrementalChanges = null;
      
        if(icmFlag) {
            if( incrementalChangePanel == null) {
            	delayedIncrementalChanges = new AbstractDelayedPanel() {

					@Override
					protected void createPanel() {
						  incrementalChangePanel = new IncrementalChangePanel(getApp(), bomWindow);
	                    incrementalChangePanel.processMainPanelSelectionChange(treeTable.getSelectedContextObjects());
	                    add(incrementalChangePanel);						
					}
            		
					 public JPanel getChildPanel()
	            	   {
	            		   return  incrementalChangePanel;
	            	   }
            		
            		};
            }
        }
        
      AbstractDelayedPanel delayedViewerPanel = new  AbstractDelayedPanel() {

		@Override
		public JPanel getChildPanel()
		{
			return viewerPanel;
		}
        	
		
		protected void createPanel() {
    		
			// Without an up-front viewer, the viewer manager is created here on the first display
			// of the tab. With hasViewer, it is created eagerly near the end of createTabPanel
			// instead.
			if(!hasViewer)
			{
				 if (bomViewerManager == null) {
					 AbstractPSEApplication app =  (AbstractPSEApplication)TcappsPlugin.getPSEService();
		                bomViewerManager = new BOMViewerManager(view_type, viewerPanel, app, new AbstractViewableTreeTable[]{treeTable}, tabPanel);
		            }
		            final AbstractBOMTreeViewPanel view = bomViewerManager.getViewer();
		            if (view != null)
		            {
		                view.addPanelHierarchyListener(hierarchyListener);
		            }
		            treeTable.updateViewerVisibility();
			}
		            
		add(viewerPanel);
			
		}
        	
        };
        
        AbstractDelayedPanel delayedVendorPanel = null;
        
        if (vmsIsInstalled())
        {
            try
            {
                // The vendor panel itself is built eagerly from the registry class name. If that
                // fails, the error is logged and no vendor tab is added.
                vpsPanel = (JPanel)reg.newInstanceForEx("VendorPartsPanelClass", new Object[] { this });
                
                delayedVendorPanel = new AbstractDelayedPanel() {

            	  public JPanel getChildPanel()
            	   {
            		   return  vpsPanel;
            	   }

				@Override
            	protected void createPanel() {
            		  add(vpsPanel);
            	}
            	
            };
            
             
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(),e);
            }

        }
        
        // Each tab defaults to shown, and a preference overrides the default only when its
        // definition exists.
        boolean variabilityTab = true;
        boolean showAttachmentsTab = true;
        boolean showReferencersPanle = true;

        if (getTCSession().getPreferenceService().isDefinitionExistForPreference("BOM_Display_Attachments_Panel") )
        {
                showAttachmentsTab = service.getLogicalValue("BOM_Display_Attachments_Panel");
        }
        
        // In a product configurator context the variant tab is never shown, and the attachments
        // tab goes first. Clearing showAttachmentsTab stops it from being inserted a second time
        // below.
        if ( PCASupportHelper.hasProductConfiguratorContext(this.bomWindow))
        {
            variabilityTab = false;
            
            if(showAttachmentsTab && delayedAttachmentsPanel != null) {
                tabPanel.insertTab(reg.getString("attachmentsTab.TITLE"), reg.getImageIcon("attachmentsTab.ICON"), delayedAttachmentsPanel, reg.getString("attachmentsTab.TIP", (String)null), CUR_USED_INDEX);
                showAttachmentsTab = false;
                ATTACHMENTSPANEL_INDEX = CUR_USED_INDEX++;
            }
        }
        else if ( getTCSession().getPreferenceService().isDefinitionExistForPreference("BOM_Display_Variant_Super_Panel")  )
        {
           variabilityTab = service.getLogicalValue("BOM_Display_Variant_Super_Panel");
        }
        
        if (getTCSession().getPreferenceService().isDefinitionExistForPreference("BOM_Display_Referencer_Panel") )
        {
        	showReferencersPanle = service.getLogicalValue("BOM_Display_Referencer_Panel");
        } 
        
        if (variabilityTab)
        {
            // In a product configurator context this tab is never inserted, because
            // delayedVariantPanel is null there and variabilityTab is false.
            tabPanel.insertTab(reg.getString("variantTab.TITLE"), reg.getImageIcon("variantTab.ICON"), delayedVariantPanel,
                reg.getString("variantTab.TIP"), CUR_USED_INDEX );
            
            VARIANTPANEL_INDEX = CUR_USED_INDEX++;
        }
        
        tabPanel.insertTab(reg.getString("viewerTab.TITLE", "Viewer"), reg.getImageIcon("viewerTab.ICON"),
        		delayedViewerPanel, reg.getString("viewerTab.TIP", (String)null), CUR_USED_INDEX);
        VIEWERPANEL_INDEX = CUR_USED_INDEX++;
        
        
        
        if (showReferencersPanle)
        {
            tabPanel.insertTab( reg.getString("referencersTab.TITLE"), reg.getImageIcon("referencersTab.ICON"), delayedReferencersPanel,
            	reg.getString("referencersTab.TIP"), CUR_USED_INDEX);
            REFERENCERSPANEL_INDEX = CUR_USED_INDEX++;
        }
        
        if (delayedGenealogyPanel != null) {
            tabPanel.insertTab(reg.getString("genealogyTab.TITLE"), reg.getImageIcon("genealogyTab.ICON", 16, 16), delayedGenealogyPanel,
                    reg.getString("genealogyTab.TIP", (String)null), CUR_USED_INDEX);
            GENEALOGYPANEL_INDEX = CUR_USED_INDEX++;
            
            
        }
        
        if(showAttachmentsTab && delayedAttachmentsPanel != null) {
            tabPanel.insertTab(reg.getString("attachmentsTab.TITLE"), reg.getImageIcon("attachmentsTab.ICON"), delayedAttachmentsPanel, reg.getString("attachmentsTab.TIP", (String)null), CUR_USED_INDEX);
            ATTACHMENTSPANEL_INDEX = CUR_USED_INDEX++;
        }
        if(delayedIncrementalChanges != null) {
            tabPanel.insertTab(reg.getString("incrementalChangesTab.TITLE"), reg.getImageIcon("incrementalChangesTab.ICON"), delayedIncrementalChanges, reg.getString("incrementalChangesTab.TIP", (String)null), CUR_USED_INDEX);
            INCREMENTALCHANGEPANEL_INDEX = CUR_USED_INDEX++;
        }
        
        if (delayedVendorPanel != null)
        {
            // The tab title is the display name of this BOMLine property. If the type or
            // descriptor is missing, or the lookup throws, the title falls back to the internal
            // name.
            String prop = "bl_rev_vendor_parts";
            
            try
            {
                TCComponentType type = session.getTypeComponent("BOMLine");
                if (type != null)
                {
                    TCPropertyDescriptor pd = type.getPropertyDescriptor(prop);
                    if (pd != null)
                    {
                        prop = pd.getDisplayName();
                    }
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            
            String t = reg.getString("vendorPartsTab.TIP");
            // The tip text takes the property name as argument {0}.
            t = MessageFormat.format(t, new Object[] { prop });
            
            tabPanel.insertTab(prop, reg.getImageIcon("vendorPartsTab.ICON"), delayedVendorPanel, t, CUR_USED_INDEX);
            VENDORPARTSPANEL_INDEX = CUR_USED_INDEX++;
        }
        
        /* show variability tab for global option items */
        if(!PCASupportHelper.hasProductConfiguratorContext(this.bomWindow)) 
        {
        	boolean showVariabilityTab = false;
        	try
            {        			
			    if(bomWindow != null)
			    {
			        TCComponentBOMLine topBomLine = bomWindow.getTopBOMLine();
			
			        // The check runs only when the top line has a revision. Its item is matched
			        // against the global option item preference values.
			        if( topBomLine != null && topBomLine.getItemRevision() != null)
			        {
			            TCComponentItem item = topBomLine.getItem();                
		            	String itemId = item.getStringProperty("item_id");			            	
                        if(this.globalOptionItemIDs != null && this.globalOptionItemIDs.length > 0) {
                        	for(String globalItemID : globalOptionItemIDs) {
                        		String prefItemID = VariantsUtil.getItemIDorUIDFromPrefVal(globalItemID);
                        		// A value may hold either an item ID or a UID, so both are
                        		// compared. The first match builds the variability panel and ends
                        		// the search.
                        		if(prefItemID.equals(itemId) || prefItemID.equals(item.getUid())) {
                            		showVariabilityTab = true;		       
		    						
		    						TCComponentItemRevision itemRevision[] = new TCComponentItemRevision[1];
		    						itemRevision[0] = bomWindow.getTopBOMLine().getItemRevision();
		    						variabilityPanel = new CreateVariabilityPanel(session, itemRevision, true, item);
		    						if(variantPanel!=null) {
		    							variabilityPanel.setVariantPanel(variantPanel);
		    							variantPanel.setVariabilityPanel(variabilityPanel);
		    						}
		    						break;
                            	}
                            }                        
                       }
			        }
			    }
			}
			catch (Exception e)
			{
			    logger.error(e.getLocalizedMessage(),e);
			}	
			// The panel is created above only on a match. Any exception during the lookup is
			// logged and leaves the tab hidden.
			if(showVariabilityTab) {
				tabPanel.insertTab(reg.getString("variabilityTab", "Variability"), reg.getImageIcon("variabilityTab.ICON"), variabilityPanel,
						reg.getString("goiVariabilityTab.TIP", "Create Variability statements for Global Option Item"), CUR_USED_INDEX);
				VARIABILITYPANEL_INDEX = CUR_USED_INDEX++;
			}
			
		}

        
        // With hasViewer, the viewer manager is created now rather than on the first display of
        // the viewer tab.
        if (hasViewer)
        {
            if (bomViewerManager == null)
            {
                final AbstractPSEApplication app = (AbstractPSEApplication)TcappsPlugin.getPSEService();
                bomViewerManager = new BOMViewerManager(view_type, viewerPanel, app, new AbstractViewableTreeTable[]{treeTable},
                    tabPanel);
            }
            final AbstractBOMTreeViewPanel view = bomViewerManager.getViewer();
            if (view != null)
            {
                view.addPanelHierarchyListener(hierarchyListener);
            }
            treeTable.updateViewerVisibility();

        }
        
        getTabPanelCookie();
        
        tabPanel.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent evt)
            {
                final JTabbedPane pane = (JTabbedPane) evt.getSource();
                final int sel = pane.getSelectedIndex();
                // The attachments panel is active only while its tab is selected. Until that panel
                // is first built, tab changes are ignored.
                if (attachmentsPanel != null)
                {
                    // This compares against the shared static index, so it relies on the order set
                    // by the last panel built.
                    if (sel == ATTACHMENTSPANEL_INDEX)
                    {
                        attachmentsPanel.setActive();
                    }
                    else
                    {
                        attachmentsPanel.setInActive();
                    }
                }

            }
        });

    }


    public void updateAppGraphicsMenuItems(boolean visible)
    {
        if (bomViewerManager == null)
        {
        	return;
        }
    }
    
    /**
     * Keeps the JT viewer focus, the state icons in the tree, the shared toggle property and the
     * spatial dialog in step with whether the viewer is showing.
     */
    public void viewerVisibilityChanged(boolean visibility)
    {
        if(bomViewerManager != null && bomViewerManager.getViewer() instanceof BOMLineViewer
                && ((BOMLineViewer) bomViewerManager.getViewer()).getJtViewer() != null)
        {
            if(visibility)
            {
                ((BOMLineViewer) bomViewerManager.getViewer()).getJtViewer().setViewInFocus();
            }
            else
            {
                ((BOMLineViewer) bomViewerManager.getViewer()).getJtViewer().deActivateViewInFocus();
            }
        }
        // State icons appear in the tree only while the viewer is visible.
        getTreeTable().getTreeTableModel().setShowsStateIcons(visibility);
        
        Activator.getDefault().setToggleProperty("BOMLINE_JTVIEWER_VISIBLE", visibility, this);
        
		closeSpatialDialogAsNeeded();
        getTreeTable().updateViewerVisibility();


    }
    
    public void closeSpatialDialogAsNeeded()
    {
        if(searchPanel != null)
        {
            searchPanel.closeSpatialDialog(true);
        }      
    }

    /**
     * Deferred through Utilities.invokeLater, so the change is applied later rather than during
     * this call. The flag passed as false tells it to show the tab panel without the viewer.
     */
    public void setTabPanelShown(boolean show)
    {
        Utilities.invokeLater(new Runnable()
        {
            public void run()
            {
                swingsetTabPanelShown(show, false);
            }
        });
    }

    /**
     * Same as setTabPanelShown, but passes true to show the tab panel with the viewer.
     */
    public void setTabPanelShownWithViewer(boolean show)
    {
        Utilities.invokeLater(new Runnable()
        {
            public void run()
            {
                swingsetTabPanelShown(show, true);
            }
        });
    }

    private final class BOMPanelHierarchyListener implements HierarchyListener
    {
        public void hierarchyChanged(HierarchyEvent hierarchyEvent)
        {
            // Reacts only to showing and hiding, not to moves between parents. Events that arrive
            // before the tab panel exists are ignored.
            if ((hierarchyEvent.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
            {
                if (tabPanel != null)
                {
                    // Reads the showing state from the viewer rather than from the event source.
                    boolean showing = bomViewerManager.getViewer().isShowing();
                    viewerVisibilityChanged(showing);
                }
            }
        }
    }

	
}
