/*
 * Builds a modal dialog that lists the vendor roles attached to one vendor revision and removes
 * the roles the user selects. While the dialog is built, the revision's vendor_role_list is read,
 * and each role's internal name is turned into a display name through the "VendorRoles" list of
 * values. The list shows display names, and roleNames maps them back to internal names. OK and
 * Apply check that something is selected, then queue a VMSVendorRoleOperation with the
 * "RemoveVendorRole" action and register the dialog as its listener. startOperation and
 * endOperation hide and restore the buttons around the run, and endOperation drops the removed
 * entries from the list or closes the dialog after OK.
 */
package com.teamcenter.rac.vendormanagement.commands.vendorrole;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.explorer.common.NavigatorPanel;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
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
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class VMSRemoveVendorRoleDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, PropertyChangeListener
{
    /**
     * Revision whose roles are listed and removed; its session is used for the list-of-values
     * lookup and for queueing.
     */
    private TCComponent           vendorRevision;
    /**
     * Kept so endOperation can unregister this dialog from the operation it queued.
     */
    private AbstractAIFOperation  queuedOperation;
    private TCSession             session;
    private Registry              appReg;
    private JButton               okButton;
    private JButton               applyButton;
    private JButton               cancelButton;

    /**
     * Set true by OK and false by Apply; endOperation reads it to decide whether to close the
     * dialog once the removal finishes.
     */
    private boolean               dispose = false;
    private DefaultListModel      vendorRoleListModel;
    private JList                vendorRoleList;
    /**
     * Maps each display name shown in the list to the internal role name sent to the server. If
     * two roles share a display name, the later put overwrites the earlier one, so both list rows
     * resolve to the last internal name.
     */
    private HashMap<String, String>    roleNames;

    public VMSRemoveVendorRoleDialog(Frame frame, TCComponent vendorRevision)
    {
        super(frame, true);
        this.vendorRevision = vendorRevision;
        session = this.vendorRevision.getSession();
        initializeDialog();
    }

    public VMSRemoveVendorRoleDialog(Frame frame, NavigatorPanel navigatorpanel, String s)
    {
        super(frame, true);
        this.vendorRevision = null;
        this.session = navigatorpanel.getSession();
        initializeDialog();
    }

    /**
     * Loads the current roles into the list model and lays out the icon row, the titled role list
     * and the OK, Apply and Cancel buttons. A TCException while loading is shown to the user, and
     * the dialog is still built with whatever roles were added before the failure.
     */
    private void initializeDialog()
    {
        appReg = Registry.getRegistry(this);
        String title = VMSUtils.getStringWithType(appReg, "removeVendorRole.TITLE", "VendorRole");
        setTitle(title);
        JPanel componentIconPanel = createComponentIconPanel();

        vendorRoleListModel = new DefaultListModel();
        vendorRoleList = new JList(vendorRoleListModel);
        JScrollPane vendorRoleListScrollPane = new JScrollPane(vendorRoleList);
        vendorRoleListScrollPane.setPreferredSize(new Dimension(100, 100));

        JPanel contentPanel = new JPanel(new VerticalLayout(20, 20, 60, 40, 20));
        getContentPane().add(contentPanel);

        try
        {
            roleNames = new HashMap();
            TCComponentListOfValues lov = TCComponentListOfValuesType.findLOVByName(session, "VendorRoles");
            String[] lovValues = null;
            Object[] lovInternalValues = null;
            // Without the list of values, both arrays stay null and every role is shown under its
            // internal name.
            if (lov != null)
            {
                ListOfValuesInfo lovValuesInfo = lov.getListOfValues();
                lovValues = lovValuesInfo.getLOVDisplayValues();
                lovInternalValues = lovValuesInfo.getListOfValues();
            }

            vendorRevision.clearCache("vendor_role_list");
            TCComponent[] vendorRoleList = vendorRevision.getTCProperty("vendor_role_list")
                    .getReferenceValueArray();
            for (int i = 0; i < vendorRoleList.length; i++)
            {
                String roleName = vendorRoleList[i].getTCProperty("vendor_role_name").getStringValue();
                String roleDisplayName = roleName;
                // The display value is taken from the same index as the matching internal value,
                // so the two arrays must be aligned. There is no break, so the last match wins.
                // For example, if roleName equals lovInternalValues[2], lovValues[2] is shown.
                // With no match, the internal name is kept.
                if (lovInternalValues != null)
                {
                    for (int j = 0; j < lovInternalValues.length; j++)
                        if (lovInternalValues[j].equals(roleName))
                            roleDisplayName = lovValues[j];
                }
                vendorRoleListModel.addElement(roleDisplayName);
                roleNames.put(roleDisplayName, roleName);
            }
        }
        catch (TCException tce)
        {
            MessageBox.post(tce);
        }
        vendorRoleList.validate();
        vendorRoleList.repaint();

        JPanel roleTypePanel = new JPanel(new VerticalLayout(2, 10, 2, 2, 2));

        roleTypePanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                VMSUtils.getStringWithType(appReg, "selectVendorRolestoRemove.TITLE", "VendorRole")));
        roleTypePanel.add("top.bind.left.top", vendorRoleListScrollPane);

        JPanel buttonsPanel = new JPanel(new ButtonLayout());

        okButton = new JButton(appReg.getString("ok"));
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        okButton.setEnabled(true);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                // dispose is set before the operation is queued, so the end callback closes the
                // dialog.
                if (isDataValid())
                {
                    dispose = true;
                    removeVendorRolesOperation();
                }
            }
        });

        applyButton = new JButton(appReg.getString("apply"));
        applyButton.setMnemonic(appReg.getString("apply.MNEMONIC").charAt(0));
        applyButton.setEnabled(true);
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                // Apply leaves dispose false, so the dialog stays open after the removal and only
                // the removed rows disappear.
                if (isDataValid())
                {
                    removeVendorRolesOperation();
                    dispose = false;
                }
            }
        });

        cancelButton = new JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        // Cancel goes through the base dialog's dispose listener and queues nothing.
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));

        buttonsPanel.add(okButton);
        buttonsPanel.add(applyButton);
        buttonsPanel.add(cancelButton);

        if (componentIconPanel != null)
            contentPanel.add("top.nobind.left", componentIconPanel);

        contentPanel.add("top.bind.left.top", roleTypePanel);
        contentPanel.add("bottom.bind.center.top", buttonsPanel);

        // 0 is Swing's DO_NOTHING_ON_CLOSE, so the window close button only acts through the
        // windowClosing handler below, which disposes the dialog.
        setDefaultCloseOperation(0);

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent windowevent)
            {
                disposeDialog();
            }

        });

        pack();
        centerToScreen(1.0D, 0.69999999999999996D);
    }

    /**
     * Returns false and shows a message when no row is selected. Otherwise it returns true.
     * Nothing else about the selection is checked.
     */
    protected Boolean isDataValid()
    {
        Boolean validState = true;
        vendorRoleList.validate();
        if (vendorRoleList.getSelectedValues().length == 0)
        {
            MessageBox.post(VMSUtils.getStringWithType(appReg, "selectValidRoleToRem.MSG", "VendorRole"),
                    VMSUtils.getStringWithType(appReg, "vendRoleNotSeleted.TITLE", "VendorRole"), 2);
            validState = false;
        }
        return validState;
    }

    /**
     * Shows the revision's type icon and its string form side by side in row 1, wrapped in a
     * left-aligned panel. It always returns a new panel, so the null check in initializeDialog
     * always adds it.
     */
    private JPanel createComponentIconPanel()
    {
        JPanel componentIconLabelsPanel = new JPanel(new PropertyLayout());
        TCComponent selComp = vendorRevision;
        JLabel iconLabel = null;
        ImageIcon tmpImageIcon = TCTypeRenderer.getIcon(selComp, false);
        iconLabel = new JLabel(tmpImageIcon);
        String displayName = selComp.toString();
        JLabel displayNameLabel = new JLabel(displayName);
        componentIconLabelsPanel.add("1.1.right.center.preferred.preferred", iconLabel);
        componentIconLabelsPanel.add("1.2.right.center.preferred.preferred", displayNameLabel);
        JPanel filledPanel = new JPanel(new HorizontalLayout());
        filledPanel.add("left", componentIconLabelsPanel);
        return filledPanel;
    }

    /**
     * Turns the selected display names back into internal names through roleNames. For example,
     * two selected rows give a two-element array of internal names in selection order. The dialog
     * registers as listener before queueing so that startOperation and endOperation are called on
     * it.
     */
    private void removeVendorRolesOperation()
    {
        Object item[] = vendorRoleList.getSelectedValues();
        String roleTypes[] = new String[item.length];
        for (int i = 0; i < item.length; i++)
            roleTypes[i] = roleNames.get(item[i].toString());

        queuedOperation = (new VMSVendorRoleOperation(vendorRevision, roleTypes, "RemoveVendorRole"));
        queuedOperation.addOperationListener(this);
        session.queueOperation(queuedOperation);
    }

    /**
     * Hides all three buttons while the removal runs, so no second operation can be queued and the
     * dialog cannot be cancelled mid-run.
     */
    public void startOperation(String s)
    {
        session.setStatus(VMSUtils.getStringWithType(appReg, "removingVendorRoles.TITLE", "VendorRole"));
        okButton.setVisible(false);
        applyButton.setVisible(false);
        cancelButton.setVisible(false);
        validate();
    }

    /**
     * Restores the buttons and unregisters from the finished operation. The rows removed are the
     * ones selected now, which match the removed roles only while the selection is unchanged since
     * queueing. Map entries are removed by the same display-name key used in put.
     */
    public void endOperation()
    {
        session.setStatus(appReg.getString("ready"));
        okButton.setVisible(true);
        applyButton.setVisible(true);
        cancelButton.setVisible(true);
        validate();

        queuedOperation.removeOperationListener(this);
        if (dispose)
        {
            disposeDialog();
        }

        Object[] selRoles = vendorRoleList.getSelectedValues();
        for (Object selRole : selRoles)
        {
            vendorRoleListModel.removeElement(selRole);
            roleNames.remove(selRole);
        }

        vendorRoleList.invalidate();
        vendorRoleList.doLayout();
        vendorRoleList.repaint();
        pack();
        this.repaint();
    }

    /**
     * Shows the dialog when the command runs it.
     */
    public void run()
    {
        setVisible(true);
    }

    /**
     * Only "ProjectSelectionChanged" events are handled: OK and Apply are enabled when the new
     * value is non-null and disabled when it is null. All other property changes are ignored.
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        if (propertychangeevent.getPropertyName().equals("ProjectSelectionChanged"))
        {
            boolean projectSelected = propertychangeevent.getNewValue() != null;
            okButton.setEnabled(projectSelected);
            applyButton.setEnabled(projectSelected);
        }
    }
}
