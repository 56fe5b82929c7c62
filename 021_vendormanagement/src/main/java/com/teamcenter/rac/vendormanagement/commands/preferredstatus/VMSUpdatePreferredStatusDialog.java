/*
 * Shows the preferred status of each VMRepresents relation of one part in a two-column table and
 * writes edited statuses back through a queued operation. While building, it expands the relation
 * from the part's primary or secondary side, reads each relation's stored status, and maps it to a
 * shown value from the PreferredStatus LOV. statusMap records each shown-to-stored pair. OK and
 * Apply compare each row with preferredStatuses, the last loaded or saved shown values, and queue
 * only the rows that changed. The dialog listens to that operation: it hides its buttons while the
 * operation runs and, after OK, closes when it ends.
 */
package com.teamcenter.rac.vendormanagement.commands.preferredstatus;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.vendormanagement.commands.vmsnewpart.VMSPartHelper;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_09.DataManagement;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Serves both as the command's runnable, through run, and as the listener for its own save
 * operation.
 */
public class VMSUpdatePreferredStatusDialog extends    AbstractAIFDialog implements InterfaceAIFOperationListener{
	private static final long serialVersionUID = 1L;
	private TCComponent selectedPart;
    /**
     * Replaced on each OK or Apply; endOperation detaches the dialog from it once it finishes.
     */
    public VMSUpdatePreferredStatusOperation queuedOperation;
    private TCSession session;
    protected Registry appReg;
    private JButton okButton;
    private JButton applyButton;
    private JButton cancelButton;
    /**
     * Set by OK and cleared by Apply; endOperation reads it to decide whether to close the dialog.
     */
    private boolean dispose = false;
    private JPanel buttonPanel = null;
    private JPanel cmpIconPanel = null;
    /**
     * Row count. It stays 0 when no response comes back, so the table is empty and the per-row
     * arrays are never read.
     */
    private int nRelatedParts = 0;
    private TCComponent[] relatedPartTags = null;
    private TCComponent[] relationTags = null;
    /**
     * Shown status per row, parallel to relatedPartTags and relationTags. An empty string means
     * the row has no status or no LOV match.
     */
    private String[] preferredStatuses = null;
    /**
     * Per-row edit permission for the status column, read by isCellEditable.
     */
    private Boolean[] writeAccess = null;
    private JPanel mainPanel = null;
    /**
     * Maps a shown status to the value stored on the relation, for use when saving.
     */
    private HashMap<String, String> statusMap;


    public VMSUpdatePreferredStatusDialog(Frame frame, TCComponent selectedPart)
    {
         super(frame, true);
         this.selectedPart = selectedPart;
         session = this.selectedPart.getSession();
         initializeDialog();
    }

    @SuppressWarnings({ "unchecked", "unused" })
	private void initializeDialog()
    {
    	String type = selectedPart.getType();
    	// A non-manufacturer part is the primary side of the VMRepresents relation
    	boolean isPrimary = VMSPartHelper.isValidManufacturerPartType(session, type) 
    			|| VMSPartHelper.isValidMannufacturerPartRevType(session, type) ? false : true;
    	
    	statusMap = new HashMap<String, String>();
        appReg = Registry.getRegistry(this);
        JComboBox relationLOV = null;
        DataManagement.ExpandGRMRelationsResponse2 response = null;
        try
        {
            // If the lookup returns null, relationLOV and lovStringValues stay null, which turns
            // off status matching below.
            TCComponentListOfValues lov = TCComponentListOfValuesType.findLOVByName(session, "PreferredStatus");
            Object lovValue = null;
            String[] lovDisplayValues = null;
            Object[] lovStringValues = null;
            if(lov != null)
            {
                ArrayList preferredStatusList = new ArrayList();
                // The leading empty entry lets a user clear a status. Because it is never added
                // to statusMap, it is saved as an empty string.
                preferredStatusList.add("");
                ListOfValuesInfo lovInfo = lov.getListOfValues();
                lovDisplayValues = lovInfo.getLOVDisplayValues();
                lovStringValues = lovInfo.getListOfValues();
                // Display and stored arrays are read as parallel, so entry j of one pairs with
                // entry j of the other.
                for(int j = 0; j < lovDisplayValues.length; j++)
                {
                    preferredStatusList.add(lovDisplayValues[j]);
                    statusMap.put(lovDisplayValues[j], lovStringValues[j].toString());
                }

                relationLOV = new JComboBox(preferredStatusList.toArray());
                relationLOV.setSize(20, 10);
            }
            DataManagementService dmService = DataManagementService.getService(session);
            DataManagement.ExpandGRMRelationsPref2 preferences = new DataManagement.ExpandGRMRelationsPref2();
            com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter filter = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();
            filter.relationTypeName = "VMRepresents";
            // Relations are returned alongside the other-side objects, so each row can keep the
            // relation it will update.
            preferences.expItemRev = false;
            preferences.returnRelations = true;
            preferences.info = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[1];
            preferences.info[0] = filter;
            TCComponent targetItems[] = new TCComponent[1];
            targetItems[0] = selectedPart;
            TCAccessControlService accessService = session.getTCAccessControlService();
            // The first column is headed ManufacturerPart for a primary part and Part otherwise,
            // matching the side being expanded.
            if(isPrimary)
                response = dmService.expandGRMRelationsForPrimary(targetItems, preferences);
            else
                response = dmService.expandGRMRelationsForSecondary(targetItems, preferences);
            if(response != null)
            {
                // Index 0 of output and of relationshipData refers to the single target and the
                // single relation filter sent.
                nRelatedParts = response.output[0].relationshipData[0].relationshipObjects.length;
                relatedPartTags = new TCComponent[nRelatedParts];
                relationTags = new TCComponent[nRelatedParts];
                preferredStatuses = new String[nRelatedParts];
                writeAccess = new Boolean[nRelatedParts];
                boolean writePrivilege = false;
                // For a primary part, write access on the part itself governs every row, so it is
                // checked only once.
                if(isPrimary)
                    writePrivilege = accessService.checkPrivilege(selectedPart, "WRITE");
                for(int i = 0; i < nRelatedParts; i++)
                {
                    relatedPartTags[i] = response.output[0].relationshipData[0].relationshipObjects[i].otherSideObject;
                    relationTags[i] = response.output[0].relationshipData[0].relationshipObjects[i].relation;
                    // Clears the cached value first, so the read does not reuse an earlier cached
                    // status.
                    relationTags[i].clearCache("preferred_status");
                    String availableStatus = relationTags[i].getProperty("preferred_status");
                    preferredStatuses[i] = "";
                    // Example: if the stored value equals lovStringValues[2], the row shows
                    // lovDisplayValues[2]. A stored value found nowhere in the LOV shows as empty.
                    // If several entries match, the last one wins.
                    if(availableStatus != null && lovStringValues != null)
                    {
                        for(int j = 0; j < lovStringValues.length; j++)
                            if(availableStatus.equals(lovStringValues[j]))
                                preferredStatuses[i] = lovDisplayValues[j];

                    }
                    // Maps a matched shown value to the stored one. The empty entry is never
                    // mapped, so clearing a row saves an empty string.
                    if(preferredStatuses[i].length() > 0)
                        statusMap.put(preferredStatuses[i], availableStatus);
                    // For a secondary part, each row is editable only if the user can write the
                    // related part on that row.
                    if(isPrimary)
                        writeAccess[i] = Boolean.valueOf(writePrivilege);
                    else
                        writeAccess[i] = accessService.checkPrivilege(relatedPartTags[i], "WRITE");
                }

            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        cmpIconPanel = createComponentIconPanel();
        mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        final JTextField textField = new JTextField(5);
        textField.setEnabled(false);
        String columnNames[] = new String[2];
        if(isPrimary)
            columnNames[0] = VMSUtils.getDisplayedTypeName("ManufacturerPart");
        else
            columnNames[0] = VMSUtils.getDisplayedTypeName("Part");
        columnNames[1] = VMSUtils.getDisplayedPropertyName("VMRepresents", "preferred_status");
        // Column 0 holds the related part and column 1 its shown status. Edits land here through
        // setValueAt, while preferredStatuses keeps the last saved value for comparison.
        final Object data[][] = new Object[nRelatedParts][2];
        if(response != null)
        {
            for(int i = 0; i < nRelatedParts; i++)
            {
                data[i][0] = relatedPartTags[i];
                data[i][1] = preferredStatuses[i];
            }

        }
        // The model reads nRelatedParts, data and writeAccess directly, so no data is copied into
        // the table.
        AbstractTableModel dataModel = new AbstractTableModel() {
        	
            public int getRowCount()
            {
                return nRelatedParts;
            }

            public int getColumnCount()
            {
                return columnNames.length;
            }

            public Object getValueAt(int row, int col)
            {
                return data[row][col];
            }

            // The part column is never editable; the status column follows the row's write check.
            public boolean isCellEditable(int row, int col)
            {
                if(col == 0)
                    return false;
                else
                    return writeAccess[row].booleanValue();
            }

            public void setValueAt(Object value, int row, int col)
            {
                data[row][col] = value;
            }

            public String getColumnName(int col)
            {
                return columnNames[col];
            }

        };
        JTable table = new JTable(dataModel);
        table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(textField));
        TableColumn statusColumn = table.getColumnModel().getColumn(1);
        // Without the PreferredStatus LOV the status is typed in freely. A typed value with no
        // statusMap entry is saved as typed.
        if(relationLOV != null)
            statusColumn.setCellEditor(new DefaultCellEditor(relationLOV));
        else
            statusColumn.setCellEditor(new DefaultCellEditor(new JTextField()));
        JScrollPane scroll = new JScrollPane(table);
        table.setPreferredScrollableViewportSize(new Dimension(250, 60));
        getContentPane().add(mainPanel);
        if(cmpIconPanel != null)
            mainPanel.add("top.bind", cmpIconPanel);
        buttonPanel = new JPanel(new ButtonLayout());
        okButton = new JButton(appReg.getString("ok"));
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        okButton.setEnabled(true);
        // OK marks the dialog for closing before queuing, so endOperation closes it once the save
        // finishes.
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                dispose = true;
                updatePreferredStatus(data);
            }

        });
        applyButton = new JButton(appReg.getString("apply"));
        applyButton.setMnemonic(appReg.getString("apply.MNEMONIC").charAt(0));
        applyButton.setEnabled(true);
        // Apply saves but keeps the dialog open after the operation ends.
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                updatePreferredStatus(data);
                dispose = false;
            }

        });
        cancelButton = new JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        mainPanel.add("unbound.bind.left.top", scroll);
        mainPanel.add("bottom.bind", buttonPanel);
        setTitle(VMSUtils.getDisplayedPropertyName("VMRepresents", "preferred_status"));
        // 0 is DO_NOTHING_ON_CLOSE, so the window closes only through disposeDialog in the
        // listener below.
        setDefaultCloseOperation(0);
        addWindowListener(new WindowAdapter() {
            @Override
			public void windowClosing(WindowEvent evt)
            {
                disposeDialog();
            }

        });
        centerToScreen(1D, 0.69999999999999996D);
        pack();
    }

    /**
     * Builds the header row: the part's type icon, then its item ID and revision ID in read-only
     * fields.
     */
    private JPanel createComponentIconPanel()
    {
        iTextField itemIDTextField = new iTextField(10);
        iTextField itemRevIDTextField = new iTextField(5);
        try
        {
            // If a property read fails, the error is posted and the panel is still built, with
            // whatever text was already set.
            itemIDTextField.setText(selectedPart.getProperty("item_id"));
            itemRevIDTextField.setText(selectedPart.getProperty("item_revision_id"));
            itemIDTextField.setEnabled(false);
            itemRevIDTextField.setEnabled(false);
        }
        catch(TCException exception)
        {
            exception.printStackTrace();
            MessageBox.post(exception);
        }
        JPanel iconPanel = new JPanel(new PropertyLayout());
        TCComponent tcComponent = selectedPart;
        String thisItemType = selectedPart.getType();
        JLabel partIDLabel = new JLabel(VMSUtils.getStringWithType(appReg, "partId.LABEL", thisItemType));
        JLabel itemRevisionIDLabel = new JLabel(VMSUtils.getDisplayedPropertyName("ItemRevision", "item_revision_id"));
        ImageIcon classIcon = TCTypeRenderer.getIcon(tcComponent, false);
        iconPanel.add("1.1.left", new JLabel(classIcon));
        JPanel idPanel = new JPanel(new HorizontalLayout(5, 2, 2, 2, 2));
        idPanel.add("left", iconPanel);
        idPanel.add("left", partIDLabel);
        idPanel.add("left", itemIDTextField);
        idPanel.add("left", itemRevisionIDLabel);
        idPanel.add("left", itemRevIDTextField);
        return idPanel;
    }

    /**
     * Collects the changed rows as two parallel lists (relations and stored values) and queues one
     * operation to write them.
     */
    private void updatePreferredStatus(Object data[][])
    {
        ArrayList relationsToBeUpdated = new ArrayList(nRelatedParts);
        ArrayList newStatuses = new ArrayList(nRelatedParts);
        for(int i = 0; i < nRelatedParts; i++)
            if(!preferredStatuses[i].equals(data[i][1]))
            {
                relationsToBeUpdated.add(relationTags[i]);
                // Example: choosing the shown value "High", mapped to "H", sends "H"; a value with
                // no mapping is sent unchanged.
                if(statusMap.get(data[i][1]) != null)
                    newStatuses.add((String) statusMap.get(data[i][1]));
                else
                    newStatuses.add((String) data[i][1]);
                // Recorded as soon as the row is queued, so later OK or Apply presses compare
                // against this new value.
                preferredStatuses[i] = (String)data[i][1];
            }

        queuedOperation = new VMSUpdatePreferredStatusOperation(relationsToBeUpdated, newStatuses, session);
        // Registering the dialog as a listener lets startOperation and endOperation react to this
        // save.
        queuedOperation.addOperationListener(this);
        session.queueOperation(queuedOperation);
    }

    /**
     * Hides all three buttons so that no second save or cancel can start while this one runs.
     */
    public void startOperation(String key)
    {
        session.setStatus(VMSUtils.getStringWithProperty(appReg, "preferredStatus.TITLE", "VMRepresents", "preferred_status"));
        okButton.setVisible(false);
        applyButton.setVisible(false);
        cancelButton.setVisible(false);
        validate();
    }

    /**
     * Restores the buttons, detaches from the finished operation and, if OK started it, closes the
     * dialog.
     */
    public void endOperation()
    {
        session.setStatus(appReg.getString("ready"));
        okButton.setVisible(true);
        applyButton.setVisible(true);
        cancelButton.setVisible(true);
        okButton.setEnabled(true);
        applyButton.setEnabled(true);
        validate();
        queuedOperation.removeOperationListener(this);
        if(dispose)
            disposeDialog();
    }

    /**
     * Called as the command's runnable; the dialog is modal, as set in its constructor.
     */
    public void run()
    {
            setVisible(true);
    }



}
