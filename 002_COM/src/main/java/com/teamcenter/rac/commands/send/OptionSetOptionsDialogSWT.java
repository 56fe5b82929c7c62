/*
 * Shows the options of a transfer option set as check boxes grouped under headings. It works
 * either for editing or, through openConfirm, as a read-only Yes/No summary with Yes and No
 * buttons. The constructor loads the option arrays from the option set, replaces values with any
 * stored in the user's preference for that set, localizes texts, and then buckets option indices
 * by group. Check boxes write "True" or "False" into optValues, which callers read back with
 * getOptionValues. Pressing OK with the save box ticked writes all values back to the same
 * preference, where the next dialog finds them.
 */
package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.commands.send.optionsetoptionslocalization.OptionSetOptionLocalize;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class OptionSetOptionsDialogSWT extends Dialog {
     
	/**
	 * Used as the window title, in the preference name, and as the localization key prefix.
	 */
	private String optionName;

    // these arrays correspond to each other
    private String[] optRealNames;  // the real internal names for the options
    private String[] optDisplayNames;   // the display names of options, they might be localized
    private String[] optDescriptions;
    /**
     * Group names are replaced by their localized forms before grouping, so headings and buckets
     * use the localized text.
     */
    private String[] optGroups; 
    private String[] optValues; // initial values, can be changed by user

    /**
     * A read-only option is still shown with its value, but its check box is disabled.
     */
    private boolean[] optReadOnly;
    
    /**
     * Set only by the save check box and read in okPressed. It keeps its value across opens of the
     * same instance.
     */
    private boolean saveOptions;

    // vector contains unique name for each group in the order of being encoutered
    private Vector<String> groupOrderVector = new Vector<String>();
    /**
     * Maps each group name to the indices of its options, in array order.
     */
    private HashMap<String, Vector<Integer>> groupHash = new HashMap<String, Vector<Integer>>();
    
    private TCSession session;
    private Registry registry;
    TCComponentTransferOptionSet optionSet;
    /**
     * True only while the open call inside openConfirm runs. It selects the layout in
     * createDialogArea and the buttons in createButtonsForButtonBar.
     */
    private boolean isConfirm;

    public OptionSetOptionsDialogSWT(Shell shell, TCSession session, TCComponentTransferOptionSet optionSet)
    {
    	super(shell);
    	setShellStyle(getShellStyle() | SWT.RESIZE);
    	
    	this.session = session;
        this.optionSet = optionSet;
        this.registry = Registry.getRegistry(this);
        
        // initOptionData must run first, because grouping reads optGroups after localization has
        // rewritten them.
        initOptionData();
        initOptionGroup();
    }

    public int openConfirm()
    {
    	isConfirm = true;
    	// A JFace Dialog blocks in open by default, so the flag covers the whole time the dialog
    	// is built and shown.
    	int result = open();
    	isConfirm = false;
    	return result;
    }
    /**
     * Returns the field itself, not a copy.
     */
    public String[] getOptionNames()
    {
        return optRealNames;
    }

    public String[] getOptionValues()
    {
        // After a restore, this is the reloaded array, since the restore listener replaces the
        // field.
        return optValues;
    }



    private HashMap getUserPrefOptions(TCSession session, String optionSetName)
    {
        HashMap userPrefOptions = new HashMap();
        // A null set name yields an empty map, so template values stay unchanged.
        if (optionSetName != null)
        {
            // Spaces in the set name become underscores: set "My Set" reads preference
            // GMS_optionset_My_Set.
            String pref = "GMS_optionset_" + optionSetName.replace(" ", "_");
            try
            {
                String[] optValues = session.getPreferenceService().getStringValuesAtLocation(pref,
                                      TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
                for (int i = 0; i < optValues.length; i++)
                {
                    // Each entry is split at its first colon: "optA:True" maps optA to True, and
                    // "a:b:c" maps a to "b:c". A later entry with the same name overwrites an
                    // earlier one.
                    int index = optValues[i].indexOf(":");
                    userPrefOptions.put(optValues[i].substring(0, index), optValues[i].substring(index + 1));
                }
            }
            catch (Exception e)
            {
                // Any exception, including one from an entry without a colon, is only logged. The
                // map keeps the entries read before it.
                Debug.printStackTrace("gs", e);
            }
        }
        return userPrefOptions;
    }
    
    private void initOptionData()
    {
        optionName  = optionSet.getName();
        optRealNames = optionSet.getRealNames();
        optDisplayNames = optionSet.getDisplayNames();
        optDescriptions = optionSet.getDescriptions();
        optGroups = optionSet.getGroupNames();
        optValues = optionSet.getInitialValues();
        optReadOnly = optionSet.getReadOnly();

        // overwrite the template options with the ones from user preference
        HashMap userPrefOptions = getUserPrefOptions(session, optionName);
        // Only options named in both the template and the preference take the stored value.
        // Preference entries for unknown names are ignored.
        for (int i = 0; i < optRealNames.length; i++)
        {
            if (userPrefOptions.containsKey(optRealNames[i]))
            {                
                // replace initial value of same name option with user option value
                optValues[i] = (String)userPrefOptions.get(optRealNames[i]);
            }
        }
        // Localization runs after the preference overrides and before grouping.
        localizeOptionSet();
    }

    private void initOptionGroup()
    {
        // For groups [A, B, A], the order becomes [A, B], with A holding indices 0 and 2 and B
        // holding 1.
        for (int i = 0; i < optRealNames.length; i++)
        {
            String groupName = optGroups[i];
            if (!groupOrderVector.contains(groupName))
            {
                groupOrderVector.addElement(groupName);
            }
            if (!groupHash.containsKey(groupName))
            {
                Vector vec = new Vector();
                groupHash.put(groupName, vec);
            }
            groupHash.get(groupName).add(new Integer(i));
        }
    }
    
	@Override
	protected Control createDialogArea(Composite parent)
	{
		// In confirm mode, an icon and message row sits above the scrolled area, placed directly
		// in the parent.
		if (isConfirm)
		{
			getShell().setText(registry.getString("remoteExportConfirmation.TITLE"));
			Composite dialogArea = new Composite(parent, 0);
			dialogArea.setLayout(new GridLayout(2, false));
			Label picto = new Label(dialogArea, SWT.NORMAL);
			picto.setImage(registry.getImage("prompt.ICON"));
			Label message = new Label(dialogArea, SWT.NORMAL);
			
	        message.setText(registry.getString("confirmationMsg"));	        
		}else
		{
			getShell().setText(optionName);
		}
	
		ScrolledComposite sc = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// The option groups go inside a scrolled composite so that long option lists can scroll.
		Composite dialogArea = (Composite)super.createDialogArea(sc);
		
		if (isConfirm)
		{
			createAreaForConfirm(dialogArea);
		}else
		{
			createAreaForConfig(dialogArea);
		}
	
		sc.setContent(dialogArea);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		// The minimum size is the content's preferred size, so scrollbars appear once the window
		// is smaller than that.
		sc.setMinSize(dialogArea.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// Returning the inner composite makes getDialogArea return the composite that directly
		// holds the groups, which the restore listener relies on.
		return dialogArea;

	}


	protected Group createGroup(Composite parent, String groupName)
	{
        Group group = new Group(parent, SWT.NULL);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd.minimumWidth = -1; 
		
		group.setLayoutData(gd);
        RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
        rowLayout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        rowLayout.marginHeight = convertHorizontalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN*2/3);
        rowLayout.spacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		group.setLayout(rowLayout);
		group.setText(groupName);
		return group;
	}
	protected void createAreaForConfirm( Composite parent)
	{
	
        for (int i = 0; i < groupOrderVector.size(); i++)
        {
            String groupName = groupOrderVector.get(i);
            
            Group group = createGroup(parent, groupName);
            Vector vec = groupHash.get(groupName);

            for (int j = 0; j < vec.size(); j++)
            {                
                int optIndex = ((Integer)vec.get(j)).intValue();                
                Label label = new Label(group, SWT.NONE);
                // Boolean.parseBoolean ignores case and accepts only "true". So "True" shows Yes,
                // and any other value, including null, shows No.
                label.setText(optDisplayNames[optIndex] + " - " + (Boolean.parseBoolean(optValues[optIndex]) ? "Yes" : "No")); 
            }
        }
       
	}

	protected void createAreaForConfig(Composite parent)
	{
        //Iterate through all the distinct groups by the order encountered
        for (int i = 0; i < groupOrderVector.size(); i++)
        {
            String groupName = groupOrderVector.get(i);                       
            Group group = createGroup(parent, groupName);

            Vector vec = groupHash.get(groupName);            
            for (int j = 0; j < vec.size(); j++)
            {
                int optIndex = ((Integer)vec.get(j)).intValue();
                Button checkBox = new Button(group, SWT.CHECK);
                checkBox.setText(optDisplayNames[optIndex]);
                checkBox.setToolTipText(optDescriptions[optIndex]);
                // The same parse rule sets the initial tick, so a value of "TRUE" starts ticked
                // and "1" starts unticked.
                checkBox.setSelection(Boolean.parseBoolean(optValues[optIndex]));
                if (optReadOnly[optIndex])
                {
                    checkBox.setEnabled(false);
                }
                 
                // The option's index rides on the check box so that both listeners can find its
                // slot in optValues.
                checkBox.setData(vec.get(j));

                checkBox.addSelectionListener(new SelectionAdapter(){
					@Override
					public void widgetSelected(SelectionEvent selectionevent)
					{
						Button btn = (Button) selectionevent.widget;
						Integer index = (Integer) btn.getData();
						int i = index.intValue();
						// Writes into whatever array optValues holds now, so edits made after a
						// restore land in the reloaded array.
						optValues[i] = btn.getSelection() ? "True" : "False";					
					}
                });
            }
        }

        // Added after all option groups, so it is the last child of the dialog area.
        addSaveOptions(parent);
        
	}
	
	protected void addSaveOptions(Composite parent)
	{
        Group browseGroup = createGroup(parent, registry.getString("OptSetOptDlg.saveOptions"));
        Button saveCurrentBtn = new Button(browseGroup, SWT.CHECK);
        saveCurrentBtn.setText(registry.getString("OptSetOptDlg.saveAll"));
        saveCurrentBtn.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent selectionevent)
			{
				Button btn = (Button) selectionevent.widget;
				// Mirrors the check box state, so unticking before OK cancels the save.
				saveOptions = btn.getSelection();
	
			}
        });

        Button restoreDefaultBtn = new Button(browseGroup, SWT.CHECK);
        restoreDefaultBtn.setText(registry.getString("OptSetOptDlg.restoreAll"));
        restoreDefaultBtn.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				Button btn = (Button) event.widget;
				// Acts only when ticked. Unticking changes nothing.
				if (btn.getSelection())
				{
					// Reloads the values from the option set, then re-ticks every option check box
					// to match.
					optValues = optionSet.getInitialValues();				
					
					Control[] groups = ((Composite)getDialogArea()).getChildren();
			        // Loops only over as many children as there are option groups. The
			        // save-options group comes last and its buttons carry no index, so it must
			        // stay out of this loop.
			        for (int i = 0; i < groupOrderVector.size(); i++)
		            {					
			        	Composite groupContainer = (Composite)groups[i];	
	                    Control[] children = groupContainer.getChildren();                    
	                    for (int j = 0; j < children.length; j++)
	                    {               
	                    	// The index stored on each check box maps it back to its slot in the
	                    	// reloaded optValues.
	                    	Integer index = (Integer) children[j].getData();
	                        ((Button)children[j]).setSelection(Boolean.parseBoolean(optValues[index.intValue()]));                    }
		            }
				}		
			}
        });
	}

    
    private void saveUserPrefOptions()
    {
        String pref = "GMS_optionset_" + optionName.replace(" ", "_");
        String[] optNames = getOptionNames();
        String[] optValues = getOptionValues();
        // Every option is written in array order as name:value, the format getUserPrefOptions
        // parses. An option optA set to True is stored as "optA:True".
        String[] prefValues = new String[optNames.length];
        
        int num = 0;
        for (int i = 0; i < optNames.length; i++)
        {
            prefValues[num++] = optNames[i] + ":" + optValues[i];
        }
        try
        {
            // The whole list replaces the stored user preference. A failure is only logged, and OK
            // still closes the dialog.
            session.getPreferenceService().setStringValuesAtLocation(pref, prefValues, 
                     TCPreferenceService.TCPreferenceLocation.USER_LOCATION);
        }
        catch (Exception e)
        {
            Debug.printStackTrace("gs", e);
        }

    }
    
	protected Point getInitialSize()
	{
        return new Point(300, 600);

	}    
	@Override
	protected void okPressed()
	{
        if (saveOptions)
        {
            // save current options
            saveUserPrefOptions();
        }
		// Saving happens before super.okPressed closes the dialog.
		super.okPressed();
	}

	@Override
	protected Control createButtonBar(Composite parent)
	{
		Composite buttonBar = (Composite) super.createButtonBar(parent);
		GridData gridData = (GridData) buttonBar.getLayoutData();
		// Centers the buttons in the bar.
		gridData.horizontalAlignment = GridData.CENTER;
		
		return buttonBar;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		if (isConfirm)
		{
			// Yes and No reuse the OK and Cancel ids, so open still returns the OK or CANCEL code
			// in confirm mode.
			createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL, true);
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL, false);
		}else
		{
			super.createButtonsForButtonBar(parent);
		}
	}
	
	private void localizeOptionSet()
	{
        // Keys use the raw set name with spaces kept, unlike the preference name. For set "Std"
        // and option "optA", the keys are Std_optA_displayName, Std_optA_description and
        // Std_optA_groupName. Each lookup falls back to the current text.
        String optionKeyPrefix = optionName + "_";
        String key = "";
        for (int i = 0; i < optRealNames.length; i++)
        {
            key = optionKeyPrefix + optRealNames[i] + "_displayName";
            optDisplayNames[i] = OptionSetOptionLocalize.getString(key, optDisplayNames[i]);
            key = optionKeyPrefix + optRealNames[i] + "_description";
            optDescriptions[i] = OptionSetOptionLocalize.getString(key, optDescriptions[i]);
            key = optionKeyPrefix + optRealNames[i] + "_groupName";
            optGroups[i] = OptionSetOptionLocalize.getString(key, optGroups[i]);
        }
	}
}
