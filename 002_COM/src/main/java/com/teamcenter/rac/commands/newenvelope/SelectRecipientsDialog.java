/*
 * Builds a modal dialog where the user searches for users, groups or alias lists and collects the
 * chosen names into a To list and a Cc list. The constructor picks one of two modes. With a
 * session and panel, useAttrPan is set, only the To list is shown, taskSession is used, and OK
 * passes the To entries to the panel. Otherwise the session comes from the NewEnvelopeDialog, and
 * OK writes both lists back through setToField and setCcField. Each search is wrapped in a
 * LoadListOperation and queued on the session; it replaces the search result list with property
 * values that the To and Cc buttons copy from.
 */
package com.teamcenter.rac.commands.newenvelope;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.addresslist.AddressListCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 *
 * Presents a dialog that allows the user to select mail recipients. The user
 * may enter search strings to find other users and groups to add to the
 * recipient fields.
 *
 * <BR>
 * <B>This class presents the following dialogs: </B>
 *
 * <UL>
 * <LI>SelectRecipientsDialog
 * </UL>
 *
 */

public class SelectRecipientsDialog extends AbstractAIFDialog
{
    /**
     * Owner for the error boxes and the address list command; it stays null when the dialog is
     * built from a NewEnvelopeDialog alone.
     */
    protected Frame    parent = null;
    private JButton    addrListButton;
    /**
     * Holds the chosen To names as plain strings copied from the search results or given to
     * setToList; getToList reads it back.
     */
    private DefaultListModel toListModel;
    private JList      toList;
    private DefaultListModel ccListModel;
    private JList      ccList;
    private JButton    toButton;
    private JButton    toRemoveButton;
    private JButton    ccButton;
    private JButton    ccRemoveButton;
    private JButton    okButton;
    private JTextField findField;
    private JButton    userButton;
    private JButton    groupButton;
    private JButton    aliasButton;
    private JList      selectionList;
    private DefaultListModel selectionListModel;
    /**
     * Type codes with the same values, 1 to 3, that the user, group and alias buttons pass to
     * loadList.
     */
    private static final short    USER_TYPE      = 1;
    private static final short    GROUP_TYPE     = 2;
    private static final short    ALIAS_TYPE     = 3;
    /**
     * Source of the session in envelope mode and target of the results on OK; it stays null in
     * attribute panel mode.
     */
    private NewEnvelopeDialog envelopeDlg    = null;
    JPanel             attrPan        = null;
    /**
     * Mode switch read by the layout, the address list button, the search and the OK handler; only
     * the session and panel constructor sets it to true.
     */
    private boolean            useAttrPan     = false;
    /**
     * Session for attribute panel mode only; in envelope mode it stays null and
     * envelopeDlg.getSession() is used instead.
     */
    protected TCSession        taskSession    = null;


    /**
     * @param frame
     *             Frame
     * @param newEnvelopeDialog
     *            NewEnvelopeDialog
     */
    public SelectRecipientsDialog(Frame frame,
            NewEnvelopeDialog newEnvelopeDialog)
    {
        // Modal dialog; the fields must be assigned before initializeDialog, because its listeners
        // read envelopeDlg and parent.
        super(frame, true);
        parent = frame;
        envelopeDlg = newEnvelopeDialog;
        initializeDialog();
    }


    /**
     * @param session
     *            TCSession
     * @param frame
     *            Frame
     * @param jpanel
     *            JPanel that receives the recipients through "addRecipients"
     */
    public SelectRecipientsDialog(TCSession session, Frame frame,
            JPanel jpanel)
    {
        // Attribute panel mode: setting useAttrPan before initializeDialog makes the layout show
        // only the To list.
        super(frame, true);
        parent = frame;
        taskSession = session;
        attrPan = jpanel;
        useAttrPan = true;
        initializeDialog();
    }


    /**
     * @param newEnvelopeDialog
     *            NewEnvelopeDialog
     */
    public SelectRecipientsDialog(NewEnvelopeDialog newEnvelopeDialog)
    {
        // No owner frame is given, so parent stays null and error boxes from this dialog get no
        // owner.
        super(true);
        envelopeDlg = newEnvelopeDialog;
        initializeDialog();
    }


    private void initializeDialog()
    {
    	
        // All labels, icons, tooltips and mnemonics are looked up in this dialog's registry by
        // key.
        Registry regis = Registry.getRegistry(this);
        setTitle(regis.getString("selectRecipient.TITLE"));
        JPanel panel = new JPanel(new VerticalLayout(5, 5, 5, 2, 2));
        getContentPane().add(panel);
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        SplitPane mainSplitPane = new SplitPane(0);
        mainSplitPane.setDividerLocation(0.5D);
        mainSplitPane.setDividerSize(2);
        JPanel leftPanel = new JPanel(new VerticalLayout());
        JPanel findPanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        userButton = new JButton(regis.getImageIcon("user.ICON"));
        userButton.setToolTipText(regis.getString("userButton.TOOLTIP"));
        userButton.setFocusPainted(false);
        userButton.setMargin(new Insets(0, 0, 0, 0));
        groupButton = new JButton(regis.getImageIcon("group.ICON"));
        groupButton.setToolTipText(regis.getString("groupButton.TOOLTIP"));
        groupButton.setFocusPainted(false);
        groupButton.setMargin(new Insets(0, 0, 0, 0));
        aliasButton = new JButton(regis.getImageIcon("alias.ICON"));
        aliasButton.setToolTipText(regis.getString("aliasButton.TOOLTIP"));
        aliasButton.setFocusPainted(false);
        aliasButton.setMargin(new Insets(0, 0, 0, 0));
        // The search field starts as "*", so a search run without typing anything passes "*" as
        // the search string.
        findField = new JTextField("*", 20);
        findField.setToolTipText(regis.getString("find.TOOLTIP"));
        findPanel.add("left.nobind.left.center",
                new JLabel(regis.getString("search", "Search:")));
        findPanel.add("unbound.bind.left.center", findField);
        findPanel.add("right.nobind.left.center", aliasButton);
        findPanel.add("right.nobind.left.center", groupButton);
        findPanel.add("right.nobind.left.center", userButton);
        selectionListModel = new DefaultListModel();
        selectionList = new JList(selectionListModel);
        JScrollPane selectionSp = new JScrollPane(selectionList);
        selectionSp.setPreferredSize(new Dimension(100, 300));
        addrListButton = new JButton(regis.getImageIcon("addressList.ICON"));
        addrListButton.setToolTipText(regis
                .getString("addressListButton.TOOLTIP"));
        addrListButton.setFocusPainted(false);
        addrListButton.setMargin(new Insets(0, 0, 0, 0));
        leftPanel.add("top.bind.left.top", findPanel);
        leftPanel.add("unbound.bind.left.center", selectionSp);
        SplitPane rightSplitPane = new SplitPane(1);
        rightSplitPane.setDividerLocation(0.5D);
        rightSplitPane.setDividerSize(2);
        JPanel panelTo = new JPanel(new HorizontalLayout(5, 2, 2, 2, 2));
        toButton = new JButton(regis.getString("toButton"));
        toButton.setMnemonic(regis.getString("toButton.MNEMONIC").charAt(0));
        toRemoveButton = new JButton(regis.getImageIcon("remove.ICON"));
        toRemoveButton.setFocusPainted(false);
        toRemoveButton.setMargin(new Insets(0, 0, 0, 0));
        // Remove buttons stay disabled until their list has an entry; the add, remove and set
        // handlers keep this in step with the models.
        toRemoveButton.setEnabled(false);
        JPanel tempPanelTo = new JPanel(new VerticalLayout());
        tempPanelTo.add("top.nobind.right.top", toButton);
        tempPanelTo.add("bottom.nobind.right.bottom", toRemoveButton);
        toListModel = new DefaultListModel();
        toList = new JList(toListModel);
        JScrollPane toSp = new JScrollPane(toList);
        toSp.setPreferredSize(new Dimension(150, 150));
        panelTo.add("left.nobind.left.top", tempPanelTo);
        panelTo.add("unbound.bind.left.top", toSp);
        rightSplitPane.setTopComponent(panelTo);
        JPanel panelCc = new JPanel(new HorizontalLayout(5, 2, 2, 2, 2));
        ccButton = new JButton(regis.getString("ccButton"));
        ccButton.setMnemonic(regis.getString("ccButton.MNEMONIC").charAt(0));
        ccRemoveButton = new JButton(regis.getImageIcon("remove.ICON"));
        ccRemoveButton.setFocusPainted(false);
        ccRemoveButton.setMargin(new Insets(0, 0, 0, 0));
        ccRemoveButton.setEnabled(false);
        JPanel tempPanelCc = new JPanel(new VerticalLayout());
        tempPanelCc.add("top.nobind.right.top", ccButton);
        tempPanelCc.add("bottom.nobind.right.bottom", ccRemoveButton);
        ccListModel = new DefaultListModel();
        ccList = new JList(ccListModel);
        JScrollPane ccSp = new JScrollPane(ccList);
        ccSp.setPreferredSize(new Dimension(150, 150));
        panelCc.add("left.nobind.left.top", tempPanelCc);
        panelCc.add("unbound.bind.left.top", ccSp);
        // The Cc panel is built in both modes, but in attribute panel mode it is never placed, so
        // entries in it can't be seen or edited.
        rightSplitPane.setBottomComponent(panelCc);
        // With an attribute panel only the "To" list is offered
        if(useAttrPan)
        {
            mainSplitPane.setLeftComponent(leftPanel);
            mainSplitPane.setRightComponent(panelTo);
        }
        else
        {
            mainSplitPane.setLeftComponent(leftPanel);
            mainSplitPane.setRightComponent(rightSplitPane);
        }
        okButton = new JButton(regis.getString("ok"));
        okButton.setMnemonic(regis.getString("ok.MNEMONIC").charAt(0));
        JButton cancelButton = new JButton(regis.getString("cancel"));
        cancelButton.setMnemonic(regis.getString("cancel.MNEMONIC").charAt(0));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        panel.add("top.nobind.left", new JLabel(regis
                .getImageIcon("selectRecipient.ICON"), 0));
        panel.add("top.bind", new Separator());
        panel.add("unbound.bind", mainSplitPane);
        panel.add("bottom.bind.center.top", buttonPanel);
        panel.add("bottom.bind", new Separator());
        // A double click on a search result acts like pressing the To button, adding the selected
        // names to the To list.
        selectionList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent mouseevent)
            {
                if(mouseevent.getClickCount() == 2
                        && selectionList.getSelectedValue() != null)
                    toButton.doClick();
            }
        });
        // Opens the address list command on the session for the current mode; any failure is shown
        // in a modal message box and the dialog stays open.
        addrListButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                AddressListCommand aListCmd = null;
                if(useAttrPan)
                    aListCmd = new AddressListCommand(taskSession, parent);
                else
                    aListCmd = new AddressListCommand(envelopeDlg.getSession(), parent);
                try
                {
                    aListCmd.executeModal();
                }
                catch(Exception exception)
                {
                    MessageBox messagebox = new MessageBox(parent, exception);
                    messagebox.setModal(true);
                    messagebox.setVisible(true);
                }
            }
        });
        // Pressing Enter in the search field runs a user search.
        findField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                userButton.doClick();
            }
        });
        // Each search button reads the current search text and passes its type code to loadList.
        userButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                String searchText = findField.getText();
                loadList((short)1, searchText);
            }
        });
        groupButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                String searchText = findField.getText();
                loadList((short)2, searchText);
            }
        });
        aliasButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                String searchText = findField.getText();
                loadList((short)3, searchText);
            }
        });
        // After adding, the remove button is enabled if the list holds anything, even when every
        // selected name was already in it.
        toButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                addToList(toList, toListModel);
                if(!toListModel.isEmpty())
                    toRemoveButton.setEnabled(true);
            }
        });
        // Removing the last entry disables the remove button again.
        toRemoveButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                removeFromList(toList, toListModel);
                if(toListModel.isEmpty())
                    toRemoveButton.setEnabled(false);
            }
        });
        ccButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                addToList(ccList, ccListModel);
                if(!ccListModel.isEmpty())
                    ccRemoveButton.setEnabled(true);
            }
        });
        ccRemoveButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                removeFromList(ccList, ccListModel);
                if(ccListModel.isEmpty())
                    ccRemoveButton.setEnabled(false);
            }
        });
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                getReturnInfoAndCloseDlg();
            }
        });
        // Cancel does not call getReturnInfoAndCloseDlg, so no names reach the envelope or the
        // panel.
        cancelButton.addActionListener(new IC_DisposeActionListener());
        // The dialog is sized with pack before it is centered, so centering uses the final size.
        pack();
        centerToScreen(1.7D, 1.0D);
        findField.requestFocusInWindow();
    }


    /**
     * Removes the selected entries of the list from its model.
     *
     * @param jlist
     *            JList
     * @param defaultlistmodel
     *            DefaultListModel
     */
    private void removeFromList(JList jlist, DefaultListModel defaultlistmodel)
    {
        // Deletes every name selected in the given list from its own model; with nothing selected
        // it returns without touching the model or repainting.
        Object selected[] = jlist.getSelectedValues();
        if(selected != null)
        {
            if(selected.length == 0)
                return;
            Object aobj1[] = selected;
            int selectedCount = selected.length;
            for(int j = 0; j < selectedCount; j++)
            {
                Object value = aobj1[j];
                // removeElement drops only the first match, which is enough because the add paths
                // never store the same name twice.
                defaultlistmodel.removeElement(value);
            }

            // The list is laid out and repainted so the removed rows disappear at once.
            jlist.invalidate();
            jlist.doLayout();
            jlist.repaint();
        }
    }


    /**
     * Adds the entries selected in the search result list to the given
     * model, skipping duplicates.
     *
     * @param jlist
     *            JList
     * @param defaultlistmodel
     *            DefaultListModel
     */
    private void addToList(JList jlist, DefaultListModel defaultlistmodel)
    {
        // Selected values are always read from the search result list, not from jlist; jlist only
        // names the target list to refresh. For example, with a and b selected and To holding b,
        // To becomes b, a: new names go to the end in selection order.
        Object selected[] = selectionList.getSelectedValues();
        if(selected != null)
        {
            // With nothing selected in the search results the target list is left unchanged.
            if(selected.length == 0)
                return;
            Object aobj1[] = selected;
            int selectedCount = selected.length;
            for(int j = 0; j < selectedCount; j++)
            {
                Object value = aobj1[j];
                if(!defaultlistmodel.contains(value))
                    defaultlistmodel.addElement(value);
            }

            // Only the target list is validated; the model change itself already updates the view.
            jlist.validate();
        }
    }


    /**
     * Hands the chosen names to the caller and then closes the dialog; the dialog is closed even
     * if the handover fails.
     */
    protected void getReturnInfoAndCloseDlg()
    {
        if(useAttrPan)
        {
            // In panel mode only the To entries are passed; the array goes inside an Object[] so
            // it reaches addRecipients as a single argument.
            Object recipients[] = getToList();
            try
            {
                Utilities.invokeMethod(attrPan, "addRecipients", new Object[]{ recipients });
            }
            catch(Exception exception)
            {
                // A failed call to addRecipients is only printed, so the user gets no message and
                // the names are lost once the dialog closes.
                exception.printStackTrace();
            }
        }
        else
        {
            // Envelope mode writes both lists back, each as an array in display order.
            envelopeDlg.setToField(getToList());
            envelopeDlg.setCcField(getCcList());
        }
        disposeDialog();
    }


    // Searches users (1), groups (2) or alias lists (other) and fills the selection list
    private void loadList(short which, String wildcard)
    {
        String attrName = null;
        String classToFind = null;
        if(which == 1)
        {
            attrName = "user_id";
            classToFind = "User";
        }
        else if(which == 2)
        {
            attrName = "name";
            classToFind = "Group";
        }
        else
        {
            attrName = "alName";
            classToFind = "ImanAliasList";
        }
        // The registry text for loadingMembers becomes the operation's start message.
        String startTask = Registry.getRegistry(this).getString("loadingMembers");
        LoadListOperation llop = new LoadListOperation(startTask, classToFind, attrName, wildcard);
        // The queue comes from the session of the current mode, the same session the operation
        // then searches.
        if(useAttrPan)
            taskSession.queueOperation(llop);
        else
            envelopeDlg.getSession().queueOperation(llop);
    }


    /**
     * Queued search that replaces the result list with the chosen attribute of every matching
     * object; it reads the outer dialog's mode, session and widgets directly.
     */
    private class LoadListOperation extends AbstractAIFOperation
    {
        /**
         * Class, attribute and search text are fixed when loadList builds the operation; each
         * search gets a new instance.
         */
        private String className;
        private String atrbName;
        private String srchString;


        /**
         * @param startTask
         *            String
         * @param className
         *            String
         * @param atrbName
         *            String
         * @param srchString
         *            String
         */
        public LoadListOperation(String startTask, String className,
                String atrbName, String srchString)
        {
            super(startTask);
            this.className = className;
            this.atrbName = atrbName;
            this.srchString = srchString;
        }


        /**
         * The list shows the wait cursor (3) while searching and goes back to the default cursor
         * (0) on every way out of the method.
         */
        public void executeOperation()
        {
            TCSession tcsession = null;
            if(useAttrPan)
                tcsession = taskSession;
            else
                tcsession = envelopeDlg.getSession();
            selectionList.setCursor(Cursor.getPredefinedCursor(3));
            TCComponent atcomponent[] = null;
            try
            {
                // Finds the objects of className whose atrbName matches srchString, for example
                // User objects by user_id against "*".
                atcomponent = tcsession.getClassService().findByClass(className, atrbName, srchString);
            }
            catch(TCException tcexception)
            {
                // If the search fails, the error is shown and the old results stay in the list,
                // because the list is cleared only after a successful search.
                MessageBox messagebox = new MessageBox(parent, tcexception);
                messagebox.setModal(true);
                messagebox.setVisible(true);
                selectionList.setCursor(Cursor.getPredefinedCursor(0));
                findField.requestFocusInWindow();
                return;
            }
            // The list is cleared before the empty check, so a search with no matches leaves an
            // empty list rather than the old results.
            selectionListModel.removeAllElements();
            if(atcomponent == null || atcomponent.length == 0)
            {
                selectionList.setCursor(Cursor.getPredefinedCursor(0));
                findField.requestFocusInWindow();
                return;
            }
            int resultCount = atcomponent.length;
            try
            {
                for(int j = 0; j < resultCount; j++)
                {
                    // Only the property string is stored, not the object, so the To and Cc lists
                    // and the results passed back on OK hold plain names.
                    String propertyValue = atcomponent[j].getProperty(atrbName);
                    selectionListModel.addElement(propertyValue);
                }

            }
            catch(TCException tcexception1)
            {
                // A property read failure ends the loop: names added before it stay listed and the
                // rest are dropped, then the error is shown.
                MessageBox messagebox1 = new MessageBox(parent, tcexception1);
                messagebox1.setModal(true);
                messagebox1.setVisible(true);
            }
            // The remaining steps refresh the list, restore the cursor and return focus to the
            // search field for the next query.
            selectionList.validate();
            selectionList.repaint();
            selectionList.setCursor(Cursor.getPredefinedCursor(0));
            findField.requestFocusInWindow();
            return;
        }
    }

    /**
     * Returns the To entries as an array in display order; callers get an array, not the model
     * itself.
     */
    public Object[] getToList()
    {
        return toListModel.toArray();
    }


    /**
     * Returns the Cc entries in display order; in attribute panel mode this list is hidden and is
     * not used on OK.
     */
    public Object[] getCcList()
    {
        return ccListModel.toArray();
    }


    /**
     * Prefills the To list; a null or empty array is ignored. Names already present, including
     * repeats within the array, are added once: To holding a plus input a, b, b gives a, b.
     */
    public void setToList(String recipients[])
    {
        if(recipients == null)
            return;
        if(recipients.length == 0)
            return;
        String as1[] = recipients;
        int recipientCount = recipients.length;
        for(int j = 0; j < recipientCount; j++)
        {
            String recipient = as1[j];

            if(!toListModel.contains(recipient))
                toListModel.addElement(recipient);
        }

        // The remove button is set from the final model state, so it matches however the list was
        // filled.
        toList.validate();
        if(toListModel.isEmpty())
            toRemoveButton.setEnabled(false);
        else
            toRemoveButton.setEnabled(true);
    }


    /**
     * Prefills the Cc list under the same rules as setToList: null or empty input is ignored,
     * duplicates are skipped and new names go to the end.
     */
    public void setCcList(String recipients[])
    {
        if(recipients == null)
            return;
        if(recipients.length == 0)
            return;
        String as1[] = recipients;
        int recipientCount = recipients.length;
        for(int j = 0; j < recipientCount; j++)
        {
            String recipient = as1[j];
            if(!ccListModel.contains(recipient))
                ccListModel.addElement(recipient);
        }

        // Keeps the Cc remove button in step with the model, as the add and remove handlers do.
        ccList.validate();
        if(ccListModel.isEmpty())
            ccRemoveButton.setEnabled(false);
        else
            ccRemoveButton.setEnabled(true);
    }

}
