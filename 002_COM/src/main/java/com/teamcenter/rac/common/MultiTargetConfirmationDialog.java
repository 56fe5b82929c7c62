package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * Confirmation dialog that lists the bean's target contexts and lets the user add more through the
 * explore dialog. The table is built asynchronously, after the dialog area has been created.
 */
public abstract class MultiTargetConfirmationDialog extends MessageDialog implements PropertyChangeListener {

	/**
	 * Data bean containing context in which this dialog has been launched
	 */
	protected final MultiTargetDataBean m_dataBean;
	/**
	 * Instance of the SWT Composite
	 */
	private Composite m_customComposite;
	/**
	 * Component table viewer
	 */
	private TableViewer m_targetsTableViewer;
	/**
	 * Explore button widget
	 */
	private Button m_exploreButton;
	/**
	 * Instance of the Registry offering access to message resource bundle
	 */
	protected final Registry m_registry;
	
	private LabelProvider m_labelProvider = null;
	private ArrayContentProvider m_contentProvider = null;
	
	/**
	 * Constructor
	 * 
	 * @param parentShell
	 *            Parent shell
	 * @param dataBean
	 *            Data bean containing context in which this dialog has been
	 *            launched
	 * @param registry
	 *            Instance of the Registry offering access to message resource
	 *            bundle
	 */
	public MultiTargetConfirmationDialog(Shell parentShell, MultiTargetDataBean dataBean, Registry registry) {
		// The bean must not be null: its title and message are read before the superclass is
		// built.
		this(parentShell, dataBean, registry, dataBean.getCommandTitle(), dataBean.getCommandMessage());
	}
	
	public MultiTargetConfirmationDialog(Shell parentShell, MultiTargetDataBean dataBean, Registry registry,
										 LabelProvider customLabelProvider, ArrayContentProvider customContentProvider) {
		// The providers are read only when the table is built later, so setting them after this
		// call still takes effect. Null falls back to the default providers.
		this(parentShell, dataBean, registry, dataBean.getCommandTitle(), dataBean.getCommandMessage());
		m_labelProvider = customLabelProvider;
		m_contentProvider = customContentProvider;
	}

	public MultiTargetConfirmationDialog(Shell parentShell, MultiTargetDataBean dataBean, Registry registry, String title, String message) {
		// Default button index 0 makes OK the default button.
		super(parentShell, title, null, message, MessageDialog.CONFIRM,
				new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 0);

		m_registry = registry;
		m_dataBean = dataBean;
		// Makes the dialog resizable
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Returns the dialogs data bean
	 * 
	 * @return Data bean
	 */
	public MultiTargetDataBean getDataBean() {
		return m_dataBean;
	}

	@Override
	protected Control createCustomArea(final Composite parent) {
		// Sets the commands icon image
		getShell().setImage(m_dataBean.getCommandIconImage());

		// Create custom composite for content
		m_customComposite = new Composite(parent, SWT.NONE);
		GridData aGridData = new GridData();
		aGridData.grabExcessHorizontalSpace = true;
		aGridData.grabExcessVerticalSpace = true;
		aGridData.horizontalAlignment = SWT.FILL;
		aGridData.verticalAlignment = GridData.FILL;
		m_customComposite.setLayoutData(aGridData);
		GridLayout aGridLayout = new GridLayout();
		m_customComposite.setLayout(aGridLayout);

		// Create the command specific area
		createCustomCommandArea(m_customComposite);

		Composite area = new Composite(m_customComposite, SWT.NONE);
		area.setLayout(new GridLayout());
		GridData aGridData2 = new GridData();
		aGridData2.horizontalAlignment = GridData.END;
		area.setLayoutData(aGridData2);

		// The button row is added before the table. The table is created later through asyncExec,
		// so it is appended below this row.
		addCustomButtons(area);

		// Create the targets table
		updateTableViewer();
		// Center the dialog on its parent shell
		SWTUIUtilities.centerInParent(getParentShell(), getShell());

		return m_customComposite;
	}

	/**
	 * Adds additional custom buttons to the dialog button bar area.
	 * <p>
	 * This default implementation adds a custom "explore" button but subclasses
	 * should override as necessary.
	 * </p>
	 * 
	 * @param area A parent composite in which custom adjustments can be made.
	 */
	protected void addCustomButtons(final Composite area)
	{
	    // The cast relies on the area having a GridLayout, as createCustomArea sets up. Each
	    // button added this way adds a column, so the buttons stay on one row.
	    GridLayout layout = (GridLayout)area.getLayout();
	    layout.numColumns +=1;
	    area.setLayout( layout );
	       
	    GridData gdata = new GridData();
	    gdata.grabExcessHorizontalSpace = true;
	    gdata.horizontalAlignment = SWT.RIGHT;
	    gdata.verticalAlignment = 16777224;
	    m_exploreButton = new Button( area, SWT.PUSH );
	    m_exploreButton.setImage( m_registry.getImage("explore.ICON"));
	    m_exploreButton.setToolTipText( m_registry.getString("explore.TIP"));
	    m_exploreButton.setLayoutData( gdata );
	    // Add listeners
	    m_exploreButton.addSelectionListener( new SelectionAdapter()
	    {
	        @Override
	        public void widgetSelected( SelectionEvent aEvent )
	        {
	            explore();
	        }
	    });	}

	/**
	 * This implementation does nothing, but subclasses should override to add
	 * additional areas.
	 * 
	 * @param parent A parent composite that command specific areas can be added
	 */
	protected void createCustomCommandArea(final Composite parent) {}

	/**
	 * Executes explore action
	 */
	protected void explore() {
		Utilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The explore dialog starts from the bean's original selection, not from the
				// targets already added.
				AIFComponentContext[] fromContexts = SelectionHelper.getTargetContexts(m_dataBean.getSelection());
                ExploreDialog dialog = new ExploreDialog(
                        null,
                        (TCSession)m_dataBean.getSession(),
                        fromContexts
                        );
                // The explore dialog is made to respect this dialog's modality before it is shown.
                UIUtilities.enableSwingDialogForSWTModality(dialog);
                // Listen for selection changes in the explore dialog
                dialog.addPropertyChangeListener( MultiTargetConfirmationDialog.this );
                dialog.setVisible( true );
                dialog.requestFocus();
			}
		});
	}

	/**
	 * Creates component table viewer
	 */
	@SuppressWarnings("unchecked")
	protected void updateTableViewer() {
		// Runs after createCustomArea returns. The null check means the viewer is built only once,
		// and later calls only make it visible again.
		SWTUIUtilities.asyncExec(new Runnable() {
			@Override
			public void run() {
				if (m_targetsTableViewer == null) {
					m_targetsTableViewer = new TableViewer(m_customComposite);
					m_targetsTableViewer.setContentProvider(m_contentProvider != null ? m_contentProvider : ArrayContentProvider.getInstance());
					m_targetsTableViewer.setLabelProvider(m_labelProvider != null ? m_labelProvider : new TCComponentLabelProvider());

					GridData aGridData = new GridData();
					aGridData.grabExcessHorizontalSpace = true;
					aGridData.grabExcessVerticalSpace = true;
					aGridData.horizontalAlignment = SWT.FILL;
					aGridData.verticalAlignment = GridData.FILL;

					// Show at most five rows
					Table aTable = (Table) m_targetsTableViewer.getControl();
					// The height shows one row per target, up to five. For example, 3 targets give
					// 3 rows, 8 targets give 5 rows with scrolling, and 0 targets give a height of
					// 0. The height is not recomputed when the targets change later.
					aGridData.heightHint = m_dataBean.getTargetContexts().length < 5 ? aTable.getItemHeight()
							* m_dataBean.getTargetContexts().length : aTable.getItemHeight() * 5;


					m_targetsTableViewer.getControl().setLayoutData(aGridData);
					m_targetsTableViewer.setInput(m_dataBean.getTargetContexts());

					// Re-layout the shell
					getShell().layout();
				}

				m_targetsTableViewer.getControl().setVisible(true);
			}
		});
	}
	
	protected void reloadTableViewer(){
		SWTUIUtilities.asyncExec(new Runnable() {

			@Override
			public void run() {
			// Does nothing until updateTableViewer has built the viewer.
			if(m_targetsTableViewer != null && m_dataBean != null)
		{
			m_targetsTableViewer.setInput(m_dataBean.getTargetContexts());
			m_targetsTableViewer.refresh();
		}
			}
		});
	}

	/**
	 * Handle property changes coming from ExploreDialog
	 */
	@Override
	public void propertyChange(PropertyChangeEvent aCE) {
		// Only "ExploreDialogSelectionChanged" events with a value are handled; every other event
		// is ignored.
		if (aCE.getPropertyName().equals("ExploreDialogSelectionChanged") && aCE.getNewValue() != null) {
			final AIFComponentContext[] exploreTargets = (AIFComponentContext[]) aCE.getNewValue();
			if (exploreTargets != null) {
				// Get current target contexts from the selection
				AIFComponentContext[] inputContexts = SelectionHelper.getTargetContexts(m_dataBean.getSelection());
				// Append explore target contexts
				AIFComponentContext[] outputContexts = new AIFComponentContext[exploreTargets.length + inputContexts.length];
				// Selected targets come first and explored targets after them. setTargetContexts
				// then moves BOM views to the end.
				System.arraycopy(inputContexts, 0, outputContexts, 0, inputContexts.length);
				System.arraycopy(exploreTargets, 0, outputContexts, inputContexts.length, exploreTargets.length);

				// Update the data bean's target contexts
				m_dataBean.setTargetContexts(outputContexts);
				// The bean is updated right away, but the table input is changed through
				// asyncExec.
				SWTUIUtilities.asyncExec(new Runnable() {
					@Override
					public void run() {
						// Update table viewer input
						if (m_targetsTableViewer != null) {
							m_targetsTableViewer.setInput(m_dataBean.getTargetContexts());
						}
					}
				});
				return;
			}
		}
	}

	@Override
	protected boolean customShouldTakeFocus() {
		// Returning false keeps focus off the custom area, so the default button takes focus.
		return false;
	}

}
