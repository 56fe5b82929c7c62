/*
 * Shows a dialog that lists the non-null components it was given, one table row per component with
 * a single title cell, and lets the user pick rows to remove. The constructor copies the array and
 * calls initiateDialog, which fills objectsToRemove in the same order as the table rows, so a row
 * index maps straight to a component. Clicking Remove disables both buttons and calls the
 * subclass's startRemoveOperation. getSelectedComponentsToRemove turns the current selection back
 * into components. repaintList drops the selected entries, rebuilds the table from the rest and
 * turns the buttons back on.
 */
package com.teamcenter.rac.mechatronics.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public abstract class AbstractRemoveInStructureAssociationDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener
{

	public AbstractRemoveInStructureAssociationDialog(
			AbstractBOMLineViewerApplication structureApplication,
			TCComponent[] secondaryBLComps) {
		super(structureApplication.getDesktop(),true);
		// The caller's array is copied element by element rather than kept, so later changes to it
		// don't alter the rows; null entries are copied too and skipped when the table is built.
		this.secondaryBLComps = new TCComponent[secondaryBLComps.length];
		// The list must exist before initiateDialog runs, because that method fills it.
		objectsToRemove =new Vector<Object>();
		for(int i=0;i<secondaryBLComps.length;i++)
		{
			this.secondaryBLComps[i] = secondaryBLComps[i];
		}
		initiateDialog();
	}
	
	/**
	 * Builds one table row per non-null component, showing its "bl_indented_title" (blank when it
	 * can't be read). Null entries get no row and no list entry.
	 */
	public void initiateDialog()
	{
		Registry registry            =  Registry.getRegistry(AbstractRemoveInStructureAssociationDialog.class);
		JPanel mainPanel             =  new JPanel(new VerticalLayout(2,2,2,2,2));
		JPanel panelTop              =  new JPanel(new HorizontalLayout());
		JPanel panelBottom           =  new JPanel(new HorizontalLayout());
		// Each comma-separated name in this registry value becomes a column header; only the first
		// cell of each row is ever filled, so any further columns show empty.
		String[] strGroupByExtList   =  registry.getStringArray("AbstractRemoveInStructureAssociation.columnsShown", ",");
		ColumnHeader =new Vector();
        for(int j=0; j<strGroupByExtList.length; j++ )
        	ColumnHeader.add(strGroupByExtList[j]);
        Vector rows = new Vector();
        for(int i=0; i<secondaryBLComps.length; i++)
        {
        	Vector row = new Vector();
        	Vector columnData = new Vector();
            if(secondaryBLComps[i]!=null)
            {
            	// A component is added to the list only when it also gets a row, which keeps list
            	// indexes aligned with row indexes; for input [A, null, B], row 0 is A and row 1
            	// is B.
            	objectsToRemove.add(secondaryBLComps[i]);
            	try{
            		columnData.add(secondaryBLComps[i].getProperty("bl_indented_title"));
            	}
            	catch(TCException te)
            	{
            		// When the title can't be read, the row is still added with no cell, so the
            		// list and the rows stay aligned.
            		logger.error(te.getClass().getName(), te);
            	}
            	rows.add(columnData);
            }
        }
		// Cancel only hides and disposes the dialog; no removal is started.
		cancelButton = new JButton(registry.getString("AbstractRemoveInStructureAssociation.cancelButton.LABEL"));
        cancelButton.setMargin(new Insets(0, 0, 0, 0));
        cancelButton.setFocusPainted(false);
        cancelButton.setToolTipText(registry.getString("AbstractRemoveInStructureAssociation.cancelButton.TIP"));
        cancelButton.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                AbstractRemoveInStructureAssociationDialog.this.dispose();
            }
        });
     
        removeButton = new JButton(registry.getString("AbstractRemoveInStructureAssociation.removeButton.LABEL"));
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setFocusPainted(false);
        removeButton.setToolTipText(registry.getString("AbstractRemoveInStructureAssociation.removeButton.TIP"));
        // Remove starts disabled. Only a mouse release on the table or repaintList turns it on,
        // and only while at least one row is selected.
        removeButton.setEnabled(false);
        
        
        // LocalTableModel makes every cell read-only, so clicks only select.
        tableModel = new LocalTableModel();
    	tableModel.setDataVector(rows, ColumnHeader);
    	relationTable = new JTable(tableModel);
    	
    	relationTable.setRowSelectionAllowed(true);
    	relationTable.setColumnSelectionAllowed(true);
    	relationTable.setCellSelectionEnabled(true);
    	relationTable.setPreferredScrollableViewportSize(new Dimension(550, 100));
    	// DefaultTableModel reports Object as the class of every column, so registering for column
    	// 0's class applies this renderer to all cells.
    	relationTable.setDefaultRenderer(relationTable.getColumnClass(0), new customRemoveRenderer());

        relationTable.addMouseListener(new MouseAdapter()
        {
			@Override
			public void mouseReleased(MouseEvent arg0) {
				int numSelected = relationTable.getSelectedRowCount();
				removeButton.setEnabled(numSelected>0);
			}
        });
         
        JScrollPane scrollPane = new JScrollPane(relationTable);
        scrollPane.setPreferredSize (new Dimension(400, 125));
        
        removeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
            	// Both buttons are disabled before the subclass operation runs so the user can't
            	// start it twice or cancel mid-way; repaintList or resetCancelButton re-enables
            	// them.
            	if(relationTable.getSelectedRowCount()>0)
            	{
            		removeButton.setEnabled(false);
            		cancelButton.setEnabled(false);
            		removeOperation();
            	}
            }
        });
        
		panelBottom.add("left.nobind", removeButton);
		panelBottom.add("left.nobind", cancelButton);
		mainPanel.add("top", panelTop);
        mainPanel.add("top", new Separator());
		mainPanel.add("unbound.bind", scrollPane);
        mainPanel.add("bottom", panelBottom);
        mainPanel.add("bottom", new Separator());
        mainPanel.validate();
		GridBagLayout gridbaglayout = new GridBagLayout();
        // The icon keeps its own size at the
        // left of row 0.
        GridBagConstraints gridbagconstraints = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        Container container = getContentPane();
        container.setLayout(gridbaglayout);
        JLabel label = new JLabel(registry.getImageIcon("RemoveSoftware.ICON"));
        gridbaglayout.setConstraints(label, gridbagconstraints);
        container.add(label);
        Separator separator = new Separator();
        // Row 1 holds a separator that fills horizontally (fill 2 is HORIZONTAL).
        gridbagconstraints.gridy = 1;
        gridbagconstraints.fill = 2;
        gridbaglayout.setConstraints(separator, gridbagconstraints);
        container.add(separator);
        // Row 2 holds the main panel, filling both ways (fill 1 is BOTH) and taking all spare
        // space through its weights of 1.
        gridbagconstraints.gridy = 2;
        gridbagconstraints.fill = 1;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbaglayout.setConstraints(mainPanel, gridbagconstraints);
        container.add(mainPanel);	
	}
	
	/**
	 * Nothing is done when an operation starts.
	 */
	public void startOperation(String arg0) {
	
	}
	/**
	 * Subclasses perform the actual removal here; it is reached only from the Remove button, after
	 * both buttons have been disabled.
	 */
	public abstract void startRemoveOperation();
	
	public void removeOperation() {
		startRemoveOperation();
	}
	
	
	/**
	 * Each selected row index is looked up in objectsToRemove, which holds one entry per row in
	 * row order; with rows 0 and 2 selected, the result is [entry 0, entry 2]. With nothing
	 * selected, an empty array is returned.
	 */
	public TCComponent[] getSelectedComponentsToRemove()
	{
		int numSelected = relationTable.getSelectedRowCount();
		int selectedRows[] = relationTable.getSelectedRows();
		TCComponent toReturn[] = new TCComponent[numSelected];
		for(int cnt=0;cnt<numSelected;cnt++)
		{
			toReturn[cnt] = (TCComponent) objectsToRemove.elementAt(selectedRows[cnt]);
		}
		return toReturn;
	}
	
	public void repaintList()
	{
		Vector updatedObjectsToRemove = new Vector(objectsToRemove);
		if(updatedObjectsToRemove.size() == 0)
		{
			
			if(this.isVisible()) {
				this.setVisible(false);
				super.dispose();
			}
		}
		TCComponent selectedComp[] = getSelectedComponentsToRemove();
		int selectedRows[] = relationTable.getSelectedRows();
		// Rows are removed from the last selection to the first so each removal leaves the indexes
		// still to be used unchanged; for selected rows [1, 3], row 3 goes first, then row 1.
		for(int cnt=selectedComp.length-1;cnt>=0;cnt--)
		{
			if(updatedObjectsToRemove.contains(selectedComp[cnt]))
			{
				updatedObjectsToRemove.remove(selectedComp[cnt]);
				tableModel.removeRow(selectedRows[cnt]);
			}
		}
		// The list and the table are both rebuilt from the entries that remain, so they again hold
		// one entry per row in the same order.
		objectsToRemove.clear();
		Vector rows = new Vector();
        for(int i=0; i<updatedObjectsToRemove.size(); i++)
        {
        	Vector row = new Vector();
        	Vector columnData = new Vector();
            if(updatedObjectsToRemove.elementAt(i)!=null)
            {
            	objectsToRemove.add(updatedObjectsToRemove.elementAt(i));
            	try{
            		
            		columnData.add(((TCComponent)updatedObjectsToRemove.elementAt(i)).getProperty("bl_indented_title"));
            	}
            	catch(TCException te)
            	{
            		logger.error(te.getClass().getName(), te);
            	}
            	rows.add(columnData);
            }
        }
		tableModel.setDataVector(rows, ColumnHeader);
		// Remove is re-enabled only if some row is still selected after the rebuild; Cancel is
		// always turned back on.
		removeButton.setEnabled((relationTable.getSelectedRowCount()>0));
		cancelButton.setEnabled(true);
		relationTable.updateUI();
	}
	
	/**
	 * Only Cancel is re-enabled here; Remove and the table are left as they are.
	 */
	public void resetCancelButton()
	{
		cancelButton.setEnabled(true);
	}
	
	private static final Logger logger = Logger.getLogger(AbstractRemoveInStructureAssociationDialog.class);
    /**
     * Holds the components shown, where entry i belongs to table row i; initiateDialog and
     * repaintList keep the two in step.
     */
    private Vector objectsToRemove;
    private JTable relationTable;
    private LocalTableModel tableModel;
    /**
     * Header names read once from the registry and reused on every rebuild of the table.
     */
    private Vector ColumnHeader;
    private JButton removeButton;
    private JButton cancelButton;
    /**
     * The constructor's copy of the components, read only when the table is first built.
     */
    private TCComponent secondaryBLComps[];

	/**
	 * Every cell is reported as non-editable, whatever its index.
	 */
	static class LocalTableModel extends DefaultTableModel
	{
		public LocalTableModel()
		{
			
		}
		
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			if(columnIndex>=0)
				return false;
			else
				return false;
		}
	}
	
    private class customRemoveRenderer extends DefaultTableCellRenderer
    {
		/**
		 * isSelected is the selected state. The focus flag is ignored, so the cell uses only the table's
		 * selection or normal colours and font.
		 */
		public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    {
			if(isSelected)
	        {
				super.setForeground(jtable.getSelectionForeground());
	            super.setBackground(jtable.getSelectionBackground());
	        } 
			else
	        {
				super.setForeground(jtable.getForeground());
				super.setBackground(jtable.getBackground());
	        }
	        setFont(jtable.getFont());
	        setValue(value);
	        return this;
	    }
    }
}
