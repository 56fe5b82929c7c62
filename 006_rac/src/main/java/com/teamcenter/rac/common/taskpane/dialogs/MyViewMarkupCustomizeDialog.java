/*
 * Builds an SWT title-area dialog with a delete button in a toolbar above a single-select table.
 * The table is filled through MyViewMarkupContentProvider and MyViewMarkupLabelProvider. Both
 * constructors load the registry, and createDialogArea needs it for the title, header and toolbar
 * strings. Pressing the delete button runs a new DeleteAction. That action takes the selected row
 * out of the table viewer and passes the same object to AppLauncherServiceHelper's remove.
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
	private Registry m_registry;

/**
	 * The constructor for the dialog
	 * @param shell
	 */
	public MyViewMarkupCustomizeDialog(Shell shell) {
		super(shell);
		// getTitle, getHeaderMessage and createToolBar all read this registry, so it must be set
		// before the dialog area is built.
		m_registry = Registry.getRegistry(this);
	}

	/**
	 * The constructor for the dialog
	 * @param frame 
	 */
	public MyViewMarkupCustomizeDialog(Frame frame) {
		// The frame must be an AIFDesktop so its SWT shell can be reached; any other Frame throws
		// ClassCastException. Only this constructor adds SWT.RESIZE to the shell style.
		super(((AIFDesktop) frame).getShell());
		setShellStyle(getShellStyle() | SWT.RESIZE);
		m_registry = Registry.getRegistry(this);
	}
	
	 /**
     * @param parent
     *            the parent composite
     * @return Control
     */
        protected Control createDialogArea(Composite parent)
        {
            // The window caption and the title area both show the same registry title string.
            super.getShell().setText(getTitle());
            Composite content = (Composite) super.createDialogArea(parent);
            GridLayout layout = new GridLayout();
            layout.marginRight = 5;
            layout.marginLeft = 5;
            layout.marginBottom = 10;
            layout.marginTop = 10;
            layout.numColumns = 1;
            layout.verticalSpacing = 5;
            content.setLayout(layout);

            setMessage(getHeaderMessage());
            setTitle(getTitle());

            // The layout has one column, so creating the toolbar first places it above the table.
            m_toolBar = createToolBar(content);
            GridData gd1 = new GridData();
            m_toolBar.setLayoutData(gd1);
          
            m_table = createMyViewMarkupTable(content);

        
            return content;
        }

        //create the table 
        private Table createMyViewMarkupTable(Composite content)
        {

            // SWT.SINGLE allows at most one selected row, which matches DeleteAction using only
            // the first selected element.
            m_table = new Table(content, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
        
            // Fill alignment with grabExcessVerticalSpace lets the table take the dialog's spare
            // height. The 320 width hint and 250 minimum height fit inside the 370 by 450 initial
            // size.
            GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
            gd.grabExcessVerticalSpace = true;
            gd.widthHint = 320;
            gd.minimumHeight = 250;
            m_table.setLayoutData(gd);

            m_tableViewer = new TableViewer(m_table);
        
            m_tableViewer.setContentProvider(new MyViewMarkupContentProvider());
            m_tableViewer.setLabelProvider(new MyViewMarkupLabelProvider());
            // The viewer gets an empty string as input, so the rows shown depend entirely on what
            // the content provider returns for it.
            m_tableViewer.setInput("");
            return m_table;

        }

	public void performAction() {
	}

	public void moveAction(int i) {
	}

	public void removeAction() {
	}

	public void renameAction() {
	}

	public void pasteAction(InterfaceAIFComponent[] components) {
	}

	public String getTitle() {
		return m_registry.getString("MyViewMarkupCustomizeDialog.Title");
	}

	public String getHeaderMessage() {
		return m_registry.getString("MyViewMarkupCustomizeDialog.Header");
	}

	/**
	 * The registry is fetched again only when it is still null.
	 */
	public void createPartControl(ITaskPaneSection section) {
		if (m_registry == null)
			m_registry = Registry.getRegistry(this);
	}

	/**
	 * The initial size is fixed at 370 wide by 450 high and is not computed from the content.
	 */
	@Override
	 protected Point getInitialSize()
	    {
	        //Set the defaults

	        return new Point(370,450);
	    }

	/**
	 * creates the toolbar for this dialog
	 * 
	 * @param parent the parent composite
	 * @return ToolBar
	 */
	protected ToolBar createToolBar(Composite parent)
	{
	    // m_toolBar is assigned here and then again by createDialogArea with this method's return
	    // value.
	    m_toolBar = new ToolBar(parent, SWT.FLAT | SWT.WRAP | SWT.RIGHT);

	    m_toolItemDelete = new ToolItem(m_toolBar, SWT.PUSH);
	    m_toolItemDelete.setImage(m_registry.getImage("delete.ICON"));
	    m_toolItemDelete.setToolTipText(m_registry.getString("clearSelection.TOOLTIP"));
	    // Each click creates a new DeleteAction and runs it at once; the action is never added to
	    // a menu or toolbar manager.
	    m_toolItemDelete.addSelectionListener(new SelectionAdapter()
	    {
	        @Override
	        public void widgetSelected(SelectionEvent e)
	        {
	            (new DeleteAction()).run();
	        }

	    });

	    return m_toolBar;
	}


	private class DeleteAction extends Action
	{
	    @SuppressWarnings("deprecation")
	    public DeleteAction()
	    {
	        setText(m_registry.getString("DeleteDialog.0"));
	    }

	    @Override
	    public void run()
	    {
	        // With nothing selected, run does nothing. Otherwise the row leaves the viewer first,
	        // and then the same object is handed to the launcher service helper.
	        IStructuredSelection structuredselection = (IStructuredSelection) m_tableViewer.getSelection();
	        if (structuredselection != null && !structuredselection.isEmpty())
	        {
	            Object objectToDelete = structuredselection.getFirstElement();
	            m_tableViewer.remove(objectToDelete);
	            
                AppLauncherServiceHelper.getInstance().remove(objectToDelete);                

	        }
	      
	    }
	}	
	

}
