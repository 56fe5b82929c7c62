/*
 * Builds an SWT title-area dialog that lists entries in a single-selection table, with a toolbar
 * delete button above it. createDialogArea sets the shell text, title and message from the
 * registry, then adds the toolbar and the table. The table's rows come from the content and label
 * providers bound to a TableViewer. The delete item runs a DeleteAction, which drops the selected
 * row from the viewer and passes the same object to AppLauncherServiceHelper for removal.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.dialogs.ISectionDialog;
import com.teamcenter.rac.common.services.util.AppLauncherServiceHelper;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class MyViewMarkupCustomizeDialog extends TitleAreaDialog implements ISectionDialog {
	private ToolBar m_toolBar;
	private Table m_table;
	private TableViewer m_tableViewer;
	private ToolItem m_toolItemDelete;
	/**
	 * Source of texts and icons. It is set by the Frame constructor, or otherwise later by
	 * createPartControl.
	 */
	private Registry m_registry;

	public MyViewMarkupCustomizeDialog(Shell parentShell) {
		super(parentShell);
	}

	public MyViewMarkupCustomizeDialog(Frame paramFrame) {
		// The frame must be an AIFDesktop, because its SWT shell becomes the parent and any other
		// Frame fails the cast. SWT.RESIZE is added to the inherited style so the user can resize
		// the dialog.
		super(((AIFDesktop) paramFrame).getShell());
		setShellStyle(getShellStyle() | SWT.RESIZE);
		m_registry = Registry.getRegistry(this);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Shell shell = super.getShell();
		// The shell text and the title area both read the registry title, so m_registry must be
		// set before the dialog area is built.
		shell.setText(getTitle());

		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginRight = 5;
		gridLayout.marginLeft = 5;
		gridLayout.marginBottom = 10;
		gridLayout.marginTop = 10;
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 5;
		composite.setLayout(gridLayout);

		setMessage(getHeaderMessage());
		setTitle(getTitle());

		// The toolbar is created first so it sits above the table in the one-column grid.
		m_toolBar = createToolBar(composite);
		GridData toolbarGridData = new GridData();
		m_toolBar.setLayoutData(toolbarGridData);

		m_table = createMyViewMarkupTable(composite);

		return composite;
	}
	
	private Table createMyViewMarkupTable(Composite parent)
	{
		// SINGLE selection means the viewer selection holds at most one row, which DeleteAction
		// relies on when it takes only the first element.
		m_table = new Table(parent, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		// The table fills the remaining vertical space, with a width hint of 320 pixels and a
		// minimum height of 250.
		gridData.grabExcessVerticalSpace = true;
		gridData.widthHint = 320;
		gridData.minimumHeight = 250;
		m_table.setLayoutData(gridData);
		
		m_tableViewer = new TableViewer(m_table);
		m_tableViewer.setContentProvider(new MyViewMarkupContentProvider());
		m_tableViewer.setLabelProvider(new MyViewMarkupLabelProvider());
		// The input is an empty string, so which rows appear is decided entirely by
		// MyViewMarkupContentProvider.
		m_tableViewer.setInput("");
		
		return m_table;
	}

	@Override
	public void performAction() {
	}

	@Override
	public void moveAction(int paramInt) {
	}

	@Override
	public void removeAction() {

	}

	@Override
	public void renameAction() {

	}

	@Override
	public void pasteAction(InterfaceAIFComponent[] arrayOfComponents) {
	}

	@Override
	public String getTitle() {
		return m_registry.getString("MyViewMarkupCustomizeDialog.Title");
	}

	@Override
	public String getHeaderMessage() {
		return m_registry.getString("MyViewMarkupCustomizeDialog.Header");
	}

	@Override
	public void createPartControl(ITaskPaneSection section) {
		// This only takes effect after the Shell constructor, which leaves the registry unset. The
		// title, header and toolbar lookups all read it.
		if (m_registry == null) {
			m_registry = Registry.getRegistry(this);
		}
	}
	
	@Override
    protected Point getInitialSize()
    {
        // Fixed starting size of 370 by 450 pixels, overriding the computed one. With the Frame
        // constructor's resize style, the user can change it from there.
        return new Point(370, 450);
    }
	
	protected ToolBar createToolBar(Composite composite)
	{
		m_toolBar = new ToolBar(composite, SWT.FLAT|SWT.RIGHT|SWT.WRAP);
		m_toolItemDelete = new ToolItem(m_toolBar, SWT.PUSH);
		m_toolItemDelete.setImage(m_registry.getImage("delete.ICON"));
		m_toolItemDelete.setToolTipText(m_registry.getString("clearSelection.TOOLTIP"));
		
		// Each click builds a fresh DeleteAction and runs it immediately.
		m_toolItemDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				DeleteAction deleteAction = new DeleteAction();
				deleteAction.run();
			}
		});
		
		return m_toolBar;
	}	
	
	private class DeleteAction extends Action
	{
		public DeleteAction()
		{
			setText(m_registry.getString("DeleteDialog.0"));
		}
		
		public void run()
		{
			// A null or empty selection leaves both the table and the helper untouched.
			IStructuredSelection ssel = (IStructuredSelection)m_tableViewer.getSelection();
	        if (ssel != null && !ssel.isEmpty()) 
	        {	    
	        	Object selObject = ssel.getFirstElement();
		        // The row leaves the viewer before the helper call, so if the helper throws, the
		        // table no longer shows the row anyway.
		        m_tableViewer.remove(selObject);
		        AppLauncherServiceHelper.getInstance().remove(selObject);
	        }
		}
	}
}
