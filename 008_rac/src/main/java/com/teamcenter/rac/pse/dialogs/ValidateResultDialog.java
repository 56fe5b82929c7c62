/*
 * Shows a modal window listing validation error messages, lets the user jump to the BOM line
 * behind a selected message, and saves all messages to a text file. The constructor stores the
 * messages and the BOM lines as two arrays matched by index, plus an optional tree table. open()
 * builds the widgets and then runs its own event loop, so it returns only after the shell is
 * disposed. Selecting a list row looks up the line at the same index, the save button writes one
 * message per line, and the close button disposes the shell.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.handlers.Messages;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import org.apache.log4j.Logger;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ValidateResultDialog extends Dialog {
	private static final Logger logger = Logger.getLogger(ValidateResultDialog.class);
	private String[] m_errorMessages;
	/**
	 * Read by the list's selection index, so it must have an entry for every index of
	 * m_errorMessages.
	 */
	private TCComponentBOMLine[] m_errorLines;
	private List m_resultList;
	/**
	 * May be null, in which case selecting a row highlights nothing in the tree.
	 */
	private BOMTreeTable m_treetable = null ;

	
	
	public ValidateResultDialog(Shell parent,  String[] errorMessages, TCComponentBOMLine[] message_lines, BOMTreeTable treeTable) {
		super(parent);
		m_errorMessages = errorMessages;
		m_errorLines = message_lines;
		m_treetable = treeTable;
	}
	
	
	public void open(){
		
		Shell parent = getParent();
		final Shell shell = new Shell(parent,SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MAX | SWT.APPLICATION_MODAL);
		shell.setText(Messages.OnDemandValidateHandler_title);
		shell.setLayout(new GridLayout(1,false));
		FormToolkit toolKit = AppThemeHelper.getFormToolkit();
		
		Label promptLabel = new Label(shell,SWT.H_SCROLL);
		promptLabel.setText(Messages.OnDemandValidateHandler_failMessage);
		promptLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		m_resultList = new List(shell,  SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		for(int i=0; i<m_errorMessages.length;i++) {
			m_resultList.add(m_errorMessages[i]);
		}
		int item_height =  m_resultList.getItemHeight();
		GridData listData = new GridData(GridData.FILL_HORIZONTAL);
		// Show at most 30 rows
		listData.heightHint = (m_errorMessages.length>30)?30*item_height:(m_errorMessages.length*item_height);
		m_resultList.setLayoutData(listData);
		// SWT ignores out-of-range indices, so the list opens with no row selected.
		m_resultList.select(-1);
		m_resultList.addSelectionListener(new SelectionAdapter(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = m_resultList.getSelectionIndex();
				TCComponentBOMLine[] selLines = new TCComponentBOMLine[]{m_errorLines[index]};
				if(m_treetable!=null) {
					// Clearing first leaves only the chosen message's line highlighted rather than
					// adding to earlier selections.
					m_treetable.clearSelection();
					m_treetable.showNodesForLines(selLines, null, true, false);
				}
				
			}
			
		});
		
		Composite composite = toolKit.createComposite(shell, 1073741824);
		composite.setLayout(SWTUIUtilities.defaultGridLayout(2));
	    GridData gridData = SWTUIUtilities.defaultGridData(2, true, true);
	    gridData.horizontalAlignment = SWT.CENTER;
		composite.setLayoutData(gridData);

		Button btn1 = toolKit.createButton(composite, Messages.OnDemandValidateHandler_saveMessage, SWT.PUSH);		
		GridData gd_tableFilterBtn = new GridData();
		gd_tableFilterBtn.widthHint = 100;
		btn1.setLayoutData(gd_tableFilterBtn);
		btn1.setEnabled(true);
		btn1.addSelectionListener(new SelectionAdapter(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				Shell parent = PlatformHelper.getCurrentShell();
				FileDialog fd = new FileDialog(parent, SWT.SAVE);
				String filepath = fd.open();
				if (filepath == null)
				{
					return;
				}
				
				// The path is rebuilt from the dialog's folder and file name instead of using the
				// value open() returned.
				filepath = fd.getFilterPath()+File.separator+fd.getFileName();
				try
				{
			        FileOutputStream fos = new FileOutputStream(new File(filepath));
			        PrintWriter writer = new PrintWriter(new OutputStreamWriter(fos));
			        for(String msg:m_errorMessages) {
			        	writer.println(msg);
			        }
			        // PrintWriter swallows write errors, so checkError after close is the only way
			        // a failed write is seen; it is rethrown with the path so the catch below
			        // reports it.
			        writer.close();
			        if (writer.checkError()) {
			        	throw new IOException(filepath);
			        }
			        MessageBox.post(parent, NLS.bind(Messages.OnDemandValidateHandler_savedMessage, filepath),
		                    Messages.OnDemandValidateHandler_title, 2);
				} catch (Exception ex) {
					// Any failure, including a file that cannot be opened, is shown to the user
					// and logged, and the dialog stays open.
					MessageBox.post(parent, ex,false);
					logger.error(ex.getClass().getName(), ex);
				}
			}
			
		});
		Button btn2 = toolKit.createButton(composite, Messages.OnDemandValidateHandler_closeMessage, SWT.PUSH);		
		GridData gdbtn2 = new GridData();
		gdbtn2.widthHint = 100;
		btn2.setLayoutData(gdbtn2);
		btn2.setEnabled(true);
		btn2.addSelectionListener(new SelectionAdapter(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				shell.close();				
			}
			
		});
		
		shell.pack();
	    shell.open();
	    
	    Display display = parent.getDisplay();
	    // This nested loop keeps the caller blocked until the shell is disposed by the close
	    // button or the window frame.
	    while (!shell.isDisposed()) {
	      if (!display.readAndDispatch()) {
	        display.sleep();
	      }
	    }
		
	}
	
	
}
