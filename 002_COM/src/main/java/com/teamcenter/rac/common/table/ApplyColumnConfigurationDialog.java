/*
 * A modal dialog that lists the saved column configurations for a type and lets the user add,
 * edit, copy, delete or apply one. It reads names from the static maps in ColumnConfiguration,
 * wraps each in an InternalColumnConfigurationInfo and shows them grouped by scope key 1, 2, 4 and
 * then 3, each group sorted case-insensitively. The edit and delete buttons are enabled only for
 * configurations that ColumnConfiguration flags as modifiable. Applying reads the column and width
 * preference arrays and fires a "ColumnShownSelectionChanged" property change to outside
 * listeners. The dialog also listens for "savedColumnConfigurationChanged" events from the add and
 * copy dialogs so it can append newly saved names.
 */
package com.teamcenter.rac.common.table;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ApplyColumnConfigurationDialog extends AbstractAIFDialog implements PropertyChangeListener {
	
	protected final Frame parentFrame;

	protected final TCSession session;

	protected JLabel viewLabel;

	/**
	 * Holds InternalColumnConfigurationInfo entries, so the displayed text comes from their
	 * toString and selection lookups go through getConfigName.
	 */
	protected JList viewListBox;

	protected DefaultListModel viewListModel;

	protected JButton addButton;

	protected JButton editButton;
	
	protected JButton copyButton;

	protected JButton deleteButton;

	protected JButton applyButton;

	protected JButton closeButton;

	/**
	 * Lazily created by addInsertColDlgListener; its listeners are attached only to dialogs opened
	 * by editConfig, not to those opened by addConfig.
	 */
	protected Vector insertColDlgListeners;

	/**
	 * Passed to ColumnConfiguration and to every child dialog; defaults to true when a constructor
	 * gets null or no flag.
	 */
	protected boolean showOthers = true;

	protected String typeName;
	
	protected String preferenceName;
	
	/**
	 * Forwarded only to the InsertColumnDialog opened by addConfig.
	 */
	private boolean isIncludeSubClassProperties = false;
	
	private List<String> exclusionList;

	/**
	 * Leaves typeName, preferenceName and exclusionList null, so the list and child dialogs work
	 * with a null type name.
	 */
	public ApplyColumnConfigurationDialog(Frame frame, TCSession tcsession) {
		super(frame, true);
		parentFrame = frame;
		session = tcsession;
		initializePanel();
	}

	public ApplyColumnConfigurationDialog(Frame frame, TCSession tcsession, String typeName, Boolean showOthersFlag) {
		super(frame, true);
		parentFrame = frame;
		session = tcsession;
		this.typeName = typeName;
		showOthers = showOthersFlag == null ? true : showOthersFlag.booleanValue();
		initializePanel();
	}

	/**
	 * includeSubClassProperties is unboxed on assignment, so passing null throws a
	 * NullPointerException, unlike showOthersFlag, which falls back to true.
	 */
	public ApplyColumnConfigurationDialog(Frame frame, TCSession tcsession, String typeName,String preferenceName, Boolean showOthersFlag , Boolean includeSubClassProperties , List<String> exclusionList2) {
		super(frame, true);
		parentFrame = frame;
		session = tcsession;
		this.typeName = typeName;
		this.preferenceName = preferenceName;
		showOthers = showOthersFlag == null ? true : showOthersFlag.booleanValue();
		isIncludeSubClassProperties = includeSubClassProperties;
		this.exclusionList =exclusionList2;
		initializePanel();
	}
	
	/**
	 * Called once by every constructor; builds the whole UI and then starts loading the list.
	 * Edit, copy, delete and apply start disabled and are only switched on by validateButtons once
	 * a row is selected.
	 */
	public void initializePanel() {
		setPersistentDisplay(true);
		Registry registry1 = Registry.getRegistry(this);
		setTitle(registry1.getString("applyColumnConfigurationDialog.TITLE"));
		getContentPane().setLayout(new VerticalLayout(0, 0, 0, 0, 0));
		getContentPane().setBackground(Color.white);
		viewLabel = new JLabel(registry1.getString("columnViews"));
		viewListModel = new DefaultListModel();
		// The anonymous subclass routes per-row tooltips to getListToolTip; registering with
		// ToolTipManager below is needed for that override to be asked at all.
		viewListBox = new JList(viewListModel) {

			public String getToolTipText(MouseEvent mouseevent) {
				return getListToolTip(mouseevent);
			}
		};
		ToolTipManager.sharedInstance().registerComponent(viewListBox);
		JScrollPane jscrollpane = new JScrollPane(viewListBox);
		jscrollpane.setOpaque(false);
		jscrollpane.getViewport().setOpaque(false);
		addButton = new JButton(registry1.getImageIcon("addButton.ICON"));
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.setOpaque(false);
		addButton.setToolTipText(registry1.getString("addConfiguration.TIP"));
		editButton = new JButton(registry1.getImageIcon("modify.ICON"));
		editButton.setMargin(new Insets(0, 0, 0, 0));
		editButton.setEnabled(false);
		editButton.setOpaque(false);
		editButton.setToolTipText(registry1.getString("editConfiguration.TIP"));
		copyButton = new JButton(registry1.getImageIcon("copy.ICON"));
		copyButton.setMargin(new Insets(0, 0, 0, 0));
		copyButton.setEnabled(false);
		copyButton.setOpaque(false);
		copyButton.setToolTipText(registry1.getString("copyConfiguration.TIP"));		
		deleteButton = new JButton(registry1.getImageIcon("delete.ICON"));
		deleteButton.setMargin(new Insets(0, 0, 0, 0));
		deleteButton.setEnabled(false);
		deleteButton.setOpaque(false);
		deleteButton.setToolTipText(registry1.getString("deleteConfiguration.TIP"));
		JPanel jpanel = new JPanel(new ButtonLayout(2));
		jpanel.setOpaque(false);
		jpanel.add(addButton);
		jpanel.add(editButton);
		jpanel.add(copyButton);
		jpanel.add(deleteButton);
		JPanel jpanel1 = new JPanel(new HorizontalLayout());
		jpanel1.setOpaque(false);
		jpanel1.add("unbound.bind.left.top", jscrollpane);
		jpanel1.add("right.bind.left.center", jpanel);
		JPanel jpanel2 = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));
		jpanel2.setOpaque(false);
		jpanel2.add("top.bind.left.top", viewLabel);
		jpanel2.add("unbound.bind.left.center", jpanel1);
		applyButton = new JButton(registry1.getString("applyColumnConfig"));
		applyButton.setToolTipText(registry1.getString("applyColumnConfig.TIP"));
		applyButton.setEnabled(false);
		applyButton.setOpaque(false);
		closeButton = new JButton(registry1.getString("close"));
		closeButton.setOpaque(false);
		JPanel jpanel3 = new JPanel(new HorizontalLayout(5, 2, 2, 2, 2));
		jpanel3.setOpaque(false);
		jpanel3.add("right.nobind.center.center", closeButton);
		jpanel3.add("right.nobind.center.center", applyButton);
		JPanel jpanel4 = UIUtilities.createGradientHeader(registry1.getString("applyColumnConfigurationDialog.HEADER"));
		getContentPane().add("top.bind.left.center", jpanel4);
		getContentPane().add("unbound.bind.left.center", jpanel2);
		getContentPane().add("bottom.bind.right.center", jpanel3);
		getContentPane().add("bottom.bind", new Separator());
		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				addConfig();
			}

		});
		editButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				editConfig();
			}

		});
		copyButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				copyConfig();
			}

		});
		deleteButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				deleteConfig();
			}

		});
		applyButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				applyConfig();
			}

		});
		// Every selection change re-evaluates which buttons may be used.
		viewListBox.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent listselectionevent) {
				validateButtons();
			}

		});
		closeButton.addActionListener(new IC_DisposeActionListener());
		pack();
		centerToScreen(1D, 1D);
		// Runs last, after the layout is packed, so the dialog is already sized while the names
		// load.
		loadViews();
	}

	/**
	 * Queues work on the session, but the body immediately reposts itself with invokeLater, so the
	 * list model is cleared and filled on the Swing event thread.
	 */
	protected void loadViews() {
		final Registry reg = Registry.getRegistry(this);
		session.queueOperation(new AbstractAIFOperation(reg.getString("loadingColumnViews")) {

			public void executeOperation() {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						// Predefined cursor 3 is Cursor.WAIT_CURSOR; the default cursor is
						// restored once all four scope groups have been added.
						setCursor(Cursor.getPredefinedCursor(3));
						viewListModel.removeAllElements();
					     // Its return value is ignored; the code below reads only
					     // ColumnConfiguration.getColumnConfigScopeAndNames().
					     ColumnConfiguration.getConfigNames(typeName, showOthers); 
					     // Entries under key 1 get the "User.configNamePattern" display pattern; a
					     // missing key, null list or empty list adds nothing for that group.
					     if(ColumnConfiguration.getColumnConfigScopeAndNames().containsKey(1)) 
					     {
						    List<String> listOfConfig_User = ColumnConfiguration.getColumnConfigScopeAndNames().get(1);
						    if (listOfConfig_User != null && listOfConfig_User.size() > 0) {
							    String configNames_USER[] = new String[listOfConfig_User.size()];
							    configNames_USER = listOfConfig_User.toArray(configNames_USER);
							    // Sorting a copied array leaves the list held in the shared map in
							    // its original order.
							    Arrays.sort(configNames_USER, getComparator());
							    for (int i = 0; i < configNames_USER.length; i++) 
							    {
								    InternalColumnConfigurationInfo columnConfigInfo = new InternalColumnConfigurationInfo();
								    columnConfigInfo.setConfigName(configNames_USER[i]);
								    columnConfigInfo.setScopeDisplayString(reg.getString("User.configNamePattern"));
								    viewListModel.addElement(columnConfigInfo);
							     }
						      }
					        }

				            // Key 2 is shown after key 1 and gets the "Role.configNamePattern"
				            // display pattern.
				            if(ColumnConfiguration.getColumnConfigScopeAndNames().containsKey(2))
					        {
						       List<String> listOfConfig_Role = ColumnConfiguration.getColumnConfigScopeAndNames().get(2);
				    		   if (listOfConfig_Role != null && listOfConfig_Role.size() > 0) 
				    		   {
				    			   String configNames_ROLE[] = new String[listOfConfig_Role.size()];
				    			   configNames_ROLE = listOfConfig_Role.toArray(configNames_ROLE);
				    			   Arrays.sort(configNames_ROLE, getComparator());
				    			   for (int i = 0; i < configNames_ROLE.length; i++)
				    			   {
				    				   InternalColumnConfigurationInfo columnConfigInfo = new InternalColumnConfigurationInfo();
				    				   columnConfigInfo.setConfigName(configNames_ROLE[i]);
				    				   columnConfigInfo.setScopeDisplayString(reg.getString("Role.configNamePattern"));
				    				   viewListModel.addElement(columnConfigInfo);
				    			   }
				    		   }
				    	   }
				    	   // Key 4 comes before key 3, so "Site" entries are listed ahead of
				    	   // "Group" entries.
				    	   if(ColumnConfiguration.getColumnConfigScopeAndNames().containsKey(4))
				    	   {
				    		   List<String> listOfConfig_Site = ColumnConfiguration.getColumnConfigScopeAndNames().get(4);
				    		   if (listOfConfig_Site != null && listOfConfig_Site.size() > 0) 
				    		   {
				    			   String configNames_SITE[] = new String[listOfConfig_Site.size()];
				    			   configNames_SITE = listOfConfig_Site.toArray(configNames_SITE);
				    			   Arrays.sort(configNames_SITE, getComparator());
				    			   for (int i = 0; i < configNames_SITE.length; i++)
				    			   {
				    				   InternalColumnConfigurationInfo columnConfigInfo = new InternalColumnConfigurationInfo();
				    				   columnConfigInfo.setConfigName(configNames_SITE[i]);
				    				   columnConfigInfo.setScopeDisplayString(reg.getString("Site.configNamePattern"));
				    				   viewListModel.addElement(columnConfigInfo);
				    			   }
				    		   }
				    	   }
				    	   if(ColumnConfiguration.getColumnConfigScopeAndNames().containsKey(3))
				    	   {
				    		   List<String> listOfConfig_Group = ColumnConfiguration.getColumnConfigScopeAndNames().get(3);
				    		   if (listOfConfig_Group != null && listOfConfig_Group.size() > 0) 
				    		   {
				    			   String configNames_GROUP[] = new String[listOfConfig_Group.size()];
				    			   configNames_GROUP = listOfConfig_Group.toArray(configNames_GROUP);
				    			   Arrays.sort(configNames_GROUP, getComparator());
				    			   for (int i = 0; i < configNames_GROUP.length; i++) 
				    			   {
				    				   InternalColumnConfigurationInfo columnConfigInfo = new InternalColumnConfigurationInfo();
				    				   columnConfigInfo.setConfigName(configNames_GROUP[i]);
				    				   columnConfigInfo.setScopeDisplayString(reg.getString("Group.configNamePattern"));
				    				   viewListModel.addElement(columnConfigInfo);
				    			   }
				    		   }
				    	   }
						   setCursor(Cursor.getDefaultCursor());				     
				}

			});
		}

		});
	}

	/**
	 * Apply and copy need only a selection. Edit and delete also need getColumnConfigNames to map
	 * the selected name to true; a name absent from that map counts as not modifiable.
	 */
	protected void validateButtons() {
		boolean hasSelection = !viewListBox.isSelectionEmpty();
		if (hasSelection) {
			String configName = getConfigName(viewListBox.getSelectedValue());
			boolean canModify = false;
			if (ColumnConfiguration.getColumnConfigNames().containsKey(configName))
				canModify = ColumnConfiguration.getColumnConfigNames().get(configName).booleanValue();
			editButton.setEnabled(canModify);
			deleteButton.setEnabled(canModify);
		} else {
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
		applyButton.setEnabled(hasSelection);
		copyButton.setEnabled(hasSelection);
	}

	/**
	 * Returns null for null or for any object that is not an InternalColumnConfigurationInfo; the
	 * callers treat null as "nothing to act on".
	 */
	public String getConfigName(Object obj) {
		if (obj != null && obj instanceof InternalColumnConfigurationInfo)
			return ((InternalColumnConfigurationInfo) obj).getConfigName();
		else
			return null;
	}

	/**
	 * Registers this dialog through addSaveColConfigDlgListeners, so a save in the child dialog
	 * comes back to propertyChange here.
	 */
	protected void addConfig() {
		InsertColumnDialog insertcolumndialog = new InsertColumnDialog(parentFrame, session, typeName, preferenceName, Boolean
				.valueOf(showOthers),isIncludeSubClassProperties,exclusionList);
		insertcolumndialog.setApplyButtonValidation(false);
		insertcolumndialog.addSaveColConfigDlgListeners(this);
		insertcolumndialog.setVisible(true);
	}

	protected void editConfig() 
	{
		// The edit dialog is opened with the configuration name, and the listeners collected in
		// insertColDlgListeners are attached to it instead of this dialog.
		String configName = getConfigName(viewListBox.getSelectedValue());
		if (configName == null)	
			return;		
			InsertColumnDialog insertcolumndialog = new InsertColumnDialog(parentFrame, session, configName, Integer.valueOf(1),typeName,
			Boolean.valueOf(showOthers));
			insertcolumndialog.setSaveButtonValidation(false);
			if (insertColDlgListeners != null && !insertColDlgListeners.isEmpty()) {
				for (int i = 0; i < insertColDlgListeners.size(); i++)
					insertcolumndialog.addPropertyChangeListener((PropertyChangeListener) insertColDlgListeners
							.elementAt(i));
			}
			insertcolumndialog.setVisible(true);
		}

	protected void copyConfig() {
		String configName = getConfigName(viewListBox.getSelectedValue());
		if (configName == null)
			return;
		// This dialog listens to the copy dialog, so a copied configuration is added to the list
		// through propertyChange.
		CopyColumnConfigurationDialog copycolumnconfigurationdialog = new CopyColumnConfigurationDialog(parentFrame,
				configName, typeName, Boolean.valueOf(showOthers));
		copycolumnconfigurationdialog.addPropertyChangeListener(this);
		copycolumnconfigurationdialog.setVisible(true);
	}
	/**
	 * Asks for confirmation naming the configuration; an answer of 1 returns without deleting.
	 */
	protected void deleteConfig() {
		String configName = getConfigName(viewListBox.getSelectedValue());
		InternalColumnConfigurationInfo columnConfigInfo = (InternalColumnConfigurationInfo) viewListBox
				.getSelectedValue();
		if (columnConfigInfo == null)
			return;
		Registry registry1 = Registry.getRegistry(this);
		int answer = ConfirmationDialog.post(parentFrame,
				registry1.getString("deleteColumnConfiguration.TITLE"),
				registry1.getString("deleteColumnConfiguration.MSG") + " " + configName + "?");
		if (answer == 1)
			return;
		try {
			// The list entry is removed only after the delete call returns without an exception.
			// On a TCException the entry stays, the error is shown, and a stack trace is printed
			// when the "insertcolumn" debug flag is on.
			ColumnConfiguration.deleteColumnConfig(configName, typeName, showOthers);
			viewListModel.removeElement(columnConfigInfo);
		} catch (TCException tcexception) {
			MessageBox.post(parentFrame, tcexception);
			if (Debug.isOn("insertcolumn"))
				Debug.printStackTrace(tcexception);
		}
	}
	/**
	 * Reads both arrays with scope argument 0 under keys built from the configuration name.
	 * Nothing is fired when the column array is null or empty.
	 */
	protected void applyConfig() {
		String configName = getConfigName(viewListBox.getSelectedValue());
		if (configName == null)
			return;	
		String configuration[] = null;
		String width[] = null;		
		TCPreferenceService preferencesService = session.getPreferenceService();
		configuration = preferencesService.getStringArray(0, configName + "_ColumnPreferences");
		width = preferencesService.getStringArray(0, configName + "_ColumnWidthPreferences");

		if(configuration != null && configuration.length > 0){
			// With no width preference, every column gets the width "15".
			if(width == null){
				width = new String[configuration.length];
				for(int i = 0; i < configuration.length; i++){
					width[i] = "15";
				}
			}
			// Widths are forced to the column count: for 4 columns and widths {"20","30"} the
			// result is {"20","30","15","15"}, and extra widths beyond the column count are
			// dropped.
			if(width.length != configuration.length){
				String temp[] = new String[configuration.length];
				int j = 0;
				for(int i = 0; i < configuration.length; i++){
					if( i < width.length){
						temp[j] = width[i];
					}else{
						temp[j] = "15";
					}
					j = j + 1;
				}
			width = temp;
			}
			fireChange(configuration,width);
		}	

		
	}

	/**
	 * The widths are passed as the old value and the columns as the new value, so listeners must
	 * read both halves of the event. The two arrays are distinct objects, so the change event is
	 * not suppressed as an equal-value change.
	 */
	public void fireChange(String[] columns, String[] widths) 
	{
		String propertyName = "ColumnShownSelectionChanged";
		firePropertyChange(propertyName, widths, columns);
	}

	/**
	 * Reacts only to "savedColumnConfigurationChanged" with a non-null new value, which is the
	 * saved configuration name.
	 */
	public void propertyChange(PropertyChangeEvent propertychangeevent) 
	{
		Registry registry = Registry.getRegistry(this);
		if (propertychangeevent.getPropertyName().equals("savedColumnConfigurationChanged"))
		{
			String newConfigName = (String) propertychangeevent.getNewValue();
			if (newConfigName == null)
				return;
			
			List<String> sitelist=null;
	    	 List<String> groupList=null;	    	 
	    	 List<String> userlList=null;
	         List<String> rolelList=null;
			
	        // Scope lists are looked up in the order site (4), group (3), user (1), role (2). The
	        // first list that contains the name decides which display pattern the new entry gets.
	        if(ColumnConfiguration.getColumnConfigScopeAndNames().containsKey(4))
	      		sitelist = ColumnConfiguration.getColumnConfigScopeAndNames().get(4);
	        if(ColumnConfiguration.getColumnConfigScopeAndNames().containsKey(3))
	      	    groupList = ColumnConfiguration.getColumnConfigScopeAndNames().get(3);
	        if(ColumnConfiguration.getColumnConfigScopeAndNames().containsKey(1))
	      	    userlList = ColumnConfiguration.getColumnConfigScopeAndNames().get(1);
	        if(ColumnConfiguration.getColumnConfigScopeAndNames().containsKey(2))
	      	    rolelList = ColumnConfiguration.getColumnConfigScopeAndNames().get(2);	
			
	        InternalColumnConfigurationInfo columnConfigInfo = new InternalColumnConfigurationInfo();
	        columnConfigInfo.setConfigName(newConfigName);
			
	        if(sitelist != null && sitelist.contains(newConfigName))
	        {
	            columnConfigInfo.setScopeDisplayString(registry.getString("Site.configNamePattern"));
	            if(!sitelist.contains(newConfigName))
	           	 sitelist.add(newConfigName);
	        }
			else if(groupList != null &&  groupList.contains(newConfigName))
	        {
	            columnConfigInfo.setScopeDisplayString(registry.getString("Group.configNamePattern"));
	            if(!groupList.contains(newConfigName))
	           	 groupList.add(newConfigName);
	         }       	        
			else if(userlList != null && userlList.contains(newConfigName))
	        {
	            columnConfigInfo.setScopeDisplayString(registry.getString("User.configNamePattern"));
	            if(!userlList.contains(newConfigName))
	           	 userlList.add(newConfigName);
	         }
			else if(rolelList != null && rolelList.contains(newConfigName))
			{
	            columnConfigInfo.setScopeDisplayString(registry.getString("Role.configNamePattern"));
	            if(!rolelList.contains(newConfigName))
	           	 rolelList.add(newConfigName);
	         } 
			// contains relies on InternalColumnConfigurationInfo.equals, which compares only
			// names, so a name already listed under any scope is not added again.
			if (!viewListModel.contains(columnConfigInfo)) 
			{
				viewListModel.addElement(columnConfigInfo);
			}
			// Marks the name as modifiable, so validateButtons enables edit and delete when it is
			// selected.
			ColumnConfiguration.getColumnConfigNames().put(newConfigName,true);					
		}
	}
	

	/**
	 * Listeners added here take effect on the next edit dialog that is opened; dialogs that are
	 * already open are not updated.
	 */
	public void addInsertColDlgListener(PropertyChangeListener propertychangelistener) {
		if (insertColDlgListeners == null)
			insertColDlgListeners = new Vector();
		insertColDlgListeners.add(propertychangelistener);
	}

	public void removeInsertColDlgListeners(PropertyChangeListener propertychangelistener) {
		if (insertColDlgListeners != null)
			insertColDlgListeners.remove(propertychangelistener);
	}

	/**
	 * locationToIndex returns -1 for an empty list; otherwise it gives the nearest row, so a point
	 * below the last row shows that row's description.
	 */
	protected String getListToolTip(MouseEvent mouseevent) {
		int index = viewListBox.locationToIndex(mouseevent.getPoint());
		if (index == -1)
			return null;
		String description = ColumnConfiguration.getConfigDescription(getConfigName(viewListModel.getElementAt(index)));
		if (description == null || description.length() == 0)
			return null;
		StringBuilder stringbuilder = new StringBuilder(description);
		// break the description into lines of 80 characters
		for (int j = 80; j < description.length() - 1; j += 80 + 1)
			stringbuilder.insert(j, '\n');
		return Utilities.getToolTipHTML(stringbuilder.toString(), 0);
	}

	/**
	 * One list row: a configuration name and the scope pattern used to display it.
	 */
	public class InternalColumnConfigurationInfo
	{
		private String m_scopeDisplayString;
		private String m_configName;

		public String getScopeDisplayString()
		{
			return m_scopeDisplayString;
		}
		public void setScopeDisplayString(String m_scopeDisplayString)
		{
			this.m_scopeDisplayString = m_scopeDisplayString;
		}
		public String getConfigName()
		{
			return m_configName;
		}
		public void setConfigName(String m_configName)
		{
			this.m_configName = m_configName;
		}
		/**
		 * Replaces the first "%1" in the scope pattern with the name. quoteReplacement keeps "$"
		 * or "\" in a name literal, and a null pattern yields an empty string.
		 */
		public String toString()
		{
			String scope_configName = "";
			//get the pattern and replace %1 by configname.
			if(getScopeDisplayString() != null)
			{
				scope_configName = getScopeDisplayString().replaceFirst("%1", Matcher.quoteReplacement(getConfigName()));
			}
			return scope_configName;
		}
		/**
		 * Equality is by configuration name alone, so the same name under two scopes counts as
		 * equal. A non-null argument of another type throws ClassCastException.
		 */
		public boolean equals(Object obj)
		{
			if(obj == null)
			{
				return false;
			}
			if(m_configName.equals(((InternalColumnConfigurationInfo)obj).m_configName))
			{
				return true;
			}
			return false;
		}
	}

	private static final int TOOLTIP_FOLDING_POS = 80;
	
	/**
	 * Case-insensitive string order, used to sort each scope group, for example "apple" before
	 * "Banana". Elements must be Strings or the cast fails.
	 */
	public Comparator getComparator() {
		Comparator comparator = new Comparator() {
			public int compare(Object _firstName, Object _secondName) 
			{
				String firstName = (String) _firstName;
				String secondName = (String) _secondName;
				return firstName.compareToIgnoreCase(secondName);
			}
		};
		return comparator;
	}

}
