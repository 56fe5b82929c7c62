/*
 * A popup button that shows a work context's group, role, user and project, plus its two flags, in
 * controls that are all disabled, so the popup is display-only. initPopupWindow queues an
 * operation that builds the panel, and building ends by calling loadingData. loadingData queues a
 * second operation that reads six properties, fills each combo with a single item, then clicks the
 * button and posts the popup up on the Swing event thread. setWorkContext only marks the data as
 * stale, and the next postUp reloads it.
 */
package com.teamcenter.rac.commands.workcontext;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentWorkContext;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.scombobox.SearchableComboBox;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class WorkContextButton extends AbstractPopupButton
{

	private TCSession session;
	private Registry r;
	/**
	 * May be null, in which case every combo shows an empty string and the checkboxes keep their
	 * defaults.
	 */
	private TCComponentWorkContext workContext = null;
	private JPanel mainPanel;
	private SearchableComboBox comboGroup;
	private SearchableComboBox comboRole;
	private SearchableComboBox comboUser;
	private SearchableComboBox comboProject;
	private JCheckBox allowSubgroupsCB;
	private JCheckBox settingModifiableCB;
	/**
	 * Set by setWorkContext and consumed by postUp, which reloads once and then clears it.
	 */
	private boolean workContextChanged = false;

	public WorkContextButton(TCSession session, TCComponentWorkContext workContext)
	{
		this.session = session;
		r = Registry.getRegistry(this);
		this.workContext = workContext;
		setIcon(r.getImageIcon("workContext.ICON"));
		setMargin(new Insets(1, 1, 1, 1));
		setToolTipText(r.getString("workContextButton.TIP"));
		// 2 is SwingConstants.LEFT, so any text sits to the left of the icon.
		setHorizontalTextPosition(2);
	}

	public void initPopupWindow()
	{
		// The panel is built inside a queued session operation rather than directly in this call.
		session.queueOperation(new AbstractAIFOperation(r.getString("loadingPopupWindow")) {

            public void executeOperation()
            {
            	loadPopupWindow();
            }

		});
	}

	private void loadPopupWindow()
	{
		setPopupTitle(r.getString("workContextButton.TITLE"));
		mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		JPanel contentPanel = new JPanel(new PropertyLayout());
		JLabel labelGroup = new JLabel(r.getString("group.LABEL", "Group:"));
		// Each combo's tooltip is the text of its selected item, or no tooltip when nothing is
		// selected; the same override is repeated for all four combos.
		comboGroup = new SearchableComboBox(false) {

            @SuppressWarnings({ "unchecked", "rawtypes" })
			public String getToolTipText(MouseEvent evt)
            {
                Object selectedItem = getSelectedItem();
                return selectedItem != null ? selectedItem.toString() : null;
            }

        };
        // All four combos are disabled, so they only display the values that loadingData inserts.
        comboGroup.setEnabled(false);
        comboGroup.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e)
			{
			}
        });
        
		JLabel labelRole = new JLabel(r.getString("role.LABEL", "Role:"));
		comboRole = new SearchableComboBox(false) {

            @SuppressWarnings({ "rawtypes", "unchecked" })
			public String getToolTipText(MouseEvent evt)
            {
                Object selectedItem = getSelectedItem();
                return selectedItem != null ? selectedItem.toString() : null;
            }

        };
        comboRole.setEnabled(false);
        comboRole.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e)
			{
			}
        });
        
		JLabel labelUser = new JLabel(r.getString("user.LABEL", "User:"));
		comboUser = new SearchableComboBox(false) {

            @SuppressWarnings({ "unchecked", "rawtypes" })
			public String getToolTipText(MouseEvent evt)
            {
                Object selectedItem = getSelectedItem();
                return selectedItem != null ? selectedItem.toString() : null;
            }

        };
        comboUser.setEnabled(false);
        comboUser.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e)
			{
			}
        });
        
        Object arg[] = new Object[1];
        // The project label is a MessageFormat pattern whose {0}, if the registry text contains
        // one, becomes the session's display name for projects; the default "Project:" has no
        // placeholder and passes through unchanged.
        arg[0] = TCComponentProject.getDisplayName(session);
		JLabel labelProject = new JLabel(MessageFormat.format(r.getString("project.LABEL", "Project:"), arg));
		comboProject = new SearchableComboBox(false) {

            @SuppressWarnings({ "rawtypes", "unchecked" })
			public String getToolTipText(MouseEvent evt)
            {
                Object selectedItem = getSelectedItem();
                return selectedItem != null ? selectedItem.toString() : null;
            }

        };
        comboProject.setEnabled(false);
        comboProject.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e)
			{
			}
        });
        
        // Labels go in column 1 and combos in column 2 of rows 1 to 4, in the order group, role,
        // user, project.
        contentPanel.add("1.1.right.top.preferred.preferred", labelGroup);
        contentPanel.add("1.2.left.top.preferred.preferred", comboGroup);
        contentPanel.add("2.1.right.top.preferred.preferred", labelRole);
        contentPanel.add("2.2.left.top.preferred.preferred", comboRole);
        contentPanel.add("3.1.right.top.preferred.preferred", labelUser);
        contentPanel.add("3.2.left.top.preferred.preferred", comboUser);
        contentPanel.add("4.1.right.top.preferred.preferred", labelProject);
        contentPanel.add("4.2.left.top.preferred.preferred", comboProject);
        allowSubgroupsCB = new JCheckBox(r.getString("allowSubgroups.LABEL", "Subgroup Members Allowed"));
        // Defaults are subgroups checked and settings unchecked; loadingData overwrites both when
        // a work context is present.
        allowSubgroupsCB.setSelected(true);
        allowSubgroupsCB.setEnabled(false);
        settingModifiableCB = new JCheckBox(r.getString("userSettingModifiable.LABEL", "User Setting Modifiable"));
        settingModifiableCB.setEnabled(false);
        mainPanel.add("unbound.bind.center.top", contentPanel);
        mainPanel.add("bottom.nobind.left", settingModifiableCB);
        mainPanel.add("bottom.nobind.left", allowSubgroupsCB);
        getPanel().add("Center", mainPanel);
        // Called last so the combos and checkboxes exist before the queued load fills them.
        loadingData();
	}

	public void setWorkContext(TCComponentWorkContext workContext)
	{
		this.workContext = workContext;
		// Only the parent is revalidated and repainted here; the popup contents stay stale until
		// the next postUp.
		getParent().validate();
		getParent().repaint();
		workContextChanged = true;
	}

	public void postUp()
	{
		super.postUp();
		// Reloads only after setWorkContext; the flag is cleared right after queuing, so the
		// postUp issued by the load itself does not start another load unless setWorkContext is
		// called again in between.
		if(workContextChanged)
			loadingData();
		workContextChanged = false;
	}

	private void loadingData()
	{
		Registry registry = Registry.getRegistry(this);
		session.queueOperation(new AbstractAIFOperation(registry.getString("loadingData.MESSAGE", "Loading Data")) {

            public void executeOperation()
            {
                try
                {
                	TCComponent uGroup = null;
                	TCComponent uRole = null;
                	TCComponent uUser = null;
                	TCComponent uProject = null;
                	if(workContext != null)
                	{
                		// The code below reads results by position, so this name order fixes the
                		// indices: 0 group, 1 role, 2 user, 3 project, 4 allow_subgroups, 5
                		// setting_modifiable.
                		TCProperty properties[] = workContext.getTCProperties(new String[] {
                                "group", "role", "user", "project", "allow_subgroups", "setting_modifiable"
                            });
                		allowSubgroupsCB.setSelected(properties[4].getLogicalValue());
                		settingModifiableCB.setSelected(properties[5].getLogicalValue());
                		uGroup = properties[0].getReferenceValue();
                		uRole = properties[1].getReferenceValue();
                		uUser = properties[2].getReferenceValue();
                		uProject = properties[3].getReferenceValue();
                	}
                    DefaultComboBoxModel groupModel = new DefaultComboBoxModel();
                    // Each combo gets a fresh model holding exactly one item, either the
                    // referenced component or "" when the reference is null, and that item is
                    // selected. This discards whatever the previous load inserted.
                    comboGroup.setModel(groupModel);
                    if(uGroup != null)
                    	comboGroup.insertItemAt(uGroup, 0);
                    else
                    	comboGroup.insertItemAt("", 0);                    	
                    comboGroup.setSelectedIndex(0);
                    DefaultComboBoxModel roleModel = new DefaultComboBoxModel();
                    comboRole.setModel(roleModel);
                    if(uRole != null)
                    	comboRole.insertItemAt(uRole, 0);
                    else
                    	comboRole.insertItemAt("", 0);                    	
                    comboRole.setSelectedIndex(0);
                    DefaultComboBoxModel userModel = new DefaultComboBoxModel();
                    comboUser.setModel(userModel);
                    if(uUser != null)
                    	comboUser.insertItemAt(uUser, 0);
                    else
                    	comboUser.insertItemAt("", 0);
                    comboUser.setSelectedIndex(0);
                    DefaultComboBoxModel projectModel = new DefaultComboBoxModel();
                    comboProject.setModel(projectModel);
                    if(uProject != null)
                    	comboProject.insertItemAt(uProject, 0);
                    else
                    	comboProject.insertItemAt("", 0);                    	
                    comboProject.setSelectedIndex(0);
                    // The click and postUp are deferred to the Swing event thread because this
                    // code runs inside a queued session operation.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            doClick();
                            postUp();
                        }

                    });
                }
                catch(Exception e)
                {
                    // Any failure, including a property read, is shown in a message box, and the
                    // deferred click and postUp are never scheduled.
                    MessageBox.post(e);
                }
            }

        });
	}

}
