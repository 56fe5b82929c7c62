package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.classification.icadmin.keylov.FlexButtonLayout;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSAdminView;
import com.teamcenter.rac.kernel.ics.ICSAdminViewAttribute;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ICAViewAttributeMappingPanel extends JPanel
{
    private ICAHierarchyContext m_context;

    private Registry m_reg;

    private JLabel m_sourceClassLabel;

    private JLabel m_targetClassLabel;

    private JPanel m_sourceClassPanel;

    private JPanel m_targetClassPanel;

    private JTable m_sourceClassTable;

    private JTable m_targetClassTable;

    private TargetTableModel m_targetClassTableModel;

    private SourceTableModel m_sourceClassTableModel;

    public static final int sourceTable_IDColumn = 0;

    public static final int sourceTable_NameColumn = 1;

    public static final int sourceTable_AnnotationColumn = 2;

    public static final int sourceTable_FormatColumn = 3;

    public static final int targetTable_MappingColumn = 0;

    public static final int targetTable_IDColumn = 1;

    public static final int targetTable_NameColumn = 2;

    public static final int targetTable_AnnotationColumn = 3;

    public static final int targetTable_FormatColumn = 4;

    private String m_sourceClassID;

    private String m_targetClassID;

    private TCClassificationService m_icsService;

    private JButton m_mapButton;

    private JButton m_autoMapButton;

    private JButton m_clearMapButton;

    private JButton m_helpButton;

    private ICSAdminClassAttribute[] m_props = null;

    private String m_userInfoInMappingPanel;

    private static final Logger logger = Logger.getLogger(ICAViewAttributeMappingPanel.class);

    static
    {
        if (Debug.isOn("ICA") && !logger.isDebugEnabled())
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    public ICAViewAttributeMappingPanel(ICAHierarchyContext p_context)
    {
        m_context = p_context;
        m_reg = m_context.getRegistry();
        m_icsService = m_context.getContext().getSession().getClassificationService();
        // Read once here, so a changed preference only shows in a newly built panel.
        m_userInfoInMappingPanel = m_context.getContext().getSession().getPreferenceService().getString(0,
                "MRMShowUserInfoInMappingPanel");
        createMappingPanel();
    }

    /** creates the mapping panel with source table, buttons and target table */
    private void createMappingPanel()
    {
        logger.debug("");

        createSourceClassTable();
        createTargetClassTable();
        JPanel buttonpanel = createButtonPanel();
        new JPanel();
        // BoxLayout ignores the BorderLayout constraints passed to add. The order of the add calls
        // alone places source, buttons and target from left to right.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), m_reg.getString("icaViewAMD.NAME", "!!!Attribute Mapping Definition")));
        add(m_sourceClassPanel, BorderLayout.WEST);
        add(buttonpanel, BorderLayout.CENTER);
        add(m_targetClassPanel, BorderLayout.EAST);
    }

    /**
     * Returns the button panel, which contains all buttons belonging to the
     * mapping area
     *
     * @return button panel
     */
    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlexButtonLayout(2, 1, 8));

        m_mapButton = new JButton(m_reg.getString("icaViewMapButton.NAME", "!!!Map"));
        m_mapButton.setToolTipText(m_reg.getString("icaViewMapButton.TIP", "!!!Map the selected attribute from the source class to the selected target class attribute"));
        m_mapButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent p_event)
            {
                mapAction();
            }
        });

        m_autoMapButton = new JButton(m_reg.getString("icaViewAutoButton.NAME", "!!!Auto"));
        m_autoMapButton.setToolTipText(m_reg.getString("icaViewAutoButton.TIP",
                "!!!Map source class attributes automatically to target class attributes, if IDs are identical"));
        m_autoMapButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent p_event)
            {
                autoAction();
            }
        });

        m_clearMapButton = new JButton(m_reg.getString("icaViewClearButton.NAME", "!!!Clear"));
        m_clearMapButton.setToolTipText(m_reg.getString("icaViewClearButton.TIP", "!!!Clear selected mapping defintion"));
        m_clearMapButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent p_event)
            {
                clearAction();
            }
        });

        m_helpButton = new JButton(m_reg.getString("icaViewHelpButton.NAME", "!!!Help"));
        m_helpButton.setToolTipText(m_reg.getString("icaViewHelpButton.TIP", "!!!Display additional information related to the mapping definition"));
        m_helpButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent p_event)
            {
                helpAction();
            }
        });

        buttonPanel.add(m_mapButton);
        buttonPanel.add(m_autoMapButton);
        buttonPanel.add(m_clearMapButton);
        buttonPanel.add(m_helpButton);

        return buttonPanel;
    }

    /** maps the first selected source Attribute to the target attribute */
    protected void mapAction()
    {
        // Both tables use SINGLE_SELECTION, so getSelectedRow below returns the one selected row
        // of each.
        if (m_sourceClassTable.getSelectedRowCount() < 1 || m_targetClassTable.getSelectedRowCount() < 1)
        {
            MessageBox.post(m_reg.getString("mappingDefinitionMap.TEXT", "!!!Please select at first one source class " + "attribute and one target class attribute."),
                    m_reg.getString("mappingDefinitionMap.TITLE", "!!!Mapping"), 2);
            return;
        }
        String sourceID = m_sourceClassTable.getValueAt(m_sourceClassTable.getSelectedRow(), sourceTable_IDColumn).toString();
        String mapping = "#" + sourceID;
        // Setting through JTable rather than the model converts the view row to a model row. Any
        // previous mapping in that cell is overwritten without asking.
        m_targetClassTable.setValueAt(mapping, m_targetClassTable.getSelectedRow(), targetTable_MappingColumn);
    }

    /**
     * maps the source attributes IDs that are also found in the target class
     */
    protected void autoAction()
    {
        // Every ID cell in both models must parse as an int; the system rows "-571" to "-630" do.
        // A non-numeric source ID throws before any mapping changes. A non-numeric target ID
        // throws after earlier target rows were mapped.
        int size = m_sourceClassTableModel.getRowCount();
        int[] sourceIDs = new int[size];

        for (int r = 0; r < size; r++)
        {
            sourceIDs[r] = objectToInt(m_sourceClassTableModel.getValueAt(r, sourceTable_IDColumn));
        }

        int targetSize = m_targetClassTableModel.getRowCount();
        int[] targetIDs = new int[targetSize];

        for (int rw = 0; rw < targetSize; rw++)
        {
            targetIDs[rw] = objectToInt(m_targetClassTableModel.getValueAt(rw, targetTable_IDColumn));

            for (int i = 0; i < sourceIDs.length; i++)
            {
                // Matching is by equal ID only; names and formats are not compared.
                if (targetIDs[rw] == sourceIDs[i])
                {
                    logger.debug("Matching Attribute Found: " + targetIDs[rw]);
                    Object mappingObject = m_targetClassTableModel.getValueAt(rw, targetTable_MappingColumn);

                    // Existing mappings are kept. Only null cells or "" cells, as clearAction
                    // leaves them, are filled.
                    if (mappingObject == null || (mappingObject != null && mappingObject.equals("")))
                    {
                        // Written as "#" plus the ID, the same form mapAction produces, for
                        // example "#-2503".
                        String valueToMap = "#" + targetIDs[rw];
                        m_targetClassTableModel.setValueAt(valueToMap, rw, targetTable_MappingColumn);
                    }
                    // The first matching source row ends the search for this target row.
                    break;
                }
            }
        }
    }

    /** clears the selected mapping definition in the target class */
    protected void clearAction()
    {
        if (m_targetClassTable.getSelectedRowCount() > 0)
        {
            int row = m_targetClassTable.getSelectedRow();
            // An empty string rather than null is written. saveMappingDefinitions can call
            // toString on it, and autoAction treats the row as unmapped.
            m_targetClassTable.setValueAt("", row, targetTable_MappingColumn);
        }
    }

    /** Cast an Object to an int */
    private int objectToInt(Object obj)
    {
        // Both String and numeric cell values are accepted through toString. A null cell throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        return Integer.valueOf(Integer.parseInt(obj.toString()));
    }

    /** displays some help for the mapping panel */
    protected void helpAction()
    {
        MessageBox
                .post(
                m_reg.getString("icaViewMappingDefinitionHelp.TEXT",
                "!!!For each mapping definition, you can choose from three options:\n"
                + "    * Map to an absolute value.\n"
                + "      Enter the value in the mapping cell, for example, 10.\n"
                + "      You must place text within single quotation marks, such as 'Released'.\n\n"
                + "    * Map to a specific class attribute value.\n"
                + "      Enter the attribute into the mapping cell\n"
                + "      using the arrow buttons as follows:\n"
                + "          o Map - maps the selected source class attribute\n"
                + "            to the selected target class attribute.\n"
                + "          o Auto - checks if any source class attribute IDs match\n"
                + "            target class attribute IDs and automatically maps these.\n"
                + "          o Clear - removes the attribute mapping for the selected\n"
                + "            target class attribute.\n"
                + "      Note: You can also enter attribute IDs manually into the box.\n\n"
                + "    * Map using a mathematical expression.\n"
                + "      Enter the expression in the mapping cell.\n"
                + "      You must put a hash sign before the attribute number,\n"
                + "      for example, #-2503.\n"
                + "      You can use one attribute and a value,\n"
                + "      such as in the following example: #-4120+0.5\n"
                + "      The absolute value 0.5 is added to the value of class attribute -4120\n"
                + "      and the result stored in the mapped ICO attribute.\n"
                + "      The following four mathematical operators can be used: +, -, *, /\n\n"
                + "Note: You must ensure that the format of the mapped attribute values match. You cannot, for example, map a string to a float."),
                m_reg.getString("icaViewMappingDefinitionHelp.TITLE", "!!!Mapping Definition Help"), 2);
    }

    /**
     * Creates the source class table, which displays the source class
     * attributes
     */
    private void createSourceClassTable()
    {
        JLabel sourceClassLabel = new JLabel(m_reg.getString("icaViewSourceClass.LABEL", "!!!Source Class: "));
        m_sourceClassLabel = new JLabel();
        JPanel labelPanel = new JPanel();
        labelPanel.add(sourceClassLabel);
        labelPanel.add(m_sourceClassLabel);

        m_sourceClassTable = new JTable();
        m_sourceClassTableModel = new SourceTableModel(m_context, m_sourceClassTable);
        m_sourceClassTable.setModel(m_sourceClassTableModel);
        m_sourceClassTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_sourceClassTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // Each column's model index is its matching constant, and the row arrays filled in the
        // update methods use the same indices.
        TableColumn idColumn = new TableColumn(sourceTable_IDColumn);
        idColumn.setIdentifier("ID");
        m_sourceClassTableModel.addColumn(idColumn);
        TableColumn classNameColumn = new TableColumn(sourceTable_NameColumn);
        classNameColumn.setIdentifier("Name");
        m_sourceClassTableModel.addColumn(classNameColumn);
        TableColumn annotationColumn = new TableColumn(sourceTable_AnnotationColumn);
        annotationColumn.setIdentifier("Annotation");
        m_sourceClassTableModel.addColumn(annotationColumn);
        TableColumn formatColumn = new TableColumn(sourceTable_FormatColumn);
        formatColumn.setIdentifier("Format");
        m_sourceClassTableModel.addColumn(formatColumn);

        // The horizontal scroll bar is always shown here, while the target pane uses the defaults.
        JScrollPane sourceClassTableScrollPane = new JScrollPane(m_sourceClassTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        m_sourceClassPanel = new JPanel(new BorderLayout());
        m_sourceClassPanel.add(labelPanel, BorderLayout.NORTH);
        m_sourceClassPanel.add(sourceClassTableScrollPane, BorderLayout.CENTER);
        m_sourceClassPanel.setPreferredSize(new Dimension(350, 500));
    }

    /**
     * Creates the target class table, which displays the target class
     * attributes
     */
    private void createTargetClassTable()
    {
        JLabel targetClassLabel = new JLabel(m_reg.getString("icaViewTargetClass.LABEL", "!!!Target Class: "));
        m_targetClassLabel = new JLabel();
        JPanel labelPanel = new JPanel();
        labelPanel.add(targetClassLabel);
        labelPanel.add(m_targetClassLabel);

        m_targetClassTable = new JTable();
        m_targetClassTableModel = new TargetTableModel(m_context, m_targetClassTable);
        m_targetClassTable.setModel(m_targetClassTableModel);
        m_targetClassTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_targetClassTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        TableColumn mappingColumn = new TableColumn(targetTable_MappingColumn);
        mappingColumn.setIdentifier("Mapping");
        m_targetClassTableModel.addColumn(mappingColumn);
        TableColumn idColumn = new TableColumn(targetTable_IDColumn);
        idColumn.setIdentifier("ID");
        m_targetClassTableModel.addColumn(idColumn);
        TableColumn nameColumn = new TableColumn(targetTable_NameColumn);
        nameColumn.setIdentifier("Name");
        m_targetClassTableModel.addColumn(nameColumn);
        TableColumn annotationColumn = new TableColumn(targetTable_AnnotationColumn);
        annotationColumn.setIdentifier("Annotation");
        m_targetClassTableModel.addColumn(annotationColumn);
        TableColumn formatColumn = new TableColumn(targetTable_FormatColumn);
        formatColumn.setIdentifier("Format");
        m_targetClassTableModel.addColumn(formatColumn);

        JScrollPane targetClassTableScrollPane = new JScrollPane(m_targetClassTable);

        m_targetClassPanel = new JPanel(new BorderLayout());
        m_targetClassPanel.add(labelPanel, BorderLayout.NORTH);
        m_targetClassPanel.add(targetClassTableScrollPane, BorderLayout.CENTER);
        m_targetClassPanel.setPreferredSize(new Dimension(350, 500));
    }

    /** updates both tables and the enabled state of the mapping buttons */
    public void updateMappingPanel()
    {
        // The target table fills at once. The source table fills later on the event dispatch
        // thread, after the queued load ends, so right after this returns it can still show the
        // previous class.
        logger.debug("");
        /** update target class table */
        updateTargetClassTable();
        /** update source class table */
        updateSourceClassTable();
        /** enable map/auto/clear buttons only if the context mode has bit 0x4 or 0x8 set */
        boolean enableButtons = false;

        // The help button is not touched here and stays enabled in every mode.
        if ((m_context.getMode() & 0xc) != 0)
        {
            enableButtons = true;
        }
        m_mapButton.setEnabled(enableButtons);
        m_autoMapButton.setEnabled(enableButtons);
        m_clearMapButton.setEnabled(enableButtons);
    }

    /** updates the attributes of the target class */
    private void updateTargetClassTable()
    {
        logger.debug("");
        /** get the selected view of the hierarchy context */
        ICSAdminView view = m_context.getICSAdminView();
        /** get target class */
        ICSAdminClass targetClass = view.getICSAdminClass();
        m_targetClassID = targetClass.getId();
        String targetClassName = targetClass.getName();
        m_targetClassLabel.setText(" " + targetClassName + " {" + m_targetClassID + "}");
        /** clear target class table */
        m_targetClassTableModel.clear();
        /** get the class attributes */
        ICSAdminClassAttribute[] viewClassAttributes = targetClass.getAttributes();

        if (viewClassAttributes != null)
        {
            int r = 0;
            for (ICSAdminClassAttribute propertyClone : viewClassAttributes)
            {
                Object targetRow[] = new Object[5];
                ICSAdminClassAttribute propertyDefinition = propertyClone;
                /** mapping definition stored in the view attribute */
                try
                {
                    // A target attribute not yet in the view makes this lookup throw TCException.
                    // Its mapping then shows empty, and saveMappingDefinitions adds the attribute
                    // to the view.
                    ICSAdminViewAttribute viewAttribute = view.getAttributeByIndex(view.getAttributeIndex(propertyDefinition.getAttributeId()));
                    targetRow[targetTable_MappingColumn] = viewAttribute.getUser1();
                }
                catch (TCException e)
                {
                    targetRow[targetTable_MappingColumn] = "";
                }
                /** attribute ID */
                targetRow[targetTable_IDColumn] = propertyDefinition.getAttributeId();
                /** attribute name */
                targetRow[targetTable_NameColumn] = propertyDefinition.getName();
                /** annotation */
                String annotation = propertyDefinition.getPropagatedAnnotation();
                String userInfo = "";

                // Preference value "1" appends User1 and "2" appends User2, in parentheses and
                // only when non-empty; any other value appends nothing. The source table applies
                // the same rule.
                if (m_userInfoInMappingPanel.equals("1"))
                {
                    if (!propertyDefinition.getUser1().equals(""))
                    {
                        userInfo = " (" + propertyDefinition.getUser1() + ")";
                    }
                }
                else if (m_userInfoInMappingPanel.equals("2"))
                {
                    if (!propertyDefinition.getUser2().equals(""))
                    {
                        userInfo = " (" + propertyDefinition.getUser2() + ")";
                    }
                }
                targetRow[targetTable_AnnotationColumn] = annotation + userInfo;
                /** format (localized) */
                String format = propertyDefinition.getFormat1().getDisplayString();
                // The " (L)" suffix is what saveMappingDefinitions looks for to spot localized
                // attributes.
                String localized = propertyDefinition.isLocalized() ? " (L)" : "";
                targetRow[targetTable_FormatColumn] = format + localized;
                /** add to table */
                m_targetClassTableModel.addRow(targetRow);
                logger.debug(r + " - " + targetRow[targetTable_MappingColumn] + " - " + targetRow[targetTable_IDColumn] + " - " + targetRow[targetTable_NameColumn] + " - "
                        + targetRow[targetTable_AnnotationColumn] + " - " + targetRow[targetTable_FormatColumn]);

                r++;
            }
        }
        // Spacing 0 sizes each column to its widest content with no extra padding.
        autoResizeTable(m_targetClassTable, true, 0);
        m_targetClassTable.doLayout();
        m_targetClassTable.validate();
    }

    /** updates the attributes of the source class */
    private void updateSourceClassTable()
    {
        logger.debug("");
        // The source class is loaded by the view's ID. The operation reads m_sourceClassID when it
        // runs, not when it is queued, so a later update that runs first leads to the newer ID
        // being loaded.
        m_sourceClassID = m_context.getICSAdminView().getId();

        AbstractAIFOperation op = new AbstractAIFOperation()
        {
            @Override
            public void executeOperation()
            {
                ICSAdminClass setCandidateClass = null;

                try
                {
                    setCandidateClass = m_icsService.newICSAdminClass();
                    setCandidateClass.load(m_sourceClassID);
                    // m_props carries the loaded attributes from this operation to the listener
                    // below.
                    m_props = setCandidateClass.getAttributes();
                    m_sourceClassLabel.setText(" " + setCandidateClass.getName() + " {" + m_sourceClassID + "}");
                }
                catch (Exception e)
                {
                    // On failure the table ends up holding only the eight system rows.
                    m_props = null;
                    m_sourceClassLabel.setText("not available {" + m_sourceClassID + "}");
                    if (setCandidateClass != null)
                    {
                        try
                        {
                            m_icsService.freeICSAdminClass(setCandidateClass);
                        }
                        catch (TCException e1)
                        {
                            logger.error(e1.getClass().getName(), e1);
                        }
                    }
                }
            }
        };
        op.addOperationListener(new InterfaceAIFOperationListener()
        {
            @Override
            public void startOperation(String p_commandId)
            {
            }

            @Override
            public void endOperation()
            {
                // The rebuild is posted to the event dispatch thread, so table changes happen
                // there whichever thread calls endOperation.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        /** clear source class table */
                        m_sourceClassTableModel.clear();

                        /** the class attributes */
                        for (int i = 0; m_props != null && i < m_props.length; i++)
                        {
                            // Indices 0 to 3 here equal the sourceTable_ column constants; keep
                            // them in step.
                            Object row[] = new Object[4];
                            row[0] = m_props[i].getAttributeId();
                            row[1] = m_props[i].getName();
                            String annotation = m_props[i].getPropagatedAnnotation();
                            String userInfo = "";
                            if (m_userInfoInMappingPanel.equals("1"))
                            {
                                if (!m_props[i].getUser1().equals(""))
                                {
                                    userInfo = " (" + m_props[i].getUser1() + ")";
                                }
                            }
                            else if (m_userInfoInMappingPanel.equals("2"))
                            {
                                if (!m_props[i].getUser2().equals(""))
                                {
                                    userInfo = " (" + m_props[i].getUser2() + ")";
                                }
                            }
                            row[2] = annotation + userInfo;
                            String format = m_props[i].getFormat1().getDisplayString();
                            String localized = m_props[i].isLocalized() ? " (L)" : "";
                            row[3] = format + localized;
                            m_sourceClassTableModel.addRow(row);
                            logger.debug(i + " - " + row[0] + " - " + row[1] + " - " + row[2] + " - " + row[3]);
                        }
                        /** add system attributes to source class table */
                        Object row1[] = new Object[4];
                        // System attributes are appended after the class attributes, with fixed
                        // negative IDs held as strings. objectToInt and the text comparisons in
                        // saveMappingDefinitions accept them, and their empty format never carries
                        // " (L)".
                        row1[0] = "-571";
                        row1[1] = m_reg.getString("icaViewWSOID.NAME", "!!!WSO ID");
                        row1[2] = "";
                        row1[3] = "";

                        Object row2[] = new Object[4];
                        row2[0] = "-572";
                        row2[1] = m_reg.getString("icaViewWSOName.NAME", "!!!WSO Name");
                        row2[2] = "";
                        row2[3] = "";

                        Object row3[] = new Object[4];
                        row3[0] = "-599";
                        row3[1] = m_reg.getString("icaViewICOID.NAME", "!!!ICO Object ID");
                        row3[2] = "";
                        row3[3] = "";

                        Object row4[] = new Object[4];
                        row4[0] = "-600";
                        row4[1] = m_reg.getString("icaViewClassID.NAME", "!!!Class ID");
                        row4[2] = "";
                        row4[3] = "";

                        Object row5[] = new Object[4];
                        row5[0] = "-607";
                        row5[1] = m_reg.getString("icaViewClassName.NAME", "!!!Class Name");
                        row5[2] = "";
                        row5[3] = "";

                        Object row6[] = new Object[4];
                        row6[0] = "-616";
                        row6[1] = m_reg.getString("icaViewICOCreationDate.NAME", "!!!ICO Creation Date");
                        row6[2] = "";
                        row6[3] = "";

                        Object row7[] = new Object[4];
                        row7[0] = "-619";
                        row7[1] = m_reg.getString("icaViewICOModificationDate.NAME", "!!!ICO Modification Date");
                        row7[2] = "";
                        row7[3] = "";

                        Object row8[] = new Object[4];
                        row8[0] = "-630";
                        row8[1] = m_reg.getString("icaViewClassUnit.NAME", "!!!Class Unit");
                        row8[2] = "";
                        row8[3] = "";

                        m_sourceClassTableModel.addRow(row1);
                        m_sourceClassTableModel.addRow(row2);
                        m_sourceClassTableModel.addRow(row3);
                        m_sourceClassTableModel.addRow(row4);
                        m_sourceClassTableModel.addRow(row5);
                        m_sourceClassTableModel.addRow(row6);
                        m_sourceClassTableModel.addRow(row7);
                        m_sourceClassTableModel.addRow(row8);

                        autoResizeTable(m_sourceClassTable, true, 0);
                        m_sourceClassTable.doLayout();
                        m_sourceClassTable.validate();
                        m_sourceClassTable.repaint();
                    }
                });
            }
        });
        m_context.getContext().getSession().queueOperation(op);
    }

    /**
     * Two passes run in order. First the localized check, which may stop the save before anything
     * is written. Then every target row's mapping is written into its view attribute's User1
     * field, the field that updateTargetClassTable reads back.
     */
    public void saveMappingDefinitions()
    {
        /** Stop cell editing and write value back to model */
        TableCellEditor editor = m_targetClassTable.getCellEditor();
        if (editor != null)
        {
            // A cell still being edited holds its text in the editor, not the model. Stopping the
            // edit commits it, so the typed mapping is what gets saved. If the editor rejects the
            // value, editing stays active and the old model value is saved.
            editor.stopCellEditing();
        }

        int rowCount = m_targetClassTableModel.getRowCount();
        //Check if localized att is mapped on not localized att
        logger.debug("Check if localized att is mapped on not localized att");
        for (int i = 0; i < rowCount; i++)
        {
            Object mapping = m_targetClassTableModel.getValueAt(i, targetTable_FormatColumn);
            String propertyFormat = mapping.toString();
            // The " (L)" suffix is appended by both update methods for localized attributes. This
            // check and the source-side one below depend on that exact suffix.
            if (!propertyFormat.endsWith("(L)"))
            {
                //target att is not localized
                String targetAttributeID = extractAddID(m_targetClassTableModel.getValueAt(i, targetTable_MappingColumn).toString());
                // Rows whose mapping is not a "#" attribute reference extract to "" and skip the
                // check.
                if (!targetAttributeID.equals(""))
                {
                    int rowCountSourceClass = m_sourceClassTableModel.getRowCount();
                    for (int j = 0; j < rowCountSourceClass; j++)
                    {
                        String currentSourceClassAttributeID = m_sourceClassTableModel.getValueAt(j, sourceTable_IDColumn).toString();
                        // IDs are compared as text, so a source ID cell must read exactly like the
                        // extracted ID, such as "-571" for a system row.
                        if (currentSourceClassAttributeID.equals(targetAttributeID))
                        {
                            //source class has the att, now check if localized
                            String sourceClassAttributeFormat = m_sourceClassTableModel.getValueAt(j, sourceTable_FormatColumn).toString();
                            if (sourceClassAttributeFormat.endsWith("(L)"))
                            {
                                //warn and stop saving if the user answers no
                                String sourceClassAttributeName = m_sourceClassTableModel.getValueAt(j, sourceTable_NameColumn).toString();
                                // This dialog comes up once per localized source match. Only an
                                // explicit No aborts; closing the dialog returns CLOSED_OPTION and
                                // saving goes on. An abort returns before the write pass, so no
                                // view attribute is changed.
                                if (JOptionPane.showConfirmDialog(null, m_reg.getString("localizationWarning.TEXT",
                                        "!!!You are attempting to map a localized attribute to a nonlocalized attribute.\n" + "This can prevent some translated attribute values from being mapped.\n"
                                        + "Do you want to proceed?\n" + "Attribute: " + targetAttributeID + " " + sourceClassAttributeName),
                                        m_reg.getString("localizationWarning.TITLE", "!!!Mapping"), JOptionPane.YES_NO_OPTION,
                                        JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION)
                                {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        for (int i = 0; i < rowCount; i++)
        {
            /**
             * the id of the target class attribute
             */
            int id = Integer.parseInt(m_targetClassTableModel.getValueAt(i, targetTable_IDColumn).toString());
            /**
             * get the attribute of the view
             * which hasn't to exist at this point of time
             */
            ICSAdminViewAttribute viewAttribute;

            try
            {
                // An attribute not yet in the view makes getAttribute throw TCException, and it is
                // then added. Saving therefore creates a view attribute for every target row,
                // mapped or not.
                viewAttribute = m_context.getICSAdminView().getAttribute(id);
            }
            catch (TCException e)
            {
                try
                {
                    viewAttribute = m_context.getICSAdminView().addAttribute(id);
                }
                catch (TCException e1)
                {
                    Logger.getLogger(ICAViewAttributeMappingPanel.class).error(e1.getLocalizedMessage(), e1);
                    // Returning here leaves rows before i written and rows from i on untouched.
                    return;
                }
            }

            String mapping = m_targetClassTableModel.getValueAt(i, targetTable_MappingColumn).toString();
            logger.debug("Write Mapping Definitions into User1 field --> Row: " + i + " Attribute ID: " + id + " Mapping Definition: " + mapping);
            // The mapping text is stored verbatim, including "" for cleared rows.
            viewAttribute.setUser1(mapping);

        }
    }

    /**
     * Extracts the attribute ID from a complex attribute mapping
     *
     * @param input
     *            the String that may contain an complex mapping
     * @return the attribute ID or empty String
     */
    private String extractAddID(String input)
    {
        logger.debug("Input: " + input);
        String returnString = "";

        if (input.startsWith("#"))
        {
            input = input.substring(1);
            // A bare "#" leaves an empty rest, which is not negative and yields "".
            boolean isNegative = input.startsWith("-");
            // Splitting on every non-digit breaks the expression into its digit runs, and a
            // leading minus leaves an empty first piece. "#-4120+0.5" gives "", "4120", "0", "5";
            // "#2503*2" gives "2503", "2".
            String[] reducedNumbers = input.split("\\D");

            for (int i = 0; i < reducedNumbers.length; i++)
            {
                logger.debug(i + reducedNumbers[i]);
            }

            if (isNegative)
            {

                // Index 1 skips the empty piece before the minus, so "#-4120+0.5" yields "-4120".
                // At least one digit must follow the minus for a second piece to exist.
                returnString = reducedNumbers.length > 1 ? "-" + reducedNumbers[1] : "";
                logger.debug("Output: " + returnString);
                return returnString;
            }
            else
            {
                // Only the first number counts, so "#2503*2" yields "2503". Absolute-value
                // mappings such as 10 or 'Released' have no leading hash and fall through to "".
                returnString = reducedNumbers.length > 0 ? reducedNumbers[0] : "";
                logger.debug("Output: " + returnString);
                return returnString;
            }
        }

        logger.debug("Output: \"\" (Attribute ID can not be extracted - return empty string)");
        return returnString;
    }

    /**
     * Resize the table and its columns so that they all fit fully into the
     * table component, using a padding of 5 per column. The width of a column
     * is not set to a smaller value then the
     * {@link #getMaxColumnWidth(JTable, int, boolean, int) maximum width of
     * that column}. The column is set to a width so that all text is visible.
     * The size of the table is set after changing the size of the columns. The
     * width of the table component has always the accumulated size of all
     * columns.
     *
     * @param table
     *            the table component which size has to be changed
     * @param includeHeader
     *            if {@code true} the header size is taken into account
     * @return the width of the table component
     * @see #getMaxColumnWidth(JTable, int, boolean, int)
     */
    public int autoResizeTable(JTable table, boolean includeHeader)
    {
        // Pads each column by 5; the update methods call the three-argument form with 0 instead.
        return autoResizeTable(table, includeHeader, 5);
    }

    /**
     * Resize the table and its columns so that they all fit fully into the
     * table component. The width of a column is not set to a smaller value then
     * the {@link #getMaxColumnWidth(JTable, int, boolean, int) maximum width of
     * that column}. The column is set to a width so that all text is visible.
     * The size of the table is set after changing the size of the columns. The
     * width of the table component has always the accumulated size of all
     * columns.
     *
     * @param table
     *            the table component which size has to be changed
     * @param includeHeader
     *            if {@code true} the header size is taken into account
     * @param spacing
     *            the space added to the width of each column in addition to
     *            the intercell spacing
     * @return the width of the table component
     * @see #getMaxColumnWidth(JTable, int, boolean, int)
     */
    public int autoResizeTable(JTable table, boolean includeHeader, int spacing)
    {
        // With no columns this returns 0 and changes nothing.
        int tableWidth = 0;
        int columnCount = table.getColumnCount();
        Dimension tablePrefSize = null;
        Dimension headerPrefSize = null;
        Dimension spacingSize = table.getIntercellSpacing();

        /*
         * now calculate the minimum table width depending on the column
         * contents
         */
        if (columnCount > 0)
        {
            int menuColumnWidth[] = new int[columnCount];
            /* determine the size of all the columns */
            for (int i = 0; i < columnCount; i++)
            {
                menuColumnWidth[i] = getMaxColumnWidth(table, i, includeHeader, spacing);
                tableWidth += menuColumnWidth[i];
            }
            // Intercell spacing sits only between columns, so it counts one time fewer than the
            // columns. Widths 40, 60 and 80 with spacing 1 give 180 + 2 = 182.
            tableWidth += (columnCount - 1) * spacingSize.width;
            JTableHeader header = table.getTableHeader();
            headerPrefSize = header.getPreferredSize();
            headerPrefSize.width = tableWidth;
            header.setPreferredSize(headerPrefSize);
            tablePrefSize = table.getPreferredSize();
            tablePrefSize.width = tableWidth;
            // The preferred height is fixed from the current row count. The table must be resized
            // again after rows change, as both update methods do.
            tablePrefSize.height = table.getRowCount() * table.getRowHeight();
            table.setPreferredSize(tablePrefSize);
            TableColumnModel tcm = table.getColumnModel();
            /* restore the size of all columns */
            for (int i = 0; i < columnCount; i++)
            {
                tcm.getColumn(i).setPreferredWidth(menuColumnWidth[i]);
            }
            table.doLayout();
        }

        return tableWidth;
    }

    /**
     * Calculate the maximum width of a column. If {@code includeHeader} is
     * {@code true} the width of the header is also calculated. The highest
     * width is returned.
     *
     * @param table
     *            the table which size is taken into account
     * @param colIndex
     *            the index of the column
     * @param includeHeader
     *            determines if the header is taken into account
     * @param padding
     *            the space added to the width (padding for cell)
     * @return the width of the column needed for displaying
     */
    private static int getMaxColumnWidth(JTable table, int colIndex, boolean includeHeader, int padding)
    {
        Font font = null;
        Component comp;
        FontMetrics metrics;
        TableColumn tableColumn;
        TableCellRenderer renderer;
        int width, maxWidth = 0;
        int rowCount;
        String text;
        tableColumn = table.getColumnModel().getColumn(colIndex);
        if (includeHeader)
        {
            /* get the width of the header */
            renderer = tableColumn.getHeaderRenderer();
            // With no header renderer set on the column, the header value is measured with a
            // JLabel's font. A header value that is not a String counts as width 0.
            if (renderer != null)
            {
                comp = renderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, 0, colIndex);
                if (comp instanceof JTextComponent)
                {
                    /* get the text of the component */
                    text = ((JTextComponent) comp).getText();
                    /* get the metrics of the font */
                    font = ((JTextComponent) comp).getFont();
                    metrics = ((JTextComponent) comp).getFontMetrics(font);
                    /* calculate the width */
                    width = SwingUtilities.computeStringWidth(metrics, text);
                }
                else
                {
                    /* get the size of component */
                    width = comp.getPreferredSize().width;
                }
            }
            else
            {
                try
                {
                    /* string in the table header */
                    text = (String) tableColumn.getHeaderValue();
                    width = 0;
                    /* get the metrics of the font */
                    JLabel label = new JLabel(text);
                    /* calculate the width */
                    width = SwingUtilities.computeStringWidth(label.getFontMetrics(label.getFont()), text);
                }
                catch (ClassCastException e)
                {
                    width = 0;
                }
            }
        }
        else
        {
            width = 0;
            font = null;
            metrics = null;
        }
        /* the header width is the starting maximum */
        maxWidth = width;
        /* now get the max size of the column cells */
        rowCount = table.getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            /* get the renderer if the cell */
            renderer = table.getCellRenderer(i, colIndex);
            /* get the size of component */
            comp = renderer.getTableCellRendererComponent(table, table.getValueAt(i, colIndex), false, false, i, colIndex);
            // Text components are measured by their text; other renderers, such as the default
            // JLabel-based one, by their preferred width.
            if (comp instanceof JTextComponent)
            {
                /* get the text of the component */
                text = ((JTextComponent) comp).getText();
                /* get the metrics of the font */
                font = ((JTextComponent) comp).getFont();
                metrics = ((JTextComponent) comp).getFontMetrics(font);
                /* calculate the width */
                width = SwingUtilities.computeStringWidth(metrics, text);
            }
            else
            {
                /* get the size of component */
                width = comp.getPreferredSize().width;
            }
            maxWidth = Math.max(maxWidth, width);
        }
        // Padding is added once to the widest of header and cells. A header of 50 and cells of 30
        // and 70 with padding 5 give 75.
        return maxWidth + padding;
    }

}
