/*
 * Builds a resizable, primary-modal, non-blocking dialog that lists condition data rows in a
 * sortable table made by ConditionTableFactory and, when OK is pressed, passes the selected rows
 * to a CondValPropertyBean. Column headers come from property display names of the
 * "VerificationRule" and "Condition" types, fetched through the session's type service, plus one
 * registry string. Callers use openUI, which opens the dialog first so the table exists and then
 * fills it. Clicking a row shows the text of its hidden fourth column in a read-only box below the
 * table. The hidden fifth column is returned along with the selection.
 */
package com.teamcenter.rac.viewer.stylesheet.beans.condvalidationbeans;

import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * This class creates a dialog window for tabular display of the
 * Verification Rules to the user of Condition Validation Application
 * from which the user may select zero or more rows of data to
 * validate against a given ImanType or Item.
 * 
 */

public class ConditionSelectionDialog extends Dialog
{
	private Registry									reg;
	private CondValPropertyBean							vcPanel;
	private GridData									gd;
	private Table										parametersTable;
	private ConditionTableFactory						conditionTable;
	private String[]									columnNames;
	private Text										conddestext;
    /**
     * Holds the same string that ConditionTableFactory uses as the data key tagging each row with
     * its insertion index.
     */
    public static final String							original_index					= "original_index";
    private TCSession									theSession;
    /**
     * Table width at the last column share-out. The value 0 means no share-out has happened yet,
     * so the first resize always sets the column widths.
     */
    private int											m_oldTableWidth					= 0;

	private static final Logger	logger	=
	    Logger.getLogger(ConditionSelectionDialog.class);

	public ConditionSelectionDialog(final Shell parent,
	    CondValPropertyBean vcPanel, TCSession theSession)
	{
		super(parent);
		this.vcPanel = vcPanel;
		this.theSession = theSession;
		// Non-blocking open lets openUI fill the table right after open() returns. PRIMARY_MODAL
		// blocks input to the parent shell while the dialog is up.
		setBlockOnOpen(false);
		int newShellStyle = (getShellStyle() | SWT.PRIMARY_MODAL | SWT.RESIZE);
		setShellStyle(newShellStyle);
	}

	@Override
    protected Point getInitialSize()
	{
		// Fixed 360x400 pixel start size, whatever the packed content asks for.
		return new Point(360, 400);
	}

	@Override
    protected void createButtonsForButtonBar(final Composite parent)
	{
        // The cast holds when called from createButtonBar, which gives the button panel GridData
        // before calling here.
        final GridData   gridData = (GridData)parent.getLayoutData();
        gridData.horizontalAlignment = SWT.CENTER;
		super.createButtonsForButtonBar(parent);
	}

	@Override
    protected Control createButtonBar(final Composite parent)
	{
    	final Composite buttonPanel = new Composite(parent, SWT.NONE);
        final GridLayout layout = new GridLayout();
        // Starts at zero because JFace's createButton adds one column to the parent GridLayout for
        // each button it creates.
        layout.numColumns = 0;
        layout.makeColumnsEqualWidth = true;
        layout.marginWidth = 5;
        layout.marginHeight = 0;
        layout.marginTop = 5;
        layout.marginBottom = 5;
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
        layout.verticalSpacing = convertVerticalDLUsToPixels(4);
        buttonPanel.setLayout(layout);
        buttonPanel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
        createButtonsForButtonBar(buttonPanel);
        return buttonPanel;
    }

	@Override
    protected void okPressed()
	{
		// Must run before the shell closes, because it reads the table's current selection and the
		// widgets are disposed on close.
		addSelectDataToVCPanel();
		this.getShell().close();
		// The superclass sets the OK return code and closes the window.
		super.okPressed();
	}

	@Override
    protected void cancelPressed()
	{
		this.getShell().close();
		super.cancelPressed();
	}
	
	@Override
    protected Control createDialogArea(final Composite parent)
	{
		final Composite compositePanel = (Composite) super
		    .createDialogArea(parent);

		createDialogWindow(compositePanel);

		return compositePanel;
	}

	private void createDialogWindow(final Composite parent)
	{

		// Must be loaded before updateTitle and createTable run, because both read strings from
		// reg.
		reg =
			Registry
			    .getRegistry("com.teamcenter.rac.validation.condvalidation.condvalidation");

        final TCTypeService   tcTypeService =  theSession.getTypeService();
        String                conddesc = "";

        // If the lookup throws, the error is logged and the label below the table keeps the empty
        // string.
        try {
            final TCComponentType             condtype = tcTypeService.getTypeComponent("Condition");
            final TCPropertyDescriptor        condDesc = condtype.getPropertyDescriptor("condition_desc");
            
            conddesc = condDesc.getDisplayName();
        } catch (final TCException except) {
            logger.error(except.getClass().getName(), except);
        }
    
		final Composite compositePanel = new Composite(parent, SWT.FILL);
		compositePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		compositePanel.setLayout(new GridLayout());
		updateTitle();
		{

			final Label label = new Label(compositePanel, SWT.FILL);
			label.setText(reg.getString("conditionDataLabelText"));
			gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
			label.setLayoutData(gd);
		}

		createTable(compositePanel);

		{
			final Label labelProperties = new Label(compositePanel, SWT.FILL);
			labelProperties.setText(conddesc);
			gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
			labelProperties.setLayoutData(gd);

		}

		// Receives the description of each row the user clicks, through the table's selection
		// listener.
		conddestext = new Text(compositePanel, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.BORDER);
		gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.heightHint = 80;
		gd.widthHint = 300;
		conddestext.setLayoutData(gd);
		parent.pack();

	}

	private void updateTitle()
	{
		if (super.getShell() != null)
		{
			super.getShell().setText(reg.getString("conditionDataPanelText"));
		}
	}
	
	
    private void createTable(Composite parent)
	{
        final TCTypeService   tcTypeService =  theSession.getTypeService();
        String                desc          = "";
        String                type          = "";
        String                condname      = "";
        String                conddesc      = "";
        try
        {
            TCComponentType             tcType =
                tcTypeService.getTypeComponent("CondValDataRevision");

            Object                      revBean              = null;

            TCPropertyDescriptor        propertyDescriptor   = null;

            tcType = tcTypeService.getTypeComponent("VerificationRule");

            // A failure on any lookup skips the rest of them. For example, if "subGroup" throws,
            // type is set but desc, condname and conddesc stay empty headers.
            propertyDescriptor = tcType.getPropertyDescriptor("type");
            type = propertyDescriptor.getDisplayName();
            propertyDescriptor = tcType.getPropertyDescriptor("subGroup");
            desc = propertyDescriptor.getDisplayName();
            
            tcType = tcTypeService.getTypeComponent("Condition");
            propertyDescriptor = tcType.getPropertyDescriptor("condition_name");
            condname = propertyDescriptor.getDisplayName();
	        
            propertyDescriptor = tcType.getPropertyDescriptor("condition_desc");
            conddesc = propertyDescriptor.getDisplayName();
        }
        catch (TCException except)
        {
            logger.error(except.getClass().getName(), except);
        }
        

        // Rows passed to openUI must follow this column order: type, condition name, subgroup,
        // description, then the registry-labelled uid column.
        columnNames = new String[5];
        columnNames[0] = type;
        columnNames[1] = condname;
        columnNames[2] = desc;
        columnNames[3] = conddesc;
        columnNames[4] = reg.getString("conditionDataParametersuid");
        int[] colAlignments = new int[5];
        for (int x = 0; x < colAlignments.length; x++)
        {
            colAlignments[x] = SWT.FILL;
        }

        // A column width of 0, no initial rows and spans of 0 are passed. The resize listener
        // sizes the visible columns later, and the GridData set below replaces the one the factory
        // assigns.
        conditionTable = new ConditionTableFactory(parent,
                SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.LEFT | SWT.FULL_SELECTION, 0, columnNames,
                colAlignments, null, 0, 0);
        parametersTable = conditionTable.getConditionTable();

        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
        gd.widthHint = 300;
        gd.heightHint = 180;
		parametersTable.setLayoutData(gd);

        // The description and uid columns are kept hidden
        parametersTable.getColumn(3).setWidth(0);
        // Fixing width 0 and disabling resize stops the user from dragging these columns open.
        parametersTable.getColumn(3).setResizable(false);
        parametersTable.getColumn(4).setWidth(0);
        parametersTable.getColumn(4).setResizable(false);

		parametersTable.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(final SelectionEvent selectionevent)
			{
				// Shows the column-3 text of the item carried by the event. With a multi-row
				// selection, that is the item the user just acted on.
				TableItem tableitem = (TableItem) selectionevent.item;
				String item = tableitem.getText(3);
				conddestext.setText(item);
			}
		});
		
		parametersTable.addControlListener(new ControlAdapter()
		{
			// Share the table width equally among the three visible columns
			public void controlResized(ControlEvent controlevent)
			{
				int originalWidth = 0;
				int Columnwidth = 0;
				// Resize events can arrive after disposal or before any columns exist, so both
				// cases return early.
				if(parametersTable == null || parametersTable.isDisposed() ||  parametersTable.getColumnCount() == 0)
					return;
				final Point size = parametersTable.getSize();
				// Widths are recomputed only when the width actually changes, so a resize that
				// keeps the width does not reset columns the user has dragged.
				if (m_oldTableWidth == 0 || size.x != m_oldTableWidth)
				{
					originalWidth = size.x;
					// Subtracting 1 keeps the three columns slightly narrower than the table. For
					// example, a width of 300 gives 99 per column, 297 in total.
					Columnwidth = originalWidth/3 - 1;
					for(int colIndex =0 ; colIndex  < 3; colIndex ++)
					{
						parametersTable.getColumn(colIndex).setWidth(Columnwidth);
					}
					m_oldTableWidth = originalWidth;
				}
			}
		});
	}

	public void openUI(final String[][] parameterProperties)
	{
		// The order matters: conditionTable is null until open() has built the dialog area, so
		// rows can only be inserted afterwards.
		open();
		insertParameter(parameterProperties);
	}

	private void addSelectDataToVCPanel()
	{
		final String rowSequence[][];
		final int selectionCount = parametersTable.getSelectionCount();
		final TableItem ti[] = parametersTable.getSelection();
		// Each output row is name (column 1), rev (column 0), description (column 3), then the
		// hidden column-4 value. With no selection, an empty array is still passed on.
		rowSequence = new String[selectionCount][4];

		for (int i = 0; i < selectionCount; i++)
		{
			String rev = ti[i].getText(0);
			String name = ti[i].getText(1);
			String desc = ti[i].getText(3);
			String tableRowIndex = ti[i].getText(4);
						
			rowSequence[i][0] = name; 
			rowSequence[i][1] = rev;
			rowSequence[i][2] = desc;
            rowSequence[i][3] = tableRowIndex;
			
		}
		vcPanel.insertParameter(rowSequence);
		// Called after the rows are inserted, so the panel's buttons reflect the new contents.
		vcPanel.validateButtons();
	}

	private void insertParameter(final String[][] parameterProperties)
	{
		// Null input is skipped here. The factory separately ignores empty arrays, and after
		// adding rows it re-sorts the table by its current sort column.
		if (parameterProperties != null)
		{
			conditionTable.addTableContents(parameterProperties);
		}
	}
		
}
