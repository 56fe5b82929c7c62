/*
 * Shows, in a read-only striped table, the vendor parts linked to the item revision of the single
 * BOM line selected in the structure tree table. The constructor records the current selection,
 * reads the column property names from a preference and listens for tree selection changes. Each
 * change clears the rows and, for a newly selected revision, reloads them. getTableData fills the
 * shared fields tblData, numRows and numCols through the vendor management service;
 * initializeTable, refreshTable and valueHasChanged then copy those fields into the table model.
 * The table and its scroll pane are built only once a revision is known, so dataTableModel,
 * vpTable and vpPanel stay null until then.
 */
package com.teamcenter.rac.vendormanagement.pse;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.treetable.TreeTableTreeSelectionModel;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;
import com.teamcenter.services.rac.vendormanagement.VendorManagementService;
import com.teamcenter.services.rac.vendormanagement._2008_06.VendorManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreeSelectionModel;

public class VendorPartsPanel extends JPanel {
    private JTable                     vpTable           = null;
    private DefaultTableModel          dataTableModel    = null;
    /**
     * Revision whose vendor parts are listed; it is set to null when zero or several lines are
     * selected.
     */
    private TCComponentItemRevision    selectedPartRev   = null;
    private BOMPanel                   theBomPanel       = null;
    private BOMTreeTable               theTreeTable      = null;
    private TCTextService              textService       = null;
    private JScrollPane                vpPanel           = null;
    /**
     * Internal property names, one per column, read once from the
     * ManufacturerPart_DefaultPSEProperties preference.
     */
    String[]                           columnNames       = null;
    /**
     * Header labels, index-aligned with columnNames.
     */
    String[]                           dispColumnNames   = null;
    /**
     * Output of getTableData: a numRows by numCols grid of cell strings that the table-filling
     * code reads.
     */
    Object[][]                         tblData           = null;
    int                                numRows           = 0;
    int                                numCols           = 0;
    TCSession                          session           = null;
    
    public VendorPartsPanel(BOMPanel bomPanel) {
        super(new BorderLayout());
        theBomPanel = bomPanel;
        theTreeTable = theBomPanel.getApp().getViewableTreeTable();
        
        // getSelBomLineComRev reads theTreeTable, so that field must be assigned first.
        selectedPartRev = getSelBomLineComRev();
        session = theBomPanel.getApp().getSession();
        // session must be set before this call, because initializePanel reads the text and
        // preference services through it.
        initializePanel();
        theTreeTable.getTreeSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                valueHasChanged(e);
                
            }
        });
    }
    
    /**
     * Loads the column names and their display names, and builds the table only when a revision is
     * already selected. Otherwise the panel stays empty until valueHasChanged builds the table.
     */
    public void initializePanel() {
        
        try {
            if (textService == null) {
                textService = session.getTextService();
            }
        }
        catch (Exception e1) {
            textService = null;
        }
        
        try {
            // The preference is read only on the first call; later calls reuse the same column
            // names and display-name array.
            if (columnNames == null) {
                columnNames = session.getPreferenceService().getStringArray(
                        0, "ManufacturerPart_DefaultPSEProperties");
                dispColumnNames = new String[columnNames.length];
            }
            if (textService != null) {
                try {
                    for (int j = 0; j < columnNames.length; j++) {
                    	// preferred_status takes its label from the VMRepresents type and every
                    	// other column from ManufacturerPart. This matches getTableData, which
                    	// reads a column from the relation object when the part lacks that
                    	// property.
                    	if(columnNames[j].equals("preferred_status")) {
                    		dispColumnNames[j] = VMSUtils.getDisplayedPropertyName("VMRepresents", columnNames[j]);                    		
                    	}else {                    		
                    	dispColumnNames[j] = VMSUtils.getDisplayedPropertyName("ManufacturerPart", columnNames[j]);
                    	}
                    }
                }
                catch (Exception e) {
                    // The headers fall back to the internal names; the same array object is
                    // shared, not copied.
                    dispColumnNames = columnNames;                 
                }
            }
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
        
        if (selectedPartRev == null) {
            return;
        }
        
        getTableData(selectedPartRev);
        initializeTable();
        add(vpPanel, BorderLayout.CENTER);
    }
    
    /**
     * Builds a fresh model from tblData and dispColumnNames, plus a table whose cells are never
     * editable, and wraps it in vpPanel. The caller must add vpPanel to this panel. The renderer
     * is registered for Object.class, so it covers the string cells.
     */
    public void initializeTable() {
        
        dataTableModel = new javax.swing.table.DefaultTableModel(tblData, dispColumnNames);
        vpTable = new JTable(dataTableModel) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        DefaultTableCellRenderer defaultTableCellRenderer = new AttributiveCellRenderer();
        vpTable.setDefaultRenderer(Object.class, defaultTableCellRenderer);
        vpTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
        vpTable.setPreferredScrollableViewportSize(new Dimension(350, 350));
        vpTable.validate();
        vpTable.repaint();
        vpPanel = new JScrollPane(vpTable);
        vpPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);        
     }
    
    /**
     * Requests the vendor parts of one revision with an empty condition name. Because there is a
     * single input, partData[0] holds its result. Row i pairs vParts[i] with its relation
     * compRel[i]. Each cell takes the part's property when the part has it, otherwise the
     * relation's, otherwise an empty string. Example: with columns
     * {"object_name","preferred_status"} and two vendor parts, tblData is 2x2, and
     * preferred_status is read from each relation when the part lacks it.
     */
    private void getTableData(TCComponentItemRevision comPartRev) {
        TCComponent[] compRel = null;
        TCComponent[] vParts = null;
        
        VendorManagementService vmService = VendorManagementService.getService(session);
        VendorManagement.GetVendorPartsWithSelRuleInputInfo[] inputs = new VendorManagement.GetVendorPartsWithSelRuleInputInfo[1];
        inputs[0] = new VendorManagement.GetVendorPartsWithSelRuleInputInfo();
        inputs[0].comPartRev = comPartRev;
        inputs[0].conditionName = "";       
        VendorManagement.GetVendorPartsWithSelRuleResponse response = null;
        // Fills tblData, numRows and numCols. If the call throws, the table data is emptied.
        try {
            response = vmService.getVendorPartsWithSelRule(inputs);   
            
            // A null response leaves tblData, numRows and numCols as the previous call left them.
            if (response != null) {
                int actualCount = response.partData[0].partAndRel.length;
                compRel = new TCComponent[actualCount];
                vParts = new TCComponent[actualCount];
                for (int m = 0; m < actualCount; m++) {
                    vParts[m] = response.partData[0].partAndRel[m].vendorPart;
                    compRel[m] = response.partData[0].partAndRel[m].vmRepresentRel;
                }
                
                numRows = vParts.length;
                numCols = columnNames.length;
                tblData = new Object[numRows][numCols];
                
                for (int i = 0; i < numRows; i++) {
                    for (int j = 0; j < numCols; j++) {
                        // Each cell starts empty. It stays empty when the part is not a
                        // ManufacturerPart, when neither object has the property, or when a read
                        // throws; the exception is printed and the loop goes on to the next cell.
                        tblData[i][j] = "";
                        try {
                            if (vParts[i].isTypeOf("ManufacturerPart")) {
                                String strValue = "";
                                if (vParts[i].isValidPropertyName(columnNames[j])) {
                                    // vendor_locations is not read as a plain property. The cell
                                    // shows the object_name of the part's vm0company_location
                                    // reference, or an empty string when that reference is unset.
                                    if (columnNames[j].equals("vendor_locations")) {
                                        TCComponent locationComponent = vParts[i].getReferenceProperty("vm0company_location");
                                        StringBuilder tempVendorLocation = new StringBuilder();
                                        
                                        if (locationComponent != null) {                
                                            tempVendorLocation.append(locationComponent.getProperty("object_name"));                                            
                                        }
                                        strValue = tempVendorLocation.toString();
                                    }
                                    else {
                                        strValue = vParts[i].getProperty(columnNames[j]);
                                    }
                                }
                                else if (compRel[i].isValidPropertyName(columnNames[j])) {
                                    strValue = compRel[i].getProperty(columnNames[j]);
                                }
                                
                                tblData[i][j] = strValue;
                            }
                        }
                        catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                }
            }
        }
        catch (Exception e) {
           e.printStackTrace();
           // The row-adding loops run up to numRows, so zeroing it makes them add no rows.
           numRows = 0;
           tblData = new Object[0][0];
        }
        
    }
    
    /**
     * Returns the revision of the selected BOM line only when exactly one line is selected. It
     * returns null when there is no tree table, when zero or several lines are selected, or when
     * getItemRevision throws.
     */
    private TCComponentItemRevision getSelBomLineComRev() {
        TCComponentBOMLine[] bomlines = null;
        if (theTreeTable != null) {
            bomlines = theTreeTable.getSelectedBOMLines();
        }
        
        if (bomlines == null || bomlines.length != 1) {
            return null;
        }
        
        try {
            return bomlines[0].getItemRevision();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Reloads data for the current revision and replaces every model row. It uses dataTableModel
     * and vpTable directly, so initializeTable must already have run. It returns true in every
     * case.
     */
    public boolean refreshTable() {
        getTableData(selectedPartRev);
        // Existing rows are removed first, so rows do not build up over repeated refreshes.
        dataTableModel.setRowCount(0);
        for (int i = 0; i < numRows; i++) {
            dataTableModel.addRow(tblData[i]);
        }

        vpTable.repaint();
        return true;
    }
    
    /**
     * Rows are cleared on every selection event. A selection of zero or several lines leaves the
     * table empty and sets selectedPartRev to null.
     */
    private void valueHasChanged(TreeSelectionEvent tse) {
        if (dataTableModel != null) {
            dataTableModel.setRowCount(0);
        }
        
        TreeSelectionModel tsModel = theTreeTable.getTree().getSelectionModel();
        if (tsModel.getSelectionCount() != 1) {
            selectedPartRev = null;
            return;
        }
        
        TreeTableTreeSelectionModel tm = theTreeTable.getTreeSelectionModel();
        if (tm != null) {
            // to refresh display of part selection
            tm.resetRowSelection();
        }
        
        // The selection count is 1 here, so this path ends at the only selected node.
        TreeTableNode tn = (TreeTableNode) tsModel.getSelectionPath().getLastPathComponent();
        // Only BOM line nodes carry a part revision to show vendor parts for
        if (tn instanceof BOMLineNode) {
            TCComponentItemRevision selBomLineComRev = getSelBomLineComRev();
            
            // The comparison is by reference: data reloads only when getItemRevision returns a
            // different object than the one last stored.
            if (selBomLineComRev != null && selectedPartRev != selBomLineComRev) {
                getTableData(selBomLineComRev);

                // The first revision after construction with no selection arrives here. The table
                // does not exist yet, so it is built and added, and validate makes the layout
                // place the new child.
                if (vpTable == null) {
                    initializeTable();
                    add(vpPanel, BorderLayout.CENTER);
                    this.validate();
                    this.repaint();
                }
                else {
                    if (dataTableModel != null) {
                        dataTableModel.setRowCount(0);
                        for (int i = 0; i < numRows; i++) {
                            dataTableModel.addRow(tblData[i]);
                        }
                    }
                    
                    vpTable.repaint();
                }
            }
            // The new revision is stored even when it is null, so the next event compares against
            // it.
            selectedPartRev = selBomLineComRev;
        }
        
    }
    
    /**
     * Stripes the rows and marks the selection. Even rows are white, odd rows are light blue
     * (191,214,248), and selected rows are a darker blue (49,106,197) with white text. The
     * selection check runs last, so it overrides the stripe. Example: row 3 unselected is an odd
     * row and gets the light blue background.
     */
    static class AttributiveCellRenderer extends DefaultTableCellRenderer {
        public AttributiveCellRenderer() {
            super();
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // row is the view row index passed in by JTable, so the stripes follow display order.
            if (row % 2 == 0) {
                cell.setBackground(Color.white); // white
                cell.setForeground(Color.black);
            }
            else {
                cell.setBackground(new Color(191, 214, 248)); // blue
                cell.setForeground(Color.black);
            }
            if (isSelected) {
                cell.setBackground(new Color(49, 106, 197)); // blue
                cell.setForeground(Color.white);
            }
            return cell;
        }
        
    }
    
}
