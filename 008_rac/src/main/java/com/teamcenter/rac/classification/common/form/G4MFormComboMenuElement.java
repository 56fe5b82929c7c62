/*
 * Shows a key-LOV classification attribute as one combo box per value slot (the VLA length), with
 * an optional user button and unit label beside each. A selection change runs itemStateChanged,
 * which rebuilds the property from every combo and stores it. It then may queue a
 * dependent-attribute operation, whose configured key LOVs are applied on the Swing thread, and
 * may run an auto-compute command. setProperty writes stored keys back into the combos, adding a
 * temporary "not found" entry for keys missing from the LOV. It turns dependency handling off
 * while it changes selections, through m_doDependencyOnItemStateChanged. setMode sets which combos
 * are enabled for each mode and re-applies the property.
 */
package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.commands.AbstractG4MCommand;
import com.teamcenter.rac.classification.common.operations.G4MAutoComputeOperation;
import com.teamcenter.rac.kernel.ics.ICSConfiguredKeyLov;
import com.teamcenter.rac.kernel.ics.ICSDependentAttributesOperation;
import com.teamcenter.rac.kernel.ics.ICSHelper;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class G4MFormComboMenuElement extends AbstractG4MFormElement implements
        ItemListener {
    /**
     * Typed reference to the form; the cell renderer reads the deprecated-key icon from its
     * registry.
     */
    private G4MForm m_theForm;
    /**
     * Starts as the description's default value and is given to every combo box as its initial
     * value.
     */
    public String m_currentValue;
    static CompoundBorder m_compoundBorder = new CompoundBorder(BorderFactory
            .createEtchedBorder(), new EmptyBorder(0, 3, 0, 0));

    /**
     * Last mode passed to setMode; setProperty re-applies it to each combo after changing its
     * value, and mode 8 decides whether unknown keys are cleared or shown as temporary entries.
     */
    private int m_mode;
    /**
     * When false, itemStateChanged skips dependency configuration; setProperty sets it from its
     * argument while it selects items programmatically and restores it afterwards.
     */
    private boolean m_doDependencyOnItemStateChanged = true;
    /**
     * Reassigned on every pass of the constructor loop, so it ends up holding the combo of the
     * last slot (index 2 when the VLA length is 3), not the first.
     */
    private MenuPopupComboBox m_comboBox;
    private static final Logger logger = Logger.getLogger(G4MFormComboMenuElement.class);
    /**
     * Raises this logger to DEBUG when the "G4MForm" debug switch is on and debug output is not
     * already enabled.
     */
    static
    {
        if (Debug.isOn("G4MForm") && logger.isDebugEnabled() == false)
        {
            logger.setLevel(Level.DEBUG);
        }
    }
    public G4MFormComboMenuElement(G4MForm form,
            ICSPropertyDescription propertyDescription) {
        super(form, propertyDescription);
        
        // Evicts any cached entry for this format's key LOV id before the combo boxes read the LOV
        // below.
        ICSKeyLov.removeCacheEntry(m_icsFormat.getKeyLov().getId());
        
        m_theForm = form;
        int vlaLength = propertyDescription.getVLALength();
        m_currentValue = propertyDescription.getDefaultValue();
        JPanel panel = new JPanel();
        LayoutManager layout;
        
        // Vertical layout styles get a VerticalLayout, built with argument 3 for multi-value
        // attributes; every other style is laid out horizontally.
        if (vlaLength > 1) {
            layout = new HorizontalLayout();
            if ("AFL_OPTION_VerticalWide".equals(
                    propertyDescription.getLayoutStyle())
                    || "AFL_OPTION_VerticalNarrow".equals(
                            propertyDescription.getLayoutStyle()))
                layout = new VerticalLayout(3);
        } else {
            layout = new HorizontalLayout();
            if ("AFL_OPTION_VerticalWide".equals(
                    propertyDescription.getLayoutStyle())
                    || "AFL_OPTION_VerticalNarrow".equals(
                            propertyDescription.getLayoutStyle()))
                layout = new VerticalLayout();
        }
        panel.setLayout(layout);
        
        
        // For multi-value attributes, any style other than Horizontal is rewritten to
        // VerticalNarrow on the shared description; the panel layout was already chosen above, so
        // only later readers of the description see the change.
        if (vlaLength > 1) {
            if (propertyDescription.getLayoutStyle().equals("AFL_OPTION_Horizontal"))
            {
                propertyDescription.setLayoutStyle("AFL_OPTION_Horizontal");
                 
            } else if (propertyDescription.getLayoutStyle().equals("AFL_OPTION_Horizontal") == false)
            {
               propertyDescription.setLayoutStyle("AFL_OPTION_VerticalNarrow");
            }
        }

        m_compList = new MenuPopupComboBox[vlaLength];
        ICSKeyLov lov = m_propertyDescription.getKeyLov();
        for (int i = 0; i < vlaLength; i++) {
            m_comboBox = null;
            // Only the first slot, and only for a mandatory or unique attribute, gets the
            // overridden paint that draws the required and unique markers outside mode 1.
            if ((m_propertyDescription.isMandatory() || m_propertyDescription
                    .isUnique())
                    && i < 1) // only if first one
                m_comboBox = new MenuPopupComboBox(lov, m_theForm) {
                    public void paint(Graphics g) {
                        super.paint(g);

                        if (m_form.getMode() != 1) {
                            if (m_propertyDescription.isMandatory())
                                Painter.paintIsRequired(this, g);

                            if (m_propertyDescription.isUnique())
                                G4MTextField.paintIsUnique(this, g);
                        }
                    }
                };
            else
                m_comboBox = new MenuPopupComboBox(lov, m_theForm);

            // Every slot starts from the same default value.
            m_comboBox.setCurrentValue(m_currentValue);
            KeyLOVCellRenderer comboboxRenderer = new KeyLOVCellRenderer();
            m_comboBox.setRenderer(comboboxRenderer);
            m_comboBox.addItemListener(this);
            m_compList[i] = m_comboBox;

            JComponent uc = null;
            // User buttons are looked up per slot with a 1-based index.
            if (propertyDescription.hasUserButton()) {
                InterfaceG4MFormUserButton button = getUserButton(
                        propertyDescription, i + 1);
                if (button != null && button.getJComponent() != null)
                    uc = button.getJComponent();
            }

            JPanel jp_pairs_comp = new JPanel(new BorderLayout());
            JPanel jp_units = new JPanel(new BorderLayout());
            // A new unit label is made for each slot, so every slot panel holds its own instance,
            // while m_unitLabel keeps the last one.
            if (m_propertyDescription.getUnit().length() > 0) {
                m_unitLabel = new G4MUnitLabel(getUnitDisplayName(), 2);
                if (m_propertyDescription.isPropagated())
                    m_unitLabel.setFont(AbstractG4MFormElement
                            .getPropagatedLabelFont(m_unitLabel));
            }
            // The unit label is left out when the form's mid option is "h:".
            if (m_unitLabel != null && !m_theForm.getMidOption().equals("h:")) {
                JPanel jp_unit = new JPanel(new BorderLayout());
                jp_unit.add(Box.createHorizontalStrut(2), BorderLayout.WEST);
                jp_unit.add(m_unitLabel, BorderLayout.EAST);
                jp_units.add(jp_unit, BorderLayout.EAST);
            }

            jp_pairs_comp.add(m_comboBox, BorderLayout.WEST);
            if (uc != null)
                jp_pairs_comp.add(uc, BorderLayout.CENTER);
            jp_pairs_comp.add(jp_units, BorderLayout.EAST);
            // Slot panels are added in slot order, so the panel's index order matches m_compList.
            panel.add("left.nobind", jp_pairs_comp);
        }

        m_component = panel;

        if (m_form != null)
            setMode(m_form.getMode());
    }

    /**
     * Returns the combo box of the last slot, not of the first.
     */
    public MenuPopupComboBox getComboElement() {
        return m_comboBox;
    }

    /**
     * Ignores DESELECTED events, because a change of selection also fires a SELECTED event that
     * does the work. The property is cleared and then filled from the last slot down to the first.
     * As a result, selectedKeyLovEntry ends up holding the key of the lowest-numbered slot that
     * has a selection. For example, with "A" in slot 0 and "B" in slot 1, value 2 becomes "B",
     * value 1 becomes "A", and dependency configuration receives "A".
     */
    public void itemStateChanged(ItemEvent itemevent) {
        if (itemevent.getStateChange() == ItemEvent.DESELECTED)
            return;

        // New selected value - propagate event
        ICSProperty property = getProperty();
        property.setValue(null);

        String selectedKeyLovEntry = "";

        int listSize = m_compList.length;
        for (int i = listSize - 1; i >= 0; i--) {
            Object selectedItem = ((JComboBox) m_compList[i]).getSelectedItem();
            if (selectedItem == null)
                continue;

            Object obj1;
            if (selectedItem instanceof TextMenuItem) {
                obj1 = selectedItem;
                selectedKeyLovEntry = ((TextMenuItem) obj1).getLOVKey();
            } else {
                // Items that are not TextMenuItems are read as "key description" text, and the key
                // is the part before the first space; "10 Steel" yields "10".
                obj1 = selectedItem.toString();
                int k = ((String) obj1).indexOf(" ");
                selectedKeyLovEntry = ((String) obj1).substring(0, k);
            }
            // A key of a single space leaves that slot unset; it stays null because of the reset
            // above.
            if (selectedKeyLovEntry.equals(" "))
                continue;

            property.setValue(i + 1, selectedKeyLovEntry);
        }

        // Stores the rebuilt value through the base class; the overridden setProperty would push
        // values back into the combos.
        super.setProperty(property);

        if (m_doDependencyOnItemStateChanged)
            performDependencyConfiguration(selectedKeyLovEntry);

        performAutoCompute(itemevent, property);
    }

    /**
     * Queues a server operation only for attributes with dependencies. The operation is given the
     * session, all form properties, a new property holding this attribute id and the selected key,
     * and the view's class id. When it ends, each configured key LOV is applied to the form from
     * an invokeLater call, so the Swing components are changed on the event dispatch thread.
     */
    private void performDependencyConfiguration(String id) {
        if (m_propertyDescription.hasDependency()) {
            final ICSDependentAttributesOperation operation = new ICSDependentAttributesOperation(
                    m_form.getContext().getSession(), m_form.getProperties(true),
                     new ICSProperty(m_propertyDescription
                    .getId(), id), m_form.getView().getClassID());
            operation
                    .addOperationListener(new InterfaceAIFOperationListener() {
                        public void startOperation(String commandName) {
                        }

                        public void endOperation() {
                            final ICSConfiguredKeyLov kLovArray[] = operation
                                    .getConfiguredKeyLOVs();

                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    ICSConfiguredKeyLov configuredKeyLov[] = kLovArray;
                                    int i = 0;
                                    for (int j = configuredKeyLov.length; i < j; i++) {
                                        ICSConfiguredKeyLov kLov = configuredKeyLov[i];
                                        m_form
                                                .constructNewKeyLOVForFormElement(kLov);
                                    }
                                }
                            });
                        }
                    });
            m_form.getContext().getSession().queueOperation(operation);
        }
    }

    /**
     * Runs only when the form has a context and auto-compute is enabled. The attribute must have
     * auto-compute dependents, the event must be a selection, and the form and context modes must
     * be equal and either 4 or 8. The stored value must also be non-blank; property.getValue() is
     * the value without a slot index.
     */
    private void performAutoCompute(ItemEvent evt, ICSProperty property) {
        if (m_form.getContext() != null) {
            int formMode = m_form.getMode();
            int contextMode = m_form.getContext().getMode();
            if (!G4MAutoComputeOperation.isDisabled()) {
                // only perform autocompute if this property has auto compute
                // dependents
                ICSPropertyDescription propDesc = m_form.getView()
                        .getPropertyDescription(property.getId());
                boolean needAutoComputeEvaluation = propDesc
                        .hasAutoComputeDependents();

                if (needAutoComputeEvaluation
                        && evt.getStateChange() == java.awt.event.ItemEvent.SELECTED
                        && formMode == contextMode)

                    if (formMode == 4
                            || formMode == 8) {
                        String propertyValue = property.getValue();
                        if (propertyValue != null
                                && !(propertyValue.trim()).equals("")
                                && evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                            AbstractG4MContext context = m_form.getContext();
                            // The display name comes from the registry key "g4mAutoCompute.NAME",
                            // or the command id when that key is missing; it is shown as the
                            // session status while the command runs.
                            String commandId = "g4mAutoCompute";
                            String name = context.getRegistry().getString(
                                    commandId + ".NAME", commandId);

                            context.getApplication().getSession()
                                    .setStatus(name + " ...");

                            int ctx_autoCompute = 2;
                            Vector commandVect = new Vector();
                            commandVect.add(Integer.valueOf(property.getId()));
                            // The command receives 2 (as ctx_autoCompute) and a vector holding
                            // this attribute's id.
                            Object arguments[] = { Integer
                                    .valueOf(ctx_autoCompute), commandVect };

                            // Any exception from the modal command is shown in a message box, so
                            // the ready status below is restored either way.
                            try {
                                AbstractG4MCommand
                                        .getCommand(context, name, arguments)
                                        .executeModal();
                            } catch (Exception exc) {
                                MessageBox.post(exc);
                            }
                            context.getApplication().getSession()
                                    .setReadyStatus();
                        }
                    }
            }
        }
    }

    /**
     * Deselects every combo and drops any temporary "not found" entries added by setProperty.
     */
    public void clear() {
        super.clear();
        int listSize = m_compList.length;
        for (int i = 0; i < listSize; i++) {
            ((MenuPopupComboBox) m_compList[i]).setSelectedIndex(-1);
            ((MenuPopupComboBox) m_compList[i]).removeTempMenuItems();
        }
    }

    /**
     * The single-argument form turns dependency configuration off while the values are applied.
     */
    public void setProperty(ICSProperty property) {
        setProperty(property, false);
    }

    /**
     * Applies each slot's value, which uses a 1-based index. A non-blank key is searched linearly
     * in the combo model, casting each element to TextMenuItem, and the first match is selected. A
     * key that is not found is handled one of two ways. In mode 8, when the format does not allow
     * undefined values, the first entry is selected and the slot's value is cleared and stored
     * again. In every other case, a temporary item with a registry message (with %1 replaced by
     * the key) is added and selected. The dependency flag is restored at the end.
     */
    public void setProperty(ICSProperty property,
            boolean setDependencyEnabled) {
        boolean oldDoDependencyVal = this.m_doDependencyOnItemStateChanged;
        m_doDependencyOnItemStateChanged = setDependencyEnabled;

        super.setProperty(property);

        int listSize = m_compList.length;
        for (int i = 0; i < listSize; i++) {
            MenuPopupComboBox comboBox = (MenuPopupComboBox) m_compList[i];
            comboBox.removeTempMenuItems();

            String propertyTextValue = property.getValue(i + 1);
            if (propertyTextValue != null
                    && !(propertyTextValue.trim()).equals("")) {
                String propertyValue = property.getValue(i + 1);
                ((MenuPopupComboBox) m_compList[i])
                        .setPropertyValue(propertyValue);
                ((MenuPopupComboBox) m_compList[i]).setMode(m_mode);
                ComboBoxModel model = ((JComboBox) m_compList[i]).getModel();
                int j;
                int s = model.getSize();
                for (j = 0; j < s; j++) {
                    TextMenuItem item = (TextMenuItem) model.getElementAt(j);
                    String lovKey = item.getLOVKey();
                    if (propertyTextValue.equals(lovKey))
                        break;
                }

                // j equals s only when the loop found no matching key.
                if (j < s) {
                    ((MenuPopupComboBox) m_compList[i]).setSelectedIndex(j);
                } else {
                    boolean isUndefinedEnabled = ICSHelper
                            .isUndefinedValueAllowed(m_propertyDescription
                                    .getFormat().getFormat(), m_form
                                    .getSession());

                    if (m_mode == 8
                            && isUndefinedEnabled == false) {
                        // clear the invalid key.
                        ((MenuPopupComboBox) m_compList[i])
                                .setSelectedIndex(0);
                        property.setValue(i + 1, null);
                        super.setProperty(property);
                    } else {
                        // value not found, add temp menu item
                        MenuPopupComboBox cb = (MenuPopupComboBox) m_compList[i];
                        TextMenuItem item = cb
                                .addTempMenuItem(
                                        propertyValue,
                                        m_form
                                                .getRegistry()
                                                .getString(
                                                        "G4MKeyLovEntryNotFound",
                                                        "Key \"%1\" not found. Contact your Classification Administrator to resolve.")
                                                .replace("%1", propertyValue));
                        cb.setSelectedItem(item);
                    }
                }
            } else {
                // clear it
                if (comboBox.getModel().getSize() <= 0) {
                    comboBox.setSelectedIndex(-1);
                } else {
                    comboBox.setSelectedIndex(0);
                }
                comboBox.setPropertyValue("");
                comboBox.setMode(m_mode);
            }
        }
        m_doDependencyOnItemStateChanged = oldDoDependencyVal;
    }

    /**
     * In mode 1 only the first combo is enabled. Mode 2 disables all of them. Modes 4 and 8 enable
     * them unless the attribute is protected or has a fixed default in the active unit system, and
     * any other mode leaves them disabled. In modes 2, 4 and 8 each loop pass calls setProperty,
     * which re-applies the whole property to every slot, with dependency handling off.
     */
    public void setMode(int mode) {
        super.setMode(mode);

        boolean enabled = false;
        m_mode = mode;

        int listSize = m_compList.length;
        for (int i = 0; i < listSize; i++) {
            MenuPopupComboBox comboBox = (MenuPopupComboBox) m_compList[i];
            if (mode == 1) {
                enabled = i < 1;
                comboBox.setMode(m_mode);
            } else if (mode == 2) {
                enabled = false;
                comboBox.setMode(m_mode);
                ICSProperty prop = super.getProperty();
                comboBox.setMode(m_mode);
                if (prop != null) {
                    setProperty(prop); // reset the current value
                }
            } else if (mode == 8
                    || mode == 4) {
                enabled = !m_propertyDescription
                        .isProtectedOrFixedDefaultValue(m_form.getContext()
                                .getActiveUnitSystem());
                ICSProperty prop = super.getProperty();
                comboBox.setMode(m_mode);
                if (prop != null) {
                    setProperty(prop); // reset the current value
                }
            }

            ((JComboBox) m_compList[i]).setEnabled(enabled);
        }
    }

   /**
    * Returns true as soon as any slot has an undefined TextMenuItem selected while the format does
    * not allow undefined values; selections of other types are ignored, and a null list gives
    * false.
    */
   public boolean checkForInvalidKeyValue()
   {
       boolean isInvalidPresent = false;
       
       boolean isUndefinedEnabled = ICSHelper.isUndefinedValueAllowed(
               m_propertyDescription.getFormat().getFormat(), m_form
                       .getContext().getSession());
       if (m_compList != null)
       {
           int i = m_compList.length - 1;
           for (; i >= 0; i--)
           {
               Object selectedItem = ((JComboBox) m_compList[i]).getSelectedItem();
               if (selectedItem == null)
                   continue;

               Object obj1 = selectedItem;
               if ((obj1 instanceof TextMenuItem))
               {
                   TextMenuItem textmenuitem = (TextMenuItem) obj1;
                   if (textmenuitem.isUndefined())
                   {
                       if (!isUndefinedEnabled)
                       {
                           isInvalidPresent = true;
                           break;
                       }
                   }
               }                
           }
       }

       return isInvalidPresent;
   }
 
   /**
    * Reuses a DefaultListCellRenderer label and greys out undefined and deprecated entries with
    * their own disabled icon; undefined is checked first, so an entry that is both gets the
    * undefined icon. Non-null values must be TextMenuItems.
    */
   public class KeyLOVCellRenderer implements ListCellRenderer
    {
        protected DefaultListCellRenderer defaultRenderer;
        
        /** Icon used to show deprecated keys */
        private ImageIcon m_deprecatedIcon = null;
                
        /** Icon used to show undefined keys */
        private ImageIcon m_undefinedIcon = null;
      
        /**
         * The two icons are read from the registries of m_theForm and m_form respectively.
         */
        KeyLOVCellRenderer()
        {
            defaultRenderer = new DefaultListCellRenderer();
            m_deprecatedIcon = m_theForm.getRegistry().getImageIcon("DeprecatedKeyLOVNode.ICON");
            m_undefinedIcon = m_form.getRegistry().getImageIcon("g4mClassViewer.noViewData.ICON");
        }

       @Override
        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            JLabel label = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);
                       
            if (value != null && ((TextMenuItem)value).isUndefined())
            {
                label.setEnabled(false);
                label.setDisabledIcon(m_undefinedIcon);
            }else if (value != null && ((TextMenuItem)value).isDeprecated())
            {
                label.setEnabled(false);
                label.setDisabledIcon(m_deprecatedIcon);
            }
            
            return label;
        }
    }

}
