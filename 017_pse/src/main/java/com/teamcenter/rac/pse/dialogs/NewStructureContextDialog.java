/*
 * Collects names and descriptions for a new structure context and configuration context based on a
 * BOM window, and shows that window's current configuration read-only: revision rule, variant
 * rules, closure rule, effectivity groups and four visibility flags. createDialogArea builds the
 * structure-context panel, then the configuration-context panel, then the read-only configuration
 * panel. Focus-lost listeners copy field text into the public static strings, which callers read
 * once the dialog closes. Modify listeners on both name fields enable the create button only while
 * both hold text, and clicking it notifies the listener given to setmCreateListner. Building the
 * read-only panel raises m_height per extra variant rule and effectivity group, which JFace then
 * reads through getInitialSize when it sizes the shell.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aifrcp.AbstractBindingDialog;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentConfigurationContextType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.Messages;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewStructureContextDialog extends AbstractBindingDialog
{
	private static final Logger logger = Logger.getLogger(NewStructureContextDialog.class);
	
	/**
	 * These four values are static, so every instance of the dialog shares them and they outlive
	 * it. Names are written only when a name field loses focus. Descriptions are cleared in
	 * createDialogArea and written when a description field loses focus.
	 */
	public static String STRUCTURE_CONTEXT_NAME = ""; //$NON-NLS-1$
	public static String STRUCTURE_CONTEXT_DESC = ""; //$NON-NLS-1$
	public static String CONFIGURATION_CONTEXT_NAME = ""; //$NON-NLS-1$
	public static String CONFIGURATION_CONTEXT_DESC = ""; //$NON-NLS-1$
	/**
	 * Used only to look up property display names for labels. It stays null when no window is
	 * given or the type lookup fails, and every label then gets an empty display name.
	 */
	private TCComponentConfigurationContextType		m_configContextType		= null;

	private TCComponentBOMWindow m_window;
	private TCSession			m_session ;

	private Text m_scNameText;
	private Text m_ccNameText;

	/**
	 * Starting shell size in pixels; m_height grows by 18 per extra list entry while the dialog
	 * area is built.
	 */
	private int					m_width					= 500;
	private int					m_height				= 640;

	private Button				m_createButton;
	private MyEventListner		m_createListner;
	private MyEventListner		m_cancelListner;
	private Button				m_cancelButton;

	/**
	 * Returns the OK-id button that createButtonsForButtonBar creates, so it is null until the
	 * button bar exists.
	 */
	public Button getM_create()
	{
		return m_createButton;
	}

	public MyEventListner getmCreateListner()
	{
		return m_createListner;
	}

	/**
	 * The create button's selection listener calls this listener directly, so it has to be set
	 * before the user can click create.
	 */
	public void setmCreateListner(MyEventListner createListner)
	{
		m_createListner = createListner;
	}

	public MyEventListner getmCancelListner()
	{
		return m_cancelListner;
	}

	public void setmCancelListner(MyEventListner cancelListner)
	{
		m_cancelListner = cancelListner;
	}

	/**
	 * Adds SWT.RESIZE to the inherited shell style. The session and the ConfigurationContext type
	 * are looked up only when a window is given. The methods that build the dialog area read the
	 * window without a check, so a window is needed before the dialog opens.
	 */
	public NewStructureContextDialog(Shell shell,TCComponentBOMWindow window)
	{
		super(shell);

		setShellStyle(getShellStyle() | SWT.RESIZE);
		m_window = window;
		if(m_window != null){
			m_session = m_window.getSession();
			try
			{
				// On TCException the error is logged and m_configContextType stays null, so labels
				// fall back to empty display names.
				m_configContextType = (TCComponentConfigurationContextType) m_session.getTypeComponent("ConfigurationContext"); //$NON-NLS-1$
			}
			catch (TCException e)
			{
				logger.error("NewStructureContextDialog ", e); //$NON-NLS-1$
			}
			
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite paramComposite)
	{
		// The create button takes the OK id, so the base dialog's OK handling (okPressed) runs for
		// it. Neither button is the default button.
		createButton(paramComposite, IDialogConstants.OK_ID, Messages.getString("New_structure_context.createButtonText"), false); //$NON-NLS-1$
		createButton(paramComposite, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);

		m_createButton = getButton(IDialogConstants.OK_ID);
		// Stays disabled until both name fields hold text. The modify listeners on the two name
		// fields re-check this after every change.
		m_createButton.setEnabled(false);

		m_cancelButton = getButton(IDialogConstants.CANCEL_ID);
		// Fires on selection, after the OK button's own selection handling. A create
		// listener must be set through setmCreateListner before the user clicks.
		m_createButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// The event's source is the literal string "Trigger", not this dialog, so
				// listeners can't get the dialog from it.
				m_createListner.myEventOccured(new MyEvent("Trigger")); //$NON-NLS-1$
			}

		});
	}

	@Override
	protected Control createContents(Composite parent)
	{
		// Lets the base class build the dialog area and button bar first, then sets the shell
		// text, title and message from message keys.
		Control contents = super.createContents(parent);
		getShell().setText(Messages.getString("New_structure_context.NAME")); //$NON-NLS-1$
		setTitle(Messages.getString("New_structure_context.TITLE")); //$NON-NLS-1$
		setMessage(Messages.getString("New_structure_context.MESSAGE")); //$NON-NLS-1$
		return contents;
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{

		// Descriptions are reset here so a new dialog doesn't report text left by an earlier one
		// when the user leaves a description empty. The three calls below run in the order the
		// panels are stacked.
		Composite composite = (Composite) super.createDialogArea(parent);
		STRUCTURE_CONTEXT_DESC = ""; //$NON-NLS-1$
		CONFIGURATION_CONTEXT_DESC = ""; //$NON-NLS-1$

		contributeSCSaveInfo(composite);
		contributeCCSaveInfo(composite);
		contributeContextDefSaveInfo(composite);
		return composite;

	}

	/**
	 * Builds a disabled, display-only view of the window's configuration. When a query throws
	 * TCException the error is logged and that field is left blank or unchecked. It also adds to
	 * m_height, so it must run before getInitialSize.
	 */
	private void contributeContextDefSaveInfo(Composite _contextArea)
	{

		Composite contextPanel = new Composite(_contextArea, SWT.NONE);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		// Keeps at least 400 pixels for the configuration rows, whatever the grid would otherwise
		// give them.
		gridData.minimumHeight = 400;
		contextPanel.setLayoutData(gridData);
		GridLayout layout = new GridLayout(2, false);
		layout.marginLeft = 5;
		layout.marginRight = 5;
		layout.marginTop = 5;
		layout.marginHeight = 5;
		contextPanel.setLayout(layout);
		GridData gridData2 = new GridData(SWT.FILL, SWT.LEFT, false, false, 2, 1);
		GridData gridData1 = new GridData(SWT.FILL, SWT.LEFT, false, false, 1, 1);
		GridData gridData0 = new GridData(SWT.FILL, SWT.LEFT, true, false, 1, 1);

		Label lbl = new Label(contextPanel, SWT.NONE);
		FontData[] fD = lbl.getFont().getFontData();
		// Swaps in a bold font of the same family, taken from the JFace font registry.
		lbl.setFont(JFaceResources.getFontRegistry().getBold(fD[0].getName()));
		lbl.setText(Messages.getString("New_structure_context.selectedContext")); //$NON-NLS-1$
		lbl.setLayoutData(gridData2);
		
		Label revisionruleLabel = new Label(contextPanel, SWT.NONE);
		revisionruleLabel.setText(getDisplayNameFromPropertyDescriptor("revision_rule") + ":");
		revisionruleLabel.setLayoutData(gridData1);
		Text revisionruleText = new Text(contextPanel, SWT.BORDER);
		revisionruleText.setLayoutData(gridData0);
		revisionruleText.setTextLimit(128);
		revisionruleText.setEnabled(false);
		try
		{
			revisionruleText.setText(m_window.getRevisionRule().toStringLabel());
		}
		catch (TCException e)
		{
			logger.error("NewStructureContextDialog contributeContextDefSaveInfo ", e); //$NON-NLS-1$
		}
		
		Label variantruleLabel = new Label(contextPanel, SWT.NONE);
		variantruleLabel.setText(getDisplayNameFromPropertyDescriptor("variant_rule") + ":");
		variantruleLabel.setLayoutData(gridData1);
		Text variantruleText = new Text(contextPanel, SWT.BORDER);
		variantruleText.setLayoutData(gridData0);
		variantruleText.setEnabled(false);
		// The variant rule text prefers a non-empty current SOS name, then the only variant rule
		// name when there is exactly one, else blank. For example, with no SOS name and two rule
		// names it stays blank and the list below shows both.
		if(m_window.getCurrentSOSName()!=null && !m_window.getCurrentSOSName().isEmpty()){
			variantruleText.setText(m_window.getCurrentSOSName());
		}else if(m_window.getVariantRuleNames()!=null && m_window.getVariantRuleNames().size()==1){
			variantruleText.setText(m_window.getVariantRuleNames().get(0));
		}else{
			variantruleText.setText("");
		}

		Label variantrulesLabel = new Label(contextPanel, SWT.NONE);
		String name = getDisplayNameFromPropertyDescriptor("variant_rules");
		
		variantrulesLabel.setText(name + ":");
		variantrulesLabel.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, false, false, 1, 1));
		// Starts as a single empty entry so the list always has one row, and its length drives the
		// height adjustment below.
		String[] variantRules={""};
		// Up to five rules are shown as a disabled list, more as a scrollable one
		if(m_window.getVariantRuleNames()==null || m_window.getVariantRuleNames().size()<=5){
			org.eclipse.swt.widgets.List variantruleList = new org.eclipse.swt.widgets.List(contextPanel,SWT.MULTI|SWT.READ_ONLY|SWT.BORDER);
			variantruleList.deselectAll();
			variantruleList.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, false, false, 1, 1));
			if(m_window.getVariantRuleNames()!=null&&m_window.getVariantRuleNames().size()>0){
				java.util.List list = m_window.getVariantRuleNames();
				variantRules = new String[list.size()];
				variantRules = (String[]) list.toArray(variantRules);
			}
			variantruleList.setItems(variantRules);
			variantruleList.setBackground(contextPanel.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
			variantruleList.setEnabled(false);
		}else{
			org.eclipse.swt.widgets.List variantruleList = new org.eclipse.swt.widgets.List(contextPanel,SWT.V_SCROLL|SWT.READ_ONLY|SWT.BORDER);
			variantruleList.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, false, false, 1, 1));
			if(m_window.getVariantRuleNames()!=null&&m_window.getVariantRuleNames().size()>0){
				java.util.List list = m_window.getVariantRuleNames();
				variantRules = new String[list.size()];
				variantRules = m_window.getVariantRuleNames().toArray(variantRules);
			}
			variantruleList.setItems(variantRules);
			variantruleList.setBackground(contextPanel.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		}

		// Grow the dialog by one row height for each additional entry
		if(variantRules.length>1){
			// For example, seven rule names add 6 * 18 = 108 pixels, so m_height goes from 640 to
			// 748.
			m_height+=(variantRules.length-1)*18;
		}
		
		Label closureruleLabel = new Label(contextPanel, SWT.NONE);
		closureruleLabel.setText(getDisplayNameFromPropertyDescriptor("closure_rule") + ":");
		closureruleLabel.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, false, false, 1, 1));
		Text closureruleText = new Text(contextPanel, SWT.BORDER);
		closureruleText.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, false, 1, 1));
		closureruleText.setEnabled(false);
		// A null closure rule name shows as empty text.
		if(m_window.getClosureRuleName()!=null){
			closureruleText.setText(m_window.getClosureRuleName());
		}else{
			closureruleText.setText("");
		}

		Label effgroupLabel = new Label(contextPanel, SWT.NONE);
		effgroupLabel.setText(getDisplayNameFromPropertyDescriptor("Fnd0EffectvtyGrpList") + ":");
		effgroupLabel.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, false, false, 1, 1));
		
		// Single-select and read-only, filled with each effectivity group revision's display
		// string.
		org.eclipse.swt.widgets.List effgroupList = new org.eclipse.swt.widgets.List(contextPanel,SWT.READ_ONLY|SWT.BORDER);
		effgroupList.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, false, false, 1, 1));
		String[] effgroups={""};
		
		// The list must really be an ArrayList of TCComponentItemRevision, or these casts throw
		// ClassCastException.
		if(m_window.getCurrentEffGrpRevList()!=null && m_window.getCurrentEffGrpRevList().size()>0){
			ArrayList<?> items = (ArrayList<?>) m_window.getCurrentEffGrpRevList();
			ArrayList<String> arrEfel = new ArrayList<>();
			for(int i=0;i<items.size();i++){
				arrEfel.add(((TCComponentItemRevision)items.get(i)).toDisplayString());
			}
			effgroups = new String[arrEfel.size()];
			effgroups = arrEfel.toArray(effgroups);
		}
		
		effgroupList.setBackground(contextPanel.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		effgroupList.setItems(effgroups);
		effgroupList.setEnabled(false);

		if(effgroups.length>1){
			// This adds to any growth from the variant rules. For example, three rule names and
			// two groups give 640 + 36 + 18 = 694.
			m_height+=(effgroups.length-1)*18;
		}

		// A sibling of contextPanel in the dialog area. The 90-pixel left margin indents the four
		// checkboxes beneath it.
		Composite buttonPanel = new Composite(_contextArea, SWT.NONE);
		GridLayout buttonLayout = new GridLayout(2, false);
		buttonLayout.marginLeft = 90;
		buttonLayout.marginRight = 5;
		buttonLayout.marginTop = 5;
		buttonLayout.marginHeight = 5;
		buttonPanel.setLayout(buttonLayout);

		// Each checkbox mirrors one window visibility flag and is disabled. If the flag query
		// throws, the box keeps its default unchecked state.
		Button showingSuppressedButton = new Button(buttonPanel, SWT.CHECK);
		showingSuppressedButton.setText(getDisplayNameFromPropertyDescriptor("Mfg0VisibilitySuppOcc"));
		showingSuppressedButton.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, false, 2, 1));
		try
		{
			showingSuppressedButton.setSelection(m_window.isShowSuppressedOccs());
		}
		catch (TCException e)
		{
			logger.error("NewStructureContextDialog contributeContextDefSaveInfo ", e); //$NON-NLS-1$
		}
		showingSuppressedButton.setEnabled(false);

		Button showingUnconfiguredOccsButton = new Button(buttonPanel, SWT.CHECK);
		showingUnconfiguredOccsButton.setText(getDisplayNameFromPropertyDescriptor("Mfg0VisibilityUncnfOccEff"));
		showingUnconfiguredOccsButton.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, false, 2, 1));
		try
		{
			showingUnconfiguredOccsButton.setSelection(m_window.showsUnconfiguredOccs());
		}
		catch (TCException e)
		{
			logger.error("NewStructureContextDialog contributeContextDefSaveInfo ", e); //$NON-NLS-1$
		}
		showingUnconfiguredOccsButton.setEnabled(false);

		Button showingUnconfiguredChangesButton = new Button(buttonPanel, SWT.CHECK);
		showingUnconfiguredChangesButton.setText(getDisplayNameFromPropertyDescriptor("Mfg0VisibilityUncnfChanges"));
		showingUnconfiguredChangesButton.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, false, 2, 1));
		try
		{
			showingUnconfiguredChangesButton.setSelection(m_window.isShowingUnconfiguredChanges());
		}
		catch (TCException e)
		{
			logger.error("NewStructureContextDialog contributeContextDefSaveInfo ", e); //$NON-NLS-1$
		}
		showingUnconfiguredChangesButton.setEnabled(false);

		Button showingUnconfiguredVariantsButton = new Button(buttonPanel, SWT.CHECK);
		showingUnconfiguredVariantsButton.setText(getDisplayNameFromPropertyDescriptor("Mfg0VisibilityUncnfVar"));
		showingUnconfiguredVariantsButton.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, false, 2, 1));
		try
		{
			showingUnconfiguredVariantsButton.setSelection(m_window.isShowingUnconfiguredVariants());
		}
		catch (TCException e)
		{
			logger.error("NewStructureContextDialog contributeContextDefSaveInfo ", e); //$NON-NLS-1$
		}
		showingUnconfiguredVariantsButton.setEnabled(false);

	}
	
	/**
	 * Returns "" when the type is missing, the lookup throws or no descriptor comes back. Callers
	 * that append ":" then show a bare colon.
	 */
	private String getDisplayNameFromPropertyDescriptor (String paramPropName )
	{
		TCPropertyDescriptor itemPropertyDescriptor = null;
		if (m_configContextType == null)
		{
			return ""; //$NON-NLS-1$
		}
		try
		{			
			itemPropertyDescriptor = m_configContextType.getPropertyDescriptor(paramPropName);			
		}
		catch (TCException e)
		{
			logger.error("NewStructureContextDialog getDisplayNameFromPropertyDescriptor ", e); //$NON-NLS-1$
		}
			
		return (itemPropertyDescriptor != null ?  itemPropertyDescriptor.getDisplayName() : new String("") ); //$NON-NLS-1$
	}
		

	/**
	 * Builds the configuration-context title, a required name field (its label ends with ":*") and
	 * a description field.
	 */
	private void contributeCCSaveInfo(Composite m_mainPanel)
	{
		Composite middlePanel = new Composite(m_mainPanel, SWT.NONE);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginLeft = 5;
		gridLayout.marginRight = 5;
		gridLayout.marginTop = 5;
		gridLayout.marginHeight = 5;
		GridData mpLayout = new GridData(SWT.FILL, SWT.LEFT, false, false, 2, 1);

		middlePanel.setLayoutData(mpLayout);
		middlePanel.setLayout(gridLayout);

		Label configTitleLabel = new Label(middlePanel, SWT.NONE);
		FontData[] fD = configTitleLabel.getFont().getFontData();
		configTitleLabel.setFont(JFaceResources.getFontRegistry().getBold(fD[0].getName()));

		configTitleLabel.setText(Messages.getString("New_structure_context.configurationContextText")); //$NON-NLS-1$
		configTitleLabel.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, false, false, 2, 1));

		Label configNameLabel = new Label(middlePanel, SWT.NONE);
		configNameLabel.setText(getDisplayNameFromPropertyDescriptor("object_name") + ":*"); //$NON-NLS-1$
		configNameLabel.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, false, false, 1, 1));

		// Kept as a field because the structure-context name listener also reads it. Both name
		// fields must exist before either modify listener fires.
		m_ccNameText = new Text(middlePanel, SWT.BORDER);
		m_ccNameText.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, false, 1, 1));
		m_ccNameText.setTextLimit(128);
		m_ccNameText.addFocusListener(new FocusListener()
		{

			@Override
			public void focusLost(FocusEvent e)
			{
				// The name is stored only when the field loses focus, not on each keystroke. The
				// modify listener below only toggles the create button.
				setSavedCCName(m_ccNameText.getText());
			}

			@Override
			public void focusGained(FocusEvent e)
			{
			}
		});
		m_ccNameText.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				// Reads both name fields, so each change re-evaluates the create button
				// against the current text of the other field as well.
				updateOKButton(m_scNameText.getText(), m_ccNameText.getText());
			}

		});

		Label configDescLabel = new Label(middlePanel, SWT.NONE);
		configDescLabel.setText(getDisplayNameFromPropertyDescriptor("object_desc") + ":");  //$NON-NLS-1$
		GridData gridData = new GridData(SWT.FILL, SWT.LEFT, false, false, 1, 1);
		gridData.widthHint = 95;
		configDescLabel.setLayoutData(gridData);

		// Single-line, unlike the multi-line structure-context description, and stored only when
		// focus leaves it.
		final Text m_ccdescriptionText = new Text(middlePanel, SWT.BORDER);
		GridData gridData2 = new GridData(GridData.FILL_HORIZONTAL);
		gridData2.heightHint = 40;

		m_ccdescriptionText.setLayoutData(gridData2);
		m_ccdescriptionText.addFocusListener(new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				setCCDescription(m_ccdescriptionText.getText());
			}
		});

	}

	/**
	 * Adds two composites to the dialog area: the top BOM line label with its value, then the
	 * structure-context name and description fields.
	 */
	private void contributeSCSaveInfo(Composite composite)
	{
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginLeft = 5;
		gridLayout.marginRight = 5;
		gridLayout.marginTop = 5;
		gridLayout.marginHeight = 5;
		Composite topPanel = new Composite(composite, SWT.NONE);
		topPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		topPanel.setLayout(gridLayout);

		Label topLineLabel1 = new Label(topPanel, SWT.NONE);
		topLineLabel1.setText(Messages.getString("New_structure_context.topLineText") + ":"); //$NON-NLS-1$
		GridData gridData = new GridData(SWT.FILL, SWT.LEFT, false, false, 1, 1);
		gridData.widthHint = 95;
		topLineLabel1.setLayoutData(gridData);

		Label topLineLabel2 = new Label(topPanel, SWT.NONE);
		try
		{
			// If the top line can't be read, the error is logged and the value label stays empty.
			topLineLabel2.setText(m_window.getTopBOMLine().toStringLabel());
		}
		catch (TCException e)
		{
			logger.error("NewStructureContextDialog contributeSCSaveInfo ", e);
		}
		topLineLabel2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		
		Composite contextPanel = new Composite(composite, SWT.NONE);
		contextPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		GridLayout layout = new GridLayout(2, false);
		layout.marginLeft = 5;
		layout.marginRight = 5;
		layout.marginTop = 5;
		layout.marginHeight = 5;
		contextPanel.setLayout(layout);
		
		Label topLineLabel = new Label(contextPanel, SWT.NONE);
		FontData[] fD = topLineLabel.getFont().getFontData();
		topLineLabel.setFont(JFaceResources.getFontRegistry().getBold(fD[0].getName()));
		topLineLabel.setText(Messages.getString("New_structure_context.StructureContextText")); //$NON-NLS-1$
		topLineLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));

		Label topLinePDecorated = new Label(contextPanel, SWT.NONE);
		topLinePDecorated.setText(getDisplayNameFromPropertyDescriptor("object_name") + ":*"); //$NON-NLS-1$
		topLinePDecorated.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

		m_scNameText = new Text(contextPanel, SWT.BORDER);
		m_scNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		m_scNameText.setTextLimit(128);
		m_scNameText.addFocusListener(new FocusListener()
		{

			@Override
			public void focusGained(FocusEvent e)
			{
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				setSavedSCName(m_scNameText.getText());

			}
		});
		m_scNameText.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				updateOKButton(m_scNameText.getText(), m_ccNameText.getText());
			}

		});

		Label scDescriptionLabel = new Label(contextPanel, SWT.NONE);
		scDescriptionLabel.setText(getDisplayNameFromPropertyDescriptor("object_desc") + ":"); //$NON-NLS-1$
		scDescriptionLabel.setLayoutData(gridData);

		// Multi-line with wrapping, 40 pixels high; its text goes to STRUCTURE_CONTEXT_DESC on
		// focus loss.
		final Text m_scDescriptionText = new Text(contextPanel, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		GridData gridData2 = new GridData(GridData.FILL_HORIZONTAL);
		gridData2.heightHint = 40;

		m_scDescriptionText.setLayoutData(gridData2);
		m_scDescriptionText.addFocusListener(new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				setSCDescription(m_scDescriptionText.getText());
			}
		});

	}

	/**
	 * Delegates to the base dialog. The names and descriptions the caller reads are whatever the
	 * focus-lost listeners last stored.
	 */
	protected void okPressed()
	{
		super.okPressed();
	}
	
	private void setSavedSCName (String _text){
		STRUCTURE_CONTEXT_NAME = _text;
	}
	
	private void setSavedCCName (String _text){
		CONFIGURATION_CONTEXT_NAME = _text;
	}

	/**
	 * Enables the OK-id button only when both strings are non-null and non-empty. For example,
	 * ("A", "") disables it, while ("A", " ") enables it, because whitespace counts as text.
	 */
	private void updateOKButton(String s1, String s2)
	{
		boolean flag = false;
		if (((s1 != null) && !s1.isEmpty()) && ((s2 != null) && !s2.isEmpty()))
		{
			flag = true;
		}

		if (flag)
		{
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
		else
		{
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
	}

	private void setCCDescription(String _text)
	{
		CONFIGURATION_CONTEXT_DESC = _text;
	}

	private void setSCDescription(String _text)
	{
		STRUCTURE_CONTEXT_DESC = _text;
	}

	/**
	 * JFace calls this after the contents are built, so the height already includes the growth for
	 * extra list entries.
	 */
	protected Point getInitialSize()
	{
		return new Point(m_width, m_height);
	}

	/**
	 * Callback type for the create and cancel listener fields; in this class only the create
	 * button's selection calls it.
	 */
	public interface MyEventListner extends EventListener
	{
		public void myEventOccured(MyEvent e);
	}

	/**
	 * This is an inner class, so it is created against a dialog instance, as happens in the create
	 * button's selection listener.
	 */
	public class MyEvent extends EventObject
	{

		/**
		 * Any object can be the source. The dialog passes the string "Trigger".
		 */
		public MyEvent(Object source)
		{
			super(source);

		}

	}
}
