/*
 * Shows a report dialog with two lists: an owner list and a group list. Picking an owner queues a
 * session operation that fills the group list with that owner's groups, which are cached per owner
 * in userGroupTable. The Apply and OK buttons are enabled only while both lists hold a selection
 * that passes isValidString. getReportFile disables the buttons while reportService builds the
 * mass storage report from the owner's user id and the group name.
 */
package com.teamcenter.rac.commands.report;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class MassStorageReportDialog extends AbstractReportDialog {

	private JComboBox comboOwnerName;

	private JComboBox comboGroupName;
    /**
     * Maps each selected owner item to its array of groups, so selecting the same owner again
     * skips the server lookup.
     */
    private Hashtable userGroupTable;

	public MassStorageReportDialog(Frame parent, String title,
			TCSession session) {
		super(parent, title, session);
		
        centerToScreen(1.7D, 1.0D);
	}

	@Override
	public void loadReportPanel() {
		// The cache is rebuilt each time the panel loads, so groups from an earlier load are not
		// reused.
		userGroupTable = new Hashtable();
		JLabel labelOwnerName = new JLabel(r.getString("labelOwnerName"));
		JLabel labelGroupName = new JLabel(r.getString("labelGroupName"));
		comboGroupName = new JComboBox();
		comboGroupName.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A new group selection only re-evaluates whether Apply and OK may be enabled.
				validateButtons(true);
			}
		});
		comboOwnerName = new JComboBox();
        comboOwnerName.setMaximumRowCount(7);
        comboOwnerName.addItemListener(new ItemListener()
        {

            @Override
			public void itemStateChanged(ItemEvent itemevent)
            {
                // The deselect event for the previous owner is ignored
                // and the groups load once per change.
                if(itemevent.getStateChange() == ItemEvent.SELECTED)
                {
                    Object selectedOwner = itemevent.getItem();
                    validateButtons(true);
                    setGroupUser(selectedOwner, comboGroupName);
                }
            }

        }
);
        // Stays disabled until setGroupUser has loaded at least one group for the chosen owner.
        comboGroupName.setEnabled(false);
        comboGroupName.setMaximumRowCount(7);
        reportPanel.setLayout(new PropertyLayout(10, 10, 5, 5, 20, 20));
        reportPanel.add("1.1.left.top.resizable.resizable", labelOwnerName);
        reportPanel.add("1.2.left.top.resizable.resizable", comboOwnerName);
        reportPanel.add("2.1.left.top.resizable.resizable", labelGroupName);
        reportPanel.add("2.2.left.top.resizable.resizable", comboGroupName);
        // The owner list is filled only after its ItemListener is attached, so any selection
        // loadData makes also loads the groups.
        loadData("User", comboOwnerName);
	}

	public String getOwnerId() {
		String id = null;
		// The cast needs the owner list to hold TCComponentUser items, unlike setGroupUser, which
		// also accepts other items by name.
		TCComponentUser user = (TCComponentUser) comboOwnerName
				.getSelectedItem();
		if (user != null)
			try {
				id = user.getUserId();
			} catch (TCException e) {
				// Wrapped unchecked so getOwnerId needs no throws clause; getReportFile's catch
				// still re-enables the buttons before it rethrows.
				throw new RuntimeException(e);
			}
		return id;
	}

	public String getOwnerName() {
		Object selectedItem = comboOwnerName.getSelectedItem();
		return selectedItem == null ? null : selectedItem.toString();
	}

	public String getGroupName() {
		Object selectedItem = comboGroupName.getSelectedItem();
		return selectedItem == null ? null : selectedItem.toString();
	}

	public File getReportFile() throws Exception {
		try {
			// Both the success path and the catch re-enable the buttons, so a failed report never
			// leaves the dialog locked.
			validateButtons(false);
			File file = reportService.massStorageReport(getOwnerId(),
					getGroupName());
			validateButtons(true);
			return file;
		} catch (Exception e) {
			validateButtons(true);
			throw e;
		}
	}

	public void validateButtons(boolean enabled) {
		cancelButton.setEnabled(enabled);
		// Cancel follows the flag directly, but Apply and OK also need both names. For example,
		// validateButtons(true) with no group selected enables Cancel and disables Apply and OK.
		if (enabled)
			enabled = isValidString(getGroupName())
					&& isValidString(getOwnerName());
		applyButton.setEnabled(enabled);
		okButton.setEnabled(enabled);
	}

	protected void setGroupUser(final Object user,
			final JComboBox combo) {
		// Runs on the session's operation queue, not on the thread that caught the selection
		// event.
		session.queueOperation(new AbstractAIFOperation() {
			@Override
			public void executeOperation() throws Exception {
				// The buttons stay off during the lookup, and the finally block always
				// re-evaluates them, even if getGroups throws.
				validateButtons(false);
				try {
				combo.setEnabled(false);
				// Clearing first means an owner with no groups leaves the list empty and disabled,
				// so getGroupName returns null.
				combo.removeAllItems();
				Object groups = userGroupTable.get(user);
				if(groups == null)
				{
					TCComponentUser tccomponentuser = null;
					// An item that is not a user is resolved through UserList.getUser from its
					// string form, but the cache key is still the original item.
					if(!(user instanceof TCComponentUser) && user != null)
					{
						tccomponentuser = UserList.getUser(user.toString());
					}
					else
					{
						if((user instanceof TCComponentUser))
						{
							tccomponentuser = (TCComponentUser)user;
						}
					}
					if(tccomponentuser != null)
					{
						TCComponentGroup atccomponentgroup[] = tccomponentuser.getGroups();
						// Only a non-null array is cached, so a null result is looked up again on
						// the next selection. An empty array is cached but still leaves the list
						// empty.
						if(atccomponentgroup != null)
						{
							userGroupTable.put(user, atccomponentgroup);
							groups = atccomponentgroup;
						}
					}
				}
				if(groups instanceof Object[] && ((Object[])groups).length > 0)
				{
					Object groupArray[] = (Object[])groups;
					DefaultComboBoxModel defaultcomboboxmodel = new DefaultComboBoxModel(groupArray);
					combo.setModel(defaultcomboboxmodel);
					// The first group is preselected, so the buttons can enable as soon as loading
					// finishes.
					combo.setSelectedIndex(0);
					combo.validate();
					combo.repaint();
					combo.setEnabled(true);
				}
				} finally {
				validateButtons(true);
				}
			}
		});
	}

	
}
