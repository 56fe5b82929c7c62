/*
 * Shows a modal picker over the organization tree and reports which user, if any, was chosen. open
 * builds the widgets through createContents and createOrgTree, centers the shell, and runs the SWT
 * event loop until the shell is disposed, then returns result. A selection listener on the tree
 * keeps the OK button and selectedUser in step with the current selection, and double-clicking an
 * enabled user acts like pressing OK. The search box shows a placeholder that the focus handlers
 * clear and restore, while the search and clear buttons filter the tree or reset it to its root.
 * getSelectedUser and getBtnOk let a caller read the outcome after open returns.
 */
package com.teamcenter.rac.schedule.commands.workflowrule;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.organization.OrgTreeContentProvider;
import com.teamcenter.rac.schedule.common.organization.OrgTreeLabelProvider;
import com.teamcenter.rac.schedule.common.organization.TaskActorDataModel;
import com.teamcenter.rac.schedule.common.organization.TypeImageCache;
import com.teamcenter.rac.schedule.filteredTree.SMOrganizationTree;
import com.teamcenter.rac.util.Registry;

import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * The dialog is its own Listener for the OK and Cancel buttons and its own FocusListener for the
 * search box and the tree, and each handler tells the sources apart by event.widget.
 */
public class UserSelectionDialog extends Dialog implements Listener, FocusListener {
	/**
	 * Holds the button that closed the dialog, either OK or Cancel, and open returns it; it stays
	 * null when the shell is closed through its title-bar close control.
	 */
	protected Object result = null;
	protected Shell shellUserSelection = null;
	private TreeViewer orgTreeViewer = null;
	private Group grpUserSelection;
	private Button btnOk = null;
	private Button cancelButton = null;
	private SMOrganizationTree filteredOrgTree = null;
	private static final String SEGOEFONT = "Segoe UI"; 
	private static final String CONSOLASFONT = "Consolas";
	/**
	 * Supplies the dialog's own title, group, button and tree texts, while searchTextRegistry
	 * supplies the search box texts.
	 */
	private Registry registry = Registry.getRegistry ("com.teamcenter.rac.schedule.commands.workflowrule.properties.properties" );
	private TCSession session = null;
	private static final String ROOT = "Root";
	/**
	 * Set from the tree node only when exactly one user node is selected, and reset to null when
	 * the selection holds zero or several elements.
	 */
	private TCComponentUser selectedUser = null;
	protected OrgTreeContentProvider orgTreeContentProvider = null;
	private Text orgSearchText;
	private Button btnOrganizationSearchClr;
	private Button btnOrganizationSearch;
	private Registry searchTextRegistry;
	

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	
	public UserSelectionDialog(Shell parent, int style,TCSession session) {
		super (parent, style);
		this.session = session;
		// The search placeholder and the search button label come from this second registry, so
		// every comparison with the placeholder must read the same key from it.
		searchTextRegistry = Registry.getRegistry ("com.teamcenter.rac.schedule.commands.assigntotask.properties.properties");
	}
	
	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		// The widgets must exist before the shell bounds are read for centering, and the image
		// cache is tied to this dialog so the close listener can dispose of its images later.
		createContents ();
		TypeImageCache.registerDialog ( this );
		final Monitor monitor = getParent().getDisplay().getPrimaryMonitor();
		final Rectangle bounds = monitor.getBounds();
		final Rectangle rect = shellUserSelection.getBounds();
		// Centers the fixed-size shell on the primary monitor; for a 1920x1080 monitor at origin
		// 0,0 and a 505x580 shell, x = (1920-505)/2 = 707 and y = (1080-580)/2 = 250.
		final int x = bounds.x + (bounds.width - rect.width) / 2;
		final int y = bounds.y + (bounds.height - rect.height) / 2;
		shellUserSelection.setLocation( x, y );
		shellUserSelection.open();
		shellUserSelection.layout();
		Display display = getParent().getDisplay();
		// Frees the images cached for this dialog on SWT.Close, which fires for the OK and Cancel
		// paths (both call close) as well as for the window's close control.
		shellUserSelection.addListener ( SWT.Close, new Listener () {
			@Override
			public void handleEvent ( final Event e ) {
				TypeImageCache.disposeImageMap ( UserSelectionDialog.this );
			}
		} );
		// Blocks the caller until the shell is disposed, so result is final by the time it is
		// returned.
		while ( !shellUserSelection.isDisposed ()) {
			if ( !display.readAndDispatch () ) {
				display.sleep ();
			}
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	
	private void createContents() {
		// APPLICATION_MODAL blocks input to the other windows of the application while the dialog
		// is open.
		shellUserSelection = new Shell(getParent(), SWT.CLOSE|SWT.APPLICATION_MODAL|SWT.TITLE|SWT.BORDER);
		shellUserSelection.setSize(505, 580);
		shellUserSelection.setText(registry.getString("UserSelectionDialog.TITLE"));
		shellUserSelection.setLayout(new FormLayout());
		shellUserSelection.setImage(Registry.getRegistry( AbstractAIFDialog.class ).getImage("aifDesktop.ICON" ));
		
		grpUserSelection = new Group(shellUserSelection, SWT.NONE);
		FormData fd_grp_User_Selection = new FormData();
		// FormAttachment(0, n) places the edge at a fixed n pixels from the parent's top or left,
		// so this whole layout uses absolute positions that match the 505x580 shell size.
		fd_grp_User_Selection.bottom = new FormAttachment(0, 542);
		fd_grp_User_Selection.right = new FormAttachment(0, 488);
		fd_grp_User_Selection.top = new FormAttachment(0, 10);
		fd_grp_User_Selection.left = new FormAttachment(0, 10);
		grpUserSelection.setLayoutData(fd_grp_User_Selection);
		grpUserSelection.setText(registry.getString("UserselectionDialog.Group.UserSelection"));
		grpUserSelection.setFont(SWTResourceManager.getFont(CONSOLASFONT, 8, SWT.BOLD));
		grpUserSelection.setLayout(new FormLayout());
		
		Group grpButtons = new Group(grpUserSelection, SWT.NONE);
		FormData fd_grpButtons = new FormData();
		fd_grpButtons.bottom = new FormAttachment(0, 510);
		fd_grpButtons.right = new FormAttachment(0, 464);
		fd_grpButtons.top = new FormAttachment(0, 462);
		fd_grpButtons.left = new FormAttachment(0, 7);
		grpButtons.setLayoutData(fd_grpButtons);
		grpButtons.setLayout(new FormLayout());
		
		btnOk = new Button(grpButtons, SWT.NONE);
		FormData fd_btnOk = new FormData();
		fd_btnOk.bottom = new FormAttachment(0, 23);
		fd_btnOk.right = new FormAttachment(0, 206);
		fd_btnOk.top = new FormAttachment(0, -2);
		fd_btnOk.left = new FormAttachment(0, 134);
		btnOk.setLayoutData(fd_btnOk);
		btnOk.setToolTipText(registry.getString("UserselectionDialog.OK.ToolTip.TEXT"));
		btnOk.setFont(SWTResourceManager.getFont(SEGOEFONT, 8, SWT.NORMAL));
		btnOk.setText(registry.getString("UserselectionDialog.OK.TITLE"));
		btnOk.addListener(SWT.Selection, this);
		// OK starts disabled and is enabled only by the tree's selection listener once a single
		// user node is selected.
		btnOk.setEnabled(false);
		
		cancelButton = new Button(grpButtons, SWT.NONE);
		FormData fd_cancelButton = new FormData();
		fd_cancelButton.bottom = new FormAttachment(0, 23);
		fd_cancelButton.right = new FormAttachment(0, 317);
		fd_cancelButton.top = new FormAttachment(0, -2);
		fd_cancelButton.left = new FormAttachment(0, 245);
		cancelButton.setLayoutData(fd_cancelButton);
		cancelButton.setToolTipText(registry.getString("UserselectionDialog.Cancel.ToolTip.TEXT"));
		cancelButton.setText(registry.getString("UserselectionDialog.Cancel.TITLE"));
		cancelButton.setFont(SWTResourceManager.getFont(SEGOEFONT, 8, SWT.NORMAL));
		cancelButton.addListener(SWT.Selection, this);
		
		Group grpOrgTree = new Group(grpUserSelection, SWT.NONE);
		FormData fd_grpOrgTree = new FormData();
		fd_grpOrgTree.bottom = new FormAttachment(0, 455);
		fd_grpOrgTree.right = new FormAttachment(0, 464);
		fd_grpOrgTree.top = new FormAttachment(0, 7);
		fd_grpOrgTree.left = new FormAttachment(0, 7);
		grpOrgTree.setLayoutData(fd_grpOrgTree);
		// With no layout manager on this group, its children are placed only by their setBounds
		// calls.
		grpOrgTree.setLayout(null);
		
		final Group gro_Search = new Group(grpOrgTree, SWT.NONE);
		gro_Search.setBounds(10, 10, 437, 52);
		
		orgSearchText = new Text(gro_Search, SWT.BORDER | SWT.SEARCH);
		orgSearchText.setBounds(10, 21, 255, 21);
		orgSearchText.setFont(SWTResourceManager.getFont(SEGOEFONT, 8, SWT.NORMAL));
		orgSearchText.setText(searchTextRegistry.getString("TaskAssignmentDialog.OrganizationTreeViewer.SearchInitialText"));
		orgSearchText.addFocusListener(this);
		
		btnOrganizationSearch = new Button(gro_Search, SWT.NONE);
		btnOrganizationSearch.setBounds(271,19,75,25);
		btnOrganizationSearch.setText(searchTextRegistry.getString("TaskAssignmentDialog.Assign.Tab.TITLE"));
		btnOrganizationSearch.addSelectionListener (new SelectionAdapter () {
			@Override
			public void widgetSelected ( SelectionEvent event ) {
				String searchString = orgSearchText.getText ();
				// Pressing search while the box still shows its placeholder does nothing, so the
				// placeholder is never searched for.
				if ( searchString.equals ( searchTextRegistry.getString("TaskAssignmentDialog.OrganizationTreeViewer.SearchInitialText"))) {
					return;
				}
				filteredOrgTree.searchOrganization ( searchString );
			}
		} );
		
		btnOrganizationSearchClr = new Button(gro_Search, SWT.NONE);
		Registry reg = Registry.getRegistry ( "com.teamcenter.rac.schedule.common.tree.tree" );
		btnOrganizationSearchClr.setText(reg.getString("FilterDialog.Clear"));
		btnOrganizationSearchClr.setBounds(352,19,75,25);
		// Clear puts the placeholder back and has the content provider reload the organization
		// root into the viewer, undoing any earlier search.
		btnOrganizationSearchClr.addSelectionListener (new SelectionAdapter () {
			@Override
			public void widgetSelected ( SelectionEvent event ) {
				orgSearchText.setText ( searchTextRegistry.getString("TaskAssignmentDialog.OrganizationTreeViewer.SearchInitialText"));
				orgTreeContentProvider.restoreOrganizationRoot ( orgTreeViewer );
			}
		} );
		// Makes Enter in the shell trigger an organization search instead of OK.
		shellUserSelection.setDefaultButton(btnOrganizationSearch);
		
		PatternFilter pFilter = new PatternFilter();
		filteredOrgTree = new SMOrganizationTree ( grpOrgTree, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.FULL_SELECTION, pFilter, true,session);
		FormData fd_org = new FormData ();
		fd_org.bottom = new FormAttachment ( 0,372 );
		fd_org.right = new FormAttachment ( 0,463);
		fd_org.top = new FormAttachment ( 0,2);
		fd_org.left = new FormAttachment ( 0, 7 );
		filteredOrgTree.setLayoutData ( fd_org );
		filteredOrgTree.getViewer ().getTree ().setFont ( SWTResourceManager.getFont ( SEGOEFONT, 8, SWT.NORMAL ));
		filteredOrgTree.getFilterControl ().setFont ( SWTResourceManager.getFont ( SEGOEFONT, 8, SWT.NORMAL ));
		filteredOrgTree.setInitialText ( registry.getString ( "UserselectionDialog.OrganizationTreeViewer.InitialText" ));
		filteredOrgTree.addFocusListener ( this );
		orgTreeViewer = filteredOrgTree.getViewer ();
		// Hash lookup speeds up finding tree items for elements, which relies on the content
		// provider's elements having consistent equals and hashCode.
		orgTreeViewer.setUseHashlookup ( true );
		// Level 2 expands the root and its direct children whenever input is set, including the
		// setInput call in createOrgTree.
		orgTreeViewer.setAutoExpandLevel ( 2 );
		// These bounds place the tree below the search group at y=42 inside grpOrgTree.
		filteredOrgTree.setBounds(10, 42, 437, 396);
		// Runs last, because it sets providers and input on orgTreeViewer, which was only assigned
		// a few lines above.
		createOrgTree ();
	}
	
	/**
	 * This method is for loading the Organization Tree
	 */
	protected void createOrgTree() {
		// Giving the tree widget the same content provider instance that the viewer uses is what
		// lets the search button and the clear button act on the viewer's content.
		orgTreeContentProvider = new OrgTreeContentProvider ( session );
		orgTreeViewer.setContentProvider ( orgTreeContentProvider );
		orgTreeViewer.setLabelProvider ( new OrgTreeLabelProvider ( session ));
		// The string "Root" is the input object handed to the content provider, which resolves the
		// top-level organization nodes from it.
		orgTreeViewer.setInput ( ROOT );
		filteredOrgTree.setOrgTreeContentProvider ( orgTreeContentProvider );
		orgTreeViewer.addSelectionChangedListener ( new ISelectionChangedListener () {
			@Override
			public void selectionChanged ( SelectionChangedEvent event ) {
				validate ();
			}	
			private void validate () {
				final ISelection selection = orgTreeViewer.getSelection ();
				if ( selection instanceof IStructuredSelection ) {
					@SuppressWarnings ( "unchecked" )
					final List<TaskActorDataModel> list = ((IStructuredSelection)selection).toList ();
					// Only a selection of exactly one element can enable OK; an empty or multiple
					// selection disables it and clears selectedUser.
					if ( list != null && list.size () == 1 ) {
						final TaskActorDataModel model = list.get ( 0 );
						// Group or role nodes disable OK, so only a user node can confirm the
						// dialog.
						if ( model.isUser ()) {
							btnOk.setEnabled ( true );	
							selectedUser = (TCComponentUser) model.find ();
						} else {
							btnOk.setEnabled ( false );
						}
					} else {
						btnOk.setEnabled ( false );
						selectedUser = null;
					}
				}
			}
		} );
		orgTreeViewer.addDoubleClickListener (new IDoubleClickListener () {
			@Override
			public void doubleClick ( DoubleClickEvent event ) {
				doAddSelectedUser ();
			}	
			private void doAddSelectedUser () {
				// Double-click confirms only when OK is enabled, so double-clicking a non-user
				// node just expands or selects it as usual. Firing the Selection event runs
				// handleEvent, which sets result and closes the shell.
				if ( btnOk.isVisible () && btnOk.isEnabled ()) {
					Event ev = new Event ();
				    ev.type = SWT.Selection;
					ev.widget = btnOk;
					btnOk.notifyListeners ( SWT.Selection, ev );
				    result = btnOk;
				}
			}
		} );
	}

	@Override
	public void focusGained ( FocusEvent event ) {
		// Clears the placeholder on entry so the user types into an empty box; text the user
		// already typed is kept.
		if(event.widget == orgSearchText) {
			String str = searchTextRegistry.getString("TaskAssignmentDialog.OrganizationTreeViewer.SearchInitialText");
			if(orgSearchText.getText().equals(str)) {
				orgSearchText.setText("");
			}
		}	
	}

	@Override
	public void focusLost ( FocusEvent event ) {
		if(event.widget == orgSearchText ) {
			// Restores the placeholder when the box is left empty, which the search button then
			// treats as no query.
			if(orgSearchText.getText().equals("")) {
				String str = searchTextRegistry.getString("TaskAssignmentDialog.OrganizationTreeViewer.SearchInitialText");
				orgSearchText.setText(str);
			}
	  	}	
	}

	@Override
	public void handleEvent ( Event event ) {
		// Both buttons record themselves in result before closing the shell, which ends the loop
		// in open.
		if ( event.widget == cancelButton ) {
			result = cancelButton;
			shellUserSelection.close();
		} else if ( event.widget == btnOk ) {
			result = btnOk;
			shellUserSelection.close();
		}
	}
	
	/**
	 * Get the OK button
	 * @return
	 */
	public Button getBtnOk() {
		return btnOk;
	}
	
	/**
	 * Get the selected user
	 * @return
	 */
	public TCComponentUser getSelectedUser(){
		return selectedUser;
	}
	/**
	 * Fires Cancel button click Event
	 */
	public void fireCancelEvent () {
		Event ev = new Event ();
	    ev.type = SWT.Selection;
		ev.widget = cancelButton;
		// Does nothing when Cancel is null or disposed, so it can be called before the contents
		// exist or after the dialog has closed; otherwise handleEvent closes the shell.
		if ( cancelButton != null && !cancelButton.isDisposed ()) {
			cancelButton.notifyListeners ( SWT.Selection, ev );
		    result = cancelButton;		    
		}
	}
}
