/*
 * Swing panel for editing the template mappings held by an ICSPFTSettings owner. A combo box lists
 * one entry per mapping, keyed by UID, and every selection change goes through updateData. That
 * method saves the form into the mapping being left, or loads the newly selected mapping into the
 * form and the details panel. New mappings come from the clipboard, a home-folder tree dialog or a
 * file import, and creating them runs as queued session operations that report back on the Swing
 * thread. setOwner must be called before any action that reads m_owner, because it fills the
 * selector and loads the first entry.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.kernel.ics.ICSTemplateMapping;
import com.teamcenter.rac.kernel.ics.ICSTemplatePartID;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.RACFonts;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The selector holds either only ICSTemplatePartID entries or a single placeholder string when the
 * owner has no mappings. hasTemplatesDefined, the delete button state and updateData all rely on
 * that split.
 */
public class ICAPFTMappingsPanel extends JPanel
{
    protected JComboBox                  m_templateMappingSelector = new JComboBox(new DefaultComboBoxModel());
    protected JButton                    m_deleteMappingButton     = new JButton();
    private JPanel                       m_unitSystemPanel         = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private ButtonGroup                  m_unitSystemButtonGroup   = new ButtonGroup();
    private JLabel                       m_unitLabel               = new JLabel();
    /**
     * The three unit strings are read from the registry in initializeUnitSystemPanel.
     * getUnitSystem and setUnitSystem compare m_unitLabel's text against them, so they must be
     * assigned before either method runs and must differ from one another.
     */
    private String                       m_metricString;
    private String                       m_nonmetricString;
    private String                       m_unknownString;
    private JButton                      m_unitSystemRefreshButton = new JButton();
    protected JCheckBox                  m_defaultTemplateCheckbox = new JCheckBox();
    protected JCheckBox                  m_enabledCheckbox         = new JCheckBox();
    protected JCheckBox                  m_useForChildrenCheckbox  = new JCheckBox();
    protected JTextField                 m_typeNameTextField       = new JTextField();
    protected JButton                    m_pasteItemOrRevisionButton;
    protected JButton                    m_importPartFileButton;
    protected ImportPFTemplateDialog     m_importFileDialog;
    protected JButton                    m_selectItemOrRevisionButton;
    protected ICAPFTMappingDetailsPanel  m_pftMappingDetailsPanel          = null;
    protected boolean                    m_editable;
    /**
     * Holds the mappings and general settings being edited. It stays null until setOwner is
     * called.
     */
    private ICSAdminHierarchyObject.ICSPFTSettings m_owner;
    protected AbstractAIFUIApplication   m_application;
    /**
     * Names the group of mappings that displayMappings asks the owner for. getTemplateType reduces
     * it to one of two template kinds.
     */
    private String                       m_type                     = "";
    /**
     * May be null when the single-argument constructor is used. In that case the general-settings
     * sync and the default-template text field updates are all skipped.
     */
    private ICATemplateTabsPanel         m_templateTabsPanel;
   
    public ICAPFTMappingsPanel(AbstractAIFUIApplication app)
    {
    	// Delegates with the part-family template type and no tabs panel, so general settings are
    	// never read or written by this instance.
    	this(app, "ICS_part_family_template", null);
    }
    public ICAPFTMappingsPanel(AbstractAIFUIApplication app, String type, ICATemplateTabsPanel templateTabsPanel)
    {
        this.m_pasteItemOrRevisionButton = new JButton();
        this.m_importPartFileButton = new JButton();
        this.m_selectItemOrRevisionButton = new JButton();
        this.m_pftMappingDetailsPanel = null;
        this.m_application = app;
        this.m_templateTabsPanel = templateTabsPanel;
        this.m_type = type;
        // The details panel is built before layout, because layoutComponents adds it to the centre
        // and setEditable forwards to it.
        this.m_pftMappingDetailsPanel = new ICAPFTMappingDetailsPanel(this);
        // Order matters: looks and listeners are set before layoutComponents, which in turn fills
        // the unit strings. setEditable(false) runs last, and on the still-empty selector
        // hasTemplatesDefined is false, so delete starts disabled.
        this.initializeComponentLook();
        this.addListeners();
        this.layoutComponents();
        this.setEditable(false);
    }
    
    private void layoutComponents() {
        final Registry registry = Registry.getRegistry(this);
        final JPanel topPanel = new JPanel();
        topPanel.setLayout(new PropertyLayout(0, 0, 5, 0, 0, 5));
        // FlowLayout(0) is FlowLayout.LEFT, so the selector row and the button row are
        // left-aligned.
        final JPanel p0 = new JPanel(new FlowLayout(0));
        p0.add(new JLabel(registry.getString("ICAPFTMapping.pftMappingSelector.NAME", "!!!ICAPFTMapping.pftMappingSelector.NAME")));
        p0.add(this.m_templateMappingSelector);
        p0.add(this.m_deleteMappingButton);
        final JPanel p = new JPanel(new FlowLayout(0));
        p.add(p0);
        // The three action buttons are sized alike before being added, so icon-only and
        // fallback-text buttons line up.
        Utilities.makeSameSize(new JComponent[] { this.m_pasteItemOrRevisionButton, this.m_selectItemOrRevisionButton, this.m_importPartFileButton });
        p.add(this.m_pasteItemOrRevisionButton);
        p.add(this.m_selectItemOrRevisionButton);
        p.add(this.m_importPartFileButton);
        // Must run before the unit panel is placed, since it fills m_unitSystemPanel and assigns
        // the unit strings.
        initializeUnitSystemPanel();
        topPanel.add("1.1.LEFT.CENTER.PREFERRED.PREFERRED", p);
        topPanel.add("2.1.LEFT.CENTER.PREFERRED.PREFERRED", this.m_unitSystemPanel);
        topPanel.add("3.1.LEFT.CENTER.PREFERRED.PREFERRED", this.m_defaultTemplateCheckbox);
        topPanel.add("4.1.LEFT.CENTER.PREFERRED.PREFERRED", this.m_enabledCheckbox);
        topPanel.add("5.1.LEFT.CENTER.PREFERRED.PREFERRED", this.m_useForChildrenCheckbox);
        final JPanel p2 = new JPanel(new FlowLayout(0));
        p2.add(new JLabel(Registry.getRegistry(this).getString("ICAPFTMapping.typeName.TEXT", "!!!ICAPFTMapping.typeName.TEXT")));
        p2.add(this.m_typeNameTextField);
        p2.setAlignmentY(0.0f);
        // The type-name panel shares the row prefix 4 with the enabled checkbox, so it sits beside
        // that checkbox rather than on its own row.
        topPanel.add("4.2.LEFT.CENTER.PREFERRED.PREFERRED", p2);
        this.setLayout(new BorderLayout());
        this.add(topPanel, "North");
        this.add(this.m_pftMappingDetailsPanel, "Center");
    }

    private void initializeComponentLook() {
        final Registry registry = Registry.getRegistry(this);
        this.m_templateMappingSelector.setEditable(false);
        this.m_templateMappingSelector.setToolTipText(registry.getString("ICAPFTMapping.pftMappingSelector.TOOLTIP", "!!!ICAPFTMapping.pftMappingSelector.TOOLTIP"));
        setButtonLook(this.m_pasteItemOrRevisionButton, registry, "pasteItemOrRevision");
        setButtonLook(this.m_importPartFileButton, registry, "importPartFile");
        setButtonLook(this.m_selectItemOrRevisionButton, registry, "selectItemOrRevision");
        setButtonLook(this.m_deleteMappingButton, registry, "deleteMapping");
        this.m_defaultTemplateCheckbox.setText(registry.getString("ICAPFTMapping.defaultTemplate.TEXT", "!!!ICAPFTMapping.defaultTemplate.TEXT"));
        this.m_defaultTemplateCheckbox.setToolTipText(registry.getString("ICAPFTMapping.defaultTemplate.TOOLTIP", "!!!ICAPFTMapping.defaultTemplate.TOOLTIP"));
        this.m_enabledCheckbox.setText(registry.getString("ICAPFTMapping.enabled.TEXT", "!!!ICAPFTMapping.enabled.TEXT"));
        this.m_enabledCheckbox.setToolTipText(registry.getString("ICAPFTMapping.enabled.TOOLTIP", "!!!ICAPFTMapping.enabled.TOOLTIP"));
        this.m_useForChildrenCheckbox.setText(registry.getString("ICAPFTMapping.useForChildren.TEXT", "!!!ICAPFTMapping.useForChildren.TEXT"));
        this.m_useForChildrenCheckbox.setToolTipText(registry.getString("ICAPFTMapping.useForChildren.TOOLTIP", "!!!ICAPFTMapping.useForChildren.TOOLTIP"));
        this.m_typeNameTextField.setToolTipText(registry.getString("ICAPFTMapping.typeName.TOOLTIP", "!!!ICAPFTMapping.typeName.TOOLTIP"));
        // The type-name field is fixed to the width of fifteen 'm' characters, whatever text it
        // holds later.
        setTextFieldSizeFromString(this.m_typeNameTextField, "mmmmmmmmmmmmmmm");
    }
    
    protected String getTypeName() {
        return this.m_typeNameTextField.getText();
    }
    
    public AbstractAIFUIApplication getApplication() {
        return this.m_application;
    }
    
    /**
     * Measures a field by temporarily filling it with sizeTester, then pins that preferred size as
     * both preferred and maximum and restores the old text. The field therefore neither grows nor
     * shrinks with its content.
     */
    protected static void setTextFieldSizeFromString(final JTextField textField, final String sizeTester) {
        final String oldText = textField.getText();
        textField.setText(sizeTester);
        final Dimension prefSize = textField.getPreferredSize();
        textField.setPreferredSize(prefSize);
        textField.setMaximumSize(prefSize);
        textField.setText(oldText);
    }
    
    protected boolean isMappingEnabled() {
        return this.m_enabledCheckbox.isSelected();
    }
    
    /**
     * Toggles every editing control together with the details panel. Delete is further gated on
     * real mappings, so it stays disabled while only the placeholder is listed.
     */
    void setEditable(final boolean editable) {
        this.m_editable = editable;
        this.m_importPartFileButton.setEnabled(this.m_editable);
        this.m_pasteItemOrRevisionButton.setEnabled(this.m_editable);
        this.m_pftMappingDetailsPanel.setEditable(this.m_editable);
        this.m_selectItemOrRevisionButton.setEnabled(this.m_editable);
        this.m_deleteMappingButton.setEnabled(this.m_editable && this.hasTemplatesDefined());
        this.m_unitSystemRefreshButton.setEnabled(this.m_editable);
        this.m_defaultTemplateCheckbox.setEnabled(this.m_editable);
        this.m_enabledCheckbox.setEnabled(this.m_editable);
        this.m_typeNameTextField.setEnabled(this.m_editable);
        this.m_useForChildrenCheckbox.setEnabled(this.m_editable);
    }
    
    protected boolean isUseForChildren() {
        return this.m_useForChildrenCheckbox.isSelected();
    }
    
    public void setICSPFTMapping(final ICSTemplateMapping mapping) {
        this.m_pftMappingDetailsPanel.setICSPFTMapping(mapping);
    }
    
    /**
     * Loads a mapping into the form. A null mapping is replaced by a blank one, so the fields are
     * cleared instead of left stale. Unit system 0 shows the metric text, 1 the non-metric text,
     * and any other value the unknown text.
     */
    public void initFromICSPFTMapping(final ICSTemplateMapping mapping) {
        ICSTemplateMapping m = null;
        if (mapping != null) {
            m = mapping;
        }
        else {
            m = new ICSTemplateMapping("", "", "", false, false, null);
        }
        if (m.getUnitSystem() == 0) {
            this.m_unitLabel.setText(this.m_metricString);
        }
        else if (m.getUnitSystem() == 1) {
            this.m_unitLabel.setText(this.m_nonmetricString);
        }
        else {
            this.m_unitLabel.setText(this.m_unknownString);
        }
        this.m_typeNameTextField.setText(m.getTypeName());
        this.m_enabledCheckbox.setSelected(m.getEnabled());
        this.m_useForChildrenCheckbox.setSelected(m.getUseForChildren());
        this.m_pftMappingDetailsPanel.initFromICSTemplateMapping(m);
    }
    
    public void setAttributes(final ICSAdminHierarchyObject.InterfaceICSAttribute[] attrbutes) {
        this.m_pftMappingDetailsPanel.setAttributes(attrbutes);
    }
    
    /**
     * Removes the selected mapping from the owner before removing it from the combo box. The
     * deselection event fired by the combo therefore finds no mapping under that UID, and
     * updateData skips saving it. If the deleted mapping was the default template, the default
     * text field is cleared and the cleared ID is written back to the owner.
     */
    private void deleteSelectedMapping() {
        if (this.hasTemplatesDefined()) {
            final Object selectedItem = this.m_templateMappingSelector.getSelectedItem();
            if (selectedItem instanceof ICSTemplatePartID) {
                final int selectedIndex = this.m_templateMappingSelector.getSelectedIndex();
                this.m_owner.getAllMappings().remove(((ICSTemplatePartID)selectedItem).getUid());
                if(m_templateTabsPanel != null && m_templateTabsPanel.getDefaultTemplateTextfield().getICSPFTMappingID().equals(selectedItem))
            	{
                	m_templateTabsPanel.getDefaultTemplateTextfield().setEmptyICSPFTMappingID();
                	m_owner.setDefaultTemplate(m_templateTabsPanel.getDefaultTemplateTextfield().getICSPFTMappingID());
            	}
                // When the selected item is removed, the combo model itself reselects a neighbour:
                // the previous item, or the next one if the first was removed.
                this.m_templateMappingSelector.removeItem(selectedItem);
                // An emptied list gets the placeholder back, keeping the rule that the selector is
                // never left empty.
                if (this.m_templateMappingSelector.getItemCount() == 0) {
                    this.m_templateMappingSelector.addItem(Registry.getRegistry(this).getString("ICAPFTMapping.NoMappings.TEXT", "!!!ICAPFTMapping.NoMappings.TEXT"));
                }
                else {
                    int newIndex;
                    // Keeps the same position where possible, else the new last entry. For
                    // example, deleting index 2 of 3 gives 2 items and newIndex 1; deleting index
                    // 0 of 3 gives newIndex 0.
                    if (selectedIndex < this.m_templateMappingSelector.getItemCount()) {
                        newIndex = selectedIndex;
                    }
                    else {
                        newIndex = selectedIndex - 1;
                    }
                    // setSelectedIndex fires listener events only when the selection actually
                    // changes. When the model's own reselection already landed on newIndex, the
                    // form is reloaded explicitly instead. For example, deleting index 0 makes the
                    // old index 1 become index 0, which is already selected.
                    if (newIndex != this.m_templateMappingSelector.getSelectedIndex()) {
                        this.m_templateMappingSelector.setSelectedIndex(newIndex);
                    }
                    else {
                        this.updateData(false);
                    }
                }
            }
        }
    }
    
    /**
     * Saves the current form first, then inserts the new entry at the current position so it
     * pushes the old entry down, and selects and loads it. If only the placeholder was listed, the
     * placeholder is cleared and the entry goes to index 0.
     */
    public void insertNewTemplate(final ICSTemplatePartID newPartID) {
        this.updateData(true);
        int index;
        if (!this.hasTemplatesDefined()) {
            this.m_templateMappingSelector.removeAllItems();
            index = 0;
        }
        else {
            index = this.m_templateMappingSelector.getSelectedIndex();
        }
        this.m_templateMappingSelector.insertItemAt(newPartID, index);
        this.m_templateMappingSelector.setSelectedIndex(index);
        this.updateData(false);
    }
    
    /**
     * Derives registry keys from name. For example, "deleteMapping" gives
     * "ICAPFTMapping.deleteMapping.ICON" and "ICAPFTMapping.deleteMapping.TOOLTIP". A missing icon
     * makes the button show the key prefixed with "!!!" instead, so the gap is visible in the UI.
     */
    protected static void setButtonLook(final JButton button, final Registry registry, final String name) {
        final String iconName = new StringBuilder("ICAPFTMapping.").append(name).append(".ICON").toString();
        final ImageIcon icon = registry.getImageIcon(iconName);
        if (icon != null) {
            button.setIcon(icon);
        }
        else {
            button.setText(new StringBuilder("!!!").append(iconName).toString());
        }
        final String tooltipName = new StringBuilder("ICAPFTMapping.").append(name).append(".TOOLTIP").toString();
        button.setToolTipText(registry.getString(tooltipName, new StringBuilder("!!!").append(tooltipName).toString()));
        button.setMargin(new Insets(2, 2, 2, 2));
    }
    
    /**
     * Decides only from entry 0, which depends on the selector never mixing the placeholder string
     * with part IDs. On an empty combo, getItemAt returns null, so this is false.
     */
    boolean hasTemplatesDefined() {
        return this.m_templateMappingSelector.getItemAt(0) instanceof ICSTemplatePartID;
    }
    
    /**
     * Takes the first item or item revision found on the portal clipboard and ignores other
     * clipboard objects. If none is found, an informational message is posted instead. Passes no
     * dialog, so attachItemOrRevision has nothing to close afterwards.
     */
    private void pasteItemOrRevision() {
        TCComponent itemOrRevision = null;
        final Vector clipBoard = AIFPortal.getClipboard().toVector();
        final Registry registry = Registry.getRegistry(this);
        if (clipBoard != null && clipBoard.size() > 0) {
            for (int count = clipBoard.size(), index = 0; index < count && itemOrRevision == null; ++index) {
                final Object subClipBoard = clipBoard.elementAt(index);
                if (subClipBoard instanceof TCComponentItem || subClipBoard instanceof TCComponentItemRevision) {
                    itemOrRevision = (TCComponent)subClipBoard;
                    break;
                }
            }
            clipBoard.clear();
        }
        if (itemOrRevision == null) {
            MessageBox.post(registry.getString("ICAPFTMapping.NoItemOrRevisionOnClipboard", "!!!ICAPFTMapping.NoItemOrRevisionOnClipboard"), registry.getString("ICAPFTMapping.pasteItemOrRevision.TITLE", "!!!ICAPFTMapping.pasteItemOrRevision.TITLE"), 1);
        }
        else {
            this.attachItemOrRevision(itemOrRevision, null);
        }
    }
    
    /**
     * Builds one button per label. Clicking a button writes its index into selection[0] and
     * disposes the dialog. For example, with labels {"Yes","No"}, clicking "No" leaves
     * selection[0] == 1. If the dialog is closed any other way, selection is left untouched, so
     * callers should preset it.
     */
    public static JPanel createOptionButtonPanel(final JDialog dialog, final String[] labels, final int[] selection) {
        final JPanel panel = new JPanel(new FlowLayout(0));
        final int labelCount = labels.length;
        final JButton[] buttons = new JButton[labelCount];
        final ActionListener action = new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                final Object source = e.getSource();
                for (int count = buttons.length, idx = 0; idx < count; ++idx) {
                    if (buttons[idx] == source) {
                        selection[0] = idx;
                        break;
                    }
                }
                dialog.dispose();
            }
        };
        for (int i = 0; i < labelCount; ++i) {
            final JButton button = new JButton(labels[i]);
            button.addActionListener(action);
            panel.add(button);
            buttons[i] = button;
        }
        Utilities.makeSameSize(buttons);
        return panel;
    }
    
    /**
     * Creates the mapping from the component's UID on the session operation queue, off the Swing
     * thread. The listener records any exception, and endOperation hands the outcome back to the
     * Swing thread.
     */
    private void attachItemOrRevision(final TCComponent itemOrRevision, final JDialog dialog) {
        final AbstractAIFOperation loader = new AbstractAIFOperation() {
            public void executeOperation() throws TCException {
                ICAPFTMappingsPanel.this.m_owner.createMapping(itemOrRevision.getUid());
            }
        };
        loader.addOperationListener(new InterfaceAIFOperationExecutionListener() {
            protected Exception m_exception;
            
            public void exceptionThrown(final Exception exception) {
                this.m_exception = exception;
            }
            
            public void startOperation(final String commandId) {
                ICAPFTMappingsPanel.this.m_application.getSession().setStatus(Registry.getRegistry(this).getString("ICAPFTMapping.attachItemOrRevision.STATUS_MESSAGE", "!!!Attaching item / item revision..."));
            }
            
            public void endOperation() {
                ICAPFTMappingsPanel.this.m_application.getSession().setReadyStatus();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // On failure, the error is shown and the selection dialog, if any, stays
                        // open so another object can be picked.
                        if (m_exception != null) {
                            MessageBox.post((Frame)SwingUtilities.getAncestorOfClass(Frame.class, dialog), m_exception, true);
                        }
                        else {
                            // On success, the owner's current mapping is inserted into the
                            // selector, and only then is the caller's dialog closed.
                            ICAPFTMappingsPanel.this.insertNewTemplate(ICAPFTMappingsPanel.this.m_owner.getCurrentPFTMapping());
                            if (dialog != null) {
                                dialog.setVisible(false);
                                dialog.dispose();
                            }
                        }
                    }
                });
            }
        });
        this.m_application.getSession().queueOperation(loader);
    }
    
    /**
     * The import dialog is created once and reused. Later clicks call startDialog on the same
     * instance, so it keeps its state between imports.
     */
    private void importPartFile() {
        if (m_importFileDialog == null) {
            this.m_importFileDialog = new ImportPFTemplateDialog(this.m_application.getSession(), this, this.m_application.getDesktop(), Registry.getRegistry(this).getString("ICAPFTMapping.importFileDialog.TITLE", "!!!Import File"), true);
        }
        else {
            this.m_importFileDialog.startDialog();
        }
    }
    
    /**
     * Works only with a TCSession, since the tree is rooted at the user's home folder. A missing
     * status text from the navigator registry is ignored. A failure to read the home folder is
     * reported, and the dialog is not opened.
     */
    private void selectItemOrRevision() {
        final AbstractAIFSession session = this.m_application.getSession();
        if (!(session instanceof TCSession)) {
            return;
        }
        boolean doIt = true;
        final TCTree tree = new TCTree(session, true, true);
        try {
            session.setStatus(Registry.getRegistry("com.teamcenter.rac.navigator.navigator").getString("openHome", "!!!openHome"));
        }
        catch (MissingResourceException ex) {}
        try {
            final TCComponentFolder home = ((TCSession)session).getUser().getHomeFolder();
            final AIFComponentContext rootContext = new AIFComponentContext(null, home, "");
            tree.setRoot(rootContext);
        }
        catch (TCException ex2) {
            MessageBox.post(this.m_application.getDesktop(), ex2, true);
            doIt = false;
        }
        // The ready status is restored on both the success and error paths before any early
        // return.
        session.setReadyStatus();
        if (!doIt) {
            return;
        }
        final Registry registry = Registry.getRegistry(this);
        final JDialog dialog = new JDialog(this.m_application.getDesktop(), registry.getString("ICAPFTMapping.selectItemDialog.TITLE", "!!!ICAPFTMapping.selectItemDialog.TITLE"), true);
        dialog.getContentPane().setLayout(new BorderLayout());
        final JScrollPane scroll = new JScrollPane(tree);
        dialog.getContentPane().add("Center", scroll);
        final JPanel buttonPanel = new JPanel();
        final JButton attachButton = new JButton(registry.getString("ICAPFTMapping.AttachButton.TEXT", "!!!Attach"));
        attachButton.setToolTipText(registry.getString("ICAPFTMapping.AttachButton.TOOLTIP", "!!!Attach the selected item or revision"));
        attachButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                // Only items and item revisions are accepted. Anything else leaves the dialog open
                // with an informational message. On success, the dialog is closed later by
                // attachItemOrRevision's callback, not here.
                final InterfaceAIFComponent selected = tree.getSelectedComponent();
                if (selected instanceof TCComponentItem || selected instanceof TCComponentItemRevision) {
                    ICAPFTMappingsPanel.this.attachItemOrRevision((TCComponent)selected, dialog);
                }
                else {
                    MessageBox.post(dialog, registry.getString("ICAPFTMapping.noItemOrRevision.MESSAGE", "!!!The selected object is neither an item nor an item revision!"), registry.getString("ICAPFTMapping.noItemOrRevision.MESSAGE_TITLE", "!!!Attach Part Family Template"), MessageBox.INFORMATION);
                }
            }
        });
        final JButton closeButton = new JButton(registry.getString("close", "close"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        });
        Utilities.makeSameSize(new JComponent[] { attachButton, closeButton });
        buttonPanel.add(attachButton);
        buttonPanel.add(closeButton);
        dialog.getContentPane().add(buttonPanel, "South");
        dialog.pack();
        // The dialog is modal, so setVisible(true) blocks this method until Attach succeeds or
        // Close is pressed.
        UIUtilities.enableSwingDialogForSWTModality(dialog);
        UIUtilities.setTeamcenterIcon(dialog);
        Utilities.setWindowLocation(dialog, this.m_selectItemOrRevisionButton);
        dialog.setVisible(true);
    }
    
    protected void addListeners() {
        this.m_defaultTemplateCheckbox.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent ev) {
            	if(m_templateTabsPanel != null)
            	{
	                // State change 2 is ItemEvent.DESELECTED. Checking the box while a real
	                // mapping is selected makes that mapping the default in the tabs panel's text
	                // field. Unchecking, or checking with only the placeholder listed, clears the
	                // field.
	                if (2 != ev.getStateChange() && ICAPFTMappingsPanel.this.m_templateMappingSelector.getSelectedItem() instanceof ICSTemplatePartID) 
	                {              	
	                	m_templateTabsPanel.getDefaultTemplateTextfield().setICSPFTMappingID((ICSTemplatePartID)ICAPFTMappingsPanel.this.m_templateMappingSelector.getSelectedItem());              	
	                }
	                else
	            	{	            		
	            		m_templateTabsPanel.getDefaultTemplateTextfield().setEmptyICSPFTMappingID();
	            	}              	        	
            	}
            }
        });
        this.m_templateMappingSelector.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent ev) 
            {
                // In edit mode, both halves of a selection change are used: the DESELECTED event
                // saves the form into the mapping being left, and the SELECTED event loads the new
                // one. In read-only mode, only the SELECTED event (1) loads, and nothing is saved.
                if(ICAPFTMappingsPanel.this.m_editable)
                {
                	// save current settings before load a new one
                	updateData(ev.getItem(), (2 == ev.getStateChange()));
                }
                else if(1 == ev.getStateChange())
                {
                	// only load new settings when property panel is readonly
                	updateData(ev.getItem(), false );
                }
            }
        });
        this.m_pasteItemOrRevisionButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ev) 
            {
                ICAPFTMappingsPanel.this.pasteItemOrRevision();
            }
        });
        this.m_importPartFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ev) 
            {
                ICAPFTMappingsPanel.this.importPartFile();
            }
        });
        this.m_selectItemOrRevisionButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ev) 
            {
                ICAPFTMappingsPanel.this.selectItemOrRevision();
            }
        });
        m_deleteMappingButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ev) 
            {
                ICAPFTMappingsPanel.this.deleteSelectedMapping();
            }
        });
    }
    
	/**
	 * Any type other than "Fnd0ClsTemplatePart", including the default constructor's type, reports
	 * as the part-family template type.
	 */
	public String getTemplateType() 	
	{
		if(m_type.equals("Fnd0ClsTemplatePart"))
			return "Fnd0ClsTemplatePart";
		else
			return "ICS_part_family_template";		
	}
	
	/**
	 * Reads the unit system back from the label text: 0 for metric, 1 for non-metric, and -1 for
	 * the unknown text or anything else.
	 */
	public int getUnitSystem() 
	{
		if (m_unitLabel.getText().compareTo(m_metricString) == 0) 
		{
		    return 0;
		}
		else if (m_unitLabel.getText().compareTo(m_nonmetricString) == 0) 
		{
		    return 1;
		}
		else 
		{
		    return -1;
		}     
	}
	
	/**
	 * When the label currently shows a known system and the requested one is the opposite, a
	 * background check warns if the template already has member parts. A value other than 0 or 1
	 * changes the label only when alwaysDisplayDialog is set.
	 */
	public void setUnitSystem(final int unitSystem, final boolean alwaysDisplayDialog) 
	{
		if(getUnitSystem() != -1)
		{	
			if( (unitSystem == 0 && m_unitLabel.getText().compareTo(m_nonmetricString) == 0) ||
				(unitSystem == 1 && m_unitLabel.getText().compareTo(m_metricString) == 0)
			   )
			{
				showWarningIfTemplateHasMemberParts();
			}
		}
		
		if (unitSystem == 0) 
		{
		    m_unitLabel.setText(m_metricString);
		}
		else if (unitSystem == 1) 
		{
		    m_unitLabel.setText(m_nonmetricString);
		}
		else if( alwaysDisplayDialog)
		{
		    // The shared group's selection is cleared before prompting. If the user cancels, or
		    // presses OK without picking a button, the label keeps its previous text.
		    m_unitSystemButtonGroup.clearSelection();
		    final Registry reg = Registry.getRegistry(this);
		    final String dispMessage = reg.getString( "ICAPFTMapping.refreshUnitSystem.ERROR_MESSAGE", "!!!Not able to retrieve the unit system from the part file. Please check the selected part file and choose the correct unit system.");
		    final JRadioButton metricRB = new JRadioButton(reg.getString("g4mActiveUnitMenuMetric.NAME", "!!!metric"));
		    metricRB.setSelected(false);
		    final JRadioButton nonmetricRB = new JRadioButton(reg.getString("g4mActiveUnitMenuNonmetric.NAME", "!!!non-metric"));
		    nonmetricRB.setSelected(false);
		    final ButtonGroup bg = new ButtonGroup();
		    bg.add(metricRB);
		    bg.add(nonmetricRB);
		    final Object[] msg = { dispMessage, metricRB, nonmetricRB };
		    // The radio
		    // buttons use the same registry keys as the label texts, so the chosen text matches
		    // what getUnitSystem compares against.
		    final int result = JOptionPane.showConfirmDialog(null, msg, reg.getString("ICAPFTMapping.refreshUnitSystem.TITLE", "!!!Select the unit system"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		    if (result == JOptionPane.OK_OPTION) 
		    {
		        if (metricRB.isSelected()) 
		        {
		            m_unitLabel.setText(m_metricString);
		        }
		        else if (nonmetricRB.isSelected()) 
		        {
		            m_unitLabel.setText(m_nonmetricString);
		        }
		    }
		}
	}
	
	/**
	 * Resolves the selected mapping's UID to a component on the session queue. An item is checked
	 * through its latest revision. The warning is posted on the Swing thread when any secondary
	 * relation is of a member-part type, and the loop stops after the first match so the warning
	 * is posted at most once.
	 */
	public void showWarningIfTemplateHasMemberParts()
	{
		final AbstractAIFOperation loader = new AbstractAIFOperation() 
		{
	        public void executeOperation() throws TCException 
	        {
	        	// Calls getCurrentMapping, which returns null while only the placeholder is
	        	// listed, so this expects a real mapping to be selected.
	        	String template_uid = getCurrentMapping().getUid();
	
	    		final AbstractAIFSession session = m_application.getSession();
	
	    		// Only a TCSession can look up components, and an empty UID gives nothing to look
	    		// up, so both cases skip the check.
	    		if (session instanceof TCSession && ( template_uid != null && !(template_uid).isEmpty()))
	    		{
	    			TCComponentItemRevision tcTemplateComp = null;
	    			TCComponent templateComp = ((TCSession) session).getComponentManager().getTCComponent(template_uid);
	    			if(templateComp instanceof TCComponentItem)
	    				tcTemplateComp = ((TCComponentItem) templateComp).getLatestItemRevision();
	    			else if(templateComp instanceof TCComponentItemRevision)
	    				tcTemplateComp = (TCComponentItemRevision) templateComp;	    				
	    			
	    			AIFComponentContext[] secondary_links = tcTemplateComp.getSecondary();
	        	
	    			for(AIFComponentContext secondaryComp : secondary_links)
	    			{
	    				String sRelationType = secondaryComp.getContext().toString();
	    				
	    				// Both member relation names are accepted, matching the two template types
	    				// that getTemplateType distinguishes.
	    				if ( sRelationType.equals( "ICS_part_family_member") || sRelationType.equals("Fnd0ClsMemberPart"))
	    				{
	    					SwingUtilities.invokeLater(new Runnable() 
	    					{
	    						public void run() 
	    						{	    	        			
	    							MessageBox.post( Registry.getRegistry(this).getString("ICAPFTMapping.UnitSystem.WARNING"),
	    											 Registry.getRegistry(this).getString("ICAPFTMapping.UnitSystem.TEXT"),
	    											 2 );	            			
	    						}
	        				});
	    					break;
	    				}
	    			}
	    		}
	        }
	    };
	    m_application.getSession().queueOperation(loader);		
	}
	
	/**
	 * Returns null while the placeholder string is selected or nothing is selected.
	 */
	public ICSTemplatePartID getCurrentMapping()
	{
		final Object selectedItem = this.m_templateMappingSelector.getSelectedItem();
		ICSTemplatePartID partID = (selectedItem instanceof ICSTemplatePartID)?(ICSTemplatePartID) selectedItem:null;
		return partID;		
	}
	
    protected HashMap getAttrIdToRow() { return this.m_pftMappingDetailsPanel.getAttrIdToRow(); }

    DefaultTableModel getAttributes() { return this.m_pftMappingDetailsPanel.getAttributes(); }
    
    /**
     * Rebuilds the selector from the owner's mappings for m_type, one entry per map entry. Each
     * entry uses the key as the UID and the mapping's name as the display text, in the map's
     * iteration order. The first entry is then selected and loaded with bSave false, so nothing
     * from the previous list is saved.
     */
    public void displayMappings() {        
    	m_templateMappingSelector.removeAllItems();
    	Map pftMappings = m_owner.getPftMappings(m_type);
    	if (!pftMappings.isEmpty())
    	{
    		Set m_ICAPartSet = pftMappings.entrySet();
    		int mappingCount=  m_ICAPartSet.size();
    		
    		Iterator iterate = m_ICAPartSet.iterator();
    		// The loop count comes from the entry set's size, so the iterator's next() is called
    		// exactly once per entry.
    		for(int i = 0; i <mappingCount; i++)
    		{
        		Map.Entry entry = (Map.Entry) iterate.next();
       
        		ICSTemplatePartID tempPartID = new ICSTemplatePartID( (String)entry.getKey(), 
        								  ((ICSTemplateMapping)entry.getValue()).getName() );
        		this.m_templateMappingSelector.addItem(tempPartID);
    		}
    	}
    	else
    	{
    		this.m_templateMappingSelector.addItem(Registry.getRegistry(this).getString("ICAPFTMapping.NoMappings.TEXT", "!!!ICAPFTMapping.NoMappings.TEXT"));
    	}
    	m_templateMappingSelector.setSelectedIndex(0);
    	updateData(false);
    }
    
    /**
     * Replacing the owner immediately rebuilds the selector and loads its first entry. This is the
     * call that makes the panel usable.
     */
    public void setOwner(final ICSAdminHierarchyObject.ICSPFTSettings owner) 
    {
        this.m_owner = owner;
		displayMappings();        
    }
    
    public ICSAdminHierarchyObject.ICSPFTSettings getOwner() { return this.m_owner; }
    
    /**
     * Chooses the direction of the general-settings sync: true writes the tabs panel into the
     * owner, false reads the owner into the tabs panel.
     */
    private void updateGeneralSettings(boolean bSave) 
    {
    	if(bSave)
    		setGeneralICSPFTSettings(); 		
    	else
    		initGeneralSettingsFromICSPFTSettings();     	
	}
    
    private void initGeneralSettingsFromICSPFTSettings() 
	{
    	if(m_templateTabsPanel != null)
    	{
			// The owner's TCL setting is used directly as the combo index.
			m_templateTabsPanel.getTCLCombobox().setSelectedIndex(m_owner.getTclSetting());
				        	
			// The default checkbox reflects whether the selected entry equals the owner's default
			// template. Setting it here fires the checkbox listener, which updates the default
			// text field again.
			m_defaultTemplateCheckbox.setSelected(m_templateMappingSelector.getSelectedItem().equals(m_owner.getDefaultTemplate()));
			m_templateTabsPanel.getDefaultTemplateTextfield().setICSPFTMappingID(m_owner.getDefaultTemplate());
	        
	        final boolean useAncestorTemplates = m_owner.getUseAncestorTemplates();
	        m_templateTabsPanel.setUseAncestors(useAncestorTemplates);
    	}
	}
    
    /**
     * Mirrors initGeneralSettingsFromICSPFTSettings field for field, writing the tabs panel's TCL
     * index, default template ID and use-ancestors flag back into the owner.
     */
    private void setGeneralICSPFTSettings() 
    {  
    	if(m_templateTabsPanel != null)
    	{
		    m_owner.setTclSetting( m_templateTabsPanel.getTCLCombobox().getSelectedIndex() );
       
	        m_owner.setDefaultTemplate(m_templateTabsPanel.getDefaultTemplateTextfield().getICSPFTMappingID()); 
	
		    m_owner.setUseAncestorTemplates( m_templateTabsPanel.isUseAncestors() );
    	}
	}
    
    /**
     * Applies the save or load to whatever the selector currently shows.
     */
    public void updateData(boolean bSave)
    {                		
    	updateData(m_templateMappingSelector.getSelectedItem(),bSave );
    }
    
    /**
     * Takes the item explicitly because the item listener passes the entry being deselected, which
     * is no longer the selected item. Delete-button state and general settings are refreshed
     * first. The mapping is then looked up by UID in the owner's full map.
     */
    private void updateData(Object selectedMapping, boolean bSave)
    {                		
    	this.m_deleteMappingButton.setEnabled(this.m_editable && this.hasTemplatesDefined());
    	updateGeneralSettings(bSave);
    	
		ICSTemplateMapping mapping = null;
		
		if(selectedMapping instanceof ICSTemplatePartID)
			mapping = m_owner.getAllMappings().get(((ICSTemplatePartID)selectedMapping).getUid());
		
    	// Loading with no matching mapping, such as the placeholder, clears the form through
    	// initFromICSPFTMapping(null). Saving with no mapping does nothing.
    	if(!bSave)
    		initFromICSPFTMapping(mapping);
    	else if(mapping != null)
    		setICSPFTMapping(mapping);
    }
    
    /**
     * Does nothing unless a real mapping is selected. The owner re-reads the unit system on the
     * session queue. Afterwards, on the Swing thread, the owner's value is applied with
     * alwaysDisplayDialog true, so an unknown result prompts the user to choose. The details
     * panel's part-family columns are then refreshed.
     */
    private void refreshUnitSystem() {
        final ICSTemplatePartID templatePartId = this.getCurrentMapping();
        if (templatePartId != null) {
            final String templateUid = templatePartId.getUid();
            final AbstractAIFOperation loader = new AbstractAIFOperation() {
                public void executeOperation() throws TCException {
                    ICAPFTMappingsPanel.this.getOwner().refreshUnitSystem(templateUid);
                }
            };
            loader.addOperationListener(new InterfaceAIFOperationExecutionListener() {
                protected Exception m_exception;
                
                public void exceptionThrown(final Exception exception) {
                    this.m_exception = exception;
                }
                
                public void startOperation(final String commandId) {
                    ICAPFTMappingsPanel.this.m_application.getSession().setStatus(Registry.getRegistry(this).getString("ICAPFTMapping.refreshUnitSystem.START_MESSAGE", "!!!Refreshing unit system..."));
                }
                
                public void endOperation() {
                    ICAPFTMappingsPanel.this.m_application.getSession().setReadyStatus();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ICAPFTMappingsPanel.this.m_application.getSession().setReadyStatus();
                            // A failed refresh is reported and leaves both the unit label and the
                            // columns unchanged.
                            if (m_exception != null) {
                                MessageBox.post(ICAPFTMappingsPanel.this.m_application.getDesktop(), m_exception, true);
                            }
                            else {
                                ICAPFTMappingsPanel.this.setUnitSystem(ICAPFTMappingsPanel.this.getOwner().getUnitSystem(), true);
                                ICAPFTMappingsPanel.this.m_pftMappingDetailsPanel.refreshPftColumnsInMapping();
                            }
                        }
                    });
                }
            });
            this.m_application.getSession().queueOperation(loader);
        }
    }
    
    /**
     * Builds the "Unit System:" row: a caption, the m_unitLabel text that getUnitSystem reads
     * back, and a refresh button wired to refreshUnitSystem.
     */
    private void initializeUnitSystemPanel() {
        final Registry registry = Registry.getRegistry(this);
        final JLabel statusLabel = new JLabel(new StringBuilder(String.valueOf(registry.getString("ICAPFTMapping.UnitSystem.TEXT", "!!!Unit System"))).append(":").toString());
        statusLabel.setFont(RACFonts.DEFAULT_TEXT);
        // These are the same registry keys used for the radio buttons in setUnitSystem's prompt.
        this.m_metricString = registry.getString("g4mActiveUnitMenuMetric.NAME", "!!!metric");
        this.m_nonmetricString = registry.getString("g4mActiveUnitMenuNonmetric.NAME", "!!!non-metric");
        this.m_unknownString = registry.getString("ICAPFTMapping.UnitSystemUnknown.TEXT", "!!!unknown");
        // The refresh button gets its look here, not in initializeComponentLook, because it lives
        // only in this row. Its enabled state still follows setEditable.
        setButtonLook(this.m_unitSystemRefreshButton, registry, "refreshUnitSystem");
        this.m_unitSystemRefreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) 
            {
                ICAPFTMappingsPanel.this.refreshUnitSystem();
            }
        });
        m_unitSystemPanel.add(statusLabel);
        m_unitSystemPanel.add(m_unitLabel);
        m_unitSystemPanel.add(m_unitSystemRefreshButton);
    }
}
