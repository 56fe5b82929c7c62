/*
 * Displays the effective access control entries of one component in an editable table and writes
 * the user's edits back through the access control service. Entries come from the administration
 * service and become table rows in populateACL and addAccessToTable. Rows of the object's own ACL
 * (named "Object") are also snapshotted into originalAccess. A checkbox switches between two
 * cached entry sets, each fetched after the TC_show_all_aces preference is written.
 * saveAccessChanges compares the table with the snapshot and issues grant, revoke, unset or remove
 * calls for each accessor, and setComponent resets all of this state when the target changes.
 */
package com.teamcenter.rac.common.acl;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.ACLLine;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.administration.IRMService;
import com.teamcenter.services.rac.administration._2010_04.IRM;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ACLPanel extends AbstractACLPanel
{

    /**
     * Component whose ACL is shown. It is null when the panel is built from a session alone;
     * getAclInfos then returns null, isChangable is false and the table stays empty.
     */
    private InterfaceAIFComponent target;
    /**
     * Maps each accessor to its row as loaded: type, accessor, then one value per privilege, with
     * the ACL name dropped. Only rows of the "Object" ACL are kept. saveAccessChanges uses it as
     * the baseline, and isCellEditable uses it to lock accessor cells of loaded rows.
     */
    private Hashtable originalAccess;
    private TitledBorder panelBorder;
    private static final String SHOW_ALL_ACES_PREF = "TC_show_all_aces";
    private static final String SHOW_ALL_ACES_RADIO_LABEL = "showAllACEsRadio.LABEL";
    private JCheckBox showAllACEsCheckBox;
    /**
     * Entry sets cached for preference values "0" and "1". Null means that set has not been
     * fetched for the current target yet.
     */
    private IRM.ACLInfo userAndObjAclInfos[];
    private IRM.ACLInfo allAclInfos[];
    private IRMService irms;
    /**
     * Accessor type for which the no-read warning was last shown. It starts empty, so the first
     * "no" on read always warns.
     */
    private String cached_type;

    /**
     * The target is assigned before initialization because initialization reads it for the border
     * title, the writability check and the first ACL load.
     */
    public ACLPanel(InterfaceAIFComponent interfaceaifcomponent)
    {
        super((TCSession)interfaceaifcomponent.getSession(), false);
        cached_type = "";
        target = interfaceaifcomponent;
        originalAccess = new Hashtable();
        initialization();
    }

    /**
     * With no target, initialization hides both buttons and loads no rows until setComponent
     * supplies a component.
     */
    public ACLPanel(TCSession tcsession)
    {
        super(tcsession, false);
        cached_type = "";
        originalAccess = new Hashtable();
        initialization();
    }

    /**
     * Passing false always makes the panel read-only. Passing true only allows edits if the target
     * passes the CHANGE privilege check in isChangable, so a caller cannot force write access.
     */
    public void setReadWrite(boolean readWrite)
    {
        if(!readWrite)
            bChangable = false;
        else
            bChangable = isChangable(target);
        deleteButton.setVisible(bChangable);
        addButton.setVisible(bChangable);
        validate();
        repaint();
    }

    public boolean isReadOnly()
    {
        return !bChangable;
    }

    /**
     * The session is taken from the new component before isChangable runs, so the privilege check
     * uses that component's session.
     */
    public void setComponent(TCComponent tccomponent)
    {
        target = tccomponent;
        if(target != null)
            session = (TCSession)target.getSession();
        else
            session = null;
        if(target != null)
            panelBorder.setTitle((new StringBuilder(String.valueOf(r.getString("aclList.TITLE")))).append(" ").append(target.toString()).toString());
        originalAccess.clear();
        accessTable.clearSelection();
        // The count is read once because each removal of row 0 shrinks the table; with 4 rows, row
        // 0 is removed 4 times.
        int rowCount = accessTable.getRowCount();
        for(int j = 0; j < rowCount; j++)
            dataModel.removeRow(0);

        setReadWrite(isChangable(tccomponent));
        // Both caches are dropped so the checkbox listener refetches for the new target instead of
        // showing the previous component's entries.
        allAclInfos = null;
        userAndObjAclInfos = null;
        showAllACEsCheckBox.setSelected(false);
        // A null component leaves an empty, read-only table with the checkbox cleared.
        if(tccomponent == null)
            return;
        setShowAllACEsPref(false);
        userAndObjAclInfos = getAclInfos();
        populateACL(userAndObjAclInfos);
    }

    /**
     * Returns true without doing anything when the panel is read-only. It returns false only when
     * an exception escapes this loop. Service failures inside saveAccessEntry are posted in a
     * message box there and do not change the result.
     */
    public boolean saveAccessChanges()
    {
        if(!bChangable)
            return true;
        try
        {
            Hashtable hashtable = getAccessesFromTable();
            for(Enumeration enumeration = originalAccess.keys(); enumeration != null && enumeration.hasMoreElements();)
            {
                Object accessor = enumeration.nextElement();
                if(accessor instanceof TCComponent)
                {
                    TCComponent tccomponent = (TCComponent)accessor;
                    Vector vector = hashtable == null ? null : (Vector)hashtable.get(tccomponent);
                    Vector vector1 = (Vector)originalAccess.get(tccomponent);
                    // Each matched accessor is removed from the table map, so the second loop sees
                    // only accessors that are not in the snapshot.
                    if(hashtable != null)
                        hashtable.remove(tccomponent);
                    saveAccessEntry(tccomponent, vector1, vector);
                }
            }

            // Accessors left in the map were added by the user. They are saved with a null
            // original row, which makes saveAccessEntry grant or revoke their explicit values.
            for(Enumeration enumeration1 = hashtable != null ? hashtable.keys() : null; enumeration1 != null && enumeration1.hasMoreElements();)
            {
                Object addedAccessor = enumeration1.nextElement();
                if(addedAccessor instanceof TCComponent)
                {
                    TCComponent tccomponent1 = (TCComponent)addedAccessor;
                    saveAccessEntry(tccomponent1, null, (Vector)hashtable.get(tccomponent1));
                }
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds the border, the button column and the table, then loads entries in user/object mode.
     * It relies on session and target already being set.
     */
    private void initialization()
    {
        irms = IRMService.getService(session);
        setLayout(new HorizontalLayout());
        String s = "";
        if(target != null)
            s = (new StringBuilder(String.valueOf(r.getString("aclList.TITLE")))).append(" ").append(target.toString()).toString();
        JLabel jlabel = new JLabel(s);
        panelBorder = new TitledBorder(BorderFactory.createEtchedBorder(), jlabel.getText());
        panelBorder = new TitledBorder(s);
        Font font = FontHelper.getItalicFont(jlabel.getFont(), 0);
        panelBorder.setTitleFont(font);
        setBorder(panelBorder);
        bChangable = isChangable(target);
        JPanel jpanel = new JPanel(new VerticalLayout());
        addButton = new JButton(r.getImageIcon("add.ICON"));
        // When the target is changeable the add button is enabled; otherwise it is hidden rather
        // than disabled.
        if(bChangable)
            addButton.setEnabled(bChangable);
        else
            addButton.setVisible(false);
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.setToolTipText(r.getString("add.TIP"));
        addButton.addActionListener(new ActionListener() {

            // New entries are only offered for targets of type POM_application_object. A failed
            // type check is posted and treated as false, which then shows the warning.
            public void actionPerformed(ActionEvent actionevent)
            {
                boolean flag = false;
                try
                {
                    flag = ((TCComponent)target).isTypeOf("POM_application_object");
                }
                catch(TCException tcexception)
                {
                    MessageBox.post(tcexception);
                }
                if(flag)
                    createNewACL();
                else
                    MessageBox.post(Utilities.getCurrentFrame(), r.getString("nonPAOWarning.MSG"), r.getString("error.TITLE"), 1);
            }

        });
        deleteButton = new JButton(r.getImageIcon("remove.ICON"));
        // Delete starts disabled even on a changeable target, so nothing can be removed before a
        // row is selected.
        if(bChangable)
            deleteButton.setEnabled(false);
        else
            deleteButton.setVisible(false);
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.setToolTipText(r.getString("deleteACL.TIP"));
        deleteButton.addActionListener(new ActionListener() {

            // After removal, the row that moved into the deleted index is selected, or the
            // previous row if the last one was removed. For example, with 3 rows, deleting row 2
            // leaves 2 rows and selects row 1. Deleting the only row gives -1 and disables the
            // button.
            public void actionPerformed(ActionEvent actionevent)
            {
                if(accessTable.getModel() instanceof DefaultTableModel)
                {
                    int i = accessTable.getSelectedRow();
                    dataModel.removeRow(i);
                    int j = i;
                    if(i >= accessTable.getRowCount())
                        j = i - 1;
                    if(j >= 0)
                        accessTable.setRowSelectionInterval(j, j);
                    else
                        deleteButton.setEnabled(false);
                    accessTable.validate();
                }
            }

        });
        JLabel jlabel1 = new JLabel(r.getString("showAllACEsRadio.LABEL"));
        showAllACEsCheckBox = new JCheckBox();
        showAllACEsCheckBox.addActionListener(new ActionListener() {

            // Chooses the cached set matching the checkbox. The preference is written just before
            // a missing set is fetched, so each cache corresponds to one preference value.
            public void actionPerformed(ActionEvent actionevent)
            {
                IRM.ACLInfo aaclinfo[] = null;
                if(showAllACEsCheckBox.isSelected())
                {
                    if(allAclInfos == null)
                    {
                        setShowAllACEsPref(true);
                        allAclInfos = getAclInfos();
                    }
                    aaclinfo = allAclInfos;
                } else
                {
                    if(userAndObjAclInfos == null)
                    {
                        setShowAllACEsPref(false);
                        userAndObjAclInfos = getAclInfos();
                    }
                    aaclinfo = userAndObjAclInfos;
                }
                // The table is emptied first because populateACL only appends rows.
                while(dataModel.getRowCount() > 0) 
                    dataModel.removeRow(0);
                populateACL(aaclinfo);
            }

        });
        JPanel jpanel1 = new JPanel();
        jpanel1.add(showAllACEsCheckBox);
        jpanel1.add(jlabel1);
        jpanel.add("center.bind.center.center", addButton);
        jpanel.add("center.bind.center.center", deleteButton);
        jpanel.add("center.bind.center.center", jpanel1);
        // Sets the column count: accessor type, accessor, one column per privilege in accessName,
        // and the ACL name. With 5 privileges this gives 8 columns, and the ACL name sits at index
        // 7.
        int i = accessName.length + 2 + 1;
        constructTable(i);
        add("unbound.bind", new JScrollPane(accessTable));
        add("right.bind.center.center", jpanel);
        setShowAllACEsPref(false);
        userAndObjAclInfos = getAclInfos();
        populateACL(userAndObjAclInfos);
    }

    /**
     * Sends a one-element array holding the target and returns the entries of the first, and only,
     * result list. It returns null when there is no target.
     */
    private IRM.ACLInfo[] getAclInfos()
    {
        TCComponent atccomponent[] = null;
        if(target == null)
        {
            return null;
        } else
        {
            atccomponent = new TCComponent[1];
            atccomponent[0] = (TCComponent)target;
            return irms.getEffectiveACLInfo2(atccomponent).aclInfosList[0].aclInfos;
        }
    }

    /**
     * Reduces the granted and revoked privilege infos of each entry to their internal names before
     * adding the row. A null array adds nothing.
     */
    private void populateACL(IRM.ACLInfo aaclinfo[])
    {
        if(aaclinfo == null)
            return;
        int aclCount = aaclinfo.length;
        for(int j = 0; j < aclCount; j++)
        {
            IRM.DisplayNameInfo adisplaynameinfo[] = aaclinfo[j].grantedPrivsInfo;
            String grantedPrivileges[] = new String[adisplaynameinfo.length];
            for(int k = 0; k < adisplaynameinfo.length; k++)
                grantedPrivileges[k] = adisplaynameinfo[k].internalName;

            adisplaynameinfo = aaclinfo[j].revokedPrivsInfo;
            String revokedPrivileges[] = new String[adisplaynameinfo.length];
            for(int l = 0; l < adisplaynameinfo.length; l++)
                revokedPrivileges[l] = adisplaynameinfo[l].internalName;

            Vector row = addAccessToTable(aaclinfo[j], grantedPrivileges, revokedPrivileges);
            // Only rows of the "Object" ACL that have a resolved accessor go into the snapshot.
            // Rows from other ACLs are shown but never saved.
            if(row != null && row.elementAt(1) != null && row.elementAt(row.size() - 1).toString().equalsIgnoreCase("Object"))
            {
                // The copy keeps the snapshot separate from the row vector handed to the table.
                // Dropping its last element removes the ACL name, leaving type, accessor and
                // privilege values.
                Vector savedRow = (Vector)row.clone();
                savedRow.removeElementAt(row.size() - 1);
                originalAccess.put(savedRow.elementAt(1), savedRow);
            }
        }

    }

    /**
     * Writes "1" to show all entries or "0" for user and object entries. A failure is only
     * printed, so the following fetch runs with whatever value the preference already had.
     */
    private void setShowAllACEsPref(boolean showAll)
    {
        String prefValue = null;
        if(showAll)
            prefValue = "1";
        else
            prefValue = "0";
        try
        {
            session.getPreferenceService().setStringValue("TC_show_all_aces", prefValue);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Only "Object" rows on a changeable panel can be edited. Privilege columns in those rows are
     * always editable. The type and accessor cells are locked once the accessor is in the
     * snapshot.
     */
    protected boolean isCellEditable(int row, int column)
    {
        String aclName = accessTable.getValueAt(row, accessName.length + 2).toString();
        boolean editable = true;
        if(aclName.equalsIgnoreCase("object") && bChangable)
        {
            if(column <= 1)
            {
                if(isAccessorExisted(accessTable.getValueAt(row, 1)))
                    editable = false;
                else
                if(column == 1)
                {
                    // The accessor cell can only be edited after a non-empty type is chosen in
                    // column 0 and getMembers returns at least one candidate for that type.
                    AccTypeInfo acctypeinfo = accessTable.getValueAt(row, 0) instanceof AccTypeInfo ? (AccTypeInfo)accessTable.getValueAt(row, 0) : null;
                    if(acctypeinfo != null && acctypeinfo.toString() != null && !acctypeinfo.toString().isEmpty())
                    {
                        List list = getMembers(acctypeinfo.getInternalValue());
                        if(list == null || list.isEmpty())
                            editable = false;
                    } else
                    {
                        editable = false;
                    }
                }
            }
        } else
        {
            editable = false;
        }
        return editable;
    }

    /**
     * Returns false for null input, for a component that is not a TCComponent, when no usable
     * session is found, or when the check throws.
     */
    private boolean isChangable(InterfaceAIFComponent interfaceaifcomponent)
    {
        boolean changeable = false;
        if(interfaceaifcomponent == null || !(interfaceaifcomponent instanceof TCComponent))
            return changeable;
        AbstractAIFSession abstractaifsession = null;
        // The session and the access control service are filled in lazily, so the first check can
        // set up both of them.
        if(session == null)
        {
            abstractaifsession = interfaceaifcomponent.getSession();
            if(abstractaifsession == null || !(abstractaifsession instanceof TCSession))
                return changeable;
            session = (TCSession)abstractaifsession;
        }
        try
        {
            if(accessControlService == null)
                accessControlService = session.getTCAccessControlService();
            if(accessControlService != null)
                changeable = accessControlService.checkPrivilege((TCComponent)interfaceaifcomponent, "CHANGE");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return changeable;
    }

    /**
     * Appends a blank "Object" row: an empty type, no accessor, and "unset" for every privilege.
     * It also installs new yes/no/unset combo editors on every privilege column each time it is
     * called.
     */
    private void createNewACL()
    {
        Vector vector = new Vector();
        vector.add("");
        vector.add(null);
        AbstractACLPanel.TableRender tablecellrenderer = new AbstractACLPanel.TableRender();
        tablecellrenderer.setToolTipText(r.getString("combo.TIP"));
        TableColumnModel tablecolumnmodel = accessTable.getColumnModel();
        int i = 2;
        for(; i < accessName.length + 2; i++)
        {
            vector.add("unset");
            JComboBox jcombobox = new JComboBox();
            jcombobox.addItem("yes");
            jcombobox.addItem("no");
            jcombobox.addItem("unset");
            AbstractACLPanel.ComboBoxRenderer listcellrenderer = new AbstractACLPanel.ComboBoxRenderer();
            listcellrenderer.setPreferredSize(new Dimension(15, 15));
            jcombobox.setRenderer(listcellrenderer);
            jcombobox.setMaximumRowCount(3);
            // Choosing "no" in the editor named "read" triggers the no-read warning. The editor
            // component is named after its privilege below.
            final ItemListener listener = new ItemListener() {

                public void itemStateChanged(ItemEvent itemevent)
                {
                    Object obj = jcombobox.getSelectedItem();
                    String s1 = jcombobox.getName();
                    if(obj.toString().equalsIgnoreCase("no") && s1.equalsIgnoreCase("read"))
                        presentWarningMessage();
                }

            };
            jcombobox.addItemListener(listener);
            TableColumn tablecolumn = tablecolumnmodel.getColumn(i);
            tablecolumn.setCellRenderer(tablecellrenderer);
            String s = accessName[i - 2];
            DefaultCellEditor defaultcelleditor = new DefaultCellEditor(jcombobox);
            // Editing starts on a double click, so a single click only selects the row.
            defaultcelleditor.setClickCountToStart(2);
            defaultcelleditor.getComponent().setName(s);
            tablecolumn.setCellEditor(defaultcelleditor);
        }

        // The "Object" ACL name makes the row editable in isCellEditable and counts it as an ACL
        // row when saving.
        vector.add("Object");
        dataModel.addRow(vector);
        // The new row is selected and scrolled into view so the user can fill it in at once.
        i = accessTable.getRowCount() - 1;
        accessTable.setRowSelectionInterval(i, i);
        Rectangle rectangle = accessTable.getCellRect(i, 0, true);
        accessTable.scrollRectToVisible(rectangle);
        accessTable.validate();
        accessTable.repaint();
    }

    private void presentWarningMessage()
    {
        int i = accessTable.getSelectedRow();
        String s = accessTable.getModel().getValueAt(i, 0).toString();
        // The warning is shown once per accessor type. Repeating "no" on read for the same type,
        // compared case-insensitively, stays silent until another type triggers it.
        if(!cached_type.equalsIgnoreCase(s))
        {
            cached_type = s;
            // The message box is posted from an operation queued on the session instead of
            // directly inside the item listener.
            session.queueOperation(new AbstractAIFOperation() {

                public void executeOperation()
                    throws Exception
                {
                    MessageBox.post(UIUtilities.getParentDialog(ACLPanel.this), r.getString("noReadPrivWarning.MSG"), r.getString("warning.TITLE"), 4);
                }

            });
        }
    }

    /**
     * Builds a row, adds it to the table model and returns it. It returns null for a null entry. A
     * failed accessor lookup is printed and leaves the accessor null.
     */
    private Vector addAccessToTable(IRM.ACLInfo aclinfo, String grantedPrivileges[], String revokedPrivileges[])
    {
        if(aclinfo == null)
            return null;
        TCComponent tccomponent = null;
        try
        {
            tccomponent = accessControlService.findAccessor(aclinfo.accessorTypeNameInfo.internalName, aclinfo.accessorIdInfo.internalName);
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        // populateACL always passes non-null arrays, so from there a row is added even when the
        // accessor cannot be found.
        if(tccomponent == null && grantedPrivileges == null && revokedPrivileges == null)
            return null;
        Vector vector = new Vector();
        // Approver accessor types are keyed by their display form in the type map
        String accessorType = aclinfo.accessorTypeNameInfo.internalName;
        if(accessorType.equals("CR_approver_role"))
            accessorType = "Approver(Role)";
        else
        if(accessorType.equals("CR_approver_rig"))
            accessorType = "Approver(RIG)";
        else
        if(accessorType.equals("CR_approver_group"))
            accessorType = "Approver(Group)";
        vector.add((AccTypeInfo)accessorTypeNameMap.get(accessorType));
        vector.add(tccomponent);
        TreeSet treeset = new TreeSet();
        TreeSet treeset1 = new TreeSet();
        if(grantedPrivileges != null)
        {
            String as2[] = grantedPrivileges;
            int i = as2.length;
            for(int j = 0; j < i; j++)
            {
                String s1 = as2[j];
                treeset.add(s1);
            }

        }
        if(revokedPrivileges != null)
        {
            String as3[] = revokedPrivileges;
            int k = as3.length;
            for(int l = 0; l < k; l++)
            {
                String s2 = as3[l];
                treeset1.add(s2);
            }

        }
        String as4[];
        // Each privilege column gets the value getRight derives for that privilege from the sorted
        // granted and revoked name sets. The columns follow the order of accessName.
        int k1 = (as4 = accessName).length;
        for(int i1 = 0; i1 < k1; i1++)
        {
            String s3 = as4[i1];
            vector.add(getRight(s3, treeset, treeset1));
        }

        vector.add(aclinfo.aclNameInfo.displayName);
        dataModel.addRow(vector);
        return vector;
    }

    /**
     * vector is the original snapshot row and vector1 is the current table row. Each holds two
     * accessor columns followed by the privilege values.
     */
    private void saveAccessEntry(TCComponent tccomponent, Vector vector, Vector vector1)
    {
        String as[] = null;
        String as1[] = null;
        int i = 0;
        if(vector != null && !vector.isEmpty())
        {
            // The privilege count is the row size minus the two accessor columns. For example, a
            // 7-element row gives 5 privileges. If the original is absent, the current row's size
            // is used.
            i = vector.size() - 2;
            as = new String[i];
        }
        if(vector1 != null && !vector1.isEmpty())
        {
            if(i == 0)
                i = vector1.size() - 2;
            as1 = new String[i];
        }
        // When both rows are null or empty there is nothing to save.
        if(i <= 0)
            return;
        for(int j = 0; j < i; j++)
        {
            if(as != null)
                as[j] = (String)vector.elementAt(j + 2);
            if(as1 != null)
                as1[j] = (String)vector1.elementAt(j + 2);
        }

        // New accessor: all "yes" privileges are granted in one call and all "no" privileges are
        // revoked in one call. "unset" values need no call.
        if(as == null && as1 != null)
        {
            Vector vector2 = new Vector();
            Vector vector3 = new Vector();
            int k = as1.length;
            for(int k1 = 0; k1 < k; k1++)
                if(as1[k1].equals("yes"))
                    vector2.add(accessName[k1]);
                else
                if(as1[k1].equals("no"))
                    vector3.add(accessName[k1]);

            if(!vector2.isEmpty())
            {
                int l = vector2.size();
                String as2[] = new String[l];
                for(int i1 = 0; i1 < l; i1++)
                    as2[i1] = (String)vector2.elementAt(i1);

                if(l >= 0)
                    try
                    {
                        accessControlService.grantPrivilege((TCComponent)target, tccomponent, as2);
                    }
                    catch(Exception exception2)
                    {
                        MessageBox.post(exception2);
                    }
            }
            if(!vector3.isEmpty())
            {
                int j1 = vector3.size();
                String as3[] = new String[j1];
                for(int k2 = 0; k2 < j1; k2++)
                    as3[k2] = (String)vector3.elementAt(k2);

                if(j1 >= 0)
                    try
                    {
                        accessControlService.revokePrivilege((TCComponent)target, tccomponent, as3);
                    }
                    catch(Exception exception3)
                    {
                        MessageBox.post(exception3);
                    }
            }
        } else
        if(as1 != null)
        {
            // Accessor present in both rows: each privilege whose value changed is granted,
            // revoked or unset on its own, so one failure does not stop the others.
            for(int l1 = 0; l1 < accessName.length; l1++)
                if(!as[l1].equals(as1[l1]))
                    try
                    {
                        if(as1[l1].equals("yes"))
                            accessControlService.grantPrivilege((TCComponent)target, tccomponent, accessName[l1]);
                        else
                        if(as1[l1].equals("no"))
                            accessControlService.revokePrivilege((TCComponent)target, tccomponent, accessName[l1]);
                        else
                            accessControlService.unsetPrivilege((TCComponent)target, tccomponent, accessName[l1]);
                    }
                    catch(Exception exception1)
                    {
                        MessageBox.post(exception1);
                    }

        } else
        {
            // Accessor present only in the snapshot was deleted from the table, so it is removed
            // from the target's ACL.
            try
            {
                accessControlService.removeAccessor((TCComponent)target, tccomponent);
            }
            catch(Exception exception)
            {
                MessageBox.post(exception);
            }
        }
    }

    /**
     * Compares by identity. A match is either a snapshot key that is the same object, or an
     * ACLLine key whose accessor is that object. Null is never found.
     */
    protected boolean isAccessorExisted(Object obj)
    {
        boolean existed = false;
        if(obj == null)
            return existed;
        for(Enumeration enumeration = originalAccess.keys(); enumeration.hasMoreElements();)
        {
            Object key = enumeration.nextElement();
            if(key == obj || key instanceof ACLLine && ((ACLLine)key).getAccessor() == obj)
            {
                existed = true;
                break;
            }
        }

        return existed;
    }

    /**
     * Debug helper that prints each Vector value with a running count starting at 1, or a notice
     * when the table is null or empty.
     */
    protected void printAccessors(Hashtable hashtable)
    {
        if(hashtable == null || hashtable.isEmpty())
        {
            System.out.println("There's no access entries");
            return;
        }
        int count = 0;
        for(Enumeration enumeration = hashtable.elements(); enumeration.hasMoreElements();)
        {
            Object rights = enumeration.nextElement();
            if(rights instanceof Vector)
                System.out.println((new StringBuilder("Right for ")).append(++count).append(" are: ").append(rights).toString());
        }

    }
}
