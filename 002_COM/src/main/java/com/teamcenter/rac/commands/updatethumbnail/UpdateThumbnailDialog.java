package com.teamcenter.rac.commands.updatethumbnail;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Lets the user pick the thumbnail source Dataset for m_targetComp. Candidates are fetched in a
 * background Job while a progress bar shows; the bar is then replaced by radio buttons, and OK
 * hands the choice to UpdateThumbnailJob.
 */
public class UpdateThumbnailDialog extends Dialog
{
	private TCComponent 			m_targetComp = null;
	private Button 					m_autoSelectRadio;
	private Button 					m_removeRadio;
	private TCComponent 			m_existingSrcDataset;
	private final static String 	DS_COMPONENT			= "Dataset Component"; //$NON-NLS-1$
	private final static String 	TN_SOURCE 				= "Thumbnail_Source"; //$NON-NLS-1$
	private static final Registry 	m_reg 					= Registry.getRegistry("com.teamcenter.rac.commands.updatethumbnail.updatethumbnail"); //$NON-NLS-1$;
	private TCComponent[] 			m_validDatasets;
	private ScrolledComposite 		m_scrolledComposite;
	private Composite 				m_radioGroup;
	private ProgressBar 			m_progressBar;
	private Label 					m_progressLabel;
	private TCComponent 			m_newSrcDataset 		= null;
	private Job 					getValidDatasetsJob;
	private Composite 				m_contentComposite;
	private static final Logger 	m_logger = Logger.getLogger(UpdateThumbnailDialog.class);
	private String 					targetTypeDisplayName;
	private String 					datasetTypeDisplayName;
	
	public UpdateThumbnailDialog(Shell shell, TCComponent targetComp)
	{
		super(shell);
		m_targetComp = targetComp;
		this.setShellStyle(getShellStyle() | 0x1000000 | SWT.TITLE | SWT.RESIZE);
	}
	
	public UpdateThumbnailDialog(IShellProvider shellProvider, TCComponent targetComp)
	{
		super(shellProvider);
		m_targetComp = targetComp;
		this.setShellStyle(getShellStyle() | SWT.TITLE | SWT.RESIZE);
	}
	
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// Fixed 400x300, centred on the parent shell, so this assumes the shell has a parent.
		// Example: parent at x=100 and 1000 wide gives x = 100 + (1000-400)/2 = 400.
		shell.setSize(400, 300);
		Rectangle bounds = shell.getParent().getBounds();
		shell.setLocation(
				bounds.x + (bounds.width - shell.getSize().x )/2 ,
				bounds.y + (bounds.height - shell.getSize().y)/2);
	}
	
	protected Control createDialogArea(Composite parent)
	{
		final String title = m_reg.getString("updateThumbnail.TITLE"); //$NON-NLS-1$;
		getShell().setText(title);
		Composite rootComp = (Composite) super.createDialogArea(parent);
		
		Composite headerComposite = new Composite(rootComp, SWT.NONE);
		GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
		headerComposite.setLayoutData(data);
		headerComposite.setLayout(new FillLayout());
		new Label(headerComposite, SWT.WRAP).setText(Messages.getString("Source_Dataset_Selector_Label.TEXT", new String[] {getDatasetTypeDisplayName()}));
		
		/**
		 * Main Content Composite. Initially it displays the progress bar while the valid Datasets
		 * are retrieved in a Job; after it completes the content area changes to a list of
		 * radiobuttons/choices. The relations holding the valid Datasets are looked up in the preference
		 * <type>_DefaultChildProperties. If neither an existing source nor any valid Datasets are found,
		 * the dialog is closed and a message is shown.
		 * 
		 * NOTE: The content composite is of GridLayout 1 to which the progress bar and the progress label
		 *       are attached
		 */
		m_contentComposite  = new Composite(rootComp,SWT.NONE);
		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_contentComposite.setLayoutData(data);
		m_contentComposite.setLayout(new GridLayout(1, true));
		m_progressLabel = new Label(m_contentComposite, SWT.WRAP);
		data = new GridData(SWT.FILL, SWT.TOP, true, false);
		m_progressLabel.setLayoutData(data);
		final String label = Messages.getString("Fetching_Datasets_Label.TEXT", new String[] {getDatasetTypeDisplayName()});
		m_progressLabel.setText(label);
		m_progressBar = new ProgressBar(m_contentComposite, SWT.SMOOTH);
		m_progressBar.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		m_progressBar.setVisible(true);
		// The job reports IProgressMonitor.UNKNOWN, so the bar never tracks real progress. It sits
		// at 25 until the done listener sets it to 100.
		m_progressBar.setSelection(25);;
		/* Job to pull back valid Dataset for display */
		getValidDatasetsJob = new Job(Messages.getString("fetchJobTitle.TITLE", new String[] {getDatasetTypeDisplayName()})) 
		{
			protected IStatus run(IProgressMonitor progressMonitor) 
			{
				progressMonitor.beginTask(Messages.getString("fetchJobTitle.TITLE"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$;
				try
				{
					// m_existingSrcDataset and m_validDatasets are written here, off the UI
					// thread, and read later by the UI runnable posted from the done listener.
					TCComponent targetComp = m_targetComp;
					TCPreferenceService prefService = targetComp.getSession().
														getPreferenceService();
					String[] defaultChildProps = null;
					Vector<TCComponent> foundDatasets = new Vector<TCComponent>();
					/**
					 * Check for existing dataset source already set
					 */
					m_existingSrcDataset = targetComp.getRelatedComponent(TN_SOURCE);
					/**
					 * Get the datasets using dynamic preference "XYZ_DefaultChildProperties". Walk up the type hierarchy from derived to base class
					 * until we find a good value.
					 */
					String[] typeHierarchy = targetComp.getTypeComponent().getTypeNameHierarchy();
					if(typeHierarchy != null && typeHierarchy.length > 0)
					{
						// The first type whose preference is non-empty wins. Later types in the
						// hierarchy are not consulted.
						for(String type : typeHierarchy)
						{
							defaultChildProps = prefService.getStringArray(
									0, type + "_DefaultChildProperties"); //$NON-NLS-1$
							if(defaultChildProps != null && defaultChildProps.length > 0)
								break;
						}
					}
					
					if(defaultChildProps != null)
					{
						/**
						 * Find each related dataset and ensure that its not the currently set dataset - then add it to the list
						 * to process
						 */
						AIFComponentContext[] possibleDatasets = targetComp.getRelated(defaultChildProps);
						if(possibleDatasets != null)
						{ 
							for(int ii = 0; ii < possibleDatasets.length; ii++)
							{
								TCComponent possibleDataset = (TCComponent) possibleDatasets[ii].getComponent();
								// Only Datasets are kept. A component reached through several
								// relations is added once, and the existing source is left out
								// because it gets its own preselected button.
								if(possibleDataset instanceof TCComponentDataset)
									if(!foundDatasets.contains(possibleDataset) && !possibleDataset.equals(m_existingSrcDataset))
										foundDatasets.add(possibleDataset);
							}
						}
					}
					// m_validDatasets stays null when nothing qualifies, which the done listener
					// treats as "no candidates".
					if(foundDatasets.size() > 0)
						m_validDatasets = foundDatasets.toArray(new TCComponent[foundDatasets.size()]);
				}
				catch(final Exception e)
				{
					m_logger.error(e.getClass().getName(), e);
					progressMonitor.setCanceled(true);
					// The job thread may not touch widgets, so closing and the error box are
					// posted to the UI thread.
					Display.getDefault().asyncExec(new Runnable()
					{
						public void run()
						{
							close();
							Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
							if(shell != null)
							{
								MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
								box.setMessage(e.toString());
								box.open();
							}
						}
					});
					
					// The done listener checks for exactly this status and then skips building the
					// content area.
					return Status.CANCEL_STATUS;
				}
				finally
				{
					progressMonitor.done();
				}
				return Status.OK_STATUS;
			}
		};
		/**
		 * Add a JobListener to ensure that when the job has finished (non-cancelled), the 
		 * content is displayed. Either existing thumbnail DS source and/or list of valid DataSets found.
		 */
		getValidDatasetsJob.addJobChangeListener(new JobChangeAdapter(){
			public void done(IJobChangeEvent jobEvent)
			{
				// Skips the UI update after the error path above, or once the dialog's widgets are
				// gone.
				if(jobEvent.getResult() != Status.CANCEL_STATUS && !m_contentComposite.isDisposed()) 
				{
					Display.getDefault().asyncExec(new Runnable()
					{
						public void run()
						{
							// Set before initializeContentArea, which disposes the bar.
							m_progressBar.setSelection(100);
							if(m_existingSrcDataset != null || m_validDatasets != null)
							{
								initializeContentArea();
								/**
								 * Display the existing source dataset if found.
								 */
								if(m_existingSrcDataset != null)
									createRadioButton(m_existingSrcDataset, true);
								/**
								 * Now display any valid Datasets found.
								 */
								if(m_validDatasets != null)
									for(int ii = 0; ii < m_validDatasets.length; ii++)
										createRadioButton(m_validDatasets[ii], false);
								/**
								 * Always display a radio button to allow the selection of the autoselect
								 * option 
								 */
								m_autoSelectRadio = new Button(m_radioGroup, SWT.RADIO | SWT.LEFT);
								m_autoSelectRadio.setText(Messages.getString("autoselectButton.TEXT"));
								m_autoSelectRadio.setLayoutData(SWTUIUtilities.defaultGridData(4, false, false));
								m_autoSelectRadio.setSelection(false);
								/**
								 * If existing DS source is set then show button to allow Thumbnail
								 * to be removed
								 */
								if(m_existingSrcDataset != null)
								{
									m_removeRadio = new Button(m_radioGroup, SWT.RADIO | SWT.LEFT);
									m_removeRadio.setText(Messages.getString("removeButton.TEXT"));
									m_removeRadio.setLayoutData(SWTUIUtilities.defaultGridData(4, false, false));
									m_removeRadio.setSelection(false);									
								}
								m_scrolledComposite.setContent(m_radioGroup);
								m_scrolledComposite.setExpandHorizontal(true);
								m_scrolledComposite.setExpandVertical(true);
								// The minimum size is the buttons' natural size, so scrollbars
								// appear once the dialog is smaller than the list.
								m_scrolledComposite.setMinSize(m_radioGroup.computeSize(SWT.DEFAULT,
																						SWT.DEFAULT));
							}
							else
							{
								// Neither an existing source nor any candidate was found, so the
								// dialog closes with a warning instead of showing an empty choice.
								close();
								Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
								if(shell != null)
								{
									MessageBox box = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
									targetTypeDisplayName = m_targetComp.getTypeComponent().getDisplayTypeName();
									box.setMessage(Messages.getString("updateThumbnailNoDatasets.MSG", new String[] {targetTypeDisplayName, getDatasetTypeDisplayName()}));
									box.setText(Messages.getString("updateThumbnail.TITLE"));
									box.open();
								}
							}
						}
					});
				}
			}
		});
		getValidDatasetsJob.schedule();
		return rootComp;
	}
	
	/**
	 * Create a radio button to display a dataset option. The 
	 * button's data holds the Component object
	 * @param targetComp	-	Component to associate
	 * @param selected	-	indicates if this button is selected
	 */
	protected void createRadioButton(TCComponent targetComp, boolean selected)
	{
		Button theButton = new Button(m_radioGroup, SWT.RADIO | SWT.LEFT);
		// processForNewDS reads the component back through this key.
		theButton.setData(DS_COMPONENT, targetComp);
		theButton.setImage(TCTypeRenderer.getComponentImage(targetComp, 
															false, 
															"")); //$NON-NLS-1$
		theButton.setText(targetComp.toString());
		theButton.setLayoutData(SWTUIUtilities.defaultGridData(4, false, false));
		theButton.setSelection(selected);
	}
	
	/**
	 * Hide and then dispose the ProgressLabel and ProgressBar and then create a
	 * ScrolledComposite to hold any buttons to be displayed
	 */
	protected void initializeContentArea()
	{
		// Must run on the UI thread, and only once, because it disposes the progress widgets.
		// Removing them first leaves the one-column grid holding only the scrolled area;
		// layout(true) then reflows after the swap.
		m_progressLabel.setVisible(false);
		m_progressLabel.dispose();
		m_progressBar.setVisible(false);
		m_progressBar.dispose();
		m_scrolledComposite = new ScrolledComposite(m_contentComposite, SWT.H_SCROLL | SWT.V_SCROLL);
		m_scrolledComposite.setLayout(SWTUIUtilities.defaultGridLayout(15));
		m_scrolledComposite.setShowFocusedControl(true);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_scrolledComposite.setLayoutData(data);
		// Add a group to house the radio buttons to show 
		m_radioGroup = new Composite(m_scrolledComposite, SWT.NONE);
		GridLayout layout = new GridLayout(1, true);
		m_radioGroup.setLayout(layout);
		m_radioGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		m_contentComposite.layout(true);
		m_contentComposite.redraw();
	}
	
	protected Control createButtonBar(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Starts at 0 because JFace's createButton adds a column for each button it creates.
		layout.numColumns = 0;
		layout.makeColumnsEqualWidth = true;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginTop = 5;
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
		composite.setFont(parent.getFont());
		createButtonsForButtonBar(composite);
		// Relies on createButtonsForButtonBar having created the OK button.
		Button button = getButton(IDialogConstants.OK_ID);
		button.setFocus();
		return composite;
	}
	
	protected void okPressed() 
	{
		boolean autoSelect = false;
		boolean removeThumbNail = false;
		/**
		 * Read the chosen option, start the update Job with it
		 * and then just close the dialog
		 */
		// The choices do not exist until the fetch job has finished.
		if(m_autoSelectRadio == null)
			return;
		autoSelect = m_autoSelectRadio.getSelection();
		// The remove option exists only when an existing source was found.
		if(m_removeRadio != null)
			removeThumbNail = m_removeRadio.getSelection();
		// If no radio is selected at all, m_newSrcDataset stays null and the job gets a null
		// source with both flags false.
		if(!autoSelect && !removeThumbNail)
			processForNewDS(getShell().getChildren());
		/* do process */
		UpdateThumbnailJob job = new UpdateThumbnailJob(Messages.getString("updatethumbnailJob.Title"), 	//$NON-NLS-1$;
														m_targetComp, 
														m_newSrcDataset, 
														autoSelect,
														removeThumbNail);
		job.schedule();
		// Closes without waiting. The update job reports its own outcome.
		close();
	}

	/**
	 * Drill down into the Composites and find the radio button that
	 * is selected, then take the Component from it as the new
	 * source dataset
	 * @param controls
	 */
	private void processForNewDS(Control[] controls)
	{
		// Depth-first walk from the shell. It takes the DS_COMPONENT data of a selected radio,
		// which is null for radios created without it.
		boolean boolHasButton = false;
		for(int ii = 0; ii < controls.length; ii++ )
		{
			Control theControl = controls[ii];
			if(theControl instanceof Button
					&& ((((Button) theControl).getStyle() & SWT.RADIO) != 0))
			{
				if(((Button) theControl).getSelection())
				{
					m_newSrcDataset 	= (TCComponent) ((Button) theControl).getData(DS_COMPONENT);
					boolHasButton = true;
					break;
				}
			}
			else if(theControl instanceof Composite)
				if(!boolHasButton)
					processForNewDS(((Composite) theControl).getChildren());
		}
	}

	protected void cancelPressed() 
	{
		if(getValidDatasetsJob != null)
			getValidDatasetsJob.cancel();
		close();
	}
	
	/**
	 * Every close path, including the fetch job's own error and no-dataset paths, cancels the
	 * fetch job.
	 */
	public boolean close() 
	{
		if(getValidDatasetsJob != null)
			getValidDatasetsJob.cancel();
		return super.close();
	}
	
	/**
	 * Get the type displayed name of the DataSet type
	 * @return String	-	type display name
	 */
	private String getDatasetTypeDisplayName()
	{
		// On TCException the previously cached name is returned, which is null if none was cached
		// yet. Without a target the literal "Dataset" is used.
		try
		{
			if(m_targetComp != null)
			{
				datasetTypeDisplayName = m_targetComp.getSession().getTypeComponent("Dataset").getDisplayTypeName();
			}
			else
				datasetTypeDisplayName = "Dataset";
		}
		catch (TCException e)
		{
			m_logger.error(e.getClass().getName(), e);
		}
		return datasetTypeDisplayName;
	}
}
