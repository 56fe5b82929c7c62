/*
 * Organization-object variant of the remote export dialog. It picks an export rule from the kind
 * of the first target and from the option controls, and preAction writes that rule with the
 * selected flags into the TC_org_export preference. The context constructor builds option controls
 * that match a selected user, group, role or person. The component constructor only creates the
 * ownership checkbox and marks the selection as coming from the organization tree, which makes
 * preAction use the default rules. endExecute writes the reset value back and re-enables the
 * reason and site inputs.
 */
package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentPerson;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Reuses the inherited targets, session, parent, buttons, reasonArea, siteButton and
 * additionalInfoPanel, and adds only the organization-specific options.
 */
public class RemoteExportOrgDialog extends RemoteExportPLMDialog
{

	 /**
	  * Written alone to TC_org_export by endExecute to clear the export request.
	  */
	 private static final int OBJIO_TC_org_export_reset = 0;
	 /**
	  * Written as values[0] by preAction for every recognized target kind.
	  */
	 private static final int OBJIO_RAC_ORG_EXP = 8;
	    
	    /**
	     * Rule codes written as values[1]; preAction picks one per target type.
	     */
	    private static final int ALL_ROLES_DEFAULT_GROUP = 1;
	    private static final int ALL_ROLES_ALL_GROUPS = 2;
	    private static final int DEFAULT_GROUP_EXPORT = 3;
	    private static final int CUSTOM_GROUP_EXPORT = 4;
	    private static final int ROLE_IN_GROUP = 5;
	    private static final int SINGLE_ROLE = 6;
	    private static final int PERSON = 7;
	    
	    /**
	     * The group checkboxes are only created by buildOptionsPanel for a group selected outside
	     * the organization tree, and preAction reads them only on that path.
	     */
	    JCheckBox allGroupMembersCheckBox;
	    JCheckBox allRolesInGroupCheckBox;
	    JCheckBox allSubgroupsCheckBox;
	    JCheckBox trnOwnershipCheckBox;
	    /**
	     * Only created for a user outside the organization tree; when orgTreeSelected is true,
	     * preAction's short-circuit || never reads them.
	     */
	    JRadioButton allRolesInGroupButton;
	    JRadioButton allRolesInAllGrpsButton;
	    private TCPreferenceService prefs = null;
	    /**
	     * True for an organization-tree selection or when the component constructor is used; it
	     * forces the default rules and skips reading the other option controls.
	     */
	    private boolean orgTreeSelected = false;
	    
	public RemoteExportOrgDialog(Frame frame, AIFComponentContext acontext[])
    {
        super(frame, acontext);
        
        // This owner frame is used for the error boxes; the local variable parent below is a
        // different, context-level component.
        parent = frame;
        
        // Only the first context is used; a second target is added only for a role whose context
        // parent is a group.
        TCComponent component = (TCComponent) acontext[0].getComponent();
             
        targets = new TCComponent[1];
        targets[0] = component;
        
        this.session  = (TCSession) acontext[0].getComponent().getSession();
        prefs = session.getPreferenceService();
        
        // Example: a role selected under a group yields targets [role, group], which preAction
        // later swaps to [group, role].
        if ( component instanceof TCComponentRole) {
        InterfaceAIFComponent parent = acontext[0].getParentComponent();
            if(parent instanceof TCComponentGroup) {
                targets = new TCComponent[2];
                targets[0] = component;
                targets[1] = (TCComponent) parent;
            }
        }
        
        // The preference button is hidden for organization exports.
        prefButton.setVisible(false);
        
        // build and display corresponding options panel
        JPanel rulePanel         = null;
        
        // Returns null when a component other than a user, group, role or person sits under a type
        // node; in that case no panel is added.
        rulePanel = buildOptionsPanel(acontext[0]);        
        
        if( rulePanel != null)
            additionalInfoPanel.add("1.3.right.top.preferred.preferred", rulePanel);   
        
        this.yesButton.setVisible(true);
    } // RemoteExportOrgDialog() constructor
    
	/**
	 * Used for an organization-tree selection: every component becomes a target, and the ownership
	 * checkbox is created but not added to any panel here, so preAction applies the default rules.
	 */
	public RemoteExportOrgDialog(Frame frame, InterfaceAIFComponent[] components) {
        super(frame, components);
        this.targets = components;
        this.session  = (TCSession) components[0].getSession();
        prefs = session.getPreferenceService();
        trnOwnershipCheckBox = new JCheckBox(getReg().getString("trnOwnship"));
        orgTreeSelected = true;
    }
	/**
	 * Encodes the chosen rule into TC_org_export as [OBJIO_RAC_ORG_EXP, rule, flags...]. It
	 * returns false only when the preference write fails; an unrecognized target returns true
	 * without writing anything.
	 */
	@Override
	protected boolean preAction() 
    {
        int selectedOption             = 0;
        int selectedRule               = 0;   
        String values[]                = null;
        
        // Every constructor path creates trnOwnershipCheckBox, so it is safe to read before the
        // branch on target type.
        int trn_ownship;
        if ( trnOwnershipCheckBox.isSelected() )
            trn_ownship = 1;
        else 
            trn_ownship = 0;

        if ( targets[0] instanceof TCComponentGroup )
        {
        	// From the organization tree only the default group rule is used, and the group
        	// checkboxes, which were never created, are not read.
        	if(orgTreeSelected)
        	{
        	  selectedRule = DEFAULT_GROUP_EXPORT;	
        	}
            else {
            int unused  = 0;
            int unused1 = 0;
            int unused2 = 0;
            selectedRule = CUSTOM_GROUP_EXPORT;
            int subgrps;
            if ( allSubgroupsCheckBox.isSelected() )
                subgrps = 1;
            else 
                subgrps = 0;
            
            int role_in_grp;
            if ( allRolesInGroupCheckBox.isSelected() )
                role_in_grp = 1;
            else 
                role_in_grp =0;
            
            int group_members;
            if ( allGroupMembersCheckBox.isSelected() )
                group_members = 1;
            else 
                group_members = 0;
            
            // A custom group uses six slots: [0] and [1] are filled after the branch, then [2]
            // roles, [3] subgroups, [4] members, [5] ownership. Example: only subgroups checked
            // gives ["8","4","0","1","0","0"].
            values = new String[6];
            values[2] = Integer.toString(role_in_grp);
            values[3] = Integer.toString(subgrps);
            values[4] = Integer.toString(group_members);
            values[5] = Integer.toString(trn_ownship);
        }
        }
        else if ( targets[0] instanceof TCComponentUser )
        {
            // The first radio button starts selected, so the rule is ALL_ROLES_DEFAULT_GROUP
            // unless the user picks all groups.
            if ( orgTreeSelected || allRolesInGroupButton.isSelected() )
                selectedRule = ALL_ROLES_DEFAULT_GROUP;
            else
                selectedRule = ALL_ROLES_ALL_GROUPS;
            
        }
        else if ( targets[0] instanceof TCComponentRole )
        {
            // The swap puts the group first, so targets reads [group, role] unless the preference
            // write fails.
            if ( targets.length > 1 && targets[1] instanceof TCComponentGroup )
            {
                selectedRule = ROLE_IN_GROUP;
                
                InterfaceAIFComponent swapComp = targets[0];
                targets[0] = targets[1];
                targets[1] = swapComp;
                
            }
            else
            {
                selectedRule = SINGLE_ROLE;
            }
        }
        else if ( targets[0] instanceof TCComponentPerson )
        {
                selectedRule = PERSON;   
        }
        else
        {
            //targets[0] not accounted for, nothing to set
            return true;
        }
              
        try 
        {
            // Every rule except the custom group uses three slots, [OBJIO_RAC_ORG_EXP, rule,
            // ownership]. Example: a person with ownership checked writes ["8","7","1"].
            if ( values == null )
            {
                values = new String[3];
                values[2] = Integer.toString(trn_ownship);
            }
                            
            values[0] = Integer.toString(OBJIO_RAC_ORG_EXP);
            
            values[1] = Integer.toString(selectedRule);

            prefs.setStringValues("TC_org_export", values);
        }
        catch(TCException e)
        {
            // Undoes the earlier swap, restoring the [role, group] order that the constructor
            // built.
            if ( selectedRule == ROLE_IN_GROUP )
            {
                InterfaceAIFComponent swapComp = targets[0];
                targets[0] = targets[1];
                targets[1] = swapComp;
            }
            System.out.println(e);
            // Returning false reports the failed preference write to the caller of preAction.
            MessageBox.post(parent, (Throwable) e);
            return false;
        }
        return true;
    }
	/**
	 * Creates the ownership checkbox and, depending on the component and its context parent, the
	 * option controls that preAction reads later. A null parent, or one that is not a
	 * TCComponentType, counts as an organization-tree selection and gets only the ownership
	 * checkbox.
	 */
	private JPanel buildOptionsPanel(AIFComponentContext aifcomponentcontext)
    {
        JPanel rulePanel                      = null;
        TCComponent targetComp                = (TCComponent) aifcomponentcontext.getComponent();
        trnOwnershipCheckBox = new JCheckBox(getReg().getString("trnOwnship"));
        trnOwnershipCheckBox.setToolTipText(getReg().getString("trnOwnshipCheckBox.TIP"));
        
        TCComponent parentComp = (TCComponent)aifcomponentcontext.getParentComponent();
        if( parentComp == null || !(parentComp instanceof TCComponentType)) {
        	// selected in the organization tree
        	orgTreeSelected = true;
        	rulePanel = new JPanel(new HorizontalLayout(5, 30, 4, 4, 4));
            rulePanel.add("1.1.center.center", trnOwnershipCheckBox);
        }
        else {
        
        if ( targetComp instanceof TCComponentUser )
        {  
            allRolesInGroupButton = new JRadioButton(getReg().getString("allRolesInGroup"));
            allRolesInGroupButton.setToolTipText(getReg().getString("allRolesInGroupButton.TIP"));
            allRolesInGroupButton.setSelected(true);
            
            allRolesInAllGrpsButton  = new JRadioButton(getReg().getString("allRolesInAllGrps"));
            allRolesInAllGrpsButton.setToolTipText(getReg().getString("allRolesInAllGrpsButton.TIP"));
            
            ButtonGroup allRolesInGrpGroup  = new ButtonGroup();
            allRolesInGrpGroup.add(allRolesInGroupButton);
            allRolesInGrpGroup.add(allRolesInAllGrpsButton);
            
            rulePanel = new JPanel(new HorizontalLayout(5, 30, 4, 4, 4));            
            JPanel radioPanel = new JPanel(new GridLayout(0, 1));
            radioPanel.add("right.nobind.center", allRolesInGroupButton);
            radioPanel.add("right.nobind.center", allRolesInAllGrpsButton);
            rulePanel.add("1.1.center.center", radioPanel);
            rulePanel.add("1.2.center.center", trnOwnershipCheckBox);
            
        }
        else if ( targetComp instanceof TCComponentGroup )
        {
            // All three start unchecked, so a custom group export writes flags of 0 unless the
            // user changes them.
            allGroupMembersCheckBox   = new JCheckBox(getReg().getString("allGroupMembers"), null, false);
            allGroupMembersCheckBox.setToolTipText(getReg().getString("allGroupMembersCheckBox.TIP"));
            allRolesInGroupCheckBox      = new JCheckBox(getReg().getString("allRolesInGroup"), null, false);
            allRolesInGroupCheckBox.setToolTipText(getReg().getString("allRolesInGroupButton.TIP"));
            allSubgroupsCheckBox      = new JCheckBox(getReg().getString("allSubgroups"), null, false);
            allSubgroupsCheckBox.setToolTipText(getReg().getString("allSubgroupsCheckBox.TIP"));
            
            // With the row count fixed at one, GridLayout places the four checkboxes side by side
            // in a single row.
            rulePanel = new JPanel(new GridLayout(1, 1));
            rulePanel.add("right.nobind.center", allGroupMembersCheckBox);
            rulePanel.add("right.nobind.center", allRolesInGroupCheckBox);
            rulePanel.add("right.nobind.center", allSubgroupsCheckBox);

             rulePanel.add("right.nobind.center", trnOwnershipCheckBox);
               // transferring ownership forces all subgroups to be exported
               trnOwnershipCheckBox.addActionListener(new ActionListener()
               {
                  @Override
                  public void actionPerformed(ActionEvent event)
                  {
                     // Unchecking re-enables the subgroup box and also clears it, dropping any
                     // choice made before ownership was checked.
                     if(trnOwnershipCheckBox.isSelected())
                  {
                        allSubgroupsCheckBox.setSelected(true);
                        allSubgroupsCheckBox.setEnabled(false);
                  }
                     else
                  {
                        allSubgroupsCheckBox.setSelected(false);
                        allSubgroupsCheckBox.setEnabled(true);
                  }
                  }
               });
           
        }
        else if ( targetComp instanceof TCComponentRole )
        {  
            rulePanel = new JPanel(new HorizontalLayout(5, 30, 4, 4, 4));
            rulePanel.add("1.1.center.center", trnOwnershipCheckBox);    
           
        }
        else if ( targetComp instanceof TCComponentPerson )
        {
            rulePanel = new JPanel(new HorizontalLayout(5, 30, 4, 4, 4));
            rulePanel.add("1.1.center.center", trnOwnershipCheckBox);    
           
        }
    } 
                
        return rulePanel;
    }
	/**
	 * Restores editing of the reason and site controls and writes the single reset value to
	 * TC_org_export; a failed write is printed and shown but not rethrown.
	 */
	@Override
	public void endExecute()
    {
        reasonArea.setEditable(true);
        siteButton.setEnabled(true);
        
        String values[]                = null; 
        
         values = new String[1];       
        values[0] = Integer.toString(OBJIO_TC_org_export_reset);
        
        try 
        {
            prefs.setStringValues("TC_org_export", values);
        }
        catch(TCException e)
        {
            e.printStackTrace();
            MessageBox.post(parent, (Throwable) e);
        }
    }
	
}
