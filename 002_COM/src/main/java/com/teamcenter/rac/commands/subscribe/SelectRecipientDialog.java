/*
 * Runs a modal SWT dialog that embeds a Swing panel for building a list of subscription
 * recipients, and writes the chosen names back into a caller's text field. The panel searches
 * users, groups or alias lists by a wildcard pattern through a session operation, fills a "from"
 * list with the matching names, and lets the user move names between the "from" and "to" lists.
 * The "to" list starts with the entries of a semicolon-separated string, and when OK is pressed
 * its contents are joined into the same format.
 */
package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Dialog for selecting subscription recipients (users, groups and alias lists)
 */
public class SelectRecipientDialog extends SelectionDialog {
	
	/**
	 * Queues the list-loading operations and supplies the class service that finds users and alias
	 * lists.
	 */
	private TCSession session;
	private String 	  existingRecipients = null;
	/**
	 * Stays null until the Swing runnable queued in createDialogArea has run, so code reading it
	 * must check for null first.
	 */
	private SelectRecipientPanel m_selRecPanel = null;
	private Text 	  toText;

	/**
	 * Preferred size of the Swing panel, recorded on the Swing thread and later used as the size
	 * hint for the embedded SWT composite.
	 */
	private Dimension preferredSize;

	/**
	 * existingRecipients is a semicolon-separated string that seeds the "to" list, and toText is
	 * the field that receives the result on OK.
	 */
	public SelectRecipientDialog(Shell shell, TCSession session, String existingRecipients, final Text toText)
	{
		super(shell );
		
		this.session = session;
		
		this.setTitle(Registry.getRegistry(this).getString("recipientSelect.TITLE"));
		this.setShellStyle( SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE );
		this.existingRecipients = existingRecipients;
		this.toText = toText;
	}
 
	/**
	 * Returns the area at once with an empty embedded composite, while the Swing panel is built
	 * later on the Swing event thread and then attached on the SWT display thread.
	 */
	protected Control createDialogArea(Composite parent) {

		Composite parentComp = (Composite) super.createDialogArea(parent);
		
		GridLayout parentLayout = new GridLayout();
		parentLayout.marginRight = 0;
		parentLayout.marginLeft = 5;
		parentLayout.marginBottom = 0;
		parentLayout.marginTop = 0;
		parentLayout.numColumns = 2;	 
		parentLayout.verticalSpacing = 10;

		
		parentComp.setLayout(parentLayout);
		
		// An SWT.EMBEDDED composite can host AWT/Swing content, which is what SWTUIUtilities.embed
		// places in it below.
		final Composite swingComposite = new Composite(parentComp, SWT.EMBEDDED);
        swingComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        swingComposite.setLayout(new FillLayout());       
		
		// Swing components are created on the Swing event thread, and the SWT work is then handed
		// back to the SWT display thread, so each toolkit is touched only from its own thread.
		SwingUtilities.invokeLater(new Runnable() {			
			public void run(){

				m_selRecPanel = new SelectRecipientPanel(existingRecipients);     
				preferredSize = m_selRecPanel.getPreferredSize();
				
				final Runnable runnable = new Runnable() {
					public void run() {

						SWTUIUtilities.embed(swingComposite, m_selRecPanel, false);
				          
						// The grid hints give the composite the Swing panel's preferred size so
						// that packing the shell makes it large enough to show the whole panel.
						GridData layoutData = (GridData) swingComposite.getLayoutData();
						layoutData.heightHint = preferredSize.height;
						layoutData.widthHint  = preferredSize.width;
						
				        // 	Update the swing composite layout
						swingComposite.pack(true);
						swingComposite.layout(true);
						
		                // recalculate the shell layout
						getShell().pack(true);
						getShell().layout(true);
						
						//repaint the whole shell
						getShell().redraw();
					}
				}; 
				
				// asyncExec queues the embedding and relayout on the SWT UI thread, because SWT
				// widgets cannot be changed from the Swing thread.
				Display.getDefault().asyncExec(runnable);
		    }
		});	
		
		return parentComp;
	}

	/**
	 * Joins every "to" entry with a trailing semicolon, so entries "a" and "b" become "a;b;", the
	 * same format the panel parses on entry.
	 */
	protected void okPressed() {
		//setup the toText field with the list of all selected recipients
		if(m_selRecPanel != null){
			Object[] selectedObjs = m_selRecPanel.getToList();
			StringBuilder recipients = new StringBuilder();		
			for(Object obj :  selectedObjs){
				recipients.append(obj.toString());
				recipients.append(";");
			}		
			toText.setText(recipients.toString());
		}
		
		super.okPressed();
	}	
	
	/**
	 * Main panel for recipient selection -- including building the gui and logic for selection
	 */
	private class SelectRecipientPanel extends JPanel
	{				
		private JButton addButton, removeButton, userButton, groupButton, aliasButton;
		private JTextField findField;
		private JList fromList;
		private DefaultListModel fromModel;				
		private JList toList;
		private DefaultListModel toModel;
		
		/**
		 * Selectors passed to loadList that pick the class and attributes to search.
		 */
		private static final short USER_TYPE  = 1;
		private static final short GROUP_TYPE = 2;
		private static final short ALIAS_TYPE = 3;		

		private String existingRecipients = null;

		public SelectRecipientPanel(String existingRecipients)
		{		
			this.existingRecipients = existingRecipients;
			initializePanel();
		}

		/**
		 * Builds a search row with a pattern field and three type buttons, a "from" list,
		 * add/remove buttons and a "to" list, then connects the listeners that move entries
		 * between the two lists.
		 */
		private void initializePanel()
		{
			final Registry registry = Registry.getRegistry(this);
			final JPanel panel = new JPanel(new VerticalLayout(5, 5, 5, 2, 2));
			add(panel);
			
			final JPanel fromToPanel = new JPanel(new HorizontalLayout());
			final JPanel topPanel = new JPanel(new VerticalLayout());
			topPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry
					.getString("fromSelect.LABEL")));

			final JPanel buttonPanel = new JPanel(new HorizontalLayout(2,2,2,2,2));
			userButton  = new JButton(registry.getImageIcon("user.ICON"));
			userButton.setToolTipText(registry.getString("userButton.TOOLTIP"));			
			userButton.setFocusPainted(false);
			userButton.setMargin(new Insets(0, 0, 0, 0));
			
			groupButton = new JButton(registry.getImageIcon("group.ICON"));
			groupButton.setToolTipText(registry.getString("groupButton.TOOLTIP"));
			groupButton.setFocusPainted(false);
			groupButton.setMargin(new Insets(0, 0, 0, 0));
			
			aliasButton = new JButton(registry.getImageIcon("TcAliasList.ICON"));
			aliasButton.setToolTipText(registry.getString("aliasButton.TOOLTIP"));			
			aliasButton.setFocusPainted(false);
			aliasButton.setMargin(new Insets(0, 0, 0, 0));			
						
			// The default "*" matches every name when a search is run without editing the field.
			findField = new JTextField("*", 20);
			findField.setToolTipText(registry.getString("findButton.TOOLTIP"));

			
			// The string arguments are placement constraints read by the custom
			// Horizontal/VerticalLayout managers.
			buttonPanel.add("left.nobind.left.center", new JLabel(registry.getString("search")));

			buttonPanel.add("unbound.bind.left.center", findField);
			buttonPanel.add("right.nobind.left.center", aliasButton);
			buttonPanel.add("right.nobind.left.center", groupButton);
			buttonPanel.add("right.nobind.left.center", userButton);

			fromModel = new DefaultListModel();
			fromList = new JList(fromModel);
			// Mode 2 is JList's multiple-interval selection, so several entries can be moved at
			// once.
			fromList.setSelectionMode(2);

			final JScrollPane fromPane = new JScrollPane(fromList);
			fromPane.setPreferredSize(new Dimension(150, 150));

			topPanel.add("top.bind.left.top", buttonPanel);
			topPanel.add("unbound.bind.left.center", fromPane);

			final JPanel reloadPanel = new JPanel(new VerticalLayout());

			addButton = new JButton(registry.getImageIcon("addButton.ICON"));
			addButton.setEnabled(false);
			addButton.setFocusPainted(false);
			addButton.setMargin(new Insets(0, 0, 0, 0));
			addButton.setToolTipText(registry.getString("addButton.TOOLTIP"));

			removeButton = new JButton(registry.getImageIcon("removeButton.ICON"));
			removeButton.setEnabled(false);
			removeButton.setFocusPainted(false);
			removeButton.setMargin(new Insets(0, 0, 0, 0));
			removeButton.setToolTipText(registry.getString("removeButton.TOOLTIP"));		
			
			reloadPanel.add("top.nobind.center.center", addButton);
			reloadPanel.add("top.nobind.center.center", removeButton);

			
			toModel = new DefaultListModel();
			
			//fill in the toList from the existing recipients
			String[] recipientsTokens = existingRecipients.split(";");
			for(Object obj : recipientsTokens){
				if(!obj.toString().isEmpty())
					toModel.addElement (obj);
			}		
			toList = new JList(toModel);
			toList.setSelectionMode(2);
			final JScrollPane toPane = new JScrollPane(toList);
			toPane.setPreferredSize(new Dimension(150, 150));
			toPane.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("toSelect.LABEL")));

			fromToPanel.add("left.bind.left.top", topPanel);
			fromToPanel.add("left.nobind.center.center", reloadPanel);
			fromToPanel.add("left.bind.left.top", toPane);

			panel.add("top.bind.center.center", fromToPanel);

			// A single press on a selected entry only enables Add, while a double press moves the
			// selection right away through addButton.doClick().
			fromList.addMouseListener(new MouseAdapter()
			{

				public void mousePressed(MouseEvent e)
				{
					if (fromList.getSelectedValue() != null) 
					{
						if (e.getClickCount() == 2) 
						{
							addButton.doClick();
						}
						else
						{
							addButton.setEnabled(true);
						}	
					}
				}
			});
			
			// The same pattern on the "to" list: a double press removes at once, and any other
			// press enables Remove.
			toList.addMouseListener(new MouseAdapter()
			{

				public void mousePressed(MouseEvent e)
				{
					if (toList.getSelectedValue() != null) 
					{
						removeButton.setEnabled(true);
						if (e.getClickCount() == 2)
						{
							removeButton.doClick();
						} 
						else 
						{
							removeButton.setEnabled(true);
						} 
					}
				}
			});

     	// Pressing Enter in the search field runs a user search.
     	findField.addActionListener(new ActionListener()
     	{

				public void actionPerformed(ActionEvent e)
				{
					userButton.doClick();
				}

				
			});
			// Each type button reloads the "from" list with the current pattern, and Add is
			// disabled because the old selection is about to be replaced.
			userButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					String obj = findField.getText();
					loadList(USER_TYPE, obj);
					addButton.setEnabled(false);
				}

			});
			groupButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					String obj = findField.getText();
					loadList(GROUP_TYPE, obj);
					addButton.setEnabled(false);
				}

			});
			aliasButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					String obj = findField.getText();
					loadList(ALIAS_TYPE, obj);
					addButton.setEnabled(false);
				}

			});
			// After moving the selection, Add stays enabled only if something is still selected in
			// the "from" list.
			addButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{            
					addToList(toList, toModel);
							
					Object users[] = fromList.getSelectedValues();  
					if(users == null || users.length == 0)
					{
						addButton.setEnabled(false);
					}
				}
			});
			
			removeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{    
					removeFromList(toList, toModel);
					removeButton.setEnabled(false);
				}
			});
		
			findField.requestFocusInWindow();
		}	

		
		/**
		 * Moves the selected entries of list out of listModel and back into the "from" model,
		 * skipping entries the "from" model already holds so that no duplicates appear there.
		 */
		private void removeFromList(JList list, DefaultListModel listModel)
		{
			Object users[] = list.getSelectedValues();
			if ((users == null) || (users.length == 0))
				return;
			Object arr[];
			int j = (arr = users).length;
			for (int i = 0; i < j; i++)
			{
				Object user = arr[i];
								
				listModel.removeElement(user);
				//Return the removed element to the fromList unless it is already there
				if(fromModel.contains(user) == false){
					fromModel.addElement(user);
				}
			}
			// Both lists change here, so both are relaid out and repainted.
			list.invalidate();
			list.doLayout();
			list.repaint();            
			fromList.invalidate();
			fromList.doLayout();
			fromList.repaint();
		
		}
		/**
		 * Always reads the selection from fromList, whatever list is passed in. An entry already
		 * in the target model is left in the "from" list, and all other entries are moved.
		 */
		private void addToList(JList list, DefaultListModel listmodel)
		{
			Object users[] = fromList.getSelectedValues();
			if ((users == null) || (users.length == 0))
				return;
			Object arr[];
			int j = (arr = users).length;
			for (int i = 0; i < j; i++)
			{
				Object user = arr[i];
				if(listmodel.contains(user) == false){
					listmodel.addElement(user);
					
					//Remove after adding to the destination list.					
					fromModel.removeElement(user);
				}
			}
			list.validate();            
			fromList.validate();
		}
		/**
		 * Returns a snapshot array of the "to" entries, which okPressed joins into the result
		 * string.
		 */
		private Object[] getToList()
		{
			return toModel.toArray();
		}
		
		/**
		 * Builds parallel arrays of attribute names and values for the chosen type and queues a
		 * LoadListOperation, so the search does not run on the calling thread.
		 */
		private void loadList(short type, String searchString)
		{
			String searchStrings[] = null;
			String attributeNames[] = null;
			String className = "";
			
			// Users are matched on user_id together with a second criterion of "0" on status.
			if (type == USER_TYPE)
			{
				attributeNames = (new String[] {
						"user_id", "status"
				});
				searchStrings = (new String[] {
						searchString, "0"
				});
				className = "User";				
			}
			else if (type == GROUP_TYPE)
			{
				attributeNames = (new String[] {
						"name"
				});
				searchStrings = (new String[] {
						searchString
				});
				className = "Group";
			}
			else
			{
				attributeNames = (new String[] {
						"alName"
				});
				searchStrings = (new String[] {
						searchString
				});

				className = "ImanAliasList";
			}
			Registry registry = Registry.getRegistry(this);
			LoadListOperation operation = new LoadListOperation(registry.getString("loadingMembers"), className, attributeNames, searchStrings);
			session.queueOperation(operation);
		}
		
		/*
		 * Background operation for loading the user/group/alias list
		 */
		private class LoadListOperation extends AbstractAIFOperation
		{

			/**
			 * Search criteria. attributeNames[0] also chooses the property whose value is shown
			 * for each result.
			 */
			private String className;
			private String attributeNames[];
			private String searchStrings[];

			public LoadListOperation(String stringValue, String className, String attributeNames[], String searchStrings[])
			{
				super(stringValue);
				this.className = className;
				this.attributeNames = attributeNames;
				this.searchStrings = searchStrings;
			}
			
			/**
			 * Turns the user's wildcard text into a case-insensitive regex: "*" becomes ".*" and
			 * "?" becomes ".". For example, "ab*c?" becomes "ab.*c." and matches "ABxyzCd". Other
			 * characters reach the regex unchanged, and null or empty text is treated as "*".
			 */
			private Pattern processSearchPattern(   
			        String searchString)
			{
			    if (searchString == null || searchString.isEmpty() == true)
			    {
			    	searchString = "*";
			    }
			    
			    searchString = searchString.replace("*", ".*");
			    
			    searchString = searchString.replace("?", ".");
			    
			    return Utilities.compilePattern(searchString, Pattern.CASE_INSENSITIVE);
			}

			/**
			 * Filters groups on the client rather than asking the server: it fetches every group,
			 * keeps those whose display string fully matches the pattern, preloads their display
			 * properties and sorts them.
			 */
			private ArrayList<TCComponent> queryAllGroups(   
			        String searchString)
			{
			    ArrayList<TCComponent> result = null;
			    try
			    {
			        TCTypeService typeService = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
			        TCComponentGroupType groupType = (TCComponentGroupType) typeService.getTypeComponent("Group");
			        TCComponent groups[] = groupType.extent();
			        int len = groups.length;
			        
			        // The result starts as a full copy and the non-matching groups are removed,
			        // leaving only the matches in their original order before sorting.
			        result = new ArrayList<TCComponent>(len);
			        for(int i=0; i<len; i++)
			        {
			            result.add(groups[i]);
			        }

			        Pattern p = processSearchPattern(searchString);
			        if (p != null)
			        {
			            for(int i=0; i<len; i++)
			            {
			                Matcher m = p.matcher(groups[i].toDisplayString());
			                if (!m.matches())
			                {
			                    result.remove(groups[i]);
			                }
			            }
			        }
			        if (!result.isEmpty())
			        {
			            // Fetches each group's to-string property in one batch call before
			            // sorting, since the comparison uses the groups' own ordering.
			            Set<String> props = new HashSet<String>();
			            for(TCComponent g:result)
			            {
			                props.add(g.getToStringProperty());
			            }
			            
			            TCComponentType.getPropertiesSet(result, props.toArray(new String[props.size()]));
			        
			            Collections.sort(result, new Comparator<Object>()
			            {
			                public int compare(Object g1, Object g2)
			                {
			                    return ((TCComponentGroup)g1).compareTo(g2); 
			                }
			            });
			        }
			    }
			    catch (TCException e)
			    {
			        // On failure the error is shown and the method returns null or the list as it
			        // stood when the exception was thrown.
			        MessageBox.post(e);
			    }
			    return result;
			}

			/**
			 * The actual operation of loading the user/group/alias list
			 */
			public void executeOperation()
			{
				// Sets a wait cursor, runs the search, reads attributeNames from every hit, and
				// then posts two Swing tasks: one that clears the "from" model and one that fills
				// it. invokeLater runs tasks in order, so the clear always happens before the
				// fill.
				TCComponent services[] = null;
				fromList.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				try
				{
				    // Groups are matched on the client through queryAllGroups, and the other
				    // classes are found on the server by findByClassMulti with the parallel
				    // name/value arrays.
				    if (className.equals("Group"))
				    {
				        String searchString = "*";
				        if (searchStrings != null && searchStrings[0] != null && searchStrings[0].isEmpty() == false)
				        {
				            searchString = searchStrings[0];   
				        }
				        ArrayList<TCComponent> l = queryAllGroups(searchString);
				        if (l != null)
				        {
				            services = l.toArray(new TCComponent[0]);
				        }
				    }
				    else
				    {
				        services = session.getClassService().
				                findByClassMulti(className, attributeNames, searchStrings);
				    }
				}
				catch (TCException e)
				{
					// On a search failure, the previous "from" contents are left as they were, and
					// only the cursor and focus are restored.
					MessageBox messagebox = new MessageBox(null, e);
					messagebox.setModal(true);
					messagebox.setVisible(true);
					fromList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					findField.requestFocusInWindow();
					
					
					return;
				}
				
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						fromModel.removeAllElements();
					}
				});
				
				// A search with no hits still empties the "from" list, because the clear has
				// already been queued.
				if (services == null || services.length == 0)
				{
					fromList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					findField.requestFocusInWindow();
					return;
				}

				final int serviceLength = services.length;
				final ArrayList propStrArray = new ArrayList();
				ArrayList servicesList = new ArrayList(Arrays.asList(services));
			
				String[][] properties = null;
				try
				{
					// Row i of properties belongs to services[i], and column 0 holds the first
					// attribute: user_id, name or alName.
					properties = TCComponentType.getPropertiesSet(servicesList, attributeNames);
				}
				catch (TCException e)
				{
					MessageBox messagebox = new MessageBox(null, e);
					messagebox.setModal(true);
					messagebox.setVisible(true);
					fromList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					findField.requestFocusInWindow();
					return;
				}
				
				try
				{
					//project team groups are not offered as recipients
					if(className.equals("Group")){
						TCComponentGroupType externalGroupType = null;
						for (int i = 0; i < serviceLength; i++)
						{
							TCComponentGroup serviceComp = (TCComponentGroup)services[i];
							externalGroupType = (TCComponentGroupType)serviceComp.getTypeComponent();
							try
							{
								if (externalGroupType.isTypeOf("ProjectTeam") == true)
								{
									continue;
								}
							}
							catch (TCException ef)
							{
								MessageBox.post(null,ef);
							}

							propStrArray.add(new String(properties[i][0]));
						}			
					}else{
						for (int i = 0; i < serviceLength; i++)
						{
							propStrArray.add(new String(properties[i][0]));
						}
					}
				
						
				}
				catch (Exception e)
				{
					MessageBox messagebox = new MessageBox(null, e);
					messagebox.setModal(true);
					messagebox.setVisible(true);

				}

				// The model is filled on the Swing thread. This is also where the cursor and focus
				// are restored after a successful search.
				SwingUtilities.invokeLater(new Runnable()
				{

					public void run()
					{   
						for (int i = 0; i < propStrArray.size(); i++)
						{ 
							fromModel.addElement(propStrArray.get(i));
						}

						fromList.validate();
						fromList.repaint();
						fromList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						findField.requestFocusInWindow();
					}
				});
			}
		}
		
	}
	
}
