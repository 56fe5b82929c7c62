package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commandsuppression.ICommandSuppressionService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.TypesLoader;
import com.teamcenter.rac.common.cme.CMEBOMCompare;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.lov.LOVTableCellEditor;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentNoteTypeType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class BOMTreeTable extends AbstractViewableTreeTable implements TableColumnCustomizationListener, InterfaceFindWithProperties, TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener, InterfaceAIFComponentEventListener, InterfaceSignalOnClose
{
    private static final Logger logger = Logger.getLogger(BOMTreeTable.class);
    protected TCComponentBOMWindow bomWindow;
    private static List<String> multilineColumnProperties;
    /**
     * Guards rowToMakeVisible, which is written from selection events and read by the runnable
     * queued on the EDT.
     */
    private final Object makeVisibleLock = new Object();
    /**
     * -1 means no scroll is queued. Any other value is the row the queued runnable will scroll to.
     */
    private int rowToMakeVisible = -1;

    /** getOverwriteDetected
     * @return true if a change overwrite has been detected
     */
    protected boolean getOverwriteDetected(){
        // Always false here. When it returns true, editable properties skip the extra
        // modifiability check against the server.
        return false;
    }

    /** class for cell editors running some operation
     */
    private class MyTableCellEditor extends Component implements TableCellEditor
    {
        private String actionName;

        public MyTableCellEditor(String actionName)
        {
            this.actionName = actionName;
        }

        public String getActionName()
        {
            return actionName;
        }

        public void addCellEditorListener(CellEditorListener l)
        {
        }

        public void cancelCellEditing()
        {
        }

        public Object getCellEditorValue()
        {
            return null;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            return this;
        }

        public boolean isCellEditable(EventObject anEvent)
        {
            return false;
        }

        public void removeCellEditorListener(CellEditorListener l)
        {
        }

        public boolean shouldSelectCell(EventObject anEvent)
        {
            return true;
        }

        public boolean stopCellEditing()
        {
            return true;
        }

    }
	
	@Override
    public boolean isCellEditable(int row, int column)
    {
        boolean editable = false;
        TCComponent component = getComponentForRow(row);
    	String propName = getColumnIdentify(column);
        if (component != null)
        {
            try
            {
                // getComponentForRow returns components of BOMLineNode rows only, so this cast
                // matches every non-null component.
                TCComponentBOMLine bomline = (TCComponentBOMLine)component;
                if(bomline != null && bomline.isSubstitute()){
                	// Substitute lines never edit occurrence ("bl_occ" prefixed) properties.
                	if(propName.startsWith("bl_occ"))
                		return false;
                	
                    TCPropertyDescriptor pd = (bomline.getTypeComponent()).getPropertyDescriptor(propName);
                    
                    // Substitutes also refuse properties with no based-on source or one sourced
                    // from PSOccurrence.
                    if(pd.getBasedOn() == null || pd.getBasedOn().getSourceType().equals("PSOccurrence"))
                		return false;
                }

                TCProperty tcprop = null;
                boolean alreadyChecked = false;
                
                // Reads the property only if it is already cached. An uncached property is left
                // null and resolved through the modifiability call below.
                if (bomline.hasTCPropertiesCached(new String[]{propName}))
                	tcprop = component.getTCProperty(propName);
                
                if(tcprop != null)
                	editable = tcprop.isEnabled() && tcprop.isModifiable();
                boolean overwriteDetected = getOverwriteDetected();
                // Re-check with the server when the property is uncached, or when it looks
                // editable and its modifiability is not instance based. alreadyChecked stops the
                // absocc branch from fetching it a second time.
                if(tcprop == null || 
               		(editable && !tcprop.isModifiabilityInstanceBased() && !overwriteDetected)){   
                   //that Component doesn't have this Property - or - Not Modifiable, need more info from TC
                	tcprop = getTCPropertyWithModifiability((TCComponentBOMLine)component, component, propName);
                	alreadyChecked = true;   
                }
                if(tcprop != null){
                	editable =  tcprop.isEnabled() && tcprop.isModifiable();
                    // From here propName may differ from the column identifier. Note-type
                    // properties collapse to bl_one_note, so the registry lookup and name checks
                    // below see the standard name.
                    propName = tcprop.getPropertyName();
                    //replace note type property with standard
                    try {
                    	TCComponentNoteTypeType type = (TCComponentNoteTypeType)getSession().getTypeComponent("NoteType");
                    	if(type!= null && type.find(propName) != null)
                    		propName = "bl_one_note";
                    } catch (TCException e) {}
                }else{
                    // With no property object, editability falls back to the type's descriptor.
                    if((bomline.getTypeComponent()).isValidPropertyName(propName))
                    	editable = (bomline.getTypeComponent()).getPropertyDescriptor(propName).isModifiable();
                }               

                // tcprop is non-null whenever alreadyChecked is false, because a null property
                // always goes through the fetch above.
                if(alreadyChecked == false && bomline.isPropertySupportedByAbsocc(tcprop.getPropertyName()) &&  
                		tcprop.isEnabled() && tcprop.isModifiabilityInstanceBased() && bomWindow.getAbsoccEditMode()){
                    TCComponentBOMViewRevision absCtxBvr = bomWindow.getAbsoccContext().getBOMViewRevision();                   
                    // In absolute occurrence edit mode, lines outside the context's scope are
                    // never editable.
                    if(bomline.isBomlineInScopeForAbsoccContext()  == false){
                    	editable = false;
                    }
                    else{
                    	boolean checkedOut = absCtxBvr.okToModify();
                    	
                        // Re-fetch when the context BVR's checkout state disagrees with the cached
                        // modifiability. Example: checked out but cached as not modifiable.
                        if( (checkedOut == true && tcprop.isModifiable() == false) || (tcprop.isModifiable() == true && checkedOut == false && overwriteDetected == false) ){
                        	tcprop = getTCPropertyWithModifiability(bomline,component,tcprop.getPropertyName());
                        	editable = tcprop.isModifiable();
                        }
                    }
                }
                // In markup mode, a non-root line that is otherwise read-only may still edit
                // properties that markup supports, if a property markup change is allowed.
                if(bomline.window().getMarkupMode() && !editable && bomline.parent()!=null){
                	editable = BOMMarkupHelper.isSupportedProperty(propName) && 
                        BOMMarkupHelper.isMarkupChangeAllowed(bomline, BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt());
                }
                
                TableColumn col = getBOMTreeColumn(column);
                // Key is propName plus "_editInPlaceAction", for example
                // "bl_formula_editInPlaceAction". Null means no action editor.
                String action = getRegistry().getString(propName + "_editInPlaceAction", null);
                
                AbstractAIFUIApplication app =  AIFUtility.getCurrentApplication();
                // With a product configurator context, formulas use the expression action and
                // variant conditions become read-only.
                if ((PCASupportHelper.isApplicationSupportsProductConfigurator(app)) && (propName != null) &&
                        ((propName.equals("bl_formula")) || (propName.equals("bl_variant_condition"))) &&
                        (PCASupportHelper.hasProductConfiguratorContext(getBOMWindow()))) {
                	if(propName.equals("bl_formula")) {
                		action = "VariantFormulaExpressionAction";
                	} else {
                		action = null;
                		editable = false;
                	}
                }   
                
                // allow edit quantity only if BOM line has a defined unit of measure
                if ((propName != null) && (propName.equals("bl_quantity")))
                {
                	if (app instanceof AbstractPSEApplication)
                	{
	                    if ( BOMLineEditQuantityHelper.isEditQuantityEnabled() )
	                    {
	                        // Without a unit of measure, any editor already on the column is
	                        // removed so quantity cannot be edited through it.
	                        if(!BOMLineEditQuantityHelper.CheckForUOMOnBOMLine(component)){
	                            action=null;
	                        	if(col.getCellEditor()!=null)
	                        		col.setCellEditor(null);
	                        }
	                    }
	                    else
	                    {
	                        action = null;
	                    }
                	}
                	else
                	{
                        action = null;
                	}
                }
                
                if(action != null)
                {
                    // The editor belongs to the whole column, so one installed for an earlier row
                    // stays for later rows. Only the LOV branch replaces it on every call.
                    if(col.getCellEditor() == null)
                    {
                        // A suppressed variant condition command makes the cell read-only instead
                        // of getting an action editor.
                        if(propName.equals("bl_variant_condition") && 
                          ((ICommandSuppressionService)OSGIUtil.getService(Activator.getDefault(), ICommandSuppressionService.class.getName())).isCommandSuppressed("com.teamcenter.rac.varCondition"))
                          return false;
                        else
                        col.setCellEditor(new MyTableCellEditor(action));
                    }
                }
                else if(editable && tcprop != null && tcprop.getPropertyDescriptor().hasLOVAttached())
                {
                	// array LOV properties are read-only
                	if (tcprop.getPropertyDescriptor().isArray())
                		editable = false;
                	else
                		col.setCellEditor(new LOVTableCellEditor(tcprop));
                }
                else if(editable && propName.equals("bl_occ_type") && (col.getCellEditor()) == null)
                {
                    DisplayTypeInfo typeArray[] = TypesLoader.loadOccurrenceTypes(getSession(), null);
                    Icon icons[] = TypesLoader.loadOccurrenceTypesIconsArray(typeArray, null);
                    col.setCellEditor(new PSOccurrenceTypeListTableCellEditor(typeArray, icons));
                }else if(editable && multilineColumnProperties.contains(propName) && (col.getCellEditor() == null)){
                    col.setCellEditor(new MultiLineTableCellEditor());
                }
                // Packed lines showing the packed placeholder name or type cannot be edited. The
                // placeholders come from the session text service.
                if(editable && propName.equals("bl_occurrence_name") && bomline.isPacked()
                    && (bomline.getProperty("bl_occurrence_name")).equals(getSession().getTextService().getTextValue("k_bomline_prop_packed_occname")))
                    	return false;
                    if(editable && propName.equals("bl_occ_type") && bomline.isPacked()
                    && (bomline.getProperty("bl_occ_type")).equals(getSession().getTextService().getTextValue("k_bomline_prop_packed_occtype")))
                    	return false;
            }
            catch (TCException tce)
            {
                // Returns whatever editable held when the exception was thrown.
                logger.error(tce.getLocalizedMessage(), tce);
            }
        }else
        {
            // Rows without a BOM line: markup nodes allow only quantity, pack count and sequence
            // number.
            if(propName != null &&
               ((propName.equals("bl_quantity") || propName.equals("bl_pack_count") ||propName.equals("bl_sequence_no"))) && 
               getNodeForRow(row) instanceof BOMLineMarkupNode)
                editable = true;
        }
        return editable;
    }

    protected TableColumn getBOMTreeColumn(int column){
    	return  getColumnModel().getColumn(column);
    }
    
    /** Handler for Tree selection changes
     * @param e - the incoming Event
     */
    public void valueChanged(TreeSelectionEvent e) {
        TreePath[] selectionPaths = e.getPaths();
        TreeSelectionModel selModel = getTreeSelectionModel();
        // Integer.MAX_VALUE means no path in the event is currently selected, for example when the
        // event only removed selections.
        int topRow = Integer.MAX_VALUE;
        boolean parentHasOrphanNode = false;
        boolean parentIsOrphanage = false;
        for (TreePath selectionPath : selectionPaths)
        {        
            // getPaths also holds paths that were just deselected. Only paths still selected
            // count.
            if(selModel.isPathSelected(selectionPath))
            {
                int row = getRowForPath(selectionPath);
                if(row < topRow)
                    topRow = row; 
                TreeTableNode node = getNodeForRow(row);
                if(node != null && !node.toString().equals(""))
                {
                    if(node instanceof BOMLineNode)
                    {
                        TCComponentBOMLine comp = ((BOMLineNode)node).getComponent();
                        // Each BOMLineNode overwrites this flag, so it follows the last such node
                        // iterated.
                        parentHasOrphanNode = comp.isOrphan();
                    }
                    else if (node instanceof OrphanageNode){
                        parentIsOrphanage = true;
                    }
                    
                }
            }
        }
        checkAndUpdateToggleProperty("SHOW_UNATTACH_MENU_ITEMS", parentHasOrphanNode);
        checkAndUpdateToggleProperty("SHOW_CLEARALL_MENU_ITEMS", parentIsOrphanage);
        
        if(topRow != Integer.MAX_VALUE)
        {
	        final Runnable makeRowVisible = new Runnable()
	        {
	            public void run()
	            {
	                // Always overwritten under the lock before use.
	                int rowToMakeVisibleFinal = -999;
	                synchronized (makeVisibleLock)
	                {
	                    rowToMakeVisibleFinal = rowToMakeVisible;
	                    
	                    // Reset so the next selection change queues a new runnable.
	                    rowToMakeVisible = -1;
	                }
	                
	                // Scrolls outside the lock so selection events are not blocked during the
	                // scroll.
	                ensureRowIsVisible(rowToMakeVisibleFinal);
	            }
	        };
	
	        synchronized (makeVisibleLock)
	        {
	        	/* 
	        	 *  Queue the update on the EDT only once; until it runs, later
	        	 *  selection changes only replace the row to make visible.
	        	 */	            
	            if (rowToMakeVisible == -1)
	            {
	            	SwingUtilities.invokeLater(makeRowVisible);
	            }
	            rowToMakeVisible = topRow;
	        }
	    }
    }

    /**
     * Sets the toggle only when it differs from the stored value, or when no Boolean is stored
     * yet.
     */
    protected void checkAndUpdateToggleProperty(String toggleCommand, boolean hasOrphanNode)
    {
        Object orphanState = Activator.getDefault().getToggleProperty(toggleCommand);
        if(orphanState instanceof Boolean)
        {
            if(((Boolean)orphanState).booleanValue() != hasOrphanNode)
            {
                Activator.getDefault().setToggleProperty(toggleCommand, hasOrphanNode, this);
            }
        }
        else
        {
            //Ensure Commands are setup correctly
            Activator.getDefault().setToggleProperty(toggleCommand, hasOrphanNode, this);
        }
    }

    public TCComponent getComponentForRow(int row) {
        TCComponent component = null;
        TreeTableNode node = getNodeForRow(row);
        if (node instanceof BOMLineNode) {
        		component = ((BOMLineNode)node).getComponent();
        }
        return component;
    }
    
    
    /** removeRootNode
     * remove a root node and all of its descendants from the tree table.
     * @param line - the BOM line to be removed
     */
    public void removeRootNode(TCComponentBOMLine line) {
        BOMTreeTableModel mod = ((BOMTreeTableModel)getTreeTableModel());
        TreeTableNode rootNode = (TreeTableNode)mod.getRoot();
        TreeTableNode nodeToRemove = mod.getNode(line);
        if(nodeToRemove != null) {
            int index = rootNode.getIndex(nodeToRemove);
                // Only direct children of the root are removed. Any other node leaves the tree
                // unchanged.
                if(index >= 0) {
                    ListSelectionModel sel = getSelectionModel();
                    if(sel != null) {
                        try {
                        	// Cleared first so no selected row points into the removed subtree. A
                        	// failure is logged and removal continues.
                        	sel.clearSelection();
                        } catch(Exception ex) {
                        	logger.info(ex.getLocalizedMessage(), ex);
                        }
                    }
                    // Unregisters every BOM line in the subtree, including its top, so the model
                    // no longer finds them by line.
                    Iterator it = nodeToRemove.depthFirstIterator();
                    while(it.hasNext()) {
                        TreeTableNode node = (TreeTableNode)it.next();
                        if(node instanceof BOMLineNode)
                                mod.removeNode(((BOMLineNode)node).getBOMLine());
                    }
                    rootNode.remove(index);
                     
                    // Fired after removal with the child's former index, as tree model listeners
                    // expect.
                    mod.fireTreeNodesRemoved(mod, rootNode.getPath(), new int[] { index }, new Object[] { nodeToRemove });
                }
        }
    }
    
    
    
    /** getColumnHeaders
     * returns the column headers in the local language
     * @param names
     * @return the headers
     */
    protected String[] getColumnHeaders(String names[])
    {
        String localNames[] = null;
        try
        {
            localNames = TCUtilities.getLocalizedValues(names);
        }
        catch(Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        // Null if localization fails.
        return localNames;
    }
    
    /** showAncestors
     * adds the ancestors of node to the tree display.  If one level up is true then show only
     * one level up, otherwise show lines all the way to the root
     * @param node - starting node
     * @param oneLevelUp - flag to show only one level up
     */
    public void showAncestors(final BOMLineNode node, final boolean oneLevelUp) {
    	// Runs later as a queued session operation, not on the caller's thread.
    	getSession().queueOperation( new AbstractAIFOperation() {
        	public void executeOperation() {
        		// The parent is already shown, so there is nothing to load.
        		if(oneLevelUp == true && node.getParent() instanceof BOMLineNode)
        			return;     		    		    		
		    		
		    	TCComponentBOMLine bomline = node.getBOMLine();
		    	if(logger.isDebugEnabled()){
		    		if(oneLevelUp){
				    	logger.debug("BOMTreeTable: showing Parent of: " + bomline);
		    		}else{
		    			logger.debug("BOMTreeTable: showing all ancestors of: " + bomline);
		    		}
		    	}
		        try {
		        	BOMLineNode newNode;
		        	if(oneLevelUp){
			        	bomline.loadAncestors(true);
			        	bomline.parent().setLogicalProperty("bl_is_item_configured", true);
			        	newNode = ensureNodeExists(bomline.parent());
			        	ensureNodeIsVisible(newNode);
			        	return;
		        	}
		        	else{
		        		BOMLineNode newNodeWithAllAncestors = node;
				        // Climbs to the topmost BOMLineNode. Ancestors load only if that node
				        // hangs under the orphanage. Otherwise nothing changes.
				        while(newNodeWithAllAncestors.getParent() instanceof BOMLineNode){
				        	newNodeWithAllAncestors = (BOMLineNode)newNodeWithAllAncestors.getParent();
				        }
				        if(newNodeWithAllAncestors.getParent() instanceof OrphanageNode) {
				        	final BOMLineNode lineToAttach = newNodeWithAllAncestors;
				        	bomline = lineToAttach.getBOMLine();
				            // Captured before the path is rebuilt. It is restored in a later
				            // queued operation, after the node is attached under its ancestors.
				            final Set expandedSet = getExpansionState(lineToAttach);
				            bomline.loadAncestors(false);
				            newNodeWithAllAncestors = ensurePathExists(bomline);
				            ensureNodeIsVisible(newNodeWithAllAncestors);
				            //restore the expansion state of all children of the node
				            getSession().queueOperation(new AbstractAIFOperation(){
				                public void executeOperation() {
				                	setExpansionState(lineToAttach, expandedSet);
				                }
				            });
				        }
		        	}
		        } catch (TCException e) {
		        	MessageBox.post(getCurrentDesktop(), e);
		        }
        	}
        });
    }   
    
    /**
     * Returns the number of matching lines, not nodes added. matchedNodes may be null. A
     * TCException yields 0.
     */
    public int findMatchedLinesAndNodesInTreeTable(TCComponent modelItem, String currentId, List matchedLines, 
    		List matchedNodes, boolean doExpand)
    {
    	TCComponentBOMLine matches[] = null;
    	int count = 0;

    	try {
    		boolean retreiveRevisionRule = CMEBOMCompare.getSettings().getSearchesAllContexts();
    		TCComponent context = modelItem;
    		// With no model item, the search is scoped to the BOM root.
    		if (modelItem == null) {
    			context = getBOMRoot();
    		}
    		 matches = bomWindow.findConfigedBOMLinesForAbsOccID(currentId, retreiveRevisionRule, context);
    	} catch (TCException e) {
    		matches = null;
    	}
    	if(matches != null && matches.length != 0)    		
    	{
    		count = matches.length;
    		List linesAdded = showNodesForLines(matches, matchedLines, doExpand, true);
    		if(matchedNodes != null)
    		{
    			for(int i = 0; i < linesAdded.size(); i++) 
    				matchedNodes.add( linesAdded.get(i) );
    		}
    	}
    	return count;
                    
    }// end of findMatchedLinesAndNodesInTreeTable method

    /**
     * Returns the size of linesToFind, however many nodes were actually found.
     */
    public int findMatchedNodesInTreeTable(List<TCComponentBOMLine> linesToFind, List matchedNodes, boolean doExpand)
    {
    	int count = linesToFind.size();
		List linesAdded = findNodesForLines(linesToFind);
		if(matchedNodes != null)
		{
			for(int i = 0; i < linesAdded.size(); i++) 
				matchedNodes.add( linesAdded.get(i) );
		}
		return count;
    }
    
	public int findMatchedLinesAndNodesInTreeTable(TCComponent modelItem, List target, List matchedNodes, boolean doExpand)
    {
		TCComponentBOMLine matches[] = null;
		int count = 0;

		try {
			boolean retreiveRevisionRule		= CMEBOMCompare.getSettings().getSearchesAllContexts(); 
			boolean findAPNs                      = CMEBOMCompare.getSettings().getSearchByIdOnly();
			TCComponent context  = askAbsOccContext();
			matches = bomWindow.findConfigedBOMLinesForAbsOccOrAPN(modelItem, findAPNs, retreiveRevisionRule, context);
		} catch (TCException e) {
			matches = null;
		}
		if(matches != null && matches.length != 0)    		
		{
			count = matches.length;
			List linesAdded = showNodesForLines(matches, target, doExpand, true);
			if(matchedNodes != null)
			{
				for(int i = 0; i < linesAdded.size(); i++) 
					matchedNodes.add( linesAdded.get(i) );
			}
		}
		return count;

    }// end of findMatchedLinesAndNodesInTreeTable method

    public int findAppearanceInTreeTable(TCComponent appearance, List <TCComponent> matchedNodes, boolean expandOccurrence)
    {
    	return findMatchedLinesAndNodesInTreeTable(appearance, matchedNodes, null, expandOccurrence);
    }// end of findAppearanceInTreeTable method
    
    public int findAppearanceInTreeTable(String appearanceID, List matchedLines, boolean expandOccurrence){
		TCComponentBOMLine matches[] = null;
		int count = 0;
		// use the map first
    	if(AO2VN_Map != null && AO2VN_Map.containsKey(appearanceID)){
    		AbstractViewableNode avn = AO2VN_Map.get(appearanceID);
			if(matchedLines != null){
				matchedLines.add(avn);
			}
			return 1;
		}   	    
    	try {   
    		matches = bomWindow.findAppearance(appearanceID);
		} catch (TCException e) {
			matches = null;
		}
		if(matches != null && matches.length != 0)    		
		{
			count = matches.length;
			List linesAdded = showNodesForLines(matches, new ArrayList(), expandOccurrence, true);
			if(matchedLines != null && linesAdded != null) {
				matchedLines.addAll(linesAdded);
				// When a list is given, the count is the number of nodes shown rather than lines
				// matched.
				count = linesAdded.size();
			}
		}
    	return count;
    }// end of findAppearanceInTreeTable method
    
    public int findAbsOccInTreeTable(String absOccID, List<TCComponent> matchedLines, boolean expandOccurrence)
    {
		TCComponentBOMLine matches[] = null;
		int count = 0;
		// A null or empty ID returns 0 without searching.
		if(absOccID == null || absOccID.length() == 0)
			return count;
		
		try {
			boolean retreiveRevisionRule		= CMEBOMCompare.getSettings().getSearchesAllContexts(); 
			
			TCComponent context  = askAbsOccContext();			
			matches = bomWindow.findConfigedBOMLinesForAbsOccID(absOccID, retreiveRevisionRule, context);
		} catch (TCException e) {
			matches = null;
		}
		if(matches != null && matches.length != 0)    		
		{
			count = matches.length;
			showNodesForLines(matches, matchedLines, expandOccurrence, true);
		}
    	return count;
    }
    
	/** expandOutNodesForLines
	 * Shows the nodes for the specified lines in the Tree Table.
	 * @param lines - the lines to find.  Must be of type TCComponentBOMLine
	 * @throws TCException if the list is null or a line is not of type TCComponentBOMLine
	 */
	protected void expandOutNodesForLines(List<TCComponent> lines) throws TCException
	{
        // Only null is rejected. An empty list passes and shows nothing.
        if(lines == null)
        	throw new TCException("empty list of lines passed to BOMTreeTable.expandOutNodesForLines()");
        
        TCComponentBOMLine bomLineList[] = new TCComponentBOMLine[lines.size()];
        for(int i = 0; i < lines.size(); i++)
        {
        	TCComponent comp = (TCComponent)lines.get(i);
        	// A non-BOM-line entry aborts the call before any node is shown.
        	if(comp instanceof TCComponentBOMLine)
        		bomLineList[i] = (TCComponentBOMLine)comp;
        	else
        		throw new TCException("Wrong type of lines passed to BOMTreeTable.expandOutNodesForLines()");

        }
        showNodesForLines(bomLineList, null, false, true);		
       
	}
	
}
