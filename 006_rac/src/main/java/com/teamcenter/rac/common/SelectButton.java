/*
 * A button that pops up a single-choice list of groups, roles, users, persons or volumes, picked
 * by the type string given at construction, and remembers the component chosen. initialInfo sets
 * the tooltip and icon and builds the list and its renderer. initPopupWindow builds the panel with
 * the list and a clear button. asPopupWindowComesUp queues a ComponentOperation that fetches the
 * names in the background and fills the shared listModel on the Swing thread. A double-click turns
 * the chosen name into a component through findComponent, stores it in selectedComponent and shows
 * it as the button text. Nothing is loaded unless both session and type are set.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentPersonType;
import com.teamcenter.rac.kernel.TCComponentRoleType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCComponentVolumeType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Popup button whose list is hidden; it pops up when the button is clicked;
 * the list shows the items we want to select.
 */

public class SelectButton extends AbstractPopupButton
{
	/**
	 * May be null until setTCSession is called; asPopupWindowComesUp loads nothing while it is
	 * null.
	 */
	private TCSession session;
	/**
	 * Read only for DEFAULT_GROUP_TYPE, where it narrows the list to this user's groups.
	 */
	private TCComponentUser userComp = null;
	/**
	 * When true, paint draws the required marker over the button.
	 */
	private boolean required = false;
	private JList selectList;
	private DefaultListModel listModel;
	/**
	 * One of the type constants, or null; the UI methods compare it case-sensitively, while
	 * findComponent and the operation use equalsIgnoreCase.
	 */
	private String type;
	/**
	 * Filled by initPopupWindow for the chosen type and handed to the operation as its status
	 * text.
	 */
	private String statusMsg;
	private JButton clearButton;

	/**
	 * Null means nothing is chosen and the button shows DEFAULT_TEXT; set by a double-click,
	 * setSelectedComponent and setListComponents.
	 */
	private TCComponent selectedComponent = null;

	/**
	 * Starts true, so initialInfo always writes DEFAULT_TEXT at construction.
	 */
	private boolean displayText = true;

	/**
	 * Placeholder text shown while no component is selected.
	 */
	static public final String DEFAULT_TEXT = "    ?    ";
	/** Constant shows that we want a Group */
	static public final String GROUP_TYPE = "Group";
	/** Constant shows that we want a Role*/
	static public final String ROLE_TYPE = "Role";
	/**
	 * Also the type name looked up on the session for volumes.
	 */
	static public final String VOLUME_TYPE = "ImanVolume";
	static public final String PERSON_TYPE = "Person";
	static public final String USER_TYPE = "User";
	/**
	 * Not looked up on the session itself; lookups and the fallback list go through GROUP_TYPE.
	 */
	static public final String DEFAULT_GROUP_TYPE = "Default_Group";

	/**
	 * Shared by findComponent, which fills it lazily, and by the operation, which replaces it on
	 * every user load, so display names resolve against the latest list.
	 */
	private UserList userList = null;

	/** Pass a TCSession and the type of data to use in the list */
	public SelectButton (TCSession session_in, String inputType)
	{
		type = inputType;
		session = session_in;
		// Runs after type is set because both the icon choice and the renderer read type.
		initialInfo();
	}

	/** Pass only the type of data to use in the list. The TCSession must be set later.*/
	public SelectButton (String inputType)
	{
		type = inputType;
		initialInfo();
	}

	/**
	 * The popup will be populated with the groups of the given user only
	 * @param session_in TCSession
	 * @param user TCComponentUser
	 */
	public SelectButton (TCSession session_in, TCComponentUser user)
	{
		// The type is forced, so the list holds this user's groups rather than every group.
		type = DEFAULT_GROUP_TYPE;
		session = session_in;
		userComp = user;
		initialInfo();

	}

	/** The TCSession and the type are not set. */
	public SelectButton ()
	{
		// A null type gives the generic tooltip and no icon, and initPopupWindow then returns
		// before adding any content.
		this((TCSession)null, (String)null);
	}

	public SelectButton (String components[], String inputType)
	{
		this((TCSession)null, inputType);
		// The default item is null here, so findComponent is not called and the missing session
		// does no harm.
		setListComponents(components,null);
	}

	public void setTCSession (TCSession session_in)
	{
		session = session_in;
	}

	public void setUserComponent (TCComponentUser user)
	{
		userComp = user;
	}

	public void setDisplayTextFlag(boolean flag)
	{
		displayText = flag;
		// Turning the flag back on does not restore text; it reappears only on the next selection
		// change.
		if (!displayText)
			setText("");
	}

	/**
	 * Sets the tooltip and icon for the type, shows the placeholder and creates the list model and
	 * list that the other methods share.
	 */
	private void initialInfo()
	{

		Registry registry = Registry.getRegistry(this);
		if (type == null)
			setToolTipText(registry.getString("select.TIP"));

		else if (type.equals(ROLE_TYPE))
		{
			setToolTipText(registry.getString("roleButton.TIP"));
			setIcon(registry.getImageIcon("role.ICON"));
		}

		else if (type.equals(GROUP_TYPE))
		{
			setToolTipText(registry.getString("groupButton.TIP"));
			setIcon(registry.getImageIcon("group.ICON"));
		}
		else if (type.equals(DEFAULT_GROUP_TYPE))
		{
			setToolTipText(registry.getString("defaultGroupButton.TIP"));
			setIcon(registry.getImageIcon("group.ICON"));
		}
		else if (type.equals(VOLUME_TYPE))
		{
			setToolTipText(registry.getString("volumeButton.TIP"));
			setIcon(registry.getImageIcon("volume.ICON"));
		}
		else if (type.equals(PERSON_TYPE))
		{
			setToolTipText(registry.getString("personButton.TIP"));
			setIcon(registry.getImageIcon("person.ICON"));
		}
		else if (type.equals(USER_TYPE))
		{
			setToolTipText(registry.getString("userButton.TIP"));
			setIcon(registry.getImageIcon("user.ICON"));
		}

		if (displayText)
			setText(DEFAULT_TEXT);

		setSuggestedVerticalAlignment(2);
		setSuggestedHorizontalAlignment(1);

		// build the selectList component
		listModel = new DefaultListModel();
		selectList = new JList(listModel);

		// Keeps the text from the default renderer and adds the same icon as the button for every
		// row.
		selectList.setCellRenderer(new DefaultListCellRenderer()
				{
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);

				Registry registry = Registry.getRegistry(this);
				if (type.equals(ROLE_TYPE))
				{
					setIcon(registry.getImageIcon("role.ICON"));
				}

				else if (type.equals(GROUP_TYPE) || type.equals(DEFAULT_GROUP_TYPE))
				{
					setIcon(registry.getImageIcon("group.ICON"));
				}
				else if (type.equals(VOLUME_TYPE))
				{
					setIcon(registry.getImageIcon("volume.ICON"));
				}
				else if (type.equals(PERSON_TYPE))
				{
					setIcon(registry.getImageIcon("person.ICON"));
				}
				else if (type.equals(USER_TYPE))
				{
					setIcon(registry.getImageIcon("user.ICON"));
				}
				return this;
			}
				});

	}

	/** Creates the popup panel*/
	public void initPopupWindow()
	{
		// Chooses the titles and status message for the type, then lays out the list and clear
		// button and wires their listeners.
		Registry registry = Registry.getRegistry(this);

		JPanel mainPanel = new JPanel(new VerticalLayout());

		String panelLabel = null;

		String titleLabel = null;

		if (type == null)
		{
			panelLabel = registry.getString("select.TITLE");
			titleLabel = registry.getString("select.TITLE");
		}
		else if (type.equals(ROLE_TYPE))
		{
			panelLabel = registry.getString("role.LABEL");
			titleLabel = registry.getString("roleButton.TITLE");
			statusMsg = registry.getString("gettingRoles.MESSAGE");
		}
		else if (type.equals(GROUP_TYPE))
		{
			panelLabel = registry.getString("group.LABEL");
			titleLabel = registry.getString("groupButton.TITLE");
			statusMsg = registry.getString("gettingGroups.MESSAGE");
		}
		else if (type.equals(DEFAULT_GROUP_TYPE))
		{
			panelLabel = registry.getString("defaultGroup.LABEL");
			titleLabel = registry.getString("defaultGroupButton.TITLE");
			statusMsg = registry.getString("gettingDefaultGroups.MESSAGE");
		}
		else if (type.equals(VOLUME_TYPE))
		{
			panelLabel = registry.getString("volume.LABEL");
			titleLabel = registry.getString("volumeButton.TITLE");
			statusMsg = registry.getString("gettingVolumes.MESSAGE");
		}
		else if (type.equals(PERSON_TYPE))
		{
			panelLabel = registry.getString("person.LABEL");
			titleLabel = registry.getString("personButton.TITLE");
			statusMsg = registry.getString("gettingPersons.MESSAGE");
		}
		else if (type.equals(USER_TYPE))
		{
			panelLabel = registry.getString("user.LABEL");
			titleLabel = registry.getString("userButton.TITLE");
			statusMsg = registry.getString("gettingUsers.MESSAGE");
		}
		else
			return;

		mainPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), panelLabel));

		setPopupTitle(titleLabel);

		// Single selection matches the single selectedComponent field.
		selectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane listPane = new JScrollPane(selectList);
		listPane.setPreferredSize(new Dimension(150, 150));

		// make the clear button
		clearButton = new JButton(registry.getString("clearButtonLabel"), registry.getImageIcon("clearButton.ICON"));
		mainPanel.add("unbound.bind.left.top", listPane);
		mainPanel.add("bottom.nobind.center.center", clearButton);
		getPanel().add(mainPanel);

		// attach a listener
		selectList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Only a double-click commits a choice; a single click just highlights a row.
				if (e.getClickCount() == 2)
				{
					Object selectedList[] = selectList.getSelectedValues();
					if (selectedList != null && selectedList.length > 0 && selectedList[0] != null)
					{
						// The row text is resolved back to a component; a failed lookup leaves
						// selectedComponent null while the text still shows the name.
						selectedComponent = findComponent(selectedList[0].toString());
						if (displayText)
							setText(selectedList[0].toString());
						postDown();
					}
				}
			}
		}
		);

		clearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Resets the choice but leaves the popup open.
				selectList.clearSelection();
				if (displayText)
					setText(DEFAULT_TEXT);
				selectedComponent = null;
			}
		}
		);

	}

	/** Schedules an AIFOperation to run to get the list entries*/
	public void asPopupWindowComesUp()
	{
		// Each opening queues a fresh load, so the list reflects the server at that time.
		if (session != null && type != null)
		{

			ComponentOperation operation = new ComponentOperation( session, statusMsg);
			session.queueOperation(operation);
		}

	}

	public void beforePopupWindowGoesDown()
	{
		// Drops only the highlight so the next opening starts unselected; selectedComponent is
		// kept.
		if (getPopupWindow() != null)
		{
			selectList.clearSelection();

		}
	}

	/**
	 * Return the component for the selected item in the list
	 */

	public TCComponent getSelectedComponent()
	{
		return selectedComponent;
	}

	/**
	 * Set the selected item in the button; also update the text automatically
	 */
	public void setSelectedComponent(TCComponent selected)
	{
		// The button text comes from the component's toString, not from the list row, and the list
		// highlight is left as it is.
		selectedComponent = selected;
		if (displayText)
		{
			if (selectedComponent != null)
				setText(selectedComponent.toString());
			else
				setText(DEFAULT_TEXT);
		}

	}

	/**
	 * This will make <code>defItem</code> the selected item of the button,
	 * assuming <code>defItem</code> is actually an item in <code>components</code>.
	 * Non-editable.
	 */

	public void setListComponents(String components[], String defItem)
	{
		// Replaces the list contents outright; a null array leaves the list empty.
		listModel.removeAllElements();
		if (components != null)
			for(int i = 0; i < components.length; i++)
				listModel.addElement(components[i]);

		// A default not in the list is dropped, for example components {"a","b"} with defItem "c"
		// ends with no selection and the placeholder text.
		if (defItem != null)
            if( !listModel.contains( defItem ) )
                defItem = null;
		TCComponent defItemComp = null;
		if (defItem != null)
			defItemComp = findComponent(defItem);

		setSelectedComponent(defItemComp);

		selectList.revalidate();
		selectList.repaint();
	}


	/**
	 * Given a String, it will find and return the corresponding component.
	 */
	public TCComponent findComponent(String compString)
	{
		// Returns null when the type matches no branch or the lookup throws.
		Object component = null;

		try
		{
			if (type.equalsIgnoreCase(GROUP_TYPE) || type.equals(DEFAULT_GROUP_TYPE) )
			{
				// Group lookup receives the name with a period appended, so "dba" is looked up as
				// "dba.".
				compString += ".";

				component = ((TCComponentGroupType)session.getTypeComponent(GROUP_TYPE)).find(compString);
			}
			else if (type.equalsIgnoreCase(ROLE_TYPE))
			{
				component = ((TCComponentRoleType)session.getTypeComponent(ROLE_TYPE)).find(compString);
			}
			else if (type.equalsIgnoreCase(USER_TYPE))
			{
				// Loaded once with a null argument and reused until the operation reloads it.
				if (userList == null)
				{
					userList =((TCComponentUserType)session.getTypeComponent( USER_TYPE )).getUserListByUser(null);
				}
				// Matches the display string exactly as the list shows it.
				component = userList.getUserByDisplayName(compString);
			}
			else if (type.equalsIgnoreCase(PERSON_TYPE))
			{
				component = ((TCComponentPersonType)session.getTypeComponent( PERSON_TYPE )).find(compString);
			}
			else if (type.equalsIgnoreCase(VOLUME_TYPE))
			{
				component = ((TCComponentVolumeType)session.getTypeComponent( VOLUME_TYPE )).find(compString);
			}
		}
		catch (TCException e1)
		{
			// The error is printed and swallowed, so callers see only a null result.
			System.out.println(e1.toString());
			component = null;
		}

		return (TCComponent)component;
	}

	public void setRequired(boolean isRequired)
	{
		required = isRequired;
	}


	public void paint(Graphics g)
	{
		// The marker is drawn after the normal painting so it lies on top.
		super.paint(g);
		if(required) {
			Painter.paintIsRequired(this,g);
		}
	}


	/**
	 * Inner class to perform the retrieval of the list entries asynchronously
	 */

	private class ComponentOperation extends AbstractAIFOperation
	{
		/**
		 * Only the status message is passed on; the body uses the outer session field.
		 */
		public ComponentOperation(TCSession s, String statusMsg)
		{
			super(statusMsg);
		}

		/**
		 * The following code is intended to run asynchronously and then
		 * perform UI tasks on the Swing UI thread.  Swing is not multi-threaded
		 * and this will help prevent lockup problems.
		 */
		public void executeOperation()
		{
			try
			{
				// Posted before the fill below; invokeLater runs tasks in order, so the list is
				// cleared before the new names arrive.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if (!listModel.isEmpty()) listModel.removeAllElements();
					}
				});

				String[] names = null;
				if (type.equalsIgnoreCase(USER_TYPE))
				{
					TCComponentUserType theType = (TCComponentUserType)session.getTypeComponent(USER_TYPE);
					// Refreshes the shared cache that findComponent uses.
					userList = theType.getUserListByUser(null);
					names = userList.getUserDisplayStringList();
				}
				else if (type.equalsIgnoreCase(GROUP_TYPE))
					names = ((TCComponentGroupType)session.getTypeComponent(GROUP_TYPE)).getGroupNames();
				else if (type.equalsIgnoreCase(ROLE_TYPE))
					names = ((TCComponentRoleType)session.getTypeComponent(ROLE_TYPE)).getRoleNames();
				else if (type.equalsIgnoreCase(PERSON_TYPE))
					names = ((TCComponentPersonType)session.getTypeComponent(PERSON_TYPE)).getPersonNames();
				else if (type.equalsIgnoreCase(VOLUME_TYPE))
					names = ((TCComponentVolumeType)session.getTypeComponent(VOLUME_TYPE)).getVolumeNames();

				else if (type.equalsIgnoreCase(DEFAULT_GROUP_TYPE))
				{
					// With a user, lists the full names of that user's groups, for example two
					// memberships give two names; without one, or with no memberships, all group
					// names are listed.
					if (userComp != null)
					{
						// fall back to all group names if the user has no group memberships
						TCComponentGroupMember[] members = userComp.getGroupMembers();
						if (members == null || members.length == 0)
						{
							names = ((TCComponentGroupType)session.getTypeComponent(GROUP_TYPE)).getGroupNames();
						}
						else
						{
							String name;
							names = new String[members.length];
							for (int i=0;i<members.length;i++)
							{
								name = members[i].getGroup().getFullName();
								names[i] = name;
							}
						}

					}
					else
					{
						names = ((TCComponentGroupType)session.getTypeComponent(GROUP_TYPE)).getGroupNames();
					}
				}

				// A final copy so the Swing task can read the result.
				final String[] fnames = names;

				if( fnames != null )
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							for (int i = 0; i < fnames.length; i++)
							{
								// Skips names already present, so {"a","a"} adds one row.
								if( !listModel.contains( fnames[i] ) )
									listModel.addElement(fnames[i]);
							}

							selectList.revalidate();
							selectList.repaint();
							// The button is revalidated as well so its layout follows the new
							// list.
							SelectButton.this.revalidate();
							SelectButton.this.repaint();
						}
					});
				}



			}
			catch (TCException tce)
			{
				// On failure the error is shown and the list stays empty, since the clear was
				// already posted.
				MessageBox.post(tce);
			}

		}
	}


}
