/*
 * Wizard step that lets the user pick existing groups to add under a target group. The search
 * button, or Enter in the text field, stores the trimmed text in strtxt and calls
 * loadPossibleSubGroups, which fills the left list with candidate group names that search confirms
 * exist. The reset button does the same with "*" as the search text. Entries move to the right
 * list through the arrow buttons or a double-click, and back out the same way, while Finish and
 * Next follow whether the right list holds anything. setTargetGroup must be called before any
 * search or getSelectedGroups, since both read the target group without checking it.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.kernel.NameIconIdStruct;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class OrgGroupWizardAddExistGroupPanel extends AbstractWizardStepPanel
{

	private static final Logger logger = Logger.getLogger(OrgGroupWizardAddExistGroupPanel.class);
	
	/**
	 * Source list of existing groups.
	 */
	private JList definedList;

	/**
	 * Target list of existing groups.
	 */
	private JList selectedList;

	/**
	 * Contains the data to display in the source list of existing groups.
	 */
	private DefaultListModel definedListModel;

	/**
	 * Contains the data to display in the target list of existing groups.
	 */
	private DefaultListModel selectedListModel;

	/**
	 * Button to add an item from the left list to the right list.
	 */
	private JButton addButton;

	/**
	 * Button to remove an item from the right list.
	 */
	private JButton removeButton;

	/**
	 * Target group.
	 */
	private TCComponentGroup targetGroup;
	
	/**
	 * Name of an integer property read from the target group; any nonzero value leaves every
	 * candidate name null, so nothing can be listed.
	 */
	private String MANAGED_GROUP_ATTR = "group_data_source";
	
	/**
	 * Last search text; it stays null until the search or reset button is used, and
	 * loadPossibleSubGroups skips the search step only while it is null.
	 */
	private String strtxt = null;
	private JTextField searchText = null;
	/**
	 * Supplies this panel's labels, tooltips, icons and messages.
	 */
	private Registry r = null;
	private JButton groupButton = null;
	private JButton resetButton = null;
	private Frame parentFrame = null;

	/**
	 * Enables or disables the group lists of the panel.
	 * 
	 * @param enabled
	 *            true to enable the lists
	 */
	public void setPanelDisplay(boolean enabled)
	{
		definedList.setEnabled(enabled);
		selectedList.setEnabled(enabled);
	}
	
	/**
	 * Must be called before loadPossibleSubGroups or getSelectedGroups run, since both dereference
	 * the target group without a null check.
	 */
	public void setTargetGroup(TCComponentGroup newGroup)
	{
		targetGroup = newGroup;
	}
	
	/**
	 * Returns the currently added groups.
	 * 
	 * @return the added groups
	 */
	public TCComponentGroup[] getSelectedGroups()
	{
		// Null, not an empty array, means nothing chosen; null is also returned when the type
		// lookup or any find throws, so callers must test for it.
		if (selectedListModel.isEmpty())
		{
			return null;
		}
		int mbrCount = selectedListModel.size();
		TCComponentGroup newRMMbrs[] = new TCComponentGroup[mbrCount];
		try
		{
			TCComponentGroupType group = (TCComponentGroupType) targetGroup.getSession().getTypeComponent("Group");
			for (int n = 0; n < mbrCount; n++)
			{
				// Right-list entries are name strings; a period is appended before lookup, so
				// "eng" is found as "eng.", and the result keeps the list's order.
				newRMMbrs[n] = group.find(selectedListModel.elementAt(n) + ".");
			}
		}
		catch (TCException exception)
		{
			return null;
		}
		return newRMMbrs;
	}

	@Override
	public void addNotify()
	{
		// Once the panel is attached, Home and Back work but Finish and Next stay off until
		// something is added.
		super.addNotify();
		setButtons();
	}

	private void setButtons()
	{
		wizardPanel.getHomeButton().setEnabled(true);
		wizardPanel.getBackButton().setEnabled(true);
		wizardPanel.getFinishButton().setEnabled(false);
		wizardPanel.getNextButton().setEnabled(false);
	}

	/**
	 * Validate the entries in the panel.
	 */
	protected void validateEntries()
	{
		// Finish and Next depend only on the right list being non-empty; the add and remove
		// buttons follow the current selection in their own list.
		if (selectedListModel.isEmpty())
		{
			wizardPanel.getFinishButton().setEnabled(false);
			wizardPanel.getNextButton().setEnabled(false);
		}
		else
		{
			wizardPanel.getFinishButton().setEnabled(true);
			wizardPanel.getNextButton().setEnabled(true);
		}
		Object sourceObj[] = definedList.getSelectedValues();
		if (sourceObj == null || sourceObj.length == 0)
		{
			addButton.setEnabled(false);
		}
		else
		{
			addButton.setEnabled(true);
		}
		Object targetObj[] = selectedList.getSelectedValues();
		if (targetObj == null || targetObj.length == 0)
		{
			removeButton.setEnabled(false);
		}
		else
		{
			removeButton.setEnabled(true);
		}
	}
	
	
	public OrgGroupWizardAddExistGroupPanel(AbstractWizardPanel wizardPanel)
	{
		super(wizardPanel);
		
			r = Registry.getRegistry(this);
			// Group components show their object_full_name; the plain strings this panel puts in
			// the lists keep their default text. A failed property read is logged and the default
			// text stays.
			final DefaultListCellRenderer definedListCellRenderer = new DefaultListCellRenderer() {

				public Component getListCellRendererComponent(JList list, Object obj, int i, boolean flag,
						boolean hasFocus)
				{
					super.getListCellRendererComponent(list, obj, i, flag, hasFocus);
					if (obj instanceof TCComponentGroup)
					{
						try {
							setText(((TCComponentGroup) obj).getProperty("object_full_name"));
						} catch (Exception ex) {
							logger.error(ex.getClass().getName(), ex);
						}
					}
					return this;
				}
			};
			
			JPanel mainPanel = new JPanel(new HorizontalLayout());
			JPanel sourcePanel = new JPanel(new VerticalLayout());			
			definedListModel = new DefaultListModel();
			definedList = new JList(definedListModel);
			definedList.setCellRenderer(definedListCellRenderer);
			JScrollPane scroll = new JScrollPane(definedList);
			scroll.setPreferredSize(new Dimension(150, 150));
			sourcePanel.add("unbound.bind.left.top", scroll);
			
			// Same rule as the source renderer, for the right list.
			final DefaultListCellRenderer selectedListCellRenderer = new DefaultListCellRenderer() {

				public Component getListCellRendererComponent(JList list, Object obj, int i, boolean flag,
						boolean hasFocus)
				{
					super.getListCellRendererComponent(list, obj, i, flag, hasFocus);
					if (obj instanceof TCComponentGroup)
					{
						try {
							setText(((TCComponentGroup) obj).getProperty("object_full_name"));
						} catch (Exception ex) {
							logger.error(ex.getClass().getName(), ex);
						}
					}
					return this;
				}
			};
			
			JPanel targetPanel = new JPanel(new VerticalLayout());
			selectedListModel = new DefaultListModel();
			selectedList = new JList(selectedListModel);
			selectedList.setCellRenderer(selectedListCellRenderer);
			
			JLabel selectedListLabel = new JLabel(r.getString("selectedGroups.LABEL"));
			JScrollPane selectedSP = new JScrollPane(selectedList);
			selectedSP.setPreferredSize(new Dimension(150, 150));
			targetPanel.add("top.bind.center.center", selectedListLabel);
			
			targetPanel.add("unbound.bind.center.center", selectedSP);
			
			JPanel buttonPanel = new JPanel(new ButtonLayout(2));
			addButton = new JButton(r.getString("selectIcon"));
			addButton.setToolTipText(r.getString("selectGroup.TIP"));			
			addButton.setEnabled(false);
			addButton.setFocusPainted(false);
			addButton.setMargin(new Insets(0, 0, 0, 0));
			removeButton = new JButton(r.getString("deselectIcon"));
			removeButton.setToolTipText(r.getString("deselectGroup.TIP"));			
			removeButton.setEnabled(false);
			removeButton.setFocusPainted(false);
			removeButton.setMargin(new Insets(0, 0, 0, 0));
			buttonPanel.add(addButton);
			buttonPanel.add(removeButton);
			
			JPanel existingGrpSercPnl = new JPanel(new HorizontalLayout(1));
			groupButton = new JButton(r.getImageIcon("GroupSearch.ICON"));

			searchText = new JTextField(5);
			searchText.setToolTipText(r.getString("searchGroup.TIP"));
			// Enter clicks the search button, so typed searches go through the same empty-text
			// check.
			searchText.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent e) {
					
					groupButton.doClick();
				}
			});
			groupButton.setFocusPainted(false);
			groupButton.setToolTipText(r.getString("searchgroupButton.TIP"));			
			groupButton.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent e) {
					
					strtxt = searchText.getText().trim();

					// Blank text posts a prompt and returns without touching the left list.
					if (strtxt == "" || strtxt == null || strtxt.equals("")) {
						String msg = r.getString("groupSearch.Msg");
						MessageBox.post(parentFrame, msg,
								r.getString("search.TITLE"), 2);
						return;
					} else {
						if (strtxt.length() > 0) {
							loadPossibleSubGroups();
						}
					}

				}
			});
			resetButton = new JButton(r.getImageIcon("UserReset.ICON"));			
			resetButton.setFocusPainted(false);
			resetButton.setToolTipText(r.getString("groupReset.TIP"));			
			resetButton.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent e) {
					
					// Reset searches with "*" whatever is typed; the text field is left as it was.
					strtxt = "*";
					loadPossibleSubGroups();
					

				}
			});
			existingGrpSercPnl.add("unbound.bind.center.center", searchText);
			existingGrpSercPnl.add("right.bind.center.center", resetButton);
			existingGrpSercPnl.add("right.bind.center.center", groupButton);
			
			JLabel grpListLbl = new JLabel(r.getString("existGroups.LABEL"));
			JPanel groupListPanel = new JPanel(new VerticalLayout());
			groupListPanel.add("top.bind.center.center", grpListLbl);
			groupListPanel.add("top.bind.center.center", existingGrpSercPnl);	
			groupListPanel.add("unbound.bind.center.center", sourcePanel);
			
			JPanel buttnPanel = new JPanel(new HorizontalLayout());
			buttnPanel.add("unbound.bind", groupListPanel);
			buttnPanel.add("right.bind.center.center", buttonPanel);
			mainPanel.add("unbound.bind.left", buttnPanel);
			mainPanel.add("unbound.bind", targetPanel);
			
			JPanel wrapperPanel = new JPanel(new HorizontalLayout());
			wrapperPanel.add("unbound.bind.center.center", mainPanel);			
			setLayout(new VerticalLayout());
			add("top.nobind.left.top", new JLabel(r.getString("addExistGroupHeader"), r
					.getImageIcon("groupButton.ICON"), 0));
			add("top.bind", new Separator());
			add("unbound.bind.left.top", wrapperPanel);
			definedList.addMouseListener(new MouseAdapter() {

                @Override
				public void mouseClicked(MouseEvent me)
				{			
					// A click refreshes the add button from the selection, and a double-click adds
					// the whole current selection.
					int[] selIndices = definedList.getSelectedIndices();
					if(selIndices != null && selIndices.length > 0)
					{
						addButton.setEnabled(true);
					}
					else
					{
						addButton.setEnabled(false);
					}
					
					if (me.getClickCount() == 2)
					{
						addToList(definedList, selectedListModel);
					}
				}

				
			});
			
			selectedList.addMouseListener(new MouseAdapter()
			{
				
                @Override
				public void mouseClicked(MouseEvent me)
				{
					// Removal runs before the selection is read, so the remove button reflects
					// what is still selected after the removed entries are gone.
					if (me.getClickCount() == 2)
					{
						removeFromList(selectedList, selectedListModel);
					}
					
					int[] selIndices = selectedList.getSelectedIndices();
					if(selIndices != null && selIndices.length > 0)
					{
						removeButton.setEnabled(true);
					}
					else
					{
						removeButton.setEnabled(false);
					}
				}
			});
			addButton.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent actionevent)
				{
					addToList(definedList, selectedListModel);
				}
			});
			removeButton.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent actionevent)
				{
					removeFromList(selectedList, selectedListModel);
					
					// Same refresh as after a double-click removal.
					int[] selIndices = selectedList.getSelectedIndices();
					if(selIndices != null && selIndices.length > 0)
					{
						removeButton.setEnabled(true);
					}
					else
					{
						removeButton.setEnabled(false);
					}
				}
			});
	}
		
	
	/**
	 * Rebuilds the left list: candidates are the groups the user holds admin privilege in when
	 * isGroupAdmin holds for the target, otherwise the top-level groups. It drops names matching
	 * existing children of the target or a suffix of its full name, then keeps only names
	 * confirmed by search.
	 */
	protected void loadPossibleSubGroups()
	{
		boolean adminGroup = false;
		String subGroups[] = null;
		String pgArray[] = null;
		// Fails with a NullPointerException when no target group was set, before the left list is
		// cleared.
		targetGroup.toString();
		int modified = 0;
		// The list is emptied first, so every early return below leaves it empty.
		definedListModel.removeAllElements();
		String parentGroupUID;
         
		try
		{
			TCSession session = targetGroup.getSession();
			modified = targetGroup.getIntProperty(MANAGED_GROUP_ATTR);
			TCComponentGroupType groupType = (TCComponentGroupType) session.getTypeComponent("Group");
			parentGroupUID = targetGroup.getFullName();
			// Direct children of the target, found by its full name; their names are kept only
			// when the managed attribute is zero, otherwise subGroups holds nulls.
			NameIconIdStruct groupStructList[] = groupType.getChildGroupAndIconIdList(parentGroupUID);
			if(groupStructList != null && groupStructList.length > 0)
			{
				subGroups = new String[groupStructList.length];
				if (modified == 0)
				{
					for (int i = 0; i < groupStructList.length; i++)
					{
						subGroups[i] = groupStructList[i].getObjectName();
					}
				}
			}					
			// Chooses the candidate pool: admin-privileged groups as localized full names, or
			// top-level groups as plain names.
			adminGroup = isGroupAdmin(targetGroup.getSession(), targetGroup);
			if (adminGroup)
			{
				TCComponentUser user = session.getUser();
				TCComponentGroup adminGroupsArray[] = user.getGroupsWithGroupAdminPriv();
				if(adminGroupsArray != null && adminGroupsArray.length > 0)
				{
					pgArray = new String[adminGroupsArray.length];
					for (int i = 0; i < adminGroupsArray.length; i++)
					{
						if (modified == 0)
						{
							pgArray[i] = adminGroupsArray[i].getLocalizedFullName();
						}
					}
				}
				
			}
			else
			{
				NameIconIdStruct topLvlGroupStructList[] = groupType.getGroupAndIconIdList();
				
				if(topLvlGroupStructList != null && topLvlGroupStructList.length > 0)
				{
					pgArray = new String[topLvlGroupStructList.length];
					for (int i = 0; i < topLvlGroupStructList.length; i++)
					{
						if (modified == 0)
						{
							pgArray[i] = topLvlGroupStructList[i].getObjectName();
						}
					}
				}
			}			
			
		}
		catch (TCException tce)
		{
			// A server error shows a message and returns with the left list empty.
			MessageBox.post(tce);
			return;
		}
		
		// With no candidates at all the list simply stays empty.
		if (pgArray != null && pgArray.length != 0)
		{
			ArraySorter.sort(pgArray);
			Vector<String> vecSubGp = new Vector<String>();
			Vector unSelGpVec = null;
			
			if(subGroups != null && subGroups.length > 0)
			{
				for (String subGp : subGroups)
				{
					// Each child becomes child name, period, target full name; child "cad" under
					// "eng" gives "cad.eng", matching the form of a full group name.
					vecSubGp.addElement(subGp + "." + parentGroupUID);
				}
			}
			
			// Only null before either button is first used; in that case candidates are listed
			// directly in the else branch without a search.
			if (strtxt != null)
			{
				unSelGpVec = new Vector();
				for (int i = 0; i < pgArray.length; i++)
				{
					// Skips null entries, existing children and any entry the target's full name
					// ends with; for target "design.eng", both "eng" and "design.eng" are dropped.
					if (pgArray[i] != null && !vecSubGp.contains(pgArray[i])
							&& !parentGroupUID.endsWith(pgArray[i]))
					{
						unSelGpVec.add(pgArray[i]);
					}

				}

				String[] allUnselected = (String[]) unSelGpVec
						.toArray(new String[unSelGpVec.size()]);

				String[] results = new String[allUnselected.length];
				// search returns an array aligned with its found objects, holding a name only
				// where it matched a candidate, so null slots are skipped below.
				results = search("Group", "name", strtxt, allUnselected);
				
				// A null result, after a not-found message or an error, leaves the list empty.
				if (results != null)
				{
					if (!definedListModel.isEmpty())
					{
						definedListModel.removeAllElements();
						
					}
					for (int i = 0; i < results.length; i++)
					{
						if (results[i] != null)
						{
							definedListModel.addElement(results[i]);
							
						}
					}
				}
			
			}
			
			else{
				for (int i = 0; i < pgArray.length; i++)
				{
					if (!vecSubGp.contains(pgArray[i])
							&& !parentGroupUID.endsWith(pgArray[i]))
					{
						// No search here, so every unfiltered candidate is shown as is.
						definedListModel.addElement(pgArray[i]);
						
					}

				}
				
			}

			definedList.validate();
			definedList.repaint();
		}
	}
	
	
	/**
	 * Appends each selected value not already in the target model, compared by equals, so adding
	 * the same name twice keeps one entry. Only Finish is enabled here; Next stays as it was.
	 */
	private void addToList(JList fromList, DefaultListModel model)
	{
		Object objArray[] = fromList.getSelectedValues();
		if (objArray == null || objArray.length == 0)
		{
			return;
		}
		Object as[];
		int j = (as = objArray).length;
		for (int i = 0; i < j; i++)
		{
			Object obj = as[i];
			if (!model.contains(obj))
			{
				model.addElement(obj);
			}
		}

		
		if (!model.isEmpty())
		{
			wizardPanel.getFinishButton().setEnabled(true);
		}
	}

	/**
	 * Removes every selected value from the model. When it becomes empty, Finish and Next are both
	 * turned off so the wizard cannot move on without a group.
	 */
	private void removeFromList(JList fromList, DefaultListModel model)
	{
		Object objArray[] = fromList.getSelectedValues();
		if (objArray == null || objArray.length == 0)
		{
			return;
		}
		Object as[];
		int j = (as = objArray).length;
		for (int i = 0; i < j; i++)
		{
			Object obj = as[i];
			model.removeElement(obj);
		}

	
		fromList.invalidate();
		fromList.doLayout();
		fromList.repaint();
		if (model.isEmpty())
		{
			wizardPanel.getFinishButton().setEnabled(false);
			wizardPanel.getNextButton().setEnabled(false);
		}
	}
	
	/**
	 * Finds objects of className whose searchProp matches searchString. It returns an array
	 * aligned with the found objects, where slot i holds the object's name only when that name
	 * matches one of createdGroups, ignoring case, and is null otherwise.
	 */
	protected String[] search(String className, String searchProp, String searchString,
			String createdGroups[])
	{
		// A null array throws; an empty array instead ends in the not-found message, since nothing
		// can match.
		if (createdGroups == null)
		{
			throw new IllegalArgumentException("Existing Group Names should not be empty");
		}

		String created[] = null;
		try
		{
			TCSession session = targetGroup.getSession();
			if (session != null)
			{
				TCComponent searchObjects[] = null;
				try
				{
					
					// Asks the server for every object of className whose searchProp matches
					// searchString.
					searchObjects = session.getClassService().findByClass(className, searchProp,
							searchString);
					
					// Nothing found: a message is posted and null returned.
					if(searchObjects == null || searchObjects.length == 0)
					{
						String errMsg = r.getString("groupNotFound");
						MessageBox.post(parentFrame,errMsg, r
								.getString("search.TITLE"), 2);
						return null;
					}
					
					String[] objStr = new String[searchObjects.length];
					boolean blnResult = false;
					
					// This first pass only decides whether any found name equals a candidate,
					// ignoring case; if none does, the message is posted and null returned.
					for (int i = 0; i < searchObjects.length; i++) 
					{
						objStr[i] = searchObjects[i].toString();						
						for (int j = 0; j < createdGroups.length; j++)
						{							
							if(createdGroups[j] != null)
							{
								if (objStr[i].equalsIgnoreCase(createdGroups[j])) 
								{
									blnResult = true;
									break;
								}
							}
							
						}
					}
					
					if(blnResult == false)
					{
						String errMsg = r.getString("groupNotFound");
						MessageBox.post(parentFrame,errMsg, r
								.getString("search.TITLE"), 2);
						return null;
					}
					
				}
				catch (Exception e)
				{
					// Lookup or message errors are logged, not rethrown; if searchObjects is still
					// null the method returns null.
					logger.error(e.getClass().getName(), e);
				}
				if (searchObjects != null)
				{
					int nLength = searchObjects.length;

					// Only the "Group" class builds a result; any other class name returns null.
					if (className.equals("Group"))
					{
						created = new String[nLength];
						if (createdGroups != null && createdGroups.length > 0) {

							for (int i = 0; i < searchObjects.length; i++) {
								for (int j = 0; j < createdGroups.length; j++) {
								
									// Found ["eng", "qa"] with candidates ["ENG"] gives ["eng",
									// null]; the found object's spelling is returned, not the
									// candidate's.
									if (searchObjects[i].toString().equalsIgnoreCase(createdGroups[j])) {
										created[i] = searchObjects[i].toString();
										break;
									}
								}
							}
						
						} 
						
						else if (searchObjects != null && searchObjects.length > 0) 
						{
							for (int i = 0; i < searchObjects.length; i++) 
							{
								created[i] = searchObjects[i].toString();
							}
						}

					}					
				}				
			}
		}
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}

		
		return created;
	}
	
	/**
	 * True only when the given group is the session's current group or lies below it, and the
	 * current user has a membership in that session group with its privilege flag set. Groups are
	 * compared by reference, not by name.
	 */
	private boolean isGroupAdmin(TCSession session, TCComponentGroup selTCComponentGrp)
	{
		boolean isGrpAdmin = false;

		try {
		TCComponentGroup dbaGroup = session.getGroup();
		TCComponentUser currentUser = session.getUser();

		TCComponent currTCComponentGroup = null;
		boolean isAdmin = false;
		try
		{
			currTCComponentGroup = selTCComponentGrp;
			boolean directMember = false;
			// Walk up the parent chain until the session group is found or the top is reached
			do
			{
				if (directMember || currTCComponentGroup == null)
				{
					break;
				}
				TCComponent rootGroup = currTCComponentGroup
						.getReferenceProperty("parent");
				// Only ancestors are compared here; the group itself is compared after the loop,
				// and a TCException during the walk counts as not below.
				if (rootGroup == dbaGroup)
				{
					directMember = true;
				}
				currTCComponentGroup = rootGroup;
			}
			while (true);
			isAdmin = directMember;
		}
		catch (TCException tcExc)
		{
			isAdmin = false;
		}
		if (selTCComponentGrp == dbaGroup || isAdmin)
		{
			
			TCComponentGroupMemberType grpMemberType = (TCComponentGroupMemberType) session
					.getTypeComponent("GroupMember");
			
			// Memberships of the current user in the session group; the first one whose privilege
			// flag is set returns true.
			TCComponentGroupMember[] memberArray = grpMemberType
					.getGroupMembers(currentUser, dbaGroup, null);
			if (memberArray != null && memberArray.length != 0)
			{
				TCComponentGroupMember objArray[];
				int j = (objArray = memberArray).length;
				for (int i = 0; i < j; i++)
				{
					TCComponentGroupMember tcGrpMember = objArray[i];
					if (tcGrpMember.getPriv())
					{
						return true;
					}
				}
			}

		}
		else
		{
			isGrpAdmin = false;
		}
		}
		catch(TCException e)
		{
			// Errors are logged and the method reports false.
			logger.error(e.getClass().getName(), e);
		}
		
		return isGrpAdmin;
		
	}

}
