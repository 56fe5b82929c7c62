/*
 * Lets the user pick organization recipients from two lists. The left list holds the names of
 * groups, users and disciplines that are not already members of the current schedule; the right
 * list holds the group, discipline or user components chosen so far. loadPossibleMembers must run
 * before use: it collects the schedule member names, fills the left list, builds the discipline
 * map that adding needs, and copies the recipient dialog's TCComponent recipients into the right
 * list. Adding resolves each selected name as a group, then a discipline, then a user. OK hands
 * the right list to the recipient dialog through setOrgRecipients, and Cancel hands back the
 * recipients it started with.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.common.organization.OrgIconHelper;
import com.teamcenter.rac.kernel.NameIconIdStruct;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentScheduleMember;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * The Class OrgMembersDialog.
 */
public class OrgMembersDialog extends AbstractTCCommandDialog
{
    private JList definedList;
    private JList selectedList;
    private DefaultListModel definedListModel;
    private DefaultListModel selectedListModel;
    private JButton addButton;
    private JButton removeButton;
    private OrgMembersCommand cmd;
    /**
     * Project property that lists the schedule member objects.
     */
    private static final String ATTR_MEMBER_TAG = "fnd0Schedulemember_taglist";
    /**
     * Schedule member property that references the member's resource, whose text is used for
     * filtering.
     */
    private static final String ATTR_RESOURCE_TAG = "resource_tag";
    ScheduleViewApplicationPanel schedulePanel;
    /**
     * Maps each displayed discipline name to its component; filled by loadDisciplines and read by
     * findDiscipline, so discipline names resolve only after loading.
     */
    private Map<String, TCComponent> disciplineMemberMap = new HashMap<String, TCComponent>();
    /**
     * Text of each schedule member's resource; names found here are kept out of the left list. It
     * is null until the first load and rebuilt on each load.
     */
    private Vector scheduleMembers = null; 
    /**
     * Written by both loadGroups and loadUsers, so it holds the result of whichever of them ran
     * last.
     */
    private NameIconIdStruct[] objNameIconIdArray = null;
    
    private static final Logger logger = Logger.getLogger(OrgMembersDialog.class);

    /**
     * Constructor for the dialog.
     * Invokes the superclass constructor and sets up properties of dialog.
     * 
     * @param parent the parent
     * @param cmd the cmd
     */
    public OrgMembersDialog(final Frame parent, final OrgMembersCommand cmd)
    {
        // Builds both lists and the add and remove buttons, hides the apply button and keeps the
        // dialog persistent; the lists stay empty until loadPossibleMembers is called.
        super(parent, cmd);
        this.cmd = cmd;
        super.initUI();
        // The schedule panel is taken from the running ScheduleViewApplication, not from the
        // command; loadPossibleMembers reads the current project from it.
        schedulePanel = (ScheduleViewApplicationPanel)  ScheduleViewApplication.getApplication().getApplicationPanel();  
        Registry reg = Registry.getRegistry(this);
        this.setTitle(reg.getString("memberDialog.TITLE"));
        JPanel orgPanel = new JPanel(new HorizontalLayout());
        orgPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), reg.getString("orgLabel")));
        JPanel definedPanel = new JPanel(new VerticalLayout());
        definedPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), reg.getString("selectMembers.LABEL")));
        definedListModel = new DefaultListModel();
        this.definedList = new JList(definedListModel);
        JScrollPane definedSPane = new JScrollPane(definedList);
        definedSPane.setPreferredSize(new Dimension(250, 250));
        definedPanel.add("unbound.bind.left.top", definedSPane);
        JPanel selectedPanel = new JPanel(new VerticalLayout());
        selectedPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), reg.getString("currentMembers.LABEL")));
        selectedListModel = new DefaultListModel();
        this.selectedList = new JList(selectedListModel);
        JScrollPane selectedSPane = new JScrollPane(selectedList);
        selectedSPane.setPreferredSize(new Dimension(250, 250));
        selectedPanel.add("unbound.bind.left.top", selectedSPane);
        JPanel addPanel = new JPanel(new VerticalLayout());
        this.addButton = new JButton(reg.getImageIcon("addButton.ICON"));
        // Both buttons start disabled and are enabled only by a selection in their own list.
        addButton.setEnabled(false);
        this.addButton.setFocusPainted(false);
        this.addButton.setMargin(new Insets(0, 0, 0, 0));
        this.removeButton = new JButton(reg.getImageIcon("removeButton.ICON"));
        removeButton.setEnabled(false);
        this.removeButton.setFocusPainted(false);
        this.removeButton.setMargin(new Insets(0, 0, 0, 0));
        addPanel.add("top.nobind.center.center", addButton);
        addPanel.add("top.nobind.center.center", removeButton);
        orgPanel.add("left.bind.left.top", definedPanel);
        orgPanel.add("left.nobind.center.center", addPanel);
        orgPanel.add("left.bind.left.top", selectedPanel);
        this.mainPanel.add("nobind", orgPanel);
        this.mainPanel.setLayout(new GridLayout());

        definedList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(final MouseEvent e)
            {
                // The add button follows the left list's selection on every click; a double click
                // adds the whole selection.
                final int[] ndx = definedList.getSelectedIndices();
                if ((ndx != null) && (ndx.length > 0))
                {
                    addButton.setEnabled(true);
                }
                else
                {
                    addButton.setEnabled(false);
                }
                if (e.getClickCount() == 2)
                {
                    addToList(definedList, selectedListModel);
                }
            }
        });
        selectedList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(final MouseEvent e)
            {
                // Removal runs before the button state is read, so the remove button reflects what
                // is still selected after the double click.
                if (e.getClickCount() == 2)
                {
                    removeFromList(selectedList, selectedListModel);
                }
                int[] ndx = selectedList.getSelectedIndices();
                if ((ndx != null) && (ndx.length > 0))
                {
                    removeButton.setEnabled(true);
                }
                else
                {
                    removeButton.setEnabled(false);
                }
            }
        });
        this.addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                addToList(definedList, selectedListModel);
            }
        });
        this.removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                // As with the double click, removal comes first, so the button stays enabled only
                // if something remains selected.
                removeFromList(selectedList, selectedListModel);
                int[] ndx = selectedList.getSelectedIndices();
                if ((ndx != null) && (ndx.length > 0))
                {
                    removeButton.setEnabled(true);
                }
                else
                {
                    removeButton.setEnabled(false);
                }
            }
        });
        
        pack();
        // The apply button built by the base dialog is hidden after pack, leaving OK and Cancel.
        this.applyButton.setVisible(false);
        this.addWindowListener(new WindowAdapter()
        {
            // Closing the window only hides it and passes no recipients back.
            public void windowClosing(final WindowEvent e)
            {
                setVisible(false);
            }
        });
        
        centerToScreen();
	setPersistentDisplay( true );
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.common.AbstractTCCommandDialog#startCommandOperation()
     */
    public void startCommandOperation()
    {
        // OK copies the right list to the recipient dialog and then disposes this dialog; with an
        // empty list the recipient dialog receives null, not an empty vector.
        Vector selMembers = getSelectedMembers();
        cmd.dlg.setOrgRecipients(selMembers);
        dispose();
    }
    
    /* (non-Javadoc)
     * @see com.teamcenter.rac.common.AbstractTCCommandDialog#showCloseButton()
     */
    public boolean showCloseButton()
    {
        return false;
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.common.AbstractTCCommandDialog#stopPressed()
     */
    public void stopPressed()
    {
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.common.AbstractTCCommandDialog#cancelPressed()
     */
    @Override
    public void cancelPressed()
    {
        // Cancel discards the edits: the right list is reset to the recipient dialog's current
        // TCComponent recipients and that set is written back. Entries of any other type are
        // therefore not passed back through this call.
        super.cancelPressed();
        selectedListModel.clear();
        
        Iterator selRecipientList = cmd.dlg.getOrgRecipientList().iterator();
        
        while (selRecipientList.hasNext()) 
        {         
            Object recipient = selRecipientList.next();

            if( recipient instanceof TCComponent )
            {
                selectedListModel.addElement( recipient ); 
            }    	
        }

        Vector selMembers = getSelectedMembers();
        cmd.dlg.setOrgRecipients(selMembers);
        dispose();
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.common.AbstractTCCommandDialog#isPerformable()
     */
    public boolean isPerformable()
    {
        // OK is accepted even with an empty right list.
        return true;
    }

    /**
     * Gets the value of selected members.
     * @return the vector of selected members
     */
    public Vector getSelectedMembers()
    {
        // An empty model returns null, which is what setOrgRecipients then receives.
        if (selectedListModel.isEmpty())
        {
            return null;
        }
        selectedListModel.trimToSize();
        int sz = selectedListModel.size();
        Vector v = new Vector();
        for (int i = 0; i < sz; i++)
        {
            // Members keep the order in which they were added to the right list.
            v.addElement(selectedListModel.elementAt(i));
        }
        return v;
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        setButtons();
    }
    
    /**
     * Behavior of dialog button.
     */
    private void setButtons()
    {
    }
    
    /* (non-Javadoc)
     * @see com.teamcenter.rac.common.AbstractTCDialog#validateEntries()
     */
    protected void validateEntries()
    {
        // Each button is enabled only while its own list has a selection.
        Object[] arry = selectedList.getSelectedValues();
        if(arry == null || arry.length == 0)
        	removeButton.setEnabled(false);
        else
		{
			removeButton.setEnabled(true);
		}
        arry = definedList.getSelectedValues();
		if(arry == null || arry.length == 0)
			addButton.setEnabled(false);
		else
		{
			addButton.setEnabled(true);
		}
    }

    /**
     * Loads schedule possible members, defined list and selected list.
     * <li> Loads all users, groups and their discipline(s)</li>
     * <li>Adds the users, groups and their discipline to the defined list</li>
     * <li>Adds the pre selected members in the selected list</li>
     */
    protected void loadPossibleMembers()
    {
        TCProperty schMemProperty;
        TCSession session;
        // Both models are emptied first so that a repeated load does not duplicate entries.
        if (!definedListModel.isEmpty())
        {
            definedListModel.removeAllElements();
        }
        if (!selectedListModel.isEmpty())
        {
            selectedListModel.removeAllElements();
        }
        scheduleMembers = new Vector();
        try
        {
            // Each reference in the project's member list is cast to TCComponentScheduleMember.
            // Any failure is logged and keeps the names collected so far.
            schMemProperty = schedulePanel.getCurrentProject().getTCProperty(ATTR_MEMBER_TAG);
            ArrayList<TCComponent> scheduleMembersList = new ArrayList<TCComponent>(Arrays.asList(schMemProperty.getReferenceValueArray()));
            for(int loop = 0; loop < scheduleMembersList.size(); loop++)
            {
            	String resource = null;
            	TCComponentScheduleMember member = (TCComponentScheduleMember) scheduleMembersList.get(loop);
        		TCComponent schResource = member.getReferenceProperty(ATTR_RESOURCE_TAG);
        		// This resource text is what the group, user and discipline names are matched
        		// against.
        		resource = schResource.toString();
        		scheduleMembers.add(resource);
            }
        }
        catch (Exception e)
        {
            logger.error("Exception:loadPossibleMembers()", e);
        }

        try
        {
            session = cmd.session;
            // Groups, users and disciplines are appended in that order, so all groups come before
            // any user. An exception that escapes one loader skips the loaders after it.
            loadGroups(session);
            loadUsers(session);
            loadDisciplines(session);
        }
        catch (Exception e)
        {
            logger.error("Exception:loadPossibleMembers()", e);
        }
       
        // Pre-selects the recipient dialog's existing TCComponent recipients; entries of other
        // types are not shown.
        Iterator selRecipientList = cmd.dlg.getOrgRecipientList().iterator();
        
        while (selRecipientList.hasNext())
        {         
            Object recipient = selRecipientList.next();

            if (recipient instanceof TCComponent)
            {
                selectedListModel.addElement(recipient); 
            }    	
        }
        selectedList.validate();
        selectedList.repaint();
        definedList.validate();
        definedList.repaint();
    }

    /**
     * Finds and validates whether the member is group,user or discipline.
     * Adds the found member to the selected member model
     * @param jlist the JList (defined list)
     * @param listModel the DefaultListModel (selected list)
     */
    private void addToList(JList jlist, DefaultListModel listModel)
    {
        // Only String entries are resolved, which is what the left list holds. Each finder adds
        // the component itself and skips any component already in the right list.
        Object inObjects[] = jlist.getSelectedValues();
        if (inObjects == null || inObjects.length == 0)
        {
            return;
        }
        Object obj[];
        int k = (obj = inObjects).length;
        for (int j = 0; j < k; j++)
        {
            Object inObject = obj[j];
            if (inObject instanceof String)
            {
                String inStr = (String)inObject;
                // findGroup already falls back to findDiscipline, so the discipline map may be
                // read twice. The user lookup runs only when both return null; for example, a
                // group name already in the right list with no matching discipline is then tried
                // as a user.
                if ((findGroup(listModel, inStr) == null) && (findDiscipline(listModel, inStr) == null))
                {
                    findUser(listModel, inStr);
                }
            }
        }
    }

    /**
     * Finds the group if that perticular group is added in setup.
     * @param listModel the DefaultListModel
     * @param inStr the project member 
     * @return the TCComponent (group)
     */
    private TCComponent findGroup(DefaultListModel listModel, String inStr)
    {
        TCComponent retComp = null;
        try
        {
            TCSession session = cmd.session;
            TCComponentGroupType compGrpType = (TCComponentGroupType) session.getTypeComponent("Group");
            // The group is added only if found and not yet listed; otherwise, including a group
            // already in the right list, the discipline lookup decides the result.
            if((retComp = compGrpType.find(inStr)) != null && !listModel.contains(retComp))
            {
            	listModel.addElement(retComp);
            }
            else
            {
            	retComp = findDiscipline(listModel, inStr);
            }
        }
        catch (TCException e)
        {
            Logger.getLogger(getClass()).info("No Group of this name exists");
        }
        return retComp;
    }

    /**
     * Finds the discipline if that perticular discipline is added in setup.
     * @param listModel the DefaultListModel
     * @param inStr the project member 
     * @return the TCComponent (discipline)
     */
    private TCComponent findDiscipline(DefaultListModel listModel, String inStr)
    {
        TCComponent retComp = null;
        // Plain lookup by displayed name; the component is returned even if it is already listed,
        // which still stops the user lookup.
        retComp = disciplineMemberMap.get(inStr);
        if(retComp != null && !listModel.contains(retComp))
        {
        	listModel.addElement(retComp);
        }
        return retComp;
    }
    
    /**
     * Finds the user if that perticular user is added in setup.
     * @param listModel the DefaultListModel
     * @param inStr the project member 
     */
    private void findUser(DefaultListModel listModel, String inStr)
    {
        TCComponent retComp = null;
        try
        {
            TCSession session = cmd.session;
            TCComponentUserType compUserType = (TCComponentUserType) session.getTypeComponent("User");
            // The user id is taken from the formatted string before the lookup, because the left
            // list holds formatted user strings.
            if((retComp = compUserType.find(TCComponentUser.getUserIdFromFormattedString(inStr))) != null)
            {
            	// status 1 marks an inactive user
            	if(retComp.getIntProperty("status") == 1)
            		addButton.setEnabled(false);                	
            	else if(!listModel.contains(retComp))
            	{
            		listModel.addElement(retComp);
            	}	
            }
        }
        catch (TCException e)
        {
            Logger.getLogger(getClass()).info("No User of this name exists ");
        }        
    }

    /**
     * Removes selected member(s) from selected list.
     * @param list the jlist (selectedlist)
     * @param listModel the DefaultListModel (selected list)
     */
    private void removeFromList(JList list, DefaultListModel listModel)
    {
        // Removes each selected value by equality; removeElement drops the first equal element
        // from the model.
        Object[] objectsToRemove = list.getSelectedValues();
        if (objectsToRemove == null || objectsToRemove.length == 0)
        {
            return;
        }
        Object aobj[];
        int j = (aobj = objectsToRemove).length;
        for (int i = 0; i < j; i++)
        {
            Object element = aobj[i];
            listModel.removeElement(element);
        }

        // Lays out and repaints the list so the shorter list is drawn right away.
        list.invalidate();
        list.doLayout();
        list.repaint();
    }

    /**
     * Loads defined list with available users.
     * <li>Gets the TCSession and User (property)</li>
     * <li>Extracts all the users available in the session</li>
     * <li>Adds the user details in the defined list model</li>
     * @param session the tcsession
     */
    protected void loadUsers(TCSession session)
    {
        String users[] = null;
        TCSession session2 = cmd.session;
        try
        {
            TCComponentUserType userType = (TCComponentUserType) session2.getTypeComponent("User");
            // Names and icon data are fetched together, and the icon data is registered with
            // OrgIconHelper before the names are sorted.
            objNameIconIdArray = userType.getUserAndIconIdListByUser(null);
            if (objNameIconIdArray != null && objNameIconIdArray.length > 0)
            {
                users = new String[objNameIconIdArray.length];
                for (int i = 0; i < objNameIconIdArray.length; i++)
                {
                    users[i] = objNameIconIdArray[i].getObjectName();
                }
                OrgIconHelper.addNameIconIdStruct(3, objNameIconIdArray);
            }
            // Only the name array is sorted; the icon array keeps its own order.
            ArraySorter.sort(users);
        }
        catch (TCException e)
        {
            logger.error("Exception:loadUsers()", e);
        }
        // Names equal to a schedule member's resource text are left out; if the lookup failed,
        // users is null and nothing is added.
        for (int i = 0; users != null && i < users.length; i++)
        {
            if (!scheduleMembers.contains(users[i].toString()))
            {
                definedListModel.addElement(users[i]);
            }
        }
    }

    /**
     * Loads defined list with available groups.
     * <li>Gets the TCSession and GroupList</li>
     * <li>Extracts all the groups available in the session</li>
     * <li>Adds the group details in the defined list model</li>
     * @param session the tcsession
     */
    protected void loadGroups(TCSession session)
    {
        String groups[] = null;
        TCSession session2 = cmd.session;
        try
        {
            TCComponentGroupType groupType = (TCComponentGroupType) session2.getTypeComponent("Group");
            // Same steps as loadUsers, using the group list and its own icon registration.
            objNameIconIdArray = groupType.getGroupAndIconIdList();
            if(objNameIconIdArray != null && objNameIconIdArray.length > 0)
            {
                groups = new String[objNameIconIdArray.length];
                for (int i = 0; i < objNameIconIdArray.length; i++)
                {
                    groups[i] = objNameIconIdArray[i].getObjectName();
                }
                OrgIconHelper.addNameIconIdStruct(0, objNameIconIdArray);
            }
            ArraySorter.sort(groups);
        }
        catch (Exception e)
        {
            logger.error("Exception:loadGroups()", e);
        }
        for (int i = 0; groups != null && i < groups.length; i++)
        {
            if (!scheduleMembers.contains(groups[i].toString()))
            {
                definedListModel.addElement(groups[i]);
            }
        }
    }

    /**
     * Loads defined list with available disciplines.
     * <li>Gets the TCSession and DisciplineList</li>
     * <li>Extracts all the discipline available in the session</li>
     * <li>Adds the discipline details in the defined list model</li>
     * @param session the tcsession
     */
    protected void loadDisciplines(TCSession session)
    {
        String disciplines[] = null;
        TCComponent oDisciplines[] = null;
        TCSession session2 = cmd.session;
        try
        {
            TCComponentType disciplineType = session2.getTypeComponent("Discipline");
            // Every component from extent() is listed by its displayable discipline_name,
            // unsorted. For a repeated name the map keeps the last component, while the list shows
            // the name each time.
            oDisciplines = disciplineType.extent();
            if(oDisciplines != null && oDisciplines.length > 0)
            {
                disciplines = new String[oDisciplines.length];
                for (int i = 0; i < oDisciplines.length; i++)
                {
                    disciplines[i] = oDisciplines[i].getTCProperty("discipline_name").getDisplayableValue();
                    disciplineMemberMap.put(disciplines[i].toString(), oDisciplines[i]);
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Exception:loadDisciplines()", e);
        }
        // Schedule member names are filtered out of the list, but the map still holds every
        // discipline.
        for (int i = 0; disciplines != null && i < disciplines.length; i++)
        {
            if (!scheduleMembers.contains(disciplines[i].toString()))
            {
                definedListModel.addElement(disciplines[i]);
            }
        }
    }
}
