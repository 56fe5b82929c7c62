/*
 * Builds a Swing preferences panel for product-structure settings: BOM precision, default view
 * type, revision rule, auto-pack, remote approval query, pending edits and a BOM line title format
 * for each item type. The constructor builds the widgets and then calls readPreferences.
 * readPreferences loads each current value into its widget and records it as a name/value pair in
 * initialPreferences, which serves as the baseline. savePreferences checks each widget's value
 * against that baseline with validateSavePreferences and appends accepted pairs to vectorToSave.
 * Title-format edits skip savePreferences: a key listener queues them as they are typed. The
 * view-type and item-type combos start with one entry and load their full lists when their popups
 * first open.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCBOMWorldService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.core.DataManagementService;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

public class ProductStructurePanel extends AbstractPreferencesPanel
{
	
	/**
	 * Preference names that readPreferences reads and savePreferences writes. Each one is also
	 * passed to linkComponentToPref together with the widget or row that edits it.
	 */
	private static final String PSEAUTOPACKPREF = "PSEAutoPackPref";
	private static final String TC_APPR_ALLOW_REMOTE_QUERY = "TC_appr_allow_remote_query";
	private static final String PSE_DEFAULT_VIEW_TYPE = "PSE_default_view_type";
	private static final String TC_BOM_PRECISION_PREFERENCE = "TC_BOM_Precision_Preference";
	private static final String TC_CONFIG_RULE_NAME = "TC_config_rule_name";
	private static final String PSE_DISPLAY_PENDING_EDITS = "PSE_Display_Pending_Edits";

	/**
	 * Preference name for title format. Augmented with item type name.
	 */
	private static final String BOMLINE_TITLE_FORMAT_PREFIX = "BOMLine_title_format_";
	
    private JCheckBox autoPackCheckBox;
    private JCheckBox remoteApprQueryCheckBox;
	private JComboBox viewTypeComboBox;
	private JComboBox configRuleNameComboBox;
	private JCheckBox displayPendingEditsCheckBox;
    private JRadioButton preciseButton;
    private JRadioButton impreciseButton;
    private JComboBox itemTypeComboBox;
    private JTextArea titleFormatString;

   
    /**
     * Makes the precise and imprecise radio buttons mutually exclusive, so at most one of them is
     * selected.
     */
    private ButtonGroup group;
    /**
     * Revision rules as internal/display name pairs, sorted. The config combo holds only the
     * display strings, so savePreferences uses this list to map the selection back to an internal
     * name.
     */
    private List<DisplayTypeInfo> revInfo = new ArrayList<>();
    /**
     * Every PSViewType as internal/display name pairs, sorted. It is not put into the view combo
     * until that combo's popup first opens.
     */
    private List<DisplayTypeInfo> viewInfo = new ArrayList<>();

    private static final Logger logger = Logger.getLogger(ProductStructurePanel.class);

    /**
     * The order matters. readPreferences uses the widgets, revInfo and viewInfo, and all of these
     * are created in setPropertyPanel.
     */
    public ProductStructurePanel(TCSession session)
    {
        super(session);
        setPropertyPanel();
        readPreferences();
    }

    /**
     * Builds every widget and row. Revision rules and view types are fetched from the server
     * inline here. Item types are fetched in a queued operation, and only to size their combo.
     */
    private void setPropertyPanel()
    {
        setLayout(new VerticalLayout());
        JPanel panelBomPrecision = new JPanel(new HorizontalLayout(50));
        panelBomPrecision.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r
                .getString("precision.LABEL")));
        group = new ButtonGroup();
        preciseButton = new JRadioButton(r.getString("precise.1"));
        preciseButton.setActionCommand(r.getString("precise.1"));
        
        impreciseButton = new JRadioButton(r.getString("imprecise.1"));
        impreciseButton.setActionCommand(r.getString("imprecise.1"));
        
        group.add(preciseButton);
        group.add(impreciseButton);

        panelBomPrecision.add("left.bind.left.top", preciseButton);
        panelBomPrecision.add("left.bind.left.top", impreciseButton);
      
        
        autoPackCheckBox = new JCheckBox(r.getString("autoPack.LABEL"));
        remoteApprQueryCheckBox = new JCheckBox(r.getString("remoteApprQuery.LABEL"));
		displayPendingEditsCheckBox = new JCheckBox(r.getString("redlinePendingEdits.LABEL"));
		JLabel configLabel = new JLabel(r.getString("configName.LABEL"));
		configRuleNameComboBox = new JComboBox<>();
		// Any failure is logged and the panel is still built. The config combo then keeps whatever
		// entries were added before the failure, which may be none.
		try {
			TCComponentType revisionRuleType = getSession().getTypeComponent("RevisionRule");
			TCComponent[] extent = revisionRuleType.extent(true);
		
			String[] properties = { "object_name" };
			// Fetches object_name for the whole extent in one bulk call. Row i holds the
			// properties of extent[i], and its column 0 is object_name.
			TCProperty[][] propertiesSet = TCComponentType.getTCPropertiesSet(Arrays.asList(extent), properties);
			if (extent != null) {
				revInfo = new ArrayList<>(extent.length);
				for(int i=0;i<extent.length;i++){	
						// The raw property value is the internal name. The UIF value is the
						// localized text that is shown in the combo.
						String typeName = propertiesSet[i][0].getPropertyValue().toString();
						String displayTypeName = propertiesSet[i][0].getUIFValue();
						revInfo.add(new DisplayTypeInfo(typeName, displayTypeName, null));
				}
				// The combo is filled from the sorted list. Lookups against revInfo match by name
				// and do not depend on its order.
				ArraySorter.sort(revInfo);
				for (DisplayTypeInfo info : revInfo)
					configRuleNameComboBox.addItem(info.getDisplayTypeName());
			}

		} catch (Exception exception) {
			logger.error(exception.getClass().getName(), exception);

		}
		
		

		configRuleNameComboBox.setEditable(false);
		
		JPanel panelConfig = new JPanel(new HorizontalLayout());
		panelConfig.add("left.bind.left.top", configLabel);
		panelConfig.add("left.bind.left.top", configRuleNameComboBox);
		
		JLabel viewTypeLabel = new JLabel(r.getString("viewType.LABEL"));
		viewTypeComboBox = new JComboBox<>();
		viewTypeComboBox.setRenderer(new ViewTypesComboBoxRenderer());
		
		try {
			TCComponentType viewTypeType = getSession().getTypeComponent("PSViewType");
			TCComponent[] extent = viewTypeType.extent(true);

			// Loads "name" for all view types in a single request before the loop reads it from
			// each object.
			DataManagementService dms = DataManagementService.getService(getSession());
			String[] properties = new String[] { "name" };
			dms.getProperties(extent, properties);

			viewInfo = new ArrayList<>(extent.length);
			// Tracks the longest display name so the combo can be sized before its items are
			// loaded.
			String displayPrototype = "";
			for (TCComponent viewType : extent) {
				String typeName = viewType.getTCProperty("name").getPropertyValue().toString();
				String displayTypeName = viewType.getTCProperty("name").getUIFValue().trim();
				viewInfo.add(new DisplayTypeInfo(typeName, displayTypeName, null));
				if(displayTypeName.length()>displayPrototype.length()){
					displayPrototype = displayTypeName;
				}
			}
			ArraySorter.sort(viewInfo);
			// The trailing space adds a little room. For view names "Design" and "Manufacturing",
			// the prototype text is "Manufacturing ", and the renderer measures it through
			// getDisplayTypeName.
			DisplayTypeInfo prototypeDisplayValue = new DisplayTypeInfo("",displayPrototype + " ", null);
			viewTypeComboBox.setPrototypeDisplayValue(prototypeDisplayValue);
		} catch (TCException exception) {
			logger.error(exception.getClass().getName(), exception);

		}
		
		viewTypeComboBox.addPopupMenuListener(new PopupMenuListener()
		{
			@Override
		    public void popupMenuCanceled(PopupMenuEvent evt) { }
		      
		    public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) { }
		      
		    public void popupMenuWillBecomeVisible(PopupMenuEvent evt) 
		    {
		        // Fewer than two items means the full list has not been loaded yet. At this point
		        // the combo holds only the single entry added by readPreferences.
		        if (viewTypeComboBox.getItemCount() < 2)
		        {
		        	if (viewInfo.size() > 0)
		        	{
			        	// Remembered so the same view type can be selected again after its object
			        	// is removed below.
			        	DisplayTypeInfo selItem = (DisplayTypeInfo) viewTypeComboBox.getItemAt(0);

		        		// For each view type, the existing entry with the same internal name is
		        		// removed and then the view type is appended. This avoids a duplicate of
		        		// the preselected entry and leaves the list in viewInfo's sorted order. A
		        		// preference value that matches no view type is never removed, so it stays
		        		// at the top.
		        		for (DisplayTypeInfo info : viewInfo)
		        		{
		        			for (int i = 0; i < viewTypeComboBox.getItemCount(); i++)
		        			{
		        				DisplayTypeInfo curItem = (DisplayTypeInfo) viewTypeComboBox.getItemAt(i);
		        				if (curItem.getTypeName().equals(info.getTypeName()))
		        				{
		        					viewTypeComboBox.removeItem(curItem);
		        					break;
		        				}
		        			}
		        			
		        			viewTypeComboBox.addItem(info);
		        		}
		        		
	        			// Selection is restored by internal name because the object that was
	        			// selected has been replaced.
	        			for (int i = 0; i < viewTypeComboBox.getItemCount(); i++)
	        			{
	        				DisplayTypeInfo curItem = (DisplayTypeInfo) viewTypeComboBox.getItemAt(i);
	        				if (curItem.getTypeName().equals(selItem.getTypeName()))
	        				{
	        					viewTypeComboBox.setSelectedItem(curItem);
	        					break;
	        				}
	        			}
		        		
		        		viewTypeComboBox.showPopup();
		        	}
		        }
		    }
		});

		viewTypeComboBox.setEditable(false);
		JPanel panelView = new JPanel(new HorizontalLayout());
		panelView.add("left.bind.left.top", viewTypeLabel);
		panelView.add("left.bind.left.top", viewTypeComboBox);
		
		/**
		 * Panel to enter title format.
		 */
		JLabel titleFormatLabel = new JLabel(r.getString("titleFormat.LABEL"));
		itemTypeComboBox = new JComboBox<>();
		itemTypeComboBox.setRenderer(new ItemTypesComboBoxRenderer());
		// Stays disabled until readPreferences adds the base Item entry and enables it.
		itemTypeComboBox.setEnabled(false);
		itemTypeComboBox.setEditable(false);
		
		// One row of 40 columns that wraps long text. Enter must not leave a newline in the format
		// string, and the key listener below enforces this.
		titleFormatString = new JTextArea(1,40);
		titleFormatString.setLineWrap(true);
		titleFormatString.addKeyListener(new KeyAdapter(){
			@Override
			public void keyReleased(KeyEvent e){
				
				// Check if Enter was pressed.
				if (e.getKeyCode()==KeyEvent.VK_ENTER) {
					
					// Undo new line
					int position = titleFormatString.getCaretPosition();
					String text = titleFormatString.getText();
					int nlPosition = text.indexOf('\n');
					String newContent = text.substring(0, nlPosition)+text.substring(nlPosition+1);
					if (nlPosition < position) {
						position--;
					}
					titleFormatString.setText(newContent);
					titleFormatString.setCaretPosition(position);
				}
				
				
		    	// Runs on every key release, not only Enter, so the pending value always matches
		    	// the text shown for the selected item type.
		    	String itemType = ((DisplayTypeInfo)itemTypeComboBox.getSelectedItem()).getTypeName();
		    	
		    	// Update preferences 
				String[] pref = new String[2];
				pref[0] = new StringBuilder(100).append(BOMLINE_TITLE_FORMAT_PREFIX).append(itemType).toString();
				pref[1] = titleFormatString.getText();
				
				// Any earlier pending entry for this key is removed first, so vectorToSave keeps
				// only the latest text for each item type.
				if (validateSavePreferences(initialPreferences, pref))
				{
					removePreferenceByKey(vectorToSave,pref[0]);
					vectorToSave.add(pref);
				}
			}	
		});
		// The wait cursor is reset on the event thread on both the success path and the failure
		// path of the operation below.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	      // This operation only finds the longest item-type display name to size the combo. The
	      // item entries themselves are loaded lazily when the popup opens.
	      final AbstractAIFOperation typesExtentOperation = new AbstractAIFOperation()
	      {
	  		public void executeOperation()
	  		{
	  			try {
	  				TCComponentType[] itemTypes = ProductStructurePanel.this.getSession().getTypeService().getTypes("Item");
	  	            int j = itemTypes.length;
	  	            String displayLongTypeName = "";
	  	            for(int i=0;i<j;i++) {
	  	            	TCComponentType type = itemTypes[i];
	  	            	String typeDisplayName = type.getDisplayTypeName();
	  	            	if (typeDisplayName.length() > displayLongTypeName.length())
	  	            		displayLongTypeName = typeDisplayName;	            	
	  	            }
	  	            
	  	            final DisplayTypeInfo itemTypePrototype = new DisplayTypeInfo("", displayLongTypeName + " ", null);
	  	            
		            Runnable runnable = new Runnable()
		            {
		                public void run()
		                {
		                	itemTypeComboBox.setPrototypeDisplayValue(itemTypePrototype);
		                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		                }
		            };
		            // The combo and the cursor are changed on the Swing event thread, not on the
		            // thread that runs the operation.
		            SwingUtilities.invokeLater(runnable);
	  			}
	  			catch (Exception exception) {
	  				logger.error(exception.getClass().getName(), exception);	
	  				SwingUtilities.invokeLater(new Runnable()
	  				{
	  					public void run()
	  					{
	  						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	  					}
	  				});
	  				
	  			}
	  		}
	  	};
	  	// Queued on the session instead of fetching the item types inline during construction.
	  	getSession().queueOperation(typesExtentOperation);
		         
		// Fires when the selection changes, including when readPreferences adds and selects the
		// base Item entry. The text is looked up in this order: unsaved edits, then the baseline,
		// then the preference service. This way pending text wins over the stored value.
		itemTypeComboBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
		    	String itemTypePrefName = BOMLINE_TITLE_FORMAT_PREFIX;
		    	DisplayTypeInfo curItem = (DisplayTypeInfo)itemTypeComboBox.getSelectedItem();
		    	if (curItem != null)
		    	{
		    		itemTypePrefName = itemTypePrefName.concat(curItem.getTypeName());
		    		
					Object[] item = findPreferenceByKey(vectorToSave, itemTypePrefName);
					if (item != null)
					{
						titleFormatString.setText((String) item[1]);
					}
					else
					{
						item = findPreferenceByKey(initialPreferences, itemTypePrefName);
						if (item != null)
						{
							titleFormatString.setText((String) item[1]);
						}
						else
						{
							// This fallback is taken during construction, because readPreferences
							// selects Item before it records that type's baseline entry.
							titleFormatString.setText(getPreferenceService().getStringValue(itemTypePrefName));
						}
					}
					// Shows the start of a long format string instead of leaving the view scrolled
					// to its end.
					titleFormatString.setCaretPosition(0);
		    	}
			}
		});
		
		itemTypeComboBox.addPopupMenuListener(new PopupMenuListener()
		{
			@SuppressWarnings("unchecked")
			@Override
		    public void popupMenuCanceled(PopupMenuEvent evt) { }
		      
		    public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) { }
		      
		    public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
		    {
		        // As with the view combo, fewer than two items means only the base entry is
		        // present and the list has not been loaded yet.
		        if (itemTypeComboBox.getItemCount() < 2)
		        {
		        	try
		        	{
			  			TCComponentType[] itemTypes = getSession().getTypeService().getTypes("Item");
		  	            int j = itemTypes.length;
		  	            for(int i=0;i<j;i++)
		  	            {
		  	            	TCComponentType type = itemTypes[i];
		  	            	
		  	            	String internalName = type.getTypeName();
		  	            	String displayName = type.getDisplayTypeName();

		  				    // Removes the entry with the same internal name before appending, so
		  				    // the base Item entry from readPreferences is not listed twice.
		  				    for (int index = 0; index < itemTypeComboBox.getItemCount(); index++)
						    {
						        DisplayTypeInfo curItem = (DisplayTypeInfo) itemTypeComboBox.getItemAt(index);
						        if (curItem.getTypeName().equals(internalName))
						        {
						        	itemTypeComboBox.removeItem(curItem);
						        	break;
						        }
						    }	  	            	
		  				    
		  	            	DisplayTypeInfo typeInfo = new DisplayTypeInfo(internalName, displayName, null);
		  	            	itemTypeComboBox.addItem(typeInfo);
		  	        		// Records each type's stored title format as a baseline. The selection
		  	        		// listener can then find it, and validateSavePreferences can compare
		  	        		// typed text against it.
		  	        		String  itemTypePrefName = BOMLINE_TITLE_FORMAT_PREFIX.concat(internalName);
		  	        		
		  	    			String value = getPreferenceService().getStringValue(itemTypePrefName);
		  	    			String[] pref = new String[2];
		  	    			pref[0] = itemTypePrefName;
		  	    			pref[1] = value;
		  	    			initialPreferences.add(pref);	  	            	
		  	            }
		  	            	  	            	
		  	            // Select base item type
	  	            	for (int index = 0; index < itemTypeComboBox.getItemCount(); index++)
	  			        {
	  			            DisplayTypeInfo curItem = (DisplayTypeInfo) itemTypeComboBox.getItemAt(index);
	  			            if (curItem.getTypeName().equals("Item"))
	  			            {
	  			            	itemTypeComboBox.setSelectedItem(curItem);
	  			            	break;
	  			            }
	  			        }	
	  	            	
	  	            itemTypeComboBox.setEnabled(true);

		  	   	    itemTypeComboBox.showPopup();
		        	}
		        	catch (TCException e1)
		        	{
		        		// A failed type lookup is shown to the user, and the combo stays as it
		        		// was.
		        		MessageBox.post(e1);
		        	}
		        }
		    }
		});
		
		JPanel panelItemType = new JPanel(new HorizontalLayout());
		panelItemType.add("left.bind.left.top", titleFormatLabel);
		panelItemType.add("left.bind.left.top", itemTypeComboBox);

		JPanel panelTitleFormat = new JPanel(new HorizontalLayout(2,2,2,2,2));
		panelTitleFormat.add("left.bind.left.top", new JScrollPane(titleFormatString));
		
		linkComponentToPref(panelView, PSE_DEFAULT_VIEW_TYPE);
		add("top.nobind.left.top", panelView);
		
		// The item-type row and the title-format row are both linked to the bare prefix rather
		// than to a per-type preference name.
		linkComponentToPref(panelItemType, BOMLINE_TITLE_FORMAT_PREFIX);
		add("top.nobind.left.top", panelItemType);
		
		linkComponentToPref(panelTitleFormat, BOMLINE_TITLE_FORMAT_PREFIX);
		add("top.nobind.left.top", panelTitleFormat);
		
		linkComponentToPref(panelConfig, TC_CONFIG_RULE_NAME);
		add("top.nobind.left.top", panelConfig);
		
		linkComponentToPref(autoPackCheckBox, PSEAUTOPACKPREF);
        add("top.nobind.left.top", autoPackCheckBox);
        
        linkComponentToPref(remoteApprQueryCheckBox, TC_APPR_ALLOW_REMOTE_QUERY);
        add("top.nobind.left.top", remoteApprQueryCheckBox);
        
        linkComponentToPref(displayPendingEditsCheckBox, PSE_DISPLAY_PENDING_EDITS);
        add("top.nobind.left.top", displayPendingEditsCheckBox);
        
        linkComponentToPref(panelBomPrecision, TC_BOM_PRECISION_PREFERENCE);
        add("top.nobind.left.top", panelBomPrecision);

     
    }

    
    /**
     * Called from the constructor and again from afterSavePreferences, each time against an empty
     * baseline.
     */
    public void readPreferences()
    {
        TCPreferenceService preferenceservice = getPreferenceService();
        
    	String autoPackPref = preferenceservice.getStringValue(PSEAUTOPACKPREF);
    	// Checked only when the value is exactly "1". The baseline stores the raw string, and
    	// savePreferences writes "1" or "0".
    	autoPackCheckBox.setSelected(autoPackPref.equals("1"));
    	Object[] pref = new Object[2];
    	pref[0] = PSEAUTOPACKPREF;
    	pref[1] = autoPackPref;
		initialPreferences.add(pref);	
        
        // The baseline is normalized to "1" or "0", the same format savePreferences writes, so an
        // unchanged checkbox compares equal.
        boolean remoteApprQueryPref = preferenceservice.isTrue(0, TC_APPR_ALLOW_REMOTE_QUERY);
        remoteApprQueryCheckBox.setSelected(remoteApprQueryPref);
    	pref = new Object[2];
    	pref[0] = TC_APPR_ALLOW_REMOTE_QUERY;
    	pref[1] = remoteApprQueryPref ? "1" : "0";
        initialPreferences.add(pref); 
		
		boolean pendingEditPref = preferenceservice.isTrue(0, PSE_DISPLAY_PENDING_EDITS);
		displayPendingEditsCheckBox.setSelected(pendingEditPref);
    	pref = new Object[2];
    	pref[0] = PSE_DISPLAY_PENDING_EDITS;
    	// Unlike the remote-query baseline, this records the raw stored string rather than a
    	// normalized flag.
    	pref[1] = preferenceservice.getStringValue(PSE_DISPLAY_PENDING_EDITS);
        initialPreferences.add(pref); 
        
		// The stored value may be either an internal or a display rule name. The combo holds
		// display strings, so the matching display name is selected. If nothing matches, the raw
		// value is used. The baseline keeps the raw value.
		String revName = preferenceservice.getStringValue(TC_CONFIG_RULE_NAME);
		String revRuleDisplayName = revName;
		for (DisplayTypeInfo revType : revInfo)
		{
			if (revType.getDisplayTypeName().equals(revName) || revType.getTypeName().equals(revName))
			{
				revRuleDisplayName = revType.getDisplayTypeName();
				break;
			}
		}
		configRuleNameComboBox.setSelectedItem(revRuleDisplayName);
		pref = new Object[2];
		pref[0] = TC_CONFIG_RULE_NAME;
		pref[1] = revName;
		initialPreferences.add(pref);
        
        String viewPref = preferenceservice.getStringValue(PSE_DEFAULT_VIEW_TYPE);
        
        // If nothing in viewInfo matches, the stored value is used as both the internal name and
        // the display name.
        String viewName = viewPref;
        String viewDisplayName = viewPref;
		for (DisplayTypeInfo viewInfo : viewInfo)
		{
			if (viewInfo.getDisplayTypeName().equals(viewPref) || viewInfo.getTypeName().equals(viewPref))
			{
				viewName = viewInfo.getTypeName();
				viewDisplayName = viewInfo.getDisplayTypeName();
				break;
			}
		}
		
		// add valid view type to the viewTypeComboBox
		DisplayTypeInfo viewTypeInfo= new DisplayTypeInfo(viewName, viewDisplayName, null);
		// The single entry in the combo until its popup loads the full list.
		viewTypeComboBox.addItem(viewTypeInfo);
		viewTypeComboBox.setSelectedItem(viewTypeInfo);
    	pref = new Object[2];
    	pref[0] = PSE_DEFAULT_VIEW_TYPE;
    	pref[1] = viewPref;
        initialPreferences.add(pref);

    	
    	//Read and add the TC_BOM_Precision_Preference
		String value = preferenceservice.getStringValue(TC_BOM_PRECISION_PREFERENCE);
		// If the value is neither "Precise" nor "Imprecise", neither button is selected.
		preciseButton.setSelected(value.equals("Precise"));
		impreciseButton.setSelected(value.equals("Imprecise"));
		pref = new Object[2];
		pref[0] = TC_BOM_PRECISION_PREFERENCE;
		pref[1] = value;
		initialPreferences.add(pref);

		// Add item type
		String  itemTypeUIValue = "Item";
		String itemTypeDispName = "Item";
		try
		{
			TCComponentType   compType = getSession().getTypeService().getTypeComponent("Item");	
			if (compType != null)
			{
				itemTypeDispName = compType.getDisplayTypeName();				
			}
		}
		catch (Exception e)
		{
		}
		DisplayTypeInfo typeInfo = new DisplayTypeInfo(itemTypeUIValue, itemTypeDispName, null);
		itemTypeComboBox.addItem(typeInfo);
		itemTypeComboBox.setSelectedItem(typeInfo);
		itemTypeComboBox.setEnabled(true);
	
		
		String  itemTypePrefName = BOMLINE_TITLE_FORMAT_PREFIX.concat(itemTypeUIValue);
		
		value = preferenceservice.getStringValue(itemTypePrefName);
		pref = new Object[2];
		pref[0] = itemTypePrefName;
		pref[1] = value;
		initialPreferences.add(pref);

		// Stored in the baseline as a String array. No widget on this panel shows or saves it.
		String[] columnsShownPrefValue = preferenceservice.getStringValues("PortalPSEColumnsShownPref");
    	pref = new Object[2];
    	pref[0] = "PortalPSEColumnsShownPref";
    	pref[1] = columnsShownPrefValue;
        initialPreferences.add(pref);			
    }
    
	/**
	 * Title formats are not handled here, because the key listener already queues them. The
	 * returned list is the vectorToSave field itself.
	 */
	public List savePreferences()
    {
		// BOM_Precision
		String[] pref = new String[2];
        // If neither button is selected, both slots stay null, and that pair is what is passed to
        // validateSavePreferences.
        if (preciseButton.isSelected()) {
            pref[1] = "Precise";
            pref[0] = TC_BOM_PRECISION_PREFERENCE;
        } else if (impreciseButton.isSelected()) {
            pref[1] = "Imprecise";
            pref[0] = TC_BOM_PRECISION_PREFERENCE;
        }
        
        if (validateSavePreferences(initialPreferences, pref))
		{
        	vectorToSave.add(pref);
		}
        
        // Default View Name
    	pref = new String[2];
    	pref[0]	= PSE_DEFAULT_VIEW_TYPE;
    	// Saves the internal type name, not the label that is shown.
    	pref[1] = ((DisplayTypeInfo)viewTypeComboBox.getSelectedItem()).getTypeName();
        
        if (validateSavePreferences(initialPreferences, pref))
		{
        	vectorToSave.add(pref);
		}

        pref = new String[2];
        pref[0] = TC_CONFIG_RULE_NAME;
    	// Maps the selected display string back to an internal name. If two rules share a display
    	// name, the last match wins. If none matches, pref[1] stays null.
    	for (DisplayTypeInfo revType : revInfo) 
    	{
			if (revType.getDisplayTypeName().equals(configRuleNameComboBox.getSelectedItem()))
					pref[1] = revType.getTypeName();
		}
        if (validateSavePreferences(initialPreferences, pref))
		{
        	vectorToSave.add(pref);
		}
		
		// Auto Pack
        pref = new String[2];
    	pref[0]	= PSEAUTOPACKPREF;
    	
    	if (autoPackCheckBox.isSelected())
    		pref[1] = "1";
    	else
    		pref[1] = "0";
        
        if (validateSavePreferences(initialPreferences, pref))
		{
        	vectorToSave.add(pref);
		}
        
        // Vendor Remote Query
        pref = new String[2];
        pref[0] = TC_APPR_ALLOW_REMOTE_QUERY;
        
        if (remoteApprQueryCheckBox.isSelected())
            pref[1] = "1";
        else
            pref[1] = "0";
        
        if (validateSavePreferences(initialPreferences, pref))
        {
            vectorToSave.add(pref);
        }
        
		// Display Pending Edits
		 pref = new String[2];
		 pref[0] = PSE_DISPLAY_PENDING_EDITS;
		 // Written as "true" or "false", whereas the other two checkboxes are written as "1" or
		 // "0".
		 pref[1] = Boolean.toString(displayPendingEditsCheckBox.isSelected());
		        
		 if (validateSavePreferences(initialPreferences, pref)) {
		        	 vectorToSave.add(pref);
		 }
       
		return vectorToSave;
    }
	
	@Override
	public void afterSavePreferences(boolean preferencesSaved, int err) {
		super.afterSavePreferences(preferencesSaved, err);
		// Refreshes only when the save succeeded and err equals 2.
		if (preferencesSaved && err == 2) {
			try {
				TCBOMWorldService bomWorldService = OSGIUtil.getService(Activator.getDefault(),
						TCBOMWorldService.class);
				// Signal the changed lines
				bomWorldService.changedAllLines();
				// Fire change event on the available BOM window to force a refresh
				TCComponentBOMWindow[] bomWindows = bomWorldService.getAllBOMWindows();
				if (bomWindows !=null && bomWindows.length > 0) {
					bomWindows[0].fireChangeEvent();
				}
				
				// Read settings again, into an empty baseline and emptied lazy combos, as at construction.
				initialPreferences.clear();
				// Without this clearing, the loaded combos would keep more than one item, so their
				// popups would never reload. readPreferences would also append a second entry to
				// each of them.
				viewTypeComboBox.removeAllItems();
				itemTypeComboBox.removeAllItems();
				readPreferences();		
			} catch (TCException e) {
				MessageBox.post(e);
			}

		
		}
		
	}

    /**
     * Shows a DisplayTypeInfo by its display name. The same opaque inner label is returned for
     * every cell. A null value keeps the text from the previous call but still updates the colors.
     */
    static class ItemTypesComboBoxRenderer extends JLabel implements ListCellRenderer
    {
		private JLabel renderer = new JLabel();

		public ItemTypesComboBoxRenderer()
		{
			renderer.setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			if (value != null) 
			{
				renderer.setText(((DisplayTypeInfo)value).getDisplayTypeName());
			}
			renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			renderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			
			return renderer;
		}
    }
    
    /**
     * Behaves the same way as the item-type renderer, for view-type entries.
     */
    static class ViewTypesComboBoxRenderer extends JLabel implements ListCellRenderer
    {
		private JLabel renderer = new JLabel();

		public ViewTypesComboBoxRenderer()
		{
			renderer.setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			if (value != null) 
			{
				renderer.setText(((DisplayTypeInfo)value).getDisplayTypeName());
			}
			renderer.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			renderer.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			
			return renderer;
		}
    }	
}
