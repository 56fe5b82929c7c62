/*
 * Builds a two-list picker for report formatters: the left list holds formatters found by saved
 * queries, and the right list holds the ones the user picks, with buttons between the lists to
 * add, remove, import, open and delete. The constructor stores the session and preference service
 * in static fields, builds the widgets, and then fills the left list with datasets of the six
 * supported stylesheet types. The static finders run saved queries through those static fields, so
 * a panel must be constructed before any finder is called. The type combo box switches the left
 * list between dataset formatters and item-based office templates. A single renderer labels
 * entries from either source.
 */
package com.teamcenter.rac.crf.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.delete.DeleteCommand;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.crf.commands.ImportStylesheetCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.query.QueryService;
import com.teamcenter.rac.query.TCComponentSearchList;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CRFReportFormattersPanel extends JPanel {
    private static final Logger logger = Logger.getLogger(CRFReportFormattersPanel.class);
    public JList definedReportFormatterListBox;
    public DefaultListModel definedReportFormatterListModel;
    public JList selectedReportFormatterListBox;
    public DefaultListModel selectedReportFormatterListModel;
    private AbstractAIFUIApplication app;
    /**
     * Static, so every instance and the static finders share the session of the panel constructed
     * last. The constructor sets it from the application's session, not from its own session
     * argument.
     */
    private static TCSession session;
    private Registry reg;
    private JButton addButton;
    private JButton removeButton;
    private JButton importButton;
    private JButton openStylesheetButton;
    private JButton deleteButton;
    public JPanel reportFormatterPanel;
    public JPanel definedFormatterListPanel;
    public JPanel selectedFormatterListPanel;
    public JLabel rptStyleSheetTypeLabel;
    public JComboBox rptStyleSheetTypeComboBox;
    /**
     * Set with the session in the constructor. The finders read query preferences through it and
     * change them for the length of a query.
     */
    private static TCPreferenceService prefService;
    /**
     * Item types treated as office templates. The renderer labels these by object_name, and the
     * office template query searches for both of them.
     */
    public static final String SPEC_TEMPLATE_TYPE = "SpecTemplate";
    public static final String EXCEL_TEMPLATE_TYPE = "ExcelTemplate";
    /**
     * Object names of two templates that are left out of the office template list.
     */
    private static final String AUDIT_TEMPLATE = "AUDIT_log_export_template";
    private static final String DEF_VIEW_TEMPLATE = "REQ_defview_template";
    /**
     * Property used both to label template items and to match the two excluded template names.
     */
    public static final String OBJECT_NAME = "object_name";


    public CRFReportFormattersPanel(AbstractAIFUIApplication app, TCSession session) {
        // Requests a double-buffered panel.
        super(true);
        this.app = app;
        this.reg = Registry.getRegistry(this);
        // The static session and preference service must be set before the load below, because the
        // finder it calls reads both.
        CRFReportFormattersPanel.session = (TCSession) this.app.getSession();
		prefService = CRFReportFormattersPanel.session.getPreferenceService();
		// The widgets, including the list models, must exist before the load, which clears and
		// fills the defined list model.
		this.constructReportFormatterPanel();
        this.loadDefinedReportFormatters();
    }

    public void constructReportFormatterPanel() {

        // Outer panel that holds everything built here. This method exposes it through the public
        // field and does not add it to this panel.
        this.reportFormatterPanel = new JPanel(new BorderLayout());
        this.reportFormatterPanel.setBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(), this.reg.getString("ReportFormatterTextLabel")));

        this.definedFormatterListPanel = new JPanel(new BorderLayout());
        this.definedFormatterListPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                this.reg.getString("definedFormatter.LABEL")));

        this.selectedFormatterListPanel = new JPanel(new BorderLayout());
        this.selectedFormatterListPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),

                this.reg.getString("selectedFormatter.LABEL")));

        // Shared by both lists. It replaces the default toString text for items only.
        class FormatterListBoxRenderer extends DefaultListCellRenderer {

            @Override
            public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                    final boolean isSelected, final boolean cellHasFocus) {
                final Component component = super.getListCellRendererComponent(list, value, index, isSelected,
                        cellHasFocus);
                // Values that are not items keep the text the default renderer set from toString.
                if (value instanceof TCComponentItem) {
                    try {
                        final TCComponentItem item = (TCComponentItem) value;
						// Office template items show their object_name as displayed in the UI.
						if (item.isTypeOf(SPEC_TEMPLATE_TYPE) || item.isTypeOf(EXCEL_TEMPLATE_TYPE)) {
							final TCProperty tcProperty = item.getTCProperty(CRFReportFormattersPanel.OBJECT_NAME);
							((JLabel) component).setText(tcProperty.getUIFValue());

						} else {
                        // Other items are labelled with the first named reference of the first
                        // dataset that the first working revision holds under IMAN_specification.
                        // An empty revision array or relation list throws, and the exception is
                        // handled in the catch.
                        final TCComponentItemRevision itemRevision[] = item.getWorkingItemRevisions();
                        final TCComponentDataset dataset = (TCComponentDataset) itemRevision[0]
                                .getRelatedList("IMAN_specification").get(0).getComponent();
                        final String datasetName = dataset.getNamedReferences()[0].toString();
                        ((JLabel) component).setText(datasetName);
						}
                    } catch (final Exception e) {
                        // A failure posts a message box and is logged, and the cell keeps the
                        // default text.
                        MessageBox.post(e);
                        CRFReportFormattersPanel.logger.info(e.getClass().getName(), e);
                    }
                }
                return component;
            }

        }

        // One renderer instance is enough because Swing asks it for one cell at a time.
        final FormatterListBoxRenderer renderer = new FormatterListBoxRenderer();
        this.definedReportFormatterListModel = new DefaultListModel();
        this.definedReportFormatterListBox = new JList(this.definedReportFormatterListModel);
        this.definedReportFormatterListBox.setCellRenderer(renderer);
        this.definedReportFormatterListBox.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(final MouseEvent event) {
                // Button state follows the selection after every click, so a click that leaves
                // nothing selected disables add, open and delete again.
                final int indices[] = CRFReportFormattersPanel.this.definedReportFormatterListBox.getSelectedIndices();
                if ((indices != null) && (indices.length > 0)) {
                    CRFReportFormattersPanel.this.addButton.setEnabled(true);
                    CRFReportFormattersPanel.this.openStylesheetButton.setEnabled(true);
                    CRFReportFormattersPanel.this.deleteButton.setEnabled(true);
                } else {
                    CRFReportFormattersPanel.this.addButton.setEnabled(false);
                    CRFReportFormattersPanel.this.openStylesheetButton.setEnabled(false);
                    CRFReportFormattersPanel.this.deleteButton.setEnabled(false);
                }
                // A double-click also copies the selection to the chosen list, skipping entries
                // already there.
                if (event.getClickCount() == 2) {
                    CRFReportFormattersPanel.this.addToList(CRFReportFormattersPanel.this.definedReportFormatterListBox,
                            CRFReportFormattersPanel.this.selectedReportFormatterListModel);
                }
            }

        });

        final JScrollPane scrollPane1 = new JScrollPane(this.definedReportFormatterListBox);
        // Both lists get the same preferred size, so the two sides line up.
        scrollPane1.setPreferredSize(new Dimension(200, 220));
        this.definedFormatterListPanel.add(scrollPane1);

        this.selectedReportFormatterListModel = new DefaultListModel();
        this.selectedReportFormatterListBox = new JList(this.selectedReportFormatterListModel);
        this.selectedReportFormatterListBox.setCellRenderer(renderer);
        this.selectedReportFormatterListBox.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(final MouseEvent event) {
                // A double-click removes the selected entries first. The remove button is then
                // enabled only if a selection still remains.
                if (event.getClickCount() == 2) {
                    CRFReportFormattersPanel.this.removeFromList(
                            CRFReportFormattersPanel.this.selectedReportFormatterListBox,
                            CRFReportFormattersPanel.this.selectedReportFormatterListModel);
                }
                final int indices[] = CRFReportFormattersPanel.this.selectedReportFormatterListBox
                        .getSelectedIndices();
                if ((indices != null) && (indices.length > 0)) {
                    CRFReportFormattersPanel.this.removeButton.setEnabled(true);
                } else {
                    CRFReportFormattersPanel.this.removeButton.setEnabled(false);
                }
            }

        });

        final JScrollPane scrollPane2 = new JScrollPane(this.selectedReportFormatterListBox);
        scrollPane2.setPreferredSize(new Dimension(200, 220));
        this.selectedFormatterListPanel.add(scrollPane2);

        // Add, remove, open and delete start disabled and are enabled by the list click handlers.
        // Import starts enabled and changes only through enableOrDisableButtonsForOfficeTemplates.
        this.addButton = new JButton(this.reg.getImageIcon("addButton.ICON"));
        this.addButton.setMargin(new Insets(0, 0, 0, 0));
        this.addButton.setFocusPainted(false);
        this.addButton.setEnabled(false);
        this.addButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                CRFReportFormattersPanel.this.addToList(CRFReportFormattersPanel.this.definedReportFormatterListBox,
                        CRFReportFormattersPanel.this.selectedReportFormatterListModel);
            }

        });

        this.removeButton = new JButton(this.reg.getImageIcon("removeButton.ICON"));
        this.removeButton.setMargin(new Insets(0, 0, 0, 0));
        this.removeButton.setFocusPainted(false);
        this.removeButton.setEnabled(false);
        this.removeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                CRFReportFormattersPanel.this.removeFromList(
                        CRFReportFormattersPanel.this.selectedReportFormatterListBox,
                        CRFReportFormattersPanel.this.selectedReportFormatterListModel);
                // After a removal the selection is normally empty, which disables the button
                // again.
                final int indices[] = CRFReportFormattersPanel.this.selectedReportFormatterListBox
                        .getSelectedIndices();
                if ((indices != null) && (indices.length > 0)) {
                    CRFReportFormattersPanel.this.removeButton.setEnabled(true);
                } else {
                    CRFReportFormattersPanel.this.removeButton.setEnabled(false);
                }
            }

        });

        this.importButton = new JButton(this.reg.getImageIcon("importButton.ICON"));
        this.importButton.setMargin(new Insets(0, 0, 0, 0));
        this.importButton.setFocusPainted(false);
        this.importButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                try {
                    // The import command is created from the registry key and receives the session
                    // and the defined list model. Any failure to create or run it is posted in a
                    // message box.
                    final ImportStylesheetCommand command = (ImportStylesheetCommand) CRFReportFormattersPanel.this.reg
                            .newInstanceForEx("importStylesheetCommand",
                                    new Object[] { CRFReportFormattersPanel.session,
                                        CRFReportFormattersPanel.this.definedReportFormatterListModel });
                    command.executeModeless();
                } catch (final Exception e) {
                    MessageBox.post(e);
                }
            }

        });

        this.openStylesheetButton = new JButton(this.reg.getImageIcon("openButton.ICON"));
        this.openStylesheetButton.setMargin(new Insets(0, 0, 0, 0));
        this.openStylesheetButton.setFocusPainted(false);
        this.openStylesheetButton.setEnabled(false);
        this.openStylesheetButton.setToolTipText(this.reg.getString("openStylesheetButton.TIP"));
        this.openStylesheetButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                // Opens whatever is selected in the defined list. The button is enabled only after
                // a click leaves a selection there.
                CRFReportFormattersPanel.this.openFormatters(CRFReportFormattersPanel.this.definedReportFormatterListBox);
            }

        });

        this.deleteButton = new JButton(this.reg.getImageIcon("deleteButton.ICON"));
        this.deleteButton.setMargin(new Insets(0, 0, 0, 0));
        this.deleteButton.setFocusPainted(false);
        this.deleteButton.setEnabled(false);
        this.deleteButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                // Deletes the components selected in the defined list.
                CRFReportFormattersPanel.this.deleteFromList(CRFReportFormattersPanel.this.definedReportFormatterListBox,
                        CRFReportFormattersPanel.this.definedReportFormatterListModel);
            }

        });

        final JPanel buttonPanel = new JPanel(new VerticalLayout());
        // Each button is stacked from the top, centred, at its own size.
        buttonPanel.add("top.nobind.center.center", this.addButton);
        buttonPanel.add("top.nobind.center.center", this.removeButton);
        buttonPanel.add("top.nobind.center.center", this.importButton);
        buttonPanel.add("top.nobind.center.center", this.openStylesheetButton);
        buttonPanel.add("top.nobind.center.center", this.deleteButton);

        this.rptStyleSheetTypeLabel = new JLabel(this.reg.getString("reportStyleSheetTypeLabel"));
        this.rptStyleSheetTypeLabel.setVisible(true);
        this.rptStyleSheetTypeComboBox = new JComboBox();
        // Only one item is added here, so the box starts on the dataset formatters. The Office
        // Template branch below runs only when an item with exactly that text is selected.
        this.rptStyleSheetTypeComboBox.addItem("Teamcenter");
        this.rptStyleSheetTypeComboBox.setVisible(true);
        this.rptStyleSheetTypeComboBox.setSelectedIndex(0);

        this.rptStyleSheetTypeComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                // Any non-null selection other than Office Template reloads the dataset
                // formatters, so reselecting an item also refreshes the list.
                if (CRFReportFormattersPanel.this.rptStyleSheetTypeComboBox.getSelectedItem() != null) {
                    if (CRFReportFormattersPanel.this.rptStyleSheetTypeComboBox.getSelectedItem().toString()
                            .equals("Office Template")) {
                        CRFReportFormattersPanel.this.loadOfficeTemplateReportFormatters();
                    } else {
                        CRFReportFormattersPanel.this.loadDefinedReportFormatters();
                    }
                }
            }

        });

        final JPanel styleSheetPanel = new JPanel(new PropertyLayout());
        styleSheetPanel.add("1.1.right.top.preferred.preferred", this.rptStyleSheetTypeLabel);
        styleSheetPanel.add("1.2.center.center.preferred.preferred", this.rptStyleSheetTypeComboBox);

        final JPanel innerPanel = new JPanel(new HorizontalLayout());
        // The two list panels bind to the available space, while the button column keeps its own
        // width.
        innerPanel.add("left.bind.center.center", this.definedFormatterListPanel);
        innerPanel.add("left.nobind.center.center", buttonPanel);
        innerPanel.add("left.bind.center.center", this.selectedFormatterListPanel);

        final JPanel mainPanel = new JPanel(new VerticalLayout());
        mainPanel.add("top", styleSheetPanel);
        mainPanel.add("top", innerPanel);

        this.reportFormatterPanel.add(mainPanel);

    }

    /**
     * Copies each selected value of the list into the model unless model.contains finds an equal
     * element, so adding twice keeps a single copy. For example, selecting A and B when the model
     * already holds B adds only A. A null or empty selection returns at once.
     */
    private void addToList(final JList list, final DefaultListModel model) {
        final Object selectedValues[] = list.getSelectedValues();
        final int i = selectedValues == null ? 0 : selectedValues.length;
        if (i == 0) {
            return;
        }
        for (int j = 0; j < i; j++) {
            if (!model.contains(selectedValues[j])) {
                model.addElement(selectedValues[j]);
            }
        }
    }

    /**
     * Calls removeElement once per selected value, which drops the first equal element. Values
     * that are not in the model are ignored.
     */
    private void removeFromList(final JList list, final DefaultListModel model) {
        final Object selectedValues[] = list.getSelectedValues();
        final int i = selectedValues == null ? 0 : selectedValues.length;
        if (i == 0) {
            return;
        }
        for (int j = 0; j < i; j++) {
            model.removeElement(selectedValues[j]);
        }
        // Makes the list lay itself out and repaint after the model has shrunk.
        list.invalidate();
        list.doLayout();
        list.repaint();
    }

    /**
     * Casts every selected value to TCComponent, so list entries must be components. It opens all
     * of them together with one modeless open command on the active desktop, and does nothing when
     * no desktop is active.
     */
    private void openFormatters(final JList list) {
        final Object selectedValues[] = list.getSelectedValues();
        final int i = selectedValues == null ? 0 : selectedValues.length;
        if (i == 0) {
            return;
        }
        final TCComponent reportFormatterArray[] = new TCComponent[i];
        for (int j = 0; j < reportFormatterArray.length; j++) {
            reportFormatterArray[j] = (TCComponent) selectedValues[j];
        }

        final AIFDesktop activeDesktop = AIFUtility.getActiveDesktop();
        if (activeDesktop != null) {
            final OpenCommand command;
            try {
                command = (OpenCommand) this.reg.newInstanceForEx("openCommand",
                        new Object[] { activeDesktop, reportFormatterArray });
                command.executeModeless();
            } catch (final Exception e) {
                MessageBox.post(e);
                CRFReportFormattersPanel.logger.info(e.getClass().getName(), e);
            }
        }
    }

    /**
     * Wraps each selected component in an AIFComponentContext with a null parent and the context
     * name comp. It then runs the delete command from the registry modally against the
     * application's desktop, and any error is posted in a message box.
     */
    private void deleteFromList(final JList list, final DefaultListModel model) {
        TCComponent reportFormatterArray[] = null;
        final Object selectedValues[] = list.getSelectedValues();
        final int i = selectedValues == null ? 0 : selectedValues.length;
        if (i == 0) {
            return;
        }
        reportFormatterArray = new TCComponent[i];
        final AIFComponentContext aifComponent[] = new AIFComponentContext[reportFormatterArray.length];
        for (int j = 0; j < aifComponent.length; j++) {
            reportFormatterArray[j] = (TCComponent) selectedValues[j];
            aifComponent[j] = new AIFComponentContext(null, reportFormatterArray[j], "comp");
        }
        final DeleteCommand command;
        try {
            command = (DeleteCommand) this.reg.newInstanceForEx("deleteCommand",
                    new Object[] { aifComponent, this.app.getDesktop() });
            command.executeModal();
        } catch (final Exception e) {
            MessageBox.post(e);
        }
    }

    /**
     * Clears the left list and refills it with every supported formatter dataset, sorted. The
     * right list is not touched, so earlier picks remain there.
     */
    public void loadDefinedReportFormatters() {
        this.definedReportFormatterListModel.clear();
        final Vector reportFormatterVector = CRFReportFormattersPanel.findAllCRFReportFormatters();
        final Object formatterObjects[] = reportFormatterVector.toArray();
        CRFReportFormattersPanel.sortObjects(formatterObjects);
        for (int i = 0; i < formatterObjects.length; i++) {
            this.definedReportFormatterListModel.addElement(formatterObjects[i]);
        }
    }

    /**
     * Dataset type names that are joined into one query value. Their order affects only that
     * value, because the load sorts the results afterwards.
     */
    public static String[] getCRFSupportedFormatterTypes() {
        final String supportedFormatters[] = { "CrfXmlStylesheet", "CrfExcelStylesheet", "CrfHtmlStylesheet",
            "CrfTextStylesheet", "CrfPdfStylesheet", "CrfMSWordDocStylesheet" };
        return supportedFormatters;
    }

    /**
     * Runs the saved Dataset... query with the localized DatasetType field set to all supported
     * types. It returns the hits in query order. If the query is missing or returns nothing it
     * returns an empty vector, and if it throws a TCException it posts a message box and also
     * returns an empty vector.
     */
    public static Vector findAllCRFReportFormatters() {
        final Vector reportFormatterObjects = new Vector();
        try {
			final TCComponentQueryType savedQueryType = (TCComponentQueryType) session
                    .getTypeComponent("ImanQuery");
            final String queryName = "Dataset...";
            TCComponentQuery datasetQuery = null;
			final TCTextService textService = session.getTextService();
            datasetQuery = (TCComponentQuery) savedQueryType.find(queryName);
            if (datasetQuery != null) {
                // Saves the current QRY_dataset_display_option, with 0 as the default, and forces
                // the value to 2 while the query runs.
                final int restore = prefService.getInt(0,
                        "QRY_dataset_display_option", 0);
                if (restore != 2) {
                    prefService.setString(0, "QRY_dataset_display_option", "2");
                }
                final String crfFormatterTypes[] = getCRFSupportedFormatterTypes();
                final String listSeparator = prefService.getString(0,
                        "WSOM_find_list_separator");
                // A separator follows every type, including the last. With a separator of "," the
                // value is CrfXmlStylesheet,CrfExcelStylesheet,…,CrfMSWordDocStylesheet,
                final StringBuffer allTypesStrBuff = new StringBuffer();
                for (int i = 0; i < crfFormatterTypes.length; i++) {
                    allTypesStrBuff.append(crfFormatterTypes[i]);
                    allTypesStrBuff.append(listSeparator);
                }
                final String entry[] = { textService.getTextValue("DatasetType") };
                final String value[] = { allTypesStrBuff.toString() };
                final QueryService myQuery = new QueryService();
                final int limit = 0;
                // An empty reference array is passed to the query, and the variable is later
                // reused to hold the results.
                TCComponent refnull[] = new TCComponent[0];
                final TCComponentSearchList searchList = myQuery.runSavedQuery(session,
                        datasetQuery.getComponentManager(), datasetQuery, entry, value, refnull, 0, limit);
                // Writes the saved value back right after the query, whether or not it was
                // changed.
                prefService.setString(0, "QRY_dataset_display_option",
                        Integer.toString(restore));
                if (searchList != null) {
                    refnull = searchList.toTCComponentArray();
                    for (int j = 0; j < refnull.length; j++) {
                        reportFormatterObjects.addElement(refnull[j]);
                    }
                    return reportFormatterObjects;
                }
            }
        } catch (final TCException e) {
            MessageBox.post(e);
        }
        return reportFormatterObjects;
    }

    /**
     * Runs the same Dataset... query for a single dataset type. It keeps only datasets for which
     * getFileNames(filename) returns at least one name, and returns an empty vector in the same
     * cases as the finder above.
     */
    public static Vector findFormatters(final String datasetType, final String filename) {
        Vector v = new Vector();
        try {
			final TCComponentQueryType q = (TCComponentQueryType) session
                    .getTypeComponent("ImanQuery");
            final String query_name = "Dataset...";
            TCComponentQuery dataset_query = null;
			final TCTextService textService = session.getTextService();
            dataset_query = (TCComponentQuery) q.find(query_name);
            if (dataset_query != null) {
                final int pref_value = prefService.getInt(0,
                        "QRY_dataset_display_option", 0);
                if (pref_value != 2) {
                    prefService.setString(0,
                            "QRY_dataset_display_option", "2");
                }
                final String entry[] = { textService.getTextValue("DatasetType") };
                final String value[] = { datasetType };
                final QueryService myQuery = new QueryService();
                final int limit = 0;
                TCComponent refnull[] = new TCComponent[0];
                final TCComponentSearchList result = myQuery.runSavedQuery(CRFReportFormattersPanel.session,
                        dataset_query.getComponentManager(), dataset_query, entry, value, refnull, 0, limit);
                // After the query the preference is written as 1 only when the saved value was not
                // 2. When the saved value was 2, it stays at 2.
                if (pref_value != 2) {
                    prefService.setString(0,
                            "QRY_dataset_display_option", "1");
                }
                if (result != null) {
                    refnull = result.toTCComponentArray();
                    for (int i = 0; i < refnull.length; i++) {
                        // Results are cast to datasets, because the query searches by dataset
                        // type.
                        final String[] crfFormatterfiles = ((TCComponentDataset) refnull[i]).getFileNames(filename);
                        if (crfFormatterfiles.length > 0) {
                            v.addElement(refnull[i]);
                        }
                    }
                    return v;
                }
            }
        } catch (final TCException tcexception) {
            MessageBox.post(tcexception);
        }
        return v;
    }

    /**
     * Sorts the array in place by upper-cased toString using String.compareTo. For example, "beta"
     * and "Alpha" compare as BETA and ALPHA, so Alpha comes first. Arrays.sort on objects is
     * stable, so entries with equal keys keep their query order.
     */
    public static void sortObjects(final Object[] objs) {
        Arrays.sort(objs, new Comparator() {

            @Override
            public int compare(final Object object, final Object object1) {
                final String s = object.toString().toUpperCase();
                final String s1 = object1.toString().toUpperCase();
                return s.compareTo(s1);
            }

        });
    }

    /**
     * Same as loadDefinedReportFormatters, but fills the left list from the office template query.
     */
    public void loadOfficeTemplateReportFormatters() {
        this.definedReportFormatterListModel.clear();
        final Vector reportFormatterVector = CRFReportFormattersPanel.findOfficeTemplateCRFReportFormatters();
        final Object formatterObjects[] = reportFormatterVector.toArray();
        CRFReportFormattersPanel.sortObjects(formatterObjects);
        for (int i = 0; i < formatterObjects.length; i++) {
            this.definedReportFormatterListModel.addElement(formatterObjects[i]);
        }
    }

    /**
     * Runs the saved Item... query with the localized Type field matching either template type. It
     * drops items whose object_name matches one of the two excluded templates and returns the
     * rest. If the query is missing or returns nothing it returns an empty vector, and if it
     * throws a TCException it posts a message box and also returns an empty vector.
     */
    public static Vector findOfficeTemplateCRFReportFormatters() {
        final Vector reportFormatterObjects = new Vector();
        try {
            TCComponentQuery templateQuery = null;
			final TCComponentQueryType savedQueryType = (TCComponentQueryType) session
                    .getTypeComponent("ImanQuery");
            final String queryName = "Item...";

            templateQuery = (TCComponentQuery) savedQueryType.find(queryName);
            if (templateQuery != null) {

                final String entry[] = new String[1];
				entry[0] = session.getTextService().getTextValue("Type");
				final String listSeparator = prefService.getString(0,
                        "WSOM_find_list_separator");
				final String value[] = new String[1];
                // For example, with a separator of "," the value is ExcelTemplate,SpecTemplate,
                // with no trailing separator.
                value[0] = EXCEL_TEMPLATE_TYPE + listSeparator + SPEC_TEMPLATE_TYPE;

                final QueryService myQuery = new QueryService();
                final int limit = 0;
                TCComponent refnull[] = new TCComponent[0];
				final TCComponentSearchList searchList = myQuery.runSavedQuery(session,
                        templateQuery.getComponentManager(), templateQuery, entry, value, refnull, 0, limit);
                if (searchList != null) {
                    refnull = searchList.toTCComponentArray();

                    for (int j = 0; j < refnull.length; j++) {
                        TCProperty tcProperty = refnull[j].getTCProperty(OBJECT_NAME);
                        // Exclusion matches the displayed object name exactly, including case.
                        if (tcProperty.getUIFValue().equals(DEF_VIEW_TEMPLATE)
                                || tcProperty.getUIFValue().equals(AUDIT_TEMPLATE)) {
                            continue;
                        }
                        reportFormatterObjects.addElement(refnull[j]);
                    }
                    return reportFormatterObjects;
                }
            }
        } catch (final TCException e) {
            MessageBox.post(e);
        }
        return reportFormatterObjects;

    }

    /**
     * Toggles only the import button. The other buttons keep following the list selection.
     */
    public void enableOrDisableButtonsForOfficeTemplates(boolean enable) {
        this.importButton.setEnabled(enable);

    }

}
