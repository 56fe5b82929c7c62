/*
 * Builds the criteria panel for a dataset report: a dataset name field filled from a search popup,
 * a dataset type combo loaded from the server, and owner and group combos. loadReportPanel lays
 * out the widgets and queues a background operation that fetches the dataset types. Picking an
 * owner queues setGroupUser, which fills the group combo with that owner's groups and caches them
 * per owner. validateButtons enables OK and Apply only when all four values are present.
 * getReportFile passes the four getter values to the report service. loadReportPanel must run
 * before any getter, because it creates the widgets the getters read.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class DatasetReportDialog
    extends AbstractReportDialog
{
    private JTextField      datasetName;

    private JComboBox       comboDatasetType;

    private JComboBox       comboGroupName;

    private JComboBox       comboOwnerName;

    /**
     * Maps an owner combo item to that owner's group array. setGroupUser creates it lazily and
     * only ever adds to it, so each owner's groups are fetched at most once per dialog.
     */
    private Hashtable       userGroupTable;

    private OpenByNameButton openByNameButton;

    public DatasetReportDialog(Frame parentFrame, String theQueryName, TCSession theSession)
    {
        super(parentFrame, theQueryName, theSession);
    }

    @Override
    public void loadReportPanel()
    {
        JLabel label = null;
        JPanel jpanel = null;
        JPanel jpanel1 = null;
        label = new JLabel(r.getString("labelDatasetName"));
        datasetName = createTextField(null, 7);
        // The popup searches datasets by the type currently chosen in comboDatasetType. Picking a
        // result copies its object_name into datasetName rather than storing the component.
        openByNameButton = new OpenByNameButton(session, "Dataset", "object_type")
        {
            @Override
            public void postUp()
            {
                super.postUp();
                openByNameButton.getOpenByNamePanel().setNameTextFieldEditable(false);
                // Before the type list has loaded, nothing is selected, so the search keeps
                // whatever type it already had.
                Object selectedType = comboDatasetType.getSelectedItem();
                if (selectedType != null)
                    openByNameButton.setSearch(selectedType.toString());
                tearoff();
            }

            @Override
            public void processSelectComponent(SelectComponentEvent selectcomponentevent)
            {
                // The cast expects the popup to yield only datasets. A null component skips the
                // copy but still closes the popup.
                TCComponentDataset tccomponentdataset = (TCComponentDataset)selectcomponentevent.getComponent();
                if (tccomponentdataset != null)
                    try
                    {
                        String objectName = tccomponentdataset.getProperty("object_name");
                        datasetName.setText(objectName);
                        validateButtons(true);
                    }
                    catch (Exception exception)
                    {
                        // A failed property read is only printed; the name field keeps its old
                        // text and the popup still closes below.
                        System.out.println(exception);
                    }
                postDown();
            }
        };
        openByNameButton.setNameLabelText(r.getString("labelDatasetType"));
        // The popup's own name field is disabled and its Find button hidden, so the search is
        // driven only by the type set in postUp.
        openByNameButton.getOpenByNamePanel().setNameTextFieldEnabled(false);
        openByNameButton.getOpenByNamePanel().getFindButton().setVisible(false);
        openByNameButton.setPopupTitle(r.getString("findDatasetButton.TITLE"));
        openByNameButton.setToolTipText(r.getString("findDatasetButton.TIP"));
        jpanel = new JPanel(new HorizontalLayout());
        jpanel.add("unbound", datasetName);
        jpanel.add("right", openByNameButton);
        JLabel label1 = new JLabel(r.getString("labelDatasetType"));
        comboDatasetType = new JComboBox();
        JLabel label2 = new JLabel(r.getString("labelOwnerName"));
        comboOwnerName = new JComboBox();
        // The owner and group combos start disabled; the group combo is enabled only once
        // setGroupUser has found groups for an owner.
        comboOwnerName.setEnabled(false);
        comboOwnerName.setMaximumRowCount(7);
        comboOwnerName.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent itemevent)
            {
                // A value of 1 is ItemEvent.SELECTED. The deselect event fired for the previous
                // owner is ignored, so each owner change queues one group reload.
                if (itemevent.getStateChange() == 1)
                {
                    Object owner = itemevent.getItem();
                    setGroupUser(owner, comboGroupName);
                    validateButtons(true);
                }
            }
        });
        JLabel label3 = new JLabel(r.getString("labelGroupName"));
        comboGroupName = new JComboBox();
        comboGroupName.setEnabled(false);
        comboGroupName.setMaximumRowCount(7);
        // Any pick in the group combo re-checks the buttons, since the group is one of the four
        // required values.
        comboGroupName.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                validateButtons(true);
            }
        });
        jpanel1 = new JPanel(new PropertyLayout());
        jpanel1.add("1.1.left.top.resizable.resizable", label);
        jpanel1.add("1.2.left.top.resizable.resizable", jpanel);
        jpanel1.add("2.1.left.top.resizable.resizable", label1);
        jpanel1.add("2.2.left.top.resizable.resizable", comboDatasetType);
        jpanel1.add("3.1.left.top.resizable.resizable", label2);
        jpanel1.add("3.2.left.top.resizable.resizable", comboOwnerName);
        jpanel1.add("4.1.left.top.resizable.resizable", label3);
        jpanel1.add("4.2.left.top.resizable.resizable", comboGroupName);
        reportPanel.add("1.1.left.top.resizable.resizable", jpanel1);
        // Dataset types load in a queued session operation, and the combo fills later on the event
        // thread.
        session.queueOperation(new LoadDatasetTypesOperation());
        loadData("User", comboOwnerName);
    }

    @Override
    public File getReportFile()
        throws Exception
    {
        File file = null;
        try
        {
            // The buttons are disabled while the service runs, so the report cannot be started
            // twice. Both the normal path and the failure path re-enable them, and a failure is
            // rethrown to the caller.
            validateButtons(false);
            file = reportService.itemsByDatasetReport(getDatasetName(), getDatasetType(), getOwnerName(), getGroupName());
            validateButtons(true);
        }
        catch (Exception exception)
        {
            validateButtons(true);
            throw exception;
        }
        return file;
    }

    public String getDatasetName()
    {
        return datasetName.getText();
    }

    public String getDatasetType()
    {
        // Returns null while the type list is still loading or empty; the owner and group getters
        // behave the same way for their combos.
        Object selectedType = comboDatasetType.getSelectedItem();
        if (selectedType == null)
            return null;
        else
            return selectedType.toString();
    }

    public String getOwnerName()
    {
        Object selectedOwner = comboOwnerName.getSelectedItem();
        if (selectedOwner == null)
            return null;
        else
            return selectedOwner.toString();
    }

    public String getGroupName()
    {
        Object selectedGroup = comboGroupName.getSelectedItem();
        if (selectedGroup == null)
            return null;
        else
            return selectedGroup.toString();
    }

    @Override
    public void validateButtons(boolean enableButtons)
    {
        // Cancel follows the flag directly, but OK and Apply also need all four values. For
        // example, validateButtons(true) with an empty name leaves Cancel on and OK and Apply off.
        cancelButton.setEnabled(enableButtons);
        if (enableButtons)
            enableButtons = isValidString(getDatasetName()) && isValidString(getDatasetType()) && isValidString(getGroupName()) && isValidString(getOwnerName());
        applyButton.setEnabled(enableButtons);
        okButton.setEnabled(enableButtons);
    }

    /**
     * user may be a TCComponentUser or any other object whose toString is a user name, which is
     * then resolved through UserList. The cache is keyed by the original item, not by the resolved
     * user.
     */
    protected void setGroupUser(final Object user, final JComboBox combo)
    {
        if (userGroupTable == null)
            userGroupTable = new Hashtable();
        session.queueOperation(new AbstractAIFOperation()
        {
            @Override
            public void executeOperation()
                throws Exception
            {
                // Buttons stay disabled until the finally block, so OK cannot fire while the group
                // combo is being replaced.
                validateButtons(false);
                try
                {
                combo.setEnabled(false);
                Object groups = userGroupTable.get(user);
                if (groups == null)
                {
                    TCComponentUser tccomponentuser = null;
                    if (!(user instanceof TCComponentUser) && user != null)
                        tccomponentuser = UserList.getUser(user.toString());
                    else
                    if (user instanceof TCComponentUser)
                        tccomponentuser = (TCComponentUser)user;
                    if (tccomponentuser != null)
                    {
                        TCComponentGroup atccomponentgroup[] = tccomponentuser.getGroups();
                        // Only a non-null group array is cached. Without one, groups stays null, so
                        // the combo keeps its old entries and stays disabled.
                        if (atccomponentgroup != null)
                        {
                            userGroupTable.put(user, atccomponentgroup);
                            groups = atccomponentgroup;
                        }
                    }
                }
                if (groups instanceof Object[])
                {
                    Object groupItems[] = (Object[])groups;
                    DefaultComboBoxModel defaultcomboboxmodel = new DefaultComboBoxModel(groupItems);
                    combo.setModel(defaultcomboboxmodel);
                    // The first group is selected automatically, so the dialog can become valid
                    // without a manual group pick.
                    if (groupItems.length > 0)
                        combo.setSelectedIndex(0);
                    combo.validate();
                    combo.repaint();
                    combo.setEnabled(true);
                }
                }
                finally
                {
                // Runs even when getGroups or the lookup throws, so the buttons are never left
                // disabled.
                validateButtons(true);
                }
            }
        });
    }

    /**
     * Fetches all Dataset types on a session operation, then fills comboDatasetType on the event
     * thread. While it runs, the combo is disabled, shows a wait cursor and the session shows a
     * loading status.
     */
    private class LoadDatasetTypesOperation extends AbstractAIFOperation
    {

        TCComponentType        datasetTypeList[];
        Registry               r;

        @Override
        public void executeOperation()
        {
            validateButtons(false);
            r = Registry.getRegistry(this);
            session.setStatus(r.getString("loadingTypes"));
            comboDatasetType.setEnabled(false);
            // 3 is Cursor.WAIT_CURSOR and 0 below is Cursor.DEFAULT_CURSOR.
            comboDatasetType.setCursor(Cursor.getPredefinedCursor(3));
            try
            {
                datasetTypeList = session.getTypeService().getTypes("Dataset");
            }
            catch (Exception exception)
            {
                // On failure an error box is posted and the combo, cursor, status and buttons are
                // restored. The combo stays empty, so OK and Apply stay disabled.
                MessageBox.post(parentFrame, r.getString("datasetTypesError"), exception.toString(), r.getString("dataset.TITLE"), 1);
                comboDatasetType.setCursor(Cursor.getPredefinedCursor(0));
                comboDatasetType.setEnabled(true);
                session.setReadyStatus();
                validateButtons(true);
                return;
            }
            // The combo is filled on the event dispatch thread. The validateButtons(true) below
            // can run before this, so the buttons are validated again once the combo is filled.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run()
                {
                    int typeCount = datasetTypeList.length;
                    for (int j = 0; j < typeCount; j++)
                        if (!datasetTypeList[j].toString().equalsIgnoreCase("Dataset"))
                            comboDatasetType.addItem(datasetTypeList[j].toString());

                    comboDatasetType.setEnabled(true);
                    if (typeCount != 0)
                        comboDatasetType.setSelectedIndex(0);
                    comboDatasetType.setCursor(Cursor.getPredefinedCursor(0));
                    session.setReadyStatus();
                    validateButtons(true);
                }
            });
            validateButtons(true);
        }

        LoadDatasetTypesOperation()
        {
        }
    }

}
