/*
 * Builds an item inquiry report dialog with two modes: inquiry by group (reportType 30) or by item
 * and revision (31). The radio buttons switch which inputs are enabled, and every input change
 * calls validateButtons. That method enables OK and Apply only when the inputs the current mode
 * needs pass isValidString. Picking an item through the find button fills the item ID and queues a
 * session operation that loads, sorts and caches that item's revision IDs into the revision combo.
 * getReportFile sends the mode and all three inputs to reportService, with the buttons disabled
 * for the duration of the call.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.CellLayout;
import com.teamcenter.rac.util.HorizontalLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ItemInquiryReportDialog extends AbstractReportDialog
{

    // 30 = inquiry by group, 31 = inquiry by item
    protected int reportType;
    protected JComboBox comboGroupName;
    protected JTextField itemID;
    protected OpenByNameButton openByNameButton;
    protected JComboBox comboRevision;
    /**
     * Maps each TCComponentItem to a Vector of its sorted revision IDs. It is created lazily in
     * setRevision and entries are never removed, so picking the same item again reuses the cached
     * list without querying its revisions.
     */
    protected Hashtable itemRevisionTable;


    /**
     *
     * @param parent The Frame from which the dialog is displayed.
     * @param title The String to display in the dialog's title bar.
     */
    public ItemInquiryReportDialog(Frame parent, String title, TCSession paramSession)
    {
        super(parent, title, paramSession);
    }


    
    /**
     * r, session and reportPanel come from the superclass. The dialog opens in group mode, with
     * the item controls disabled.
     */
    public void loadReportPanel()
    {
        JLabel labelReportType = new JLabel(r.getString("labelReportType")); //$NON-NLS-1$
        reportType = 30;


        JRadioButton radioByGroup= new JRadioButton(r.getString("radioByGroup"), true); //$NON-NLS-1$
        radioByGroup.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent arg0)
            {
                reportType = 30;
                itemID.setEnabled(false);
                // Clearing a non-empty ID fires the document listener, which empties the revision
                // combo and revalidates before the explicit clear below.
                itemID.setText(""); //$NON-NLS-1$
                openByNameButton.setEnabled(false);
                comboRevision.removeAllItems();
                comboRevision.setEnabled(false);
                comboGroupName.setEnabled(true);
                validateButtons(true);
            }
        });
        JRadioButton radioByItem = new JRadioButton(r.getString("radioByItem"), false); //$NON-NLS-1$

        radioByItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent arg0)
            {
                // The group selection is left in place. In this mode validateButtons ignores it,
                // but getReportFile still passes it to the report service.
                reportType = 31;
                itemID.setEnabled(true);
                openByNameButton.setEnabled(true);
                comboRevision.setEnabled(true);
                comboGroupName.setEnabled(false);
                validateButtons(true);
            }
        });

        ButtonGroup group = new ButtonGroup();
        group.add(radioByGroup);
        group.add(radioByItem);

        JLabel labelGroupName = new JLabel(r.getString("labelGroupName"));  //$NON-NLS-1$
        comboGroupName = new JComboBox();
        comboGroupName.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent arg0)
            {
                validateButtons(true);
            }
        });


        // add item panel
        JLabel labelItemID = new JLabel(r.getString("labelItemID")); //$NON-NLS-1$
        itemID = createTextField(null, 6);
        itemID.setEnabled(false);
        // Any typed change to the ID discards the revision list, so revisions only reappear after
        // an item is picked through the find button. changedUpdate reports attribute changes only,
        // so it is ignored.
        itemID.getDocument().addDocumentListener(new DocumentListener(){
            public void insertUpdate(DocumentEvent e) { itemIDChanged(); }
            public void removeUpdate(DocumentEvent e) { itemIDChanged(); }
            public void changedUpdate(DocumentEvent e) { }
        });

        // Searches objects of type Item using the object_name and item_id properties.
        openByNameButton = new OpenByNameButton(session, "Item", new String[]{"object_name", "item_id" })
        {
            public void postUp()
            {
                super.postUp();
                super.tearoff();
            }
        
            public void processSelectComponent(SelectComponentEvent event)
            {
                // setText fires itemIDChanged, which clears the revision combo, before setRevision
                // queues the reload. Any exception while reading the property or queueing is
                // swallowed, and the popup is closed either way.
                TCComponentItem aitemcomponent = (TCComponentItem)event.getComponent();
                if(aitemcomponent != null)
                    try
                    {
                        String itemId = aitemcomponent.getProperty("item_id"); //$NON-NLS-1$
                        itemID.setText(itemId);
                        validateButtons(true);
                        setRevision(aitemcomponent, comboRevision);
                    }
                catch (Exception _ex){ }
                postDown();
            }
        };

        openByNameButton.setEnabled(false);
        openByNameButton.setPopupTitle(r.getString("findItemButton.TITLE"));  //$NON-NLS-1$
        openByNameButton.setToolTipText(r.getString("findItemButton.TIP")); //$NON-NLS-1$

        JPanel pnlItemField = new JPanel(new HorizontalLayout());
        pnlItemField.add("unbound", itemID); //$NON-NLS-1$
        pnlItemField.add("right", openByNameButton); //$NON-NLS-1$


        // revision panel
        JLabel labelRevision = new JLabel(r.getString("labelRevision")); //$NON-NLS-1$

        comboRevision = new JComboBox();
        comboRevision.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent arg)
            {
                validateButtons(true);
            }
        });
        comboRevision.setEnabled(false);

        JPanel reportPanel1 = new JPanel(new CellLayout());
        reportPanel1.add("1.1.left.top", labelReportType);  //$NON-NLS-1$
        reportPanel1.add("1.2.left.top", radioByGroup);  //$NON-NLS-1$
        reportPanel1.add("2.2.left.top.resizable.resizable", radioByItem);  //$NON-NLS-1$
        reportPanel1.add("3.1.left.top.resizable.resizable", labelGroupName);  //$NON-NLS-1$
        reportPanel1.add("3.2.left.top.resizable.resizable", comboGroupName);  //$NON-NLS-1$

        reportPanel1.add("4.1.left.top.resizable.resizable", labelItemID);  //$NON-NLS-1$
        reportPanel1.add("4.2.left.top.resizable.resizable", pnlItemField);  //$NON-NLS-1$
        reportPanel1.add("5.1.left.top.resizable.resizable", labelRevision);  //$NON-NLS-1$
        reportPanel1.add("5.2.left.top.resizable.resizable", comboRevision);  //$NON-NLS-1$

        reportPanel.add("1.1.left.top.resizable.resizable", reportPanel1);  //$NON-NLS-1$

        // Runs last, once comboGroupName exists, to fill the group choices through the inherited
        // loader.
        loadData("Group", comboGroupName); //$NON-NLS-1$
    }

    /**
     * Revisions belong to the previously picked item, so they are dropped whenever the ID text
     * changes.
     */
    private void itemIDChanged()
    {
        comboRevision.removeAllItems();
        validateButtons(true);
    }

    /**
     * Returns null when the combo has no selection, otherwise the selected entry's toString.
     */
    public String getGroupName()
    {
        Object selectedGroup = comboGroupName.getSelectedItem();
        if (selectedGroup == null)
            return null;
        else
            return selectedGroup.toString();
    }

    public String getItemID()
    {
        return itemID.getText();
    }


    public String getRevision()
    {
        Object selectedRevision = comboRevision.getSelectedItem();
        if (selectedRevision == null)
            return null;
        else
            return selectedRevision.toString();
    }

    /**
     * All buttons, Cancel included, are disabled during the service call. They are revalidated
     * afterwards on both success and failure, and the exception is rethrown unchanged. OK and
     * Apply come back only if the inputs still pass validateButtons.
     */
    public File getReportFile() throws Exception
    {
        try
        {
            validateButtons(false);
            File result = reportService.itemInquiryReport(reportType, getGroupName(), getItemID(), getRevision());
            validateButtons(true);
            return result;
        }
        catch (Exception _ex)
        {
            validateButtons(true);
            throw _ex;
        }
    }

    /**
     * Cancel follows the argument directly. OK and Apply also need the current mode's inputs to
     * pass isValidString: the group name in mode 30, or both the item ID and the revision in mode
     * 31. An empty revision combo makes getRevision return null.
     */
    public void validateButtons(boolean enableButtons)
    {
        cancelButton.setEnabled(enableButtons);

        if(enableButtons)
        {
            if (reportType == 30)
            {
                boolean grpFlag = isValidString(getGroupName());
                enableButtons = grpFlag;
            }
            else
            {
                boolean itemFlag = isValidString(getItemID()) && isValidString(getRevision());
                enableButtons = itemFlag;
            }
        }

        applyButton.setEnabled(enableButtons);
        okButton.setEnabled(enableButtons);
    }

    /**
     * Queues the load on the session instead of running it inline. Buttons are disabled while it
     * runs and revalidated in the finally block, even when the server call throws.
     */
    protected void setRevision(final TCComponentItem item, final JComboBox comb)
    {
        if(itemRevisionTable == null)
            itemRevisionTable = new Hashtable();

        session.queueOperation(new AbstractAIFOperation()
        {
            public void executeOperation() throws Exception
            {
                validateButtons(false);
                try
                {
                comb.setEnabled(false);
                comb.removeAllItems();
                // A cache hit skips the revision_list query entirely.
                Vector vector = (Vector)itemRevisionTable.get(item);
                if(vector == null)
                {
                    TCComponent aiteccomponent[] = item.getRelatedComponents("revision_list"); //$NON-NLS-1$
                    int revisionCount = aiteccomponent.length;
                    vector = new Vector();
                    for(int j = 0; j < revisionCount; j++)
                        vector.add(((TCComponentItemRevision)aiteccomponent[j]).getProperty("item_revision_id"));  //$NON-NLS-1$

                    // The IDs are sorted once, before caching, so every later use of the cache
                    // gets the same order.
                    ArraySorter.sort(vector);
                    itemRevisionTable.put(item, vector);
                }

                // With no revisions the combo stays empty and disabled, leaving OK and Apply off
                // in item mode.
                if(!vector.isEmpty())
                {
                    int revisionCount = vector.size();
                    for(int k = 0; k < revisionCount; k++)
                        comb.addItem(vector.elementAt(k));

                    // Preselecting the first sorted revision gives getRevision a value at once.
                    comb.setSelectedIndex(0);
                    comb.validate();
                    comb.repaint();
                    comb.setEnabled(true);
                }
                }
                finally
                {
                validateButtons(true);
                }
            }
        });
    }
}
