/*
 * Lets the user pick a unit for one unit system, metric or nonmetric as set by the unit string,
 * either from a popup of measures or by typing a unit label. Clicking the enabled select label or
 * the arrow icon builds a fresh popup with a placeholder item and queues LoadUnitsOperation. That
 * operation reads every available measure, builds per-measure label-to-name maps for both systems
 * and picks m_Menu for this panel's system. When the operation ends, the listener fills the popup
 * with one submenu per measure on the event thread and shows it again. Choosing an item or
 * pressing Enter in the unit field resolves an ICSUnitDefinition, stores it as the metric or
 * nonmetric selection, and updates the underlined label text that selectUnitInPopup later parses.
 */
package com.teamcenter.rac.classification.icadmin.dictionary;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinition;
import com.teamcenter.rac.kernel.ics.ICSUnitDefinitions;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.PatternSyntaxException;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Acts as its own ActionListener for every popup item and as KeyListener for both unit fields;
 * only Enter released in the first field starts a lookup.
 */
public class ICADictionaryUnitSystemMenu extends JPanel implements ActionListener, KeyListener
{
    private ICADictionaryContext m_dictionaryContext;
    private ICAdminContext m_adminContext;
    private Registry m_registry;

    private JPopupMenu m_popupMenu = null;

    /**
     * Menu model built by LoadUnitsOperation for this panel's system: keys are measure names in
     * load order, and values are LinkedHashMaps from unit label to unit name. It is null until the
     * first load completes.
     */
    private LinkedHashMap m_Menu;
    /**
     * Both systems' menus are rebuilt on every load, but only one of them is assigned to m_Menu.
     */
    private LinkedHashMap m_MenuNames_Metric;
    private LinkedHashMap m_MenuNames_NonMetric;

    /**
     * Per-measure scratch maps, replaced for each measure during loading and then stored in the
     * two menu maps above.
     */
    private LinkedHashMap m_SubMenuNames_Metric;
    private LinkedHashMap m_SubMenuNames_NonMetric;

    private G4MTextField m_unitField, m_unitField2;

    /**
     * Either metric or nonmetric, compared ignoring case; it decides which system code, m or nm,
     * this panel reads and writes.
     */
    private String m_unit;

    private JLabel m_selectLabel;
    private JLabel m_iconLabel;

    /**
     * Scratch values written by the loader for each unit definition it reads; they carry nothing
     * between calls.
     */
    private String m_system = "";
    private String m_unitLabel = "";
    private String m_unitName = "";

    /**
     * Current metric (m) selection; null means no unit is chosen.
     */
    private ICSUnitDefinition m_unit1Definition;
    /**
     * Current nonmetric (nm) selection; null means no unit is chosen.
     */
    private ICSUnitDefinition m_unit2Definition;

    /**
     * First popup item: it shows loading progress, then the select-unit message, and choosing it
     * clears the selection.
     */
    private JMenuItem m_selectUnitMenu;
    private LoadUnitsOperation m_operation;

    /**
     * Matched against m_unit ignoring case, so Metric or METRIC also select the metric menu.
     */
    private static final String metric = "metric";
    private static final String nonmetric = "nonmetric";

    private static final Logger logger = Logger.getLogger(ICADictionaryUnitSystemMenu.class);
    static {
        if (Debug.isOn("ICA") && !logger.isDebugEnabled())
            logger.setLevel(Level.DEBUG);
    }

    public ICADictionaryUnitSystemMenu(ICAdminContext adminContext, final G4MTextField unitField,
            G4MTextField unitField1, final JLabel selectLabel, final String unit)
    {
        // Only stores its arguments and calls init; the unit menus are not loaded until the popup
        // is first opened.
        super(new HorizontalLayout(8, 0, 2, 1, 8));
        this.m_adminContext = adminContext;
        this.m_dictionaryContext = adminContext.getDictionaryContext();
        this.m_registry = adminContext.getRegistry();

        this.m_unit = unit;
        this.m_unitField = unitField;
        this.m_unitField2 = unitField1;
        this.m_selectLabel = selectLabel;

        init();
    }

    private void init()
    {
        setOpaque(true);
        this.m_iconLabel = new JLabel();
        this.m_iconLabel.setIcon(m_registry.getImageIcon("down.ICON", 12, 12));

        // The second field starts read-only; a metric popup choice or a typed lookup that reaches
        // the search makes it editable.
        m_unitField2.setEditable(false);

        add("LEFT.BOTTOM.PREFERRED.PREFERRED", m_unitField);
        add("LEFT.BOTTOM.PREFERRED.PREFERRED", m_selectLabel);
        add("LEFT.BOTTOM.PREFERRED.PREFERRED", m_iconLabel);

        // One listener serves both the label and the icon. A click on a disabled label is ignored,
        // so disabling m_selectLabel disables the popup. The cast holds because only these two
        // JLabels register the listener.
        MouseAdapter listener = new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                if (((JLabel) e.getSource()).isEnabled())
                    postPopupEvent(e);
            }
        };
        m_selectLabel.addMouseListener(listener);
        // Both fields share this panel as key listener, but keyReleased reacts only to
        // m_unitField.
        m_unitField.addKeyListener(this);
        m_unitField2.addKeyListener(this);
        this.m_iconLabel.addMouseListener(listener);
    }

    /**
     * Called on every mouse release, so each click discards the previous popup and starts a new
     * load.
     */
    public void postPopupEvent(MouseEvent e)
    {
        this.m_popupMenu = new JPopupMenu();
        this.m_selectUnitMenu = new JMenuItem();
        m_selectUnitMenu.addActionListener(this);
        m_popupMenu.add(m_selectUnitMenu);

        // Each opening builds a new popup and reloads every measure. endOperation and the progress
        // runnables write into m_popupMenu and m_selectUnitMenu, which are created just above.
        initializeUnitMenues();
        m_popupMenu.pack();
        // A y offset of 16 minus the height opens the popup upward: a 200-pixel popup is placed at
        // -184, so its bottom edge sits 16 pixels below the label's top.
        m_popupMenu.show(this.m_selectLabel, 0, 16 - m_popupMenu.getHeight());
    }

    /**
     * Builds one submenu for a measure, with one item per unit showing the unit name taken from
     * the inner map value. If the value is not a map, the submenu is empty.
     */
    private JMenu addSubMenu(JPopupMenu pm, Object name, Object menu, boolean menuItemEnabled)
    {
        String name1 = (String) name;
        JMenu menu2 = new JMenu(name1);

        if (menu instanceof LinkedHashMap)
            for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) menu).entrySet())
            {
                Object value = entry.getValue();
                JMenuItem mi = addMenuItem(menu2, value, true);
                // The command joins measure and unit name with an underscore, so Length and
                // millimeter give Length_millimeter, which actionPerformed rebuilds to find the
                // choice.
                mi.setActionCommand(name1 + "_" + value);
            }

        pm.add(menu2);
        return menu2;
    }

    /**
     * Adds the text as a menu item, registers this panel as its listener and applies the enabled
     * flag; the caller sets the action command afterwards.
     */
    private JMenuItem addMenuItem(JMenu module, Object menuItemString, boolean menuItemEnable)
    {
        String menuItem = "";
        menuItem = (String) menuItemString;
        JMenuItem menuItemAdded = module.add(menuItem);
        menuItemAdded.addActionListener(this);
        menuItemAdded.setEnabled(menuItemEnable);
        return menuItemAdded;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Selections are handled only in dictionary modes 4 and 8; in any other mode a click does
        // nothing.
        if ((m_dictionaryContext.getMode() == 4 || m_dictionaryContext.getMode() == 8))
        {
            JMenuItem mi = (JMenuItem) e.getSource();
            String cmd = mi.getActionCommand();
            String msg_selectUnit = m_registry.getString("ica.dictionary.selectUnit.MSG", "!!!No Unit");
            // The placeholder item has no explicit command, so Swing reports its text. Once
            // loading ends, that text is the select-unit message, which marks the clear-selection
            // choice.
            boolean selectUnit = cmd.equals(msg_selectUnit);
            if (!selectUnit)
                for (Object item : m_Menu.keySet())
                {
                    Object subItem = m_Menu.get(item);
                    if (subItem instanceof LinkedHashMap)
                        for (Object element : ((LinkedHashMap) subItem).entrySet())
                        {
                            Map.Entry entry = (Map.Entry) element;
                            Object label = entry.getKey();
                            Object name = entry.getValue(); 
                            if (mi.getActionCommand().equals(item + "_" + name)
                                    && (m_dictionaryContext.getMode() == 4
                                    || m_dictionaryContext.getMode() == 8))
                            {
                                // The label takes the form measure (label), e.g. Length (mm);
                                // selectUnitInPopup later splits on the parentheses to recover mm.
                                m_selectLabel.setText("<html><u>" + item + " (" + label + ")" + "</u></html>");
                                // A metric choice also unlocks the second field; a nonmetric
                                // choice leaves it unchanged.
                                if (m_unit.equalsIgnoreCase(metric))
                                {
                                    populateUnitDefiniton("m", item.toString(), label.toString());
                                    m_unitField.setText((String) label);

                                    m_unitField2.setEditable(true);
                                    m_unitField2.setToolTipText(null);
                                }
                                else
                                    if (m_unit.equalsIgnoreCase(nonmetric))
                                    {
                                        populateUnitDefiniton("nm", item.toString(), label.toString());
                                        m_unitField.setText((String) label);
                                    }

                                m_dictionaryContext.getDictionaryPanel().validatePropertiesForMultiUnit(true);
                                break;
                            }
                        }
                }
            else
            {
                // Clearing shows the select-unit message as the label, empties the field and drops
                // the stored definition for this panel's system.
                m_selectLabel.setText("<html><u>" + cmd + "</u></html>");
                m_unitField.setText("");
                String unitSystem = "m";
                if (this.m_unit.equalsIgnoreCase(nonmetric))
                {
                    unitSystem = "nm";
                }
                setSelectedUnitDefinition(unitSystem, null);
            }
        }
    }

    /**
     * Looks up the definitions of the measure in the given system and keeps the one whose measure,
     * system and label all match exactly. If several match, the last one wins; if none match, the
     * earlier selection stays. A system other than m or nm is never stored.
     */
    public void populateUnitDefiniton(String unitSystem, String item, String label)
    {
        ICSUnitDefinitions unitDefinitions = m_dictionaryContext.getClassificationService().getUnitDefinitions();
        Vector unitsList_measure = unitDefinitions.getUnitDefinitions("measure", item, unitSystem);
        for (int unitIndex = 0; unitIndex < unitsList_measure.size(); unitIndex++)
        {
            ICSUnitDefinition unitDefn = (ICSUnitDefinition) unitsList_measure.get(unitIndex);
            if (unitDefn.getMeasure().equals(item) && unitDefn.getSystem().equals(unitSystem) && unitDefn.getLabel().equals(label))
            {
                if (unitSystem.equals("m"))
                    m_unit1Definition = unitDefn;
                if (unitSystem.equals("nm"))
                    m_unit2Definition = unitDefn;
            }
        }
    }

    /**
     * Returns the stored choice for m or nm, which is null when nothing is selected; any other
     * code gives null.
     */
    public ICSUnitDefinition getSelectedUnitDefinition(String unitSystem)
    {
        if (unitSystem.equals("m"))
            return m_unit1Definition;
        if (unitSystem.equals("nm"))
            return m_unit2Definition;

        return null;
    }

    /**
     * Passing null clears the selection; an unknown system code is ignored.
     */
    public void setSelectedUnitDefinition(final String unitSystem, final ICSUnitDefinition unitDefinition)
    {
        if (unitSystem.equals("m"))
            m_unit1Definition = unitDefinition;
        else
            if (unitSystem.equals("nm"))
                m_unit2Definition = unitDefinition;
    }

    /**
     * Must run after postPopupEvent has created m_popupMenu and m_selectUnitMenu. The local copies
     * tie this listener to this opening's popup even if a later click replaces the fields.
     */
    void initializeUnitMenues()
    {
        final JPopupMenu popupMenu = m_popupMenu;
        final JMenuItem selectUnitMenu = m_selectUnitMenu;
        this.m_operation = new LoadUnitsOperation();
        this.m_operation.addOperationListener(new InterfaceAIFOperationExecutionListener()
        {
            // A per-load flag; each opening registers a new listener, so a failure affects only
            // its own popup.
            private boolean m_failed;

            @Override
            public void exceptionThrown(final Exception e)
            {
                m_failed = true;
                logger.error("Loading unit definitions failed", e);
                // After a failure, the UI work is posted to the event thread: the popup closes,
                // the wait cursor set by startOperation is cleared and the exception text is
                // shown.
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        popupMenu.setVisible(false);
                        m_adminContext.getApplication().getApplicationPanel()
                                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        MessageBox.post(Utilities.getParentFrame(ICADictionaryUnitSystemMenu.this), e.toString(),
                                m_registry.getString("ica.dictionary.loadUnit.MSG", "!!!Loading"), 2,
                                "loadUnitsFailed");
                    }
                });
            }

            @Override
            public void startOperation(String name)
            {
                // The wait cursor stays until the end runnable or the failure runnable resets it.
                m_adminContext.getApplication().getApplicationPanel()
                        .setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }

            @Override
            public void endOperation()
            {
                // endOperation follows exceptionThrown too, which has already closed the popup.
                if (m_failed)
                    return;
                // Adds the submenus, hides the popup, attaches the scroller, and shows it again so
                // the repacked size is applied on the event thread.
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // m_Menu holds whichever system map the operation picked; submenus follow
                        // the measures' load order because both levels are LinkedHashMaps.
                        Iterator<Object> menuIt = m_Menu.keySet().iterator();
                        while (menuIt.hasNext())
                        {
                            Object item = menuIt.next();
                            Object subItem = m_Menu.get(item);
                            addSubMenu(popupMenu, item, subItem, true);
                        }
                        popupMenu.setVisible(false);
                        m_adminContext.getApplication().getApplicationPanel()
                                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        // Replacing the progress text also gives the placeholder the command that
                        // actionPerformed treats as clear selection.
                        selectUnitMenu.setText(
                                m_registry.getString("ica.dictionary.selectUnit.MSG", "!!!No Unit"));
                        new MenuScroller(popupMenu, 150);

                        popupMenu.pack();
                        popupMenu.setVisible(true);
                    }
                });
            }
        });
        // The operation is queued on the session and runs later; this method returns at once
        // without waiting for the menus.
        this.m_adminContext.getSession().queueOperationLater(m_operation);
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        // Only Enter in the first field starts a lookup. The field is read-only during the search,
        // and selectUnitInPopup makes it editable again at its end.
        if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (e.getSource() == m_unitField))
        {
            m_unitField.setEditable(false);
            selectUnitInPopup(m_unitField);
        }
    }

    /**
     * Returns the label of the stored definition for this panel's system, e.g. mm, or an empty
     * string when nothing is selected. Any m_unit other than nonmetric reads the metric choice.
     */
    public String getUnitLabelFromSelectedPopup()
    {
        ICSUnitDefinition unitDefinition;
        if (m_unit.equalsIgnoreCase(nonmetric))
            unitDefinition = this.m_unit2Definition;
        else
            unitDefinition = this.m_unit1Definition;

        if (unitDefinition == null)
            return "";

        return unitDefinition.getLabel();
    }

    /**
     * Resolves typed text to a unit definition of this panel's system, but only in modes 4 and 8
     * and only when the text differs from the label already shown in parentheses.
     */
    public void selectUnitInPopup(final G4MTextField unitField)
    {
        // For label text <html><u>Length (mm)</u></html>, splitting on ( gives two parts, and
        // splitting the second on ) yields mm first; if the field also holds mm, no lookup runs.
        // Text without ( leaves splitArray_1 null, which forces a lookup.
        String[] splitArray = m_selectLabel.getText().split("\\(");
        String[] splitArray_1 = null;
        try
        {
            if (splitArray.length > 1)
                splitArray_1 = splitArray[1].split("\\)");
        }
        catch (PatternSyntaxException e1)
        {
        }
        if ((this.m_dictionaryContext.getMode() == 4
                || this.m_dictionaryContext.getMode() == 8) && (splitArray_1 == null
                || (splitArray_1.length >= 0 && !splitArray_1[0].equals(unitField.getText()))))
        {
            String unitSystem = "m";
            if (this.m_unit.equalsIgnoreCase(nonmetric))
            {
                unitSystem = "nm";
            }

            // Stays empty when the label is shared by several definitions, which routes such
            // labels to the duplicate message below.
            Vector unitsList_label = new Vector();

            boolean isDuplicateLabelsFound = false;

            if (!m_adminContext.getClassificationService().getUnitDefinitions().isDuplicateLabel(unitField.getText()))
            {
                unitsList_label = m_adminContext.getClassificationService().getUnitDefinitions()
                    .getUnitDefinitions("label", unitField.getText(), unitSystem);
            }

            // check whether this unit label is shared by more than one unit definition
            if (m_adminContext.getClassificationService().getUnitDefinitions().isDuplicateLabel(unitField.getText()))
            {
                isDuplicateLabelsFound = true;
            }

            if (unitsList_label.size() != 0)
            {
                logger.debug("selectUnitInPopup found: " + unitField.getText());
                // Only the first definition with this label is used.
                ICSUnitDefinition unitDefinition = (ICSUnitDefinition) unitsList_label.get(0);

                // check if the unit system of the selected unit matches the required unit system
                if (unitDefinition.getSystem().equals(unitSystem))
                {
                    this.m_selectLabel.setText("<html><u>" + unitDefinition.getMeasure() + " ("
                            + unitDefinition.getLabel() + ")" + "</u></html>");

                    m_unitField2.setEditable(true);
                    m_unitField2.setToolTipText(null);
                    setSelectedUnitDefinition(unitSystem, unitDefinition);
                }
                else // if not show message that the unit is not defined for this unit system
                {
                    // A definition found in the other system counts as no selection. The message
                    // appears later on the event thread, while the label resets and the stored
                    // choice is cleared now.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            String msg1 = m_registry.getString("icaDictionaryNoUnitSearchUnitMsg.MSG",
                                    "!!!The searched unit is not defined for this unit system");

                            String msgTitle = m_registry.getString("icaDictionaryUnitSearch.TITLE",
                                    "!!!Search in unit definition");
                            MessageBox.post(Utilities.getParentFrame(ICADictionaryUnitSystemMenu.this), msg1, msgTitle,
                                    2, "selectUnitInPopupNoMatchFound");
                        }
                    });
                    logger.debug("selectUnitInPopup found a match but not in the given unit system: "
                            + unitField.getText());
                    String selUnitName = m_registry.getString("icaDictionaryUnitSelectLabel.NAME",
                            "!!!Select Unit");
                    this.m_selectLabel
                            .setText("<html><u>" + selUnitName + "</u></html>");
                    setSelectedUnitDefinition(unitSystem, null);

                    m_unitField2.setEditable(true);
                    m_unitField2.setToolTipText(null);
                }
            }
            else
            {
                // Copied to a final local for the runnable. Duplicate labels get a hint to pick
                // from the menu; otherwise a plain no-match message is shown.
                final boolean showDuplicateLabelsFoundErrMsg = isDuplicateLabelsFound;
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String msgTitle = m_registry.getString("icaDictionaryUnitSearch.TITLE",
                                "!!!Search in unit definition");
                        if (showDuplicateLabelsFoundErrMsg)
                        {
                            String msg2 = m_registry.getString("icaDictionaryDuplicateUnitsFoundMsg.MSG",
                                "!!!More than one matching unit definition found. Please select a unit from the unit selection menu to enable conversion between units. Otherwise, the unit will be handled as a legacy unit.");
                            MessageBox.post(Utilities.getParentFrame(ICADictionaryUnitSystemMenu.this), msg2, msgTitle,
                                2, "selectUnitInPopupDuplicatesFound");
                        }
                        else
                        {
                            String msg1 = m_registry.getString("icaDictionaryNoUnitSearchMsg.MSG",
                                "!!!No matching unit definition found");
                            MessageBox.post(Utilities.getParentFrame(ICADictionaryUnitSystemMenu.this), msg1, msgTitle,
                                2, "selectUnitInPopupNoMatchFound");
                        }
                    }
                });
                logger.debug("selectUnitInPopup found no matching unit for: " + unitField.getText());
                String selUnitName = m_registry.getString("icaDictionaryUnitSelectLabel.NAME",
                    "!!!Select Unit");
                this.m_selectLabel
                    .setText("<html><u>" + selUnitName + "</u></html>");
                setSelectedUnitDefinition(unitSystem, null);
 
                m_unitField2.setEditable(true);
                m_unitField2.setToolTipText(null);
            }
        }
        // Runs on every path and undoes the read-only state set by keyReleased.
        unitField.setEditable(true);
    }

    /**
     * Re-enables typing in the first field. The popup label is enabled only for the nonmetric
     * panel; the metric one keeps its current state.
     */
    public void setUnit2Enabled()
    {
        m_unitField.setEditable(true);
        m_unitField.setToolTipText(null);
        if (this.m_unit.equalsIgnoreCase(nonmetric))
            this.m_selectLabel.setEnabled(true);
    }

    /**
     * Writes m_MenuNames_*, m_SubMenuNames_*, the scratch fields and m_Menu of the outer class.
     * The popup can only be filled after the operation ends, which the listener's endOperation
     * handles.
     */
    private class LoadUnitsOperation extends AbstractAIFOperation
    {
        private String[] m_measures;
        private int m_counter;

        @Override
        public void executeOperation() throws Exception
        {
            // An empty measure list yields empty maps, leaving only the placeholder in the popup.
            m_measures = m_adminContext.getClassificationService().getUnitDefinitions().getAvailableMeasures();
            m_MenuNames_Metric = new LinkedHashMap();
            m_MenuNames_NonMetric = new LinkedHashMap();
            ICSUnitDefinitions unitDefinitions = m_adminContext.getClassificationService().getUnitDefinitions();
            for (m_counter = 0; m_counter < m_measures.length; m_counter++)
            {
                final int counter = m_counter;
                // Progress is posted before each measure is read, with a zero-based count: with 12
                // measures the item shows the loading message with 0/12 up to 11/12. The counter
                // is copied to a final local because m_counter keeps changing; the runnable
                // repacks whatever popup m_popupMenu holds at that time.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m_adminContext.getSession().setStatus(m_registry.getString("ica.dictionary.loadUnit.MSG",
                            "!!!Loading") + " " + String.valueOf(counter) + "/" + m_measures.length);

                        m_selectUnitMenu
                            .setText(m_registry.getString("ica.dictionary.loadUnit.MSG", "!!!Loading") + " "
                                + String.valueOf(counter) + "/" + m_measures.length + " ...");
                        m_popupMenu.pack();
                    }
                });
                // The query passes nm, yet each returned definition is sorted by its own system,
                // ignoring case; definitions of any other system are dropped.
                Vector unitsList_measure = unitDefinitions.getUnitDefinitions("measure", m_measures[m_counter], "nm");
                m_SubMenuNames_Metric = new LinkedHashMap();
                m_SubMenuNames_NonMetric = new LinkedHashMap();
                for (int unitIndex = 0; unitIndex < unitsList_measure.size(); unitIndex++)
                {
                    m_system = ((ICSUnitDefinition) unitsList_measure.get(unitIndex)).getSystem();
                    if (m_system.equalsIgnoreCase("m"))
                    {
                        m_unitLabel = ((ICSUnitDefinition) unitsList_measure.get(unitIndex)).getLabel();
                        m_unitName = ((ICSUnitDefinition) unitsList_measure.get(unitIndex)).getName();
                        // Keyed by label, so a repeated label within one measure keeps its first
                        // position but takes the last name.
                        m_SubMenuNames_Metric.put(m_unitLabel, m_unitName);
                    }
                    else
                        if (m_system.equalsIgnoreCase("nm"))
                        {
                            m_unitLabel = ((ICSUnitDefinition) unitsList_measure.get(unitIndex)).getLabel();
                            m_unitName = ((ICSUnitDefinition) unitsList_measure.get(unitIndex)).getName();
                            m_SubMenuNames_NonMetric.put(m_unitLabel, m_unitName);
                        }
                }
                // Every measure gets an entry in both maps even when it has no units in that
                // system, so it still appears as an empty submenu.
                m_MenuNames_Metric.put(m_measures[m_counter], m_SubMenuNames_Metric);
                m_MenuNames_NonMetric.put(m_measures[m_counter], m_SubMenuNames_NonMetric);
            }

            // The chosen map is assigned only after all measures are read; if m_unit matches
            // neither word, m_Menu keeps its earlier value.
            if (m_unit.equalsIgnoreCase(metric))
                m_Menu = m_MenuNames_Metric;
            else
                if (m_unit.equalsIgnoreCase(nonmetric))
                    m_Menu = m_MenuNames_NonMetric;
        }
    }
}
