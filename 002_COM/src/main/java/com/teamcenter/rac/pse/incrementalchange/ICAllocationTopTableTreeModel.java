/*
 * Builds the incremental-change view for an allocation line: two child nodes under the top root,
 * one for context changes and one for attribute changes, each backed by a sortable table model
 * whose columns come from preferences or defaults. getChanges sets up the column order, nodes and
 * models. updateRootComponentContext stores the selected line in rootLine, names the root after it
 * and calls refreshChanges, which fills both models from the line's incremental-change element
 * relations. Column positions are found by key in bomColumnOrder and occAttrColumnOrder, so the
 * row arrays and the renderer lookup depend on those keys. tableCreated then attaches the icon
 * renderer and preferred widths to each Swing table as it is built.
 */
package com.teamcenter.rac.pse.incrementalchange;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.ic.IncrementalChangeSubPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAllocationLine;
import com.teamcenter.rac.kernel.TCComponentAllocationMapRev;
import com.teamcenter.rac.kernel.TCComponentIncrementalChangeElement;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.treetable.tabletree.JamSwingBasicTableTreeNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.VectorHelper;

import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ICAllocationTopTableTreeModel extends ICTopTableTreeModel
{

    /**
     * Line whose changes are shown; while it is null, every call to refreshChanges returns without
     * touching the models.
     */
    private TCComponent rootLine;
    /**
     * Shared by all renderer instances; each new ICCellRenderer assigns it an empty border of 1,
     * 2, 1, 2 pixels.
     */
    private static Border noFocusBorder;
    /**
     * Icon drawn beside the change context in every renderer cell, looked up once when the class
     * loads.
     */
    private static final ImageIcon icRevIcon = TCTypeRenderer.getTypeIcon("EngChange Revision", "AllocationLine");
    
    public ICAllocationTopTableTreeModel(IncrementalChangeSubPanel panel)
    {
        super(panel);
        initialize();
    }

    protected void getChanges()
    {
        // Preference arrays are used only when they match the default length, so each column order
        // has exactly as many entries as its defaults.
        String[] bomChangeColDefs      = getColDefs("ICPanelBomChangeDefs",     bomChangeDefaultColDefs);
        String[] occAttrChangeColDefs  = getColDefs("ICPanelOccAttrChangeDefs", occAttrChangeDefaultColDefs);
        
        // These vectors turn column keys such as icContext into indexes for the row arrays and the
        // renderer lookup.
        bomColumnOrder      =  VectorHelper.toVector(bomChangeColDefs);
        occAttrColumnOrder  =  VectorHelper.toVector(occAttrChangeColDefs);

        
        bomChangeNode      = createTreeNode(topRoot,   reg.getString("allocContextChanges.TEXT"));
        occAttrChangeNode  = createTreeNode(topRoot,   reg.getString("allocAttrChanges.TEXT"));

        // Headers are the localized names while the order vectors keep the raw keys; headingMap
        // links the two.
        bomChangeModel     = new SortableObjectDataTableModel(localizeColumnNames(bomChangeColDefs));
        occAttrChangeModel = new SortableObjectDataTableModel(localizeColumnNames(occAttrChangeColDefs));
        
        // Fills the tables without forcing a server reload of the change revisions.
        refreshChanges(false);
    }
    
    public void updateRootComponentContext(AIFComponentContext pTarget)
    {
        // The root is named from the allocation_line_name property for allocation lines; toString
        // is the fallback for other components and when reading the property fails.
        String strName = "";
        if (pTarget == null)
        {
            // rootLine is not reset here, so the refresh below still works on the previously
            // stored line, if there is one.
            topRoot.setDisplayName(reg.getString("noAllocICSelection.TEXT"));
         
            refreshChanges(false);
            return;
            
        }
        else
        {
        	// An allocation map revision is also stored here, and refreshChanges then clears the
        	// tables instead of filling them.
        	rootLine = (TCComponent)pTarget.getComponent();
        	if (rootLine instanceof TCComponentAllocationLine) 
        	{
        		try {
					strName = rootLine.getProperty("allocation_line_name");
				}
				catch (TCException e) 
				{
					strName = rootLine.toString();
				}
        	}
        	else
        	{
        		strName = rootLine.toString();
        	}
            
            topRoot.setDisplayName(strName);
            refreshChanges(false);
            return;
        }
        
        
    }
    
    public void clear()
    {
        // A zero-row array is passed as both the data and the targets, which empties each model.
        Object array[][] = new Object[0][];
        bomChangeModel.setData(array, array);
        occAttrChangeModel.setData(array, array);
        // Nulling rootLine before refreshAll matters: refreshChanges returns at its null check, so
        // when clear is reached from refreshChanges for a map revision it does not loop back into
        // clear.
        rootLine = null;
        nodeStructureChanged(topRoot);
        refreshAll();
    }
 
    public void refresh()
    {
        refreshChanges(false);
    }

    public void refreshAll()
    {
        refreshChanges(true);
    }

    public void tableCreated(JTable table, TableModel tablemodel)
    {
        // Stays empty when no model matches, so the width loop does nothing.
        String widths[] = new String[0];
        TCPreferenceService prefSvc = session.getPreferenceService();
        if(tablemodel == bomChangeModel)
        {
            bomChangeTable = table;
            widths = prefSvc.getStringArray(0, "ICPanelBomChangeWidths");
            // Only the icContext column gets the icon renderer, and this relies on that key being
            // in the column order.
            int typeIndex = bomColumnOrder.indexOf("icContext");
            table.getColumnModel().getColumn(typeIndex).setCellRenderer(new ICCellRenderer(table));
        } else
        if(tablemodel == attachChangeModel)
        {
            attachChangeTable = table;
            widths = prefSvc.getStringArray(0, "ICPanelAttachChangeWidths");
            int typeIndex = attachColumnOrder.indexOf("icContext");
            table.getColumnModel().getColumn(typeIndex).setCellRenderer(new ICCellRenderer(table));
        } else
        if(tablemodel == occAttrChangeModel)
        {
            occAttrChangeTable = table;
            widths = prefSvc.getStringArray(0, "ICPanelOccAttrChangeWidths");
            int typeIndex = occAttrColumnOrder.indexOf("icContext");
            table.getColumnModel().getColumn(typeIndex).setCellRenderer(new ICCellRenderer(table));
       } 
        int columnCount = table.getColumnModel().getColumnCount();
        int widthCount = widths.length;
        // Widths apply only to columns that have both a table column and a preference entry. For
        // example, 6 columns and 4 widths set columns 0 to 3. Each entry must parse as an integer.
        int appliedCount = columnCount >= widthCount ? widthCount : columnCount;
        for(int i = 0; i < appliedCount; i++)
        {
            int width = Integer.parseInt(widths[i]);
            table.getColumnModel().getColumn(i).setPreferredWidth(width);
        }

    }
    
    protected String[] getColDefs(String pref, String defaults[])
    {
        TCPreferenceService prefSvc = session.getPreferenceService();
        String prefs[] = prefSvc.getStringArray(0, pref);
        // Example: defaults with 7 keys and a preference with 6 entries fall back to the defaults,
        // and a missing or empty preference does the same.
        if(prefs != null && prefs.length != 0 && prefs.length == defaults.length)
            return prefs;
        else
            return defaults;
    }

    protected String[] localizeColumnNames(String columns[])
    {
        String strings[] = new String[columns.length];
        for(int i = 0; i < columns.length; i++)
        {
            // Each key K is looked up as K.TEXT in the registry, so icContext becomes
            // icContext.TEXT.
            strings[i] = reg.getString((new StringBuilder(String.valueOf(columns[i]))).append(".TEXT").toString());
            // headingMap turns a localized heading back into its column key; if two keys localize
            // to the same text, the first one keeps the entry.
            if(!headingMap.containsKey(strings[i]))
                headingMap.put(strings[i], columns[i]);
        }

        return strings;
    }

    protected void refreshChanges(boolean refresh)
    { 
    	
    	if (rootLine == null)
            return;
    	
    	// An allocation map revision has no line changes to list, so its tables are emptied
    	// instead.
    	if (rootLine instanceof TCComponentAllocationMapRev){
    		clear();
    	}else{
    	// When refresh is true, each change revision is reloaded from the server before its
    	// properties are read.
    	refreshBOMChanges(refresh);
        refreshOccAttrChanges(refresh);

        // These structure events make the tree ask getTableData again for the three change nodes.
        nodeStructureChanged(bomChangeNode);
        nodeStructureChanged(attachChangeNode);
        nodeStructureChanged(occAttrChangeNode);
    	}
    }

    protected void refreshBOMChanges(boolean refresh)
    {
        // Holds one Object[] row per incremental-change element on the line, sized to the column
        // order so any unfilled column stays null.
        Vector bomChangesV = new Vector();
       
			
			try {
				TCComponent[] root_ic_tag = rootLine .getRelatedComponents("allocation_line_ice_tags");
				TCComponent[] icTargets = new TCComponent[root_ic_tag.length];
				
				for (int i = 0; i < root_ic_tag.length; i++) 
				{
					// The element's change revision goes into the context column and is refreshed
					// first when requested.
					TCComponent icTarget = root_ic_tag[i].getReferenceProperty("incr_change_rev");
					if(refresh) {
						icTarget.refresh();
					}
					// Targets hold the elements themselves, index-aligned with the rows, so each
					// row maps back to its element.
					icTargets[i] = root_ic_tag[i];
					
					Object propValues[] = new Object[bomColumnOrder.size()];
					// Wording index 0 selects the plain Add or Remove text from getICType.
					propValues[bomColumnOrder.indexOf("type")] = getICType((TCComponentIncrementalChangeElement) root_ic_tag[i], 0);
					propValues[bomColumnOrder.indexOf("icContext")] = icTarget;
					// Release status, effectivity, intent and configured-by come from the line
					// itself, so every row of one line carries the same values.
					propValues[bomColumnOrder.indexOf("icRelStat")]	= rootLine.getProperty("allocation_line_ic_release_status");
					propValues[bomColumnOrder.indexOf("icEffectivity")] = rootLine.getProperty("allocation_line_ic_effectivity");
		            // The intent column is filled only when the application has intents enabled;
		            // otherwise its cell stays null.
		            if(AIFUtility.getCurrentApplication().isIntentsEnabled())
		            	propValues[bomColumnOrder.indexOf("icIntent")] = rootLine.getProperty("allocation_line_ic_intent");
					propValues[bomColumnOrder.indexOf("icConfiguredBy")] = rootLine.getProperty("allocation_line_is_conf_by_ic");
					bomChangesV.add(propValues);
				}
				Object as[][] = new Object[bomChangesV.size()][];
				bomChangesV.copyInto(as);
				
				bomChangeModel.setData(as, icTargets);
			} 
			catch (TCException e) {
				// On any failure the error is shown and setData is skipped, so the model keeps its
				// previous rows.
				MessageBox.post(e);
			}
    }

    protected void refreshOccAttrChanges(boolean refresh)
    {
        Vector occAttrV = new Vector();
        // Attribute changes are read only for allocation lines; for other components this model
        // keeps what it held.
        if (!(rootLine instanceof TCComponentAllocationLine))
        	return;
        
			try {
				TCComponent[] root_ice_tag   = rootLine.getRelatedComponents("allocation_line_data_ice_tags");
	        	String[]      property_list  = ((TCComponentAllocationLine)rootLine).getTCProperty("allocation_line_data_props_list").getStringValueArray();
	        	String[]      property_value = ((TCComponentAllocationLine)rootLine).getTCProperty("allocation_line_data_values_list").getStringValueArray();
	        	TCComponent[] icTargets      = new TCComponent[root_ice_tag.length];
	        	
	        	if (property_list != null && property_list.length > 0)
	        	{
		    		// Rows stop at the shorter of the property list and the element list; for
		    		// example, 3 properties and 5 elements give 3 rows. Value i is paired with
		    		// property i.
		    		for (int i = 0; i < property_list.length && i < root_ice_tag.length; i++) 
		    		{
		    			TCComponent icTarget = root_ice_tag[i].getReferenceProperty("incr_change_rev");
		    			if(refresh) {
		    				icTarget.refresh();
		    			}
		    			icTargets[i] = root_ice_tag[i];
		    			
		    			Object propValues[] = new Object[occAttrColumnOrder.size()];
		    			// Wording index 2 selects the Override Add or Override Remove text.
		    			String icType       = getICType((TCComponentIncrementalChangeElement) root_ice_tag[i], 2);
		    			propValues[ occAttrColumnOrder.indexOf("type") ]         = icType;
		    			propValues[ occAttrColumnOrder.indexOf("icContext")] = icTarget;
		    			// icProps results are read by position: entry 0 is the release status, 1
		    			// the effectivity and 2 the intent.
		    			String icProperties[] = icTarget.getProperties(icProps);
		    			propValues[ occAttrColumnOrder.indexOf("icRelStat") ]     = icProperties[0];
		    			propValues[ occAttrColumnOrder.indexOf("icEffectivity") ] = icProperties[1];
			            if(AIFUtility.getCurrentApplication().isIntentsEnabled())
			            	propValues[ occAttrColumnOrder.indexOf("icIntent") ] = icProperties[2]    ;
			            
		    			propValues[ occAttrColumnOrder.indexOf("icConfiguredBy")] = rootLine.getProperty("allocation_line_is_conf_by_ic");
		    			propValues[ occAttrColumnOrder.indexOf("attribute") ]     = property_list[i];
		    			propValues[ occAttrColumnOrder.indexOf("attr_value")]     = property_value[i];
		    			// This column is set to an empty string for every row.
		    			propValues[ occAttrColumnOrder.indexOf("absocc_rootline")]= "";
		    			occAttrV.add(propValues);
		    		}
	        	}
	        	Object propValues[][] = new Object[occAttrV.size()][];
	        	occAttrV.copyInto(propValues);
	        	occAttrChangeModel.setData(propValues, icTargets);
			} 
			catch (TCException e) {
				MessageBox.post(e);
			}
			
    }

    
    /**
     * Maps the wording index alone to add-style text: 0 gives Add, 1 gives Create, 2 gives
     * Override Add, and anything else gives an empty string.
     */
    protected String getICType(int idx) {
    	 String strType = "";
    	 
    	 switch (idx)
         {
         case 0:
        	 strType = reg.getString("icAdd");
             break;

         case 1:
        	 strType = reg.getString("icCreate");
             break;

         case 2:
        	 strType = reg.getString("icOverrideAdd");
             break;

         default:
             break;
         }
    	return strType;
    }
    
    /**
     * Combines the element's change_type with the wording index. Type 1 gives Add, Create or
     * Override Add, and type 2 gives Remove, Delete or Override Remove, for idx 0, 1 and 2. Any
     * other type or idx gives an empty string, as does a failed property read, which is also shown
     * to the user. Example: change_type 2 with idx 2 yields the icOverrideRemove text.
     */
    protected String getICType(TCComponentIncrementalChangeElement parentLine, int idx)
    {
        String strType = "";
        TCProperty type = null;
        try
        {
            type = parentLine.getTCProperty("change_type");
            if(type.getIntValue() == 1)
            {
                switch(idx)
                {
                case 0:
                    strType = reg.getString("icAdd");
                    break;

                case 1:
                    strType = reg.getString("icCreate");
                    break;

                case 2:
                    strType = reg.getString("icOverrideAdd");
                    break;

                default:
                    break;
                }
            } else
            if(type.getIntValue() == 2)
            {
                switch(idx)
                {
                case 0:
                    strType = reg.getString("icRemove");
                    break;

                case 1:
                    strType = reg.getString("icDelete");
                    break;

                case 2:
                    strType = reg.getString("icOverrideRemove");
                    break;

                default:
                    break;
                }
            }
        }
        catch(TCException tcexception)
        {
          MessageBox.post(tcexception);
        }
        return strType;
    }
    
    public boolean hasTableData(Object node)
    {
        if(getTableData(node) != null)
            return true;
        else
            return false;
    }

    /**
     * Only the three change nodes carry tables; the root and any other node give null, which
     * hasTableData reports as false.
     */
    public TableModel getTableData(Object node)
    {
     if(node == bomChangeNode)
            return bomChangeModel;
        if(node == attachChangeNode)
            return attachChangeModel;
        if(node == occAttrChangeNode)
            return occAttrChangeModel;
        else
            return null;
    }

    /**
     * Builds a labeled node and attaches it when a parent is given; with a null parent the node
     * stays detached.
     */
    protected JamSwingBasicTableTreeNode createTreeNode(JamSwingBasicTableTreeNode parent, String label)
    {
    	JamSwingBasicTableTreeNode node = new JamSwingBasicTableTreeNode(label);
        if(parent != null)
            parent.add(node);
        return node;
    }

    
    /**
     * Renders a change context cell as its toString text with the change revision icon, following
     * the table's selection colors and focus border.
     */
    private class ICCellRenderer extends JLabel implements TableCellRenderer 
    {
    	
    	public ICCellRenderer(JTable table) {
    		super();
    		setForeground(table.getForeground());
    		setBackground(table.getBackground());
    		noFocusBorder = BorderFactory.createEmptyBorder(1, 2, 1, 2);
    		setBorder(noFocusBorder);
            setOpaque(true);
    	}
    	
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			
			// Colors are set on every call because this one label instance paints every cell in
			// the column.
			if (isSelected) {
				super.setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			}
			else {
				super.setForeground(table.getForeground());
				super.setBackground(table.getBackground());
			}
			
			// Focused cells take the look-and-feel focus border; all others use the shared empty
			// border.
			if (hasFocus) {
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			}
			else {
				setBorder(noFocusBorder);
			}
			setText(value.toString());
			setIcon(icRevIcon);
			
			return this;
		}

    }
   
}
