/*
 * Acts as the application service of a BOM structure editor. It opens components into BOM panels
 * of the main PSEApplicationPanel, forwards most requests to the current BOM panel or to the main
 * panel, and applies display toggles to every open BOM window. Open and reopen requests are queued
 * with SwingUtilities.invokeLater, and the methods return before the work runs. The constructor
 * registers a look-and-feel listener with UIManager and a preference listener with the OSGi
 * preference service, and close() removes both. The static occType set keeps the occurrence-type
 * filter list across calls and across instances.
 */
package com.teamcenter.rac.pse.services;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.GlobalConstantsHelper;
import com.teamcenter.rac.common.TypesLoader;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.ic.EffectivityChangeControl;
import com.teamcenter.rac.common.openevent.ApplicationOpenComponentListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.pse.PSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMLineEditQuantityHelper;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.gbc.GBCApplicationDialog;
import com.teamcenter.rac.pse.gbc.GBCResultInterface;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable;
import com.teamcenter.rac.pse.structurecontext.StructureContextUtility;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.soaictstubs.BooleanHolder;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Serves as its own IOpenService adapter and hands out the current BOM panel as the panel
 * component and as the configurable. Most accessors go through getBOMPanel, which also stamps this
 * service onto the panel it returns.
 */
public class PSEApplicationService extends AbstractPSEApplication implements IPSEService, IPSEUIService, IAdaptable
{
    public static final String PSE_PERSPECTIVE_ID = "com.teamcenter.rac.pse.PSEPerspective";
    public static final String PSE_APPLICATION_ID = "com.teamcenter.rac.pse.PSEApplication";
    public static final String STRUCTURE_CONTEXT_TYPE = "StructureContext";
    /**
     * Held in a field so close() can unregister exactly the listener that the constructor added to
     * UIManager.
     */
    private PropertyChangeListener zPropertyChangeListener;
    /**
     * Raw set of occurrence type names, shared by every instance and filled lazily by
     * showOccurencesTypeFilters. Once filled, it keeps the last added or removed "ArchPartUsages"
     * entry between calls.
     */
    private static Set occType = null;
    /**
     * Preference listener registered in the constructor; close() sets it to null after
     * unregistering it, so a second close skips the removal.
     */
    private IC_PreferenceListener m_prefLsnr;
    
    public PSEApplicationService()
        throws Exception
    {
        // No parent is passed to the superclass, only the application id, which identifies this
        // application.
        super(null, PSE_APPLICATION_ID);
        // Inherited flag for the transform dialog, which starts hidden for a new service.
        isXformDlgVisible = false;
        
        zPropertyChangeListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent event)
            {
                // Only the look-and-feel property matters here: after a theme switch the BOM
                // panels are rebuilt so their tables pick up the new UI defaults. All other
                // UIManager properties are ignored.
                if (event.getPropertyName().equals("lookAndFeel"))
                {
                    getMainPanel().updateBOMPanels();
                }
            }
        };
        
        UIManager.addPropertyChangeListener(zPropertyChangeListener);
        
        m_prefLsnr = new IC_PreferenceListener();
        // The preference service is looked up through OSGi from this plugin's activator. The same
        // lookup is repeated in close() and in IC_PreferenceListener.getPrefService.
        OSGIUtil.getService( Activator.getDefault(), TCPreferenceService.class).addPropertyChangeListener(m_prefLsnr);
        // Queries the global constants while the session is available during construction, before
        // any BOM is opened.
        initConstants();

        // The guard skips construction once the helper reports it is initialised, so creating
        // further services does not build another helper. The new instance is not kept by this
        // class.
        if (!BOMLineEditQuantityHelper.isEditQuantityInitialized())
            new BOMLineEditQuantityHelper(getSession());
    }
    
    private void initConstants()
    {
        // Names of the four global constants requested for the current session.
        String arg[] = {"Fnd0PSEEnableQtyConversionUOM", "Fnd0PSEQtyConversionDSName", "Fnd0BOMMarkupAllowed",
                "Fnd0EnableMultiUnitConfiguration"};
        GlobalConstantsHelper globalConstantsHelper = GlobalConstantsHelper.getInstance();
        // Any value returned here is not used by this class; the call only issues the request
        // through the shared GlobalConstantsHelper singleton.
        globalConstantsHelper.getGlobalConstantsValue(getSession(), arg);
    }

    public void addBOMPanelChangeListener(ChangeListener listener)
    {
        getMainPanel().addBOMPanelChangeListener(listener);
    }

    public void removeBOMPanelChangeListener(ChangeListener listener)
    {
        getMainPanel().removeBOMPanelChangeListener(listener);
    }

    /**
     * Brings an already open top BOM line or structure context to the front instead of opening it
     * again, and returns true when such a panel is found. In every other case, including a child
     * BOM line or an exception, the decision passes to the superclass.
     */
    public boolean reopen(InterfaceAIFComponent interfaceAIFComponent)
    {
        final PSEApplicationPanel appPanel = getMainPanel();
        if (interfaceAIFComponent instanceof TCComponentBOMLine)
        {
            final TCComponentBOMLine rootBOMLine = (TCComponentBOMLine) interfaceAIFComponent;
            try
            {
                // Only a line without a parent, that is a window's top line, can match an open
                // panel. Child lines go straight to super.reopen.
                if (rootBOMLine.parent() == null)
                {
                    // ok, we have an opened top line.
                    final boolean replaceWindow = appPanel.getCurrentBOMPanel().getBOMWindow() == null;
                    final TCComponentBOMWindow window = rootBOMLine.window();
                    BOMPanel[] allOpen = appPanel.getAllBOMPanelsReally();
                    for (final BOMPanel bomPanel : allOpen)
                    {
                        // Panels are matched by identity of the BOM window object, not by the item
                        // shown in them.
                        if (bomPanel.getBOMWindow() == window)
                        {
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    if (!replaceWindow)
                                    {
                                        appPanel.selectBOM(bomPanel);
                                    }
                                    else
                                    {
                                        // When the current tab is empty, setEmptyPanel is tried
                                        // first, and the found panel is selected only if that call
                                        // returns false.
                                        if (!appPanel.setEmptyPanel(bomPanel))
                                        {
                                            appPanel.selectBOM(bomPanel);
                                        }
                                    }
                                } // run

                            }); // invokeLater

                            // True is returned as soon as the match is found; the selection itself
                            // happens later on the event thread.
                            return true;
                        }
                    }
                }
            }
            catch (TCException ex)
            {
                // A TCException from parent() or window() is only printed, and control falls
                // through to super.reopen.
                ex.printStackTrace();
            }

        }
        else if (interfaceAIFComponent instanceof TCComponentStructureContext)
        {

            final boolean replaceWindow = appPanel.getCurrentBOMPanel().getBOMWindow() == null;

            BOMPanel[] allOpen = appPanel.getAllBOMPanelsReally();
            for (final BOMPanel panel : allOpen)
            {
                // A structure context is matched by its display string against the panel's
                // structure context title. If two contexts share the same string, the first
                // matching panel wins.
                if (interfaceAIFComponent.toString().equals(panel.getStructContxtTitle()))
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            if (!replaceWindow)
                            {
                                appPanel.selectBOM(panel);
                            }
                            else
                            {
                                if (!appPanel.setEmptyPanel(panel))
                                {
                                    appPanel.selectBOM(panel);
                                }
                            }
                        } // run

                    });
                    return true;
                }
            }
        }

        return super.reopen(interfaceAIFComponent);
    }
    
    /**
     * Always returns true because the open runs later on the Swing thread, so failures are not
     * reported to the caller. Any component other than a structure context must be a TCComponent,
     * because it is cast.
     */
    public boolean open(final InterfaceAIFComponent cmp)
    {
    	    	
    	SwingUtilities.invokeLater(new Runnable()
    	{
    		
    	    public void run()
    	    {
    			if(cmp instanceof TCComponentStructureContext)
    			{
    				handleStuctureContext(cmp);
    			}
    			else
    	        getMainPanel().open((TCComponent)cmp, null, null, true);
    	    }
    	});
        return true;
    }
    
    /**
     * Only a component whose type string is exactly "StructureContext" and that is not a
     * composition is passed to the handler. Compositions and other type names get the
     * not-supported message, as does a TCException thrown by the handler.
     */
    private void handleStuctureContext(InterfaceAIFComponent sc)
    {
        if((((TCComponentStructureContext)sc).getType().equals("StructureContext") && 
				(!((TCComponentStructureContext)sc).askIsComposition()))
		   ){
            try 
            {
                StructureContextUtility.structureContextHandler(this,(TCComponent)sc);
            } 
            catch (TCException e)
            {
                MessageBox.post(Messages
                        .getString("open_structure_context.scnotSupported"), Messages
                        .getString("error.TITLE"), 1);
            }
        }
        else
        {
            MessageBox.post(Messages.getString("open_structure_context.scnotSupported"), Messages.getString("error.TITLE"), 1);
        }       
    }

    /**
     * The whole array is handed to executeOpen on the event thread, so its boolean result never
     * reaches the caller.
     */
    public boolean open(final InterfaceAIFComponent[] cmps)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                executeOpen(cmps);
            }
        });
        return true;
    }
    
    /**
     * Sorts the given components by kind, picks one top component and opens it with any revision
     * rule or variant rule found among them. Within a kind, a later element overwrites an earlier
     * one. Returns false only for a null or empty array.
     */
    private boolean executeOpen(InterfaceAIFComponent[] cmps)
    {
        if (cmps != null && cmps.length > 0)
        {
            TCComponentRevisionRule rule = null;
            TCComponent variantRule = null;
            
            TCComponent topComp = null;
            TCComponent bomViewRevision = null;
            TCComponent itemRevision = null;
            TCComponent bomView = null;
            TCComponent item = null;
            TCComponent bomLine = null;
            
            for (InterfaceAIFComponent cmp : cmps)
            {
                if (cmp instanceof TCComponentBOMViewRevision)
                { 
                    bomViewRevision = (TCComponent) cmp;
                }
                else if (cmp instanceof TCComponentItemRevision)
                {
                    itemRevision = (TCComponent) cmp;
                }
                else if (cmp instanceof TCComponentBOMView)
                {
                    bomView = (TCComponent) cmp;
                }
                else if (cmp instanceof TCComponentItem)
                {
                    item = (TCComponent) cmp;
                }
                else if (cmp instanceof TCComponentBOMLine)
                {
                    bomLine = (TCComponent) cmp;
                }
                else if (cmp instanceof TCComponentRevisionRule)
                {
                    rule = (TCComponentRevisionRule) cmp;
                }
                else if (cmp instanceof TCComponentVariantRule)
                {
                    variantRule = (TCComponent) cmp;
                }
                else if (cmp instanceof TCComponent)
                {
                    // A generic TCComponent whose type string is "VariantRule" is also accepted as
                    // the variant rule. This check comes last, so any of the more specific classes
                    // above takes precedence.
                    if (cmp.getType().equals("VariantRule"))
                    {
                        variantRule = (TCComponent) cmp;
                    }
                }
            }
            
            // Determine the TCComponent to open
            if (bomViewRevision != null)
            {
                topComp = bomViewRevision;
            }
            else if (bomView != null)
            {
                topComp = bomView;
            }
            else if (itemRevision != null)
            {
                topComp = itemRevision;
            }
            else if (item != null)
            {
                topComp = item;
            }
            else
            {
                topComp = bomLine;
            }

            return getMainPanel().open(topComp, rule, variantRule, true);
        }

        return false;
    }

    public boolean needsServerDuringClose()
    {
        return true;
    }

    public boolean close() throws Exception
    {

        // Listeners are unregistered before the superclass close so that no look-and-feel or
        // preference event reaches a closing panel.
        UIManager.removePropertyChangeListener(zPropertyChangeListener);

        zPropertyChangeListener = null;
        
        if (m_prefLsnr != null)
        {
            OSGIUtil.getService( Activator.getDefault(), TCPreferenceService.class).removePropertyChangeListener(m_prefLsnr);
            m_prefLsnr = null;
        }
            
        // Clearing the inherited panel reference turns closeBOMPanel into a no-op from here on.
        pseAppPanel = null;

        return super.close();
    }

    public InterfaceAIFComponent[] getTargetComponents()
    {
        // Snapshot data takes priority; the normal targets are used only when it is null. An empty
        // snapshot array is still returned as is.
        InterfaceAIFComponent[] components = super.getSelectedSnapshotData();
        if(components != null)
        	return components;
        
        components = super.getTargetComponents();
        
        return components; 
    }

    public void initialize(InterfaceAIFComponent cmp) throws Exception
    {
        // initialize() finishes synchronously before the open is queued, so the panel exists by
        // the time the Runnable runs.
        initialize();
        if (cmp != null)
        {
            open(cmp);
        }
    }
    
    public void initialize(InterfaceAIFComponent[] commands) throws Exception
    {
        initialize();
        // Only the first element is checked for null; later null elements are still passed on to
        // executeOpen, which skips them because they match no instanceof test.
        if (commands != null && commands.length > 0 && commands[0] != null)
        {
            open(commands);
        }
    }
    
    public void expandBelow()
    {
        getMainPanel().expandBelow();
    }

    public void expand()
    {
        getMainPanel().expand();
    }

    public BOMTreeTable getViewableTreeTable()
    {
        // getBOMPanel also sets this service on the panel, so even a read like this updates the
        // panel's application reference.
        BOMPanel bomPanel = getBOMPanel();
        if (bomPanel !=  null)
        {
            return getBOMPanel().getTreeTable();
        }
        return null;
    }
    
    public AbstractViewableTreeTable getAbstractViewableTreeTable()
    {
        BOMPanel bomPanel = getBOMPanel();
        if (bomPanel != null)
        {
            return bomPanel.getTreeTable();
        }
        return null;
    }

    public AbstractViewableTreeTable[] getViewableTreeTables()
    {
        // One table per panel, in panel order, taken from getStructureTable. The array has the
        // same length as the panel array and is empty when no panels are open.
        BOMPanel[] panels = getMainPanel().getAllBOMPanels();
        AbstractViewableTreeTable tables[] = new AbstractViewableTreeTable[panels.length];

        for (int i = 0; i < panels.length; i++)
        {
            tables[i] = panels[i].getStructureTable();
        }

        return tables;
    }

    public void saveBOM()
    {
        try
        {
            // A TCException from the save is shown to the user in a message box and is not
            // rethrown.
            getMainPanel().saveBOM();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Returns the current BOM panel and sets this service on it on every call. Returns null when
     * there is no main panel or no current panel.
     */
    public BOMPanel getBOMPanel()
    {
        BOMPanel bomPanel = null;
        if (getMainPanel() != null)
        {
            bomPanel = getMainPanel().getCurrentBOMPanel();
            if (bomPanel != null)
            {
                bomPanel.setApp(this);
            }
        }
        return bomPanel;
    }

    /**
     * Returns every panel from the main panel after setting this service on each one. Returns null
     * when the main panel or its panel list is missing.
     */
    public BOMPanel[] getAllBOMPanels()
    {
        BOMPanel bomPanels[] = null;
        
        if (getMainPanel() != null)
        {
            bomPanels = getMainPanel().getAllBOMPanels();
            
            if (bomPanels != null)
            {
                for (BOMPanel bomPanel : bomPanels)
                {
                    bomPanel.setApp(this);
                }
                
                return bomPanels;
            }
        }
        
        return bomPanels; 
    }

    public Component getPanelComponent()
    {
        return getBOMPanel();
    }

    public TCComponentBOMLine[] getSelectedBOMLines()
    {
        BOMPanel bomPanel = getBOMPanel();
        if (bomPanel != null)
        {
            return bomPanel.getTreeTable().getSelectedBOMLines();
        }
        return null;
    }

    public TCComponentBOMLine getTopBOMLine()
    {
        BOMPanel bomPanel = getBOMPanel();
        // Each link in the chain is checked, so the result is null whenever there is no panel, no
        // tree table or no root node.
        if (bomPanel != null
            && bomPanel.getTreeTable() != null
            && bomPanel.getTreeTable().getRootBOMLineNode() != null)
            return bomPanel.getTreeTable().getRootBOMLineNode().getBOMLine();
        
        return null;
    }

    public BOMTreeTable getBOMTreeTable()
    {
        BOMPanel bomPanel = getBOMPanel();
        if (bomPanel != null)
        {
            return bomPanel.getTreeTable();
        }
        return null;
    }

    public InterfaceConfigurable getCurrentConfigurable()
    {
        return getBOMPanel();
    }

    public GBCResultInterface getBOMCompareResult()
    {
        return null;
    }
    
    public AbstractBOMTreeViewPanel getAbstractViewer()
    {
    	try
        {
            // The current panel's viewer is used only while the inherited isGBCActive flag is
            // false. Otherwise the viewer comes from the GBC dialog's panel, if one exists.
            // Exceptions are printed and null is returned.
            if (getBOMPanel() != null && getBOMPanel().getBOMViewer() != null && !isGBCActive)
            {
            	return getBOMPanel().getBOMViewer().getViewer();
            }
            else if (gbcDialog != null && gbcDialog.getGBCPanel() != null)
            {
            	return gbcDialog.getGBCPanel().getViewer();
            }
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }
        return null;
    }

	/**
	 * Reopens the left and right BOM panels with irs[0] and irs[1], so irs needs at least two
	 * entries. gbcApp is registered as a loaded-children listener on both tree models first, and
	 * it receives both models. Both sides reopen with the left panel's revision rule.
	 */
	public void resetRootBOMWindows(TCComponentItemRevision irs[], GBCApplicationDialog gbcApp) throws Exception
	{
		BOMPanel LeftBOMPanel = getMainPanel().getLeftBOMPanel();
		BOMPanel RightBOMPanel = getMainPanel().getRightBOMPanel();
		
		TreeTableModel leftModel =  (TreeTableModel)(LeftBOMPanel.getTreeTable().getModel());
		leftModel.addLoadedChildrenListener(gbcApp);
		
		TreeTableModel rightModel = (TreeTableModel)(RightBOMPanel.getTreeTable().getModel());
		rightModel.addLoadedChildrenListener(gbcApp);
		
        gbcApp.setTablesModel(leftModel, rightModel);
       
        TCComponentBOMLine left_bomLine      = LeftBOMPanel.getBOMWindow().getTopBOMLine();
        TCComponentVariantRule left_vr       = left_bomLine.window().askVariantRule();
        
        TCComponentRevisionRule rev  = LeftBOMPanel.getRevisionRule();
		TCComponent     left_vr_comp= null;
        TCComponent     left_sos_comp    = null;
        BooleanHolder holder=new BooleanHolder();
        
        // A variant rule name on the panel takes precedence. A stored option set is looked up only
        // when no variant rule name is set but an SOS name is.
        if( LeftBOMPanel.getVariantRuleName().length() > 0 )
        {
            left_vr_comp =  left_vr.askVRule(holder);
        }
        else if( LeftBOMPanel.getSOSName().length() > 0 )
        {
        	TCComponentItemRevision itemRev = left_bomLine.getItemRevision();
    		TCComponent sos[] = itemRev.getStoredOptionSets(null);
    		// The first stored option set whose object_name equals the panel's SOS name is chosen.
    		// For example, if the SOS name is "X" and no set is named "X", the panel reopens with
    		// null.
    		for( TCComponent tCComponentSOS : sos )
    		{
    			if( LeftBOMPanel.getSOSName().equals(tCComponentSOS.getStringProperty("object_name")) )
    			{
    		    	left_sos_comp    = tCComponentSOS;
    		    	break;
    			}
    		}
        }
        // The window is saved and the tree table cleaned up before reopening, so pending edits are
        // written and the old rows are gone when irs[0] loads.
        LeftBOMPanel.getBOMWindow().save();
        getMainPanel().cleanUpBOMTreeTable(LeftBOMPanel);	
        if(left_vr_comp != null)
        	LeftBOMPanel.open(irs[0], rev, left_vr_comp);
        else if( left_sos_comp != null)
        	LeftBOMPanel.open(irs[0], rev, left_sos_comp);
        else
        	LeftBOMPanel.open(irs[0], rev, null);
        
        TCComponentBOMLine right_bomLine      = RightBOMPanel.getBOMWindow().getTopBOMLine();
        // The right side repeats the left-side steps with its own variant rule or SOS. It reuses
        // the same BooleanHolder but keeps the left panel's revision rule.
        TCComponentVariantRule right_vr       = right_bomLine.window().askVariantRule();
		TCComponent     right_vr_comp= null;
        TCComponent     right_sos_comp    = null;
        
        if( RightBOMPanel.getVariantRuleName().length() > 0 )
        {
        	right_vr_comp =  right_vr.askVRule(holder);
        }
        else if( RightBOMPanel.getSOSName().length() > 0 )
        {
        	TCComponentItemRevision itemRev = right_bomLine.getItemRevision();
    		TCComponent sos[] = itemRev.getStoredOptionSets(null);
    		for( TCComponent tCComponentSOS : sos )
    		{
    			if( RightBOMPanel.getSOSName().equals(tCComponentSOS.getStringProperty("object_name")) )
    			{
    		    	right_sos_comp    = tCComponentSOS;
    		    	break;
    			}
    		}
        }
        RightBOMPanel.getBOMWindow().save();
        getMainPanel().cleanUpBOMTreeTable(RightBOMPanel);	
        
        if(right_vr_comp != null)
        	RightBOMPanel.open(irs[1], rev, right_vr_comp);
        else if( right_sos_comp != null)
        	RightBOMPanel.open(irs[1], rev, right_sos_comp);
        else
        	RightBOMPanel.open(irs[1], rev, null);
	}
    
    public void setSelectionState(boolean flag)
    {
        // Needs a current BOM panel, because getBOMPanel's result is used directly.
        getBOMPanel().setSelectionState(flag);
    }
        
    public void clearSelection()
    {
        // Clears the selection in every panel reported by getAllBOMPanelsReally, not only in the
        // current one.
        for (BOMPanel panel : getMainPanel().getAllBOMPanelsReally())
        {
            panel.clearSelection();
        }
    }
    
    public void pasteGraphics()
    {
        getBOMPanel().pasteGraphics();
    }
    
    public EffectivityChangeControl getEffectivityChangeControl()
    {
        return getMainPanel().getEffectivityChangeControl();
    }

    public TCComponentBOMWindow getBOMWindow()
    {
        // Needs a current BOM panel; the result is that panel's window, which may itself be null.
        return getBOMPanel().getBOMWindow();
    }

    public void print(boolean p)
    {
        // The desktop is passed along so the main panel can print against it.
        getMainPanel().print(p, this.getDesktop());
    }

    public boolean isPrintSupported()
    {
        return true;
    }

    /**
     * Synchronized on this service, so adding and removing open listeners do not interleave.
     */
    public synchronized void addApplicationOpenListener(ApplicationOpenComponentListener listener)
    {
        getMainPanel().addApplicationOpenListener(listener);
    }

    public synchronized void removeApplicationOpenListener(ApplicationOpenComponentListener listener)
    {
        getMainPanel().removeApplicationOpenListener(listener);
    }

    public String getCurrentSOSName()
    {
        // Stored option set accessors work only on the current panel and need it to exist.
        return getBOMPanel().getSOSName();
    }

    public boolean isCurrentSOSModified()
    {
        return getBOMPanel().isSOSModified();
    }
    
    public void setCurrentSOSName(String name, boolean save)
    {
        getBOMPanel().setSOSName(name, save);
    }

    public boolean isICContextSet()
    {
        // False unless a main panel exists and the current BOM window reports an IC context.
        boolean setContext = false;
        
        if(getMainPanel() !=null)
        {
            TCComponentBOMWindow win = getBOMWindow();
            if(win !=null)
            {
                setContext = win.isICContextSet();
            }
        }
        return setContext;
    }
    
    public void closeBOMPanel(BOMPanel bomPanel)
    {
        // Does nothing once close() has cleared pseAppPanel.
        if (pseAppPanel != null)
        {
            pseAppPanel.closeBOMPanel(bomPanel);
        }
    }
    
    public boolean isSaveOnCloseNeeded()
    {
        return true;
    }
    
    public boolean isDirty()
    {
        // Dirty state, the save prompt and the save itself are all decided by the main panel.
        return getMainPanel().isDirty();
    }
    
    public int promptToSaveOnClose()
    {
        return getMainPanel().promptToSaveOnClose();
    }
    
    public void doSave(IProgressMonitor monitor)
    {
        getMainPanel().doSave(monitor);
    }
    
    public BOMPanel getCurrentBOMPanel()
    {
        // Unlike getBOMPanel, this does not set this service on the returned panel.
        return getApplicationPanel().getCurrentBOMPanel();
    }
    
    public PSEApplicationPanel getApplicationPanel() 
    {
        // The inherited panel is cast, so it must be a PSEApplicationPanel, or a
        // ClassCastException is thrown.
        return (PSEApplicationPanel) super.getApplicationPanel();
    }
    
    public PSEApplicationPanel getMainPanel()
    {
        return this.getApplicationPanel();
    }

    public void updateBOMPanels()
    {
    	getMainPanel().updateBOMPanels();
    }


    /*****************************************************************************
     * {@inheritDoc}
     ****************************************************************************/
    public void toggleShowUnconfiguredItems(boolean show)
    {
        // Shows or hides variants in every open BOM window and fires a change event on each one so
        // the views refresh. A TCException stops the loop, and the remaining windows keep their
        // state.
        try
        {
            TCComponentBOMWindow[] windows = getMainPanel().getAllBOMWindows();
            for (TCComponentBOMWindow window : windows)
            {
                if (show)
                {
                    window.showVariants();
                }
                else
                {
                    window.hideVariants();
                }
                window.fireChangeEvent();
            }
        }
        catch (TCException e)
        {
           e.printStackTrace();
        }
    }

    /*****************************************************************************
     * {@inheritDoc}
     ****************************************************************************/
    public void toggleShowUnconfiguredOccurances(boolean show)
    {
        // The window is reached through each panel's root line and its "bl_window" related
        // component, instead of getAllBOMWindows. Panels without a root are skipped. windows[i]
        // always belongs to panels[i].
        BOMPanel panels[] = getMainPanel().getAllBOMPanels();
        TCComponentBOMWindow windows[] = new TCComponentBOMWindow[panels.length];
        try
        {
            for (int i = 0; i < windows.length; i++)
            {
                TCComponentBOMLine root = panels[i].getTreeTable().getRoot();
                if (root != null)
                {
                    windows[i] = (TCComponentBOMWindow) root.getRelatedComponent("bl_window");
                }
                if (windows[i] != null)
                {
                    windows[i].showUnconfiguredOccs(show);
                    // Fired after each window is changed, so every view redraws with the new
                    // occurrence setting.
                    windows[i].fireChangeEvent();
                }
            }
        }
        catch (TCException e)
        {
            e.printStackTrace();
        }
    }

    /*****************************************************************************
     * {@inheritDoc}
     ****************************************************************************/
    public void toggleShowSuppressedOccurances(boolean show)
    {
        // Applies the same suppressed-occurrence setting to every open window; a TCException stops
        // the loop at the failing window.
        try
        {
            TCComponentBOMWindow[] windows = getMainPanel().getAllBOMWindows();

            
            for (TCComponentBOMWindow window : windows)
            {
                window.showSuppressedOccs(show);
                window.fireChangeEvent();
            }
        }
        catch (TCException e)
        {
            e.printStackTrace();
        }
    }


	/*****************************************************************************
	* {@inheritDoc}
	****************************************************************************/
	public boolean areOccurencesTypeFiltersShown()
	{
		// True only when the current panel's window has "ArchPartUsages" among its occurrence type
		// filters, compared case-insensitively. False when no windows are open, when the current
		// window is null, or on a TCException.
		boolean areShown = false;
		try
		{
			TCComponentBOMWindow[] windows = getMainPanel().getAllBOMWindows();

			if( windows == null || windows.length == 0 )
				return areShown;
            
			TCComponentBOMWindow window = getMainPanel().getCurrentBOMPanel().getBOMWindow();
            if( window != null )
            {
                String[] sCurrFilters = window.getOccTypeFilters();
            
                // This loop variable named occType shadows the static set of the same name.
                for ( String occType : sCurrFilters )
                {
                    if( occType.equalsIgnoreCase( "ArchPartUsages" ))
                    {
                        areShown = true;
                        break;
                    }
                }
            }
		}
		catch ( TCException e )
		{
			e.printStackTrace();
		}
		return areShown;  
	}

    /*****************************************************************************
     * {@inheritDoc}
     ****************************************************************************/
    @Override
    public void showOccurencesTypeFilters( boolean show )
    {
        try
        {
            TCComponentBOMWindow[] windows = getMainPanel().getAllBOMWindows();
            // The set is filled when it is null or empty: every occurrence type loaded for the
            // session, plus "NULL". Because "NULL" is always added, the set does not become empty
            // again, and later calls reuse it.
            if(occType == null || occType.isEmpty())
            {
                occType = new HashSet<String>();
                DisplayTypeInfo displayTypes[] = TypesLoader.loadOccurrenceTypes(this.getSession(), null);
                for (DisplayTypeInfo typeInfo : displayTypes)
                {
                    occType.add(typeInfo.getTypeName());
                }
                occType.add("NULL");
            }
            
            // For example, loaded types A and B give {A, B, NULL}; show=true makes it {A, B, NULL,
            // ArchPartUsages}, and show=false removes that entry again, even if it was one of the
            // loaded types.
            if( show )
            {
                occType.add( "ArchPartUsages" );
            }
            else
            {
                occType.remove( "ArchPartUsages" );
            }
            
            // HashSet order is unspecified, so the filter array order can differ between calls.
            String[] occTypes = new String[occType.size()];
            occType.toArray(occTypes);
            
            for (TCComponentBOMWindow window : windows)
            {
                // Windows whose occurrence type filter flag is set call
                // showOrHideOccTypeFilters(false) before the new list is applied.
                if (window.getOccTypeFilterFlag())
                {
                    window.showOrHideOccTypeFilters(false);
                }
                window.setOccTypeFilters(occTypes, true);
                window.fireChangeEvent();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public boolean isDataPanelShown()
    {
        BOMPanel panel = getBOMPanel();
        // Needs a current BOM panel; there is no null check.
        return panel.getTabPanelShown();
    }
    
    public void toggleDataPanelShown()
    {
        BOMPanel panel = getBOMPanel();
        // Flips the panel's tab state by reading the current value through isDataPanelShown.
        panel.setTabPanelShown(!isDataPanelShown());
    }
    
    /**
     * Inner listener, so it calls the enclosing service's toggle methods directly. It is created
     * once in the constructor and removed in close().
     */
    private class IC_PreferenceListener implements PropertyChangeListener
    {

        public IC_PreferenceListener()
        {
            super();
        }

        /**
         * Re-applies the unconfigured variant, unconfigured effectivity and
         * suppressed occurrence display when the matching preference changes
         */
        public void propertyChange(PropertyChangeEvent propertychangeevent)
        {
            final String prefName = propertychangeevent.getPropertyName();
    
            if (prefName.equals("PSEShowUnconfigdVarPref") || prefName.equals("PDShowUnconfigdVarPref"))
            {
                // The new value is read back from the preference service instead of from the event
                // object. The PSE and PD variants of each preference lead to the same toggle.
                toggleShowUnconfiguredItems(getPrefService().isTrue(0, prefName));
            }
            else if (prefName.equals("PSEShowUnconfigdEffPref") || prefName.equals("PDShowUnconfigdEffPref"))
            {
            	toggleShowUnconfiguredOccurances(getPrefService().isTrue(0, prefName));
            }
            else if (prefName.equals("PSEShowSuppressedOccsPref"))
            {
            	toggleShowSuppressedOccurances(getPrefService().isTrue(0, prefName));
            }
        }
    
        private TCPreferenceService getPrefService()
        {
            return OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
        }

    }

/**
 * Only IOpenService is served, by this instance; every other adapter request gets null.
 */
@Override
public Object getAdapter(Class adapter) 
{
	
	if(IOpenService.class.equals(adapter))
		return this;
	
	return null;
}
}
