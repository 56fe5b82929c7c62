/*
 * Builds the panel that edits the workflow participants of one item revision, with a participants
 * tree on the left and an organization/project-team picker on the right. Selecting a node in the
 * participants tree queues a session operation that decides which picker controls, buttons and
 * messages apply. Changes in the picker re-run getReasonForInvalidSelection to enable or disable
 * Add and Modify. Add and Modify turn picker selections into group members or resource pools
 * through getNewMembers and record their keys in childNodesKeyList, which the duplicate and
 * single-assignee checks read. OK and Apply push the tree's pending changes; Cancel reverts them.
 * The panel listens for session component events until closeSignaled detaches it.
 */
package com.teamcenter.rac.workflow.commands.assignparticipants;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.GenericUserSelectionPanel;
import com.teamcenter.rac.common.organization.OrgObject;
import com.teamcenter.rac.common.organization.OrgTreePanel;
import com.teamcenter.rac.common.organization.OrgUserSelectionPanel;
import com.teamcenter.rac.common.organization.ProjectTeamSelectionPanel;
import com.teamcenter.rac.common.participants.ParticipantsTree;
import com.teamcenter.rac.common.participants.ParticipantsTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.workflow.WorkflowService;
import com.teamcenter.services.rac.workflow._2008_06.Workflow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class AssignParticipantsPanel extends JPanel implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose{
	
	protected TCSession session = null;
	/**
	 * Revision whose participants are edited; with the session-only constructors it stays null.
	 */
	protected TCComponentItemRevision itemRev = null;
	/**
	 * Owner frame handed to the ParticipantsTree; may be null.
	 */
	protected Frame parent   = null;                  
	protected ParticipantsTree participantsTree;
	protected SplitPane splitPane;
	private JButton addButton;
	private JButton modifyButton;
	private JButton removeButton;
	private JButton applyButton;
	private JButton	okButton;
	private JButton cancelButton;
	/**
	 * Combined picker with an org-tree tab at index 0 and a project-team tab at index 1, as the
	 * tab checks below show.
	 */
	private GenericUserSelectionPanel        orgPanel;
	private TitledBorder	memberPanelTitleBorder;
	private JPanel memberPanel;
	protected Registry			 reg;
	/**
	 * Kept per panel, so another open panel cannot reset it.
	 */
	boolean isRefreshRequired = false;
	/**
	 * Registry key of the message returned when a picked assignee's key is already under the
	 * selected participant type.
	 */
	public static final String INVALID_SELECTION_REASON_FIVE = "InvalidSelectionReason.DUPLICATE_PARTICIPANT";
	/**
	 * Registry key of the message returned when a picked object has no group, role or user.
	 */
	private final static String INVALID_SELECTION_REASON_ONE = "InvalidSelectionReason.INVALID_SELECTION";
	
	
	private static final Logger logger = Logger
			.getLogger(AssignParticipantsPanel.class);
	/**
	 * Looked up in the item revision constructor, or lazily in getNewMembers when still null.
	 */
	private TCComponentGroupMemberType groupMemberType;
	/**
	 * Keys of the assignees already under the selected participant type, used for the duplicate
	 * and single-assignee checks; Add and Modify append to it and setSelectedNodeChildNodeKeys can
	 * replace it.
	 */
	private ArrayList childNodesKeyList;
	/**
	 * Starts true and is refreshed from the tree on each participants tree selection.
	 */
	private boolean mutlipleAssigneesAllowed	= true;
	/**
	 * Type of the selected participant type node, or of the parent type when an assignee node is
	 * selected; null before any selection.
	 */
	private TCComponentType particiPantType 	= null;
	private JRadioButton anyGrpRadio ;
	private JRadioButton specificGrpRadio;
	private JLabel messageLabel;
	private JLabel iconLabel;
	private JRadioButton anyMemberRadio;
	private JRadioButton allMemberRadio 		= null ;

	/**
	 * Uses no owner frame.
	 */
	public AssignParticipantsPanel(TCSession session){
		this(session, (Frame) null);
	}

	/**
	 * With this constructor itemRev stays null, so component events are ignored and the picker's
	 * target list holds a single null.
	 */
	public AssignParticipantsPanel(TCSession session, Frame parent) {
		this.session = session;
	    this.parent  = parent;
		initializePanel();
		this.session.addAIFComponentEventListener(this);
	}
	

	/**
	 * Delegates with a null owner frame; the revision argument picks the (Frame,
	 * TCComponentItemRevision) constructor.
	 */
	public AssignParticipantsPanel(TCComponentItemRevision revision) {
		this(null, revision);
	}

	/**
	 * The desktop is used as the owner frame; the panel argument is not used.
	 */
	public AssignParticipantsPanel(AIFDesktop desktop, JPanel panel, 
									TCComponentItemRevision revision) {
		this(desktop, revision);
	}
	
	/**
	 * The session is taken from the revision, so a null revision fails here.
	 */
	public AssignParticipantsPanel(Frame parent, TCComponentItemRevision itemRev)
	{
		this.itemRev = itemRev;
		this.session = itemRev.getSession();
		this.parent  = parent;
		// A failed lookup only prints the trace; getNewMembers retries the lookup when the field
		// is still null.
		try {
			groupMemberType = (TCComponentGroupMemberType) session
					.getTypeComponent("GroupMember");
		} catch (TCException e) {
			e.printStackTrace();
		}
		initializePanel();
		this.session.addAIFComponentEventListener(this);
	}

	/**
	 * Builds every child component and wires the listeners; reg must be set first because all
	 * labels and messages come from it. The listeners refer to buttons and to messageLabel created
	 * further down, which is fine since they are only read when an event fires.
	 */
	protected void initializePanel()
	{
		reg 				= Registry.getRegistry(this);
		this.setLayout(new VerticalLayout(7, 4, 4, 4, 4));
		splitPane = new SplitPane(SplitPane.VERTICAL_SPLIT);
		

		// Participants tree
		participantsTree = new ParticipantsTree(parent, itemRev);

		// The picker gets the revision as its only target object.
		orgPanel = new GenericUserSelectionPanel(session);
		orgPanel.setVisible(true);
		ArrayList list = new ArrayList();
		list.add(itemRev);
		orgPanel.setTargetObjects(list);
		JScrollPane treeScrollPane = new JScrollPane(participantsTree);
		participantsTree.setVisibleRowCount(15);
		participantsTree.getSelectionModel().setSelectionMode(
		TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Runs the selection logic as a queued session operation instead of inside the listener
		// call.
		TreeSelectionListener listener = new TreeSelectionListener()
		{
			@Override
            public void valueChanged(TreeSelectionEvent e)
			{
				AbstractAIFOperation settingMemberData = new AbstractAIFOperation(reg.getString("settingMemberData.MSG")){
					@Override
					public void executeOperation() throws Exception {						
						// Clears any org tree pick so the checks start from an empty picker
						// selection.
						orgPanel.getOrgUserSelectionPanel().getOrgTreePanel().getOrgTree().clearSelection();
						particiPantType = participantsTree.getSelectedNodeType();
						childNodesKeyList = participantsTree.getSelectedNodeChildNodeKeys();
						// A non-null type means a participant type node is selected; Modify and
						// Remove only apply to assignee nodes below it.
						if (particiPantType != null){
							modifyButton.setEnabled(false);
							removeButton.setEnabled(false);
							// Types the tree does not report as assignable disable Add and show
							// the reason with the node icon and title.
							if(isAssignableParticipantType(particiPantType)==false){
								String reason = reg.getString("cannotAssignParticipants");
								String title = reg.getString(particiPantType.toString(), particiPantType.getDisplayTypeName());
								
								Icon icon = participantsTree.getNodeIcon(participantsTree.getSelectedNode());
								
								enableOrgPanel(false, reason, icon, title);
							}
							else{
								boolean isAddEnabled 	= true;
								String message 			= "";
								// Profile filters are applied before the single-assignee checks
								// below read the picker selection.
								mutlipleAssigneesAllowed = participantsTree.participantTypeAllowsMultipleAssignees(particiPantType.toString());
								setProfileSelection() ;
								// For a single-assignee type, Add is disabled once one assignee
								// exists or more than one object is picked; for example one
								// existing key in childNodesKeyList disables Add with the
								// singleParticipantAllowed message.
								if(!mutlipleAssigneesAllowed){
									if(childNodesKeyList!=null && childNodesKeyList.size() >=1  ||
											orgPanel.getSelectedObjects().length>1){
										isAddEnabled     = false;
										message	= reg.getString("singleParticipantAllowed");
									}
									// A single-assignee type cannot use an all-members pool, so
									// both tabs force the any-member radio.
									orgPanel.getOrgUserSelectionPanel().getOrgTreePanel().getAllMemberResPoolRadio().setEnabled(false);
									orgPanel.getOrgUserSelectionPanel().getOrgTreePanel().getAnyMemberResPoolRadio().setSelected(true);
									orgPanel.getProjectTeamSelectionPanel().getAllMemberResPoolRadio().setEnabled(false);
									orgPanel.getProjectTeamSelectionPanel().getAnyMemberResPoolRadio().setSelected(true);
								}
								else{
									orgPanel.getOrgUserSelectionPanel().getOrgTreePanel().getAllMemberResPoolRadio().setEnabled(true);
									orgPanel.getProjectTeamSelectionPanel().getAllMemberResPoolRadio().setEnabled(true);
								}
								String title = reg.getString(particiPantType.toString(), particiPantType.getDisplayTypeName());
								Icon icon = participantsTree.getNodeIcon(participantsTree.getSelectedNode());
								
								enableOrgPanel(isAddEnabled, message, icon, title);
							}
						}
						else
						{
							// No type means either nothing is selected or an assignee node is
							// selected; Add is disabled in both cases.
							String  reason = reg.getString("selectParticipantTypeNode");
							Icon icon = participantsTree.getNodeIcon(participantsTree.getSelectedNode());
							ParticipantsTreeNode node = (ParticipantsTreeNode)participantsTree.getSelectedNode();
							enableOrgPanel(false, reason, icon, "");
							// Without a node, or a node without a parent, there is no assignee to
							// modify or remove.
							if(node == null)
							{
								modifyButton.setEnabled(false);
								removeButton.setEnabled(false);
								return;
							}
							ParticipantsTreeNode parentNode = (ParticipantsTreeNode)node.getParent();
							if(parentNode == null)
							{
								modifyButton.setEnabled(false);
								removeButton.setEnabled(false);
								return;
							}
							// The assignee's rules come from its parent participant type node.
							particiPantType 	= parentNode.getParticipantType();
							setProfileSelection() ;
							mutlipleAssigneesAllowed = participantsTree.participantTypeAllowsMultipleAssignees(particiPantType.toString());
							// Remove is allowed for any assignable type; Modify also needs a valid
							// picker selection.
							if(isAssignableParticipantType(particiPantType)==false){
								modifyButton.setEnabled(false);
								removeButton.setEnabled(false);
								messageLabel.setText(reg.getString("cannotAssignParticipants"));
							}
							else{
								removeButton.setEnabled(true);
								String invalidMessage = getReasonForInvalidSelection(false);
								if(invalidMessage !=null){
									modifyButton.setEnabled(false);
									messageLabel.setText(invalidMessage);
								}
								else{
									modifyButton.setEnabled(true);
								}
							}
							try 
							{
								// When the assignee is a resource pool, the picker radios are set
								// to match it so a later Modify starts from the current
								// assignment; other assignees leave the picker as is.
								TCComponent assignee = node.getParticipant().getAssignee();
								if(assignee instanceof TCComponentResourcePool )
								{
									TCComponentResourcePool resPool 	= (TCComponentResourcePool)assignee;
									TCComponentGroup        group   	= resPool.getGroup();
									TCComponentRole         role    	= resPool.getRole();
									// Select the matching node when the org tree tab is active
									if(orgPanel.getActiveTabIndex() == 0)
									{
										orgPanel.getOrgUserSelectionPanel().getOrgTreePanel().findAndSelectMatchingNode(group, role, null);
									}
									// All-members and any-member radios are kept mutually
									// exclusive.
									if(resPool.isAllMemberResPool()){
										orgPanel.selectAllmemberResPoolRadio(true);
										orgPanel.selectAnyMemberResPoolRadio(false);
									}
									else{
										orgPanel.selectAllmemberResPoolRadio(false);
										orgPanel.selectAnyMemberResPoolRadio(true);
									}
									// A pool with no group matches the any-group radio.
									if(group == null){
										orgPanel.selectAnyGrpRadio(true);
										orgPanel.selectSpecificGrpRadio(false);
									}
									else{
										orgPanel.selectAnyGrpRadio(false);
										orgPanel.selectSpecificGrpRadio(true);
									}
								}
							} catch (TCException e) {
								logger.error(e.getClass().getName(), e);
							}

							// Re-applied after the pool sync above, which may have selected the
							// all-members radio.
							if(!mutlipleAssigneesAllowed){
								orgPanel.getOrgUserSelectionPanel().getOrgTreePanel().getAllMemberResPoolRadio().setEnabled(false);
								orgPanel.getOrgUserSelectionPanel().getOrgTreePanel().getAnyMemberResPoolRadio().setSelected(true);
								orgPanel.getProjectTeamSelectionPanel().getAllMemberResPoolRadio().setEnabled(false);
								orgPanel.getProjectTeamSelectionPanel().getAnyMemberResPoolRadio().setSelected(true);
							}
							else{
								orgPanel.getOrgUserSelectionPanel().getOrgTreePanel().getAllMemberResPoolRadio().setEnabled(true);
								orgPanel.getProjectTeamSelectionPanel().getAllMemberResPoolRadio().setEnabled(true);
							}
						}
					}
				};			
				session.queueOperation(settingMemberData);
			
			}
		};

		// Drops every selection listener the tree already has so only this listener reacts to
		// selections made here.
		TreeSelectionListener listeners[] = participantsTree.getTreeSelectionListeners();
		for(int i=0;i<listeners.length;i++)
			participantsTree.removeTreeSelectionListener(listeners[i]);
		participantsTree.addTreeSelectionListener(listener);
				memberPanelTitleBorder = new TitledBorder(
				BorderFactory.createEtchedBorder(), "");

		// Shared by selection changes in the org tree and the project-team tree; it checks the
		// picker for both Add and Modify and sets the buttons and message label.
		TreeSelectionListener treeListener = new TreeSelectionListener()
		{
			@Override
            public void valueChanged(TreeSelectionEvent e)
			{
				String invalidMessage = getReasonForInvalidSelection(true);
				if(invalidMessage !=null){
					addButton.setEnabled(false);
					messageLabel.setText(invalidMessage);
					messageLabel.setForeground(Color.RED);
				}
				else{
					addButton.setEnabled(true);
					messageLabel.setText("");
				}
				// By Java precedence the test below is a OR (b AND c): the modify reason is shown
				// when Add is valid, or when the add reason is only selectParticipantTypeNode and
				// the modify reason is not selectOrgOrPrj.
				String modifyMessage = getReasonForInvalidSelection(false);
				if(modifyMessage!=null){
					modifyButton.setEnabled(false);
					// Show the modify reason unless an add reason is already shown
					if(invalidMessage == null || invalidMessage.equals(reg.getString("selectParticipantTypeNode"))
							&& !modifyMessage.equals(reg.getString("selectOrgOrPrj"))){
						messageLabel.setText(modifyMessage);
						messageLabel.setForeground(Color.RED);
					}
				}
				else{
					modifyButton.setEnabled(true);
					messageLabel.setText("");
				}
				// Without a participants tree selection there is nothing to modify or remove,
				// whatever the picker holds.
				if(participantsTree.getSelectedNode()==null){
					modifyButton.setEnabled(false);
					removeButton.setEnabled(false);
				}
			}
		};
		// Same checks as the selection listener, run on each click so re-clicking an already
		// selected node also refreshes the buttons.
		MouseAdapter mouseListener=new MouseAdapter()
		{

			@Override
            public void mouseClicked(MouseEvent e)
			{
				String invalidMessage = getReasonForInvalidSelection(true);
				if(invalidMessage !=null){
					addButton.setEnabled(false);
					messageLabel.setText(invalidMessage);
					messageLabel.setForeground(Color.RED);
				}
				else{
					addButton.setEnabled(true);
					messageLabel.setText("");
				}
				String modifyMessage = getReasonForInvalidSelection(false);
				if(modifyMessage!=null){
					modifyButton.setEnabled(false);
					// Show the modify reason unless an add reason is already shown
					if(invalidMessage == null || invalidMessage.equals(reg.getString("selectParticipantTypeNode"))
							&& !modifyMessage.equals(reg.getString("selectOrgOrPrj"))){
						messageLabel.setText(modifyMessage);
						messageLabel.setForeground(Color.RED);
					}
				}
				else{
					modifyButton.setEnabled(true);
					messageLabel.setText("");
				}
				if(participantsTree.getSelectedNode()==null){
					modifyButton.setEnabled(false);
					removeButton.setEnabled(false);
				}
			}
		};

		OrgTreePanel orgTreePanel = orgPanel.getOrgUserSelectionPanel().getOrgTreePanel();
		orgTreePanel.getOrgTree().addTreeSelectionListener(treeListener);
		orgTreePanel.getOrgTree().addMouseListener(mouseListener);
		// Mode 4 is TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION, so several picker nodes can
		// be chosen for one Add.
		orgTreePanel.getOrgTree().getSelectionModel().setSelectionMode(4);
		orgPanel.getProjectTeamSelectionPanel().getTeamRoleUserTree().addTreeSelectionListener(treeListener);
		orgPanel.getProjectTeamSelectionPanel().getTeamRoleUserTree().addMouseListener(mouseListener);
		orgPanel.getProjectTeamSelectionPanel().getTeamRoleUserTree().getSelectionModel().setSelectionMode(4);
		
		orgPanel.getProjectTeamSelectionPanel().getTeamRoleUserTree().addMouseListener(mouseListener);
		
		// These radios change the keys built in getReasonForInvalidSelection, so each one re-runs
		// the checks.
		anyGrpRadio = orgTreePanel.getAnyGrpResourcePoolButton();
		specificGrpRadio = orgTreePanel.getSpecificGrpResourcePoolButton();
		allMemberRadio = orgTreePanel.getAllMemberResPoolRadio();
		anyMemberRadio = orgTreePanel.getAnyMemberResPoolRadio();
		// Same checks as the tree listeners, run when a group or member radio changes.
		ActionListener orgPanelActionListener = new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent event) {
				String invalidMessage = getReasonForInvalidSelection(true);
				if(invalidMessage !=null){
					addButton.setEnabled(false);
					messageLabel.setText(invalidMessage);
					messageLabel.setForeground(Color.RED);
				}
				else{
					addButton.setEnabled(true);
					messageLabel.setText("");
				}
				String modifyMessage = getReasonForInvalidSelection(false);
				if(modifyMessage!=null){
					modifyButton.setEnabled(false);
					// Show the modify reason unless an add reason is already shown
					if(invalidMessage == null || invalidMessage.equals(reg.getString("selectParticipantTypeNode"))
							&& !modifyMessage.equals(reg.getString("selectOrgOrPrj"))){
						messageLabel.setText(modifyMessage);
						messageLabel.setForeground(Color.RED);
					}
				}
				else{
					modifyButton.setEnabled(true);
					messageLabel.setText("");
				}
				if(participantsTree.getSelectedNode()==null){
					modifyButton.setEnabled(false);
					removeButton.setEnabled(false);
				}				
			}
		};
		anyGrpRadio.addActionListener(orgPanelActionListener);
		specificGrpRadio.addActionListener(orgPanelActionListener);
		allMemberRadio.addActionListener(orgPanelActionListener);
		anyMemberRadio.addActionListener(orgPanelActionListener);
		
		// The project-team tab has its own set of radios and needs the same listener.
		orgPanel.getProjectTeamSelectionPanel().getAnyGrpResourcePoolButton().addActionListener(orgPanelActionListener);
		orgPanel.getProjectTeamSelectionPanel().getSpecificGrpResourcePoolButton().addActionListener(orgPanelActionListener);
		orgPanel.getProjectTeamSelectionPanel().getAllMemberResPoolRadio().addActionListener(orgPanelActionListener);
		orgPanel.getProjectTeamSelectionPanel().getAnyMemberResPoolRadio().addActionListener(orgPanelActionListener);

		final JPanel buttonPanel = new JPanel( new ButtonLayout());
		JPanel treeButtonPanel = new JPanel( new ButtonLayout());
		addButton = new JButton(reg.getString("addButton"));
		addButton.setVisible(true);
		addButton.addActionListener(new ActionListener()
		{
			@Override
            public void actionPerformed(ActionEvent e)
			{
				if(orgPanel != null)
				{
					// getNewMembers returns null when nothing is picked or no lookup succeeded, so
					// nothing is added then.
					TCComponent members[] = getNewMembers();
					if(members!=null)
					{
						participantsTree.createParticipantNodes(members);
						
						// Records the new keys so the next duplicate check sees them before the
						// tree's own list is reloaded.
						if(childNodesKeyList == null){
							childNodesKeyList = new ArrayList();
						}
						for(int i = 0;i < members.length; i++)
							childNodesKeyList.add(participantsTree.getHashKey(participantsTree.getSelectedNodeType().toString(),participantsTree.getKey(members[i])));
						// After one assignee is added to a single-assignee type, Add stays
						// disabled until the selection changes.
						if(!mutlipleAssigneesAllowed){
							messageLabel.setText(reg.getString("singleParticipantAllowed"));
							addButton.setEnabled(false);
						}
					}
				}
			}
		});

		modifyButton = new JButton(reg.getString("modifyButton"));
		modifyButton.setVisible(true);
		modifyButton.addActionListener(new ActionListener()
		{
			@Override
            public void actionPerformed(ActionEvent e)
			{
				// Modify only works on an assignee node, which has a null node type.
				if((participantsTree.getSelectedNode()==null) || (participantsTree.getSelectedNodeType() != null) ) {
					return;
				}
				// The keys use the parent's type because the selected assignee node has none.
				ParticipantsTreeNode parentNode = (ParticipantsTreeNode) participantsTree.getSelectedNode().getParent();
				TCComponentType type = parentNode.getParticipantType();

				if(orgPanel != null)
				{
					TCComponent members[] = getNewMembers();
					if(members!=null)
					{
						// New nodes are created first, then the selected node is removed, so a
						// failed lookup leaves the old assignee in place.
						participantsTree.createParticipantNodes(members);
						
						if(childNodesKeyList == null){
							childNodesKeyList = new ArrayList();
						}
						for(int i = 0;i < members.length; i++)
							childNodesKeyList.add(participantsTree.getHashKey(type.toString(),participantsTree.getKey(members[i])));
						participantsTree.removeParticipantNode();
						modifyButton.setEnabled(false);
						removeButton.setEnabled(false);
					}
				}
			}
		});
		removeButton = new JButton(reg.getString("removeButton"));
		removeButton.setVisible(true);
		removeButton.addActionListener(new ActionListener()
		{
			@Override
            public void actionPerformed(ActionEvent e)
			{
				// Remove acts on the selected node alone and needs no picker selection.
				if(participantsTree.getSelectedNode()==null){
					return;
				}
				if(orgPanel != null)
				{
					participantsTree.removeParticipantNode();
					removeButton.setEnabled(false);
					modifyButton.setEnabled(false);
				}
			}
		});

		buttonPanel.add(addButton);
		buttonPanel.add(modifyButton);
		buttonPanel.add(removeButton);
		// The message label sits next to the icon label at the top of the member panel.
		messageLabel = new JLabel("");
		iconLabel = new JLabel("", SwingConstants.CENTER);
		JPanel messagePanel = new JPanel( new HorizontalLayout());
		//icon label
		messagePanel.add("left", iconLabel);
		//message label
		messagePanel.add("left.nobind", messageLabel);

		// Member panel stacks the message row, the picker and the Add/Modify/Remove buttons inside
		// the titled border.
		memberPanel = new JPanel( new VerticalLayout(5, 3, 10, 3, 3));
		memberPanel.add( "bottom.nobind", buttonPanel);
		memberPanel.add( "bottom.bind", new Separator());
		memberPanel.add( "unbound.bind", orgPanel);
		memberPanel.add( "top.bind", messagePanel);
		memberPanel.setBorder(memberPanelTitleBorder);
		memberPanel.setVisible(true);

		// Left side holds the scrollable participants tree above an empty button row.
		JPanel jpanel1 = new JPanel( new VerticalLayout());
		jpanel1.add( "unbound", treeScrollPane);
		jpanel1.add( "bottom.nobind", treeButtonPanel);
		jpanel1.add( "bottom.bind", new Separator());
		splitPane.setLeftComponent(jpanel1);
		splitPane.setRightComponent(memberPanel);
		splitPane.setDividerSize(2);
		splitPane.setDividerLocation(0.5);

		JPanel buttonPanelOKApply = new JPanel( new ButtonLayout());
		applyButton = new JButton(reg.getString("apply"));
		applyButton.addActionListener(new ActionListener(){
			@Override
            public void actionPerformed(ActionEvent e)
			{
				// Apply removes and recreates the participants from the tree, then writes them to
				// the revision.
				participantsTree.removeParticipants();
				participantsTree.createParticipants();
				participantsTree.setItemRevParticipants();
			}
		}

		);
		okButton = new JButton(reg.getString("ok"));
		okButton.addActionListener(new ActionListener(){
			@Override
            public void actionPerformed(ActionEvent e)
			{
				// OK removes and recreates the participants but does not call
				// setItemRevParticipants.
				participantsTree.removeParticipants();
				participantsTree.createParticipants();

			}
		}
		);
		cancelButton = new JButton(reg.getString("cancel"));
		cancelButton.addActionListener(new ActionListener(){
			@Override
            public void actionPerformed(ActionEvent e)
			{
				// Cancel asks the tree to undo its pending changes.
				participantsTree.revertParticipantChanges();
			}
		}
		);
		buttonPanelOKApply.add(okButton);
		buttonPanelOKApply.add(applyButton);
		buttonPanelOKApply.add(cancelButton);
		applyButton.setVisible(true);
		okButton.setVisible(true);
		cancelButton.setVisible(true);
		okButton.setEnabled(true);
		applyButton.setEnabled(true);
		this.add("unbound.bind", splitPane);
		this.add( "bottom.bind", buttonPanelOKApply);
		this.add( "bottom.bind", new Separator());
		this.setPreferredSize(new Dimension( 600, 500));
		
	}

	/**
	 * Applies the profile group and role of the selected node to all three picker views, or clears
	 * a filter set earlier.
	 */
	protected void setProfileSelection() {
		ParticipantsTreeNode node = (ParticipantsTreeNode)participantsTree.getSelectedNode();
		// A node with a profile group or role narrows the generic, org and project team panels to
		// it. A per-panel flag marks that a filter is in place. The
		// node must not be null.
		if(node.getProfileGroupToFilter()!=null || node.getProfileRoleToFilter()!= null){
			setGenericPanelSelection(node.getProfileGroupToFilter(), node.getProfileRoleToFilter(), node.isAllowSubGroup());
			setOrgPanelSelection(node.getProfileGroupToFilter(), node.getProfileRoleToFilter(), node.isAllowSubGroup());
			this.setProjectTeamPanelSelection(node.getProfileGroupToFilter(), node.getProfileRoleToFilter(), node.isAllowSubGroup());
			isRefreshRequired  = true;
		}
		else{
			// Filters are cleared only once after a filtered node, so moving between unfiltered
			// nodes does not reset the picker each time.
			if(isRefreshRequired )
			{
				isRefreshRequired = false;
				setGenericPanelSelection(null, null, node.isAllowSubGroup());
				setOrgPanelSelection(null, null, node.isAllowSubGroup());
				this.setProjectTeamPanelSelection(null, null, node.isAllowSubGroup());
			}
		}

	}
	
	
	/**
	 * Passes the profile role, group and sub-group flag to the combined picker; nulls clear them.
	 */
	protected void setGenericPanelSelection(TCComponentGroup group, TCComponentRole role, boolean allowSubgrp){
		orgPanel.setProfileRoleComp(role);
		orgPanel.setProfileGroupComp(group);
		orgPanel.isSubGroupsAllowed(allowSubgrp);
		
	}

	/**
	 * The group and role are passed twice, both as filter and as a further argument of
	 * filterOrgTreeForProfile.
	 */
	protected void setOrgPanelSelection(TCComponentGroup group, TCComponentRole role, boolean allowSubgrp) {
		OrgTreePanel orgTreePanel = orgPanel.getOrgUserSelectionPanel().getOrgTreePanel();
		if(orgTreePanel!=null){
			orgTreePanel.filterOrgTreeForProfile(group, role, null, allowSubgrp, group, role, null, true);
		}
	}
	/**
	 * Filters the project-team tree; nulls clear the filter.
	 */
	private void setProjectTeamPanelSelection(TCComponentGroup group,
			TCComponentRole role, boolean allowSubgrp) {
		ProjectTeamSelectionPanel panel = orgPanel.getProjectTeamSelectionPanel();
		if(panel!=null){
			panel.filterProjectTreeForProfile(group, role, allowSubgrp);
		}
		
	}

	/**
	 * Compares type names case-insensitively against the tree's assignable types; an empty list
	 * makes every type unassignable.
	 */
	private boolean isAssignableParticipantType(TCComponentType type){
		TCComponentType[] assignableTypes = participantsTree.getAssignableParticipantTypes();
		String compType=type.toString();
		for(int i=0; i<assignableTypes.length;i++){
			if(assignableTypes[i].toString().equalsIgnoreCase(compType)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Enable the Add button and update the member panel title, icon and message
	 * @param isEnabled
	 * @param message
	 * @param icon
	 * @param title
	 */
	private void enableOrgPanel(boolean isEnabled, String message, Icon icon, String title) {
		// The message is always red, even when it is empty.
		addButton.setEnabled(isEnabled);
		memberPanelTitleBorder.setTitle(title);
		iconLabel.setIcon(icon);
		messageLabel.setText(message);
		messageLabel.setForeground(Color.RED);
		// validate and repaint are needed so the titled border shows the new title at once.
		memberPanel.validate();
		memberPanel.repaint();
	}

	/**
	 * Sets the divider as a proportion, for example 0.5 splits the two sides evenly.
	 */
	public void setSplitPanelDivider(double loc)
	{
	    splitPane.setDividerLocation(loc);
	}

	public JButton getOkButton() {
		return okButton;
	}

	public JButton getApplyButton() {
		return applyButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	/**
	 * Called by the session for component events; the reload work is queued as a session operation
	 * instead of running inside this call.
	 */
	@Override
    public void processComponentEvents(final AIFComponentEvent[] componentEvents)
	{
		String taskName = "TODO";
		session.setReadyStatus();

		AbstractAIFOperation queueOperation = new AbstractAIFOperation(taskName)
		{
			@Override
            public void executeOperation() throws Exception
			{
				processComponentEventsRequest(componentEvents);
			}
		};
		session.queueOperation(queueOperation);
	}

	/**
	 * Reloads the participants tree when an event concerns itemRev; any exception is posted in a
	 * message box.
	 */
	private void processComponentEventsRequest(AIFComponentEvent componentEvents[]) {
		try
		{
			// Panels built without a revision ignore every event.
			if(itemRev == null)
				return;
			for(int i = 0; i < componentEvents.length; i++)
			{
				InterfaceAIFComponent comp = componentEvents[i].getComponent();
				// An event counts when its component equals itemRev and is either a revision or
				// delivered as a change event.
				if((comp instanceof TCComponentItemRevision || (componentEvents[i] instanceof AIFComponentChangeEvent)) && comp.equals(itemRev))
				{
					participantsTree.loadParticipantsTree(itemRev);
					revalidate();
					repaint();
					// One matching event is enough; the rest of the batch is skipped so the tree
					// loads at most once.
					break;
				}
			}

		}
		catch(Exception e)
		{
			MessageBox.post(e);
		}

	}


	/**
	 * Turns each picked object into a group member (for a user) or a resource pool (for a group or
	 * role); returns null rather than an empty array when nothing resolves.
	 */
	public TCComponent[] getNewMembers() {

		TCComponent member = null;

		ArrayList list = new ArrayList();

		/**
		 * getting members from the OrgTree or ProjectTree selection
		 */

		Object grp_member = null;
		TCComponentResourcePool res_pool = null;

		// Both the combined picker and its org sub-panel are used below, the latter for the
		// all-type pool check.
		OrgUserSelectionPanel orgPanel2 = orgPanel.getOrgUserSelectionPanel();
		OrgObject[] seletedObjects = orgPanel.getSelectedObjects();

		if(seletedObjects == null || seletedObjects.length == 0)
		{
			return null;
		}

		for(int index=0; index<seletedObjects.length; index++)
		{
			TCComponentGroup group = seletedObjects[index].getGroup();
			TCComponentRole  role  = seletedObjects[index].getRole();
			TCComponentUser  user  = seletedObjects[index].getUser();
			member = null;
			try
			{
				// A picked user resolves to the first group member for that user, group and role.
				if(user!=null){
					if(groupMemberType == null)
						groupMemberType = (TCComponentGroupMemberType) session.getTypeComponent("GroupMember");
					TCComponentGroupMember[] members=groupMemberType.getGroupMembers(user, group, role);
					// grp_member stays null here, so this test and the one below only require a
					// non-null result.
					if(members!=null && members[0]!=grp_member)
						member=members[0];
				}
				else{
					// Tab 0 is the org tree and tab 1 the project team; any other index leaves the
					// any-group flag false.
					int currentIndex = orgPanel.getActiveTabIndex();
					boolean anyGrpSeletced=false;
					if(currentIndex == 0){
						anyGrpSeletced=orgPanel.getOrgUserSelectionPanel().getOrgTreePanel().isAnyGroupResourcePool();
					}
					else if(currentIndex == 1){
						anyGrpSeletced = orgPanel.getProjectTeamSelectionPanel().getAnyGrpResourcePoolButton().isSelected();
					}
					// With a role and the any-group radio, the group is cleared so the pool covers
					// that role in any group; for example group g and role r give a pool for role
					// r alone.
					if(role!=null && anyGrpSeletced){
						group=null;
					}
					WorkflowService wfService = WorkflowService.getService(session);
					Workflow.GroupRoleRef[] grpRls = new Workflow.GroupRoleRef[1];
					grpRls[0] = new Workflow.GroupRoleRef();
					grpRls[0].groupTag = group;
					grpRls[0].roleTag = role;
					// Sub-groups are always allowed in the resource pool request.
					grpRls[0].allowSubGroup = 1;
					// On the org tab an all-members pool also needs the sub-panel to allow all
					// pool types; otherwise an any-member pool is requested.
					if(currentIndex == 0){
						if(orgPanel2.isAllowAllTypeResoucePoolSelection() && (orgPanel2.getOrgTreePanel().isAllMembersResourcePool())){
							grpRls[0].isAllMembers = 1;
						}
						else{
							grpRls[0].isAllMembers = 0;
						}
					}
					else if(currentIndex == 1){
						if((orgPanel.getProjectTeamSelectionPanel().isAllMembersResourcePool())){
							grpRls[0].isAllMembers = 1;
						}
						else{
							grpRls[0].isAllMembers = 0;
						}
					}
					// Only the first pool of the reply is used, matching the single request entry.
					res_pool = wfService.getResourcePool(grpRls).resourcePoolInfo[0].resourcePoolTag;
					if(res_pool!=grp_member)
						member=res_pool;
				}
			}
			catch(Exception ex){
				// A failed lookup is logged and that picked object is skipped, so the rest can
				// still be added.
				logger.error("Exception",ex);
			}
			// One entry is added per selected object whose lookup gave a member.
			if(member!=null)
				list.add(member);

		}

		if(list.size()>0)
			return (TCComponent[])list.toArray( new TCComponent[ list.size()]);
		else
			return null;


	}
	//Deregister the Listener on close
	@Override
	public void closeSignaled(){
		detachListeners();
	}
	/**
	 * The constructors register this panel with the session; removing it here stops events
	 * reaching a closed panel.
	 */
	protected void detachListeners(){
		//Remove the ComponentEventListener.
		session.removeAIFComponentEventListener(this);
	}
	/**
	 * Replaces the key list used by the duplicate and single-assignee checks; a null list skips
	 * the duplicate check.
	 */
	public void setSelectedNodeChildNodeKeys(ArrayList keyList){
		childNodesKeyList = keyList;

	}

	/**
	 * Returns null when the picker selection is valid for Add (forAdd true) or Modify (false),
	 * otherwise a registry message; the checks run in a fixed order and the first failing one
	 * wins.
	 */
	public String getReasonForInvalidSelection(boolean forAdd){
		String leftPanelInvalidMessage = reg.getString(INVALID_SELECTION_REASON_ONE);
		String rtPanelInvalidMessage = reg.getString(INVALID_SELECTION_REASON_FIVE);

		OrgObject[] seletedObjects = orgPanel.getSelectedObjects();

		int currentIndex = orgPanel.getActiveTabIndex();
		// Radio states are read from whichever tab is active, since the keys built below depend on
		// them.
		boolean anyGrpSeletced=false, allMemberResPoolRadio=false;
		if(currentIndex == 0){
			anyGrpSeletced=orgPanel.getOrgUserSelectionPanel().getOrgTreePanel().isAnyGroupResourcePool();
			allMemberResPoolRadio = orgPanel.getOrgUserSelectionPanel().getOrgTreePanel().isAllMembersResourcePool();
		}
		else if(currentIndex == 1){
			anyGrpSeletced = orgPanel.getProjectTeamSelectionPanel().getAnyGrpResourcePoolButton().isSelected();
			allMemberResPoolRadio = orgPanel.getProjectTeamSelectionPanel().isAllMembersResourcePool();
		}
		// An unassignable type blocks both Add and Modify.
		if(particiPantType != null && isAssignableParticipantType(particiPantType)==false){
			return reg.getString("cannotAssignParticipants");
		}
		if(forAdd && participantsTree.getSelectedNodeType() == null){
			return reg.getString("selectParticipantTypeNode");
		}
		// Modify with a participant type node selected is refused, except for exactly one picked
		// object of type code 4, which returns an empty string; that still disables Modify because
		// the result is not null.
		if(!forAdd && participantsTree.getSelectedNodeType() != null){
			if(seletedObjects.length==1 && seletedObjects[0].getType()==4){
				return new String("");
			}
			return reg.getString("selectParticipantForModify");
		}
		// For single-assignee types, Add fails once one key exists, and both actions fail with
		// more than one picked object.
		if(!mutlipleAssigneesAllowed ){
			if(childNodesKeyList!=null && childNodesKeyList.size() >=1 && forAdd)
				return reg.getString("singleParticipantAllowed");
			if(seletedObjects.length>1)
				return reg.getString("singleParticipantAllowed");
		}
		//For all participant types
		if((!forAdd && seletedObjects.length ==0 ) || (!forAdd && seletedObjects== null))
		{
			// Modify needs at least one picked object.
			return reg.getString("selectOrgOrPrj");
		}
		//Check for duplicate child nodes for every selected object
		if(childNodesKeyList!=null){
			// Each picked object's key is built in the same format as the tree's keys; the first
			// match in childNodesKeyList returns the duplicate message.
			for(int index=0; index<seletedObjects.length; index++)
			{
				TCComponentGroup group = seletedObjects[index].getGroup();
				TCComponentRole  role  = seletedObjects[index].getRole();
				TCComponentUser  user  = seletedObjects[index].getUser();
				// An object with no group, role or user returns the invalid-selection message.
				if(group==null && role==null && user==null){
					return leftPanelInvalidMessage;
				}
				else{
					String key;
					if(user!=null){
						key = null;
						String groupName = group.toString();
						String roleName = role.toString();
						String userName = user.toString();
						String participant = particiPantType.toString();
						// User key example: type T, user u, group g and role r give "T - u-g/r".
						key = participant + " - " + userName + "-" + groupName + "/"+roleName;
						//find key in the child assignment node lists
						if(childNodesKeyList.contains(key)){
							return rtPanelInvalidMessage;
						}
						else{
							continue;
						}
					}
					else if(role!=null){
						key = null;
						String groupName;
						if(anyGrpSeletced){
							groupName = "*";
						}
						else
							groupName = group.toString();
							
						String roleName = role.toString();
						String memberName;
						String participant = particiPantType.toString();
						String grpRole = "-" + groupName + "/" + roleName;


						if(allMemberResPoolRadio){
							memberName="ALL";
							memberName=memberName+grpRole;
						}
						else {
							memberName="*";
							memberName=memberName+grpRole;
						}
						// The member part is ALL or * followed by the group/role part.
						key = participant + " - " + memberName;
						//find key in the child assignment node lists
						if(childNodesKeyList.contains(key)){
							return rtPanelInvalidMessage;
						}
						else{
							continue;
						}
					}
					else{
						key  = null;
						String groupName = group.toString();
						String roleName = "*";
						String memberName;
						String participant = particiPantType.toString();
						String grpRole = "-" + groupName + "/" + roleName;


						if(allMemberResPoolRadio){
							memberName="ALL";
							memberName=memberName+grpRole;
						}
						else {
							memberName="*";
							memberName=memberName+grpRole;
						}
						key = participant + " - " + memberName;
						//find key in the child assignment node lists
						if(childNodesKeyList.contains(key)){
							return rtPanelInvalidMessage;
						}
						else{
							continue;
						}
					}
				}
			}
		}

		// No check failed, so the selection is valid for the requested action.
		return null;

		}
}
