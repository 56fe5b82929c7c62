/*
 * Shows a dialog for delegating a workflow signoff to another group, role, user or resource pool,
 * and queues the delegation when OK is pressed. The constructors store the task, the signoff and
 * the privilege flag. The window's content is built only when constructDlg is called. constructDlg
 * reads any profile restriction from the signoff's origin, fills the user selection panel, and
 * attaches one tree listener that checks each selection against the profile and turns the OK
 * button on or off. OK calls commitDelegate, which queues a SignoffDelegationOperation on the
 * session. resetProfile changes the restriction and the preselected node, but only once the
 * content exists.
 */
package com.teamcenter.rac.workflow.commands.newperformsignoff;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.GenericUserSelectionPanel;
import com.teamcenter.rac.common.organization.OrgObject;
import com.teamcenter.rac.common.organization.OrgTreePanel;
import com.teamcenter.rac.common.organization.OrgUserSelectionPanel;
import com.teamcenter.rac.common.organization.ProjectTeamSelectionPanel;
import com.teamcenter.rac.kernel.TCAttachmentScope;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentProfile;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCSignoffOriginType;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.commands.adhoc.SignoffTree;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.apache.log4j.Logger;

/**
 * Non-modal dialog that listens to its own delegation operation through endOperation and to
 * property changes from the selection panel it creates.
 */
public class DelegateDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, PropertyChangeListener
{

    /**
     * Task whose signoff is delegated; its session is used for every queued operation, and its
     * attachments, or those of its nearest parent that has any, become the selection panel's
     * target objects.
     */
    private TCComponentTask performSignoffTask = null;
    /**
     * Signoff being delegated; resetProfile may replace it, and commitDelegate does nothing while
     * it is null.
     */
    private TCComponentSignoff signoffObj = null;
    private Registry registry;
    private TCSession session = null;
    private GenericUserSelectionPanel genericUserSelectionPanel = null;
    private OrgUserSelectionPanel orgUserSelectionPanel = null;
    /**
     * Last delegation operation queued by commitDelegate; each commit overwrites it, and
     * endOperation detaches the listener from it.
     */
    private SignoffDelegationOperation delegationOp = null;
    /**
     * Signoff profile limiting which group and role may be chosen; null means any selection is
     * accepted by the tree listener.
     */
    private TCComponentProfile profile = null;
    public JPanel dialogPanel;
    protected Window m_window = null;
    /**
     * Preferred size of dialogPanel, 390 by 430; the selection panel inside it is set to 380 by
     * 350.
     */
    private int PREFERED_WIDTH = 390;
    private int PREFERED_HIGHT = 430;
    protected NewSignoffDecisionPanel parentSignoffPanel = null;
    /**
     * Group and role required by the profile. The organization tab compares components with
     * equals, while the project-team tab compares reqGroupName and the role's toString, ignoring
     * case.
     */
    private TCComponentGroup reqGroup = null;
    private TCComponentRole reqRole = null;
    private String reqGroupName = null;
    /**
     * Lets the dialog stay enabled for a signoff that SignoffTree does not report as accessible,
     * though only while the signoff has no decision.
     */
    private boolean isPrivilegedUser = false;
    /**
     * Created in constructDlg and shared with the tree listener, which enables or disables it on
     * each selection.
     */
    JButton okButton = null;
    JLabel lbIcon = null;
    private OrgTreePanel orgTreePanel;
    private ProjectTeamSelectionPanel projTeamSelPanel;
    /**
     * Registry keys for the title, the button labels and mnemonics, and the profile error message
     * used in commitDelegate.
     */
    private static final String DELEGATEDLGTITLE_REG_KEY = "delegateDialog.TITLE";
    private static final String OK_REG_KEY = "ok";
    private static final String OKMNEMONIC_REG_KEY = "ok.MNEMONIC";
    private static final String CANCEL_REG_KEY = "cancel";
    private static final String CANCELMNEMONIC_REG_KEY = "cancel.MNEMONIC";
    private static final Logger logger = Logger.getLogger(DelegateDialog.class);
    private static final String SIGNOFPROFILE_KEY = "setSignoffProfile.MESSAGE";

    
    /**
     * 
     * @param parent {@code AIFDesktop} from which the dialog is displayed
     */
    public DelegateDialog(final AIFDesktop parent , final NewSignoffDecisionPanel parentSignoffPanel, final TCComponentTask performSignoffTask, 
			TCComponentSignoff signoffObj, boolean isPrivilegedUser)
	{
    	// False makes the dialog non-modal; the content panel is created here but filled only by
    	// constructDlg.
    	super( parent , false );
    	this.parentSignoffPanel = parentSignoffPanel;
    	this.performSignoffTask = performSignoffTask;
    	this.signoffObj = signoffObj;
    	// The task must be non-null, since its session is read at once.
    	this.session = performSignoffTask.getSession();
    	registry = Registry.getRegistry(this);
    	setTitle( registry.getString(DELEGATEDLGTITLE_REG_KEY));
        m_window = parent;
        // Stays null until constructDlg or resetProfile derives it.
        profile = null;
        this.isPrivilegedUser = isPrivilegedUser;
        dialogPanel = new JPanel(new VerticalLayout(5, 5, 2, 2, 2));
        dialogPanel.setPreferredSize(new Dimension(PREFERED_WIDTH , PREFERED_HIGHT));
	}
    

	/**
	 * Same setup as the desktop constructor, with a Dialog as the owning window.
	 */
	public DelegateDialog(final Dialog parent , final NewSignoffDecisionPanel parentSignoffPanel, final TCComponentTask performSignoffTask, 
			TCComponentSignoff signoffObj, boolean isPrivilegedUser)
	{
	    super( parent , false );
	    this.parentSignoffPanel = parentSignoffPanel;
	    this.performSignoffTask = performSignoffTask;
	    this.signoffObj = signoffObj;
	    this.session = performSignoffTask.getSession();
	    registry = Registry.getRegistry(this);
	    setTitle( registry.getString(DELEGATEDLGTITLE_REG_KEY));
	    m_window = parent;
        profile = null;
        this.isPrivilegedUser = isPrivilegedUser;
        dialogPanel = new JPanel(new VerticalLayout(5, 5, 2, 2, 2));
        dialogPanel.setPreferredSize(new Dimension(PREFERED_WIDTH , PREFERED_HIGHT));		
	}


    
    
    /**
     * Reset the signoff profile info
     */
    public void resetProfile(TCComponentSignoff signoffObj, TCComponentProfile profile1) {
    	
    	// Before constructDlg has run, only these two fields change, and constructDlg then derives
    	// profile again from the signoff's origin.
    	profile = profile1;
    	this.signoffObj = signoffObj;
    	if( genericUserSelectionPanel != null )
		{
             try { 
            	 reqGroup = null;
 				 reqRole = null;
 				 reqGroupName = null;
 				 // A null profile leaves group, role and group name all null, which lifts every
 				 // check in the tree listener and in commitDelegate.
 				 if(profile != null){
 					reqGroup = profile.getGroup();
 				 	reqRole = profile.getRole();
 				 	if (reqGroup != null)
 				 		reqGroupName = reqGroup.getFullName();
 		 
 				 }
            	 // Stays null when the member is neither a group member nor a resource pool, so
            	 // fireChange then receives a one-element array holding null.
            	 OrgObject assignedGroupRole = null;
		     	 TCComponent member = signoffObj.getMember();
					if( member instanceof TCComponentGroupMember )
					{
						TCComponentGroupMember groupMember = (TCComponentGroupMember)member;
						assignedGroupRole = new OrgObject(groupMember);
					}
					
					else   if( member instanceof TCComponentResourcePool )
					{
						TCComponentResourcePool resPool = (TCComponentResourcePool)member;
						assignedGroupRole = new OrgObject(resPool);
		 
					}
		 
					// Set selected group/role in tree
					OrgObject selObj[] = new OrgObject[1];		
					selObj[0] = assignedGroupRole;		
					// orgUserSelectionPanel is assigned together with genericUserSelectionPanel in
					// constructDlg, so it is set whenever this branch runs; the org tree is not
					// filtered again for the new profile here.
					orgUserSelectionPanel.fireChange(selObj);
     		} catch(TCException e)
     		{
     			 // A failure reading the profile or the member is reported in a message box; the
     			 // requirement fields may already be cleared by then.
     			 Debug.printStackTrace("PERFORMSIGNOFFUI", e);
     			 new MessageBox(m_window, e).setVisible(true);
     		} 
			
			
		 
		}
     
    }

	/**
     * Constructs the delegate dialog.
     *
     */
    public void constructDlg()
    {
     // Content is built once; later calls do nothing, and isModified reports whether this has
     // happened.
     if(genericUserSelectionPanel == null )
     {
            session.setReadyStatus();
            try 
			{
            	 
      		 reqGroup = null;
      		 reqRole = null;
      		 TCComponentGroup selGroup = null;
      		 TCComponentRole selRole = null;
      		 TCComponentUser selUser = null;
      		 boolean isSubGrpAllowed = false;
	  		 // The profile comes from the signoff's "origin" relation only for profile-origin
	  		 // signoffs; if that related component is not a profile, the earlier value of profile
	  		 // is kept.
	  		 if(signoffObj.getOriginType() == TCSignoffOriginType.PROFILE){
	  			TCComponent profileComp = signoffObj.getRelatedComponent("origin"); 
				if( profileComp instanceof TCComponentProfile ) {
					profile = (TCComponentProfile)profileComp;
			    }
	  		 }
		 	 else{
		 		profile = null;
		 	 }
	 		
      		 // The sub-panels are cached in fields because the tree listener and commitDelegate
      		 // use them directly.
      		 genericUserSelectionPanel = new GenericUserSelectionPanel(session);
 	      	 orgUserSelectionPanel = genericUserSelectionPanel.getOrgUserSelectionPanel();
	      	 orgTreePanel = orgUserSelectionPanel.getOrgTreePanel();
 	      	 projTeamSelPanel = genericUserSelectionPanel.getProjectTeamSelectionPanel(); 
 	      	 
			// Restrict group/roles to the one defined in profile
			 if( profile != null )
			 {	    		 
				reqGroup = profile.getGroup();
	    		 if (reqGroup!=null)
	    		 {
	    			 try {
	    				 // A failure here is only logged, which leaves reqGroupName null so the
	    				 // project-team tab skips its group name check.
	    				 reqGroupName = reqGroup.getFullName();
	    			 }
	    			 catch (TCException tce)
	    			 {
	    				 logger.error(tce.getClass().getName(), tce);
	    			 }
	    		 }
				 reqRole = profile.getRole();
		 
        		 // Determine if sub groups are allowed
                 isSubGrpAllowed = profile.isSubgroupAllowed();

                 // Set up the ORG tree dialog
                 genericUserSelectionPanel.setProfileRoleComp(reqRole);
                 // Passes the profile's role, group and subgroup rule to the selection panel.
                 genericUserSelectionPanel.setProfileGroupComp(reqGroup);
                 genericUserSelectionPanel.isSubGroupsAllowed(isSubGrpAllowed);
			 }
	    	 else
	    	 {
	    		 // Without a profile, no role or group is imposed and subgroups are allowed.
	    		 genericUserSelectionPanel.setProfileRoleComp(null);
	    		 genericUserSelectionPanel.setProfileGroupComp(null);
	    		 genericUserSelectionPanel.isSubGroupsAllowed(true);
	    	 }
			
			 // The current assignee is preselected later; a resource pool gives a group and role
			 // but no user, so selUser stays null.
			 TCComponent member = signoffObj.getMember();
			 if( member instanceof TCComponentGroupMember )
			 {
				TCComponentGroupMember groupMember = (TCComponentGroupMember)member;
				selGroup = groupMember.getGroup();
				selRole = groupMember.getRole();
				selUser = groupMember.getUser();
			 }
			
				else   if( member instanceof TCComponentResourcePool ){
					TCComponentResourcePool resPool = (TCComponentResourcePool)member;
					selGroup = resPool.getGroup();
					selRole = resPool.getRole();
			 
				 }
			 
        	 // Set target object attachments reference property
    		 ArrayList<TCComponent> targetObjs = new ArrayList<TCComponent>();
    		 TCComponent targetObjects[] = null;
    		 try {
    			 // Walks up the parent chain from the perform-signoff task until a task has target
    			 // attachments or the root is passed. For example, a subtask with none whose
    			 // parent has two targets yields those two objects.
    			 TCComponentTask rootTask = performSignoffTask;
    			 // attachment type 1: target attachments
    			 targetObjects = rootTask.getAttachments(
    					 TCAttachmentScope.GLOBAL, 1);
    			 while(targetObjects == null || targetObjects.length == 0)
    			 {
    				 rootTask = rootTask.getParent();
    				 // Quit when no root task found
    				 if( rootTask == null )
    					 break;
    				 targetObjects = rootTask.getAttachments(
    						 TCAttachmentScope.GLOBAL, 1);
    			 }
    			 // The null test covers a chain that ends without any attachments; the list then
    			 // stays empty.
    			 for(int dx = 0; targetObjects != null && dx < targetObjects.length; dx++)
    			 {
    				 targetObjs.add(targetObjects[dx]);
    			 }

    		 } catch(TCException tcExp)
    		 {
    			 // On failure the list passed to the panel is empty, because objects are added
    			 // only after the walk ends.
    			 Debug.printStackTrace("PERFORMSIGNOFFUI", tcExp);
    		 }
	      	 
        	 genericUserSelectionPanel.setTargetObjects(targetObjs);
        	
	      	 genericUserSelectionPanel.addPropertyChangeListener(this);
	      	 genericUserSelectionPanel.setPreferredSize(new Dimension(380,350));
	      	 // Any-type resource pools may be chosen but all-type pools may not; the pool sections
	      	 // start disabled, and the listener enables them when a group or role node is
	      	 // selected.
	      	 orgUserSelectionPanel.setAllowAnyTypeResoucePoolSelection(true);	       
		     orgUserSelectionPanel.setAllowAllTypeResoucePoolSelection(false);	       
			 genericUserSelectionPanel.getProjectTeamSelectionPanel().setAllowAllOrAnyTypeResoucePoolSelection(false);
	       
				orgUserSelectionPanel.hideDetailsInfoPanel();
				orgUserSelectionPanel.enableResourcePoolSection(false);  
				projTeamSelPanel.enableResourcePoolSection(false);
				orgUserSelectionPanel.setAllowAllTypeResoucePoolSelection(false);
				ImageIcon imageIcon = registry.getImageIcon("delegate.ICON");
				okButton = new JButton(registry.getString(OK_REG_KEY));
				lbIcon = new JLabel(imageIcon, SwingConstants.CENTER);
				// One listener serves both the organization tree and the project-team tree, so it
				// branches on the active tab. It uses okButton and lbIcon, which are assigned just
				// above. Both must exist before any selection event reaches it.
				TreeSelectionListener treeSelList = new TreeSelectionListener() {					
					@Override
					public void valueChanged(TreeSelectionEvent event) {
						// Only the first selected object is examined.
						OrgObject[] selected = genericUserSelectionPanel.getSelectedObjects();
						boolean isSelValid = false;
						// Clearing the selection always disables OK and leaves the previous
						// message text in place.
						if(selected == null || selected.length == 0)
						{
							okButton.setEnabled(false);
							return;
						}

						// OK is enabled and the message cleared first; the checks below may
						// disable it again.
						lbIcon.setText("");
						okButton.setEnabled(true);
						TCComponent tccomp = (selected[0]).getComponent();
						// Index 0 is the organization tab and 1 the project-team tab, as in
						// commitDelegate.
						int tabIndex = genericUserSelectionPanel.getActiveTabIndex();
						  
			       	  if( (tccomp instanceof TCComponentRole) || (tccomp instanceof TCComponentGroup) )
								{
			       		  		// On the organization tab a group node forces a specific-group
			       		  		// pool, and a role node forbids an any-group pool when the profile
			       		  		// names a group.
			       		  		if(tabIndex == 0) {
			       		  			orgUserSelectionPanel.enableResourcePoolSection(true);
								  	if( tccomp instanceof TCComponentGroup )
				                       {
											orgTreePanel.getAnyGrpResourcePoolButton().setEnabled(false);
											orgTreePanel.getSpecificGrpResourcePoolButton().setSelected(true);
				                       }
				                      if( tccomp instanceof TCComponentRole  && reqGroup != null )
				                      {
				                    	  orgTreePanel.getAnyGrpResourcePoolButton().setEnabled(false);
				                      } 			       		  		
			      				// Without a profile, any group or role node keeps OK enabled.
			      				if( profile != null )
       					  		{             
               						try
               						{
    		      
               							TCComponentGroup compGroup;
               							TCComponentRole compRole;
               							decisionSelection:
		   	   				       	    {
			   	   				       	     
               								// A group node is checked only against the profile's
               								// group and a role node only against its role. A null
               								// profile field accepts anything, and a mismatch
               								// breaks out of the block with isSelValid false.
               								isSelValid = true;
		                        				
	            								if( tccomp instanceof TCComponentGroup )
	            								{
	            									compGroup = (TCComponentGroup)tccomp;
	            									TCComponentGroup profileGroup = profile.getGroup();
	            									if (( profileGroup != null ) && ( profileGroup.equals(compGroup) == false ))
	            									{
	            										isSelValid = false;
	            										break decisionSelection;
	            	                         		  
	            									}
			                        
	            								}  
				                            	      
	            								else if( tccomp instanceof TCComponentRole )
            									{        		    	  
	            									compRole = (TCComponentRole)tccomp;
    		                            	  
	            									TCComponentRole profileRole = profile.getRole();
	            									if ( (profileRole != null) && (profileRole.equals(compRole) == false ))
	            									{	            	                        		  
	            										isSelValid = false;
	            										break decisionSelection;
	            									}
	            								}
			                        
			                        
		   	   				       	     }//end decisionSelection tag
		                      	  
	            							okButton.setEnabled( isSelValid );

	            							if (isSelValid == false)
	            							{ 
	            								lbIcon.setForeground(Color.red);     							
	            								lbIcon.setText("Invalid Selection");
	            							}	            							
	            						}
	            						catch(TCException e)
	            						{
	            							logger.error(e.getClass().getName(), e);
	            						}	            						
               						
           						}// if( profile != null )
       					  	}// end if(tabIndex == 0)
       					  	else if(tabIndex == 1){
       					  		// The project-team tab compares names rather than components, for
       					  		// example required group name null accepts every group.
       					  		genericUserSelectionPanel.getProjectTeamSelectionPanel().enableResourcePoolSection(true);
       					  		if( tccomp instanceof TCComponentGroup )
       					  		{
       					  			projTeamSelPanel.getAnyGrpResourcePoolButton().setEnabled(false);
       					  			projTeamSelPanel.getSpecificGrpResourcePoolButton().setSelected(true);
       					  			// If the full name cannot be read it stays null, so any
       					  			// required group name then marks the selection invalid.
       					  			String compGroupName = null;
       					  			try
       					  			{
       					  				compGroupName = ((TCComponentGroup)tccomp).getFullName();
       					  			}
       					  			catch(TCException e)
       					  			{
       					  				logger.error(e.getClass().getName(), e);
       					  			}
       					  			// the selected group must be the one defined in profile
       					  			if( reqGroupName != null && !reqGroupName.equalsIgnoreCase(compGroupName) )
       					  			{
       					  				okButton.setEnabled(false);
       					  				lbIcon.setForeground(Color.red);
       					  				lbIcon.setText("Invalid Selection");
       					  			}
       					  			else
       					  			{
       					  				okButton.setEnabled(true);
       					  				lbIcon.setText("");
       					  			}
       					  		}
       					  		// the selected role must be the one defined in profile
       					  		else if( reqRole != null && !reqRole.toString().equalsIgnoreCase(tccomp.toString()) )
       					  		{
       					  			okButton.setEnabled(false);
       					  			lbIcon.setForeground(Color.red);
       					  			lbIcon.setText("Invalid Selection");
       					  		}
       					  		else
       					  		{
       					  			okButton.setEnabled(true);
       					  			lbIcon.setText("");
       					  		}
       					  	}
			       			
       				  }//end group/role treenode selection
	       		  else{
	       		  						
	       			 // Any other node is handled as a group member, whose group and role are
	       			 // checked together.
	       			 if(tabIndex == 0) {
						
							orgUserSelectionPanel.enableResourcePoolSection(false);
							
	      				// Without a profile, the member keeps the OK state set above.
	      				if( profile != null )
   					  		{              
           						try
           						{  
           							decisionSelection:
		   	   				       	    {                    	  
			   	   				       	     
           								isSelValid = false;

           								TCComponentGroup compGroup = ((TCComponentGroupMember)tccomp).getGroup();
           								TCComponentRole compRole = ((TCComponentGroupMember)tccomp).getRole();
		                        			 
           								// group and role defined in profile must match the selected member
           								TCComponentGroup profileGroup = profile.getGroup();
           								TCComponentRole profileRole = profile.getRole();
		                        		  
           								// Each profile field must match or be null. For example, a
           								// profile with no group and role R accepts a member
           								// holding role R in any group.
           								if ((profileGroup == null || profileGroup.equals(compGroup) ) && (profileRole == null || profileRole.equals( compRole )))
           									isSelValid = true;
		                        	     
		   	   				       	     }//end decisionSelection tag
            						okButton.setEnabled( isSelValid );
	            					if (isSelValid == false ){  
	            						lbIcon.setForeground(Color.red);     							
	            						lbIcon.setText("Invalid Selection");
	            					}
           						}
           						catch(TCException e)
           						{
           							logger.error(e.getClass().getName(), e);
           						}	            						
       						}// if( profile != null )
					}
       					  		else if(tabIndex == 1){
       					  		{              
               						try
               						{
    		      
               							// The group name is checked first, and the role is checked
               							// only when the group passes; either mismatch gives the
               							// same invalid result.
               							TCComponentGroup compGroup = ((TCComponentGroupMember)tccomp).getGroup();
               							TCComponentRole compRole = ((TCComponentGroupMember)tccomp).getRole();
		                      	     
               							String compGroupName 	= compGroup.getFullName();
               							String compRoleName		= compRole.toString();
		                      	     
               							boolean isValidSelection = true;
		                        		 // if a group is defined in profile, then make sure that group is selected
               							if( reqGroupName != null && !compGroupName.equalsIgnoreCase(reqGroupName))
               							{
                        			
            								isValidSelection = false;
                        		  
               							}
		                      	     // if a role is defined in profile, then make sure that role is selected
               							else if( reqRole != null && !compRoleName.equalsIgnoreCase(reqRole.toString()) )
               							{
            								isValidSelection = false;
               							} 
		                        
		                        
            							okButton.setEnabled( isValidSelection );
	            						if (isValidSelection == false){
	            							lbIcon.setForeground(Color.red);
	            							lbIcon.setText("Invalid Selection");
	            						}
	            						else {
	            							okButton.setEnabled(true);
	            							lbIcon.setText("");
	            						}
	            					}
               						catch(TCException e)
               						{
               							logger.error(e.getClass().getName(), e);
               						}	            						
           						}

       					  		// The project-team pool section is disabled after every member
       					  		// selection, whatever the check found.
       					  		projTeamSelPanel.enableResourcePoolSection(false);
       				 }
					
				}//end else no group/role treenode selection
					}

			};
			// One listener instance serves both trees, so each reads the shared fields at event
			// time.
			orgTreePanel.getOrgTree().addTreeSelectionListener(treeSelList);
			projTeamSelPanel.getTeamRoleUserTree().addTreeSelectionListener(treeSelList);
			// The work is queued on the session. With a profile, the org tree is first filtered to
			// the profile's group and role, using the subgroup flag, and then the current
			// assignee's node is selected. Without a profile, only the selection is made. The
			// final copies let the anonymous operation capture the local values.
			if(profile != null)
	       	{
	       		final TCComponentUser USER = selUser;
	       		final boolean CHK_FLAG = isSubGrpAllowed;
	       		final TCComponentGroup FINAL_GRP = selGroup;
	       		final TCComponentRole FINAL_ROLE = selRole;
	       		    		
	    		session.queueOperation(new AbstractAIFOperation()
	    		{
	    			public void executeOperation() throws Exception
	    			{
		    			orgTreePanel.filterOrgTreeForProfile(reqGroup, reqRole, 
		    					USER, CHK_FLAG, null, null, null, false);
		    			orgTreePanel.findAndSelectMatchingNode(FINAL_GRP, FINAL_ROLE, USER);
	    			}
	    		});	        		
	        }
	        else
	        {
	        			final TCComponentGroup FINAL_GRP = selGroup;
	        			final TCComponentRole FINAL_ROLE = selRole;
	        			final TCComponentUser USER = selUser;
	    	       		
	    	    		session.queueOperation(new AbstractAIFOperation()
	    	    		{
	    	    			public void executeOperation() throws Exception
	    	    			{
		    	    			orgTreePanel.findAndSelectMatchingNode(FINAL_GRP, FINAL_ROLE, USER);
	    	    			}
	    	    		});	        		    					
	        }
          
	      	 

		
			JPanel panel = new JPanel(new ButtonLayout());
	        okButton.setMnemonic((registry.getString(OKMNEMONIC_REG_KEY)).charAt(0));
	        
			// The dialog is disposed right after commitDelegate queues the operation, so it does
			// not wait for the delegation to finish.
			okButton.addActionListener(new ActionListener()
	          {
				public void actionPerformed( java.awt.event.ActionEvent action )
				{
					commitDelegate();
					disposeDialog();
				}
			});
			
		   
			// The dialog stays enabled only while the signoff has no decision yet and is either
			// accessible or opened by a privileged user; otherwise the whole dialog and OK are
			// disabled.
			if((signoffObj.getDecision()).getIntValue() == (signoffObj.getNoDecision()).getIntValue() &&
                    (SignoffTree.isAccessableSignoff(signoffObj ) || isPrivilegedUser)) 
             {
                 setEnabled(true);
                 
             } 
             else
             {
            	 setEnabled(false);
            	 okButton.setEnabled(false);
            	 
             }
			
	        JButton cancelButton = new JButton(registry.getString(CANCEL_REG_KEY));
	        cancelButton.setMnemonic((registry.getString(CANCELMNEMONIC_REG_KEY)).charAt(0));
	        
	        // Cancel uses the dispose listener inner class of the superclass, so no delegation is
	        // queued.
	        cancelButton.addActionListener(this.new IC_DisposeActionListener());
	        
		    panel.add(okButton);
		    panel.add(cancelButton);
			
		    // Delegate icon, also used to show selection errors
            // This label shows the delegate icon, and the listener also uses its text for the red
            // "Invalid Selection" message.
            dialogPanel.add("top.nobind.left", lbIcon);
            dialogPanel.add("top.bind.center.center", new Separator());
            dialogPanel.add("unbound.bind.center.center", genericUserSelectionPanel);
            dialogPanel.add("botttom.bind.center.center", new Separator());
            dialogPanel.add("bottom.bind.center, center", panel);
            dialogPanel.revalidate();				
			
            
			
			// Packing before centering lets the position use the final size.
			this.getContentPane().add(dialogPanel);
			this.pack();
			this.centerToScreen();
		} catch (TCException e) {
			// A failure anywhere above is reported, but genericUserSelectionPanel may already be
			// set, so a later constructDlg call will not rebuild the content.
			Debug.printStackTrace("PERFORMSIGNOFFUI", e );
			new MessageBox(m_window, e).setVisible(true);
		}
	  }

   }
    
    
    /**
     * Returns the dialog panel
     *
     * @return the dialog panel
     */
    public JPanel getUserPanel( )
    {
    	// Empty until constructDlg has added the components.
    	return dialogPanel;
    }

      
    /**
     * Checks to see if the dialog content was constructed.
     *
     * @return Returns false if the user selection panel was not created.
     */
    public boolean isModified()
    {
    // True once constructDlg has created the selection panel, whether or not the user has changed
    // anything.
    if(genericUserSelectionPanel == null)
            return false;
    else
           return true;
    }
    

    
    /**
     * Commit the delegation of the signoff
     *
     */
    public void commitDelegate( )
    {
    // Does nothing before construction or without a signoff, and returns silently when nothing is
    // selected.
    if( isModified() && signoffObj != null )
        {
            OrgObject selObjs[] = genericUserSelectionPanel.getSelectedObjects();
            if( selObjs == null || selObjs.length == 0 )
                return;		
            // Group, role and user come from the first selected object; for a plain group node the
            // role can be null.
            TCComponentGroup selGroup = 
            selObjs[0].getGroup();
            TCComponentRole selRole = 
                selObjs[0].getRole();
         				        
            TCComponentUser selUser = 
                selObjs[0].getUser();

            
            // When the profile requires a role but the selection has none, for example a group
            // node, an error naming the profile is shown and nothing is delegated.
            if (( selRole == null ) && (reqRole != null))
            { 
           	 	try 
           	 	{
           	 		TCComponent profileComp = signoffObj.getRelatedComponent("origin"); 
           	 		// MessageFormat places the origin component's text into the registry message's
           	 		// placeholder.
           	 		MessageBox.post(m_window,MessageFormat.format(registry.getString(SIGNOFPROFILE_KEY), profileComp.toString()),"Error",1);
           	 	} 
           	 	catch (Exception e) 
				{
					Debug.printStackTrace("PERFORMSIGNOFFUI", e );
					// A lookup or formatting failure is posted instead, and the method still
					// returns without delegating.
					MessageBox.post(m_window,e);
				}
      
           	 	return;     	 	
            }
            	
      	

			//	  Check the active tab to determine if a resource pool or user is required
	       	int tabIndex = genericUserSelectionPanel.getActiveTabIndex();
	       	boolean isResourcePoolSelected = false;
	       	//Organization tab
	       	if( tabIndex == 0 )
	       	{
	       		// The any-group resource pool choice is read from whichever tab is active; other
	       		// tab indexes leave it false.
	       		isResourcePoolSelected = orgTreePanel.isAnyGroupResourcePool();
	       	}
	       	//Project team tab
	       	else if( tabIndex == 1 )
	       	{
	       		isResourcePoolSelected = projTeamSelPanel.getAnyGrpResourcePoolButton().isSelected();
	       	}
            
			// If resource pool is selected, ignore group
			if( selRole != null && isResourcePoolSelected )
	        {
				// With a role and an any-group pool, the group is dropped so the operation gets a
				// null group. For example, role R under group G with any-group checked is passed
				// as group null, role R.
				selGroup = null;
	        }  
            
            	// The operation receives the window for its messages along with the chosen group,
            	// role and user.
            	delegationOp = new SignoffDelegationOperation(session, m_window, 
                                                                          selGroup, selRole, selUser,performSignoffTask, signoffObj, false);
        // Registering here lets endOperation detach the dialog once the operation ends.
        delegationOp.addOperationListener(this);
            
        		try {
        			// Queued on the session rather than run here; a failure to queue is shown in a
        			// message box.
        			session.queueOperation(delegationOp);
        		} catch (Exception e) {
        			Debug.printStackTrace("PERFORMSIGNOFFUI", e );
        			new MessageBox(m_window, e).setVisible(true);
        		}
        }     
    }
    
    
    /**
     * @see com.teamcenter.rac.aif.InterfaceAIFOperationListener#startOperation
     */
    public void startOperation( String commandId )
    {
    }
    
    
    /**
     * @see com.teamcenter.rac.aif.InterfaceAIFOperationListener#endOperation
     */
    public void endOperation()
    {
        // Only the most recently queued operation is detached, since commitDelegate overwrites the
        // field each time.
        if( delegationOp != null )
        {
        	delegationOp.removeOperationListener(this);
        }
    }
    
    @Override
	public void propertyChange(PropertyChangeEvent evt) {
	}
}
