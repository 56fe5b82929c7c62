/*
 * Builds and drives a Swing editor for the ad hoc signoffs of one workflow task. The left side
 * holds a signoff tree and the task-level settings: done flag, wait-for-reviewers flag, quorum as
 * a count or a percent, comments and the process description. The right side holds an edit panel,
 * an action list and Add/Modify/Remove buttons for the selected tree node. Constructors build the
 * widgets first; loadTask then queues loadSignoffsData on the session to fill them from task
 * properties. Tree selection queues validatePanels, which sets up the right side and ends in
 * validateButtons. The assignedUserSignoffs set and currentQuorum carry state between these calls,
 * and Apply/OK write the description before trying to complete the task.
 */
package com.teamcenter.rac.workflow.commands.adhoc;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCAttachmentScope;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAliasList;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentProfile;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCSignoffOriginType;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.common.CommentsPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Server reads and writes mostly run inside AbstractAIFOperation objects passed to
 * session.queueOperation, rather than directly inside the Swing listeners that trigger them.
 */
public class NewAdhocSignoffsPanel extends JPanel
{

	protected TCSession session = null;
    protected TCComponentTask task = null;
    protected Frame parent = null;
    protected NewSignoffTree signoffTree;
    protected SplitPane splitPane;
    protected JCheckBox adhocDoneCheckBox;
    protected JLabel percentLabel;
    protected JTextField quorumField;
    protected JTextField quorumPercentField;
	private CommentsPanel commentsPanel;
    protected JRadioButton quorumRadioButton;
    protected JRadioButton quorumPercentRadioButton;
    private JButton addButton;
    private JButton modifyButton;
    private JButton removeButton;
    private JButton applyButton;
    private JButton okButton;
    private JButton cancelButton;
    private NewSignoffEditPanel currentPanel;
    private TitledBorder memberPanelTitleBorder;
    /**
     * Compared case-insensitively with the task_result property in initializePanel, to decide
     * whether the auto-complete preference may overwrite it.
     */
    private String UnsetResult = "Unset";
    private JPanel memberPanel;
    protected JPanel quorumPanel;
    protected JPanel quorumPercentPanel;
    protected String quorumAllString;
    protected JPanel ackQuorumPanel;
	protected boolean editingValue = false;
    protected JCheckBox waitForUndecidedReviewers;
    protected Registry   r;
    protected JList 	userActionList = null;
    private JLabel 	    userActionLabel = null;
	JScrollPane 		userListScroller = null;
    DefaultListModel 	userActionListModel = null;
    /**
     * Action codes stored as Integer elements of userActionList. validatePanels turns a node type
     * of 1 to 3 into list index code-1, so these values must stay consecutive from 1.
     */
    final static int  	ACTION_REVIEW = 1;
    final static int  	ACTION_ACKNOWLEDGE = 2;
    final static int  	ACTION_NOTIFY = 3;
    protected Color     textSelectionColor;
    protected Color     textNonSelectionColor;
    protected Color     backgroundSelectionColor;
    protected Color     backgroundNonSelectionColor;
    protected JLabel    label;
	protected JPanel    actionPanel;
	protected JPanel 	headerPanel;
	protected JLabel    actionLabel;
    /**
     * Group members that currently hold a signoff in the tree. It is seeded once from the tree,
     * grows on Add and Modify, and shrinks on Modify and Remove. After each change it is handed to
     * NewSignoffEditPanel.setAssignedUserSignOffs.
     */
    Set assignedUserSignoffs = new HashSet();
    /**
     * Guards the one-time tree scan in validatePanels, so later selections do not re-add members
     * that Modify or Remove have dropped.
     */
    private boolean userSignOffsPopulated = false;
    private static final Logger logger = Logger.getLogger(NewAdhocSignoffsPanel.class);
    private iTextArea processDesc;
    /**
     * Last description loaded from or written to the process; updateProcessDescription writes only
     * when the text differs from it.
     */
    private String oldDesc;
    public static final String PROCESS_DESC_LABEL_REG_KEY = "processDescLabel";
    public static final String ADHOC_FINISHED_TOOL_TIP_REG_KEY = "adhocFinished";
    private JPanel requiredPanel;
	private JCheckBox requiredCheckBox;
	/**
	 * Last quorum shown or stored: a negative value is a percent (-60 means 60%), a positive value
	 * is a count. updateQuorum skips the server write when the new value equals it.
	 */
	private int currentQuorum = 0;
	
	InterfaceAIFOperationListener m_lsnr = null;
	    

    public NewAdhocSignoffsPanel(TCSession session, Frame parent)
    {
        this.session = session;
        this.parent = parent;
        initializePanel();
    }

    public NewAdhocSignoffsPanel(TCSession session)
    {
        this(session, null);
    }

    /**
     * The UI is built before loadTask, because the queued loadSignoffsData fills widgets that
     * initializePanel creates.
     */
    public NewAdhocSignoffsPanel(Frame parent, TCComponentTask task)
    {
    	this.task = task;
        session = task.getSession();
        this.parent = parent;
        initializePanel();
        loadTask(this.task);
    }
    
    public NewAdhocSignoffsPanel(TCComponentTask task)
    {
        this(null, task);
    }
    
    /**
     * The desktop serves as the parent frame of the task constructor.
     */
    public NewAdhocSignoffsPanel(AIFDesktop desktop, JPanel oldPanel, TCComponentTask task)
    {
       this(desktop, task);
    }
    
    /**
     * Creates every widget and listener, lays out the split pane and button row, and may set
     * task_result to Completed from a preference. It reads comments and the process description
     * from the task while building the panel.
     */
    protected void initializePanel()
    {
        r = Registry.getRegistry(this);
        
        quorumAllString = r.getString("quorumAllString");
        
        setLayout(new VerticalLayout(7, 4, 4, 4, 4));
        splitPane = new SplitPane(0);
        
        // The subclass sends every tree change back to validateButtons, so button states follow
        // adds and removes made inside the tree.
        signoffTree = new NewSignoffTree(parent, task) {
        	protected void afterTreeChangeAction() {
        		NewAdhocSignoffsPanel.this.validateButtons();
        	}
        };
       
        JScrollPane scrollPane = new JScrollPane(signoffTree); 
        signoffTree.setVisibleRowCount(6);
        scrollPane.setPreferredSize(new Dimension(80, 80));

        signoffTree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent treeselectionevent)
            {
                // The selection change is not handled inline; validatePanels runs later as a
                // queued operation under a status message from the registry.
                session.queueOperation(new AbstractAIFOperation(r.getString("settingMemberData.MSG"))
				{
	                public void executeOperation()
	                    throws Exception
	                {
	                	validatePanels();
	                }
				});
            }
        });

        JPanel leftPanel = new JPanel(new VerticalLayout());
        
        // The done checkbox is shown only when the tree reports the EPM_adhoc_signoffs preference
        // as ON. While it is hidden, setAdhocDoneAttribute and setCommentsAttribute do nothing,
        // and completion does not wait for it.
        boolean preferenceSettingTrue = signoffTree.isPreferenceSettingTrue("EPM_adhoc_signoffs", "ON");
        
        adhocDoneCheckBox = new JCheckBox(r.getString("adhocDone"), r.getImageIcon("uncompleteCheckbox.ICON"));
        adhocDoneCheckBox.setSelectedIcon(r.getImageIcon("completeCheckbox.ICON"));
        adhocDoneCheckBox.setDisabledSelectedIcon(r.getImageIcon("disableCompleteCheckbox.ICON"));
        adhocDoneCheckBox.setDisabledIcon(r.getImageIcon("disableUncompleteCheckbox.ICON"));
        adhocDoneCheckBox.setToolTipText(r.getString("adhocFinished"));
        adhocDoneCheckBox.setVisible(preferenceSettingTrue);
        
        // Toggling writes task_result immediately and then recomputes the buttons, because OK and
        // Apply depend on the checkbox.
        adhocDoneCheckBox.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent event)
            {                
                setAdhocDoneAttribute();
                validateButtons();
            }
        });
        
        JLabel quorumLabel = new JLabel(r.getString("quorum"));
        quorumLabel.setToolTipText(r.getString("quorum.TIP"));

        // The count field's document is set up to take digits only, with "0" refused as a first
        // character and negatives refused.
        FilterDocument numDoc = new FilterDocument("0123456789");
        
        numDoc.setUnacceptedBeginChars("0");
        numDoc.setNegativeAccepted(false);
        quorumField = new JTextField(3);
		quorumField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				editingValue = true;
			}
		});
        quorumPercentField = new JTextField(3);
        quorumPercentField.setEnabled(false);
		quorumRadioButton = new JRadioButton(r.getString("quorumNumber"));
		quorumRadioButton.setToolTipText(r.getString("quorum.TIP"));
		// Switching mode enables one field and clears the other, so updateQuorum reads only the
		// field of the selected mode.
		quorumRadioButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				quorumField.setEnabled(true);
				quorumPercentField.setEnabled(false);
				quorumPercentField.setText("");				
			}
		});
		
		quorumPercentRadioButton = new JRadioButton(r.getString("quorumPercent"));
		quorumPercentRadioButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				quorumField.setEnabled(false);
				quorumPercentField.setEnabled(true);
				quorumField.setText("");
				editingValue = true;
			}
		});
		
		ButtonGroup quorumTypeGroup = new ButtonGroup();
		quorumTypeGroup.add(quorumRadioButton);
		quorumTypeGroup.add(quorumPercentRadioButton);
		
        quorumField.setDocument(numDoc);  
		quorumField.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent event)
            {

            }

            // Leaving the field saves the quorum unless focus moves to a JButton. In that case the
            // click's own handler decides what is written; Apply and OK reach updateQuorum only
            // when completion is attempted.
            public void focusLost(FocusEvent event)
            {
                Component oppComponent = event.getOppositeComponent();
				boolean set = true;

            	if(oppComponent != null && oppComponent instanceof JButton)
            	{
            		set = false;
            	}
            	if(set)
            	{
	                performSetQuorumAction();
            	}
            }
        });
        
        quorumField.addKeyListener(new KeyAdapter()
        {
	      public void keyTyped(KeyEvent event)
	      {
	      }
	      
	      public void keyPressed(KeyEvent event)
	      {
		        int keyCode = event.getKeyCode();
		        // Down, Enter and Escape move focus to the tree, which fires focusLost and so
		        // saves the quorum through performSetQuorumAction.
		        if(keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_ESCAPE)
		        {
		        	signoffTree.requestFocus();
		        }
	      }
	      
	      public void keyReleased(KeyEvent event)
	      {        
	      }
        });

        // The percent field is limited to digits in the range 1 to 100.
        FilterDocument numDocPercent = new FilterDocument("0123456789");
        numDocPercent.setNegativeAccepted(false);
        numDocPercent.setNumberLimits(1.0, 100.0);

        quorumPercentField.setDocument(numDocPercent);  
		quorumPercentField.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent event)
            {

            }

            public void focusLost(FocusEvent event)
            {
                Component oppComponent = event.getOppositeComponent();
				boolean set = true;

            	if(oppComponent != null && oppComponent instanceof JButton)
            	{
            		set = false;
            	}
            	if(set)
            	{
	                performSetQuorumAction();
            	}
            }
        });
		
		waitForUndecidedReviewers = new JCheckBox(r.getString("waitForUndecidedReviewers"));		
		// Loads the checkbox from the task and attaches its write-back listener; it must run after
		// waitForUndecidedReviewers is created.
		setWaitForUndecidedReviewersBox();

		quorumPanel = new JPanel(new HorizontalLayout(0,2,10,2,2));
		quorumPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),r.getString("quorum")));
		percentLabel = new JLabel(r.getString("percentLabel"));

		commentsPanel = new CommentsPanel();
		commentsPanel.getTextArea().setRows(2);
		commentsPanel.getTextArea().setPreferredSize(new Dimension(85, 85));
		commentsPanel.setPreferredSize(new Dimension(80, 80));
		commentsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("comments")));
		// If reading the comments fails, the focus listener is never attached, so edits to the
		// comments are not written back to the task.
		try
        {
			commentsPanel.getTextArea().setText(task.getStringProperty("comments"));
			commentsPanel.getTextArea().addFocusListener(new FocusListener()
		    {
		        public void focusGained(FocusEvent event)
		        {

		        }

		        public void focusLost(FocusEvent event)
		        {
		            setCommentsAttribute();
		        }
		    });
        }
        catch (TCException tcexception)
        {	
			logger.error("Exception",tcexception);
        }
        
        JLabel pDescLabel=new JLabel(r.getString(PROCESS_DESC_LABEL_REG_KEY));
        
		// The description comes from the process instructions, limited to 240 characters, and is
		// editable only when the process allows modification. Any key release enables Apply so the
		// edit can be saved.
		try {
			oldDesc = task.getProcess().getInstructions();
			processDesc = new iTextArea(oldDesc, 2, 50);
			
			processDesc.setLengthLimit(240);
			processDesc.setLineWrap(true);
			processDesc.setWrapStyleWord(true);
			if(task.getProcess().okToModify())
				processDesc.setEditable(true);
			else
				processDesc.setEditable(false);
			
			processDesc.addKeyListener(new KeyAdapter()
	        {
	            public void keyReleased(KeyEvent event)
	            {
	            	applyButton.setEnabled(true);
	            }
	        });

		} catch (TCException e) {
			// If the area was never created, a read-only area with an empty description takes its
			// place, so later getText calls and the layout still have a component.
			logger.error("Exception", e);
			if(processDesc == null)
			{
				oldDesc = "";
				processDesc = new iTextArea(oldDesc, 2, 50);
				processDesc.setEditable(false);
			}
		}

		quorumPanel.add("left", new JLabel("   "));
        quorumPanel.add("left", quorumRadioButton);
        quorumPanel.add("left", quorumField);
        quorumPanel.add("left", new JLabel("       "));
        quorumPanel.add("left", quorumPercentRadioButton);
        quorumPanel.add("left", quorumPercentField);
        quorumPanel.add("left", percentLabel);

        ackQuorumPanel = new JPanel(new HorizontalLayout(0,2,10,2,2));
		ackQuorumPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("acknowlegeQuorum")));

		JScrollPane proDescScrollPane = new JScrollPane(processDesc);
    	proDescScrollPane.setPreferredSize(new Dimension(50,50));

    	// Stacks the quorum panel above the acknowledge-quorum panel; this method adds no widgets
    	// to the acknowledge-quorum panel.
    	JPanel qPanel  = new JPanel();
    	
		qPanel.setLayout(new GridLayout(2, 1));
		qPanel.add(quorumPanel);
		qPanel.add(ackQuorumPanel);
		
		// The bottom-bound items stack from the bottom upward, and the unbound tree scroll pane
		// takes the remaining height.
		leftPanel.add("bottom.bind.left", adhocDoneCheckBox);
		leftPanel.add("bottom.bind.left", waitForUndecidedReviewers);
		leftPanel.add("bottom.bind.right", commentsPanel);
		leftPanel.add("bottom.bind.right", qPanel);
		leftPanel.add("bottom.bind.right", proDescScrollPane);
		leftPanel.add("bottom.bind.right", pDescLabel);
        leftPanel.add("unbound", scrollPane);
        leftPanel.setPreferredSize(new Dimension(200, 300));

        memberPanel = new JPanel(new VerticalLayout(2,2,10,2,2));
        memberPanelTitleBorder = new TitledBorder(BorderFactory.createEtchedBorder(), "");
        memberPanel.setBorder(memberPanelTitleBorder);

		requiredPanel = new JPanel(new HorizontalLayout(0,10,0,0,0));
		requiredPanel.setVisible(true);
		requiredCheckBox = new JCheckBox(r.getString("required"), false);		
		requiredCheckBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				JCheckBox source = (JCheckBox)e.getItem();
				if(source.isSelected())
					requiredCheckBox.setSelected(true);
				else
					requiredCheckBox.setSelected(false);
			}
		});
		requiredPanel.add("left.nobind",requiredCheckBox);
		
		// Hidden until validatePanels shows it after the first tree selection.
		currentPanel = new NewSignoffEditPanel(session);
        currentPanel.setVisible(false);
		
		actionPanel = 
			new JPanel( new HorizontalLayout(5,10,1,2,2));
		actionPanel.setVisible(false);

		// Elements are Integer action codes that ActionListRenderer turns into labels;
		// getActionType reads the selected code back.
		userActionListModel = new DefaultListModel();
		userActionList = new JList(userActionListModel);
		userActionList.setCellRenderer(new ActionListRenderer());
		userActionList.setVisibleRowCount(3);
		// Only the width is fixed at 160; the height stays at the list's own preferred value.
		Dimension dim = new Dimension(userActionList.getPreferredSize());
		dim.width = 160;
		userActionList.setPreferredSize(dim);
		userListScroller = new JScrollPane(userActionList);
		userListScroller.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		userListScroller.validate();
		userListScroller.repaint();
		
		userActionLabel = new JLabel(r.getString("action"));
		actionPanel.add("left.nobind", userActionLabel);
		actionPanel.add("left.nobind", userListScroller);
		actionPanel.add("left.nobind",requiredPanel);

		
		JPanel memberButtonPanel = new JPanel(new ButtonLayout());
        addButton = new JButton(r.getString("addButton"));
        addButton.setVisible(false);
        addButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent event)
            {
                if(currentPanel != null)
                {
					// Takes the members chosen in the edit panel and bulk-fetches their user and
					// group/role properties before adding them one at a time. A failed fetch is
					// only logged, and the adds still go ahead.
					TCComponent[] tccomponent = currentPanel.getNewMembers();
                	try {
						String[] strs = {"user_name", "the_user"};
						String[] sag = {"the_group", "the_role"};
						List inList = new ArrayList();
						if (tccomponent != null)
						{
							for (int n = 0; n < tccomponent.length; n++)
							{
								inList.add(tccomponent[n]);
							}
						}
						
						TCComponentType.getPropertiesSet(inList, strs);
						TCComponentType.getTCPropertiesSet(inList, sag);
					} catch (Exception e) 
					{
						logger.error("Exception",e);
					}
                	// The action applies to every member added by this click; the parent node is
                	// the tree's current selection.
                	int action = getActionType();                	                	
                    SignoffTreeNode treeNode = signoffTree.getSelectedNode();
					
					if (tccomponent != null)
					{
    					for(int i = 0; tccomponent != null && i < tccomponent.length; i++)
		           		{
    						// Required is cleared after its first use, so only the first member
    						// gets it. For example, with three members picked and Required
    						// checked, the first signoff is required and the other two are not.
    						if(requiredCheckBox.isSelected())
    						{
    							signoffTree.performAddSignoff(treeNode, tccomponent[i], action, true);
    							requiredCheckBox.setSelected(false);
    						}
    						else
							{
								signoffTree.performAddSignoff(treeNode, tccomponent[i], action, false);
							}
    						//To add multiple assigned to dialog
    						if(tccomponent[i] instanceof TCComponentGroupMember)
    						{
    							assignedUserSignoffs.add(tccomponent[i]);
    						}
		            	}
					}
					// When the parent node is a profile, the edit panel's child count grows by the
					// number of members added; its buttons are then rechecked against that count.
					if((treeNode).getTCComponent() instanceof TCComponentProfile && tccomponent != null)
					{
						currentPanel.addToSelectedProfileChildCount(tccomponent.length);
						currentPanel.validateButtons();
					}
                    // Passes the shared set to the edit panel after each change.
                    NewSignoffEditPanel.setAssignedUserSignOffs(assignedUserSignoffs);
                    currentPanel.clearOrgTreeSelection();
                }
            }
        });
        modifyButton = new JButton(r.getString("modifyButton"));
        modifyButton.setVisible(false);
        modifyButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent event)
            {
                TCComponentSignoff signoff = null;
                
                // Modify applies only to signoff leaves. Each chosen member is passed to
                // performModifySignoff with the action and the Required state.
                if((signoffTree.getSelectedNode()).getUserObject() instanceof TaskSignoff && currentPanel != null)
                {
                	int action = getActionType();
	                	TCComponent tccomponent[] = currentPanel.getNewMembers();
						for(int i = 0; tccomponent != null && i < tccomponent.length; i++)
						{
							if(requiredCheckBox.isSelected())
								signoffTree.performModifySignoff(signoffTree.getSelectedNode(), tccomponent[i], action, true);
							else
								signoffTree.performModifySignoff(signoffTree.getSelectedNode(), tccomponent[i], action, false);
		            		//To add multiple assigned to dialog
		            		if(tccomponent[i] instanceof TCComponentGroupMember)
		            			assignedUserSignoffs.add(tccomponent[i]);
		            	}
                	
                	try
                	{
                		// The group member of the selected node's signoff, read after the modify
                		// calls, is dropped from the assigned set.
                		signoff = (signoffTree.getSelectedNode()).getSignoff();
                		if(signoff != null)
                		{
	                		TCComponentGroupMember tccomponentgroupmember = signoff.getGroupMember();
	                		if(tccomponentgroupmember != null)
	                		{
	                			assignedUserSignoffs.remove(tccomponentgroupmember);
	                		}
                		}
                    }
                    catch(TCException tcexception)
                    {
                    	logger.error(tcexception.getClass().getName(), tcexception);
                    }
                    NewSignoffEditPanel.setAssignedUserSignOffs(assignedUserSignoffs);
                    // Repaint and panel validation are queued so they run after the modify work.
                    session.queueOperation(new AbstractAIFOperation()
                    {
                        public void executeOperation()
                            throws Exception
                        {
                            signoffTree.repaint();
                            validatePanels();
                        }
                    });
                }
            }
        });
        removeButton = new JButton(r.getString("removeButton"));
        removeButton.setVisible(false);
        removeButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent event)
            {
                if(currentPanel != null)
                {
                    // Only signoffs, alias lists and resource pools can be removed. The parent is
                    // read before removal so the profile child count can be lowered by one
                    // afterwards.
                    if ((signoffTree.getSelectedNode()).getUserObject() instanceof TaskSignoff || (signoffTree.getSelectedNode()).getUserObject() instanceof TCComponentAliasList || (signoffTree.getSelectedNode()).getUserObject() instanceof TCComponentResourcePool)
                    {
                        SignoffTreeNode parentNode = (SignoffTreeNode)(signoffTree.getSelectedNode()).getParent();
                        signoffTree.performRemoveSignoff(signoffTree.getSelectedNode());
                        if(parentNode != null && parentNode.getTCComponent() instanceof TCComponentProfile)
						{
							currentPanel.removeFromSelectedProfileChildCount(1);
							currentPanel.validateButtons();
						}
                    }
					try
                	{
						// The group member of the currently selected node's signoff is dropped
						// from the assigned set, and the edit panel gets the new set.
						TCComponentSignoff signoff = (signoffTree.getSelectedNode()).getSignoff();
						if(signoff != null)
						{
	                		TCComponentGroupMember tccomponentgroupmember = signoff.getGroupMember();
	                		if(tccomponentgroupmember != null)
	                		{
	                			assignedUserSignoffs.remove(tccomponentgroupmember);
	                		}
						}
					}
					catch(TCException tcexception)
					{
						logger.error(tcexception.getClass().getName(), tcexception);
					}
                    NewSignoffEditPanel.setAssignedUserSignOffs(assignedUserSignoffs);
                }
            }
        });
        memberButtonPanel.add(addButton);
        memberButtonPanel.add(removeButton);
        memberButtonPanel.add(modifyButton);
        memberPanel.add("bottom.bind.left", memberButtonPanel);
        memberPanel.add("bottom.bind.center", new Separator());
        memberPanel.add("bottom.bind", actionPanel);
        memberPanel.add("unbound", currentPanel);

        
        // The scroll pane wraps the settings panel and becomes the left half; the member panel
        // becomes the right half.
        JScrollPane rightPanel = new JScrollPane(leftPanel);
        splitPane.setLeftComponent(rightPanel);
        splitPane.setRightComponent(memberPanel);
        splitPane.setDividerSize(2);
        splitPane.setDividerLocation(.5);
        
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        applyButton = new JButton(r.getString("apply"));
        applyButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent event)
            {
				// Apply first saves the description; if that fails, nothing else happens.
				// Otherwise it queues the completion attempt and disables itself until
				// validateButtons enables it again.
				if(!updateProcessDescription())
					return ;	
				performChangeTaskStatusAction(false);
				applyButton.setEnabled(false);
            }
        });
        okButton = new JButton(r.getString("ok"));
        okButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent event)
            {
				// OK follows the same order as Apply, passing true to
				// performChangeTaskStatusAction.
				if(!updateProcessDescription())
					return ;				
				performChangeTaskStatusAction(true);
            }
        });
        cancelButton = new JButton(r.getString("close"));
        
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);

        // Apply starts visible only on a started task; OK and Close start hidden and are reachable
        // through their getters. OK and Apply both start disabled until validateButtons runs.
        applyButton.setVisible(SignoffTree.isTaskStarted(task) == true);
        okButton.setVisible(false);
        cancelButton.setVisible(false);
        
        okButton.setEnabled(false);
        applyButton.setEnabled(false);
        
        add("unbound.bind", splitPane);
        add("bottom.bind", buttonPanel);
        
		TCPreferenceService tcpreferenceservice = task.getSession().getPreferenceService();
		try
		{
			// When WRKFLW_task_complete is "true" and the current user is a valid performer, a
			// task_result of "Unset" (any case) becomes Completed. Any failure here is shown in a
			// message box.
			boolean taskAutoComplete = Boolean.valueOf(tcpreferenceservice.getStringValue("WRKFLW_task_complete")).booleanValue();
			if(taskAutoComplete && task.isValidPerformer())
			{
				if((task.getStringProperty("task_result")).equalsIgnoreCase(UnsetResult))
				{
					task.setStringProperty("task_result", "Completed");
				}
			}
		}
		catch(Exception exception)
		{
			MessageBox.post(exception);
		}
        setPreferredSize(new Dimension(500, 425));
    }
	
    /**
     * Maps wait_for_all_reviewers "0" to unchecked and "1" to checked; any other value leaves the
     * checkbox as it is. Clicks write "1" or "0" at once. A failed read keeps the default "0", and
     * a failed write is only printed to debug output without restoring the checkbox.
     */
    private void setWaitForUndecidedReviewersBox( )
    {
        String waitForAllReviewers = "0";
		try
		{
			waitForAllReviewers = task.getProperty("wait_for_all_reviewers");
		}
		catch(TCException tcexception)
		{
			Debug.println((tcexception.getClass()).getName(), tcexception);
		}

		if(waitForAllReviewers.equals("0"))
		{
			waitForUndecidedReviewers.setSelected(false);
		}
		else
		if(waitForAllReviewers.equals("1"))
		{
			waitForUndecidedReviewers.setSelected(true);
		} 

		waitForUndecidedReviewers.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				
				String pv = "0";
				if(waitForUndecidedReviewers.isSelected())
					pv = "1";
					
				try
                {
					task.setProperty("wait_for_all_reviewers",pv);
                }
                catch(TCException tcexception)
                {
					Debug.println((tcexception.getClass()).getName(), tcexception);
                }
			}
		});
    }

	/**
	 * Walks the tree depth-first and collects the group member of each leaf's signoff. Inner nodes
	 * are only descended into, never inspected themselves. A failure on one leaf is logged and the
	 * walk goes on with its siblings.
	 */
	private void populateAssignedUserSignOffs(SignoffTreeNode root)
    {
		Enumeration e = root.children();
		while (e != null && e.hasMoreElements())
		{
			SignoffTreeNode treeNode = (SignoffTreeNode) e.nextElement();
			if ( treeNode.getChildCount() > 0 )
				
				populateAssignedUserSignOffs(treeNode);
			else
			try
		    {
                TCComponentSignoff signoff = treeNode.getSignoff();
	       		TCComponentGroupMember treeNodeTcComp = null;
	       		if(signoff != null)
	           	{
	           		treeNodeTcComp = signoff.getGroupMember();
	           	}
		        if(treeNodeTcComp != null)
		        {
		        	assignedUserSignoffs.add(treeNodeTcComp);
		        }
		    }
		    catch(TCException tcexception)
		    {
				logger.error(tcexception.getClass().getName(), tcexception);
		    }
		}
    }

    
    /**
     * A null task is ignored. Otherwise the field is replaced and the load is queued on the
     * session.
     */
    public void loadTask(TCComponentTask task)
    {
    	if(task == null)
    		return;
        this.task = task;
        session.queueOperation(new AbstractAIFOperation(r.getString("loadSignoffTree.MSG"))
        {
            public void executeOperation()
                throws Exception
            {
                if(session != null)
                {
                	loadSignoffsData();
                }
            }
        });
    }

    public void setSplitPanelDivider(double percent) {
    	splitPane.setDividerLocation(percent);
    }

    /**
     * Fills the done checkbox and the quorum controls from the task, then schedules a default
     * selection and recomputes the buttons. Completed or failed tasks get their done and quorum
     * controls disabled.
     */
    protected void loadSignoffsData()
    {		
        setAdhocCheckBox();
        try
        {
            TCTaskState state = task.getState();
            if(state == TCTaskState.COMPLETED || state == TCTaskState.FAILED)
            {
				adhocDoneCheckBox.setEnabled(false);
				quorumField.setEnabled(false);
				quorumPercentField.setEnabled(false);
				quorumRadioButton.setEnabled(false);
				quorumPercentRadioButton.setEnabled(false);
            }
        }
        catch (Exception exception)
        {
			logger.error("Exception",exception);
        }
        try
        {
        	// Stays at -100 (shown as 100%) when the task has no signoff_quorum property.
        	int quorum = -100;
			TCProperty prop = task.getTCProperty("signoff_quorum");
			if(prop != null)
			{
				quorum = prop.getIntValue();
				if(Debug.isOn("signoff,epm,signoffquorum"))
					Debug.println("Got [signoff_quorum] " + quorum + " for task " + task.getUid() + " [" + task.toString() + "]");
			}
			String quorumString = ""+quorum;
            // Percent form: for example, -60 shows "60" in the percent field, and currentQuorum
            // becomes -60.
            if(quorum < 0)
            {
                 quorumPercentField.setText("");
                 String atoi = quorumString.replace("-", "");
                 quorumPercentField.setText(atoi);
                 quorumPercentField.setEnabled(true);
                 quorumField.setEnabled(false);
                 quorumField.setText("");
                 quorumPercentRadioButton.setSelected(true);
                 currentQuorum = quorum;
            }
            else
            if(quorum == 0)
            {
                quorumPercentField.setText("100");
                quorumPercentField.setEnabled(true);
                quorumField.setEnabled(false);
                quorumField.setText("");
                quorumPercentRadioButton.setSelected(true);
                performSetQuorumAction();
                currentQuorum = 100;
            }
            else
            {
				// A positive value is a count; for example, 3 shows "3" in the count field with
				// the count radio selected.
				quorumField.setText("" + quorum);
				quorumField.setEnabled(true);
				quorumPercentField.setEnabled(false);
				quorumPercentField.setText("");
				quorumRadioButton.setSelected(true);				
				quorumPercentField.setText("");                
				currentQuorum = quorum;
            }
        }
        catch (Exception exception)
        {
			logger.error("Exception",exception);
        }

        // Runs later on the Swing event thread. If nothing is selected, it selects the root's last
        // child, using that child's index as the row number; the selection listener then queues
        // validatePanels.
        SwingUtilities.invokeLater(new Runnable(){
			public void run() 
			{
				try
				{
					int[] selectionIndices = signoffTree.getSelectionRows();
					TreeNode treeNode;
					if(selectionIndices == null || selectionIndices.length == 0)
					{
						SignoffTreeNode rootNode = signoffTree.getRootNode();

						if(rootNode.getChildCount()>0)
						{
							treeNode = rootNode.getLastChild();
							signoffTree.setSelectionRow(rootNode.getIndex(treeNode));
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
        validateButtons();
    }

    /**
     * Only when the checkbox is shown, it is checked exactly when task_result equals "Completed",
     * with case counting.
     */
    private void setAdhocCheckBox(){
        if(adhocDoneCheckBox.isVisible())
        {
	        try
	        {
	        	String result = "Unset";
	        	boolean isDone = false;
	        	
	        	TCProperty tcprop = task.getTCProperty("task_result");
	        	result = tcprop.getStringValue();

	        	if(result.equals("Completed"))
	        	{	
	        		isDone = true;
	        	}
	        	adhocDoneCheckBox.setSelected(isDone);
	        }
	        catch (Exception exception)
	        {
				logger.error("Exception",exception);
	        }
        }
    }
    
    /**
     * Writes "Completed" or "Unset" to task_result. On failure it flips the checkbox back, so it
     * keeps showing the value the task still has.
     */
    protected void setAdhocDoneAttribute()
    {
        if(adhocDoneCheckBox.isVisible())
        {
			try
            {
				String result = "Unset";
				if(adhocDoneCheckBox.isSelected())
				{
					result = "Completed";
				}
				
				TCProperty tcprop = task.getTCProperty("task_result");
				tcprop.setStringValue(result);
            }
            catch (Exception exception1)
            {
				logger.error("Exception",exception1);
				adhocDoneCheckBox.setSelected(!adhocDoneCheckBox.isSelected());
            }
        }
    }

	/**
	 * Comments are written back only while the done checkbox is visible, that is, under the
	 * EPM_adhoc_signoffs preference.
	 */
	protected void setCommentsAttribute(){
        if(adhocDoneCheckBox.isVisible())
        {
			try
            {
				task.setStringProperty("comments", commentsPanel.getComments());
            }
            catch (Exception exception1)
            {
				logger.error("Exception",exception1);
            }
        }
    }
    
    /**
     * Editing is enabled only for a valid performer on a STARTED or PENDING task; with no task,
     * every editing control ends up disabled. Any exception is logged, and buttons not yet updated
     * keep their previous state.
     */
    protected void validateButtons()
    {
    	TCTaskState state = null;
    	boolean goodPerformer = false;
        boolean attachmentsNeeded=true;
    	try
    	{
    		TCComponent attachments[];
    		int quorum;
    		if(task != null)
    		{
    			state = task.getState();
    			goodPerformer = task.isValidPerformer();
    			attachments = task.getAttachments(TCAttachmentScope.LOCAL, 4);
    			quorum = task.getQuorum();
    			// Counts the task's local attachments of kind 4 against the task's quorum; for
    			// example, a quorum of 2 with one such attachment keeps OK and Apply disabled.
    			if(attachments != null && attachments.length >= quorum)
    				attachmentsNeeded = true;
    			else
    				attachmentsNeeded = false;
    		}
            TreePath tp = signoffTree.getSelectionPath();
            boolean enabled = goodPerformer && (state != null && (state == TCTaskState.STARTED || state == TCTaskState.PENDING)) == true;
            if(tp != null)
            {
                SignoffTreeNode treeNode = (SignoffTreeNode)tp.getLastPathComponent();
                if(treeNode != null)
                {
                	TCComponentSignoff sf = treeNode.getSignoff();
                	boolean isDecisionReuqiredReadonly = false;
                	if ( sf != null )
                	{
                		// A signoff whose decision-required flag cannot be changed cannot be
                		// removed, and its Required checkbox is locked.
                		isDecisionReuqiredReadonly = sf.isDecisionRequiredUnModifiable();
                	}
                    // Visibility follows both the node's own flags and the edit panel, so nothing
                    // shows before validatePanels has made the edit panel visible.
                    addButton.setVisible(treeNode.isAddVisible() && currentPanel.isVisible());
                    addButton.setEnabled(treeNode.isAddEnabled() && enabled && currentPanel.isEnabled());
                    removeButton.setVisible(treeNode.isRemoveVisible() && currentPanel.isVisible());
                    removeButton.setEnabled(treeNode.isRemoveEnabled() && enabled && !isDecisionReuqiredReadonly );
                    modifyButton.setVisible(treeNode.getUserObject() instanceof TaskSignoff && currentPanel.isVisible());
                    modifyButton.setEnabled(treeNode.isModifyEnabled() && enabled);
                    
                    //Get Required flag status
                    if(sf != null)
                    {
                    	// The Required checkbox mirrors the selected signoff; non-signoff nodes
                    	// reset it to unchecked and editable.
                    	requiredCheckBox.setSelected(sf.isDecisionRequired());
                    	if ( isDecisionReuqiredReadonly )
                    		requiredCheckBox.setEnabled( false );
                    	else
                    		requiredCheckBox.setEnabled( true );
                    }
                    else
                    {
                    	requiredCheckBox.setSelected(false);
                    	requiredCheckBox.setEnabled( true );
                    }
                }
            } else
            {
                addButton.setVisible(false);
                removeButton.setVisible(false);
                modifyButton.setVisible(false);
                requiredCheckBox.setSelected(false);
                requiredCheckBox.setEnabled( true );
            }
            adhocDoneCheckBox.setEnabled(enabled);
            // Completion needs a STARTED task (PENDING is not enough), a valid performer, all
            // profiles done, the done checkbox checked or hidden, and the attachment condition
            // above. Apply and OK share the result.
            boolean okComplete = (goodPerformer && state == TCTaskState.STARTED &&
            		signoffTree.isAllProfilesDone() &&
            		(!adhocDoneCheckBox.isVisible() || adhocDoneCheckBox.isSelected()) && attachmentsNeeded) == true;
            okButton.setEnabled(okComplete);
            applyButton.setEnabled(okComplete);
        }
        catch(Exception exception)
        {
			logger.error("Exception while validating buttons",exception);
        }
    }

    /**
     * Shows the member panel only when the selection is below the root. It passes the node to the
     * edit panel, fills the action list to suit the node, and queues the title and button refresh.
     */
    private void validatePanels()
    {
		TreePath selPath = signoffTree.getSelectionPath();
		SignoffTreeNode treeNode = null;
		
		if(selPath != null)
			treeNode = (SignoffTreeNode)selPath.getLastPathComponent();
			
        currentPanel.setVisible(true);
        actionPanel.setVisible(false);
        
        if(selPath != null && selPath.getPathCount() > 1)
		{
        	memberPanel.setVisible(true);
        }
		else
		{
			memberPanel.setVisible(false);
		}
		//set already populated user signoffs
		if ( userSignOffsPopulated == false )
		{
			populateAssignedUserSignOffs(signoffTree.getRootNode());
			NewSignoffEditPanel.setAssignedUserSignOffs(assignedUserSignoffs);
			userSignOffsPopulated = true;
		}

        // A path of length 2 is a top-level node, so the edit panel gets its signoff origin type;
        // deeper nodes pass their TCComponent instead.
        if(treeNode != null && selPath.getPathCount() == 2)
		{
        	TCSignoffOriginType sigType = treeNode.getSignoffType();
        	currentPanel.setComponent(treeNode, sigType, task);
        }
		else
		{
			if(treeNode != null)
			{
				TCComponent component = treeNode.getTCComponent();
	            currentPanel.setComponent(treeNode, component, task);
			}
		}
		
		// Profile nodes leave the action panel hidden, because it was hidden above and nothing
		// here shows it again.
		if(treeNode != null && treeNode.getSignoffType() != TCSignoffOriginType.PROFILE)
		{
			TCComponent nodeComponent = treeNode.getTCComponent();
			SignoffTreeNode parent = (SignoffTreeNode)(treeNode).getParent();

			TCComponent parentComponent = null;
			if(parent != null)
				parentComponent = parent.getTCComponent();
						
			// Signoffs under an EPMSignoffProfile, or the profile itself, can only be reviews. The
			// list then holds just Review, selected and disabled, so getActionType falls back to
			// Review.
			if((nodeComponent != null && nodeComponent.getType().equals("EPMSignoffProfile")) 
					|| (parentComponent != null && parentComponent.getType().equals("EPMSignoffProfile")))
			{
				userActionListModel.removeAllElements();
				userActionListModel = (DefaultListModel) userActionList.getModel();
				Vector availableSelections = new Vector();
				availableSelections.add(Integer.valueOf(ACTION_REVIEW));
				for( int i = 0; i < availableSelections.size(); i++)
				{
					userActionListModel.addElement(availableSelections.get(i));
				}
				userActionList.setSelectedIndex(0);
				userActionList.setEnabled(false);
				userActionLabel.setEnabled(false);
				actionPanel.setEnabled(false);
				actionPanel.setVisible(true);
			}
			else
			{
				userActionListModel.removeAllElements();
				userActionListModel = (DefaultListModel) userActionList.getModel();
				Vector availableSelections = new Vector();
				availableSelections.add(Integer.valueOf(ACTION_REVIEW));
				availableSelections.add(Integer.valueOf(ACTION_ACKNOWLEDGE));
				availableSelections.add(Integer.valueOf(ACTION_NOTIFY));
				for( int i = 0; i < availableSelections.size(); i++)
				{
					userActionListModel.addElement(availableSelections.get(i));
				}
				// Otherwise all three actions are offered, and the node's type preselects one. For
				// example, type 2 selects index 1 (Acknowledge); a type outside 1 to 3 selects
				// Review.
				if(availableSelections.size() > 0)
				{
					int selectedIndex = -1;
					if ( treeNode != null )
					{
						int actionType = treeNode.getType();
						if ( actionType >= 1 && actionType <=3 )
						{
							userActionList.setSelectedIndex(actionType-1);
						}
						else
							userActionList.setSelectedIndex(0);
					}
				}
				userActionList.setEnabled(true);
				userActionLabel.setEnabled(true);
				actionPanel.setEnabled(true);
				actionPanel.setVisible(true);
			}
		}

		// The node is copied to a final local so the queued operation can set the icon and the
		// border title from it after this method returns.
		final SignoffTreeNode stn = treeNode;
        session.queueOperation(new AbstractAIFOperation()
        {
            public void executeOperation()
                throws Exception
            {
				if(stn != null)
				{
					currentPanel.setIcon(stn.getIcon());
					memberPanelTitleBorder.setTitle(stn.getNodeFullName());
				}     
                validateButtons();
                memberPanel.validate();
                memberPanel.repaint();
            }
        });
    }
    
    /**
     * Completion is attempted only when the done checkbox is hidden or checked. The quorum is
     * saved first so the task completes with the value shown. Only a STARTED task is completed,
     * after which the done checkbox, Apply and OK are disabled.
     */
    private void performChangeTaskStatusAction(final boolean isOkToComplete)
    {
        session.queueOperation(new AbstractAIFOperation(r.getString("settingTaskStatus.MSG"))
        {
            public void executeOperation()
            {
                int shouldComplete = !adhocDoneCheckBox.isVisible() || adhocDoneCheckBox.isSelected() ? 1 : 0;
                                                
                try
                {
                    if(shouldComplete != 0)
                    {
                    	updateQuorum();
                        if(task.getState() == TCTaskState.STARTED)
                        {
                        	if(Debug.isOn("epm,signoff"))
                        		Debug.println("Task " + task.getUid() + " [" + task.toString() + "]'s [done] flag is [true],state is [EPM_started], try to perform COMPLETE_ACTION");
                            triggerCompleteAction(isOkToComplete);
                            adhocDoneCheckBox.setEnabled(false);
                            applyButton.setEnabled(false);
                            okButton.setEnabled(false);
                        }
                    } else
                    {
                    	if(Debug.isOn("epm,signoff"))
                    		Debug.println("Task " + task.getUid() + " [" + task.toString() + "]'s [done] flag is [false], do not try to complete the task");
                    }
                }
                catch(Exception exception)
                {
                	if(Debug.isOn("exception,tcexception,traceback,epm,signoff"))
                	{
                		Debug.println("Caught exception in performChangeTaskStatusAction()");
	                    if(Debug.isOn("traceback"))
	                    	Debug.printStackTrace(exception);
	                }
                    // On any failure the error is posted and loadSignoffsData reloads the controls
                    // from the task, replacing what the user entered.
                    MessageBox.post(NewAdhocSignoffsPanel.this.parent, exception);
                    refreshPanel();
                }
            }
        });
    }

	/**
	 * Writes object_desc only when the text differs from the value last loaded or written. Returns
	 * false after posting the error, so the caller stops.
	 */
	private boolean updateProcessDescription()
	{
	   	try
	    {
	       	String newDesc = processDesc.getText();
	        if(oldDesc == null)	
	        {
	        	if(newDesc != null)
	          		task.getProcess().setStringProperty("object_desc", newDesc);
	        }
	        else
	        if(!oldDesc.equals(newDesc))
	        {
	      		task.getProcess().setStringProperty("object_desc", newDesc);
	        }
	        oldDesc = newDesc;
	        
	       	return true;
	    }
	    catch(Exception exception)
	    {
	       	MessageBox.post(parent, exception);
	       	return false;
	    }
	}
	
    /**
     * Runs task action 4 with the panel's comments and the result "Completed".
     */
    protected void triggerCompleteAction(boolean isOkToComplete) throws TCException
    {        
        try {
			task.performTaskAction(4, commentsPanel.getComments(), null, "Completed", null, new ArrayList(), new ArrayList());
		} 
		catch(TCException tcex)
		{
			// error 33321: the completion was queued, so only inform the user
			if ( tcex.errorCodeCount > 0 && tcex.errorCodes[0] == 33321)
			{
				// A desktop parent gets the shell-based message box with the TASK_QUEUED_COOKIE
				// key; any other parent gets the plain error box. Other error codes are rethrown
				// to performChangeTaskStatusAction, which reports them and reloads the panel.
				if (parent instanceof AIFDesktop)
					MessageBox.post(((AIFDesktop) parent).getShell(), null, tcex, false, null, 2, false, "TASK_QUEUED_COOKIE");
				else
					MessageBox.post(parent, tcex);
			}
			else
				throw tcex;
		} 		
	}
    
    /**
     * Queues updateQuorum. Any error, including an invalid quorum, is posted and the panel is
     * reloaded so the controls show the stored value again.
     */
    private void performSetQuorumAction()
    {
        session.queueOperation(new AbstractAIFOperation(r.getString("savingQuorum.MSG"))
        {
            public void executeOperation()
            {
                try
                {
                	updateQuorum();
                }
                catch(Exception exception)
                {
                	if(Debug.isOn("tcexception,exception,traceback,signoff,epm,signoffquorum"))
                	{
                		Debug.println("Caught exception in performSetQuorumAction() while setting signoff quorum");
	                    if(Debug.isOn("traceback"))
	                    	Debug.printStackTrace(exception);
	                }
                    MessageBox.post(NewAdhocSignoffsPanel.this.parent, exception);
                    refreshPanel();
                }
            }
        });
    }
    
    /**
     * Turns the selected mode's text into a signed quorum and writes signoff_quorum only when it
     * differs from currentQuorum. If neither radio button is selected, the empty string fails
     * containsOnlyNumbers and the notValidQuorum exception is thrown.
     */
    void updateQuorum() throws Exception
    {
		String quorum = "";
	    if(quorumRadioButton.isSelected())
		{
			if(quorumField.getText().equals("All"))
			{
				quorum = "-100";
			}
			else if(quorumField.getText().equals("0"))
			{
				quorumField.setText("-100");
				return;
			}
			else
			{
				quorum = quorumField.getText();
				// An empty count falls back to quorumAllString, which is stored as -100 below.
				if(quorum == null || quorum.length() <= 0)
				{
					quorum = quorumAllString;
					quorumField.setText("-100");
				}
			}
		}
		else if(quorumPercentRadioButton.isSelected())
		{
			// A percent such as "60" becomes "-60" and then -60, matching the
			// negative-means-percent reading in loadSignoffsData.
			String quorumPercent = quorumPercentField.getText();
			
			if(quorumPercent != null && quorumPercent.length() > 0)
			{
				quorum = "-" + quorumPercent;
			}
			else
				quorum = quorumAllString;
		}

		if(quorum != null && task != null)
		{
			int iquorum = -100;
			if(!containsOnlyNumbers(quorum))
				throw new TCException(r.getString("notValidQuorum"));
			// quorumAllString skips parsing and keeps -100; any other validated text is parsed as
			// an int.
			if(!quorum.equalsIgnoreCase(quorumAllString))
			{
				iquorum = Integer.parseInt(quorum);
			}
			if(iquorum != currentQuorum)
			{
				TCProperty prop = task.getTCProperty("signoff_quorum");
				// With no signoff_quorum property nothing is written, and currentQuorum keeps its
				// old value.
				if(prop != null)
				{
					
					if(Debug.isOn("signoff,epm,signoffquorum"))
						Debug.println("Set [signoff_quorum] to " + iquorum + " for task " + task.getUid() + " [" + task.toString() + "]");
					prop.setIntValue(iquorum);
					currentQuorum = iquorum;
				}
			}
		}
    }
    
    protected void refreshPanel()
    {
        loadSignoffsData();
    }
            
    /**
     * Accepts "All" in any case, a string of digits, or a minus sign followed by at least one
     * digit. For example, "-60" and "5" pass, while "-", "" and "6a" fail.
     */
    protected boolean containsOnlyNumbers(String str)
    {
        if(str == null || str.length() == 0)
            return false;
		if(str.equalsIgnoreCase("All"))
			return true;            
        char ch = str.charAt(0);
        if(Character.isDigit(ch) || ch == '-' && str.length() > 1)
        {
            for(int i = 1; i < str.length(); i++)
		    {
                if(!Character.isDigit(str.charAt(i)))
                    return false;
            }               
            return true;
        }
        return false;
    } 
    
    public JButton getOkButton()
    {
	    return okButton;
    }
    
    public JButton getApplyButton()
    {
	    return applyButton;
    }
    
    public JButton getCancelButton()
    {
	    return cancelButton;
    }
    
    /**
     * Defaults to Review unless the action panel and list are both visible and the list is
     * enabled. The profile case in validatePanels therefore always yields Review.
     */
    public int getActionType()
    {
    	int actionType = ACTION_REVIEW;
		if(actionPanel.isVisible() && userActionList.isVisible() && userActionList.isEnabled())
		{
			actionType = ((Integer) userActionList.getSelectedValue()).intValue(); 
		}
    	return actionType;
    }
    
    public void setOperationListener(InterfaceAIFOperationListener m_lsnr)
    {
        this.m_lsnr = m_lsnr;
    }
    
    /**
     * The label comes from the registry: 1 shows review, 3 shows notify, and any other code shows
     * acknowledge. The superclass call still supplies the selection colours and focus border.
     */
    public class ActionListRenderer extends DefaultListCellRenderer {

		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			int i = ((Integer)value).intValue();
			if ( i == ACTION_REVIEW )
				setText(r.getString("review"));
			else if ( i == ACTION_NOTIFY )
			{
				setText(r.getString("notify"));
			}
    		else
				setText(r.getString("acknowledge"));
			return this;
		}	
	}

}
