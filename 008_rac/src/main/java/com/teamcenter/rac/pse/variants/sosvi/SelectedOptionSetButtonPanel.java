/*
 * Builds and wires the button column of the selected option set dialog, where each button reads or
 * changes the option set held by that dialog. Construction reads session preferences first,
 * because those flags decide which buttons exist, their order, and whether they start enabled. The
 * apply path (applyConfig) is shared by OK, Apply, New VI and Auto VI, while Save and the legacy
 * switch can hand the user off to a variant rule dialog instead. The outer class keeps the state
 * the inner button classes read: the registry, the dialog, the mode, and references to the buttons
 * that refresh and checkModularClassicOptionPresent later enable or disable.
 */
package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.common.cme.InterfaceCMEBOMTreePanel;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.InterfaceBOMEditingApplication;
import com.teamcenter.rac.pse.revisionrules.InterfaceConfigurable;
import com.teamcenter.rac.pse.variants.VariantDialogHelper;
import com.teamcenter.rac.pse.variants.VariantRuleDialog;
import com.teamcenter.rac.pse.variants.VariantRuleDialogInput;
import com.teamcenter.rac.pse.variants.VariantsMode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Panel for buttons on the SelectedOptionSetDialog.
 * 
 */

class SelectedOptionSetButtonPanel extends JPanel
{ 
	private static final Logger logger = Logger.getLogger(SelectedOptionSetButtonPanel.class);
	private static final String SAVE_SOS_AS_SVR = "DisableSaveSos";
	/**
	 * Static, so the preference is read by the first panel built in the session and reused by all
	 * later panels. A missing preference or a TCException while reading it both leave it false,
	 * which keeps Save usable.
	 */
	private static Boolean m_isSaveSOSAsSVRSet;
	private static final String CANNOT_CHANGE_CLASSIC_VARIANT_OPTION_INFO_MSG = "cannotChangeClassicVariantOptionInfo.MSG";
	private static final String CLASSIC_VARIANTS_CONFIGURE_TO_LOAD_TITLE = "classicVariantsConfigureToLoad.TITLE";

	private Registry reg; 
    private SelectedOptionSetDialog sosDialog;
	private NewVIButton newVIButton;
	private AutoCreateVIsButton autoCreateVIsButton;
	private SearchButton newSearchButton;
    /**
     * Read from the PSEBypassVISearch preference; true builds the New VI and Auto VI buttons,
     * false builds the Search button instead.
     */
    private boolean bypassSearching = false;
    private VariantsMode variantsMode;
    
    /**
     * The session comes from the dialog's BOM line window when there is one, else from the
     * application. Preferences must be read before DoStuffButtons is built, since bypassSearching
     * and variantsMode decide its contents.
     */
    SelectedOptionSetButtonPanel( SelectedOptionSetDialog d )
    {
    	super( new BorderLayout() );
    	
        sosDialog = d;        
        reg = Registry.getRegistry(this);
        TCSession tcSession = null;
        TCPreferenceService tcPrefSvc = null;
        
        try
        {
            if(sosDialog.getBOMLine() != null)
            	tcSession = sosDialog.getBOMLine().window().getSession();
            else
                 tcSession = (TCSession)sosDialog.getApplication().getSession();
			tcPrefSvc = tcSession.getPreferenceService();
            bypassSearching = tcPrefSvc.isTrue(4, "PSEBypassVISearch");
            variantsMode = VariantsMode.getSafeVariantsMode(tcSession);
            if(m_isSaveSOSAsSVRSet == null)
            {
            	m_isSaveSOSAsSVRSet = tcPrefSvc.getLogicalValue(SAVE_SOS_AS_SVR);
                if(m_isSaveSOSAsSVRSet == null)
                	m_isSaveSOSAsSVRSet = false;
            }
        } catch (TCException e) {
            if(m_isSaveSOSAsSVRSet == null)
            	m_isSaveSOSAsSVRSet = false;
        }

    	add( new DoStuffButtons(), BorderLayout.NORTH ); 
    	add( new BailOutButtons(), BorderLayout.SOUTH ); 
    	// Must run after DoStuffButtons has created newSearchButton; before that the field is null
    	// and the check does nothing.
    	checkModularClassicOptionPresent();
        return;
    }

    /**
     * Disables Search only when the public options contain at least one LegacyValueSelection and
     * at least one FixedValueSelection. For options [Legacy, Legacy, Fixed], the first sets the
     * modular flag, the second falls into the else branch and fails its test, and the third sets
     * the classic flag, so the loop stops there. It does nothing when Search was never built, that
     * is when bypassSearching is true.
     */
    public void checkModularClassicOptionPresent()
    {
    	if(newSearchButton != null)
    	{
            boolean foundModularOption = false;
            boolean foundClassicOption = false;
        	ModuleOption[] publicOptions = sosDialog.getSOS().getPublicOptions();
    		for(int ii=0; ii<publicOptions.length; ii++)
    		{
                if(!foundModularOption && publicOptions[ii] instanceof LegacyValueSelection)
                	foundModularOption = true;
                else
                	if(!foundClassicOption && publicOptions[ii] instanceof FixedValueSelection)
                    	foundClassicOption = true;
                
                if(foundModularOption && foundClassicOption)
                {
                	this.newSearchButton.setEnabled(false);
                	this.newSearchButton.setToolTipText(reg.getString("sosButton.Search.Disable.TOOLTIP"));
                    break;
                }
    		}
    	}
    }
    
    /**
     * The New VI and Auto VI buttons only exist when bypassSearching is true, hence the null
     * checks. Both follow the same rule: off while the dialog is in VI mode, and otherwise on only
     * if the option set allows creating a new variant item.
     */
    public void refresh()
    {
		if (newVIButton != null)
				newVIButton.setEnabled(!sosDialog.isVi() && sosDialog.getSOS().canBeUsedToCreateNewVariantItem());
		if(autoCreateVIsButton != null)
				autoCreateVIsButton.setEnabled(!sosDialog.isVi() && sosDialog.getSOS().canBeUsedToCreateNewVariantItem());
    }

    // Apply the configuration expressed by the option set.

    private boolean applyConfig() 
    {
        try {
	         SelectedOptionSet sos = sosDialog.getSOS();

            // Apply the configuration.
            sos.apply( true );

            // Messages the variant service has gathered for the BOM window during the apply are
            // shown to the user right after it.
            OveMessageBox.post(
                sos.getVariantService()
                       .getWindowMessages( sos.getBomLine().window() ) 
                );
            AbstractAIFUIApplication app = sosDialog.getApplication();
            // Only a CME BOM tree panel is told that the variant configuration changed; other
            // configurables get no notification from this method.
            if (app instanceof AbstractBOMLineViewerApplication)
            {
	            AbstractBOMLineViewerApplication bomApp = (AbstractBOMLineViewerApplication)app;
	            InterfaceConfigurable bomTree = bomApp.getCurrentConfigurable();
	            if(bomTree instanceof InterfaceCMEBOMTreePanel)
	            {
	            	((InterfaceCMEBOMTreePanel)bomTree).variantConfigurationChanged();
	            }
            }
        }
        catch( TCException exception )
        {
            MessageBox.post( exception, true );
            return false;
        }
        
        // Runs after a successful apply so the dialog is redrawn when any value now carries the
        // howSet marker checked below.
        boolean rebuild = checkIsOptionsValueSetByVI();
        if( rebuild )
        {
        	sosDialog.refresh();
        }
        
        return true;
    }

    
    /**
     * Returns true on the first value selection whose howSet equals 8 and false otherwise,
     * including for an empty array; iRebuild is never changed.
     */
    boolean checkIsOptionsValueSetByVI()
    {
    	boolean iRebuild = false;
 	    ValueSelection[] options = sosDialog.getSOS().getAllValueSelections();
 	    
	    for(ValueSelection option : options)
	    {
	    	if(option.howSet == 8)
	    		return true;
	    }
	    return iRebuild;
    }
    
    /**
     * Only in HYBRID mode, when every set option value is legacy and the confirmation returns 2,
     * does this open the variant rule dialog with the option set's rule and the configure-to-load
     * flag. It then reverts unapplied edits and closes this dialog. A true result tells the Save
     * action to stop before opening its own dialog.
     */
    private boolean redirectToVariantRuleDialog() throws TCException
    {
    	if(variantsMode == VariantsMode.HYBRID && sosDialog.getSOS().areAllSetOptionValuesLegacy())
    	{
    		if(ConfirmationDialog.post(reg.getString("saveSOSAsSVR.TITLE"), reg.getString("saveSOSAsSVR.MSG")) == 2)
	    	{
    	    	VariantRuleDialogInput variantRuleDialogInput = new VariantRuleDialogInput(sosDialog.getBOMLine());
    	    	variantRuleDialogInput.setVariantRule(sosDialog.getSOS().getVariantRule());
    	    	variantRuleDialogInput.setConfigureToLoad(sosDialog.isFilterUnconfiguredDueToClassicVariantsModeSet());
    	    	openVariantRuleDialog(sosDialog.useNewVariantRuleDialog(), variantRuleDialogInput);
    	    	sosDialog.getSOS().revertToLastAppliedValues();
    	    	sosDialog.disposeDialog();
    		    return true;
	    	}
    	}
    	return false;
    }
    
    
    /**
     * The new path hands the BOM line, rule and configure-to-load flag to VariantDialogHelper. The
     * other path builds a VariantRuleDialog whose constructor depends on whether the owner window
     * is a Frame or a Dialog, and schedules it on the Swing event thread.
     */
    private void openVariantRuleDialog(boolean useNewVariantRuleDialog, VariantRuleDialogInput input)
    {
		if(useNewVariantRuleDialog)
		{
			VariantDialogHelper.redirectToVariantRuleDialog(input.getBOMLine(), input.getVariantRule(),input.isConfigureToLoadSet());
		} 
		else 
		{
			try 
			{
				VariantRuleDialog newOVEDialog = null;
				Window owner = sosDialog.getOwner();
				if(owner instanceof Frame)
				{
					newOVEDialog = new VariantRuleDialog((Frame) owner, sosDialog.getApplication(), input);
				} 
				else if(owner instanceof Dialog)
				{
					newOVEDialog = new VariantRuleDialog(sosDialog.getFrame(), (Dialog) owner, sosDialog.getApplication(), input);
				}
				SwingUtilities.invokeLater(newOVEDialog);
			} 
			catch(TCException error) 
			{
				MessageBox.post(error);
			}
		}
    }
    
    /**
     * Returns null when there is no current workbench window, and otherwise an array, possibly
     * empty, holding only the selected components that are BOM lines, in selection order.
     */
    private TCComponentBOMLine[] getSelectedBOMLines()
    {
    	TCComponentBOMLine[] selectedBOMLines = null;
        IWorkbenchWindow workbenchWindow = PlatformHelper.getCurrentWorkbenchWindow();
        if (workbenchWindow != null)
        {
	        InterfaceAIFComponent targetComponent[] = SelectionHelper.getTargetComponents(workbenchWindow.getSelectionService().getSelection());
	        List<TCComponentBOMLine> selectedLinesList = new ArrayList<TCComponentBOMLine>(targetComponent.length);
	        for(InterfaceAIFComponent iaifcompS : targetComponent)
	        {
	        	if(iaifcompS instanceof TCComponentBOMLine)
	        	{
	        		selectedLinesList.add((TCComponentBOMLine)iaifcompS);
	        	}
	        }
	        selectedBOMLines = selectedLinesList.toArray(new TCComponentBOMLine[selectedLinesList.size()]);
        }
        
    	return selectedBOMLines;
    }
    
    private class OKButton extends JButton
    {
        OKButton()
        { 
            super( reg.getString( "sosButton.OK" ) ); 
            addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) { 
                	// In classic configure-to-load mode OK does not apply the option set; it
                	// reopens the BOM and closes the dialog.
                	if(sosDialog.isBOMWinInClassicVariantConfigToLoadMode())
                	{
                		sosDialog.reOpenBOM();
                		sosDialog.disposeDialog();
                		return;
                	}
                    // The dialog closes only when the apply succeeded, so after an error the user
                    // can fix the values and retry.
                    if (applyConfig() )
                    {
                    	sosDialog.setFilterUnconfiguredDueToClassicVariantsMode();
                    	sosDialog.expandIfRootLine();
                        sosDialog.disposeDialog();
                    }
                }
            } );
            // Disabled while the dialog is in VI mode; Apply, Search and Default use the same
            // rule.
            setEnabled( !sosDialog.isVi() );
        }
    }    
    
    private class ApplyButton extends JButton
    {
        ApplyButton() 
        { 
            super( reg.getString( "sosButton.Apply" ) ); 
            addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) 
                { 
                    // Apply cannot change options in configure-to-load mode, so it only informs
                    // the user; unlike OK it never reopens the BOM.
                    if(sosDialog.isBOMWinInClassicVariantConfigToLoadMode())
                    {
                            String title = reg.getString(CLASSIC_VARIANTS_CONFIGURE_TO_LOAD_TITLE);
                            MessageBox.post(reg.getString(CANNOT_CHANGE_CLASSIC_VARIANT_OPTION_INFO_MSG),
                                            title, 2);
                    }
                    else
                    {
                        // Same success handling as OK, but the dialog stays open.
                        if(applyConfig())
                        {
                        	sosDialog.setFilterUnconfiguredDueToClassicVariantsMode();
                        	sosDialog.expandIfRootLine();
                        }
                    }
                }
            } );
            setEnabled( !sosDialog.isVi() );
        }
    }
    
    private class LoadButton extends JButton
    {
    	LoadButton()
    	{
        	super( reg.getString( "sosButton.Load" ) ); 
        	setToolTipText( reg.getString( "sosButton.Load.TOOLTIP" ) );
            
            addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) {

               	    try {
                         LoadSavedOptionSetDialog d = new LoadSavedOptionSetDialog( sosDialog );
                         d.pack();
                         d.setLocationRelativeTo( sosDialog );
                         d.setVisible( true );
                    }
                    catch( TCException exception ) {
                        MessageBox.post( exception, true );
                    }
                }
            } );
            
            // Starts enabled (1) and turns to 0 only when the option of the first SOS entry
            // belongs to a different item than the first of all options. For example, if the first
            // entry describes an option on item A and getAllOptions()[0] is on item B, Load is
            // disabled and gets its own tooltip. With no entries, or if the check throws, the flag
            // stays 1.
            int disableFlag = 0x01;
            SelectedOptionSet selectedOptionSet = null;
            try
            {
            	selectedOptionSet = sosDialog.getSOS();
            	if(selectedOptionSet.getSosEntries().length > 0)
            	{
	            	ValueSelection[] selectedValues = selectedOptionSet.getSosEntries();
	            	if(!selectedOptionSet.getVariantService().describeOption(selectedValues[0].option).item.equals(selectedOptionSet.getAllOptions()[0].getItemID()))
	            	{
	            		disableFlag = 0x00;
	            		setToolTipText(reg.getString("LoadButton.TOOLTIP"));
	            	}
            	}
            }
            catch(TCException e)
            {
            	logger.error(e.getClass().getName(), e);
            }
            setEnabled( !sosDialog.isVi() && disableFlag != 0 );
        }
    }
    
    private class SaveButton extends JButton
    {
    	SaveButton()
    	{
    		super(reg.getString("sosButton.Save"));
            setToolTipText(reg.getString("sosButton.Save.TOOLTIP"));
            addActionListener(new ActionListener()
            {
	            public void actionPerformed(ActionEvent e)
	            {
	            	try
	            	{
	            		// Order of checks: configure-to-load mode blocks saving, then the
	            		// DisableSaveSos preference blocks it, then a hybrid redirect may take
	            		// over; only after those does the save dialog open.
	            		if(sosDialog.isBOMWinInClassicVariantConfigToLoadMode())
	            		{
	            			MessageBox.post(reg.getString("disableSaveInConfigureToLoad.MSG"), reg.getString("save.TITLE"),
	            					1);
	            			return;
	            		}
	            		if (m_isSaveSOSAsSVRSet)
	            		{
	                         MessageBox.post( reg.getString( "saveSOSAsSVRPrefError.MSG" ),
	                        		 reg.getString( "saveSOSAsSVRError.TITLE" ),1 );
	            		}
	            		else
	            		{
	            			if(redirectToVariantRuleDialog())
	            				return;
	        	            // The root-only setting comes from the current application, which may
	        	            // differ from the application the dialog was opened for.
	        	            boolean isConfigRootOnly = false;
	        	            TCComponentBOMLine topBOMLine = null;
        		            TCComponentBOMLine[] selectedBOMLines = null;
	        	            AbstractAIFUIApplication appAbstract = AIFUtility.getCurrentApplication();
	        	            if(appAbstract instanceof AbstractBOMLineViewerApplication)
	        	            {
	        	            	isConfigRootOnly = ((AbstractBOMLineViewerApplication)appAbstract).isVariantConfigAtRootOnly();
	        	            }
		            		// Editing applications supply the selected and top BOM lines directly;
		            		// otherwise both are taken from the workbench selection, with the top
		            		// line read from the first selected line's window.
		            		AbstractBOMLineViewerApplication app = (AbstractBOMLineViewerApplication)sosDialog.getApplication();
		            		if (app instanceof InterfaceBOMEditingApplication)
		            		{
			    	            InterfaceBOMEditingApplication bomApp = (InterfaceBOMEditingApplication)app;
			    	            selectedBOMLines = bomApp.getSelectedBOMLines();
			    	            topBOMLine = bomApp.getTopBOMLine();
		            		}
		            		else
		            		{
		                        selectedBOMLines = getSelectedBOMLines();
		                        if (selectedBOMLines != null && selectedBOMLines.length > 0)
		                        {
		                        	TCComponentBOMWindow curBOMWin = selectedBOMLines[0].window();
		                        	if(curBOMWin != null)
		                        	{
		                        		topBOMLine = curBOMWin.getTopBOMLine();
		                        	}
		                        }
		            		}
		            		// With root-only configuration, selecting a line other than the top
		            		// line only produces a warning; the save dialog below still opens.
		            		if(isConfigRootOnly)
		            		{
		    	        		if(selectedBOMLines != null && selectedBOMLines.length > 0 )
		    	        		{
		    	        			if(topBOMLine != null && !topBOMLine.equals(selectedBOMLines[0]))
		    	        				MessageBox.post(reg.getString("SelectedConfigureRoot.warn"), reg.getString("InvalidSelection"),  4);
		    	        		}
		            		}
	            			SaveSelectedOptionSetDialog d = new SaveSelectedOptionSetDialog( sosDialog );
	            			d.pack();
	            			d.setLocationRelativeTo( sosDialog );
	            			d.setVisible( true );
	            		}
	            	}
	            	catch( TCException exception )
	            	{
	            		MessageBox.post( exception, true );
	            	}
	            }
            });
            // Same item-match check as the Load button, using its own tooltip text.
            int disableFlag = 0x01;
            SelectedOptionSet selectedOptionSet;
            try
            {
            	selectedOptionSet = sosDialog.getSOS();
            	if(selectedOptionSet.getSosEntries().length > 0)
            	{
	            	ValueSelection[] selectedValues = selectedOptionSet.getSosEntries();
	            	if(!selectedOptionSet.getVariantService().describeOption(selectedValues[0].option).item.equals(selectedOptionSet.getAllOptions()[0].getItemID()))
	            	{
	            		disableFlag = 0x00;
	            		setToolTipText(reg.getString("SaveButton.TOOLTIP"));
	            	}
            	}
            }
            catch(TCException e)
            {
            	logger.error(e.getClass().getName(), e);
            }
            setEnabled( !sosDialog.isVi() && disableFlag != 0 );
            // Even when the checks above leave Save enabled, configure-to-load mode disables it
            // and the tooltip explains why.
            if(isEnabled() && sosDialog.isBOMWinInClassicVariantConfigToLoadMode())
            {
    			this.setEnabled(false);
    			this.setToolTipText(reg.getString("disableSaveInConfigureToLoad.MSG"));
            }
    	}
    }

    
    private class SearchButton extends JButton
    {
        SearchButton() 
        { 
            super( reg.getString( "sosButton.Search" ) ); 
            setToolTipText( reg.getString( "sosButton.Search.TOOLTIP" ) );
            addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) { 
                    try {
                        VariantItemSearchDialog d 
                            = new VariantItemSearchDialog( sosDialog );
                        d.run();
                    }
                    catch( TCException exception ) {
                        MessageBox.post( exception );
                    }
                }
            } );

            setEnabled( !sosDialog.isVi() );
        }
    }
    
    
    private class NewVIButton extends JButton
    {
        NewVIButton() 
        { 
            super( reg.getString( "sosButton.NewVI" ) ); 
            addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) { 
                	// The boolean from applyConfig is not checked, so NewItemDialog opens on
                	// sosDialog whether or not the apply succeeded. Enablement for this button is
                	// set by refresh, not here.
                	applyConfig();
                	NewItemDialog newItemDialog = new NewItemDialog(sosDialog);
                	newItemDialog.run();
                }
            } );
        }
    }
    
    private class AutoCreateVIsButton extends JButton
    {
        AutoCreateVIsButton() 
        { 
            super( reg.getString( "sosButton.AutoVI" ) ); 
            addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) { 
                	// As with New VI, the apply result is ignored and enablement comes from
                	// refresh.
                	applyConfig();
                	AutoCreateVIsDialog autoCreateVIDialog = new AutoCreateVIsDialog(sosDialog);
                	autoCreateVIDialog.run();
                }
            } );
        }
    }
    
    private class LegacyButton extends JButton
    {
        LegacyButton() 
        { 
            super( reg.getImageIcon( "legacySwitch.ICON" ) ); 
            setToolTipText( reg.getString( "legacySwitch.TOOLTIP" ) );
            addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) { 
                	// No variant rule is set on the input, so the variant rule dialog opens for
                	// the BOM line alone. Unapplied edits are reverted before this dialog closes.
                	openVariantRuleDialog(sosDialog.useNewVariantRuleDialog(), new VariantRuleDialogInput(sosDialog.getBOMLine()));
                	sosDialog.getSOS().revertToLastAppliedValues();
                	sosDialog.disposeDialog();
                }
            } );
        }
    }
    
    private class CancelButton extends JButton
    {
        CancelButton()
        { 
            super( reg.getString( "sosButton.Cancel" ) ); 
            addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) 
                { 
                	// Reverting puts the option set back to its last applied values, so edits made
                	// since the last OK or Apply are dropped; the root line is expanded after the
                	// dialog is disposed.
                	sosDialog.getSOS().revertToLastAppliedValues();
                    sosDialog.disposeDialog();
                    sosDialog.expandIfRootLine();
                }
            } );
        }
    }    


    private class DefaultButton extends JButton
    {
        DefaultButton()
        { 
            super( reg.getString( "sosButton.Default" ) ); 
            this.setToolTipText(reg.getString("sosButton.Default.TOOLTIP"));
            addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) 
                {
                	// Resetting is refused in configure-to-load mode with the same message the
                	// Apply button uses.
                	if(sosDialog.isBOMWinInClassicVariantConfigToLoadMode()) 
                	{
                		String title = reg.getString(CLASSIC_VARIANTS_CONFIGURE_TO_LOAD_TITLE);
                        MessageBox.post(reg.getString(CANNOT_CHANGE_CLASSIC_VARIANT_OPTION_INFO_MSG),
                                title, 2);
                	}
                	else
                	{
                		// The defaults and the configure-to-load check box are reset together;
                		// nothing is applied until OK or Apply.
                		sosDialog.resetToDefault();
                		sosDialog.resetFilterUnconfiguredDueToClassicVariantsCheckBox();
                	}
                }
            } );
            setEnabled( !sosDialog.isVi() );
        }
    }
 

    /**
     * Reassigns the outer reg before the buttons are built, so every button created here reads
     * labels from the registry obtained for this panel. Search and the two VI buttons exclude each
     * other according to bypassSearching, and the Legacy button is added only in HYBRID mode.
     */
    private class DoStuffButtons extends JPanel
    {
        DoStuffButtons()
        {
            // Zero rows with one column means a single column that grows by one row per added
            // button.
            super( new GridLayout( 0, 1, 0, 5 ) );  // rows, cols, hgap, vgap           
            reg = Registry.getRegistry(this); 
            add( new OKButton() );        
            add( new ApplyButton() );
            add( new LoadButton() );
            add( new SaveButton());
            if(bypassSearching)
            {
            	newVIButton = new NewVIButton();
            	add( newVIButton );
            	autoCreateVIsButton = new AutoCreateVIsButton();
            	add( autoCreateVIsButton );
            }
            else
            {
            	newSearchButton = new SearchButton();
                add( newSearchButton );
            }
            if(variantsMode == VariantsMode.HYBRID)
            {
                 add( new LegacyButton() );
            }
            // Called last so the VI buttons, which refresh alone enables, get their state after
            // they exist.
            refresh();
        }
    }

    private class BailOutButtons extends JPanel
    {
        BailOutButtons()
        {
            super( new GridLayout( 0, 1, 0, 5 ) );  // rows, cols, hgap, vgap
            // As in DoStuffButtons, reg is replaced before Default and Cancel read their labels
            // from it.
            reg = Registry.getRegistry(this); 
            add( new DefaultButton() );
            add( new CancelButton() );
        }
    }
}
