/*
 * A toolbar popup button that lists revisions of the product panel's root item and lets the user
 * filter them, open one or copy a selection. The three toggle buttons request released, in-process
 * or working revisions, and the combo box requests either every revision or the one configured by
 * the chosen revision rule. Each request builds a LoadRevisionOperation, stores it in currentLoad
 * and queues it on the session. The operation fetches the revisions and then adds them to the list
 * on the Swing thread, but only if it is still currentLoad. The widgets exist only after
 * initPopupWindow has run, so postUp checks revListModel for null first.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class RevisionSelectionButton extends AbstractPopupButton   // NO_UCD
{

	/**
	 * Every field is first set to null, and only registry, session and productPanel get values
	 * here; the popup widgets stay null until initPopupWindow builds them.
	 */
	public RevisionSelectionButton(ProductDataPanel productdatapanel)
	{
		revisionRuleComboBox = null;
		releasedButton = null;
		inProcessButton = null;
		workingButton = null;
		dummyButton = null;
		buttonGroup = null;
		revisionListBox = null;
		revListModel = null;
		messageText = null;
		copyButton = null;
		productPanel = null;
		session = null;
		registry = null;
		itemComponent = null;
		registry = Registry.getRegistry(this);
		session = productdatapanel.getSession();
		productPanel = productdatapanel;

      
      ImageIcon imageIcon = registry.getImageIcon("revisionSelection.ICON");
      setIcon(imageIcon);   
        
        setMargin(new Insets(0, 0, 0, 0));
        setToolTipText(registry.getString("revisionSelection.TIP"));
    }

    /**
     * Builds a filter row, the revision list, and a status row with the copy button. The combo box
     * receives its "all revisions" entry before loadRevisionRuleComboBox queues the rule loading,
     * so the rules always follow index 0.
     */
    public void initPopupWindow()
    {
        javax.swing.JPanel jpanel = new JPanel(true);
        jpanel.setLayout(new VerticalLayout(2, 2, 2, 2, 2));
        JPanel jpanel1 = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        JLabel jlabel = new JLabel(registry.getString("revisionRuleFilter") + "   ");
        revisionRuleComboBox = new JComboBox();
        revisionRuleComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                JComboBox comboBox = (JComboBox)actionevent.getSource();
                // Index 0 is the "all revisions" entry, the rest are revision rules
                if (comboBox.getSelectedIndex() != 0)
                {
                    // A rule selection requests CONFIGURED (3) with that rule, and index 0
                    // requests ALL (4). Selecting the hidden dummyButton deselects the three
                    // filter toggles that share its group, so no toggle appears active while a
                    // combo filter is shown. Adding the first entry to the empty combo box in
                    // initPopupWindow selects that entry, which also runs this listener.
                    getRevisions((short)3, (TCComponent)comboBox.getSelectedItem());
                } else
                {
                    getRevisions((short)4, null);
                }
                dummyButton.setSelected(true);
            }

          
        });
        releasedButton = new JToggleButton(registry.getImageIcon("released.ICON"));
        releasedButton.setMargin(new Insets(0, 0, 0, 0));
        releasedButton.setFocusPainted(false);
        releasedButton.setToolTipText(registry.getString("releasedFilter.TIP"));
        releasedButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // The load runs only when the action leaves this button selected, which requests
                // RELEASED (0); the in-process and working listeners below do the same with codes
                // 1 and 2.
                if (releasedButton.isSelected())
                {
                    getRevisions((short)0, null);
                }
            }

        });
        inProcessButton = new JToggleButton(registry.getImageIcon("inProcess.ICON"));
        inProcessButton.setMargin(new Insets(0, 0, 0, 0));
        inProcessButton.setFocusPainted(false);
        inProcessButton.setToolTipText(registry.getString("inProcessFilter.TIP"));
        inProcessButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if (inProcessButton.isSelected())
                {
                    getRevisions((short)1, null);
                }
            }

        });
        workingButton = new JToggleButton(registry.getImageIcon("working.ICON"));
        workingButton.setMargin(new Insets(0, 0, 0, 0));
        workingButton.setFocusPainted(false);
        workingButton.setToolTipText(registry.getString("workingFilter.TIP"));
        workingButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                if (workingButton.isSelected())
                {
                    getRevisions((short)2, null);
                }
            }

        });
        // The group keeps at most one toggle selected, and clicking a selected toggle does not
        // clear it. Selecting this invisible member is how the code clears all three visible
        // toggles.
        dummyButton = new JToggleButton();
        dummyButton.setVisible(false);
        buttonGroup = new ButtonGroup();
        buttonGroup.add(releasedButton);
        buttonGroup.add(inProcessButton);
        buttonGroup.add(workingButton);
        buttonGroup.add(dummyButton);
        jpanel1.add("left", jlabel);
        jpanel1.add("unbound.bind", revisionRuleComboBox);
        jpanel1.add("right", workingButton);
        jpanel1.add("right", inProcessButton);
        jpanel1.add("right", releasedButton);
        revListModel = new DefaultListModel();
        revisionListBox = new JList(revListModel);
        revisionListBox.setCellRenderer(new RevisionListCellRenderer());
        revisionListBox.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent mouseevent)
            {
                // A double click on a revision opens it in the product panel and closes the popup;
                // a double click on empty space, with nothing selected, does nothing.
                if (mouseevent.getClickCount() == 2 && revisionListBox.getSelectedValue() != null)
                {
                    TCComponentItemRevision revision = (TCComponentItemRevision)revisionListBox.getSelectedValue();
                    productPanel.open(revision);
                    postDown();
                }
            }

           
        });
        final javax.swing.JScrollPane sp = new JScrollPane(revisionListBox);
        JPanel jpanel2 = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        messageText = new JLabel(registry.getString("selectToLoad"));
        messageText.setBorder(BorderFactory.createLoweredBevelBorder());
        copyButton = new JButton(registry.getImageIcon("copy.ICON"));
        copyButton.setMargin(new Insets(0, 0, 0, 0));
        copyButton.setFocusPainted(false);
        copyButton.setToolTipText(registry.getString("copyButton.TIP"));
        copyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                Object selectedValues[] = revisionListBox.getSelectedValues();
                Object unused = null;
                // With no selection the copy command is not created.
                if (selectedValues == null || selectedValues.length <= 0)
                {
                    return;
                }
                int count = selectedValues.length;
                InterfaceAIFComponent components[] = new InterfaceAIFComponent[count];
                for (int j = 0; j < count; j++)
                {
                    components[j] = (InterfaceAIFComponent)selectedValues[j];
                }

                try
                {
                    ((AbstractAIFCommand)registry.newInstanceFor("copyCommand", new Object[] {
                    components
                    })).executeModal();
                }
                catch (Exception exception)
                {
                    MessageBox.post(exception);
                }
            }

         
        });
        jpanel2.add("right", copyButton);
        jpanel2.add("unbound", messageText);
        jpanel.add("top", jpanel1);
        jpanel.add("top", new Separator());
        jpanel.add("unbound", sp);
        jpanel.add("bottom", jpanel2);
        jpanel.add("bottom", new Separator());
        javax.swing.JPanel jpanel3 = getPanel();
        setPopupTitle(registry.getString("revisionSelection.TITLE"), true, true);
        jpanel3.add("Center", jpanel);
        revisionRuleComboBox.addItem(registry.getString("allRevisions"));
        loadRevisionRuleComboBox();
        jpanel3.setPreferredSize(new Dimension(400, 200));
    }

    /**
     * When the popup is shown again after the root item has changed or become null, the old list
     * is cleared and the combo box goes back to its first entry. Before the first initPopupWindow,
     * revListModel is null and nothing else happens.
     */
    public void postUp()
    {
        super.postUp();
        if (revListModel == null)
        {
            return;
        }
        TCComponentItem rootItem = productPanel.getRootItem();
        if (rootItem == null || !rootItem.equals(itemComponent))
        {
            itemComponent = null;
            revListModel.removeAllElements();
            revisionRuleComboBox.setSelectedIndex(0);
        }
    }

    /**
     * With no root item, only a message is shown and the list is left as it is. Otherwise the item
     * is remembered for postUp, the list is cleared, and the new operation replaces currentLoad so
     * that results from older loads are dropped.
     */
    protected void getRevisions(short filterType, TCComponent rule)
    {
        TCComponentItem rootItem = productPanel.getRootItem();
        if (rootItem == null)
        {
            setMessageText(registry.getString("itemNotValid"));
        } else
        {
            itemComponent = rootItem;
            revListModel.removeAllElements();
            currentLoad = new LoadRevisionOperation(registry.getString("loadingRevisions"), rootItem, filterType, rule);
            session.queueOperation(currentLoad);
            return;
        }
    }

    /**
     * Loads every RevisionRule component through extent. If that throws, the error is posted,
     * revRules stays null and only the cursor is reset. Otherwise the rules are appended to the
     * combo box on the Swing thread, after the "all revisions" entry.
     */
    protected void loadRevisionRuleComboBox()
    {
        session.queueOperation(new AbstractAIFOperation(registry.getString("loadingRevRule")) {

            protected TCComponent[] revRules = null;

            public void executeOperation()
            {
                revisionListBox.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try
                {
                    revRules = session.getTypeService().getTypeComponent("RevisionRule").extent();
                }
                catch (TCException tcexception)
                {
                    MessageBox.post(tcexception);
                }
                if (revRules == null)
                {
                    revisionListBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } else
                {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            int ruleCount = revRules.length;
                            for (int j = 0; j < ruleCount; j++)
                            {
                                revisionRuleComboBox.addItem(revRules[j]);
                            }

                            revisionListBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }

                     
                    });
                }
            }

           
        });
    }

    protected void setMessageText(String message)
    {
        messageText.setText(message);
        // The label is validated and repainted so the new text shows at once.
        messageText.validate();
        messageText.repaint();
    }

    protected JComboBox revisionRuleComboBox;
    protected JToggleButton releasedButton;
    protected JToggleButton inProcessButton;
    protected JToggleButton workingButton;
    protected JToggleButton dummyButton;
    protected ButtonGroup buttonGroup;
    protected JList revisionListBox;
    protected DefaultListModel revListModel;
    protected JLabel messageText;
    protected JButton copyButton;
    protected ProductDataPanel productPanel;
    protected TCSession session;
    protected Registry registry;
    protected TCComponentItem itemComponent;
    /**
     * Holds the load that was requested last; LoadRevisionOperation compares itself with it by
     * identity before it publishes results.
     */
    private LoadRevisionOperation currentLoad;
    /**
     * These codes are the filterType values that the listeners pass to getRevisions and that
     * LoadRevisionOperation switches on.
     */
    protected static final short RELEASED = 0;
    protected static final short INPROCESS = 1;
    protected static final short WORKING = 2;
    protected static final short CONFIGURED = 3;
    protected static final short ALL = 4;
	 
	 
    /**
     * Keeps the default list text and adds the type icon that TCTypeRenderer gives for each value.
     */
    protected class RevisionListCellRenderer extends DefaultListCellRenderer
    {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setIcon(TCTypeRenderer.getIcon(value, true));
            return this;
        }

        public RevisionListCellRenderer()
        {            
        }
    }


    protected class LoadRevisionOperation extends AbstractAIFOperation
    {

        /**
         * Fetches the revisions for type. Case 3 yields one revision, or none when the rule is
         * null or no revision is configured by it. Case 4 casts each reference in the
         * "revision_list" property. Any other code leaves revisions null, which reports "0" found.
         */
        public void executeOperation()
        {
            revisionListBox.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                switch (type)
                {
                case 0:
                    revisions = item.getReleasedItemRevisions();
                    break;

                case 1:
                    revisions = item.getInProcessItemRevisions();
                    break;

                case 2:
                    revisions = item.getWorkingItemRevisions();
                    break;

                case 3:
                    if (revRule != null)
                    {
                        TCComponentItemRevision configuredRevision = item.getConfiguredItemRevision(revRule);
                        if (configuredRevision != null)
                        {
                            revisions = new TCComponentItemRevision[1];
                            revisions[0] = configuredRevision;
                        }
                    }
                    break;

                case 4:
                    TCComponent references[] = item.getTCProperty("revision_list").getReferenceValueArray();
                    if (references != null)
                    {
                        revisions = new TCComponentItemRevision[references.length];
                        for (int i = 0; i < references.length; i++)
                        {
                            revisions[i] = (TCComponentItemRevision)references[i];
                        }

                    }
                    break;
                }
            }
            catch (TCException tcexception)
            {
                // On a TCException, the error is posted, the count shows 0, the cursor is reset
                // and nothing is added to the list.
                MessageBox.post(tcexception);
                setMessageText("0 " + registry.getString("numberFound"));
                revisionListBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            // With no results, only the message and cursor change; the list stays empty because
            // getRevisions cleared it before queuing this load.
            if (revisions == null || revisions.length == 0)
            {
                setMessageText("0 " + registry.getString("numberFound"));
                revisionListBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } else
            {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        int revisionCount = revisions != null ? revisions.length : 0;
                        // Results from a load that a newer request has replaced are dropped, but
                        // the cursor is still reset. For example, if Released and then Working are
                        // pressed quickly, the Released runnable finds the Working operation in
                        // currentLoad and adds nothing.
                        if (currentLoad == LoadRevisionOperation.this)
                        {
                            setMessageText(revisionCount + " " + registry.getString("numberFound"));
                            for (int j = 0; j < revisionCount; j++)
                            {
                                revListModel.addElement(revisions[j]);
                            }
                        }

                        revisionListBox.validate();
                        revisionListBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }

                });
            }
        }

        protected short type;
        protected TCComponent revRule;
        protected TCComponentItem item;
        TCComponentItemRevision revisions[];


        /**
         * The fields are first reset to defaults and then overwritten with the arguments, so type
         * ends up as filterType rather than -1.
         */
        public LoadRevisionOperation(String startMessage, TCComponentItem rootItem, short filterType, TCComponent rule)
        {
            super(startMessage);
            type = -1;
            revRule = null;
            item = null;
            revisions = null;
            type = filterType;
            revRule = rule;
            item = rootItem;
            revisions = null;
        }
    }

}
