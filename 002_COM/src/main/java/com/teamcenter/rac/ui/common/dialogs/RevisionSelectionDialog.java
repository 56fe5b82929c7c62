/*
 * Dialog for choosing one revision of a root item from a filtered table, or for choosing the "all
 * revisions" entry. A toolbar combo lists that label followed by every RevisionRule instance in
 * the session. Three buttons choose released, in-process or working revisions. Each choice changes
 * the one shared RevisionsFilter and refreshes the table, whose input wraps the root item. On OK
 * the result is the chosen row's context or, when no row is selected, the label string if the
 * combo shows it; in every other case the result is null.
 */
package com.teamcenter.rac.ui.common.dialogs;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.TCComponentContentProvider;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.common.dialogs.RevisionsFilter.FILTER;
import com.teamcenter.rac.ui.views.ProductDataView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

public class RevisionSelectionDialog extends SelectionDialog {

	private TableViewer revisionsViewer;
	private ComboViewer revisionRuleViewer;
	private TCComponentItem rootItem;
	/**
	 * Built once in the constructor; the combo and button listeners change its mode and then
	 * refresh the table.
	 */
	private RevisionsFilter revFilter;
	private IC_RevisionRuleSelectionListener revRuleSelectionListener;
	private IC_ButtonSelectionListener buttonSelectionListener;
	/**
	 * Widget-data key under which each toolbar button stores the FILTER value it applies.
	 */
	private static final String FILTER_KEY = "Filter";

	public RevisionSelectionDialog(Shell parentShell, TCComponentItem root) {
		super(parentShell);
		rootItem = root;
		setTitle(Messages.getString("revisionSelection.TITLE")); //$NON-NLS-1$
		// Created before any widget so createRevisionsViewer can attach it to the table.
		revFilter = new RevisionsFilter(rootItem);
		revRuleSelectionListener = new IC_RevisionRuleSelectionListener();
		buttonSelectionListener = new IC_ButtonSelectionListener();
	}

	/**
	 * The table selection wins: a selected row is turned into its component context. For example,
	 * with the combo on a revision rule and no row chosen, elements stays null and the result is
	 * null.
	 */
	@SuppressWarnings("unchecked")
	protected void okPressed() {
		List elements = null;
		ISelection selection = revisionsViewer.getSelection();
		if (!selection.isEmpty() && (selection instanceof StructuredSelection)) {
			Object element = ((StructuredSelection) selection).getFirstElement();
			AIFComponentContext context = RACUIUtil
					.getComponentContext(element);
			// If the row yields no context, the result stays null even though a row was selected.
			if (context != null) {
				elements = new ArrayList(1);
				elements.add(context);
			}
		} else {
			// Read only when no table row is selected; only the "all revisions" label string is
			// accepted here.
			selection = revisionRuleViewer.getSelection();
			if (selection instanceof StructuredSelection) {
				Object element = ((StructuredSelection) selection)
						.getFirstElement();
				if (element != null && element instanceof String) {
					String allRev = Messages.getString("allRevisions.TITLE"); //$NON-NLS-1$
					if (element.toString().equals(allRev)) {
						elements = new ArrayList(1);
						elements.add(element);
					}
				}
			}
		}
		// The result has to be set before super.okPressed closes the dialog, because
		// RevisionSelectionAction reads getResult after open returns.
		setResult(elements);
		super.okPressed();
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		Composite toolbarComposite = new Composite(composite, SWT.NONE);
		// Five columns hold the label, the combo and the three filter buttons created in
		// populateToolbar.
		GridLayout layout = new GridLayout(5, false);
		layout.horizontalSpacing = 5;
		layout.verticalSpacing = 5;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		toolbarComposite.setLayout(layout);
		toolbarComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false));

		// populateToolbar creates revisionRuleViewer, which is given its input further down, so
		// this call has to come first.
		populateToolbar(toolbarComposite);

		Composite viewerComposite = new Composite(composite, SWT.NONE);

		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		viewerComposite.setLayout(layout);
		viewerComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		revisionsViewer = createRevisionsViewer(viewerComposite);
		// Table rows come from TCComponentContentProvider applied to this context and are then
		// narrowed by revFilter.
		AIFComponentContext context = new AIFComponentContext(null, rootItem,
				null);
		revisionsViewer.setInput(context);

		// Without a session the combo gets no input and stays empty.
		TCSession session = RACUIUtil.getTCSession();
		if (session != null) {
			try {
				TCComponentType revisionRuleType = session
						.getTypeComponent("RevisionRule"); //$NON-NLS-1$
				revisionRuleViewer.setInput(revisionRuleType);
				Control ctrl = revisionRuleViewer.getControl();
				// Index 0 is the "all revisions" label, which the content provider always puts
				// first; a TCException while loading the rule type leaves the combo without input.
				if (ctrl instanceof Combo) {
					((Combo) ctrl).select(0);
				} else if (ctrl instanceof CCombo) {
					((CCombo) ctrl).select(0);
				}
			} catch (TCException e) {
			}
		}

		return composite;
	}

	public TableViewer getRevisionsViewer() {
		return revisionsViewer;
	}

	public ComboViewer getRevisionRuleViewer() {
		return revisionRuleViewer;
	}

	/**
	 * Subclasses that override this still have to create revisionRuleViewer, because
	 * createDialogArea and okPressed use it.
	 */
	protected void populateToolbar(Composite toolbarComposite) {
		Label revisionRuleLabel = new Label(toolbarComposite, SWT.NONE);
		revisionRuleLabel.setText(Messages.getString("revisionRule.NAME")); //$NON-NLS-1$
		revisionRuleLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		revisionRuleViewer = new ComboViewer(toolbarComposite, SWT.DROP_DOWN);
		revisionRuleViewer
				.setContentProvider(new RevisionRuleContentProvider());
		revisionRuleViewer.addSelectionChangedListener(revRuleSelectionListener);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		revisionRuleViewer.getControl().setLayoutData(data);

		Button releasedButton = new Button(toolbarComposite, SWT.PUSH);
		ImageDescriptor released = RACUIPlugin.getDefault().getImageDescriptor(
				"icons_16/released_16.png"); // $NON-NLS-1$
		// Each image is created per dialog and freed by disposeWithButton when its button is
		// disposed.
		Image releasedImage = released.createImage();
		releasedButton.setImage(releasedImage);
		disposeWithButton(releasedButton, releasedImage);
		releasedButton.setToolTipText(Messages
				.getString("releasedRevisions.TIP")); //$NON-NLS-1$
		// The shared button listener reads this value back and applies it as the filter mode.
		releasedButton.setData(FILTER_KEY, FILTER.RELEASED_REVISIONS_FILTER);
		releasedButton.addSelectionListener(buttonSelectionListener);
		releasedButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		Button inProcessButton = new Button(toolbarComposite, SWT.PUSH);
		ImageDescriptor inProcess = RACUIPlugin.getDefault()
				.getImageDescriptor("icons_16/inprocess_16.png"); // $NON-NLS-1$
		Image inProcessImage = inProcess.createImage();
		inProcessButton.setImage(inProcessImage);
		disposeWithButton(inProcessButton, inProcessImage);
		inProcessButton.setToolTipText(Messages
				.getString("inProcessRevisions.TIP")); //$NON-NLS-1$
		inProcessButton.setData(FILTER_KEY, FILTER.INPROCESS_REVISIONS_FILTER);
		inProcessButton.addSelectionListener(buttonSelectionListener);
		inProcessButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		Button workingButton = new Button(toolbarComposite, SWT.PUSH);
		ImageDescriptor working = RACUIPlugin.getDefault().getImageDescriptor(
				"icons_16/working_16.png"); // $NON-NLS-1$
		Image workingImage = working.createImage();
		workingButton.setImage(workingImage);
		disposeWithButton(workingButton, workingImage);
		workingButton.setToolTipText(Messages.getString("workingRevisions.TIP")); //$NON-NLS-1$
		workingButton.setData(FILTER_KEY, FILTER.WORKING_REVISIONS_FILTER);
		workingButton.addSelectionListener(buttonSelectionListener);
		workingButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
	}

	/**
	 * Ties the image's lifetime to the button, since SWT images hold OS resources until they are
	 * disposed.
	 */
	private void disposeWithButton(Button button, final Image image) {
		button.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				image.dispose();
			}
		});
	}

	protected TableViewer createRevisionsViewer(Composite parent) {
		// SWT.SINGLE allows one row at a time, matching okPressed, which reads only the first
		// selected element.
		TableViewer viewer = new TableViewer(parent, SWT.SINGLE | SWT.BORDER
				| SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.getTable().setHeaderVisible(false);
		viewer.setColumnProperties(ProductDataView.COLUMN_PROPERTIES);
		viewer.setContentProvider(new TCComponentContentProvider());
		viewer.setLabelProvider(new TCComponentLabelProvider());
		viewer.setFilters(new ViewerFilter[] { revFilter });
		GridData data = new GridData(GridData.FILL_BOTH);
		// Asks the layout for about 200 pixels of table height.
		data.heightHint = 200;
		viewer.getTable().setLayoutData(data);
		return viewer;
	}

	protected void applyFilter(FILTER filterType) {
		applyFilter(filterType, null);
	}

	/**
	 * Button filters pass a null rule, which also clears any rule set earlier; refresh runs the
	 * filter's select again for each row.
	 */
	protected void applyFilter(FILTER filterType, TCComponent revisionRule) {
		revFilter.setFilter(filterType, revisionRule);
		getRevisionsViewer().refresh();
	}

	private class IC_RevisionRuleSelectionListener implements
			ISelectionChangedListener {

		/**
		 * For example, picking the "all revisions" label applies ALL_REVISIONS, and picking rule R
		 * applies CONFIGURED_REVISIONS_FILTER with R; a selection that is neither leaves the
		 * filter unchanged.
		 */
		public void selectionChanged(SelectionChangedEvent event) {
			ISelection selection = event.getSelection();
			if (selection instanceof StructuredSelection) {
				Object item = ((StructuredSelection) selection)
						.getFirstElement();
				if (item != null
						&& item.toString().equals(
								Messages.getString("allRevisions.TITLE"))) { //$NON-NLS-1$
					applyFilter(FILTER.ALL_REVISIONS);
				} else {
					TCComponent revRule = RACUIUtil.getComponent(item);
					if (revRule != null) {
						applyFilter(
								FILTER.CONFIGURED_REVISIONS_FILTER,
								revRule);
					}
				}
			}
		}
	}

	private class IC_ButtonSelectionListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			Object source = e.getSource();
			if (source instanceof Button) {
				// The value was stored under FILTER_KEY in populateToolbar.
				FILTER filter = (FILTER) ((Button) source).getData(FILTER_KEY);
				applyFilter(filter);
			}

		}
	}

	private static class RevisionRuleContentProvider implements
			IStructuredContentProvider {

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		/**
		 * For a RevisionRule type whose extent is R1 and R2, this returns the label, R1, R2; any
		 * other input gives an empty array.
		 */
		@SuppressWarnings("unchecked")
		public Object[] getElements(Object inputElement) {

			if (inputElement instanceof TCComponentType) {
				List rules = new ArrayList(0);
				// Add All Revisions default
				rules.add(Messages.getString("allRevisions.TITLE")); //$NON-NLS-1$
				Object[] typeRules = extent((TCComponentType) inputElement);
				if (typeRules != null && typeRules.length > 0) {
					rules.addAll(Arrays.asList(typeRules));
				}
				return rules.toArray();
			}
			return new Object[0];
		}

		/**
		 * A failed extent query gives an empty array, so the combo then holds only the "all
		 * revisions" label.
		 */
		private Object[] extent(TCComponentType type) {
			Object[] extent = new Object[0];
			try {
				extent = type.extent();
			} catch (TCException e) {
			}
			return extent;

		}

	}

}
