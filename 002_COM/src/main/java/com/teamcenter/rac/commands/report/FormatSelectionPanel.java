/*
 * Shows, as one wizard step, the report formatter datasets of the design chosen in the owning
 * NewReportPanel, and collects the output options for the formatter the user picks. A list
 * selection listener keeps the dependent controls in step with the choice. The create-dataset
 * checkbox is enabled for any selected formatter, and the cell position field only for the
 * ExcelReportFormatter type. The panel listens to its own checkbox: ticking it sets the
 * createDataset flag and enables the dataset name field. The chosen formatter, its type code, the
 * cell position, the flag and the dataset name are then read back through the protected getters.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own ItemListener so that itemStateChanged can track the create-dataset
 * checkbox.
 */
public class FormatSelectionPanel extends com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel implements ItemListener
{
    protected TCSession session;

    private javax.swing.JLabel infoLabel;
    private javax.swing.JPanel listPanel;
    private javax.swing.JList formatterListBox;
    private javax.swing.DefaultListModel formatterListModel;
    private javax.swing.JScrollPane formatterListScrollPane;
    private javax.swing.JCheckBox createDatasetCheckBox;
    private javax.swing.JTextField cellPositionTextField;
    private javax.swing.JLabel cellPositionLabel;
    private javax.swing.JButton clearButton;
    /**
     * Owning wizard panel, handed to the superclass and queried by loadAvaliableFormats for the
     * currently selected design.
     */
    private NewReportPanel newReportPanel;

    /**
     * Mirrors the checkbox and is written only in itemStateChanged; it starts false to match the
     * unticked box.
     */
    private boolean createDataset = false;
    private javax.swing.JTextField datasetNameTextField;
    private javax.swing.JLabel datasetNameLabel;

    /**
     * Codes returned by getSelectedFormatterType: XML when the dataset has an XSL file, EXCEL when
     * it has an XLT file, INVALID otherwise.
     */
    public static final int INVALID_FORMATTER = 0;
    public static final int XML_FORMATTER = 1;
    public static final int EXCEL_FORMATTER = 2;

    public FormatSelectionPanel(Frame parent, TCSession session, NewReportPanel newReportPanel)
    {
        super(newReportPanel);
        this.session = session;
        this.newReportPanel = newReportPanel;
        // Runs after session is stored, because initPanel reads the session's server encoding for
        // the dataset name field.
        this.initPanel();
    }

    protected void initPanel()
    {
        this.setLayout(new VerticalLayout(5, 2, 2, 2, 2));
        Registry r = Registry.getRegistry(this);

        infoLabel = new javax.swing.JLabel(r.getString("formatSelectionInfo.LABEL"),      //$NON-NLS-1$
                r.getImageIcon("info.ICON"), javax.swing.JLabel.LEFT);               //$NON-NLS-1$
        infoLabel.setForeground(java.awt.Color.BLUE);

        formatterListModel = new DefaultListModel();
        formatterListBox = new JList(formatterListModel);
        // Every list entry is a TCComponentDataset, because the two load methods only add
        // datasets. The cell text and the ReportDesign icon both come from the dataset's first XSL
        // or XLT file name.
        formatterListBox.setCellRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(
                    JList list,
                    Object value,            // value to display
                    int index,               // cell index
                    boolean isSelected,      // is the cell selected
                    boolean cellHasFocus)    // the list and the cell have the focus
            {
                // Use the default and then add text and icon.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                setText(getFileName((TCComponentDataset) value));
                setIcon(com.teamcenter.rac.common.TCTypeRenderer.getTypeIcon(
                        getFileName((TCComponentDataset) value),
                        "ReportDesign"));

                return this;
            }
        });

        // The listener dereferences the checkbox, text field and label, which are only created
        // further down; this works because the model is still empty, so no selection event can
        // fire during construction.
        formatterListBox.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Selection event
                TCComponentDataset selFormatter = getSelectedFormatter();
                if (selFormatter != null)
                {
                    createDatasetCheckBox.setEnabled(true);
                    // compareTo(...) == 0 is an exact, case-sensitive type match, so only
                    // ExcelReportFormatter datasets unlock the cell position controls.
                    if (selFormatter.getType().compareTo("ExcelReportFormatter") == 0) { //$NON-NLS-1$
                        cellPositionTextField.setEnabled(true);
                        cellPositionLabel.setEnabled(true);
                    } else {
                        cellPositionTextField.setEnabled(false);
                        cellPositionLabel.setEnabled(false);
                    }
                }
                else
                {
                    // Reached when the selection is cleared, for instance by the clear button or
                    // by a reload emptying the model. The checkbox is disabled here but keeps its
                    // ticked state.
                    createDatasetCheckBox.setEnabled(false);
                    cellPositionTextField.setEnabled(false);
                    cellPositionLabel.setEnabled(false);
                }
            }
        });

        // Single selection guarantees that getSelectedValue returns the one chosen formatter, or
        // null.
        formatterListBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        formatterListScrollPane = new JScrollPane(formatterListBox);
        formatterListScrollPane.setPreferredSize(new Dimension(380, 50));
        listPanel = new JPanel(new HorizontalLayout(2, 50, 10, 10, 10));
        listPanel.add("unbound.bind.left.top", formatterListScrollPane); //$NON-NLS-1$

        createDatasetCheckBox = new javax.swing.JCheckBox(r.getString("createDataset.LABEL")); //$NON-NLS-1$
        createDatasetCheckBox.setEnabled(false);
        createDatasetCheckBox.addItemListener(this);

        // Defaults to A4, and getExcelPos returns this text even while the field is disabled.
        cellPositionTextField = new javax.swing.JTextField("A4", 10);
        cellPositionTextField.setEnabled(false);

        clearButton = new JButton(r.getImageIcon("clearButton.ICON")); //$NON-NLS-1$
        clearButton.setToolTipText(r.getString("clearSelectionButton.TIP"));     //$NON-NLS-1$
        clearButton.setFocusPainted(false);
        clearButton.setMargin(new Insets(0, 0, 0, 0));
        clearButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Clearing fires the selection listener, which disables the dependent controls.
                // setSelected(false) then fires DESELECTED if the box was ticked, which resets
                // createDataset and disables the name field.
                formatterListBox.clearSelection();
                createDatasetCheckBox.setSelected(false);
            }
        });

        // The document gets the same 128 used as the field width, plus the encoding name taken
        // from the session.
        FilterDocument doc = new FilterDocument(128, TCSession.getServerEncodingName(session));
        datasetNameTextField = new JTextField(doc, "", 128);
        datasetNameLabel = new JLabel(r.getString("datasetName.LABEL"));

        // These stay disabled until the checkbox is ticked (see itemStateChanged).
        datasetNameTextField.setEnabled(false);
        datasetNameLabel.setEnabled(false);

        // Grid: row 0 holds the cell position label and field, row 1 the dataset name label and
        // field, and row 2 the clear button in column 0 and the checkbox in column 2. Every
        // property of gc is reassigned before each use because the one object is reused;
        // setConstraints keeps its own copy.
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gc=new GridBagConstraints();
        JPanel bottomPanel = new JPanel(gbl);
        gc.insets=new Insets(2,2,2,2);
        gc.weightx=10.0;
        gc.weighty=10.0;
        gc.fill=GridBagConstraints.NONE;
        gc.gridx=1;
        gc.gridy=0;
        gc.anchor=GridBagConstraints.EAST;
        cellPositionLabel = new javax.swing.JLabel(r.getString("cellPosition.LABEL")); //$NON-NLS-1$
        gbl.setConstraints(cellPositionLabel, gc);
        bottomPanel.add(cellPositionLabel);

        gc.insets=new Insets(2,2,2,2);
        gc.weightx=10.0;
        gc.weighty=10.0;
        gc.fill=GridBagConstraints.HORIZONTAL;
        gc.gridx=2;
        gc.gridy=0;
        gc.anchor=GridBagConstraints.WEST;
        gbl.setConstraints(cellPositionTextField, gc);
        bottomPanel.add(cellPositionTextField);

        gc.insets=new Insets(2,2,2,2);
        gc.weightx=10.0;
        gc.weighty=10.0;
        gc.fill=GridBagConstraints.NONE;
        gc.gridx=1;
        gc.gridy=1;
        gc.anchor=GridBagConstraints.EAST;
        gbl.setConstraints(datasetNameLabel, gc);
        bottomPanel.add(datasetNameLabel);

        gc.insets=new Insets(2,2,2,2);
        gc.weightx=10.0;
        gc.weighty=10.0;
        gc.fill=GridBagConstraints.HORIZONTAL;
        gc.gridx=2;
        gc.gridy=1;
        gc.anchor=GridBagConstraints.WEST;
        gbl.setConstraints(datasetNameTextField, gc);
        bottomPanel.add(datasetNameTextField);

        gc.insets=new Insets(2,2,2,2);
        gc.weightx=10.0;
        gc.weighty=10.0;
        gc.fill=GridBagConstraints.NONE;
        gc.gridx=0;
        gc.gridy=2;
        gc.anchor=GridBagConstraints.WEST;
        gbl.setConstraints(clearButton, gc);
        bottomPanel.add(clearButton);

        gc.insets=new Insets(2,2,2,2);
        gc.weightx=10.0;
        gc.weighty=10.0;
        gc.fill=GridBagConstraints.NONE;
        gc.gridx=2;
        gc.gridy=2;
        gc.anchor=GridBagConstraints.EAST;
        gbl.setConstraints(createDatasetCheckBox, gc);
        bottomPanel.add(createDatasetCheckBox);

        // attach them all together with necessary padding
        this.add("top.nobind.left.top", infoLabel);        //$NON-NLS-1$
        this.add("top.bind", new com.teamcenter.rac.util.Separator());             //$NON-NLS-1$
        // Only the list panel is added without binding, so it takes the space left between the
        // header and the bottom controls.
        this.add("unbound.bind.left.top", listPanel);            //$NON-NLS-1$
        this.add("bottom.unbind.left.top", bottomPanel);     //$NON-NLS-1$
    }

    /**
     * Prefers the first XSL file name and falls back to the first XLT one. A dataset holding both
     * yields its XSL name. It returns null when neither exists or when a TCException occurs, and
     * the stack trace is printed only when ReportWriter debugging is on.
     */
    protected String getFileName(TCComponentDataset datasetChild)
    {
        try
        {
            String[] fileName = datasetChild.getFileNames("XSL");                 //$NON-NLS-1$
            if (fileName.length > 0)
            {
                return fileName[0];
            }

            fileName = datasetChild.getFileNames("XLT");                          //$NON-NLS-1$
            if (fileName.length > 0)
            {
                return fileName[0];
            }
            return null;
        }
        catch (com.teamcenter.rac.kernel.TCException tc_excep)
        {
            if (Debug.isOn("ReportWriter"))
            {
                tc_excep.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Replaces the list contents with the given array, keeping its order; the array must be
     * non-null.
     */
    protected void validateAndPaintFormatList(TCComponentDataset[] formatters)
    {
        this.formatterListModel.removeAllElements();
        int nSize = formatters.length;
        for (int i=0; i<nSize; i++)
        {
            formatterListModel.addElement(formatters[i]);
        }
        formatterListBox.revalidate();
        formatterListBox.repaint();
    }

    /**
     * The model is cleared before the server call, so a TCException from getSelectedDesign or
     * getReportFormatters leaves the list empty.
     */
    protected void loadAvaliableFormats()
    {
        try
        {
            this.formatterListModel.removeAllElements();
            TCComponentDataset[] formatters = this.newReportPanel.getSelectedDesign().getReportFormatters();
            int nSize = formatters.length;
            for (int i=0; i<nSize; i++)
            {
                this.formatterListModel.addElement(formatters[i]);
            }
        }
        catch (com.teamcenter.rac.kernel.TCException excep)
        {
            excep.printStackTrace();
        }
        formatterListBox.revalidate();
        formatterListBox.repaint();
    }

    /**
     * Returns null when nothing is selected.
     */
    protected TCComponentDataset getSelectedFormatter()
    {
        return (TCComponentDataset) this.formatterListBox.getSelectedValue();
    }

    /**
     * Checks XSL before XLT, matching getFileName. It needs a selected formatter, because only
     * TCException is caught. On that exception the error is shown in a MessageBox and
     * INVALID_FORMATTER is returned.
     */
    protected int getSelectedFormatterType()
    {
        try
        {
            TCComponentDataset selFormatter = this.getSelectedFormatter();
            String[] fileNames;
            fileNames = selFormatter.getFileNames("XSL");     //$NON-NLS-1$
            if( fileNames.length > 0 )
                return XML_FORMATTER;
            else
            {
                fileNames = selFormatter.getFileNames("XLT");     //$NON-NLS-1$
                if( fileNames.length > 0 )
                {
                    return EXCEL_FORMATTER;
                }
            }
        }
        catch (TCException tcException)
        {
            MessageBox.post(tcException);
        }
        return INVALID_FORMATTER;
    }

    /**
     * addNotify runs each time the panel joins a displayable hierarchy, so the wizard buttons are
     * reset whenever this step is shown.
     */
    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    /**
     * controlWizardPanel is inherited. Next is kept disabled on this step, while Back and Home
     * remain usable.
     */
    public void setButtons()
    {
        this.controlWizardPanel.getBackButton().setEnabled(true);
        this.controlWizardPanel.getNextButton().setEnabled(false);
        this.controlWizardPanel.getHomeButton().setEnabled(true);
    }

    public boolean isRequired()
    {
        return false;
    }

    /**
     * Only the formatter list is toggled; the checkbox, text fields and clear button keep their
     * current state.
     */
    public void setPanelDisplay(boolean bDisplay)
    {
        this.formatterListBox.setEnabled(bDisplay);
    }

    public String getControlName()
    {
        return Registry.getRegistry(this).getString("formatSelectionStep.NAME");  //$NON-NLS-1$
    }

    public String getToolTip()
    {
        return Registry.getRegistry(this).getString("formatSelectionStep.TOOLTIP"); //$NON-NLS-1$
    }

    protected String getExcelPos()
    {
        return this.cellPositionTextField.getText();
    }

    protected boolean createDataset()
    {
        return this.createDataset;
    }

    /**
     * Any state other than DESELECTED counts as selected, setting the flag and enabling the
     * dataset name controls.
     */
    public void itemStateChanged(ItemEvent itemEvent)
    {
        int selection = itemEvent.getStateChange();
        if (selection == ItemEvent.DESELECTED)
        {
           this.createDataset = false;
           datasetNameTextField.setEnabled(false);
           datasetNameLabel.setEnabled(false);
        }
        else
        {
           this.createDataset = true;
           datasetNameTextField.setEnabled(true);
           datasetNameLabel.setEnabled(true);
        }
    }

    /**
     * Returns whatever text is in the field; it is not cleared when the checkbox is unticked.
     */
    protected String getDatasetName()
    {
        return this.datasetNameTextField.getText();
    }
}
