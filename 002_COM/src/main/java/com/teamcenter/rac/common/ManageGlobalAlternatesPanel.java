/*
 * Shows and edits the global alternates of one item in a Swing panel, backed by
 * GlobalAlternateService calls. The constructor resolves the item from an item, an item revision
 * or a non-GDE BOM line, reads its preferred alternate, builds the table and its prefer, remove,
 * add and close buttons, then loads the list. Each list, add or remove call runs
 * handlePartialErrors, which records error codes in errCodes, and then populateGlobalAlternates.
 * That method uses those codes to turn null results into text-only placeholder entries, and
 * repaintList rebuilds the table from globalAlternateList. preferredGAlt is tracked locally and
 * handed to the column-0 renderer after every change.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.common.table.GlobalAltRenderer;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.internal.rac.structuremanagement.GlobalAlternateService;
import com.teamcenter.services.internal.rac.structuremanagement._2007_06.GlobalAlternate;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ManageGlobalAlternatesPanel extends JPanel
{
    private JButton preferButton;
    private JButton removeButton;
    private OpenByNameButton addButton;
    private TCSession session;
    private Frame parent;
    private Registry reg;
    private TCTable tcTable;
    private TCComponentItem item;
    private TCComponentBOMLine bomLine;
    /**
     * Local copy of the item's preferred alternate. It is changed only after a successful service
     * call, and then passed to cellRenderer.
     */
    private TCComponent preferredGAlt;
    private GlobalAltRenderer cellRenderer;
    private static final int STUB_access_denied = 515177;
    private static final int OBJ_access_denied = 214000;
    /**
     * Codes from the most recent handlePartialErrors call, in the order they were reported.
     * populateGlobalAlternates reads them right after that call, so nothing may reset them between
     * the two.
     */
    private ArrayList<Integer> errCodes = new ArrayList<>(0);
    private JPanel buttonPanel;
    private JButton closeButton;
    private JLabel itemLabel;
    /**
     * One entry per table row, in row order. An entry without a component becomes a text-only row.
     */
    private ArrayList<GlobalAlternates> globalAlternateList = new ArrayList<>(0);

    /**
     * The order matters: the item and preferredGAlt must be set before initializeDialog, because
     * initTCTable and update read them.
     */
    public ManageGlobalAlternatesPanel(Frame frame, InterfaceAIFComponent component)
    {
        parent = frame;
        session = ((TCSession) component.getSession());
        // getItemFromUI posts registry messages, so the registry must exist first
        reg = Registry.getRegistry(this);
        getItemFromUI(component);
        initializeDialog();
    }

    /**
     * Leaves item null when the component is of another type, when it is a GDE line, or when the
     * lookup throws. In those cases preferredGAlt is not read and update later disables the add
     * button.
     */
    public void getItemFromUI(InterfaceAIFComponent component)
    {
        if (component instanceof TCComponentItem) {
            item = ((TCComponentItem) component);
        } else if ((component instanceof TCComponentItemRevision)) {
            try {
                item = ((TCComponentItemRevision) component).getItem();
            } catch (Exception e) {
                MessageBox.post(parent, e);
            }
        } else if (((component instanceof TCComponentBOMLine)) && (!(component instanceof TCComponentGDELine))) {
            try {
                bomLine = ((TCComponentBOMLine) component);
                item = bomLine.getItem();
            } catch (Exception e) {
                MessageBox.post(parent, e);
            }
        } else {
            MessageBox.post(parent, reg.getString("invalidObjects"), reg.getString("error.TITLE"), 1);
            return;
        }

        // Reached when getItem threw or returned null. Posting here keeps the missing item from
        // reaching getReferenceProperty.
        if (item == null) {
            MessageBox.post(parent, reg.getString("noObjectsSelected"), reg.getString("error.TITLE"), 1);
            return;
        }

        try {
            preferredGAlt = item.getReferenceProperty("preferred_global_alt");
        } catch (Exception e) {
            MessageBox.post(parent, e);
        }
    }

    /**
     * Builds the widgets first and fills them last, because update needs addButton and itemLabel
     * to exist.
     */
    private void initializeDialog()
    {
        reg = Registry.getRegistry(this);

        itemLabel = new JLabel();

        initTCTable();

        setLayout(new VerticalLayout(5, 2, 2, 2, 2));

        JScrollPane scrollPane = new JScrollPane(tcTable);
        scrollPane.setPreferredSize(new Dimension(295, 125));

        buttonPanel = new JPanel(new ButtonLayout());

        preferButton = createPreferButton();
        removeButton = createRemoveButton();
        addButton = createAddButton();
        closeButton = createCloseButton();

        add("top.bind", new com.teamcenter.rac.util.Separator());
        buttonPanel.add(preferButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(addButton);
        buttonPanel.add(closeButton);
        add("top.nobind.left.top", itemLabel);
        add("unbound.bind.center.top", scrollPane);
        add("bottom.bind.center.top", buttonPanel);
        add("bottom.bind", new com.teamcenter.rac.util.Separator());

        // Loads the alternates from the server, or shows an empty table when there is no item.
        update();
    }

    private JButton createCloseButton()
    {
        JButton button = new JButton(reg.getString("close"));
        button.setMnemonic(reg.getString("close.MNEMONIC").charAt(0));

        return button;
    }

    public JButton getCloseButton()
    {
        return closeButton;
    }

    /**
     * The renderer class name comes from the registry, so cellRenderer may be null. Every later
     * use checks for that.
     */
    private void initTCTable()
    {
        tcTable = new TCTable(session, reg.getStringArray("manageGlobalAlternates.columnsShown", ","));

        cellRenderer = ((GlobalAltRenderer) Instancer.newInstance(reg.getString("global_alt.RENDERER")));

        if (cellRenderer != null) {
            cellRenderer.setPreferredAlternate(preferredGAlt);
            // Only the first column gets the renderer, and preferredGAlt is passed to it before
            // the first rows are added.
            tcTable.getColumnModel().getColumn(0).setCellRenderer(cellRenderer);
        }

        String[] columnWidths = reg.getStringArray("manageGlobalAlternates.columnWidths", ",");

        if (columnWidths != null) {
            tcTable.setColumnWidths(columnWidths);
        }

        tcTable.setPreferredScrollableViewportSize(new Dimension(320, 200));

        // Button states follow the selection each time the mouse is released. A selection that
        // holds no components disables both buttons, and a double-click on a component row works
        // the same as the prefer button.
        tcTable.addMouseListener(new MouseAdapter()
                {
                    public void mouseReleased(MouseEvent event)
                    {
                        int selectedRowCount = tcTable.getSelectedRowCount();

                        if (tcTable.getSelectedComponents().length != 0) {
                            // Prefer needs exactly one row, while remove takes any number.
                            preferButton.setEnabled(selectedRowCount == 1);
                            removeButton.setEnabled(selectedRowCount > 0);

                            if (event.getClickCount() == 2)
                                preferSelectedGlobalAlternate();
                        }
                        else {
                            preferButton.setEnabled(false);
                            removeButton.setEnabled(false);
                        }
                    }
                });
    }

    private JButton createPreferButton()
    {
        JButton button = new JButton(reg.getString("manageGlobalAlternates.preferButton.LABEL"));
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusPainted(false);
        button.setToolTipText(reg.getString("manageGlobalAlternates.preferButton.TIP"));
        button.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        preferSelectedGlobalAlternate();
                    }
                });
        return button;
    }

    private JButton createRemoveButton()
    {
        JButton button = new JButton(reg.getString("manageGlobalAlternates.removeButton.LABEL"));
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusPainted(false);
        button.setToolTipText(reg.getString("manageGlobalAlternates.removeButton.TIP"));
        button.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        removeSelectedGlobalAlternates();
                    }
                });
        return button;
    }

    private OpenByNameButton createAddButton()
    {
        OpenByNameButton button = new OpenByNameButton(session, "Item", new String[] { "object_name", "item_id" })
        {

            // The chosen item is compared by reference with the managed item. Picking the item
            // itself posts a message instead of calling the service. postDown runs whatever the
            // outcome.
            public void processSelectComponent(SelectComponentEvent event)
            {
                TCComponentItem selectedItem = (TCComponentItem) event.getComponent();

                if (selectedItem != null)
                    try {
                        if (selectedItem != ManageGlobalAlternatesPanel.this.item)
                            addSelectedGlobalAlternates(selectedItem);
                        else
                            MessageBox.post(ManageGlobalAlternatesPanel.this.reg.getString("addGlobalAlternates.cantAddItself.MSG"),
                                    ManageGlobalAlternatesPanel.this.reg.getString("addGlobalAlternates.cantAddGlobalAlt.TITLE"),
                                    1);
                    }
                    catch (Exception e)
                    {
                        MessageBox.post(e);
                    }
                postDown();
            }
        };
        button.setFocusPainted(false);
        button.setPopupTitle(reg.getString("addGlobalAlternates.TITLE"));
        button.setToolTipText(reg.getString("manageGlobalAlternates.addButton.TIP"));
        button.allowTearoff(true);

        return button;
    }

    /**
     * Row index i always matches list index i, because each entry adds exactly one row; this is
     * why setValueAt can target row i. Both action buttons are disabled afterwards, because the
     * rebuilt table starts with no selection.
     */
    private void repaintList()
    {
        tcTable.removeAllRows();
        try
        {
            if ((globalAlternateList != null) && (globalAlternateList.size() > 0))
                for (int i = 0; i < globalAlternateList.size(); i++) {
                    // A null component marks a placeholder for an alternate that could not be
                    // returned. Only its text is shown in column 0.
                    if (globalAlternateList.get(i).getUnderlyingComponent() == null) {
                        tcTable.addEmptyRow();
                        tcTable.setValueAt(globalAlternateList.get(i).getDisplayString(), i, 0);
                    } else {
                        tcTable.addRow(globalAlternateList.get(i).getUnderlyingComponent());
                    }
                }
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        preferButton.setEnabled(false);
        removeButton.setEnabled(false);
        if (cellRenderer != null) {
            cellRenderer.setPreferredAlternate(preferredGAlt);
        }
    }

    /**
     * Asks the service for the alternates of the single item. Its one input means only
     * globalAlternateLists[0] is read. On a reported error it returns false and leaves
     * globalAlternateList as it was.
     */
    private boolean getGlobalAlternates() {
        GlobalAlternateService service = GlobalAlternateService.getService(session);
        TCComponentItem[] items = { item };
        GlobalAlternate.GlobalAlternateResponse response = service.listGlobalAlternates(items);

        if (!handlePartialErrors(response.serviceData, this)) {
            return false;
        }

        populateGlobalAlternates(response.globalAlternateLists[0].globalAlternates);

        return true;
    }

    private void refreshItem()
    {
        try
        {
            item.fireComponentChangeEvent();
        } catch (Exception e) {
            MessageBox.post(e);
        }
    }

    /**
     * Sets the single selected row as the preferred alternate. If that row is already preferred,
     * the preference is cleared instead. Local state is changed only after the service reports no
     * blocking error.
     */
    private void preferSelectedGlobalAlternate()
    {
        int selectedRowCount = tcTable.getSelectedRowCount();

        if (selectedRowCount < 1) {
            MessageBox.post(reg.getString("noObjectsSelected"), reg.getString("error.TITLE"), 1);
            return;
        }

        if (selectedRowCount > 1) {
            MessageBox.post(reg.getString("tooManyObjects"), reg.getString("error.TITLE"), 1);
            return;
        }

        int selectedRow = tcTable.getSelectedRow();
        TCComponentItem rowItem = (TCComponentItem) tcTable.getRowComponent(selectedRow);

        // A text-only placeholder row has no item, so it is treated as if nothing were selected.
        if (rowItem != null) {
            GlobalAlternate.PreferredGlobalAlternateInput[] inputs = new GlobalAlternate.PreferredGlobalAlternateInput[1];
            inputs[0] = new GlobalAlternate.PreferredGlobalAlternateInput();
            inputs[0].item = item;
            inputs[0].gAltItem = rowItem;

            GlobalAlternateService service = GlobalAlternateService.getService(session);
            ServiceData serviceData = service.setPreferredGlobalAlternate(inputs);

            if (!SoaUtil.handlePartialErrors(serviceData, this)) {
                return;
            }

            // selecting the current preferred alternate again clears the preference
            if (rowItem.equals(preferredGAlt))
                preferredGAlt = null;
            else {
                preferredGAlt = rowItem;
            }

            if (cellRenderer != null) {
                cellRenderer.setPreferredAlternate(preferredGAlt);
            }
            // The change is signalled on the item first. The table is then rebuilt so that the
            // renderer's new preferred value is drawn.
            refreshItem();

            repaintList();
        } else {
            MessageBox.post(reg.getString("noObjectsSelected"), reg.getString("error.TITLE"), 1);
        }
    }

    /**
     * The response carries the item's full alternate list after the add, so the local list is
     * replaced rather than appended. For example, with alternates A and B, adding C gives a list
     * of A, B and C.
     */
    private void addSelectedGlobalAlternates(TCComponentItem alternateItem)
    {
        TCComponentItem[] items = { alternateItem };

        GlobalAlternate.GlobalAlternateListInput input = new GlobalAlternate.GlobalAlternateListInput();
        input.item = item;
        input.gAltItems = items;

        GlobalAlternate.GlobalAlternateListInput[] inputs = new GlobalAlternate.GlobalAlternateListInput[1];
        inputs[0] = input;

        GlobalAlternateService service = GlobalAlternateService.getService(session);
        GlobalAlternate.GlobalAlternateResponse response = service.addRelatedGlobalAlternates(inputs);

        if (!handlePartialErrors(response.serviceData, this)) {
            return;
        }

        populateGlobalAlternates(response.globalAlternateLists[0].globalAlternates);

        refreshItem();

        repaintList();
    }

    /**
     * Removes every selected item row in one service call. Placeholder rows are filtered out. If
     * only placeholders are selected, an empty array is still sent.
     */
    private void removeSelectedGlobalAlternates()
    {
        int selectedRowCount = tcTable.getSelectedRowCount();

        if (selectedRowCount < 1) {
            MessageBox.post(reg.getString("noObjectsSelected"), reg.getString("error.TITLE"), 1);
            return;
        }

        InterfaceAIFComponent[] selectedComponents = tcTable.getSelectedComponents();

        // Only selected components that are items are collected, since text-only rows have none.
        ArrayList<TCComponentItem> itemList = new ArrayList<>();
        for (InterfaceAIFComponent selected : selectedComponents) {
            if (selected instanceof TCComponentItem) {
                itemList.add((TCComponentItem) selected);
            }
        }
        TCComponentItem[] items = itemList.toArray(new TCComponentItem[itemList.size()]);

        // This flag is worked out before the call but acted on only after success. A failed
        // removal therefore keeps the current preference.
        Boolean removesPreferred = Boolean.valueOf(false);
        for (int j = 0; j < items.length; j++) {
            if (items[j].equals(preferredGAlt)) {
                removesPreferred = Boolean.valueOf(true);
            }
        }

        GlobalAlternate.GlobalAlternateListInput input = new GlobalAlternate.GlobalAlternateListInput();
        input.item = item;
        input.gAltItems = items;

        GlobalAlternate.GlobalAlternateListInput[] inputs = new GlobalAlternate.GlobalAlternateListInput[1];
        inputs[0] = input;

        GlobalAlternateService service = GlobalAlternateService.getService(session);
        GlobalAlternate.GlobalAlternateResponse response = service.removeRelatedGlobalAlternates(inputs);

        if (!handlePartialErrors(response.serviceData, this)) {
            return;
        }

        populateGlobalAlternates(response.globalAlternateLists[0].globalAlternates);
        if (removesPreferred.booleanValue()) {
            preferredGAlt = null;
            if (cellRenderer != null) {
                cellRenderer.setPreferredAlternate(preferredGAlt);
            }
        }

        refreshItem();

        repaintList();
    }

    /**
     * Called once from initializeDialog. It refills the label and the list from the server each
     * time. The return value of getGlobalAlternates is not used, so on failure the previous list
     * is redrawn.
     */
    public void update()
    {
        if (item == null) {
            repaintList();
            addButton.setEnabled(false);
            return;
        }
        addButton.setEnabled(true);

        itemLabel.setText(MessageFormat.format(reg.getString("manageGlobalAlternates.INFO"), new Object[] { item.toString() }));

        getGlobalAlternates();

        repaintList();
    }

    /**
     * Collects every partial error's messages and codes. It returns true when there are no partial
     * errors, or when each partial error has at least one access-denied code. For example, one
     * error with code 214000 and another with an unrelated code makes accessDenied false: the
     * joined messages are posted and the method returns false.
     */
    private boolean handlePartialErrors(ServiceData serviceData, Object owner) {
        Registry registry = Registry.getRegistry(owner);
        boolean accessDenied = true;
        String message = "";

        StringBuilder builder = new StringBuilder();
        errCodes.clear();
        // errCodes gets every code of every partial error, including codes that are not access
        // denials. populateGlobalAlternates depends on that order.
        for (int i = 0; i < serviceData.sizeOfPartialErrors(); i++) {
            // This flag is reset for each partial error; accessDenied stays true only while every
            // partial error is an access-denied one.
            boolean deniedHere = false;
            String[] messages = serviceData.getPartialError(i).getMessages();
            int[] codes = serviceData.getPartialError(i).getCodes();

            for (int code : codes) {
                errCodes.add(Integer.valueOf(code));
            }

            if (messages != null)
            {
                for (int j = 0; j < messages.length; j++) {
                    builder.append(messages[j]);
                    builder.append("\n");
                }

            }

            // access-denied errors (remote stub or unreadable object) are not reported
            for (int j = 0; j < codes.length; j++) {
                if ((codes[j] == 515177) || (codes[j] == 214000))
                {
                    deniedHere = true;

                    break;
                }
            }
            if (!deniedHere) {
                accessDenied = false;
            }
        }
        message = builder.toString();

        // The dialog parent is picked from the owner's type. This panel is passed as owner, so the
        // Component branch finds its parent frame.
        if ((serviceData.sizeOfPartialErrors() > 0) && (!accessDenied))
        {
            if ((owner instanceof Window)) {
                MessageBox.post((Window)owner, message, registry.getString("ErrorFromSOACall.TITLE"), 1);
            }
            else if ((owner instanceof Component)) {
                MessageBox.post(Utilities.getParentFrame((Component)owner), message, registry.getString("ErrorFromSOACall.TITLE"), 1);
            } else {
                MessageBox.post(message, registry.getString("ErrorFromSOACall.TITLE"), 1);
            }

            return accessDenied;
        }

        return true;
    }

    /**
     * Non-null items become normal entries. Each null item takes the next code from errCodes:
     * STUB_access_denied gives a remote-object placeholder, OBJ_access_denied gives an
     * unreadable-object one. Any other code, or no code left, drops that null item. For example,
     * items [A, null] with errCodes [214000] give A and an unreadable placeholder.
     */
    private void populateGlobalAlternates(TCComponentItem[] items) {
        globalAlternateList.clear();

        Iterator iterator = errCodes.iterator();
        for (int i = 0; i < items.length; i++)
            if (items[i] == null) {
                if (iterator.hasNext()) {
                    Integer errorCode = (Integer)iterator.next();
                    if (errorCode.intValue() == 515177) {
                        globalAlternateList.add(new GlobalAlternates(null, Messages.getString("Remote_Object.NAME")));
                    } else if (errorCode.intValue() == 214000) {
                        globalAlternateList.add(new GlobalAlternates(null, Messages.getString("Unreadable_Object.NAME")));
                    }
                }
            }
            else
                globalAlternateList.add(new GlobalAlternates(items[i], ""));
    }

    /**
     * Holds either an item, or a null item with the text to show in its row.
     */
    private static class GlobalAlternates
    {
        private TCComponentItem component;
        private String displayString;

        GlobalAlternates(TCComponentItem component, String displayString)
        {
            this.component = component;
            this.displayString = displayString;
        }

        public TCComponentItem getUnderlyingComponent()
        {
            return component;
        }

        public String getDisplayString()
        {
            return displayString;
        }
    }
}
