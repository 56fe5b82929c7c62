/*
 * Builds and runs a dialog that creates a new ID display rule or edits an existing one, depending
 * on whether a rule was passed in. The user types a name, moves alternate ID contexts from a list
 * of all contexts into an ordered selected list, and sets a default flag. initUI wires the
 * widgets; loadAllContexts then fills the left list and, for an existing rule, loadCurrentRule
 * copies the rule's name, flag and contexts into the controls. Pressing OK writes the controls
 * back through createRule or modifyRule, asks an optional parent dialog to reload its rules, and
 * closes. The selected-context model is the shared state that getContextList turns into the
 * reference array stored on the rule.
 */
package com.teamcenter.rac.commands.iddisplayrule;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdContextRuleType;
import com.teamcenter.rac.kernel.TCComponentIdDisplayRule;
import com.teamcenter.rac.kernel.TCComponentIdDisplayRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class CreateModifyRuleDialog extends AbstractAIFDialog
{
    private Frame parentFrame;
    private TCSession session;
    /**
     * Rule being edited. Null means create mode, which decides the title, whether loadCurrentRule
     * runs, and whether OK calls createRule or modifyRule.
     */
    private TCComponentIdDisplayRule currentRule;
    /**
     * Optional owner dialog. When set, OK asks it to reload its rules, and modifyRule checks its
     * current-rule label before queuing an operation.
     */
    private IdDisplayRuleDialog parentDlg;

    private JPanel contentPanel;
    private JPanel parentPanel;
    private JPanel allContextPanel;
    private JPanel selectedContextPanel;
    private JPanel selectButtonPanel;
    private JPanel moveButtonPanel;
    private JPanel buttonPanel;
    private JPanel ruleNamePanel;

    private JLabel dialogIcon;
    private JLabel nameLabel;

    private iTextField nameTextField;

    private JCheckBox defaultCheckBox;
    
    private JButton okButton;
    private JButton cancelButton;
    private JButton addButton;
    private JButton removeButton;
    private JButton moveUpButton;
    private JButton moveDownButton;

    private JList allContextListBox;
    private JScrollPane allContextListScrollPane;
    /**
     * Holds every alternate ID context fetched from the server and is the source side of the add
     * actions.
     */
    private DefaultListModel allContextListModel;
    private JList selectedContextListBox;
    private JScrollPane selectedContextListScrollPane;
    /**
     * Ordered contexts chosen for the rule. getContextList passes this order to the rule's
     * idcontext_list property, so reordering entries changes what is saved.
     */
    private DefaultListModel selectedContextListModel;

    /**
     * Stores the inputs before initUI runs, because initUI uses currentRule to pick the title and
     * to decide whether to load an existing rule.
     */
    public CreateModifyRuleDialog(Frame parentFrame, TCSession session, TCComponentIdDisplayRule currentRule)
    {
        super(parentFrame, true);

        this.parentFrame = parentFrame;
        this.session = session;
        this.currentRule = currentRule;
        initUI();
    }

    public CreateModifyRuleDialog(Frame parentFrame, TCSession session, TCComponentIdDisplayRule currentRule, IdDisplayRuleDialog parentDlg)
    {
        // parentDlg is assigned only after initUI has already run inside this(...). That order
        // works because the listeners read parentDlg only when OK is pressed.
        this(parentFrame, session, currentRule);
        this.parentDlg = parentDlg;
    }

    private void initUI()
    {
        Registry registry = Registry.getRegistry(this);
        
        if (currentRule == null)
            setTitle(registry.getString("createIdDisplayRule.TITLE"));
        else
            setTitle(registry.getString("modifyIdDisplayRule.TITLE"));

        dialogIcon = new JLabel(registry.getImageIcon("iddisplayrule.ICON"));
        parentPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(parentPanel);

        nameLabel =  new JLabel(registry.getString("ruleName"));
        String encoding = TCSession.getServerEncodingName(session);
        FilterDocument filterDoc = new FilterDocument(240, encoding);
        nameTextField = new iTextField(filterDoc, "", 30, 240, true, null);
        allContextListModel = new DefaultListModel();
        allContextListBox = new JList(allContextListModel);
        allContextListScrollPane = new JScrollPane(allContextListBox);
        selectedContextListModel = new DefaultListModel();
        selectedContextListBox = new JList(selectedContextListModel);
        selectedContextListScrollPane = new JScrollPane(selectedContextListBox);
        defaultCheckBox = new JCheckBox(registry.getString("asDefault"));
        addButton = new JButton(registry.getImageIcon("addButton.ICON"));
        addButton.setMargin(new Insets(0, 0, 0, 0));
        // Add and Remove start disabled until a click selects something in the matching list.
        addButton.setEnabled(false);
        removeButton = new JButton(registry.getImageIcon("removeButton.ICON"));
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setEnabled(false);
        moveUpButton = new JButton(registry.getImageIcon("upButton.ICON"));
        moveUpButton.setMargin(new Insets(0, 0, 0, 0));
        moveDownButton = new JButton(registry.getImageIcon("downButton.ICON"));
        moveDownButton.setMargin(new Insets(0, 0, 0, 0));

        okButton = new JButton(registry.getString("ok"));
        okButton.setMnemonic(registry.getString("ok.MNEMONIC").charAt(0));
        // OK stays disabled until the name field holds text, either typed or loaded from an
        // existing rule.
        okButton.setEnabled(false);
        cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));

        allContextPanel = new JPanel(new VerticalLayout());
        TitledBorder titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(),
                registry.getString("allContexts"));
        allContextPanel.setBorder(titledBorder);
        allContextListScrollPane.setPreferredSize(new Dimension(150, 150));
        allContextPanel.add("unbound.bind.left.top", allContextListScrollPane);

        selectedContextPanel = new JPanel(new VerticalLayout());
        titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(),
                registry.getString("selectedContexts"));
        selectedContextPanel.setBorder(titledBorder);
        selectedContextListScrollPane.setPreferredSize(new Dimension(150, 150));
        selectedContextPanel.add("unbound.bind.left.top", selectedContextListScrollPane);

        selectButtonPanel = new JPanel(new VerticalLayout());
        selectButtonPanel.add("top.nobind.center.center", addButton);
        selectButtonPanel.add("top.nobind.center.center", removeButton);

        moveButtonPanel = new JPanel(new VerticalLayout());
        moveButtonPanel.add("top.nobind.center.center", moveUpButton);
        moveButtonPanel.add("top.nobind.center.center", moveDownButton);

        ruleNamePanel = new JPanel(new HorizontalLayout());
        ruleNamePanel.add("left.nobind.left.top", nameLabel);
        ruleNamePanel.add("unbound.bind", nameTextField);

        contentPanel = new JPanel(new HorizontalLayout());
        contentPanel.add("left.bind.left.top", allContextPanel);
        contentPanel.add("left.nobind.center.center", selectButtonPanel);
        contentPanel.add("left.bind.left.top", selectedContextPanel);
        contentPanel.add("left.nobind.center.center", moveButtonPanel);

        buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        parentPanel.add("top.nobind.left.top", dialogIcon);
        parentPanel.add("top.bind", new Separator());
        parentPanel.add("top.nobind.left.top", ruleNamePanel);
        parentPanel.add("top.bind", new Separator());
        parentPanel.add("unbound.bind", contentPanel);
        parentPanel.add("bottom.bind", buttonPanel);
        parentPanel.add("bottom.bind", new Separator());
        parentPanel.add("bottom.nobind.right", defaultCheckBox);

        // pack sizes the dialog from the preferred sizes set above, so it has to run after every
        // panel is added.
        pack();
        centerToScreen(1.0D, 0.75D);

        // Checked on each key release: any non-empty name enables OK, and clearing the field
        // disables it again.
        nameTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e)
            {
                if(nameTextField.getText().length() > 0)
                    okButton.setEnabled(true);
                else
                    okButton.setEnabled(false);
            }
        });

        // A single click enables Add only when something is selected. A double click moves the
        // selection straight into the selected list and refreshes Remove from that list's own
        // selection.
        allContextListBox.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                if(e.getClickCount() == 1)
                    addButton.setEnabled(allContextListBox.isSelectionEmpty() ? false : true);

                if(e.getClickCount() == 2)
                {
                    addToList(allContextListBox, selectedContextListBox);
                    removeButton.setEnabled(selectedContextListBox.isSelectionEmpty() ? false : true);
                }
            }
        });

        // A double click removes the selected entries and disables Remove once the list is empty.
        // A single click enables Remove only when an entry is selected.
        selectedContextListBox.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                if(e.getClickCount() == 2)
                {
                    removeFromList(selectedContextListBox);
                    if (selectedContextListModel.isEmpty())
                        removeButton.setEnabled(false);
                }
                else if(e.getClickCount() == 1)
                    removeButton.setEnabled(selectedContextListBox.isSelectionEmpty() ? false : true);
            }
        });

        // createRule and modifyRule both catch and report their own TCException. As a result, the
        // parent reload and disposal still run when saving failed.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                if (currentRule == null)
                    createRule();
                else
                    modifyRule();
                if(parentDlg != null)
                    parentDlg.loadRules();
                disposeDialog();
            }
        });

        cancelButton.addActionListener(new IC_DisposeActionListener());

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                addToList(allContextListBox, selectedContextListBox);
                // After adding, Remove is enabled whenever the selected list has any entries, not
                // only when one of them is selected.
                removeButton.setEnabled(selectedContextListModel.isEmpty() ? false : true);
            }
        });

        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                removeFromList(selectedContextListBox);
                if (selectedContextListModel.isEmpty())
                    removeButton.setEnabled(false);
            }
        });

        // Reorders the selected entries through Utilities.move. Because the list order is saved as
        // the rule's context order, this changes the stored rule once OK is pressed.
        moveUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                int selectedIndices[] = selectedContextListBox.getSelectedIndices();
                Utilities.move(selectedContextListBox, selectedIndices, -2, true);
            }
        });

        moveDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae)
            {
                int selectedIndices[] = selectedContextListBox.getSelectedIndices();
                Utilities.move(selectedContextListBox, selectedIndices, -1, true);
            }
        });

        // Contexts are loaded only after the widgets and listeners exist. loadCurrentRule runs
        // only in modify mode and fills the right-hand list, the name and the default flag.
        loadAllContexts();
        if(currentRule != null)
            loadCurrentRule();
    }

    /**
     * Entry point when the dialog is handed to a command as its runnable; it only makes the dialog
     * visible.
     */
    public void run()
    {
        setVisible(true);
    }

    /**
     * Fetches every alternate context through the IdContextRule type component and appends each to
     * the left list. A null array leaves the list empty. A server error is shown to the user and
     * printed rather than propagated.
     */
    private void loadAllContexts()
    {
        try
        {
            TCComponentIdContextRuleType idCtxRuleType = (TCComponentIdContextRuleType)session
                    .getTypeComponent("IdContextRule");
            TCComponentIdContext allContexts[] = idCtxRuleType.getAllAlternateContexts();
            if (allContexts != null)
            {
                for (TCComponentIdContext context : allContexts)
                    allContextListModel.addElement(context);
                allContextListBox.revalidate();
            }
        }
        catch(TCException tce)
        {
            MessageBox.post(parentFrame, tce);
            tce.printStackTrace();
        }
    }

    /**
     * Refreshes the rule from the server first, so the controls show its stored name, default flag
     * and context list rather than cached values. Contexts are appended in the rule's stored
     * order. On error a message is shown and anything loaded before the failure stays in the
     * controls. Afterwards, Remove is disabled if no contexts were loaded.
     */
    private void loadCurrentRule()
    {
        if (currentRule == null)
            return;

        try
        {
            currentRule.refresh();
            String ruleName = currentRule.getStringProperty("iddisp_name");

            nameTextField.setText(ruleName);
            okButton.setEnabled(true);

            boolean bDefault = currentRule.getLogicalProperty("use_default");

            defaultCheckBox.setSelected(bDefault);

            TCProperty ctxListProp = currentRule.getTCProperty("idcontext_list");
            TCComponent ctxList[] = ctxListProp.getReferenceValueArray();
            if (ctxList != null && ctxList.length > 0)
            {
                for (TCComponent context : ctxList)
                    selectedContextListModel.addElement(context);
                selectedContextListBox.revalidate();
                selectedContextListBox.repaint();
            }
        }
        catch(TCException tce)
        {
        	Registry registry = Registry.getRegistry(this);
         	MessageBox.post(parentFrame, registry.getString("cannotDisplayRule"), tce.getDetailsMessage(),
         			registry.getString("error.TITLE"), 1);
        }

        if (selectedContextListModel.isEmpty())
            removeButton.setEnabled(false);
    }

	/**
	 * Copies the current selection of fromBox into toBox through Utilities.addElements. An empty
	 * or null selection returns without touching either list.
	 */
	private void addToList(JList fromBox, JList toBox)
    {
        Object selectedObjects[] = fromBox.getSelectedValues();
        if (selectedObjects == null || selectedObjects.length == 0)
            return;

        Utilities.addElements(toBox, selectedObjects, true, true);
        toBox.validate();
    }

    /**
     * Removes the selected entries from listBox through Utilities.removeElements. It does nothing
     * when nothing is selected.
     */
    private void removeFromList(JList listBox)
    {
        Object selectedObjects[] = listBox.getSelectedValues();
        if (selectedObjects == null || selectedObjects.length == 0)
            return;

        Utilities.removeElements(listBox, selectedObjects, true);
        listBox.validate();
    }

    /**
     * Snapshots the selected model into an array in display order, casting each entry to
     * TCComponent. For example, entries A, B, C give [A, B, C]. An empty list yields a zero-length
     * array, not null.
     */
    private TCComponent[] getContextList()
    {
        int count = selectedContextListModel.size();
        TCComponent contextList[] = new TCComponent[count];
        for (int i = 0; i < count; ++i)
        {
            TCComponent context = (TCComponent)selectedContextListModel.getElementAt(i);
            contextList[i] = context;
        }
        return contextList;
    }

    /**
     * Creates a new rule object from the IdDispRule type, then sets its name, default flag and
     * ordered context references. All property writes come before save. A failure at any step is
     * reported in a message box and not rethrown.
     */
    private void createRule()
    {
        try
        {
            String ruleName = nameTextField.getText();
            TCComponentIdDisplayRuleType idDispRuleType = (TCComponentIdDisplayRuleType)session
                    .getTypeComponent("IdDispRule");
            com.teamcenter.rac.kernel.TCComponentIdDisplayRule newRule = idDispRuleType
                    .ruleCreate("IdDispRule");
            newRule.setStringProperty("iddisp_name", ruleName);
            newRule.setLogicalProperty("use_default", defaultCheckBox.isSelected());
            TCComponent[] contexts = getContextList();
            TCProperty ctxListProp = newRule.getTCProperty("idcontext_list");
            ctxListProp.setReferenceValueArray(contexts);
            newRule.save();
        }
        catch(TCException tce)
        {
        	Registry registry = Registry.getRegistry(this);
         	MessageBox.post(parentFrame, registry.getString("cannotCreateRule"), tce.getDetailsMessage(),
         			registry.getString("error.TITLE"), 1);
        }
    }

    /**
     * Writes the name and default flag only when they differ from the stored values. The context
     * references are replaced only when the list changed.
     */
    private void modifyRule()
    {
        if (currentRule == null)
            return;

        // changed reflects only the context list comparison, and it alone decides whether an
        // IdDisplayRuleOperation is queued at the end.
        boolean changed = false;
        try
        {
            String oldRuleName = currentRule.getStringProperty("iddisp_name");
            String ruleName = nameTextField.getText();

            if (!ruleName.equals(oldRuleName))
            {
                currentRule.setStringProperty("iddisp_name", ruleName);
            }

            boolean oldDefault = currentRule.getLogicalProperty("use_default");
            boolean bDefault = defaultCheckBox.isSelected();

            if (bDefault != oldDefault)
            {
                currentRule.setLogicalProperty("use_default", bDefault);
            }

            TCProperty ctxListProp = currentRule.getTCProperty("idcontext_list");
            TCComponent oldContexts[] = ctxListProp.getReferenceValueArray();
            TCComponent contexts[] = getContextList();

            if (oldContexts == null && contexts != null)
            {
                changed = true;
            }
            else if (oldContexts != null && contexts == null)
            {
                changed = true;
            }
            else if (oldContexts != null && contexts != null)
            {
                // Lists are compared first by length, then position by position by reference
                // identity, so reordering counts as a change. For example, old [A, B] against new
                // [B, A] differs at index 0 and sets changed.
                if (oldContexts.length != contexts.length)
                {
                    changed = true;
                }
                else
                {
                    for (int i = 0; i < contexts.length; ++i)
                    {
                        if (oldContexts[i] != contexts[i])
                        {
                            changed = true;
                            break;
                        }
                    }
                }
           }

            if (changed)
                ctxListProp.setReferenceValueArray(contexts);
        }
        catch(TCException tce)
        {
        	// Reset on failure, so no operation is queued for a rule whose update threw.
        	changed = false;
        	Registry registry = Registry.getRegistry(this);
         	MessageBox.post(parentFrame, registry.getString("cannotSaveRule"), tce.getDetailsMessage(),
         			registry.getString("error.TITLE"), 1);
        }

        if (changed)
        {
			// Without a parent dialog, the operation is queued with the Item and ItemRevision type
			// names whenever the contexts changed. With a parent, it is queued only when the
			// parent's current-rule label equals this rule's string form.
			if(parentDlg == null) {
				IdDisplayRuleOperation idRuleOperation = new IdDisplayRuleOperation(session, new String[]{"Item", "ItemRevision"});
	            session.queueOperation(idRuleOperation);
			} else {
				String currentRuleLabel = parentDlg.currentRuleLabel.getText();
				String savedRuleLabel = currentRule.toString();

				if (savedRuleLabel.equals(currentRuleLabel)) {
					IdDisplayRuleOperation idRuleOperation = new IdDisplayRuleOperation(session, new String[]{"Item", "ItemRevision"});
					session.queueOperation(idRuleOperation);
				}
			}
        }
    }
}
