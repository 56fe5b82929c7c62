package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.print.PropertyTablePrintDialog;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog that displays the properties of a Fnd0Markup object and its
 * markup changes.
 * 
 */
public class Fnd0MarkupPropertiesDialog extends TitleAreaDialog
{
    /**
     * The order here is the row order of the markup section.
     */
    private static final String[]        propNames      = { "fnd0active",
                                                                "fnd0comment",
                                                                "fnd0purpose",
                                                                "last_mod_user",
                                                                "last_mod_date" };
    /**
     * The order here is the column order of the changes table after the index and dependent
     * columns, so fnd0status lands in column 3.
     */
    private static final String[]        childPropNames = { "object_string",
                                                                "fnd0status",
                                                                "fnd0note",
                                                                "last_mod_user",
                                                                "last_mod_date" };

    /** The markup object */
    private TCComponent                  component;
    
    /**
     * Set only when the changes table is built; stays null if the markup has no changes.
     */
    private Table m_printTable          = null;

    /** The print button */
    private Button                       m_printButton;

    /** The session */
    private TCSession                    session;

    /** The title to use on the dialog */
    private String                       titleStr           = null;

    /** Logger */
    private static Logger                logger             = Logger.getLogger(Fnd0MarkupPropertiesDialog.class);

    /** A map of status display values to their descriptions */
    private static Map                   statusLOVMap       = null;

    /**
     * Ctor
     * 
     * @param p_shell
     *            the parent shell
     * @param p_fnd0Markup
     *            the markup object
     */
    public Fnd0MarkupPropertiesDialog(Shell p_shell, TCComponent p_fnd0Markup)
    {
        super(p_shell);

        init(p_fnd0Markup);
    }

    /**
     * Initializes member variables and loads the property cache.
     * 
     * @param p_fnd0Markup
     *            the markup object
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void init(TCComponent p_fnd0Markup)
    {
        // Makes dialog resizable and adds a title bar
        setShellStyle(getShellStyle() | SWT.TITLE | SWT.RESIZE);

        this.component = p_fnd0Markup;

        session = this.component.getSession();
        if (session == null)
        {
            session = (TCSession) AIFUtility.getDefaultSession();
        }

        try
        {
            // First, for the markup object
            String[] propNamesAll = new String[] { "fnd0active", "fnd0comment",
                    "fnd0purpose", "last_mod_user", "last_mod_date",
                    "fnd0changes" };

            // Cached values are dropped first so that cachePropertiesSet loads all six properties
            // for the markup in one call.
            component.clearCache(propNamesAll);
            // load complete cache for concatenated properties
            TCComponentType.cachePropertiesSet(new Object[] { component },
                    propNamesAll, true);

            // Next, for each of the markup changes
            TCComponent[] childComponents = component
                    .getReferenceListProperty(propNamesAll[5]);
            for (TCComponent childComp : childComponents)
            {
                childComp.clearCache(childPropNames);
            }
            TCComponentType.cachePropertiesSet(childComponents, childPropNames,
                    true);

        }
        catch (TCException p_ex)
        {
            // A failure here is only logged; construction of the dialog continues.
            logger.error(p_ex.getClass().getName(), p_ex);
        }
    }

    /**
     * Sets the window/shell size.
     * 
     * @param p_shell
     *            the parent shell
     */
    @Override
    protected void configureShell(Shell p_shell)
    {
        super.configureShell(p_shell);

        // Makes dialog resizable
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // A fixed 700 by 600 size replaces whatever size the shell computed.
        p_shell.setSize(700, 600);
    }

    @Override
    protected Control createContents(Composite p_parent)
    {
        Control contents = super.createContents(p_parent);
        // super.createContents has already run createDialogArea, which sets titleStr to the object
        // name, so the title is available here.
        setTitle(titleStr);

        return contents;
    }

    /**
     * Returns the labels for the markup's properties and the current
     * corresponding display values.
     * 
     * @return the labels (first String array) and the corresponding values
     *         (second String array)
     * @throws TCException
     *             if any server error occurs
     */
    private String[][] getMarkupLabelsAndData() throws TCException
    {
        // Create arrays for property labels and values
        String[][] data = new String[2][propNames.length];

        // Populate both arrays
        for (int i = 0; i < propNames.length; i++)
        {
            data[0][i] = session.getTextService().getTextValue(propNames[i]);
            // data[0] holds labels and data[1] values, both indexed in propNames order.
            data[1][i] = component.getProperty(propNames[i]);
        }

        return data;
    }

    /**
     * Returns the labels for a markup change's properties.
     * 
     * @return the column labels for a markup change's properties
     * @throws TCException
     *             if any error occurs
     */
    private String[] getMarkupChangeLabels() throws TCException
    {
        // Create arrays for property labels and values
        String[] labels = new String[childPropNames.length + 2];

        labels[0] = com.teamcenter.rac.pse.Messages.getString("bomMarkupPropertyDialog.ID");
        labels[1] = com.teamcenter.rac.pse.Messages.getString("bomMarkupPropertyDialog.DEPENDENT");
        for (int i = 0; i < childPropNames.length; i++)
        {
            // object_string gets a fixed description label instead of the text service's display
            // name.
            if (childPropNames[i].equals("object_string"))
            {
                labels[i+2] = com.teamcenter.rac.pse.Messages.getString("bomMarkupProvider.description");
            }
            else
            {
                labels[i+2] = session.getTextService().getTextValue(childPropNames[i]);
            }
        }

        return labels;
    }

    /**
     * Returns the markup change info.
     * 
     * @return the markup change info (TCComponent as key: markup object if
     *         regular obj, markup obj and markup note if dependent object)
     * @throws TCException
     *             if any error occurs
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Map getMarkupChangeInfo() throws TCException
    {
        TCComponent[] childComponents = component
                .getReferenceListProperty("fnd0changes");

        // Keys are either a regular markup change mapped to null, or a modified object that has
        // fnd0markup_type mapped to the list of its changes.
        Map map = new HashMap();

        for (int i = 0; i < childComponents.length; i++)
        {
            TCComponent oMarkupChange = childComponents[i];
            TCComponent oModifiedObject = oMarkupChange
                    .getReferenceProperty("fnd0modified_object");

            // oModifiedObject could be null
            if (oModifiedObject == null
                    || !oModifiedObject
                            .isValidPropertyName("fnd0markup_type"))
            {
                // In this case, it is a regular markup object
                map.put(oMarkupChange, null);
                continue;
            }

            // There are two cases in below code
            // 1) multiple fnd0MarkupNote's share the MarkupChange.
            // 2) single fnd0MarkupNote-MarkupChange pair
            if (map.containsKey(oModifiedObject))
            {
                // oModifiedOject has been found already
                if (map.get(oModifiedObject) == null)
                {
                    // case-1
                    map.put(oModifiedObject, new ArrayList(2));
                }

                // add oMarkupChange
                ((List) map.get(oModifiedObject)).add(oMarkupChange);
            }
            else
            {
                // put oModifiedObject and new markupnote-markupchang tuple
                List markupChanges = new ArrayList(2);
                markupChanges.add(oMarkupChange);
                map.put(oModifiedObject, markupChanges);
            }
        }

        // An empty result is returned as null, so callers must check for null.
        if (map.isEmpty())
        {
            map = null;
        }

        return map;
    }

    /**
     * Displays the markup's properties.
     * 
     * @param p_parent
     *            the parent
     * @throws TCException
     *             if an error occurs
     */
    private void displayMarkupInfo(Composite p_parent) throws TCException
    {
        String[][] data = getMarkupLabelsAndData();

        // Format the parent
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginLeft = 10;
        layout.marginRight = 10;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 20;
        p_parent.setLayout(layout);
        p_parent.setLayoutData(SWTUIUtilities
                .defaultGridData(2, true, true));

        // One row per markup property: a label column and a value column.
        for (int i = 0; i < data[0].length; i++)
        {
            // Label
            Label propLabelLabel = new Label(p_parent, SWT.NONE);
            propLabelLabel.setText(data[0][i]);

            // Value
            Label propLabelValue = new Label(p_parent, 2113);
            propLabelValue.setText(data[1][i]);
            propLabelValue.setLayoutData(SWTUIUtilities
                    .defaultGridData(1, true, false));
        }

    }

    /**
     * Adds a markup change to the table.
     * 
     * @param p_table
     *            the table to populate
     * @param p_oMarkupChange
     *            the MarkupChange object
     * @param p_index
     *            the row index
     * @param p_isDependent
     *            true if the markupChange is dependent
     * @throws TCException
     *             if any error occurs
     */
    private void displayMarkupChange(Table p_table,
            TCComponent p_oMarkupChange, int p_index, boolean p_isDependent)
            throws TCException
    {
        // A null table or change adds no row.
        if (p_table == null || p_oMarkupChange == null)
        {
            return;
        }

        TableItem item = new TableItem(p_table, SWT.NONE);
        item.setText(0, Integer.toString(p_index));
        // A group row and all its dependent rows share the same number; only the dependent rows
        // get "Y".
        item.setText(1, (p_isDependent ? "Y" : ""));

        for (int i = 0; i < childPropNames.length; i++)
        {
            if (childPropNames[i].equals("fnd0status"))
            {
                // If markup change status is populated, get the status display
                // value
                if (statusLOVMap == null)
                {
                    // Get the list of values
                    ListOfValuesInfo lovInfo = p_oMarkupChange
                            .getTCProperty("fnd0status").getLOV()
                            .getListOfValues();
                    // Static, so the map is built from the first change's LOV once and reused by
                    // every later dialog instance.
                    statusLOVMap = new HashMap(lovInfo.getDescriptions().length);

                    // Map the display values of the LOV to their descriptions
                    for (int j = 0; j < lovInfo.getDescriptions().length; j++)
                    {
                        statusLOVMap.put(lovInfo.getLOVDisplayValues()[j],
                                lovInfo.getDescriptions()[j]);
                    }
                }
                // The cell shows the LOV description looked up by the status display value.
                String statusValue = p_oMarkupChange.getProperty(childPropNames[i]);
                String statusDesc = (String) statusLOVMap.get(statusValue);
                item.setText(i + 2, statusDesc != null ? statusDesc
                        : (statusValue != null ? statusValue : ""));
            }
            else
            {
                item.setText(i + 2,
                        p_oMarkupChange.getProperty(childPropNames[i]));
            }
        }
    }

    /**
     * Creates the markup changes table and populates its items with data.
     * 
     * @param p_parent
     *            the parent composite
     * @throws TCException
     *             if an error occurs
     */
    private void displayMarkupChangesInfo(Composite p_parent)
            throws TCException
    {
        String displayName = session.getTextService().getTextValue(
                "fnd0changes");
        String[] labels = getMarkupChangeLabels();
        Map moboMap = getMarkupChangeInfo();

        // With no changes neither the label nor the table is created, and m_printTable keeps its
        // old value.
        if (moboMap == null || moboMap.isEmpty())
        {
            return;
        }

        Label changesLabel = new Label(p_parent, SWT.NONE);
        changesLabel.setText(displayName);

        // Format the table
        GridData tableLayout = new GridData(GridData.FILL_BOTH);
        tableLayout.horizontalSpan = 2;

        Table table = new Table(p_parent, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        table.setLayoutData(tableLayout);
        table.setHeaderVisible(true);

        // Add column(s)
        TableColumn[] columns = new TableColumn[labels.length];
        TableColumn column;
        for (int i = 0; i < labels.length; i++)
        {
            column = new TableColumn(table, SWT.LEFT);
            column.setText(labels[i]);

            columns[i] = column;
        }

        // Add row(s) of data
        int index = 0;
        // HashMap iteration order is unspecified, so row order need not follow the order of
        // fnd0changes.
        for (Object key : moboMap.keySet())
        {
            index++;
            // some of the markup change are dependent on the markupnote.
            // For those changes, mark them differently.
            displayMarkupChange(table, (TCComponent) key, index, false);
            List dependentList = (List) moboMap.get(key);
            if (dependentList != null)
            {
                for (Object dependentObj : dependentList)
                {
                    displayMarkupChange(table, (TCComponent) dependentObj,
                            index, true);
                }
            }
        }

        // store the cached Table.
        m_printTable = table;

        // pack all columns
        for (TableColumn col : columns)
        {
            // Packed after the rows are added, so widths fit the contents as well as the headers.
            col.pack();
        }
    }

    /**
     * Creates controls.
     * 
     * @param p_parent
     *            the parent
     * @return the parent composite
     */
    @Override
    protected Control createDialogArea(Composite p_parent)
    {
        Composite parent = new Composite(p_parent, SWT.NONE);
        parent.setFont(p_parent.getFont());

        try
        {
            String title = Registry.getRegistry(
                    "com.teamcenter.rac.commands.noncoproperties.noncoproperties").getString(
                    "command.TITLE");
            this.getShell().setText(title);
            // titleStr must be set here, before createContents calls setTitle.
            this.titleStr = component.getProperty("object_name");

            // First part - Markup object properties
            displayMarkupInfo(parent);

            // Second part - Markup changes
            displayMarkupChangesInfo(parent);

            // Positions the dialog parts
            centerDialog(p_parent, parent);
        }
        catch (Exception p_ex)
        {
            // Any failure is logged and shown; the parent composite is still returned, possibly
            // only partly filled.
            logger.error(p_ex.getClass().getName(), p_ex);
            new MessageBox(AIFDesktop.getActiveDesktop(), p_ex).setVisible(true);
        }

        return parent;
    }

    /**
     * Creates a JTable with the data of the markup changes table.
     * 
     * @return the JTable
     */
    private JTable getJTableFromTable(Table p_table) throws TCException
    {
        JTable jtable = new JTable();
        try
        {
            int numRows = p_table.getItemCount();

            String[] labels = getMarkupChangeLabels();
            // The column count comes from getMarkupChangeLabels, matching the columns
            // displayMarkupChange fills.
            String[][] data = new String[numRows][labels.length];

            // Populate array of cell data
            for (int i = 0; i < numRows; i++)
            {
                TableItem item = p_table.getItem(i);
                for (int j = 0; j < labels.length; j++)
                {
                    data[i][j] = item.getText(j);
                }
            }

            jtable = new JTable(data, labels);
        }
        catch (Exception p_ex)
        {
            logger.error(p_ex.getClass().getName(), p_ex);
            new MessageBox(AIFDesktop.getActiveDesktop(), p_ex).setVisible(true);
        }
        return jtable;
    }

    /**
     * Creates the Print and OK buttons on the underlying button bar.
     * 
     * @param p_parent
     *            the parent composite
     */
    @Override
    protected void createButtonsForButtonBar(Composite p_parent)
    {
        // Create a print button in the lowermost button bar
        m_printButton = createButton(p_parent, 23,
                Registry.getRegistry("com.teamcenter.rac.commands.print.print")
                        .getString("command.TITLE"), false);
        m_printButton.setVisible(true);
        m_printButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent p_event)
            {
                try
                {
                    JTable m_printTableNew[] = new JTable[1];
                    // With no changes table, m_printTable is null and an empty JTable is used.
                    m_printTableNew[0] = m_printTable != null ? getJTableFromTable(m_printTable)
                            : new JTable();

                    // For the 1st TCTable dialog, get the MarkupObject's
                    // properties & its values
                    String[][] info1 = getMarkupLabelsAndData();
                    // The print dialog gets the single changes table plus the markup's label and
                    // value arrays for its header section.
                    new PropertyTablePrintDialog(m_printTableNew, titleStr,
                            info1);
                }
                catch (TCException ex)
                {
                    Logger logger = Logger.getLogger(Fnd0MarkupPropertiesDialog.class);
                    logger.error(ex.getLocalizedMessage(), ex);
                }
            }

        });

        // Create the OK button in the lowermost button bar
        createButton(p_parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
                true);
    }

    // helper method to place the work area at the bottom-right of the parent.
    private void centerDialog(Composite p_parentComp,
            Composite workArea)
    {
        Rectangle bounds = p_parentComp.getBounds();
        Rectangle rect = workArea.getBounds();
        // Aligns the work area's bottom-right corner with the parent's: a parent at x 0 with width
        // 700 and a work area of width 500 gives x 200.
        workArea.setLocation(bounds.x + bounds.width - rect.width, bounds.y
                + bounds.height - rect.height);
    }
}
