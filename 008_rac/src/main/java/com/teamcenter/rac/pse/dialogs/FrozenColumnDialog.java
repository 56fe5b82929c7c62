/*
 * Shows a modal SWT dialog with a spinner for choosing how many BOM tree-table columns to freeze,
 * and stores the choice in the session preference "BOM_Frozen_Column_Count". The constructor reads
 * the stored count and the allowed column range, then calls open, which builds and shows the
 * shell. The spinner listener keeps the chosen count in a field and enables OK only when it
 * differs from the stored count. OK writes the preference through setPrefValue and, when the
 * current tree table is a BOMTreeTableFrozen, reapplies the frozen columns on each BOM panel.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTableFrozen;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import javax.swing.table.DefaultTableColumnModel;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.PlatformUI;

public class FrozenColumnDialog extends Dialog
{
	private static final Logger logger = Logger.getLogger(FrozenColumnDialog.class);
    private Registry r = Registry.getRegistry(this);
    private TCSession m_session;
    private Label m_labelNoOfColumns;
    private Spinner m_spinner;
    private Button m_buttonOK;
    private Button m_buttonCancel;
    private int m_widthOKCancel = 80;
    private int m_heightOKCancel = 25;

    private Shell m_shell;

    private int m_frozenColumnCount = 0;
    private int m_maxColumnCount = 0;

    private AbstractPSEApplicationPanel m_pseAppPanel;
    private int m_noOfColumns;


    public FrozenColumnDialog(Shell shell, TCSession session, AbstractPSEApplicationPanel pseappPanel)
    {
        super(shell);
    	m_session = session;
    	m_pseAppPanel = pseappPanel;
        m_frozenColumnCount = m_session.getPreferenceService().getIntegerValue("BOM_Frozen_Column_Count");
        // A frozen table's own column count is raised by the stored frozen count, e.g. 8 columns
        // with 2 frozen gives a maximum of 10.
        if(m_pseAppPanel.getCurrentBOMPanel().getTreeTable() instanceof BOMTreeTableFrozen)
        {
        	m_maxColumnCount = m_pseAppPanel.getCurrentBOMPanel().getTreeTable().getColumnCount() + m_frozenColumnCount;
        }
        else
        {
        	m_maxColumnCount = m_pseAppPanel.getCurrentBOMPanel().getTreeTable().getColumnCount();
        }
        // Constructing the dialog shows it at once; callers do not call open themselves.
        open();
    }

    public void open()
    {
    	m_shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.PRIMARY_MODAL);
    	m_shell.setText(r.getString("freezeColumns.TITLE"));
    	m_shell.setLayout(new GridLayout(2, true));
    	m_shell.setImage(r.getImage("defaultApplication.ICON"));
    	// The size is computed before any child widgets exist and is used only to centre the shell
    	// on the first monitor; pack at the end resizes it.
    	Point point = m_shell.computeSize(-1, -1);
    	Display display = PlatformUI.getWorkbench().getDisplay();
    	Monitor monitors[] = display.getMonitors();
    	Rectangle monitorBounds = monitors[0].getBounds();
    	m_shell.setBounds(monitorBounds.width/2 - point.x/2, monitorBounds.height/2 - point.y/2, point.x, point.y);
    		
    	m_labelNoOfColumns = new Label(m_shell, SWT.NONE);
    	m_labelNoOfColumns.setText(r.getString("freezeColumns.noOfColumns"));
    	
    	m_spinner = new Spinner(m_shell, SWT.BORDER | SWT.READ_ONLY);
    	m_spinner.addListener(SWT.Selection, new Listener()
    	{
			@Override
			public void handleEvent(Event event)
			{
				// The spinner is read-only, so its text is always a whole number within its range.
				m_noOfColumns = Integer.parseInt(m_spinner.getText());
				if(m_noOfColumns == m_frozenColumnCount)
				{
					m_buttonOK.setEnabled(false);
				}
				else
				{
					m_buttonOK.setEnabled(true);
				}
			}
		});
    	// Arguments are selection, minimum, maximum, digits, increment and page increment; with a
    	// maximum column count of 10 the range is 0 to 9, starting at the stored count.
    	m_spinner.setValues(m_frozenColumnCount,0,m_maxColumnCount-1,0,1,10);
    	
    	new Label(m_shell, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, false, false, 4, 0));
    	
    	m_buttonOK = new Button(m_shell, SWT.PUSH);
        m_buttonOK.setText(r.getString("ok"));
        // OK starts disabled because the spinner starts at the stored count, so there is nothing
        // to change yet.
        m_buttonOK.setEnabled(false);
        GridData gdOK = new GridData(m_widthOKCancel, m_heightOKCancel);
        gdOK.horizontalAlignment = SWT.END;
        m_buttonOK.setLayoutData(gdOK);
        m_buttonOK.addListener(SWT.Selection, new Listener()
		{
			
			@Override
			public void handleEvent(Event event)
			{
				// setPrefValue only queues the write and disposes the shell; the rest of this
				// listener still runs, using the m_noOfColumns field.
				setPrefValue(m_noOfColumns);
				if(m_pseAppPanel.getCurrentBOMPanel().getTreeTable() instanceof BOMTreeTableFrozen)
				{
					BOMPanel[] allBOMPanels =m_pseAppPanel.getAllBOMPanels();
					for(int panelCount = 0; panelCount < allBOMPanels.length; panelCount++)
					{
						// Only the current panel's table type is checked, yet every panel's tree
						// table is cast to BOMTreeTableFrozen.
						BOMTreeTableFrozen bomtreeTableFrozen = (BOMTreeTableFrozen) allBOMPanels[panelCount].getTreeTable();
						bomtreeTableFrozen.getFrozenTable().prepareFrozenColumns(m_noOfColumns, (DefaultTableColumnModel)bomtreeTableFrozen.getColumnModel());
				    }
				}
				else if(m_noOfColumns != 0)
				{
					// When the table is not frozen, a non-zero choice is only stored, and the
					// message is posted later on the display thread.
					PlatformHelper.getCurrentDisplay().asyncExec(new Runnable()
					{
						public void run()
						{
							MessageBox.post(r.getString("freezeColumns.MESSAGE"), r.getString("freezeColumns.TITLE"), 2);
						}
					});
		    	}
			}
		});
        
     	m_buttonCancel = new Button(m_shell, SWT.PUSH);
        m_buttonCancel.setText(r.getString("cancel"));
        m_buttonCancel.setLayoutData(new GridData(m_widthOKCancel, m_heightOKCancel));
        m_buttonCancel.addListener(SWT.Selection, new Listener()
		{
			
			@Override
			public void handleEvent(Event event)
			{
				m_shell.dispose();
			}
		});
        
    	m_shell.pack();
    	m_shell.open();
    }
    /**
     * The parameter shadows the field of the same name; the queued operation captures this value.
     */
    public void setPrefValue(final int m_noOfColumns)
    {
        final AbstractAIFOperation setPreferenceOp = new AbstractAIFOperation()
        {
        	@Override
        	public void executeOperation()
        	{
        		try
				{
					m_session.getPreferenceService().setIntegerValue("BOM_Frozen_Column_Count", m_noOfColumns);
					// After a count of zero is stored, the same message is posted on the display
					// thread.
					if(m_noOfColumns == 0)
					{
						PlatformHelper.getCurrentDisplay().asyncExec(new Runnable()
						{
							public void run()
							{
								MessageBox.post(r.getString("freezeColumns.MESSAGE"), r.getString("freezeColumns.TITLE"), 2);
							}
						});
					}
				}
				catch (Exception e)
				{
					// A failed preference write is only logged; the dialog has already closed and
					// the tables are still reset by the OK listener.
					logger.error(e);
				}

        	}
        };
        // The operation runs later through the session queue, so the shell is disposed before the
        // preference is written.
        m_session.queueOperation(setPreferenceOp);
        m_shell.dispose();
    }
   
}
