/*
 * Builds a modal JFace dialog that asks for a curve name and one of three input modes: manual, an
 * equation with an X range and step, or a CSV file path. One shared listener keeps the three radio
 * buttons exclusive, writes the static inputType (1 manual, 2 equation, 3 CSV) and calls
 * enableDisable so only the chosen mode's fields are enabled. Because inputType is static, the
 * last chosen mode carries over to later dialogs. On OK the texts are copied and checked against
 * the active mode, and the dialog closes only when every check passes.
 */
package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MDSNewCurveDialog extends Dialog
{
	private Text _curveNameText;
	private String _curveName;
	private String _equationName;
	private Text _equationNameText;
	private Text _fileNameText;
	private String _fileName;
	private Button _selectCsvButton;
	private Text _MinXText;
	private String _MinX;
	private Text _MaxXText;
	private String _MaxX;
	private Text _StepText;
	private String _Step;
	/**
	 * Static, so all instances of the dialog share it; it holds the mode chosen last and starts as
	 * manual (1). A value outside 1 to 3 matches no switch case, so no radio is selected and no
	 * field is enabled or disabled.
	 */
	public static int inputType = 1;

	public MDSNewCurveDialog(Shell parentShell)
	{
		super(parentShell);
		
	}

	protected void configureShell(final Shell shell)
	{
		super.configureShell(shell);
		shell.setText(LocalizationMessages.MDSNewCurveDialog_NewCurve);
	}

	protected Control createDialogArea(Composite parent)
	{
		final GridLayout layout = new GridLayout();
		parent.setLayout(layout);

		final Label curveNameLabel = new Label(parent, SWT.NONE);
		curveNameLabel.setText(LocalizationMessages.MDSNewCurveDialog_CurveName);

		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		
		_curveNameText = new Text(parent, SWT.BORDER);
		// The curve name is capped at 32 characters.
		_curveNameText.setTextLimit(32);
		_curveNameText.setLayoutData(gridData);
		
		// Manual Input Compo
		Composite emptyInputCompo = new Composite(parent, SWT.NONE);
		GridLayout inlayout = new GridLayout();
		emptyInputCompo.setLayout(inlayout);
		
		final Button manualInputButton = new Button(emptyInputCompo, SWT.RADIO);
		manualInputButton.setText(LocalizationMessages.MDSNewCurveDialog_ManualInput);

		//Equation Input Compo
		Composite equationCompo = new Composite(parent, SWT.NONE);
		GridLayout equationCompoLayout = new GridLayout();
		equationCompoLayout.numColumns = 2;
		equationCompo.setLayout(equationCompoLayout);
		
		final Button equationInputButton = new Button(equationCompo, SWT.RADIO);

		Group equationGroup = new Group(equationCompo, SWT.SHADOW_ETCHED_IN);
		equationGroup.setText(LocalizationMessages.MDSNewCurveDialog_EquationInput);
		final GridLayout inputGroupLayout = new GridLayout();
		// Six columns: the formula label plus its text spanning five fill the first row, and the
		// MinX, MaxX and Step label and text pairs fill the next six cells.
		inputGroupLayout.numColumns = 6;
		equationGroup.setLayout(inputGroupLayout);
		
		GridData equGroupGridData = new GridData();
		equGroupGridData.grabExcessHorizontalSpace = true;
		equGroupGridData.horizontalAlignment = GridData.FILL;
		equationGroup.setLayoutData(equGroupGridData);
		
		final Label equLabel = new Label(equationGroup, SWT.NONE);
		equLabel.setText(LocalizationMessages.MDSNewCurveDialog_Formula);

		GridData equNameGridData = new GridData();
		equNameGridData.grabExcessHorizontalSpace = true;
		equNameGridData.horizontalSpan = 5;
		equNameGridData.horizontalAlignment = GridData.FILL;
		
		_equationNameText = new Text(equationGroup, SWT.BORDER);
		_equationNameText.setLayoutData(equNameGridData);
		
		// MinX
		final Label minLabel = new Label(equationGroup, SWT.LEFT);
		minLabel.setText("MinX:"); //$NON-NLS-1$
		_MinXText = new Text(equationGroup, SWT.BORDER);
		// The defaults -5.0, 5.0 and 0.2 lie inside the ranges okPressed accepts, so equation mode
		// passes validation if left unchanged.
		_MinXText.setText("-5.0"); //$NON-NLS-1$
		_MinXText.setTextLimit(10);
		
		// MaxX
		final Label maxXLabel = new Label(equationGroup, SWT.NONE);
		maxXLabel.setText("MaxX:"); //$NON-NLS-1$
		_MaxXText = new Text(equationGroup, SWT.BORDER);
		_MaxXText.setText("5.0"); //$NON-NLS-1$
		_MaxXText.setTextLimit(10);
		
		// Step
		final Label stepLabel = new Label(equationGroup, SWT.NONE);
		stepLabel.setText(LocalizationMessages.MDSNewCurveDialog_Step);
		_StepText = new Text(equationGroup, SWT.BORDER);
		_StepText.setText("0.2"); //$NON-NLS-1$
		_StepText.setTextLimit(10);
				
		//CSV Input Compo
		Composite csvCompo = new Composite(parent, SWT.NONE);
		GridLayout csvCompoLayout = new GridLayout();
		csvCompoLayout.numColumns = 2;
		csvCompo.setLayout(csvCompoLayout);
		
		GridData csvCompoGridData = new GridData();
		csvCompoGridData.grabExcessHorizontalSpace = true;
		csvCompoGridData.horizontalAlignment = GridData.FILL;
		csvCompo.setLayoutData(csvCompoGridData);
		
		final Button csvInputButton = new Button(csvCompo, SWT.RADIO);

		Group inputCSVGroup = new Group(csvCompo, SWT.SHADOW_ETCHED_IN);
		inputCSVGroup.setText("CSV input:"); //$NON-NLS-1$
		final GridLayout inputCSVGroupLayout = new GridLayout();
		inputCSVGroupLayout.numColumns = 6;
		inputCSVGroup.setLayout(inputCSVGroupLayout);
		
		GridData csvGroupGridData = new GridData();
		csvGroupGridData.grabExcessHorizontalSpace = true;
		csvGroupGridData.horizontalAlignment = GridData.FILL;
		inputCSVGroup.setLayoutData(csvGroupGridData);
		
		final Label pathLabel = new Label(inputCSVGroup, SWT.NONE);
		pathLabel.setText("Path:"); //$NON-NLS-1$

		GridData csvNameGridData = new GridData();
		csvNameGridData.grabExcessHorizontalSpace = true;
		// The path label, this four-column text and the select button fill the group's six columns
		// on one row.
		csvNameGridData.horizontalSpan = 4;
		csvNameGridData.horizontalAlignment = GridData.FILL;
		
		_fileNameText = new Text(inputCSVGroup, SWT.BORDER);
		_fileNameText.setLayoutData(csvNameGridData);
		
		_selectCsvButton = new Button(inputCSVGroup, SWT.PUSH);
		_selectCsvButton.setText(LocalizationMessages.MDSNewCurveDialog_Selectfile);
		_selectCsvButton.setFont(JFaceResources.getDialogFont());

		_selectCsvButton.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent event) 
	        {
				FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
		        fd.setText(LocalizationMessages.MDSNewCurveDialog_Seclectcsvdata);
		        fd.setFilterPath("C:/temp"); //$NON-NLS-1$
		        String[] filterExt = { "*.csv" }; //$NON-NLS-1$
		        fd.setFilterExtensions(filterExt);
		        
		        // Starts the file dialog from the current path text; open returns null on cancel,
		        // so the field changes only when a file is confirmed.
		        fd.setFileName(_fileNameText.getText());
		        String selected = fd.open();
		        if (selected != null)
		        {
		        	_fileNameText.setText(selected);
		        }
	        }
		});

		// Any event from a button other than manual or equation is treated as the CSV radio.
		Listener radioListener = new Listener() 
		{
			public void handleEvent(Event event) 
			{   
				Button button = (Button) event.widget; 
				if (manualInputButton.equals(button)) 
				{
					manualInputButton.setSelection(true);
					inputType = 1;
					equationInputButton.setSelection(false);
					csvInputButton.setSelection(false);
				} else if (equationInputButton.equals(button)) 
				{
					manualInputButton.setSelection(false);
					equationInputButton.setSelection(true);
					inputType = 2;
					csvInputButton.setSelection(false);
				} else 
				{
					manualInputButton.setSelection(false);
					equationInputButton.setSelection(false);
					inputType = 3;
					csvInputButton.setSelection(true);
				}
				enableDisable();
			}
		};

		// Restores the selection from inputType before the listeners are attached, so these
		// setSelection calls do not reach radioListener. enableDisable reads only inputType, so
		// calling it before or after the setSelection calls gives the same result.
		switch(inputType)
		{
		case 1: // manual
			enableDisable();
			manualInputButton.setSelection(true);
			equationInputButton.setSelection(false);
			csvInputButton.setSelection(false);
			break;
		case 2: // equation
			manualInputButton.setSelection(false);
			equationInputButton.setSelection(true);
			csvInputButton.setSelection(false);
			enableDisable();
			break;
		case 3: // csv
			enableDisable();
			manualInputButton.setSelection(false);
			equationInputButton.setSelection(false);
			csvInputButton.setSelection(true);
			break;
		}
	

		manualInputButton.addListener(SWT.Selection, radioListener);
		equationInputButton.addListener(SWT.Selection, radioListener);
		csvInputButton.addListener(SWT.Selection, radioListener);

		return parent;
	}

	/**
	 * Enables the texts and file button of the active mode and disables the rest; in manual mode
	 * all of them are disabled, leaving only the curve name editable. The widgets must already
	 * exist, so this runs only from createDialogArea onward.
	 */
	void enableDisable()
	{
		switch(inputType)
		{
		case 1: // manual
			_equationNameText.setEnabled(false);
			_MinXText.setEnabled(false);
			_MaxXText.setEnabled(false);
			_StepText.setEnabled(false);
			_fileNameText.setEnabled(false);
			_selectCsvButton.setEnabled(false);
			break;
		case 2: // equation
			_equationNameText.setEnabled(true);
			_MinXText.setEnabled(true);
			_MaxXText.setEnabled(true);
			_StepText.setEnabled(true);
			_fileNameText.setEnabled(false);
			_selectCsvButton.setEnabled(false);
			break;
		case 3: // csv
			_equationNameText.setEnabled(false);
			_MinXText.setEnabled(false);
			_MaxXText.setEnabled(false);
			_StepText.setEnabled(false);
			_fileNameText.setEnabled(true);
			_selectCsvButton.setEnabled(true);
			break;
		}
	}
	
	/**
	 * These getters return null until okPressed has run; after that they hold the texts from the
	 * last OK press, even one that failed validation.
	 */
	public String getCurveName()
	{
		return _curveName;
	}

	public String getEquationName()
	{
		return _equationName;
	}
	
	public String getMinXName()
	{
		return _MinX;
	}
	
	public String getMaxXName()
	{
		return _MaxX;
	}
	
	public String getStepName()
	{
		return _Step;
	}
	
	public String getFileName()
	{
		return _fileName;
	}


	protected void okPressed()
	{
		// Every field is copied whatever the mode, so getters for an unused mode return the text
		// left in its disabled fields.
		_curveName = _curveNameText.getText();
		_equationName = _equationNameText.getText();
		_MinX = _MinXText.getText();
		_MaxX = _MaxXText.getText();
		_Step = _StepText.getText();
		_fileName = _fileNameText.getText();
		
		// Each failed check posts a message and returns without calling super.okPressed, so the
		// dialog stays open for correction; the curve name is checked in every mode.
		if (_curveName.isEmpty() == true)
		{
			MessageBox.post(LocalizationMessages.MDSNewCurveDialog_validcurvename,
					LocalizationMessages.MDSNewCurveDialog_CurveName, 1);
			return;
		}
		
		switch (inputType)
		{
		// Manual mode needs only the curve name.
		case 1: // manual
			break;
			
		case 2: // equation
			if (_equationName.isEmpty() == true)
			{
				MessageBox.post(LocalizationMessages.MDSNewCurveDialog_formulaexpression,
						LocalizationMessages.MDSNewCurveDialog_equationproblem, 1);
				return;
			}
			if (_MinX.isEmpty() == true)
			{
				MessageBox.post(LocalizationMessages.MDSNewCurveDialog_minXproblemtext,
						LocalizationMessages.MDSNewCurveDialog_minXproblem, 1);
				return;
			}
			else
			{
				try
				{
					// The text goes through HDSMdsUtility.transformString2JavaDoubleFormat and
					// then parseDouble; an exception from either step reports a non-numeric value.
					// The accepted range is -5.0 to 5.0 inclusive: "-5" passes, "5.5" fails.
					double minX = Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat(_MinX));
					if ((minX >= -5.0) && (minX <= 5.0))
					{
			             // ok
					}
					else
					{
						MessageBox.post(LocalizationMessages.MDSNewCurveDialog_minXintervalproblem,
								LocalizationMessages.MDSNewCurveDialog_minXproblem, 1);
						return;
					}
				}
				catch (Exception e)
				{
					MessageBox.post(LocalizationMessages.MDSNewCurveDialog_minXdoublevalueproblem,
							LocalizationMessages.MDSNewCurveDialog_minXproblem, 1);
					return;
				}
			}
			if (_MaxX.isEmpty() == true)
			{
				MessageBox.post(LocalizationMessages.MDSNewCurveDialog_maxXproblemtext,
						LocalizationMessages.MDSNewCurveDialog_maXproblem, 1);
				return;
			}
			else
			{
				try
				{
					// Same inclusive range as MinX. The two are checked separately, so MinX 3 with
					// MaxX -3 is accepted.
					double maxX = Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat(_MaxX));
					if ((maxX >= -5.0) && (maxX <= 5.0))
					{
			             // ok
					}
					else
					{
						MessageBox.post(LocalizationMessages.MDSNewCurveDialog_maxXintervalproblem,
								LocalizationMessages.MDSNewCurveDialog_maXproblem, 1);
						return;
					}
				}
				catch (Exception e)
				{
					MessageBox.post(LocalizationMessages.MDSNewCurveDialog_maxXdoublevalueproblem,
							LocalizationMessages.MDSNewCurveDialog_maXproblem, 1);
					return;
				}
			}
			if (_Step.isEmpty() == true)
			{
				MessageBox.post(LocalizationMessages.MDSNewCurveDialog_StepEmpty,
						LocalizationMessages.MDSNewCurveDialog_StepProblem, 1);
				return;
			}
			else
			{
				try
				{
					double step = Double.parseDouble(HDSMdsUtility.transformString2JavaDoubleFormat(_Step));
					// Step must lie between 0.1 and 1.0 inclusive: the default 0.2 passes, while
					// 0.05 and 2 fail.
					if ((step >= 0.1) && (step <= 1.0))
					{
			             // ok
					}
					else
					{
						MessageBox.post(LocalizationMessages.MDSNewCurveDialog_Stepintervalproblem,
								LocalizationMessages.MDSNewCurveDialog_StepProblem, 1);
						return;
					}
				}
				catch (Exception e)
				{
					MessageBox.post(LocalizationMessages.MDSNewCurveDialog_Stepdoubleproblem,
							LocalizationMessages.MDSNewCurveDialog_StepProblem, 1);
					return;
				}
			}
			break;
			
		case 3: // csv
			// Only an empty path is refused; the file itself is not opened or read here.
			if (_fileName.isEmpty() == true)
			{
				MessageBox.post(LocalizationMessages.MDSNewCurveDialog_Csvnametext,
						LocalizationMessages.MDSNewCurveDialog_Csvname, 1);
				return;
			}
			break;
		}
		
		// Reached only after every check for the mode has passed; this sets the OK return code and
		// closes the dialog.
		super.okPressed();
	
	}



   
}
