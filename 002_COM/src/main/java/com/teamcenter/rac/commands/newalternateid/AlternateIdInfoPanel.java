/*
 * Builds and drives the wizard step where the user picks an identifier context and identifier
 * type, then enters an alternate or alias ID, a revision ID, a name and a description.
 * loadContexts fills the context box from the IdContextRule type for the current command, and that
 * leads to loadTypes filling the type box. Choosing a type runs setPanelForType, which reads the
 * type's create properties and rebuilds requiredFields and disabledFields. isPerformable, the
 * is...Required and is...Disabled checks and saveProperties all read those two lists, so they give
 * type-specific answers only after setPanelForType has run.
 */
package com.teamcenter.rac.commands.newalternateid;

import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdContextRuleType;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentIdentifierType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCCreateInfo;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class AlternateIdInfoPanel extends AbstractControlWizardStepPanel
{

    /**
     * parentFrame owns every message box posted here. alternateIDPanel stays null when the wizard
     * panel is not a NewAlternateIdPanel; loadContexts, isPerformable and getRevision then return
     * early.
     */
    public final Frame parentFrame;
    public final TCSession session;
    public NewAlternateIdPanel alternateIDPanel;
    public JPanel typePanel;
    public JPanel textPanel;
    public JPanel itemInfoPanel;
    public JPanel namePanel;
    private JPanel otherPropertyPanel;
    public JLabel step1Label;
    private JLabel step2Label;
    private JLabel step3Label;
    private JLabel infoLabel;
    private JLabel itemLabel;
    private JLabel descLabel;
    public JComboBox contextComboBox;
    public JComboBox typeComboBox;
    public iTextField idTextField;
    public iTextField revTextField;
    public iTextField nameTextField;
    private iTextArea descTextArea;
    private JScrollPane descScrollPane;
    public JButton assignButton;
    private LOVDisplayer nameLOVUI;
    /**
     * These are defaults only. getPreferenceSettings runs first in initPanel and overwrites both
     * before the item label and the separator labels are built from them.
     */
    public String idRevSeparator = "/";
    public String revNameSeparator = "-";
    /**
     * A single space used as a placeholder entry. getContext, getTypeComponent and setPanelForType
     * treat a selection with this text as no selection, and the type renderer shows it for values
     * that are not identifier types.
     */
    private final static String emptyContextString = " ";

    /**
     * Rebuilt by setPanelForType for the selected identifier type. Every is...Required and
     * is...Disabled check is a membership test on these lists. Both stay null until a type has
     * been applied, so until then every check answers false.
     */
    private List<JComponent> requiredFields;
    private List<JComponent> disabledFields;
    private final static String IDREV_SEPARATOR_PREF = "FLColumnCatIVFSeparatorPref";
    private final static String REVNAME_SEPARATOR_PREF = "FLColumnCatObjSeparatorPref";

    private String selectedAction; // command the contexts were last loaded for

    /* property name constants */
    private static final String[] properties = { "idfr_id", "object_name", "object_desc" };

    /*
     * static constants
     */
    public final static int ID = 0;
    /**
     * Values for the type argument of saveProperties. ID writes the alternate ID text into
     * idfr_id; REV, or any value other than ID, writes the revision text there instead.
     */
    public final static int REV = 1;

    /**
     * Stores the frame and session before calling initPanel, because initPanel reads preferences
     * and the server encoding through the session. The casted wizard panel is set up front so
     * later calls can ask it for the command and the selected revision.
     */
    public AlternateIdInfoPanel(Frame frame, TCSession tcsession, AbstractControlWizardPanel wizardpanel)
    {
        super(wizardpanel);
        parentFrame = frame;
        session = tcsession;
        if (wizardpanel instanceof NewAlternateIdPanel)
            alternateIDPanel = (NewAlternateIdPanel) wizardpanel;
        initPanel();
    }

    public void initPanel()
    {
        // Separators must be read before anything else. They are baked into itemLabelText and into
        // the separator JLabels, and changing them later would not update those labels.
        getPreferenceSettings();
        this.setLayout(new VerticalLayout(5, 2, 2, 2, 2));
        Registry reg = Registry.getRegistry(this);
        infoLabel = new JLabel(reg.getString("alternateIdInfo.LABEL"), reg.getImageIcon("info.ICON"), SwingConstants.LEFT);
        infoLabel.setForeground(Color.BLUE);

        step1Label = new JLabel(reg.getString("step1"));

        // paint is overridden so Painter draws the required-field marker on top of the normal
        // combo box rendering; typeComboBox does the same.
        contextComboBox = new JComboBox()
        {
            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        step2Label = new JLabel(reg.getString("step2"));
        typeComboBox = new JComboBox()
        {
            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        typeComboBox.setRenderer(new IdTypeCellRenderer());
        step3Label = new JLabel(reg.getString("step3"));
        String itemLabelText = reg.getString("id") + " " + idRevSeparator + " " + reg.getString("rev") + " " + revNameSeparator + " "
                + reg.getString("name");
        itemLabel = new JLabel(itemLabelText);

        // Each text component gets a FilterDocument built with the server encoding name. Its limit
        // is 128 for ID, revision and name and 240 for the description, and the same limits are
        // passed to the iTextField and iTextArea constructors.
        String encodingName = TCSession.getServerEncodingName(session);
        FilterDocument idDocument = new FilterDocument(128, encodingName);
        idTextField = new iTextField(idDocument, "", 15, 128, true, null);

        FilterDocument revDocument = new FilterDocument(128, encodingName);
        revTextField = new iTextField(revDocument, "", 4, 128, true, null);

        FilterDocument nameDocument = new FilterDocument(128, encodingName);
        nameTextField = new iTextField(nameDocument, "", 10, 128, true, null);

        // Starts disabled; isPerformable later turns it on only when a context and a type are
        // chosen and at least one of ID and revision is still blank.
        assignButton = new JButton(reg.getString("assign"));
        assignButton.setEnabled(false);

        assignButton.setMargin(new Insets(0, 0, 0, 0));
        assignButton.setFocusable(false);
        descLabel = new JLabel(reg.getString("description"));

        FilterDocument descDocument = new FilterDocument(240, encodingName);
        descTextArea = new iTextArea(descDocument, "", 3, 30, 240, false, null);

        descTextArea.setLineWrap(true);
        descTextArea.setWrapStyleWord(true);
        descScrollPane = new JScrollPane(descTextArea);

        // The name field sits in its own panel so setPanelForType can swap it for an LOV displayer
        // without rebuilding the row. getAlternateName decides which component is live by checking
        // namePanel's first child.
        namePanel = new JPanel(new HorizontalLayout());
        namePanel.add("left.bind.left.center", nameTextField);

        textPanel = new JPanel(new HorizontalLayout());
        textPanel.add("left.nobind", idTextField);
        textPanel.add("left", new JLabel(idRevSeparator));
        textPanel.add("left.nobind", revTextField);
        textPanel.add("left", new JLabel(revNameSeparator));
        textPanel.add("left.nobind", namePanel);
        textPanel.add("left.nobind", assignButton);

        itemInfoPanel = new JPanel(new VerticalLayout());
        itemInfoPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), reg
                .getString("alternateInformation")));
        itemInfoPanel.add("top", itemLabel);
        itemInfoPanel.add("top.bind", textPanel);

        otherPropertyPanel = new JPanel(new PropertyLayout());
        otherPropertyPanel.add("1.1.right.top", descLabel);
        otherPropertyPanel.add("1.2.center.center.resizable.resizable", descScrollPane);

        typePanel = new JPanel(new PropertyLayout());
        typePanel.add("1.1.left.top", step1Label);
        typePanel.add("1.2.left.top.resizable.preferred", contextComboBox);
        typePanel.add("2.1.left.top", step2Label);
        typePanel.add("2.2.left.top.resizable.preferred", typeComboBox);

        this.add("top.bind.left.top", infoLabel);
        this.add("top.bind", new Separator());
        this.add("top.bind.left.top", typePanel);
        this.add("top.bind.left.top", step3Label);
        this.add("top.bind.left.top", itemInfoPanel);
        this.add("top.bind.left.top", otherPropertyPanel);

        // Set focus onto the Alternate ID
        idTextField.requestFocusInWindow();

        // Add Listener
        contextComboBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Swing sends item events for deselection as well as selection, so loadTypes can
                // run more than once for one change. It clears the type box first, so a repeated
                // run still leaves a single copy of the list.
                loadTypes();
            }
        });
        assignButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Asks the identifier type for new values for whichever of the ID and revision
                // fields are still empty.
                getAssignedIds();
            }
        });
        typeComboBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Adding the first item to an empty combo box selects it, so filling the type list
                // in loadTypes also reaches this listener. That applies the first type's rules
                // without any user action.
                identifierTypeSelected();
            }
        });
    }

    public void getPreferenceSettings()
    {
        // Both separators are taken from the preference service with scope argument 0, and they
        // replace the field defaults with whatever the service returns.
        TCPreferenceService prefService = session.getPreferenceService();
        idRevSeparator = prefService.getString(0, IDREV_SEPARATOR_PREF);
        revNameSeparator = prefService.getString(0, REVNAME_SEPARATOR_PREF);
    }

    // called when identifier type is selected
    public void identifierTypeSelected()
    {
        // getType gives the display text of the selected item, and setPanelForType resolves that
        // text as a session type name. Passing true lets the type's enabled flags change the ID
        // field as well.
        setPanelForType(getType(), true);
    }

    // called when the panel is shown
    public boolean loadContexts()
    {
        if (alternateIDPanel == null)
            return false;

        // If the contexts were already loaded for this same command, the method returns at once
        // and the combo boxes are left alone, so revisiting the step keeps the user's choices. The
        // cache is keyed only on the command string.
        String action = alternateIDPanel.getCommand();
        if (action.equals(selectedAction))
            return true;

        // Recorded before loading so a successful load is remembered. Both failure paths set it
        // back to null, which forces a full reload on the next call.
        selectedAction = action;

        // clear comboboxes
        contextComboBox.removeAllItems();
        typeComboBox.removeAllItems();

        Registry registry = Registry.getRegistry(this);
        session.setStatus(registry.getString("loadingPanels"));
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            // Alias contexts come from the rule type alone. Alternate contexts are requested with
            // the type component of the dialog's selected item.
            TCComponentIdContextRuleType contextRule = (TCComponentIdContextRuleType) session
                    .getTypeComponent("IdContextRule");
            TCComponentIdContext contexts[] = null;
            if (action.equals("NewAliasId"))
            {
                contexts = contextRule.getAliasContexts();
            }
            else
            {
                contexts = contextRule.getAlternateContexts(alternateIDPanel.dialog.getSelectedItem()
                        .getTypeComponent());
            }

            // With no contexts, an error box names the missing alias or alternate rule and the
            // method reports failure. Both combo boxes were cleared above, so they stay empty.
            if (contexts == null || contexts.length <= 0)
            {
                // alternate id rule or alias rule does not exist
                String msg = registry.getString("noRule.MSG");
                if (action.equals("NewAliasId"))
                {
                    msg += " " + registry.getString("aliasID");
                }
                else
                {
                    msg += " " + registry.getString("alternateID");
                }

                MessageBox.post(parentFrame, msg, registry.getString("error.TITLE"), 2);
                selectedAction = null;
                return false;
            }
            // The contexts are sorted before they are added, so index 0, the initial selection, is
            // the first context in ArraySorter order.
            ArraySorter.sort(contexts);
            for (TCComponentIdContext context : contexts)
            {
                contextComboBox.addItem(context);
            }

            contextComboBox.setSelectedIndex(0);
            // Called directly after the selection is set, so the type list is filled even when
            // setting index 0 fires no item event.
            loadTypes();

            return true;
        }
        catch (TCException e)
        {
            MessageBox.post(parentFrame, e);
            selectedAction = null;
            if (Debug.isOn("AlternateId"))
            {
                e.printStackTrace();
            }
        }
        finally
        {
            // The finally block restores the ready status and the default cursor on every exit,
            // including the returns from inside the try block.
            session.setReadyStatus();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        return false;
    }

    /**
     * to load idtypes based on the context
     */
    public void loadTypes()
    {
        // The types are cleared before the null check, so having no context, no types or a failed
        // lookup all leave the type box empty instead of showing types from the previous context.
        typeComboBox.removeAllItems();
        TCComponentIdContext context = (TCComponentIdContext) contextComboBox.getSelectedItem();
        if (context == null)
            return;

        String action = alternateIDPanel.getCommand();
        try
        {
            TCComponentIdContextRuleType contextRule = (TCComponentIdContextRuleType) session.getTypeService()
                    .getTypeComponent("IdContextRule");

            TCComponentIdentifierType idTypes[] = null;
            if (action.equals("NewAliasId"))
            {
                // As in loadContexts, alias types depend only on the context. Alternate types also
                // take the type component of the dialog's selected item.
                idTypes = contextRule.getAliasTypes(context);
            }
            else
            {
                idTypes = contextRule.getAlternateTypes(alternateIDPanel.dialog.getSelectedItem().getTypeComponent(),
                        context);
            }

            // A null or empty result leaves the box empty without any message, unlike the
            // missing-context case in loadContexts.
            if (idTypes == null || idTypes.length <= 0)
            {
                return;
            }
            for (TCComponentIdentifierType idType : idTypes)
            {
                typeComboBox.addItem(idType);
            }
        }
        catch (TCException e)
        {
            if (Debug.isOn("AlternateId"))
            {
                e.printStackTrace();
            }
            MessageBox.post(parentFrame, e);
        }
    }

    /**
     * Fills in only the blanks. If both fields are empty it asks for a new ID and a new revision
     * ID; if only the revision is empty it asks for a revision ID; if only the ID is empty it asks
     * for an ID; if both are filled it does nothing. A field disabled for the type is never
     * written, even though its value is still requested from the type.
     */
    public void getAssignedIds()
    {
        try
        {
            TCComponentIdentifierType type = getTypeComponent();
            TCComponentIdContext context = getContext();

            // Without a selected identifier type there is nothing to ask, so the method returns
            // silently. The context may still be null at this point.
            if (type == null)
            {
                return;
            }
            // isEmpty is not trimmed, so a field holding only spaces counts as filled. For
            // example, ID "A1" with an empty revision takes the second branch, and only
            // revTextField changes.
            if (getAlternateId().isEmpty() && getAlternateRev().isEmpty())
            {
                String newId = type.getNewAltId(context);
                String newRevId = type.getNewAltRevId(context);
                if (!isIdDisabled())
                {
                    idTextField.setText(newId);
                }
                if (!isRevDisabled())
                {
                    revTextField.setText(newRevId);
                }
            }
            else if (getAlternateRev().isEmpty())
            {
                String newRevId = type.getNewAltRevId(context);
                if (!isRevDisabled())
                {
                    revTextField.setText(newRevId);
                }
            }
            else if (getAlternateId().isEmpty())
            {
                String newId = type.getNewAltId(context);
                if (!isIdDisabled())
                {
                    idTextField.setText(newId);
                }
            }
        }
        catch (TCException e)
        {
            if (Debug.isOn("AlternateId"))
            {
                e.printStackTrace();
            }
            MessageBox.post(parentFrame, e);
        }
    }

    /**
     * to update the panels when actions change
     */
    public void updatePanel(String action)
    {
        // The alias command hides the assign button and locks the revision field. Otherwise the
        // button comes back, and the revision field is re-enabled only if the current type has not
        // disabled it, so a type's rule wins over the command switch.
        if (action.equals("NewAliasId"))
        {
            assignButton.setVisible(false);
            revTextField.setEnabled(false);
            revTextField.setEditable(false);
        }
        else
        {
            assignButton.setVisible(true);
            if (!isRevDisabled())
            {
                revTextField.setEnabled(true);
                revTextField.setEditable(true);
            }
        }

    }

    /**
     * Applies the create-property rules of typeName to the form. The required and enable arrays
     * are indexed like properties: 0 is the ID field, 1 the name field and 2 the description. If
     * an array is too short for an index, the ID and name fall back to required, the description
     * to not required, and all three to enabled. With enableChange false the ID field's enabled
     * state is left untouched.
     */
    public void setPanelForType(String typeName, boolean enableChange)
    {
        // A null or placeholder name returns before the lists are rebuilt, so requiredFields and
        // disabledFields keep the previous type's entries.
        if (typeName == null || emptyContextString.equals(typeName))
        {
            return;
        }
        // Both lists are recreated for each applied type, so fields marked by the previous type
        // are forgotten before the new rules are added.
        requiredFields = new ArrayList<JComponent>();
        disabledFields = new ArrayList<JComponent>();

        try
        {
            TCComponentType type = session.getTypeComponent(typeName);
            TCCreateInfo info = type.getCreateProperties();
            TCPropertyDescriptor nameDescr = type.getPropertyDescriptor("object_name");
            // Both lookups receive the same properties array, so position i in required and in
            // enable refers to the same property.
            boolean[] required = info.getRequired(properties, true);
            boolean[] enable = info.getEnabled(properties, true);

            JComponent idField = getIdField();

            // If required is null, no required flag changes here, and the ID, name and description
            // fields are not added to requiredFields.
            if (required != null)
            {
                if (required.length > 0)
                {
                    if (idField instanceof iTextField)
                    {
                        ((iTextField) idField).setRequired(required[0]);
                    }
                    else if (idField instanceof iComboBox)
                    {
                        ((iComboBox) idField).setMandatory(required[0]);
                    }

                    if (required[0])
                    {
                        requiredFields.add(idField);
                    }
                }
                else
                {
                    if (idField instanceof iTextField)
                    {
                        ((iTextField) idField).setRequired(true);
                    }
                    else if (idField instanceof iComboBox)
                    {
                        ((iComboBox) idField).setMandatory(true);
                    }
                    requiredFields.add(idField);
                }

                // When object_name has an LOV attached, a new LOVDisplayer replaces whatever
                // namePanel held; otherwise the plain text field is put back. Either way namePanel
                // ends up with exactly one child, which getAlternateName relies on.
                if (required.length > 1)
                {
                    if (nameDescr.hasLOVAttached())
                    {
                        nameLOVUI = new LOVDisplayer(nameDescr);
                        namePanel.removeAll();
                        namePanel.add("left.bind.left.center", nameLOVUI);
                        nameLOVUI.setMandatory(required[1]);
                        if (required[1])
                        {
                            requiredFields.add(nameLOVUI);
                        }
                    }
                    else
                    {
                        namePanel.removeAll();
                        namePanel.add("left.bind.left.center", nameTextField);
                        nameTextField.setRequired(required[1]);
                        if (required[1])
                        {
                            requiredFields.add(nameTextField);
                        }
                    }
                    // revalidate and repaint are needed because the panel's child was swapped
                    // after it had already been laid out.
                    namePanel.revalidate();
                    namePanel.repaint();
                }
                else
                {
                    if (nameDescr.hasLOVAttached())
                    {
                        nameLOVUI = new LOVDisplayer(nameDescr);
                        namePanel.removeAll();
                        namePanel.add("left.bind.left.center", nameLOVUI);
                        nameLOVUI.setMandatory(true);
                        requiredFields.add(nameLOVUI);
                    }
                    else
                    {
                        namePanel.removeAll();
                        namePanel.add("left.bind.left.center", nameTextField);
                        nameTextField.setRequired(true);
                        requiredFields.add(nameTextField);
                    }
                }

                if (required.length > 2)
                {
                    descTextArea.setRequired(required[2]);
                    if (required[2])
                    {
                        requiredFields.add(descTextArea);
                    }
                }
                else
                {
                    descTextArea.setRequired(false);
                }
            }

            if (enable != null)
            {
                // With enableChange false, the ID field keeps its current enabled state and is
                // never added to disabledFields, so isIdDisabled reports false for this type.
                if (enableChange)
                {
                    if (enable.length > 0)
                    {
                        if (idField instanceof iTextField)
                        {
                            ((iTextField) idField).setEnabled(enable[0]);
                            ((iTextField) idField).setEditable(enable[0]);
                        }
                        else if (idField instanceof iComboBox)
                        {
                            ((iComboBox) idField).setEnabled(enable[0]);
                            ((iComboBox) idField).setEditable(enable[0]);
                        }

                        // A text field that is disabled here is also cleared so no earlier value
                        // stays visible. It is then recorded in disabledFields, which
                        // saveProperties, getAssignedIds and isPerformable consult. The name,
                        // description and revision text fields follow the same pattern below.
                        if (!enable[0])
                        {
                            if (idField instanceof iTextField)
                            {
                                ((iTextField) idField).setText("");
                            }
                            else if (idField instanceof iComboBox)
                            {
                                ((iComboBox) idField).setText("");
                            }
                            disabledFields.add(idField);
                        }
                    }
                    else
                    {
                        idTextField.setEnabled(true);
                        idTextField.setEditable(true);
                    }
                }

                if (enable.length > 1)
                {
                    // Which name component gets enabled is decided by the same hasLOVAttached test
                    // that chose the component placed in namePanel.
                    if (nameDescr.hasLOVAttached())
                    {
                        nameLOVUI.setEnabled(enable[1]);
                        if (!enable[1])
                        {
                            disabledFields.add(nameLOVUI);
                        }
                    }
                    else
                    {
                        nameTextField.setEnabled(enable[1]);
                        nameTextField.setEditable(enable[1]);
                        if (!enable[1])
                        {
                            nameTextField.setText("");
                            disabledFields.add(nameTextField);
                        }
                    }
                }
                else
                {
                    if (nameDescr.hasLOVAttached())
                    {
                        nameLOVUI.setEnabled(true);
                    }
                    else
                    {
                        nameTextField.setEnabled(true);
                        nameTextField.setEditable(true);
                    }
                }

                if (enable.length > 2)
                {
                    descTextArea.setEnabled(enable[2]);
                    descTextArea.setEditable(enable[2]);
                    if (!enable[2])
                    {
                        descTextArea.setText("");
                        disabledFields.add(descTextArea);
                    }
                }
                else
                {
                    descTextArea.setEnabled(true);
                    descTextArea.setEditable(true);
                }
            }

            // Revision rules are applied unless the contexts were loaded for the alias command; a
            // null selectedAction (nothing loaded yet, or a failed load) also takes this path. The
            // revision identifier type is looked up by appending Rev to typeName.
            if (selectedAction == null || !selectedAction.equals("NewAliasId"))
            {
                type = null;
                try
                {
                    // If the revision type lookup fails, both revision arrays stay null.
                    // revTextField then keeps its earlier flags, but it is not in the freshly
                    // rebuilt requiredFields, so isRevRequired answers false.
                    type = session.getTypeComponent(typeName + "Rev");
                }
                catch (TCException e)
                {
                    // no revision identifier type; revision settings are skipped
                }
                boolean rev_required[] = null;
                boolean rev_enabled[] = null;
                if (type != null)
                {
                    info = type.getCreateProperties();
                    rev_required = info.getRequired(properties, true);
                    rev_enabled = info.getEnabled(properties, true);
                }

                if (rev_required != null)
                {
                    if (rev_required.length > 0)
                    {
                        revTextField.setRequired(rev_required[0]);
                        if (rev_required[0])
                        {
                            requiredFields.add(revTextField);
                        }
                    }
                    else
                    {
                        revTextField.setRequired(true);
                        requiredFields.add(revTextField);
                    }
                }

                if (rev_enabled != null)
                {
                    if (rev_enabled.length > 0)
                    {
                        revTextField.setEnabled(rev_enabled[0]);
                        revTextField.setEditable(rev_enabled[0]);

                        if (!rev_enabled[0])
                        {
                            revTextField.setText("");
                            disabledFields.add(revTextField);
                        }
                    }
                    else
                    {
                        revTextField.setEnabled(true);
                        revTextField.setEditable(true);
                    }
                }

                // Even when the rules enable the revision field, it is disabled and cleared unless
                // the wizard has a selected item revision and IdContextRule reports the revision
                // identifier type as valid for that revision's type in the chosen context.
                if (revTextField.isEnabled())
                {
                    TCComponentItemRevision rev = getRevision();
                    boolean validType = false;
                    if (rev != null)
                    {
                        TCComponentType rev_type = rev.getTypeComponent();
                        TCComponentIdContextRuleType idrule = (TCComponentIdContextRuleType) session
                                .getTypeComponent("IdContextRule");

                        TCComponentIdContext idcontext = getContext();
                        validType = idrule.isAltIDRuleValid(idcontext, rev_type, (TCComponentIdentifierType) type);
                    }
                    if (rev == null || !validType)
                    {
                        revTextField.setEnabled(false);
                        revTextField.setEditable(false);
                        revTextField.setText("");
                        disabledFields.add(revTextField);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, including a failed lookup or cast, is shown to the user. The lists
            // keep whatever entries were added before the failure.
            if (Debug.isOn("AlternateId"))
            {
                e.printStackTrace();
            }
            MessageBox.post(parentFrame, e);
        }
    }

    @Override
    public void addNotify()
    {
        // The buttons are set each time the panel is attached to a container, so Back and Home
        // follow the dialog's action whenever the step is shown.
        super.addNotify();
        setButtons();
    }

    public void setButtons()
    {
        // For the alias action, Back and Home are disabled; any other action, or a wizard panel
        // that is not a NewAlternateIdPanel, enables them.
        if (alternateIDPanel != null && alternateIDPanel.dialog.actionName.equals("NewAliasId"))
        {
            controlWizardPanel.getBackButton().setEnabled(false);
            controlWizardPanel.getHomeButton().setEnabled(false);
        }
        else
        {
            controlWizardPanel.getBackButton().setEnabled(true);
            controlWizardPanel.getHomeButton().setEnabled(true);
        }
    }

    @Override
    public boolean isPerformable()
    {
        // Besides giving its answer, this method sets the assign button and, on the basic-info
        // step, the Next button, so it is where those buttons get their state.
        if (alternateIDPanel == null)
            return false;

        // The context and the type count as chosen when their text is non-empty. A placeholder
        // context becomes null through getContext and so gives 0.
        TCComponentIdContext context = getContext();
        int cSize = 0;
        if (context != null)
        {
            cSize = context.toString().length();
        }

        String type_id = getType();
        int tSize = 0;
        if (type_id != null)
        {
            tSize = type_id.length();
        }

        // Lengths are measured after trimming, so input made only of whitespace counts as empty
        // here, unlike in getAssignedIds.
        int idSize = getAlternateId().trim().length();
        int revSize = getAlternateRev().trim().length();
        int nameSize = getAlternateName().trim().length();
        int descSize = getDescription().trim().length();

        // assignButton
        if (isIdDisabled() && isRevDisabled())
        {
            assignButton.setEnabled(false);
        }
        else
        {
            // Assign is enabled while at least one of ID and revision is blank and both context
            // and type are chosen. For example, ID "A1" with an empty revision gives part1 false
            // and turns the button on, while both filled turns it off.
            boolean part1 = (idSize > 0 && revSize > 0) ? true : false;
            if (cSize > 0 && tSize > 0)
            {
                assignButton.setEnabled(!part1);
            }
            else
            {
                assignButton.setEnabled(false);
            }
        }

        // performable
        boolean required = true;
        // required starts true, and each field that is required and not disabled must be
        // non-blank. The ID check assigns instead of combining with && because it is the first
        // check.
        if (isIdRequired() && !isIdDisabled())
        {
            required = idSize > 0;
        }

        if (isRevRequired() && !isRevDisabled())
        {
            required = required && (revSize > 0);
        }

        if (isNameRequired() && !isNameDisabled())
        {
            required = required && (nameSize > 0);
        }

        if (isDescRequired() && !isDescDisabled())
        {
            required = required && (descSize > 0);
        }

        if (required && cSize > 0 && tSize > 0)
        {
            // This panel drives Next only while the wizard is on its basic-info step. For the
            // alias command Next follows additionalIdInfo; for other commands it is enabled.
            if (controlWizardPanel.step == alternateIDPanel.getBasicInfoStep())
            {
                if (alternateIDPanel.getCommand().equals("NewAliasId"))
                {
                    controlWizardPanel.getNextButton().setEnabled(alternateIDPanel.additionalIdInfo);
                }
                else
                {
                    controlWizardPanel.getNextButton().setEnabled(true);
                }
            }
            return true;
        }
        else
        {
            if (controlWizardPanel.step == alternateIDPanel.getBasicInfoStep())
            {
                controlWizardPanel.getNextButton().setEnabled(false);
            }
            return false;
        }
    }

    @Override
    public boolean isRequired()
    {
        // Returns true for every command and every type.
        return true;
    }

    @Override
    public void setPanelDisplay(boolean setIt)
    {
    }

    @Override
    public String getControlName()
    {
        // The step title here and the tooltip below both come from registry keys for this step.
        return Registry.getRegistry(this).getString("alternateIdInfoStep.NAME");
    }

    @Override
    public String getToolTip()
    {
        return Registry.getRegistry(this).getString("alternateIdInfoStep.TOOLTIP");
    }

    public JComponent getIdField()
    {
        // setPanelForType, isIdRequired and isIdDisabled all reach the ID component through this
        // method rather than through the field directly.
        return idTextField;
    }

    public TCComponentIdContext getContext()
    {
        // Returns null when nothing is selected or when the selected entry's text equals the
        // single-space placeholder, compared ignoring case.
        Object context = contextComboBox.getSelectedItem();
        if (context == null || context.toString().equalsIgnoreCase(emptyContextString))
            return null;
        else
            return (TCComponentIdContext) contextComboBox.getSelectedItem();
    }

    /**
     * @return the type string of identifier type
     */
    public String getType()
    {
        // Unlike getTypeComponent, this does not filter out the placeholder; it returns the raw
        // toString text, and setPanelForType rejects the placeholder itself.
        if (typeComboBox.getSelectedItem() == null)
            return null;
        else
            return typeComboBox.getSelectedItem().toString();
    }

    public TCComponentIdentifierType getTypeComponent()
    {
        Object type = typeComboBox.getSelectedItem();
        if (type == null || type.toString().equalsIgnoreCase(emptyContextString))
            return null;
        else
            return (TCComponentIdentifierType) typeComboBox.getSelectedItem();
    }

    public TCComponentItemRevision getRevision()
    {
        // Without a NewAlternateIdPanel this returns null, which makes setPanelForType disable and
        // clear the revision field.
        if (alternateIDPanel == null)
            return null;
        else
            return alternateIDPanel.getSelectedItemRevision();
    }

    public String getAlternateId()
    {
        return idTextField.getText();
    }

    public String getAlternateRev()
    {
        return revTextField.getText();
    }

    public String getAlternateName()
    {
        // namePanel always holds a single child, set in initPanel or swapped in setPanelForType.
        // An LOV with nothing chosen yields an empty string, so callers such as isPerformable can
        // trim the result.
        if (namePanel.getComponent(0) instanceof LOVDisplayer)
        {
            String nameValue = nameLOVUI.getSelectedDisplayValue();
            return nameValue == null ? "" : nameValue;
        }
        else
        {
            return nameTextField.getText();
        }
    }

    public String getDescription()
    {
        return descTextArea.getText();
    }

    public boolean isIdRequired()
    {
        // Each required check tests membership in requiredFields, so it reflects the last applied
        // type and is false before any type has been applied.
        if (requiredFields != null && requiredFields.contains(getIdField()))
        {
            return true;
        }
        return false;
    }

    public boolean isRevRequired()
    {
        // the alias command has no revision input
        if (selectedAction != null && selectedAction.equals("NewAliasId"))
        {
            return false;
        }
        if (requiredFields != null && requiredFields.contains(revTextField))
        {
            return true;
        }
        return false;
    }

    public boolean isNameRequired()
    {
        // The name counts as required whichever name component was registered, the text field or
        // the current LOV displayer.
        if (requiredFields != null
                && (requiredFields.contains(nameTextField) || (nameLOVUI != null && requiredFields.contains(nameLOVUI))))
        {
            return true;
        }
        return false;
    }

    public boolean isDescRequired()
    {
        if (requiredFields != null && requiredFields.contains(descTextArea))
        {
            return true;
        }
        return false;
    }

    public boolean isIdDisabled()
    {
        // Each disabled check tests membership in disabledFields, which setPanelForType fills with
        // the fields it turned off for the current type.
        if (disabledFields != null && disabledFields.contains(getIdField()))
        {
            return true;
        }
        return false;
    }

    public boolean isRevDisabled()
    {
        if (disabledFields != null && disabledFields.contains(revTextField))
        {
            return true;
        }
        return false;
    }

    public boolean isNameDisabled()
    {
        // Matches either name component, as isNameRequired does.
        if (disabledFields != null
                && (disabledFields.contains(nameTextField) || (nameLOVUI != null && disabledFields.contains(nameLOVUI))))
        {
            return true;
        }
        return false;
    }

    public boolean isDescDisabled()
    {
        if (disabledFields != null && disabledFields.contains(descTextArea))
        {
            return true;
        }
        return false;
    }

    /**
     * Builds parallel lists of property names and values, skipping every field disabled for the
     * current type, then sends them in one setProperties call. With type ID the ID text goes into
     * idfr_id; with any other type the revision text does; the name and description are added in
     * both cases. For example, type REV with only the description disabled sends idfr_id with the
     * revision text and object_name with the name.
     */
    public void saveProperties(TCComponentIdentifier identifier, int type) throws TCException
    {
        // A null identifier is ignored without an error.
        if (identifier == null)
            return;

        List<String> localList = new ArrayList<String>();
        List<String> localList1 = new ArrayList<String>();

        if (type == ID)
        {
            if (!isIdDisabled())
            {
                localList.add("idfr_id");
                localList1.add(getAlternateId());
            }
        }
        else if (!isRevDisabled())
        {
            localList.add("idfr_id");
            localList1.add(getAlternateRev());
        }

        if (!isNameDisabled())
        {
            localList.add("object_name");
            localList1.add(getAlternateName());
        }

        if (!isDescDisabled())
        {
            localList.add("object_desc");
            localList1.add(getDescription());
        }

        // If every field is disabled, no call is made on the identifier.
        if (localList.isEmpty())
            return;

        // The two lists always grow together, so the arrays have equal length and matching
        // positions.
        String propNames[] = new String[localList.size()];
        String propValues[] = new String[localList1.size()];
        localList.toArray(propNames);
        localList1.toArray(propValues);

        identifier.setProperties(propNames, propValues);
    }

    // Extends the standard DefaultListCellRenderer so that selection behavior
    // does not need to be overridden.
    private static class IdTypeCellRenderer extends DefaultListCellRenderer
    {
        /**
         * One JLabel is reused for every cell. The superclass method still runs, but the component
         * returned is this label, not the superclass renderer.
         */
        private JLabel renderer = new JLabel();

        public IdTypeCellRenderer()
        {
            // The label must be opaque, or the background set for each cell would not be painted.
            renderer.setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value instanceof TCComponentIdentifierType)
            {
                TCComponentIdentifierType idt = (TCComponentIdentifierType) value;
                // Identifier types are shown by their display type name; any other value shows the
                // single-space placeholder.
                renderer.setText(idt.getDisplayTypeName());
            }
            else
            {
                renderer.setText(emptyContextString);
            }
            // This setEnabled acts on the superclass renderer, not on the label that is returned.
            setEnabled(true);

            // Colors are copied from the list according to the selection state, because the
            // returned label does not get the styling the superclass call applied to itself.
            renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            renderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());

            return renderer;
        }
    }
}
