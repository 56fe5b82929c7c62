/*
 * Modal dialog that reassigns a set of manufacturer parts to another vendor. When the first
 * selected item is a Vendor, the parts are fetched through its TC_vendor_part_rel relations;
 * otherwise the selected parts themselves are used, and either way they are listed read-only in a
 * one-column table. The user types a vendor ID or picks a vendor with the open-by-name button; OK
 * resolves the ID to a single vendor and then queues a VMSChangeVendorOperation on the session
 * with this dialog as its listener. The dialog closes in endOperation only if OK set the dispose
 * flag and the operation left no exception in exFromCV.
 */
package com.teamcenter.rac.vendormanagement.commands.changevendor;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.ItemResolutionDialog;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.vendormanagement.commands.vmsnewpart.VMSPartOpenByNamePanel;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_09.DataManagement;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class VMSChangeVendorDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener {
    private TCComponentItem[] selectedParts;
    
    private AbstractAIFOperation queuedOperation;
    
    private TCSession session;
    
    private Registry appReg;
    
    private JButton okButton;
    
    private JButton cancelButton;
    
    /**
     * Set by OK and cleared in endOperation when the operation reports an exception, so a failed
     * change keeps the dialog open for another try.
     */
    private boolean dispose = false;
    
    public Frame parentFrame;
    
    private JPanel buttonPanel = null;
    
    private JLabel newVendorNameLabel = null;
    
    private iTextField newVendorIDField = null;
    
    /**
     * The resolved vendor; every edit of the ID field resets it to null, so it holds a value only
     * after a pick or a successful lookup.
     */
    private TCComponentItem newComp = null;
    
    private JPanel mainPanel = null;
    
    private VMSPartOpenByNamePanel VMSPartOpenByNamePanel = null;
    
    private iTextField newVendorNameField = null;
    
    private JPanel cmpIconPanel = null;
    
    /**
     * Parts shown in the table and handed to the operation; nRelatedParts holds their count and
     * sizes the table's rows.
     */
    private TCComponentItem[] relatedPartTags = null;
    
    private int nRelatedParts = 0;
    
    private JPanel newVendorPanel = null;
    
    /**
     * Refers to the same object as queuedOperation, typed so that the listener callbacks can read
     * and clear its exFromCV field.
     */
    VMSChangeVendorOperation vmo = null;
    
    public VMSChangeVendorDialog(Frame parent, TCComponentItem[] selectedParts) {
        super(parent, true);
        this.parentFrame = parent;
        this.selectedParts = selectedParts;
        // The session comes from the first selected item, so the array needs at least one entry;
        // the command builds this dialog only for a non-empty selection.
        this.session = this.selectedParts[0].getSession();
        initializeDialog();
    }
    
    private void initializeDialog() {
        this.appReg = Registry.getRegistry(this);
        try {
            if (this.selectedParts[0].isTypeOf("Vendor")) {
                // A vendor was selected: list the manufacturer parts related to it
                DataManagementService dmService = DataManagementService.getService(this.session);
                // Expands the vendor's secondary objects along TC_vendor_part_rel only, without
                // expanding item revisions and without returning the relation objects themselves.
                DataManagement.ExpandGRMRelationsPref2 sObjListC = new DataManagement.ExpandGRMRelationsPref2();
                com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter filter = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();
                filter.relationTypeName = "TC_vendor_part_rel";
                sObjListC.expItemRev = false;
                sObjListC.returnRelations = false;
                sObjListC.info = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[1];
                sObjListC.info[0] = filter;
                TCComponentItem[] vendors = new TCComponentItem[1];
                vendors[0] = this.selectedParts[0];
                DataManagement.ExpandGRMRelationsResponse2 response = null;
                try {
                    response = dmService.expandGRMRelationsForSecondary(vendors, sObjListC);
                    if (response != null) {
                        // Only the first output and its first relationship data are read, which
                        // matches the single vendor and single filter sent; a vendor with 3
                        // related parts gives nRelatedParts 3 and three table rows, each holding
                        // the relation's other side cast to an item.
                        this.nRelatedParts = (response.output[0].relationshipData[0]).relationshipObjects.length;
                        this.relatedPartTags = new TCComponentItem[this.nRelatedParts];
                        for (int r1 = 0; r1 < this.nRelatedParts; r1++)
                            this.relatedPartTags[r1] = (TCComponentItem)(response.output[0].relationshipData[0]).relationshipObjects[r1].otherSideObject; 
                    } 
                } catch (Exception ex) {
                    // If the call throws, the table starts with no rows and OK stays disabled.
                    ex.printStackTrace();
                    this.nRelatedParts = 0;
                    this.relatedPartTags = null;
                    MessageBox.post(ex);
                } 
            } else {
                this.nRelatedParts = this.selectedParts.length;
                this.relatedPartTags = this.selectedParts;
            } 
        } catch (TCException e) {
            e.printStackTrace();
            MessageBox.post(e);
        } 
        // A disabled text field serves as the cell editor, so editing a row cannot change the
        // listed parts.
        iTextField dummy = new iTextField(5);
        dummy.setEnabled(false);
        String[] colNames = new String[1];
        colNames[0] = VMSUtils.getDisplayedTypeName("ManufacturerPart");
        Object[][] rowData = new Object[this.nRelatedParts][1];
        for (int i = 0; i < this.nRelatedParts; i++)
            rowData[i][0] = this.relatedPartTags[i]; 
        JTable partsTable = new JTable(rowData, colNames);
        partsTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(dummy));
        JScrollPane scrollPane = new JScrollPane(partsTable);
        partsTable.setPreferredScrollableViewportSize(new Dimension(250, 60));
        // Creating this panel also creates newVendorIDField, and the document listener added
        // further down needs that field, so this call must come first.
        this.cmpIconPanel = newVendorPanel();
        this.mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(this.mainPanel);
        if (this.cmpIconPanel != null)
            this.mainPanel.add("top.bind", this.cmpIconPanel); 
        this.buttonPanel = new JPanel(new ButtonLayout());
        this.okButton = new JButton(this.appReg.getString("ok"));
        this.okButton.setMnemonic(this.appReg.getString("ok.MNEMONIC").charAt(0));
        // OK is enabled whenever a part list exists, including an empty list returned by a
        // successful expansion.
        this.okButton.setEnabled(this.relatedPartTags != null);
        this.okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // OK first resolves the typed ID, and a failed resolution leaves the dialog open
                // with nothing queued.
                if (!VMSChangeVendorDialog.this.checkforItemResolution())
                    return; 
                // Set before queuing so that endOperation knows OK started this run and may close
                // the dialog.
                VMSChangeVendorDialog.this.dispose = true;
                VMSChangeVendorDialog.this.startCommandOperation();
            }
        });
        this.cancelButton = new JButton(this.appReg.getString("cancel"));
        this.cancelButton.setMnemonic(this.appReg.getString("cancel.MNEMONIC").charAt(0));
        this.cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
        this.buttonPanel.add(this.okButton);
        this.buttonPanel.add(this.cancelButton);
        this.mainPanel.add("unbound.bind.left.top", scrollPane);
        this.mainPanel.add("bottom.bind", this.buttonPanel);
        setTitle(VMSUtils.getStringWithType(this.appReg, "changeVendor.LABEL", "Vendor"));
        // Zero is DO_NOTHING_ON_CLOSE, so closing the window is handled only by disposeDialog in
        // the listener below.
        setDefaultCloseOperation(0);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                VMSChangeVendorDialog.this.disposeDialog();
            }
        });
        // Any change to the ID text clears the chosen vendor, including the setText made by an
        // open-by-name pick, which is why the pick handler sets the vendor again afterwards.
        this.newVendorIDField.getDocument().addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
                VMSChangeVendorDialog.this.setSelectedVendor(null);
            }
            
            public void insertUpdate(DocumentEvent e) {
                VMSChangeVendorDialog.this.setSelectedVendor(null);
            }
            
            public void changedUpdate(DocumentEvent e) {
                VMSChangeVendorDialog.this.setSelectedVendor(null);
            }
        });
        centerToScreen(1.0D, 0.7D);
        pack();
    }
    
    private JPanel newVendorPanel() {
        this.newVendorPanel = new JPanel(new PropertyLayout());
        // The open-by-name search covers Vendor objects by object_name and item_id, and its result
        // list shows each object_string.
        this.VMSPartOpenByNamePanel = new VMSPartOpenByNamePanel(this.session, "Vendor", 
                new String[] { "object_name", "item_id" });
        OpenByNameButton openByNameButton = new OpenByNameButton(this.session, this.VMSPartOpenByNamePanel);
        openByNameButton.allowTearoff(true);
        openByNameButton.setTableColumn(new String[] { "object_string" }, "Item");
        this.newVendorNameLabel = new JLabel(VMSUtils.getStringWithType(this.appReg, "newVendorName.LABEL", "Vendor"));
        this.newVendorIDField = new iTextField(20, 20, true);
        this.newVendorNameField = new iTextField(20, 20, true);
        this.newVendorPanel.add("1.1.right", this.newVendorNameLabel);
        this.newVendorPanel.add("1.2", this.newVendorIDField);
        this.newVendorPanel.add("1.3", openByNameButton);
        openByNameButton.addSelectComponentListener(new SelectComponentListener() {
            public void processSelectComponent(SelectComponentEvent evt) {
                try {
                    // The item_id goes into the field that OK checks; setSelectedVendor must come
                    // last because this setText has just cleared the selection through the
                    // document listener.
                    VMSChangeVendorDialog.this.newVendorIDField.setText(evt.getComponent().getProperty("item_id"));
                    VMSChangeVendorDialog.this.newVendorNameField.setText(evt.getComponent().getProperty("object_name"));
                    VMSChangeVendorDialog.this.setSelectedVendor((TCComponent)evt.getComponent());
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageBox.post(e);
                } 
            }
        });
        return this.newVendorPanel;
    }
    
    /**
     * Passing null clears the choice; a component that is not an item fails the cast, the
     * exception is printed, and the previous vendor stays.
     */
    public void setSelectedVendor(TCComponent tcComp) {
        try {
            this.newComp = (TCComponentItem)tcComp;
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    
    public TCComponent getSelectedVendor() {
        return this.newComp;
    }
    
    private void startCommandOperation() {
        // An ID made only of spaces counts as empty and stops here with a message.
        if (this.newVendorIDField.getText().trim().length() == 0) {
            MessageBox.post(
                    VMSUtils.getStringWithType(this.appReg, "vendorIDFieldEmpty.MSG", 
                        "Vendor"), 
                    VMSUtils.getStringWithType(this.appReg, 
                        "vendorIDMsg.TITLE", "Vendor"), 
                    1);
            return;
        } 
        // Without a resolved vendor nothing is queued and the dialog stays open.
        if (this.newComp != null) {
            this.queuedOperation = new VMSChangeVendorOperation(this.newComp, this.relatedPartTags, this.session);
            this.vmo = (VMSChangeVendorOperation)this.queuedOperation;
            // The listener is registered before queuing so that startOperation and endOperation of
            // this dialog run for the queued operation.
            this.queuedOperation.addOperationListener(this);
            this.session.queueOperation(this.queuedOperation);
        } 
    }
    
    public void startOperation(String operationName) {
        this.session.setStatus(VMSUtils.getStringWithType(this.appReg, "changeVendor.TITLE", "Vendor"));
        // Clears any exception left by an earlier run so it cannot keep the dialog open after this
        // one.
        this.vmo.exFromCV = null;
        validate();
    }
    
    public void endOperation() {
        // For example, if OK was pressed and the operation stored an exception, dispose turns
        // false and the dialog stays for a retry; with no exception it closes.
        if (this.vmo.exFromCV != null)
            this.dispose = false; 
        if (this.dispose)
            dispose(); 
        this.session.setStatus(this.appReg.getString("ready"));
        validate();
        // Either way the status returns to ready, the listener is detached and exFromCV is
        // cleared, ready for the next run.
        this.queuedOperation.removeOperationListener(this);
        this.vmo.exFromCV = null;
    }
    
    public void run() {
        setVisible(true);
    }
    
    /**
     * Returns false when the ID matches no vendor, or when several match and none is picked.
     * A preselected vendor or a null lookup result returns true. An exception returns false.
     */
    public boolean checkforItemResolution() {
        try {
            TCComponent[] foundVendors = null;
            String partCompID = this.newVendorIDField.getText();
            TCComponent selectedComp = getSelectedVendor();
            // A vendor already picked through open-by-name skips the lookup.
            if (selectedComp != null)
                return true; 
            String className = "Vendor";
            // Looks for Vendor instances whose item_id equals the field text as typed, untrimmed.
            foundVendors = this.session.getClassService().findByClassMulti(className, new String[] { "item_id" }, new String[] { partCompID });
            if (foundVendors == null)
                return true; 
            if (foundVendors.length == 0) {
                MessageBox.post(VMSUtils.getStringWithType(this.appReg, "vendorIDFieldInvalid.MSG", "Vendor"), 
                        VMSUtils.getStringWithType(this.appReg, "changeVendor.TITLE", "Vendor"), 1);
                return false;
            } 
            // A single match becomes the chosen vendor without asking the user.
            if (foundVendors.length == 1) {
                TCComponent tc = foundVendors[0];
                if (tc != null) {
                    setSelectedVendor(tc);
                    return true;
                } 
                return true;
            } 
            if (foundVendors.length > 1) {
                // With several matches the user chooses in a resolution dialog, and the result is
                // read from newComp once that call returns.
                processNonUniqueItem(foundVendors);
                if (this.newComp != null)
                    return true; 
                invalidatePart();
                return false;
            } 
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox.post(e);
            return false;
        } 
    }
    
    /**
     * Shows the item resolution dialog over the current frame; choosing an entry stores it
     * straight into newComp and closes that dialog.
     */
    private void processNonUniqueItem(TCComponent[] tccomps) {
        ItemResolutionDialog itemD = new ItemResolutionDialog(this.session, null, tccomps, Utilities.getCurrentFrame());
        itemD.getListPanel().addSelectComponentListener(new SelectComponentListener() {
            public void processSelectComponent(SelectComponentEvent evt) {
                try {
                    TCComponentItem tccomp = (TCComponentItem)evt.getComponent();
                    VMSChangeVendorDialog.this.newComp = tccomp;
                    itemD.dispose();
                } catch (Exception e) {
                    MessageBox.post(e);
                } 
            }
        });
        itemD.showDialog();
    }
    
    private void invalidatePart() {
        // Clears any vendor before telling the user that none was chosen, so a later OK starts a
        // fresh lookup.
        setSelectedVendor(null);
        MessageBox.displayModalMessageBox(Utilities.getCurrentFrame(), this.appReg
                .getString("didNotSelectVendor.MSG"), this.appReg
                .getString("selectUniqueVendor.TITLE"), 2);
    }
}
