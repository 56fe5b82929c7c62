/*
 * Keeps one product-view tabbed dialog tied to a BOM line viewer, and creates, wakes, sleeps or
 * disposes it as the viewer's visibility and the BOM root change. The constructor listens to the
 * viewer's panel hierarchy and to the viewable tree table, and defers the tree listeners to
 * addTreeListeners when no table exists yet. checkInitialBOMWindowConditions_AWT queues a session
 * operation that fills the shared fields (root, selected node, line, tab name, dataset helper).
 * Its end listener checks the root and posts activateProductViewDialog, which reaches
 * wakenTheDialog_AWT to create or wake the dialog. hierarchyChanged puts the dialog to sleep when
 * the viewer stops showing and wakes it when the viewer shows again.
 */
package com.teamcenter.rac.psebase.productview;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.eclipse.ui.PlatformUI;

public class ProductViewDialogHolder implements ActionListener, HierarchyListener,
        TreeExpansionListener, TreeSelectionListener
{
    /**
     * Set only when putTheDialogToSleep sleeps the dialog; hierarchyChanged wakes the dialog only
     * while it is set, and wakenTheDialog_AWT adds no tab while it is set and then clears it.
     */
    private boolean dialogSleepingFromViewerInvisibility = false;
    /**
     * The single managed dialog; null until wakenTheDialog_AWT builds one and again after
     * closeDialog or killTheDialog.
     */
    private ProductViewTabbedDialog ssDialog = null;
    /**
     * Last accepted root (BOM view or line component), compared by reference to spot a changed
     * root.
     */
    private TCComponent rootElement = null;
    /**
     * Root resolved by the latest queued operation and read by that operation's end listener.
     */
    private TCComponent curRootElement = null;
    /**
     * This field and the next three are written inside the queued operation and later read on the
     * AWT thread by the end listener and actionPerformed.
     */
    private TCComponent associatedLine = null;
    private AbstractViewableNode associatedNode = null;
    private String newTabPaneName = null;
    private ProductViewDatasetHelper dsetHelper = null;
    private AbstractBOMLineViewerApplication theApp = null;
    private AbstractViewableTreeTable vbTreeTable = null;
    BOMLineViewer bomLineViewer = null;
    /**
     * True when the constructor found no tree table and returned before adding tree listeners.
     */
    public boolean isDelayAddTreeListener = false;
    
    /**
     * Static, so shared by every holder; the end listener sets it only when a root was already
     * stored and the new root is a different object.
     */
    public static boolean rootElementChangeFlag = false;

    public ProductViewDialogHolder(AbstractBOMLineViewerApplication theApp, BOMLineViewer bomLineViewer)
    {
        this.theApp = theApp;
        this.bomLineViewer = bomLineViewer;
        this.bomLineViewer.addPanelHierarchyListener(this);
        this.vbTreeTable = this.bomLineViewer.getAbsViewableTreeTable();
        // Falls back to the application's table when the viewer has none.
        if( this.vbTreeTable == null )
        	this.vbTreeTable = this.theApp.getAbstractViewableTreeTable();
        // Returns before registering tree listeners; a caller must use addTreeListeners once a
        // table exists.
        if( this.vbTreeTable == null ){
        	isDelayAddTreeListener =true;
        	return;
        }
        this.vbTreeTable.addTreeSelectionListener(this);
        this.vbTreeTable.addTreeExpansionListener(this);
    }
    
    /**
     * Registers nothing when no table can be found; it neither checks nor clears
     * isDelayAddTreeListener.
     */
    public void addTreeListeners(){
    	AbstractViewableTreeTable temTreeTable = getViewableTreeTable();
    	if( temTreeTable == null )
    		return;
        this.vbTreeTable.addTreeSelectionListener(this);
        this.vbTreeTable.addTreeExpansionListener(this);
    }
    
	/**
	 * Lazily takes the application's table and caches it, so later calls skip the lookup.
	 */
	public AbstractViewableTreeTable getViewableTreeTable(){
		if( vbTreeTable != null )
			return vbTreeTable;
		vbTreeTable = this.theApp.getAbstractViewableTreeTable();
		return vbTreeTable;
	}
	
	/**
	 * Only swaps the reference; listeners stay registered on whatever table they were added to.
	 */
	public void setViewableTreeTable( AbstractViewableTreeTable temVBTTable ){
		vbTreeTable = temVBTTable;
	}

	/**
	 * Posted to the AWT thread; a sleeping or absent dialog is left unchanged, so passing true
	 * never shows a sleeping dialog.
	 */
	private void dimOrNot(final boolean visible)
	{
		Utilities.invokeLater(new Runnable()
		{
			public void run() 
			{
		        if (ssDialog != null && ! ssDialog.isSleeping())
		        { ssDialog.setVisible(visible);  }
			}
		});
	}
   
    public void closePanels()
    {
    	// The dialog is closed before the listeners are removed, so no listener event reaches a
    	// half-closed dialog.
    	closeDialog();
        if (this.vbTreeTable != null)
        {
            this.vbTreeTable.removeTreeSelectionListener(this);
            this.vbTreeTable.removeTreeExpansionListener(this);
        }
        if (this.bomLineViewer != null) 
        { this.bomLineViewer.removePanelHierarchyListener(this); }
    }
    
    public void closeDialog()
    {
        if (ssDialog != null) 
        { 
            // The dialog is signalled before dispose, and the field is cleared so the next wake
            // builds a fresh dialog.
            ssDialog.closeSignaled();
            ssDialog.dispose();
            ssDialog = null;
        }
    }
    
    private void putTheDialogToSleep()
    {
        if (ssDialog != null && ! ssDialog.isSleeping()) 
        { 
            ssDialog.putToSleep();
            // Marks the sleep as caused by the viewer hiding, which hierarchyChanged relies on to
            // wake it again.
            this.dialogSleepingFromViewerInvisibility = true;
            ssDialog.m_isBusy = false;
        }
    }
    
    /**
     * Without a dialog, one is built only when the helper has an associated line; a null helper
     * throws and is reported as the general create error. Otherwise the existing dialog is woken.
     */
    public void wakenTheDialog_AWT(Dialog baseDialog, ProductViewDatasetHelper local_dsetHelper, String localTabPaneName)
    {
        if (this.ssDialog == null)
        {
            try 
            {
            	if (local_dsetHelper.getAssociatedLine() != null)
                {
            		if (baseDialog == null)
            		{ this.ssDialog = new ProductViewTabbedDialog(this.theApp, this.bomLineViewer, 
            				                                local_dsetHelper, localTabPaneName);  } 
                	else
                	{ this.ssDialog = new ProductViewTabbedDialog(baseDialog, this.theApp, 
                			                        this.bomLineViewer, local_dsetHelper, localTabPaneName);  }
            		
            		// The application is told about the dialog before run, and again in the wake
            		// branch below.
            		this.theApp.setPVDialog(this.ssDialog);
            		this.ssDialog.run();
                    this.dialogSleepingFromViewerInvisibility = false;
                }
            }
            catch ( ProductViewException pve ) 
            {
            	// A product-view failure shows its own text in a modal box; any other exception is
            	// logged and shows a general message.
            	Registry reg = Registry.getRegistry(this);
                MessageBox mb = new MessageBox(pve.toString(),
                                               reg.getString("ProductViewErrorTitle"), 1);
                mb.setModal(true);
                mb.setVisible(true);
            }
            catch ( Exception mce ) 
            {
                Registry reg = Registry.getRegistry(this);
                Debug.println(mce.toString());
                Debug.printStackTrace(mce);
                MessageBox mb = new MessageBox(reg.getString("ProductViewPane.generalDialogCreateError"),
                                               reg.getString("ProductViewErrorTitle"), 1);
                mb.setModal(true);
                mb.setVisible(true);
            }
        }
        else if( this.ssDialog != null)
        {
            this.theApp.setPVDialog(this.ssDialog);

            this.ssDialog.wakeUp_AWT();
            // A new tab is added only when BOM lines are selected and the dialog was not asleep
            // because the viewer was hidden.
            if (getNumberOfSelectedElement() > 0 && ! this.dialogSleepingFromViewerInvisibility)
            {
                this.ssDialog.createNewTab_AWT(local_dsetHelper, localTabPaneName);
            }
            this.dialogSleepingFromViewerInvisibility = false;
        }
    }
    
    public void checkBOMWindowForDimmingConditions(boolean viewerVisible)
    {
    	// A false argument does nothing, so the no-selection branch below leaves the dialog as it
    	// is.
    	if( !viewerVisible )
    		return;
    	dimOrNot(true);
    }
 
    public void checkInitialBOMWindowConditions()
    {
        // An invalid root already killed the dialog inside checkRootElement; dimOrNot(false) then
        // finds no dialog to hide.
        if (checkRootElement())
        {
            int selectedElemCount = getNumberOfSelectedElement();
        	if (selectedElemCount > 0)
            { checkBOMWindowForDimmingConditions(true);  }
        	else
        	{ checkBOMWindowForDimmingConditions(false);  }
        }
        else
        { dimOrNot(false);  }
    }

    public void checkInitialBOMWindowConditions_AWT( final ActionEvent event )
    {        
    	Registry reg = Registry.getRegistry(this);
    	AbstractAIFSession theSession = theApp.getSession();
        InterfaceAIFOperationListener theOper = null;
        // The work runs as a session operation; the listener below reads its results once it ends.
        AbstractAIFOperation absWorkItem = new AbstractAIFOperation(reg.getString("ProductViewProgress.PopulatingProductViewGallery"))
        {
	        public void executeOperation() throws Exception
	        {
	        	vbTreeTable = theApp.getAbstractViewableTreeTable();
	            TCComponent rootComp = getRootElement();
	            // Prefers the BOM view of the root and falls back to its line component; both null
	            // means there is nothing to show.
	            curRootElement = ProductViewDatasetHelper.getBOMView(rootComp);
	            if (curRootElement == null)
	            {
	                curRootElement = ProductViewDatasetHelper.getLineComponent(rootComp);
	            }

	            if (vbTreeTable != null){
	            	AbstractViewableNode selectedViewable = null;
	            	// Use the first selected node, or the root node when nothing is selected
	            	try{
	            		AbstractViewableNode[] tem_rows =vbTreeTable.getSelectedViewable();
	            		if( tem_rows != null && tem_rows.length > 0)
	            			selectedViewable =tem_rows[0];
	            		else
	            			selectedViewable = vbTreeTable.getRootNode();
	            	}catch( Exception e ){
	            		// Any failure reading the selection leaves the node null, so no line or
	            		// tab name is derived.
	            		selectedViewable = null;
	            	}

	                associatedNode = selectedViewable;
	                // Cleared before each run so a line or tab name from an earlier selection is
	                // not reused.
	                associatedLine = null;
	                newTabPaneName = null;
	                
	                if( associatedNode != null ){
	                	associatedLine = selectedViewable.getBOMLine();
	                	if( associatedLine == null )
	                		associatedLine = selectedViewable.getComponent();
	                	if( associatedLine != null )
	                		newTabPaneName = ProductViewDatasetHelper.getAssociatedLineName(associatedLine);
	                }
	                
	                // The field is read once so both calls below act on the same dialog.
	                ProductViewTabbedDialog localDialog = ssDialog;
	                if( localDialog != null ){
	                	// An existing dialog supplies or creates the helper and has its local top
	                	// line set on the table; without one, a new helper is built.
	                	dsetHelper = localDialog.getOrCreateDatasetHelper(theApp, vbTreeTable, associatedNode, associatedLine, rootComp);
	                	localDialog.setLocalTopLineToViewableTreeTable(associatedLine, vbTreeTable);
	                }else{
	                	dsetHelper = new ProductViewDatasetHelper(theApp, vbTreeTable,
	                            associatedNode, associatedLine, rootComp);
	                }
	            }
	        }
        };

        theOper = new InterfaceAIFOperationListener(){
        	public void startOperation (String commandId) 
        	{};
             public void endOperation()
            {
                 // No usable root: the dialog is disposed and nothing is shown.
                 if (curRootElement == null)
                 { 
                     killTheDialog();
                     return;
                 }
                 // Example: first run with no stored root keeps the flag false and stores root A;
                 // a later run resolving root B (B != A) sets it true and stores B.
                 rootElementChangeFlag = false;
                 if (curRootElement != rootElement) 
                 {
                     if (rootElement != null)
                     {
                    	 rootElementChangeFlag = true;
                     }
                     rootElement = curRootElement;
                 }
                 Utilities.invokeLater(new Runnable()
             	{
                     public void run() 
                     {
                     	// A null helper, for instance when no table was ever found, gives a
                     	// warning instead of a dialog.
                     	if (dsetHelper != null)
                         {   activateProductViewDialog(event, dsetHelper, newTabPaneName); }
                     	else
                     	{
                     		Registry reg = Registry.getRegistry(this);
               
                             MessageBox.post (reg.getString("ProductViewPane.noSelectError"),
                                              reg.getString("ProductViewWarningTitle"), 2);
                     	}
                     }
             	});
            }
        };
        // The listener is attached before the operation is queued, so its end is not missed.
        absWorkItem.addOperationListener(theOper);
        theSession.queueOperation(absWorkItem);
    }
    
    /**
     * Returns false and kills the dialog when the root has neither a BOM view nor a line
     * component. When a different root appears while a dialog exists, the dialog is killed and the
     * new root stored; with no dialog the old root is kept.
     */
    public boolean checkRootElement()
    {
        boolean goodRootElem = true;
        
        TCComponent localRoot = getRootElement();
        TCComponent bomViewRev = ProductViewDatasetHelper.getBOMView(localRoot);
        if (bomViewRev == null) 
        { bomViewRev = ProductViewDatasetHelper.getLineComponent(localRoot);  }
        if (bomViewRev == null)
        {
            goodRootElem = false;
            killTheDialog();
        }
        else if (this.rootElement != null)
        {
            if (bomViewRev != rootElement && ssDialog != null)
            { 
                killTheDialog();
                this.rootElement = bomViewRev;
            }
        }
        else
        { this.rootElement = bomViewRev;  }
        if (! goodRootElem)
        { dimOrNot(goodRootElem);  }
        return goodRootElem;
    }
    
    /**
     * Answers null when there is no dialog or it is sleeping; the product-view and BOM-line
     * getters below instead need the dialog to be showing.
     */
    public TCComponentDataset getSelectedSnapshotDataset()
    {
        TCComponentDataset localRet = null;
        if (ssDialog != null && ! ssDialog.isSleeping()) 
        { localRet = ssDialog.getSelectedSnapshotDataset();  }
        return localRet;
    }
    
    public TCComponent getSelectedProductViewDataset() throws TCException
    {
        TCComponent localRet = null;
        if (ssDialog != null && ssDialog.isShowing()) 
        { localRet = ssDialog.getSelectedProductViewDataset();  }
        return localRet;
    }
    
    public TCComponent getActiveTabAssociatedBOMLine() throws TCException
    {
        TCComponent localRet = null;
        if (ssDialog != null && ssDialog.isShowing()) 
        { localRet = ssDialog.getActiveTabAssociatedBOMLine();  }
        return localRet;
    }
    
    public Vector<TCComponentDataset> getSelectedSnapshotDatasets()
    {
        Vector<TCComponentDataset> localRet = null;
        if (ssDialog != null && ! ssDialog.isSleeping()) 
        { localRet = ssDialog.getSelectedSnapshotDatasets();  }
        return localRet;
    }
    
    public void refreshDialog()
    {
        if (ssDialog != null) {  ssDialog.refreshDialog();  }
    }
    
    /**
     * Counts only when the table is a BOMTreeTable; any other table or an exception gives 0, with
     * the exception logged.
     */
    private int getNumberOfSelectedElement()
    {
        int selCount = 0;
        try 
        { 
        	if( getViewableTreeTable() != null && vbTreeTable instanceof BOMTreeTable )
        		selCount = ( (BOMTreeTable) vbTreeTable).getSelectedBOMLines(true).length; 
        }
        catch ( Exception mce ) 
        {
            Debug.println(mce.toString());
            Debug.printStackTrace(mce);
        }
        return selCount;
    }
    
    /**
     * Answers null when no table exists, the table is not a BOMTreeTable, or reading the root
     * throws.
     */
    private TCComponent getRootElement()
    {
        TCComponent bomRootElem = null;
        try 
        { 
        	if(getViewableTreeTable() == null )
        		return bomRootElem;
        	if( vbTreeTable instanceof BOMTreeTable ){
        		BOMTreeTable bomTreeTable =(BOMTreeTable) vbTreeTable;
        		bomRootElem = bomTreeTable.getRoot(); 
        	}
        }
        catch ( Exception mce ) 
        {
            Debug.println(mce.toString());
            Debug.printStackTrace(mce);
        }
        return bomRootElem;
    }
    
    /**
     * Same effect as closeDialog, guarded by the null check.
     */
    public void killTheDialog()
    {
        if (ssDialog != null)
        { 
            closeDialog();
            ssDialog = null;
        }
    }
    
    public boolean isSnapshotDialogVisible()
    {
    	if (ssDialog == null)
        { return false;  }
        return ssDialog.isVisible();
    }
    
    public ProductViewTabbedDialog getProductViewTabbedDialog()
    { return this.ssDialog;   }

    /**
     * This listener and the two below are registered on the table but do nothing.
     */
    public void valueChanged(TreeSelectionEvent tse)
    {}

    public void treeExpanded(TreeExpansionEvent tee)
    {}

    public void treeCollapsed(TreeExpansionEvent tee)
    {}

    /**
     * Uses the helper and tab name left by the most recent queued operation, parenting the dialog
     * to the source's root window when that window is a Dialog.
     */
    public void actionPerformed(ActionEvent ae)
    {
        Dialog foundDialog = null;
        Object source = ae.getSource();
        Component foundAWTDialog = null;
    	
        if (source instanceof Component)
        {
            foundAWTDialog = SwingUtilities.getRoot((Component)source);
            if (foundAWTDialog instanceof Dialog)
            { foundDialog = (Dialog)foundAWTDialog;  }
        }
        wakenTheDialog_AWT(foundDialog, this.dsetHelper, this.newTabPaneName);
    }
    
    /**
     * Same parent lookup as actionPerformed, but with the helper and tab name passed in by the end
     * listener.
     */
    protected void activateProductViewDialog(ActionEvent ae, ProductViewDatasetHelper local_dsetHelper, String localTabPaneName)
    {
        Dialog foundDialog = null;
        Object source = ae.getSource();
        Component foundAWTDialog = null;
        
        if (source instanceof Component)
        {
            foundAWTDialog = SwingUtilities.getRoot((Component)source);
            if (foundAWTDialog instanceof Dialog)
            { foundDialog = (Dialog)foundAWTDialog;  }
        }
        wakenTheDialog_AWT(foundDialog, local_dsetHelper, localTabPaneName);        
    }

    public void hierarchyChanged(HierarchyEvent he)
    {
        // Only changes to the showing state matter; other hierarchy changes are ignored.
        if ((he.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
        {
            if (this.bomLineViewer.isShowing())
            {
                // Wakes only a dialog this holder put to sleep because the viewer was hidden.
                if (this.dialogSleepingFromViewerInvisibility && this.ssDialog != null)
                { 
                    this.ssDialog.wakeUp_AWT();
                    this.dialogSleepingFromViewerInvisibility = false;
                }
            }
            else
            {
            	// Leave the dialog alone while the workbench is shutting down
            	if( PlatformUI.getWorkbench().isClosing() )
                    return;
            	// Sleeps rather than disposes, so the dialog and its tabs come back when the
            	// viewer shows again.
            	putTheDialogToSleep();
            }
        }
    }
}
