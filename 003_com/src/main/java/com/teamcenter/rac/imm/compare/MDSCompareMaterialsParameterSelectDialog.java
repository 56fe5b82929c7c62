/*
 * Dialog that lets the user choose which parameter groups to compare across the selected
 * materials. The constructor asks the data provider for groups, passing the full materials count
 * as the minimum, and drops smart-curve groups. createDialogArea builds a scrolled form with one
 * checkbox per remaining group, a separator and a select-all box. On OK, the checked groups are
 * handed to the data provider, and at least one must be checked before the dialog closes.
 */
package com.teamcenter.rac.imm.compare;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterDataProvider;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItemsGroup;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterType;
import com.teamcenter.rac.imm.kernel.TCComponentMAT1Substance;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameter;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterSmartTable;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class MDSCompareMaterialsParameterSelectDialog extends Dialog {
    
    /** Small icon for legacy substance. */
    public static final Image legacySubstance = Activator.imageDescriptorFromPlugin(
            "com.teamcenter.rac.imm", "icons/beaker.png").createImage();
    
    /** Small icon for smart table. */
    public static final Image smartTable = Activator.imageDescriptorFromPlugin(
            "com.teamcenter.rac.imm", "icons/plot.png").createImage();
    
    /** Small icon for inherited smart table. */
    public static final Image inhSmartTable = Activator.imageDescriptorFromPlugin(
            "com.teamcenter.rac.imm", "icons/Mat1_inherited_smarttable_16.png").createImage();
    
    /** Small icon for material properties. */
    public static final Image matProperty = Activator.imageDescriptorFromPlugin(
            "com.teamcenter.rac.imm", "icons/tag.png").createImage();
    
    /** Small icon for inherited properties. */
    public static final Image matInheritedProperty = Activator.imageDescriptorFromPlugin(
            "com.teamcenter.rac.imm", "icons/Mat1_inherited_param_16.png").createImage();
    
	/** Icon for IMMsubstance object in hierarchy. */
	public static final Image mat1SubstanceImg = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm",
			"icons/Mat1_substance_16.png").createImage(); //$NON-NLS-1$
    
	/**
	 * Groups shown as checkboxes, in the provider's order, without smart-curve groups.
	 */
	private List<MDSCompareMaterialsParameterItemsGroup> parameterMaterialsGroup;
	private MDSCompareMaterialsParameterDataProvider dataProvider;
	
	/**
	 * Filled by createDialogArea in the same order as parameterMaterialsGroup; select-all and
	 * okPressed both walk this list.
	 */
	private List<ParameterCheckbox> parameterCheckboxes = new ArrayList<ParameterCheckbox>();
	private Button selectAllButton;
	
	public MDSCompareMaterialsParameterSelectDialog(Shell parentShell, MDSCompareMaterialsParameterDataProvider dataProvider) {
		super(parentShell);
		
		setShellStyle(getShellStyle());
		this.dataProvider = dataProvider;
		int materialsToCompareCount = dataProvider.getMaterialsCount();
		// The number of materials being compared is passed as the minimum materials count the
		// returned groups must meet.
		List<MDSCompareMaterialsParameterItemsGroup> parameterItemsGroupsCommonForAllMaterials = dataProvider.getParameterItemsGroupsWithMinimumMaterialsCount(materialsToCompareCount);
		parameterMaterialsGroup = new ArrayList<MDSCompareMaterialsParameterItemsGroup>(parameterItemsGroupsCommonForAllMaterials.size());
		//Remove Smart curve item from parameter comparison
		for(MDSCompareMaterialsParameterItemsGroup g : parameterItemsGroupsCommonForAllMaterials)
		{
			// Only a group's first item is checked for its type, so each group must hold at least
			// one item, or get(0) throws IndexOutOfBoundsException.
			if(g.getItems().get(0).getParameterType() == MDSCompareMaterialsParameterType.SmartCurve)
			{
				continue;
			}
			parameterMaterialsGroup.add(g);
		}
		
	}
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		
		getShell().setText(LocalizationMessages.HDSCompareMaterialRevision_infoTitle);
		// The toolkit is disposed together with the form through the dispose listener below, so
		// its resources are freed when the dialog closes.
		final FormToolkit m_formToolkit = new FormToolkit(parent.getDisplay());
		ScrolledForm m_form = m_formToolkit.createScrolledForm(parent);
		m_form.addDisposeListener(new DisposeListener()
		{
			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				m_formToolkit.dispose();
			}
		});
		m_form.setText(LocalizationMessages.HDSCompareMaterialRevisionSelectParameterDialog_selectParametersLabel);
    	
		Composite formBody = m_form.getBody();
		GridLayout gridLayout = new GridLayout(1, false);
		m_form.setLayout(gridLayout);
		// The form body gets its own layout with 20-pixel side margins; the form keeps the plain
		// one-column layout.
		gridLayout = new GridLayout(1, false);
		gridLayout.marginLeft = 20;
		gridLayout.marginRight = 20;
		formBody.setLayout(gridLayout);
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		m_form.setLayoutData(gridData);
		
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		formBody.setLayoutData(gridData);
	    
		// Each checkbox gets its own GridData instance; this one is used by the select-all button.
		GridData checkboxGridData = new GridData(SWT.FILL, SWT.TOP, true, true); 
		checkboxGridData.minimumWidth = 200;
		
		// Tracks the widest checkbox's preferred width, which sets the form's minimum width below.
		int maxCheckboxWidth = 0;
		
		for (MDSCompareMaterialsParameterItemsGroup parameterItemsGroup : parameterMaterialsGroup)
		{
			ParameterCheckbox parameterCheckbox = new ParameterCheckbox(formBody, parameterItemsGroup);
			Point checkoboxPoint = parameterCheckbox.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			
			if (checkoboxPoint.x > maxCheckboxWidth)
			{
				maxCheckboxWidth = checkoboxPoint.x;
			}
			
			GridData itemGridData = new GridData(SWT.FILL, SWT.TOP, true, true);
			// Each checkbox gets a 200-pixel minimum width, the same as the select-all box.
			itemGridData.minimumWidth = 200;
			parameterCheckbox.setLayoutData(itemGridData);
			parameterCheckbox.setBackground(formBody.getBackground());
			
			parameterCheckboxes.add(parameterCheckbox);
		}
		
		Label seperator = new Label(formBody, SWT.SEPARATOR | SWT.HORIZONTAL);
		seperator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// select all checkbox
		selectAllButton = new Button(formBody, SWT.CHECK);
		selectAllButton.setLayoutData(checkboxGridData);
		selectAllButton.setText(LocalizationMessages.HDSCompareMaterialRevisionSelectParameterDialog_selectAllLabel);
		selectAllButton.setBackground(formBody.getBackground());
		selectAllButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				// Select-all forces every checkbox to its own state, so unchecking it clears them
				// all. It does not change when individual boxes are toggled.
				boolean selectAll = selectAllButton.getSelection();
				for (ParameterCheckbox regulationCheckbox : parameterCheckboxes)
				{
					regulationCheckbox.setSelection(selectAll);
				}
			}
		});
		
		// The form's minimum width is the widest checkbox plus 50; a widest box of 310 pixels
		// gives 360.
		m_form.setMinWidth(maxCheckboxWidth + 50);
		formBody.redraw();
		formBody.update();
		
		return formBody;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
		createButton(parent, 32, IDialogConstants.OK_LABEL, true);
		// Cancel is enabled explicitly; ids 32 and 256 are the ones buttonPressed dispatches on.
		Button cancelButton = createButton(parent, 256, IDialogConstants.CANCEL_LABEL, false);
		cancelButton.setEnabled(true);
		
	}
	@Override
    protected void buttonPressed(int buttonId) { 
        // After the base handling, okPressed or cancelPressed is called here for the two ids
        // created in createButtonsForButtonBar.
        super.buttonPressed(buttonId);
        if (buttonId == 32)
        {
        	okPressed();
        }
        if (buttonId == 256)
        {  
        	cancelPressed(); 
        }
    }
	 
	@Override
	protected void okPressed() {
		ArrayList<MDSCompareMaterialsParameterItemsGroup> selectedParameterItemsGroups = new ArrayList<MDSCompareMaterialsParameterItemsGroup>();
		for (ParameterCheckbox propsToCompareCheckbox : parameterCheckboxes)
		{
			if (propsToCompareCheckbox.getSelection())
			{
				selectedParameterItemsGroups.add(propsToCompareCheckbox.getParams());
			}
		}
		
		// If nothing is checked, an information message is shown and the method returns without
		// closing the dialog or touching the provider.
		if (selectedParameterItemsGroups.size() == 0)
		{
			MessageDialog.openInformation(Display.getDefault().getActiveShell(), LocalizationMessages.HDSCompareMaterialRevision_infoTitle,
					LocalizationMessages.HDSCompareMaterialRevisionSelectParameterDialog_selectAtLeast1Parameter_infoMsg);
			return;
		}
		
		// The provider receives the checked groups in checkbox order before the dialog closes.
		dataProvider.setSelectedParameterItemsGroupsList(selectedParameterItemsGroups);
		super.okPressed();
	}
	
	public List<MDSCompareMaterialsParameterItemsGroup> getParameterItemsGroups()
	{
		return parameterMaterialsGroup;
	}
	
	/**
	 * Checkbox bound to one parameter group. Its label is the group's parameter name, and its icon
	 * depends on the type of the group's first component.
	 */
	class ParameterCheckbox extends Button
	{
		private MDSCompareMaterialsParameterItemsGroup parameterItemsGroup;

		private ParameterCheckbox(Composite parent, MDSCompareMaterialsParameterItemsGroup parameterItemsGroup)
		{
			super(parent, SWT.CHECK);
			this.parameterItemsGroup = parameterItemsGroup;
			setText(parameterItemsGroup.getParameterName());
			// The smart-table checks come before the inherited-parameter check, and any unmatched
			// type gets the plain property icon. Any exception leaves the checkbox without an
			// icon.
			try
			{
				TCComponent component = parameterItemsGroup.getItems().get(0).getComponent();
				if(component instanceof TCComponentMDS4_ParameterSmartTable)
				{
					setImage(smartTable);
				}
				else if(component instanceof TCComponentMat1InheritedParameterSmartTable)
				{
					setImage(inhSmartTable);
				}
				else if (component instanceof TCComponentMat1InheritedParameter)
	            {
	                setImage(matInheritedProperty);
	            }
	            else if (component instanceof TCComponentMAT1Substance)
	            {
	                setImage(mat1SubstanceImg);
	            }
	            else
	            {
	                setImage(matProperty);
	            }
			}
			catch(Exception ex)
			{
			}
		}
		private MDSCompareMaterialsParameterItemsGroup getParams()
		{
			return parameterItemsGroup;
		}
		
		/**
		 * SWT's default checkSubclass throws for subclasses of Button; the empty override lets
		 * this class be created.
		 */
		@Override
		protected void checkSubclass() {
			// allow subclassing of Button
		}
	}
}
