/*
 * A popup button for choosing one Teamcenter group, default group, role, volume, person or user by
 * name, which holds the chosen component for callers. The constructors set the type, and
 * initialInfo sets the tooltip, icon and placeholder text and builds the list with its renderer.
 * initPopupWindow lays out the list and clear button and picks the status message. Each time the
 * popup opens, asPopupWindowComesUp queues a ComponentOperation that refetches the names and
 * refills the list on the Swing event thread. A double-click turns the chosen name back into a
 * component through findComponent and closes the popup.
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
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class SelectButton extends AbstractPopupButton
{
    /**
     * May stay null; without a session, findComponent returns null and the popup loads no names.
     */
    private TCSession session;
    /**
     * User whose group memberships limit the Default_Group list; null means all groups are listed.
     */
    private TCComponentUser userComp = null;
    private boolean required = false;
    private JList selectList;
    private DefaultListModel listModel;
    /**
     * One of the *_TYPE constants or null; it chooses the icons, titles, loader and lookup.
     * initialInfo, the renderer and initPopupWindow compare it exactly, while findComponent and
     * ComponentOperation mostly ignore case.
     */
    private String type;
    /**
     * Status text for ComponentOperation, set by initPopupWindow for a recognised type.
     */
    private String statusMsg;
    private JButton clearButton;
    /**
     * The component behind the chosen name; it can be null while a name is shown, when
     * findComponent finds nothing.
     */
    private TCComponent selectedComponent = null;
    /**
     * When false, the button text is left blank instead of showing DEFAULT_TEXT or the chosen
     * name.
     */
    private boolean displayText = true;

    public static final String DEFAULT_TEXT = "    ?    ";
    public static final String GROUP_TYPE = "Group";
    public static final String ROLE_TYPE = "Role";
    public static final String VOLUME_TYPE = "ImanVolume";
    public static final String PERSON_TYPE = "Person";
    public static final String USER_TYPE = "User";
    public static final String DEFAULT_GROUP_TYPE = "Default_Group";
    /**
     * Users loaded for the User type; each ComponentOperation refreshes it, and findComponent uses
     * it to map a display name to a user.
     */
    private UserList userList = null;

    public SelectButton(TCSession session, String typeName)
    {
        type = typeName;
        this.session = session;
        initialInfo();
    }

    public SelectButton(String typeName)
    {
        type = typeName;
        initialInfo();
    }
    
    /**
     * Builds a Default_Group button whose list is limited to the groups of userComp.
     */
    public SelectButton(TCSession session, TCComponentUser userComp)
    {
        type = "Default_Group";
        this.session = session;
        this.userComp = userComp;
        initialInfo();
    }

    public SelectButton()
    {
        this((TCSession)null, (String)null);
    }

    /**
     * Fills the list up front; with no session no name resolves to a component, so the selection
     * stays null until setTCSession is called and a name is picked again.
     */
    public SelectButton(String names[], String typeName)
    {
        this((TCSession)null, typeName);
        setListComponents(names, null);
    }

    public void setTCSession(TCSession session)
    {
        this.session = session;
    }
    
    public void setUserComponent(TCComponentUser userComp)
    {
        this.userComp = userComp;
    }
    
    /**
     * Turning the flag back on does not restore the text at once; the text returns with the next
     * selection or clear.
     */
    public void setDisplayTextFlag(boolean showText)
    {
        displayText = showText;
        if(!displayText){
            setText("");
        }
    }

    /**
     * displayText is still true here, because field initializers run before any constructor body,
     * so every new button starts with DEFAULT_TEXT.
     */
    private void initialInfo()
    {
        Registry registry = Registry.getRegistry(this);
        if(type == null){
            setToolTipText(registry.getString("select.TIP"));
        }else if(type.equals("Role")){
            setToolTipText(registry.getString("roleButton.TIP"));
            setIcon(registry.getImageIcon("role.ICON"));
        }else if(type.equals("Group")){
            setToolTipText(registry.getString("groupButton.TIP"));
            setIcon(registry.getImageIcon("group.ICON"));
        }else if( type.equals("Default_Group")) {
            setToolTipText(registry.getString("defaultGroupButton.TIP"));
            setIcon(registry.getImageIcon("group.ICON"));            
        }else if(type.equals("ImanVolume")){
            setToolTipText(registry.getString("volumeButton.TIP"));
            setIcon(registry.getImageIcon("volume.ICON"));
        }else if(type.equals("Person")){
            setToolTipText(registry.getString("personButton.TIP"));
            setIcon(registry.getImageIcon("person.ICON"));
        }else if(type.equals("User")){
            setToolTipText(registry.getString("userButton.TIP"));
            setIcon(registry.getImageIcon("user.ICON"));
        }
        if(displayText){
            setText(DEFAULT_TEXT);
        }
        setSuggestedVerticalAlignment(2);
        setSuggestedHorizontalAlignment(1);
        listModel = new DefaultListModel();
        selectList = new JList(listModel);
        // Gives each list row the icon of the button's type; Default_Group rows use the group
        // icon, and a null type adds no type icon.
        selectList.setCellRenderer(new DefaultListCellRenderer() {
        
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                Registry registry = Registry.getRegistry(this);
                if(type == null){
                }else if(type.equals("Role")){
                    setIcon(registry.getImageIcon("role.ICON"));
                }else if(type.equals("Group") || type.equals("Default_Group")){
                    setIcon(registry.getImageIcon("group.ICON"));
                }else if(type.equals("ImanVolume")){
                    setIcon(registry.getImageIcon("volume.ICON"));
                }else if(type.equals("Person")){
                    setIcon(registry.getImageIcon("person.ICON"));
                }else if(type.equals("User")){
                    setIcon(registry.getImageIcon("user.ICON"));
                }
                return this;
            }


        });
        
    }

    /**
     * For a type other than null and the six known names, returns before adding anything, so that
     * popup stays empty. A null type sets no status message, but asPopupWindowComesUp then loads
     * nothing anyway.
     */
    public void initPopupWindow()
    { 
        Registry registry = Registry.getRegistry(this);
        JPanel jpanel = new JPanel(new VerticalLayout());
        String borderTitle = null;
        String popupTitle = null;
        if(type == null){
            borderTitle = registry.getString("select.TITLE");
            popupTitle = registry.getString("select.TITLE");
        }else if(type.equals("Role")){
            borderTitle = registry.getString("role.LABEL");
            popupTitle = registry.getString("roleButton.TITLE");
            statusMsg = registry.getString("gettingRoles.MESSAGE");
        }else if(type.equals("Group")){
            borderTitle = registry.getString("group.LABEL");
            popupTitle = registry.getString("groupButton.TITLE");
            statusMsg = registry.getString("gettingGroups.MESSAGE");
        }else if(type.equals("Default_Group")) {
            borderTitle = registry.getString("defaultGroup.LABEL");
            popupTitle = registry.getString("defaultGroupButton.TITLE");
            statusMsg = registry.getString("gettingDefaultGroups.MESSAGE");
        }else if(type.equals("ImanVolume")){
            borderTitle = registry.getString("volume.LABEL");
            popupTitle = registry.getString("volumeButton.TITLE");
            statusMsg = registry.getString("gettingVolumes.MESSAGE");
        }else if(type.equals("Person")){
            borderTitle = registry.getString("person.LABEL");
            popupTitle = registry.getString("personButton.TITLE");
            statusMsg = registry.getString("gettingPersons.MESSAGE");
        }else if(type.equals("User")){
            borderTitle = registry.getString("user.LABEL");
            popupTitle = registry.getString("userButton.TITLE");
            statusMsg = registry.getString("gettingUsers.MESSAGE");
        }else{
            return;
        }
        jpanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), borderTitle));
        setPopupTitle(popupTitle);
        // 0 is ListSelectionModel.SINGLE_SELECTION, so only one name can be highlighted at a time.
        selectList.setSelectionMode(0);
        JScrollPane jscrollpane = new JScrollPane(selectList);
        jscrollpane.setPreferredSize(new Dimension(150, 150));
        clearButton = new JButton(registry.getString("clearButtonLabel"), registry.getImageIcon("clearButton.ICON"));
        jpanel.add("unbound.bind.left.top", jscrollpane);
        jpanel.add("bottom.nobind.center.center", clearButton);
        getPanel().add(jpanel);
        selectList.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent mouseevent)
            {
                // Only a double-click commits a choice; a single click just highlights the row.
                if(mouseevent.getClickCount() == 2){
                    String selectedName = null;
                    Object selectedValues[] = selectList.getSelectedValues();
                    if(selectedValues != null && selectedValues.length > 0 && selectedValues[0] != null){
                        selectedName = selectedValues[0].toString();
                        // Resolved before the popup closes; if the lookup fails, the name still
                        // shows as text but selectedComponent is null.
                        selectedComponent = findComponent(selectedName);
                        if(displayText){
                            setText(selectedValues[0].toString());
                        }
                        postDown();
                    }
                }
            }
        });
        // Clearing resets the text and the selected component but leaves the popup open.
        clearButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                selectList.clearSelection();
                if(displayText){
                    setText(DEFAULT_TEXT);
                }
                selectedComponent = null;
            }
        });
    }

    /**
     * Both session and type are required; the type check also keeps ComponentOperation from
     * calling methods on a null type.
     */
    public void asPopupWindowComesUp()
    {    
        if(session != null && type != null){
            ComponentOperation componentoperation = new ComponentOperation(session, statusMsg);
            session.queueOperation(componentoperation);
        }
    }

    public void beforePopupWindowGoesDown()
    {
        // Only the list highlight is cleared; the committed selectedComponent and its text are
        // kept.
        if(getPopupWindow() != null){
            selectList.clearSelection();
        }
    }

    public TCComponent getSelectedComponent()
    {
        return selectedComponent;
    }

    /**
     * With displayText on, a null component shows DEFAULT_TEXT and any other component shows its
     * toString text.
     */
    public void setSelectedComponent(TCComponent tccomponent)
    {    
        selectedComponent = tccomponent;
        if(displayText){
            if(selectedComponent != null){
                setText(selectedComponent.toString());
            }else{
                setText(DEFAULT_TEXT);
            }
        }
    }

    /**
     * Replaces the list with the given names. The preselected name selectedName counts only if it is among
     * them; otherwise the selection is cleared.
     */
    public void setListComponents(String names[], String selectedName)
    {
        listModel.removeAllElements();
        if(names != null){
            for(int i = 0; i < names.length; i++){
                listModel.addElement(names[i]);
            }

        }
        
        // For example, names {"A", "B"} with selectedName "C" end with no selection and
        // DEFAULT_TEXT shown.
        if(selectedName != null && !listModel.contains(selectedName)){
            selectedName = null;
        }
        TCComponent tccomponent = null;
        if(selectedName != null){
            tccomponent = findComponent(selectedName);
        }
        setSelectedComponent(tccomponent);
        selectList.revalidate();
        selectList.repaint();
    }

    /**
     * Returns null without a session, for a null or unrecognised type, or on a TCException.
     * Default_Group is matched case-sensitively; the other types ignore case.
     */
    public TCComponent findComponent(String componentName)
    {
        Object foundComponent = null;
        if (type == null || session == null) {
            return null;
        }
        try {
            // Group in any case and Default_Group exactly both fall through to the group lookup in
            // the else branch.
            if (!type.equalsIgnoreCase(GROUP_TYPE) && !type.equals(DEFAULT_GROUP_TYPE)) {
                if (type.equalsIgnoreCase(ROLE_TYPE)) {
                    TCComponentRoleType typecomponentroletype = (TCComponentRoleType)session.getTypeComponent(ROLE_TYPE);
                    foundComponent = typecomponentroletype.find(componentName);
                } else if (type.equalsIgnoreCase(USER_TYPE)) {
                    // Fetches the user list here once if ComponentOperation has not loaded it yet,
                    // then reuses it.
                    if (userList == null) {
                        TCComponentUserType typecomponentusertype = (TCComponentUserType) session.getTypeComponent(USER_TYPE);
                        userList = typecomponentusertype.getUserListByUser(null);
                    }
                    if (userList != null) {
                        foundComponent = userList.getUserByDisplayName(componentName);
                    }
                } else if (type.equalsIgnoreCase(PERSON_TYPE)) {
                    TCComponentPersonType typecomponentpersontype = (TCComponentPersonType)session.getTypeComponent(PERSON_TYPE);
                    foundComponent = typecomponentpersontype.find(componentName);
                } else if (type.equalsIgnoreCase(VOLUME_TYPE)) {
                    TCComponentVolumeType typecomponentvolumetype = (TCComponentVolumeType)session.getTypeComponent(VOLUME_TYPE);
                    foundComponent = typecomponentvolumetype.find(componentName);
                }
            } else {
                TCComponentGroupType typecomponentgrouptype = (TCComponentGroupType) session.getTypeComponent(GROUP_TYPE);
                // The group lookup gets the name with a trailing dot, so "X" is looked up as "X.".
                foundComponent = typecomponentgrouptype.find(componentName + ".");
            }
        } catch (TCException tcexception) {
            // Any lookup failure is printed and returned as null rather than thrown.
            System.out.println(tcexception.toString());
            foundComponent = null;
        }
        return ((TCComponent) (foundComponent));
    }

    public void setRequired(boolean isRequired)
    {
        required = isRequired;
    }

    /**
     * The required marker is drawn after the normal paint, so it sits on top of the button.
     */
    public void paint(Graphics g)
    {
        super.paint(g);
        if(required){
            Painter.paintIsRequired(this, g);
        }
    }
    
    /**
     * Refreshes the list for the current type when the popup opens; it runs as a queued session
     * operation and changes the list model only through SwingUtilities.invokeLater.
     */
    private class ComponentOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            try {
                // The emptying is queued first, and the add below is queued after it on the same
                // event queue, so the old names are gone before the new ones arrive.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        if (!listModel.isEmpty()) {
                            listModel.removeAllElements();
                        }
                    }
                });
                String names[] = null;
                if (type.equalsIgnoreCase(USER_TYPE)) {
                    TCComponentUserType tccomponentusertype = (TCComponentUserType) session.getTypeComponent(USER_TYPE);
                    // Reloading userList here keeps the display-name lookup in findComponent in
                    // step with the names just listed.
                    userList = tccomponentusertype.getUserListByUser(null);
                    names = userList.getUserDisplayStringList();
                } else if (type.equalsIgnoreCase(GROUP_TYPE)) {
                    TCComponentGroupType tccomponentgrouptype = (TCComponentGroupType) session.getTypeComponent(GROUP_TYPE);
                    names = tccomponentgrouptype.getGroupNames();
                } else if (type.equalsIgnoreCase(ROLE_TYPE)) {
                    TCComponentRoleType tccomponentroletype = (TCComponentRoleType) session.getTypeComponent(ROLE_TYPE);
                    names = tccomponentroletype.getRoleNames();
                } else if (type.equalsIgnoreCase(PERSON_TYPE)) {
                    TCComponentPersonType tccomponentpersontype = (TCComponentPersonType) session.getTypeComponent(PERSON_TYPE);
                    names = tccomponentpersontype.getPersonNames();
                } else if (type.equalsIgnoreCase(VOLUME_TYPE)) {
                    TCComponentVolumeType tccomponentvolumetype = (TCComponentVolumeType) session.getTypeComponent(VOLUME_TYPE);
                    names = tccomponentvolumetype.getVolumeNames();
                }// populate only groups that user belongs to.  
                else if ( type.equalsIgnoreCase( DEFAULT_GROUP_TYPE )) {
                	// With a user, lists the full names of the groups in that user's memberships;
                	// with no user, or a user with no memberships, lists every group.
                	if ( userComp != null ) {
                		TCComponentGroupMember[] groupMembers = userComp.getGroupMembers();
                		
                		if ( groupMembers == null || groupMembers.length == 0 ) {
                			TCComponentGroupType tccomponentgrouptype = (TCComponentGroupType) session.getTypeComponent(GROUP_TYPE);
                            names = tccomponentgrouptype.getGroupNames();
                		} else {
                			names = new String[groupMembers.length];
                			
                			for ( int i = 0 ; i < groupMembers.length ; i++ ) {
                				names[i] = groupMembers[i].getGroup().getFullName();
                			}
                		}
                	} else {
                		TCComponentGroupType tccomponentgrouptype = (TCComponentGroupType) session.getTypeComponent(GROUP_TYPE);
                        names = tccomponentgrouptype.getGroupNames();
                	}
                }
                // An unknown type leaves names null, so nothing is added and the list stays empty.
                if (names != null) {
                    final String[] objects = names;
                    Runnable r = new Runnable() {

                        public void run() {
                            for (int i = 0; i < objects.length; i++) {
                                // The contains check drops repeats, so a user who holds two
                                // memberships in one group sees that group once.
                                if (!listModel.contains(objects[i])) {
                                    listModel.addElement(objects[i]);
                                }
                            }
                            selectList.revalidate();
                            selectList.repaint();
                            revalidate();
                            repaint();
                        }
                    };
                    SwingUtilities.invokeLater(r);
                }
            } catch (TCException tcexception) {
                // A server failure is shown to the user in a message box, and the list is not
                // refilled.
                MessageBox.post(tcexception);
            }            
        }

        /**
         * The session argument is unused; statusMessage becomes the operation's status message.
         */
        public ComponentOperation(TCSession tcsession, String statusMessage)
        {
            super(statusMessage);
        }       
    }
}
