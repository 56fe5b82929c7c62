/*
 * Builds the only wizard step used to pick a user: a search field and button above a list of
 * candidate users. The list is filled with every user at startup or with search results. A single
 * click copies the selected candidates into a separate selection model and enables the wizard's
 * Finish button once that model holds anything. getSelectedUsers later turns those strings back
 * into user components through the User type. The candidate model and the selection model are the
 * state shared by the search, click and finish paths.
 */
package com.teamcenter.rac.schedule.commands.workflowrule;

import com.teamcenter.rac.common.organization.OrgIconHelper;
import com.teamcenter.rac.kernel.NameIconIdStruct;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class AddPrivilegedUserPanel extends AbstractWizardStepPanel {

    private Registry r = null;

    public TCSession tcSession;

    private JList definedList;

    private DefaultListModel definedListModel;

    /**
     * Holds the entries picked by clicking; nothing here removes from it, and its emptiness
     * decides whether Finish is enabled.
     */
    private DefaultListModel selectedListModel;

    private JButton userButton = null;

    private JTextField searchText = null;

    /**
     * Used only as the owner of the message boxes posted by this panel.
     */
    private Frame parentFrame = null;

    private static final Logger logger = Logger.getLogger(AddPrivilegedUserPanel.class);

    /**
     * Class name used both as the search class and for the type lookups.
     */
    private static final String USER = "User";

    public AddPrivilegedUserPanel(AbstractWizardPanel parent, TCSession session) {
        super(parent);
        r = Registry.getRegistry(this);
        tcSession = session;
        JPanel usersPanel = new JPanel(new HorizontalLayout());
        JPanel definedPanel = new JPanel(new VerticalLayout());
        definedListModel = new DefaultListModel();
        definedList = new JList(definedListModel);
        JScrollPane definedListScroll = new JScrollPane(definedList);
        definedListScroll.setPreferredSize(new Dimension(10, 10));
        definedPanel.add("unbound.bind.left.top", definedListScroll);
        selectedListModel = new DefaultListModel();
        
        JPanel buttonSearch = new JPanel(new HorizontalLayout(1));
        
        userButton = new JButton(r.getString("searchPrivUser"));        
        searchText = new JTextField(5);
        searchText.setToolTipText(r.getString("searchPrivUser.TIP"));
        // Pressing Enter in the field runs the same handler as the button.
        searchText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                userButton.doClick();
            }
        });
        userButton.setFocusPainted(false);
        userButton.setToolTipText(r.getString("searchPrivUserButton.TIP"));
        userButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    String typed = searchText.getText().trim();
                    // Blank or whitespace-only input posts a prompt instead of searching; trimmed
                    // non-blank text is searched in the User class.
                    if (typed.length() == 0) {
                        String errorMessage = r.getString("userPrivSearch.Msg");
                        MessageBox.post(parentFrame, errorMessage, r.getString("search.TITLE"), 2);
                        return;
                    } else if (typed.length() > 0) {
                        TCComponentGroupMemberType groupMemberType = (TCComponentGroupMemberType) tcSession.getTypeComponent("GroupMember");
                        Vector gmv = new Vector();
                        gmv.addElement(groupMemberType);
                        search(USER, typed);
                    }
                } catch (Exception ex) {
                    // Errors are only logged; the user sees no message.
                    logger.error(ex.getClass().getName(), ex);
                }
           }
        });
        
        buttonSearch.add("unbound.bind.center.center", searchText);
        buttonSearch.add("right.bind.center.center", userButton);
        
        JPanel panel = new JPanel(new VerticalLayout());
        panel.add("top.bind.center.center", buttonSearch);
        panel.add("unbound.bind.center.center", definedPanel);
        
        JPanel userPanel = new JPanel(new HorizontalLayout());
        userPanel.add("unbound.bind", panel);
        usersPanel.add("unbound.bind.left", userPanel);
        JPanel mainPanel = new JPanel(new HorizontalLayout());
        mainPanel.add("unbound.bind.center.center", usersPanel);
        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(r.getString("addExistUserHeader"), JLabel.CENTER));
        add("top.bind", new Separator());
        add("unbound.bind.left.top", mainPanel);
        
        definedList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click reports a count of 2 on its second event, so only its first click
                // copies the selection.
                if (e.getClickCount() == 1) {
                    addToList(definedList, selectedListModel);
                }
            }
        });        
    }
    
    /**
     * Nothing to update when this step becomes active or inactive.
     */
    @Override
    public void setPanelDisplay(boolean active) {

    }

    /**
     * Searches users whose id or name matches the value, shows their display strings in the
     * candidate list, and posts userNotFound when nothing remains.
     */
    protected void search(String searchClass, String searchValue) {
        if (searchValue == null || searchValue.length() == 0)
            return;
        String className = searchClass;
        String value = searchValue;
        TCComponent completeList[] = null;
        TCComponent itemIdList[] = null;
        TCComponent itemNameList[] = null;
        try {
            TCClassService classService = tcSession.getClassService();
            // The value "*" is queried by name only; any other value queries id and name
            // separately and merges the two results.
            if (!"*".equals(value)) {
                itemIdList = classService.findByClass(className, "user_id", value);
                itemNameList = classService.findByClass(className, "user_name", value);
                // Id matches fill the front of completeList and name matches fill the rest, but a
                // name match already found by id leaves a null slot. Example: ids [A] and names
                // [A, B] give count 3 and completeList [A, null, B]. Duplicates within the name
                // results are kept, since v holds only id matches.
                int count = itemIdList.length + itemNameList.length;
                completeList = new TCComponent[count];
                int namePos = 0;
                Vector v = new Vector();
                for (int i = 0; i < count; i++) {
                    if (i < itemIdList.length) {
                        completeList[i] = itemIdList[i];
                        v.addElement(itemIdList[i]);
                    } else {
                        if (!v.contains(itemNameList[namePos]))
                            completeList[i] = itemNameList[namePos];
                        namePos++;
                    }
                }
            } else {
                completeList = classService.findByClass(className, "user_name", value);
            }
            if (completeList == null || completeList.length == 0) {
                String errorMessage = r.getString("userNotFound");
                MessageBox.post(parentFrame, errorMessage, r.getString("search.TITLE"), 2);
                return;
            }
            
            // Null slots from the merge are skipped, and the remaining components become their
            // display strings; the list shows these strings and getSelectedUsers parses them.
            Vector searchFor = new Vector();
            Vector comparedList = new Vector();
            for (int i = 0; i < completeList.length; i++)
                if (completeList[i] != null)
                    searchFor.addElement(completeList[i].toString());
            
            for (int i = 0; i < searchFor.size(); i++)
                comparedList.addElement(searchFor.elementAt(i));
            
            // Second not-found check for a result whose entries were all null.
            if (comparedList.size() == 0) {
                String errorMessage = r.getString("userNotFound");
                MessageBox.post(parentFrame, errorMessage, r.getString("search.TITLE"), 2);
                return;
            }
            
            if (comparedList.size() <= 0)
                return;
            // Previous results are replaced, not appended.
            if (!definedListModel.isEmpty())
                definedListModel.removeAllElements();
            for (int i = 0; i < comparedList.size(); i++)
                definedListModel.addElement(comparedList.elementAt(i));
            definedList.validate();
            definedList.repaint();
            
        } catch (Exception tce) {
            logger.error(tce.getClass().getName(), tce);
        }
    }

    /**
     * Copies the selected values of fromList into toListModel, skipping entries already present.
     * Finish is then enabled when the target holds anything. With nothing selected and an empty
     * target, Finish is disabled instead; once an entry exists, this method never disables it.
     */
    private void addToList(JList fromList, DefaultListModel toListModel) {
        Object selectedComponents[] = fromList.getSelectedValues();
        if (selectedComponents == null || selectedComponents.length == 0) {
            if (toListModel.isEmpty())
                wizardPanel.getFinishButton().setEnabled(false);
            return;
        }
        Object as[];
        int j = (as = selectedComponents).length;
        for (int i = 0; i < j; i++) {
            Object selectedComponent = as[i];
            if (!toListModel.contains(selectedComponent))
                toListModel.addElement(selectedComponent);
        }

        if (!toListModel.isEmpty())
            wizardPanel.getFinishButton().setEnabled(true);
    }

    public void setSession(TCSession session) {
        tcSession = session;
    }

    /**
     * Fills the candidate list with every user's formatted name, sorted, and replaces any previous
     * contents; the users' icon data is passed to OrgIconHelper.
     */
    protected void loadPossibleUsers(TCSession session) {
        if (!definedListModel.isEmpty())
            definedListModel.removeAllElements();
        String userNames[] = null;
        try {
            TCComponentUserType compRevType = (TCComponentUserType) session.getTypeComponent(USER);
            userNames = compRevType.getUserListByUser(null).getFormattedList();
            NameIconIdStruct icons[] = compRevType.getUserAndIconIdListByUser(null);
            if (icons != null && icons.length > 0)
                OrgIconHelper.addNameIconIdStruct(3, icons);
            
            ArraySorter.sort(userNames);
            
        } catch (TCException e) {
            // A server error is shown to the user and leaves the candidate list empty.
            MessageBox.post(parentFrame, e);
            return;
        }
        if (userNames == null || userNames.length == 0)
            return;
        Vector completeList = new Vector();
        String as[];
        int j = (as = userNames).length;
        for (int i = 0; i < j; i++) {
            String userName = as[i];
            if (!completeList.contains(userName))
                definedListModel.addElement(userName);
        }

        definedList.validate();
        definedList.repaint();
    }
    
    /**
     * Parses each selected string into a user id and looks the user up through the User type. Only
     * the last user resolved is returned. Example: selections [u1, u2] return u2's component. It
     * returns null when nothing is selected or any lookup throws.
     */
    public TCComponentUser getSelectedUsers() {
        
        TCComponentUser user = null;
        
        if (selectedListModel.isEmpty())
            return null;
        
        int size = selectedListModel.size();
        TCComponentUser userSelection[] = new TCComponentUser[size];
        try {
            TCComponentUserType compRevType = (TCComponentUserType) tcSession.getTypeComponent(USER);
            for (int i = 0; i < size; i++) {
                // Each entry is cast to String and read as a formatted user string to extract the
                // id.
                userSelection[i] = compRevType.find(TCComponentUser.getUserIdFromFormattedString((String) selectedListModel.elementAt(i)));
                user = userSelection[i];
            }
            
        } catch (TCException e) {
            return null;
        }
        return user;
    }
}
