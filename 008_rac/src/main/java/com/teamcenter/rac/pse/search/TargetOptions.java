/*
 * A SWT group that lets the user choose target BOM lines for a PSE search, either from the current
 * BOM tree selection or from an explicit table of lines kept in the dialog. The check box switches
 * between the two modes through m_tableSelection, and enableButtons keeps the table and the add,
 * remove and clear buttons in step with that flag and with the rows present. Adding reads the tree
 * selection into bomlinestoBeAdded, then queues an operation that extracts packed lines and
 * preloads column properties; its listener then merges the result into the table on the UI thread
 * through addSelectionToTable, which drops unsupported component types. Selecting rows highlights
 * them in the BOM tree and checks their bounding boxes. Dialog settings calls save and restore the
 * rows and mode, preference and delete events keep columns and rows current, and removeListeners
 * undoes the registrations made during construction.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBopFnd0Fastener;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBopFnd0FastenerGroup;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrBOMLine;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrBOPArcWeld;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrBOPWeldPoint;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrDatum;
import com.teamcenter.rac.cme.kernel.bvr.TCComponentMfgBvrPart;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.table.TablePreferences;
import com.teamcenter.rac.designcontext.util.ISearchParameter;
import com.teamcenter.rac.designcontext.util.ProximitySearchParameter;
import com.teamcenter.rac.designcontext.util.RDVUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.providers.TCComponentContentProvider;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.providers.node.MultipleObjectsRootNode;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.sorter.PropertyColumnViewerSorter;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.plugin.AbstractUIPlugin;

 /**
  * Implements the component event listener so rows whose components are deleted in the session can
  * be dropped from the target table.
  */
 public class TargetOptions extends Group implements InterfaceAIFComponentEventListener
 {
 	protected Composite m_parentComposite;
 	private TreeViewerHelperInfo m_viewerHelperInfo;
 	
 	private final Registry m_registry = Registry.getRegistry(TargetOptions.class);
 	private GridData m_gridData;

     private BOMTreeTable m_bomTreeTable;

     /**
      * Column property names read from the shown-columns preference, with any leading "BOMLine."
      * removed in initialize; also used by the extraction operation to preload properties.
      */
     private String[] m_TableColumns;
     /**
      * Width strings from the widths preference, matched to m_TableColumns by index and multiplied
      * by WIDTH_CONSTANT when the columns are built.
      */
     private String[] m_TableColumnsWidth;

     private TableViewerColumn[] m_tableViewerColumnArray;
     private InterfaceMessageInfo m_statusInfo;

     private Display m_display;
     private TCPreferenceService m_prefService;
     private TCTextService m_textService;
     private TCSession m_session;
     /**
      * Snapshot of the selected table rows taken by saveDialogSettings and reselected by
      * applyDialogSettings.
      */
     private ArrayList<TCComponentBOMLine> m_selectedLines = new ArrayList<TCComponentBOMLine>();
 	/**
 	 * Snapshot of all table rows taken by saveDialogSettings and restored by applyDialogSettings;
 	 * insertion order is kept so rows come back in their saved order.
 	 */
 	private LinkedHashSet<TCComponentBOMLine> m_bomLines = new LinkedHashSet<TCComponentBOMLine>();
 	
     /**
      * Check box state remembered between saveDialogSettings and applyDialogSettings when store is
      * not 0.
      */
     private boolean m_savedSelection = false;

     protected Button m_addButton;
     protected Button m_removeButton;
     protected Button m_clearButton;
     protected Button m_tableSectionChkButton;

     protected TableViewer m_targetTableViewer;
     protected Table m_targetBomLinesTable;
     
     /**
      * True while the explicit target table is in use; false while the tree selection is used
      * instead.
      */
     protected boolean m_tableSelection;
     
     /**
      * Serves both as the left indent of each control and as the multiplier that turns preference
      * widths into pixel widths.
      */
     protected static final int WIDTH_CONSTANT = 3;
     
     /**
      * Created in addControlHandlers and registered with the preference service at the end of the
      * constructor, so it must exist before that line runs.
      */
     private PropertyChangeListener propListener;
     /**
      * Pending lines for the next extraction operation; must be set before
      * extractAndAddBOMLinesToTable is called, since the operation copies it when it is created.
      */
     private List <TCComponent> bomlinestoBeAdded;
     
     public TargetOptions(Composite parent, BOMTreeTable bomTreeTableToUse, int style, InterfaceMessageInfo statusInfo)
     {
     	super(parent, style);
     	this.m_parentComposite = parent;
     	this.m_bomTreeTable = bomTreeTableToUse;
     	this.m_statusInfo = statusInfo;
     	// The session comes from a static accessor on the dialog, so the text service and, later,
     	// the preference service are those of that session.
     	this.m_session = SpatialFilterDialog.getTCSession();
     	this.m_textService = m_session.getTextService();
     	this.m_display = m_parentComposite.getDisplay();
     	
     	//set the title
 		setText(m_registry.getString("targetPartsLabel.TEXT"));
 		
 		//setup the layout
 		GridLayout layout = new GridLayout(2, false);
 		// A two-column grid with no spacing or margins; the check box spans both columns, the
 		// table fills the first column and the buttons stack in the second.
 		layout.verticalSpacing = 0;
 		layout.marginWidth = 0;
 		layout.marginHeight = 0;
 		layout.horizontalSpacing = 0;
 		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
 		gd.grabExcessHorizontalSpace = true;
 		gd.grabExcessVerticalSpace = true;
 		gd.horizontalSpan = 2;
 		gd.verticalSpan = 4;
 		setLayoutData(gd);
 		setLayout(layout);

        // Order matters: initialize sets m_prefService, and addControlHandlers creates
        // propListener, both of which the registration below needs.
        initialize();

        addControlHandlers();
        
        m_prefService.addPropertyChangeListener(propListener);
 	}

     
     protected void initialize()
     {
         // The check box is created first so it occupies the top row across both grid columns.
         m_tableSectionChkButton = new Button(this, SWT.CHECK);
         m_gridData = new GridData(SWT.LEFT, SWT.CENTER, false,false, 2, 1);
         m_gridData.horizontalIndent = WIDTH_CONSTANT;
         m_gridData.verticalIndent = 3;
         m_tableSectionChkButton.setLayoutData(m_gridData);
         m_tableSectionChkButton.setText(m_registry.getString("useSelectionsFromTableLabel.TEXT")); 
         m_tableSectionChkButton.setToolTipText(m_registry.getString("useSelectionsFromTable.TOOLTIP"));
         
         m_prefService = m_session.getPreferenceService();

         // The helper info created next rereads the same preference keys, so these arrays and the
         // viewer columns come from one source.
         m_TableColumns = m_prefService.getStringValues(getTableColumnsPreference());
         m_TableColumnsWidth = m_prefService.getStringValues(getTableColumnsWidthPreference());
         String[] prefs = {getTableColumnsPreference(),
             getTableColumnsWidthPreference()};
         
         m_viewerHelperInfo = new TreeViewerHelperInfo(prefs, "BOMLine");
         
         // Multi-selection lets the remove button and the tree display act on several rows at
         // once.
         m_targetTableViewer = new TableViewer(this,SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
         m_targetBomLinesTable = m_targetTableViewer.getTable();
         m_session.addAIFComponentEventListener(this);
         
         m_targetTableViewer.setContentProvider(new TCComponentContentProvider());
         m_targetTableViewer.setLabelProvider(new TCComponentLabelProvider());
         m_targetTableViewer.setComparator(new PropertyColumnViewerSorter()); 
         
         m_targetBomLinesTable.setHeaderVisible(true);
         m_targetBomLinesTable.setLinesVisible(true);
         m_gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
         m_gridData.grabExcessHorizontalSpace = true;
         m_gridData.grabExcessVerticalSpace = true;
         m_gridData.horizontalSpan = 1;
         // Spanning seven rows leaves the second column free for the add, remove and clear buttons
         // to sit beside the table.
         m_gridData.verticalSpan = 7;
         m_gridData.horizontalIndent = WIDTH_CONSTANT;
         m_gridData.verticalIndent = 3;
         m_gridData.widthHint = 150;
         // The table starts disabled; enableButtons turns it on only when table mode is active.
         m_targetBomLinesTable.setEnabled(false);

         m_targetBomLinesTable.setBackground(m_display.getSystemColor(SWT.COLOR_WHITE));
         m_targetBomLinesTable.setForeground(m_display.getSystemColor(SWT.COLOR_BLACK));

         m_targetBomLinesTable.setLayoutData(m_gridData);
         m_targetBomLinesTable.pack();
         String strIdentifier = "BOMLine.";

         // Only the first entry is tested for the "BOMLine." prefix, and when it has it the prefix
         // is cut from every entry; for example "BOMLine.abc" becomes "abc".
         if (m_TableColumns[0].startsWith(strIdentifier)) {
	 		for (int i = 0; i < m_TableColumns.length; i++) {
	 			String column = m_TableColumns[i].substring(strIdentifier.length());
				m_TableColumns[i] = column;
			}
	 	}
         
         String[] actualColName = m_TableColumns;
         try {
			// Translates property names into display labels; if the call fails the untranslated
			// names stay as the column headers.
			actualColName = m_textService.getTextValues(m_TableColumns);
		} catch (TCException e) {
			Logger.getLogger(TargetOptions.class).error(e.getLocalizedMessage(), e);
		}
         m_tableViewerColumnArray = new TableViewerColumn[actualColName.length];
         for (int i = 0; i < actualColName.length; i++) {
             m_tableViewerColumnArray[i] = new TableViewerColumn(m_targetTableViewer, SWT.BEGINNING , i);
             m_tableViewerColumnArray[i].getColumn().setText(actualColName[i]);
             // Preference widths are scaled by WIDTH_CONSTANT, so a stored width of "20" gives a
             // 60 pixel column.
             m_tableViewerColumnArray[i].getColumn().setWidth(Integer.parseInt(m_TableColumnsWidth[i]) * WIDTH_CONSTANT);
             m_tableViewerColumnArray[i].getColumn().setMoveable(true);
             m_tableViewerColumnArray[i].getColumn().setResizable(true);
         }

         m_addButton = new Button(this, SWT.NONE);
         m_gridData = new GridData(SWT.LEFT,SWT.TOP, false, false, 1, 1);
         m_gridData.horizontalIndent = WIDTH_CONSTANT;
         m_gridData.verticalIndent = 2;
         m_addButton.setLayoutData(m_gridData);
         m_addButton.setToolTipText(m_registry.getString("addButton.TOOLTIP"));
         // The image is loaded from the tcapps plug-in by the path held in the registry; if no
         // descriptor is found the button keeps no image.
         ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(TcappsPlugin.getDefault().getBundleSymbolicName(), m_registry.getString("addButton.ICON"));   
         if (descriptor != null) {
        	 m_addButton.setImage(descriptor.createImage());
         }

         // Buttons start disabled and are only enabled through enableButtons once table mode is
         // on.
         m_addButton.setEnabled(false);

         m_removeButton = new Button(this, SWT.NONE);
         m_gridData = new GridData(SWT.LEFT,SWT.TOP, false, false, 1, 1);
         m_gridData.horizontalIndent = WIDTH_CONSTANT;
         m_gridData.verticalIndent = 3;
         m_removeButton.setLayoutData(m_gridData);
         m_removeButton.setToolTipText(m_registry.getString("removeButton.TOOLTIP"));
         descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(TcappsPlugin.getDefault().getBundleSymbolicName(), m_registry.getString("removeButton.ICON"));   
         if (descriptor != null) {
        	 m_removeButton.setImage(descriptor.createImage());
         }
         m_removeButton.setEnabled(false);

         m_clearButton = new Button(this, SWT.NONE);
         m_clearButton.setToolTipText(m_registry.getString("clearButton.TOOLTIP"));
         m_gridData = new GridData(SWT.LEFT,SWT.TOP, false, false, 1, 1);
         m_gridData.horizontalIndent = WIDTH_CONSTANT;
         m_gridData.verticalIndent = 3;
         m_clearButton.setLayoutData(m_gridData);
         descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(TcappsPlugin.getDefault().getBundleSymbolicName(), m_registry.getString("clearButton.ICON"));   
         if (descriptor != null) {
        	 m_clearButton.setImage(descriptor.createImage());
         }
         
         m_clearButton.setEnabled(false);
         
         // When this preference is false the dialog starts in table mode, with the check box
         // ticked and the buttons enabled accordingly.
         boolean prefValue = m_prefService.getLogicalValue("RDV_set_default_use_selections_from_tree");
 		 if (!prefValue) {
 			 m_tableSectionChkButton.setSelection(true);
 			 m_tableSelection = true;
 			 enableButtons();
 		 }
     }

     protected void addControlHandlers() 
     {
    	 // Toggles the mode from its previous value; switching on also imports the current tree
    	 // selection into the table straight away.
    	 m_tableSectionChkButton.addSelectionListener(new SelectionAdapter() {
 			@Override
 			public void widgetSelected(SelectionEvent e) {
 				// Clears any earlier status message before the mode change can post a new one.
 				m_statusInfo.setStatusMessage("", 0);
 				if(m_tableSelection) {
 					m_targetBomLinesTable.setEnabled(false);
 					m_tableSelection = false;
 					enableButtons();
 				}
 				else {
 					m_tableSelection = true;
 					m_targetBomLinesTable.setEnabled(true);
 					bomlinestoBeAdded = getSelectedLinesFromApplication();
 					extractAndAddBOMLinesToTable();
 				}
 			}
 		});
    	
         // Shows the selected rows in the BOM tree, warns when any of them lacks bounding box
         // data, and refreshes the buttons since remove depends on the selection count.
         m_targetBomLinesTable.addSelectionListener(new SelectionAdapter() {
             @Override
             public void widgetSelected(SelectionEvent e) {
                 TableItem[] selection = m_targetBomLinesTable.getSelection();
                 TCComponentBOMLine[] bomLinesToShow = new TCComponentBOMLine[selection.length];
                 int index = 0;
                 for (TableItem item : selection) {
                     bomLinesToShow[index++] = (TCComponentBOMLine) item.getData();
                 }
                 displayLinesInTree(bomLinesToShow);
                 validateBoundingbox(bomLinesToShow);
                 enableButtons();
             }
         });
         
         // On each item paint, every row gets white background and black text again, matching the
         // colors given to the table in initialize.
         m_targetBomLinesTable.addListener(SWT.PaintItem, new Listener()
 		{
             @Override
             public void handleEvent(Event event) 
             {
 	    		TableItem[] items = m_targetBomLinesTable.getItems();
 	    		if((m_targetBomLinesTable.getItems()).length > 0)
 	        	{
	 	    		for (TableItem item : items) {
	 	    			item.setBackground(m_display.getSystemColor(SWT.COLOR_WHITE));
	 	    			item.setForeground(m_display.getSystemColor(SWT.COLOR_BLACK));
	 				}
 	        	}
 	    		else
 	    			return;
             }
 		});

         // Reads the tree selection again at click time and starts the asynchronous extraction and
         // add.
         m_addButton.addSelectionListener(new SelectionAdapter() {
             @Override
 			public void widgetSelected(SelectionEvent e) {
            	 m_statusInfo.setStatusMessage("", 0);
 				bomlinestoBeAdded = getSelectedLinesFromApplication();
 				extractAndAddBOMLinesToTable();
             }
         });

         m_removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) 
            {
                 // Removes the selected rows from the widget, then rebuilds the viewer input from
                 // what is left, because addSelectionToTable merges against getInput and would
                 // otherwise bring the removed rows back.
                 int[] indices = m_targetBomLinesTable.getSelectionIndices();

                 m_targetBomLinesTable.remove(indices);
                 TableItem[] tableItems = m_targetBomLinesTable.getItems();
                 List<Object> remainingObjects = new ArrayList<Object>();
                 for (TableItem tableItem : tableItems) {
                	 remainingObjects.add(tableItem.getData());
                	}
                
                Object [] remainingObjectArray = remainingObjects.toArray(new Object[remainingObjects.size()]);
                MultipleObjectsRootNode vvis = new MultipleObjectsRootNode(remainingObjectArray);
                m_targetTableViewer.setInput(vvis);
                enableButtons();
             }
         });

         m_clearButton.addSelectionListener(new SelectionAdapter() {
             @Override
             public void widgetSelected(SelectionEvent e) 
             {
                 // With the input set to null the next addSelectionToTable takes its empty-table
                 // branch, since the item count is then zero and the old input is not read.
                 m_targetBomLinesTable.removeAll();
                 m_targetTableViewer.setInput(null);
                 enableButtons();
             }
         });
         
         // Preference events are handed to the display thread with asyncExec, as the column
         // rebuild touches SWT widgets.
         propListener = new PropertyChangeListener() {
         
        	 @Override
        	 public void propertyChange(final PropertyChangeEvent evt) 
        	 {
        		 m_display.asyncExec(new Runnable() {
                     @Override
                     public void run() 
                     {
                         // The event name is compared with the literal key, so a subclass that
                         // overrides getTableColumnsPreference still only reacts to this name.
                         if (evt.getPropertyName().equals("PSESearchColumnsShownPref")) {
                             try {
                                 if (m_targetBomLinesTable != null) {
                                     String columnPref = getTableColumnsPreference();
                                     String colWidthPref = getTableColumnsWidthPreference();
                                     m_TableColumns = m_prefService.getStringValues(columnPref);

                                     m_TableColumnsWidth = m_prefService.getStringValues(colWidthPref);

                                     String[] prefs = {columnPref, colWidthPref};
                                     m_viewerHelperInfo = new TreeViewerHelperInfo(prefs, "BOMLine");

                                     // Rebuilds the viewer columns from the refreshed preferences
                                     // without a sample component.
                                     ViewerHelper.addViewerColumns(m_targetTableViewer, (TCComponent) null, m_viewerHelperInfo, false);
                                 }
                             }
                             catch (Exception e) {
                            	 Logger.getLogger(TargetOptions.class).error(e.getLocalizedMessage(), e);
                             }
                         }
                     }
                 });
        	 }
        };
     }

     
     /**
      * Filters targetComps in place through validateSelection, posts an info message if anything
      * was dropped, and then sets the valid remainder as table input.
      */
     protected void addSelectionToTable(List <TCComponent> targetComps) 
 	{
    	 boolean isValidSelection =  true;
    	 isValidSelection = validateSelection(targetComps);
    	 if(!isValidSelection)
    		 m_statusInfo.setStatusMessage(m_registry.getString("Invalid_Bomlines_Not_Added.INFO"), 1);
  		 // Nothing is changed when every entry was invalid or the list was empty.
  		 if(targetComps.size() > 0 )
  		 {
  			// A non-empty table is merged with the new lines: existing entries first, duplicates
  			// dropped, order kept; for example rows [A, B] plus new [B, C] give [A, B, C].
  			if( !(m_targetTableViewer.getTable().getItemCount()==0)){
  				MultipleObjectsRootNode nodes = (MultipleObjectsRootNode)m_targetTableViewer.getInput();
  	    		Object []  objectInTable = nodes.getElements();
  	    		List <TCComponent> comps = new ArrayList<TCComponent>();
  	    		for (Object object : objectInTable) {
  	    			comps.add((TCComponent)object);
  				}
  	    		LinkedHashSet<TCComponent> uniqueCompSet = new LinkedHashSet<TCComponent>();
  	    		uniqueCompSet.addAll(comps);
  	    		uniqueCompSet.addAll(targetComps);
  	    		Object[] uniqueCompArray = uniqueCompSet.toArray(new Object[0]);
  	    		MultipleObjectsRootNode vvis = new MultipleObjectsRootNode(uniqueCompArray);
  	    		m_targetTableViewer.setInput(vvis);
  			}else{
  					
  					// For an empty table the columns are built from the first new line before the
  					// input is set.
  					ViewerHelper.addViewerColumns(m_targetTableViewer, targetComps.get(0),  m_viewerHelperInfo, false);
  					
  	  				MultipleObjectsRootNode vvis = new MultipleObjectsRootNode(targetComps.toArray(new TCComponentBOMLine[targetComps.size()]));
  	  				m_targetTableViewer.setInput(vvis);
  	  				
  	  			}	
  			}
 	}

	/**
	 * Removes from targetComps, in place, each component that is neither of a class
	 * TCComponentBOMLine can be assigned to nor an instance of one of the listed manufacturing
	 * line types, and returns false if any was removed.
	 */
	protected boolean validateSelection(List<TCComponent> targetComps) 
    {
		Boolean isValidSelection =  true;
		List<TCComponent> invalidComps = new ArrayList<TCComponent>();
    	for (TCComponent tcComponent : targetComps) {
    		// isAssignableFrom is true when the component's own class is TCComponentBOMLine or one
    		// of its superclasses; the instanceof tests admit the listed manufacturing types.
    		if (!(tcComponent.getClass().isAssignableFrom(TCComponentBOMLine.class)
    				||   tcComponent instanceof TCComponentMfgBvrBOMLine
    				|| tcComponent instanceof TCComponentMfgBvrBOPWeldPoint 
    				|| tcComponent instanceof TCComponentMfgBvrDatum 
    				|| tcComponent instanceof TCComponentMfgBvrBOPArcWeld
    				|| tcComponent instanceof TCComponentMfgBvrPart
    				|| tcComponent instanceof TCComponentMfgBopFnd0Fastener
    				|| tcComponent instanceof TCComponentMfgBopFnd0FastenerGroup)) {
    			invalidComps.add(tcComponent);
    			isValidSelection = false;
			}
		}
    	// Invalid entries are removed after the loop so the list is not changed while it is being
    	// iterated.
    	targetComps.removeAll(invalidComps);
		return isValidSelection;
	}


	/**
	 * SWT throws on construction of subclasses of its widgets unless checkSubclass is overridden;
	 * the empty body lets this Group subclass be created.
	 */
	protected void checkSubclass() 
     {
     	// allows this SWT widget to be subclassed
     }

	/**
	 * Returns the data of the selected rows while table mode is on, and null when it is off, so
	 * callers can tell table mode from an empty selection.
	 */
	protected List<TCComponentBOMLine> getTargetBOMLines()
	{
		ArrayList<TCComponentBOMLine> bomLines = null;
			if(m_tableSelection){
				bomLines = new ArrayList<TCComponentBOMLine>();
				for(TableItem item : m_targetBomLinesTable.getSelection()) {
					bomLines.add((TCComponentBOMLine) item.getData());
				}
				return bomLines;
			}
		return bomLines;
	}
     
     /**
      * In table mode add is always enabled, clear needs at least one row and remove needs at least
      * one selected row; outside table mode the table and all three buttons are disabled.
      */
     protected void enableButtons()
     {
         if(m_tableSelection)
         {
                 m_targetBomLinesTable.setEnabled(true);
                 m_addButton.setEnabled(true);
                 if(m_targetBomLinesTable.getItemCount() > 0)
                 {
                     m_clearButton.setEnabled(true);
                     m_removeButton.setEnabled(false);
                     if(m_targetBomLinesTable.getSelectionCount() > 0)
                     {
                         m_removeButton.setEnabled(true);
                     }
                 }
                 else
                 {
                     m_removeButton.setEnabled(false);
                     m_clearButton.setEnabled(false);
                 }
         }
         else 
         {            
            m_addButton.setEnabled(false);
            m_removeButton.setEnabled(false);
            m_clearButton.setEnabled(false);
            m_targetBomLinesTable.setEnabled(false);        
         }
     }
     
    
     /**
      * Overridable key for the shown-columns preference, used for both the initial columns and the
      * helper info.
      */
     protected String getTableColumnsPreference()
     {
         return "PSESearchColumnsShownPref";
     }

     /**
      * Overridable key for the column widths preference, paired with getTableColumnsPreference.
      */
     protected String getTableColumnsWidthPreference()
     {
         return "PSESearchShownColumnWidthsPref";
     }

     /**
      * Copies the BOM tree table's selected lines into a new list; returns an empty list, never
      * null, when the tree reports no selection.
      */
     protected List<TCComponent> getSelectedLinesFromApplication() 
     {
    	 List<TCComponent> selectedLines = new ArrayList<TCComponent>();
    	 TCComponentBOMLine[] bomLinesToShow = m_bomTreeTable.getSelectedBOMLines(false);
    	 if(bomLinesToShow != null) {
    		 for (TCComponentBOMLine tcComponentBOMLine : bomLinesToShow) {
    			 selectedLines.add(tcComponentBOMLine);
    		 }
    		 return selectedLines;
    	 }
    	 return selectedLines;
     }
     
     /**
      * Queues the work on the session so the tree is expanded and selected outside the current
      * event; selection changes are grouped so listeners see one change.
      */
     protected void displayLinesInTree(final InterfaceAIFComponent[] linesToDisplay) 
     {
         m_session.queueOperationLater(new AbstractAIFOperation(PSESearchResultPanel.registry.getString("Visualizing_PSE_Search_Results_msg")) {
             @Override
             public void executeOperation() {
                 ViewerSelectionModel selectionModel = m_bomTreeTable.getViewerSelectionModel();
                 Set<BOMLineNode> bomLineNodesToSelect = new HashSet<BOMLineNode>();

                 try {
                     selectionModel.startGroup();
                     TargetOptions.this.showBOMLines(linesToDisplay, bomLineNodesToSelect);
                     // The old selection is cleared only after showBOMLines has made the nodes
                     // visible, then replaced by exactly the collected nodes.
                     selectionModel.clearSelection();
                     for (BOMLineNode node : bomLineNodesToSelect) {
                         selectionModel.add(node);
                     }
                 } catch (Exception e) {
                 	Logger.getLogger(TargetOptions.class).error(e.getLocalizedMessage(), e);
                 } finally {
                     // The group is ended in finally so a failure in showBOMLines does not leave
                     // the selection model inside an open group.
                     selectionModel.endGroup();
                 }

             }
         });
     }

     /**
      * Fills bomLinesToSelect with the tree nodes of the given lines, after refreshing their
      * parents' properties and expanding the tree to them; empty input does nothing.
      */
     private void showBOMLines(InterfaceAIFComponent[] linesToDisplay, Set<BOMLineNode> bomLinesToSelect) throws Exception {
         if (linesToDisplay.length != 0) {
             try {
                 List<TCComponent> lines = new ArrayList<TCComponent>(linesToDisplay.length);
                 for (InterfaceAIFComponent component : linesToDisplay) {
                     lines.add((TCComponent) component);
                 }

                 // Uses the portal column preference here, with the "BOMLine." prefix stripped
                 // entry by entry, unlike the first-entry test in initialize.
                 String[] props = RDVUtilities.getInstance().getPreferenceStringArray("PortalPSEColumnsShownPref");
                 String strIdentifier = "BOMLine.";

         	 	 for (int i = 0; i < props.length; i++) {
         	 		 if (props[i].startsWith(strIdentifier)) {
         	 			 String column = props[i].substring(strIdentifier.length());
         	 			 props[i] = column;
         	 		 }
         	 	 }
                 
                 RDVUtilities.getInstance().getParentAndRefreshTheirProperties(lines, props);

                 List<TCComponent> bomLineNodes = new ArrayList();

                 // The returned nodes are the ones made visible for the given lines; each is
                 // selected and, if viewable, collected with its ancestors.
                 List<TreeTableNode> nodes = this.m_bomTreeTable.showNodesForLines(lines.toArray(new TCComponentBOMLine[lines.size()]), bomLineNodes, true, false);
                 Set<AbstractViewableNode> visibleNodesToLoadJTProps = new HashSet<AbstractViewableNode>();

                 for (TreeTableNode tableNode : nodes) {
                     bomLinesToSelect.add((BOMLineNode) tableNode);
                     if (tableNode instanceof AbstractViewableNode) {
                         // collect the node and its ancestors until one is already collected
                         AbstractViewableNode treeNode = (AbstractViewableNode) tableNode;
                         // The walk stops when add returns false, so shared ancestors are visited
                         // once; for siblings N1 and N2 under P, N1 collects N1, P and P's
                         // ancestors, and N2 collects N2 and stops at P.
                         while (treeNode != null && visibleNodesToLoadJTProps.add(treeNode)) {
                             TreeTableNode parent = (TreeTableNode) treeNode.getParent();
                             treeNode = parent instanceof AbstractViewableNode ? (AbstractViewableNode) parent : null;
                         }
                     }
                 }

                 BOMLineViewer viewer = (BOMLineViewer) this.m_bomTreeTable.getViewer();
                 // JT properties are loaded in one batch, and only when the viewer is shown.
                 if (viewer != null && viewer.isShowing()) {
                     AbstractViewableNode.getBatchJTProperties(new ArrayList(visibleNodesToLoadJTProps));
                 }
             } catch (Exception e) {
             	Logger.getLogger(TargetOptions.class).error(e.getLocalizedMessage(), e);
             }
         }
     }
     
     /**
      * Lets callers check the mode without reading the check box widget.
      */
     protected boolean isTargetTableEnabled() {
    	 return m_tableSelection;
     }

	@Override
	public void processComponentEvents(final AIFComponentEvent[] aifcompevents) {
		
        AIFComponentEvent aif;
        
        for (int i = 0; i < aifcompevents.length; i++)
        {
            aif = aifcompevents[i];
            final TCComponent eventComp = (TCComponent)aif.getComponent();
            if (eventComp != null && aif instanceof AIFComponentDeleteEvent)
            {
                // remove deleted objects also from the table
                m_display.asyncExec(new Runnable() {
                    
                    public void run()
                    {
                        // The check guards against the dialog being disposed between the event and
                        // the asyncExec run.
                        if (m_targetBomLinesTable != null 
                        		&& !m_targetBomLinesTable.isDisposed())
                        {
                             TableItem [] items = m_targetBomLinesTable.getItems();
                            if (items != null)
                            {
                                for (int i = 0; i < items.length; i++)
                                {
                                    // Rows are matched with equals against the deleted component.
                                    if( ((TCComponent) items[i].getData()).equals(eventComp))
                                    {
                                        m_targetBomLinesTable.remove(i);                    
                                    }
                                }
                                // The input is rebuilt from the remaining rows, so a later merge
                                // does not bring the deleted row back.
                                if (m_targetBomLinesTable.getItemCount() != items.length)
                                {
                                    List<Object> remainingObjects = new ArrayList<Object>();
                                    for (TableItem tableItem : m_targetBomLinesTable.getItems()) {
                                        remainingObjects.add(tableItem.getData());
                                    }
                                    m_targetTableViewer.setInput(new MultipleObjectsRootNode(remainingObjects.toArray(new Object[remainingObjects.size()])));
                                }
                            }
                        }
                    }
                });
            }
        }
    }

	
	
	/**
	 * With store 0 the mode is read from the persisted "TableSelection" setting, otherwise the
	 * value kept by the last saveDialogSettings is used; then the mode, buttons, rows and row
	 * selection are restored.
	 */
	public void applyDialogSettings(final int store)
	{
		 if(store == 0){
			 m_savedSelection = Activator.getDefault().getDialogSettings().getSection("TableSelection").getBoolean("TableSelection");
		 }
         m_tableSectionChkButton.setSelection(m_savedSelection);
		 // The table is reset to disabled and table mode off before the saved flag turns it back
		 // on, so both paths end in a known state.
		 m_targetBomLinesTable.setEnabled(false);
		 m_tableSelection = false;	
 		if(m_savedSelection){
 			m_targetBomLinesTable.setEnabled(true);
 			m_tableSelection = true;
 		}
 		enableButtons();
 		// Rows come back from the m_bomLines snapshot; an empty snapshot clears the widget rows
 		// instead.
 		if(m_bomLines.size() != 0)
 		{
 			final Object [] uniqueCompArray = m_bomLines.toArray(new Object[0]);
 			MultipleObjectsRootNode vvis = new MultipleObjectsRootNode(uniqueCompArray);
 			m_targetTableViewer.setInput(vvis);
	        final TableItem [] items = m_targetBomLinesTable.getItems();
	        m_targetBomLinesTable.deselectAll();
	        for(int i = 0; i < items.length; i++){	        	
	            // Each restored row whose data was in the saved selection is selected again.
	            if( m_selectedLines.contains( items[i].getData()) ){
	            	m_targetBomLinesTable.select(i);
	            }
	        
 		}
 		} else {
 			m_targetBomLinesTable.removeAll();
 		}

	}

	/**
	 * Records the check box state, persisting it when store is 0, and snapshots all rows and the
	 * selected rows for applyDialogSettings.
	 */
	public void saveDialogSettings(int store)
	{
		m_savedSelection = m_tableSectionChkButton.getSelection();
		if(store == 0){
        Activator.getDefault().getDialogSettings().addNewSection("TableSelection").put("TableSelection", m_savedSelection);
		 }
		int itemCount = m_targetBomLinesTable.getItemCount();
		// Both snapshots are cleared first so lines from an earlier save do not pile up.
		m_bomLines.clear();
		m_selectedLines.clear();
		if(itemCount > 0){
            TableItem [] items = m_targetBomLinesTable.getItems();
			for (int i = 0; i < itemCount; i++)
				m_bomLines.add((TCComponentBOMLine) items[i].getData());
			items = m_targetBomLinesTable.getSelection();
			for (int i = 0; i < items.length; i++) {
				m_selectedLines.add((TCComponentBOMLine) items[i].getData());
			}
		} 

	}
	
	/**
	 * Removes listeners from dialog
	 * 
	 */
	protected void removeListeners() {
		  // Undoes the registrations made in the constructor and initialize, and disposes the
		  // button images, which SWT does not free on its own.
		  m_prefService.removePropertyChangeListener(propListener);
		  m_session.removeAIFComponentEventListener(this);
		  
		  //dispose images
		  m_addButton.getImage().dispose();
		  m_removeButton.getImage().dispose();
		  m_clearButton.getImage().dispose();
	}
	
	/**
	 * Only proximity search parameters are handled: their selected and unselected target lines are
	 * loaded into an empty table, table mode is forced on, and the selected lines are selected and
	 * recorded in m_bomLines.
	 */
	protected void setTargetBOMLinesToTable(ISearchParameter searchParams) {
		if(searchParams instanceof ProximitySearchParameter)
    	{
    		TCComponentBOMLine [] userTargetLines = ((ProximitySearchParameter)searchParams).getSelectedTargetBOMLines();
			TCComponentBOMLine [] unselectedLines = ((ProximitySearchParameter)searchParams).getUnselectedTargetBOMLines();
			List<TCComponent> targetComps = new ArrayList<TCComponent>();
			Collections.addAll(targetComps, userTargetLines);
			// Unselected lines may be null and are then skipped; selected lines are added
			// unconditionally.
			if(unselectedLines != null) {
				Collections.addAll(targetComps, unselectedLines);
			}
    		m_tableSectionChkButton.setSelection(true);
    		m_targetBomLinesTable.setEnabled(true);
			m_tableSelection = true;
			//No elements existing in the table, add the new selection
			if(m_targetTableViewer.getTable().getItemCount()==0){
				ViewerHelper.addViewerColumns(m_targetTableViewer, targetComps.get(0), m_viewerHelperInfo, false);
				MultipleObjectsRootNode vvis = new MultipleObjectsRootNode(targetComps.toArray(new TCComponentBOMLine[targetComps.size()]));
		  		m_targetTableViewer.setInput(vvis);	
			}
			enableButtons();
			TableItem[] items = m_targetTableViewer.getTable().getItems();
			for(int i = 0; i < userTargetLines.length; i++)
	        {
				for (int j = 0; j < items.length; j++) {
	        		if (userTargetLines[i].equals(items[j].getData())) {
	        			// Table.setSelection with one item replaces the current selection, so
	        			// after the loops the row of the last matching selected line is the one
	        			// left selected.
	        			m_targetTableViewer.getTable().setSelection(items[j]);
	        			if(m_bomLines != null)
	        				m_bomLines.add((TCComponentBOMLine) items[j].getData());
	        		}
	        	}
	        }
    	}
	}
	
	
		/**
		 * Fetches the bounding box property for all given lines in one call and posts an error
		 * when any returned value is an empty string; null or empty input does nothing.
		 */
		private void validateBoundingbox(TCComponentBOMLine[] bomLinesToShow) {
		if(bomLinesToShow != null && bomLinesToShow.length > 0) {
			try {
				boolean isValid = true;
				// The status is cleared first so a valid selection removes an earlier bounding box
				// error.
				m_statusInfo.setStatusMessage("", 0);
				String[] bomlineProps = { "bl_bounding_boxes" };
				String[][] propertiesSet = TCComponentType.getPropertiesSet(Arrays.asList(bomLinesToShow), bomlineProps);
				for (int i = 0; i < propertiesSet.length; i++) {
					if(Arrays.asList(propertiesSet[i]).contains("")) {
						isValid = false;
					}				
					}
					if(!isValid)
						m_statusInfo.setStatusMessage(m_registry.getString("No_Bounding_Box_Info.ERROR"), 1);
			}
			catch (TCException e) {
				Logger.getLogger(TargetOptions.class).error(e.getLocalizedMessage(), e);
			}
		}	
	}
	
	/**
	 * inner class for tree viewer helper help to pull the column headers
	 * and column widths and set the header/ column properties for table
	 */
	private static class TreeViewerHelperInfo extends ViewerHelper.ViewerHelperInfo {
		/**
		 * Marks the columns permanent and, only when exactly two keys are given, stores the
		 * columns key and widths key and loads table preferences from them.
		 */
		public TreeViewerHelperInfo(String[] prefKeys, String nodeType) {
			isPermanentColumns = true;
			// setup the array of keys
			if ((prefKeys != null) && (prefKeys.length == 2)) {
				m_keys[0] = prefKeys[0];
				m_keys[1] = prefKeys[1];
			
				// The base keys share the same array as m_keys.
				m_basePrefKeys = m_keys;
				initTablePrefs();
			}
		}
		
		private void initTablePrefs() {
			m_tablePrefs = new TablePreferences();
			m_tablePrefs.setTablePreferences(m_keys);
		}
		
		/**
		 * Same as the single-argument variant; the flag is ignored
		 */
		public String[] queryComponentColumnPropertyNames(TCComponent component, boolean ignored) {
			return queryComponentColumnPropertyNames(component);
		}
		
		/**
		 * Returns the column property names from the preference keys given in the
		 * constructor and refreshes the column widths
		 */
		public String[] queryComponentColumnPropertyNames(TCComponent component) {
			// Column names and widths are reread from the preferences on every call, so changes to
			// either key are picked up the next time columns are built.
			TCPreferenceService prefServ = OSGIUtil.getService(TcappsPlugin.getDefault(), TCPreferenceService.class);
			String[] columns = prefServ.getStringValues(m_keys[0]);
			m_columnWidths = prefServ.getStringValues(m_keys[1]);
			return columns;
		}
	}

	/**
	 * An operation that pulls the packed lines and loads the properties to receive 
	 * target value
	 */
	private class extractPackedLinesAndLoadProperties extends AbstractAIFOperation
	{
		/**
		 * The pending lines are copied when the operation object is created, so later changes to
		 * bomlinestoBeAdded do not affect this run.
		 */
		private final List<TCComponent> m_lines = new ArrayList<TCComponent>(bomlinestoBeAdded);

		public extractPackedLinesAndLoadProperties(String operationName, boolean checkAccess) {
			super(operationName, checkAccess);
		}

			@Override
			public void executeOperation() 
		    {
				try
			{
					// Replaces the pending lines with the lines extracted from the BOM tree table;
					// the input is copied into a TCComponentBOMLine array for the call.
					List<TCComponentBOMLine> comps = RDVUtilities.getInstance().extractPackedLines(
							m_bomTreeTable , m_lines.toArray(new TCComponentBOMLine[m_lines.size()]));
					// The operation's own copy of the pending list is replaced in place with the
					// extracted lines.
					m_lines.clear();
					m_lines.addAll(comps);
					//pull the properties at this point
					TCComponentType.getPropertiesSet(m_lines, m_TableColumns);
			}
			catch (Exception ex) {
				// On failure the error is logged and the listener still receives whatever m_lines
				// then holds.
				Logger.getLogger(TargetOptions.class).error(ex.getLocalizedMessage(), ex);
			}
		     }
		 }
	
	/**
	 * The listener for the above operation; adds the collected lines to the table
	 */
	private class extractPackedLinesAndLoadPropertiesListener implements InterfaceAIFOperationListener
	{
		/**
		 * Set by extractAndAddBOMLinesToTable to the operation's own list, so it holds the
		 * extracted lines once the operation has run.
		 */
		private List<TCComponent> m_lines;

		@Override
		public void startOperation(String s) {

		}
		
		public void endOperation() {
			// The pending list is copied before going to the UI thread. addSelectionToTable
			// removes invalid entries from its argument, so this copy shields the operation's
			// list from that change.
			final ArrayList<TCComponent> bomLinesToAdd = new ArrayList(m_lines);

			// The table is only changed on the display thread, and the buttons are refreshed after
			// the rows arrive.
			m_display.asyncExec(new Runnable() {
				@Override
				public void run() {
					addSelectionToTable(bomLinesToAdd);
					enableButtons();
				}
			});
		}
	}

	/**
	 * Extracts the packed lines of the pending selection and adds them to the table
	 */
	public void extractAndAddBOMLinesToTable() {
		// An empty or unset pending list only posts an info message; nothing is queued.
		if(bomlinestoBeAdded == null || bomlinestoBeAdded.size() == 0) {
			m_statusInfo.setStatusMessage(m_registry.getString("No_Bomlines_Selected.INFO"), 1);//No bomlines selected so status message..
		} else {
			 extractPackedLinesAndLoadProperties runnable = new extractPackedLinesAndLoadProperties("", false);
			 extractPackedLinesAndLoadPropertiesListener listener = new extractPackedLinesAndLoadPropertiesListener();
			 // The listener shares the operation's list rather than a copy, so it sees the
			 // extracted lines written in executeOperation.
			 listener.m_lines = runnable.m_lines;
			 runnable.addOperationListener(listener);
			 // The operation is queued through the OSGi operation service; the listener performs
			 // the table update after it ends.
			 OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(runnable);
		}
		// Buttons are refreshed at once and again by the listener once the new rows are in the
		// table.
		enableButtons();
	}
 }
