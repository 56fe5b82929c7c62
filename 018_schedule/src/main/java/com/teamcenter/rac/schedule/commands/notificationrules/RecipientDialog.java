/*
 * Lets the user pick notification recipients for the current schedule from a check-box tree of its
 * members, plus extra recipients and free-text e-mail entries. The constructor finds the current
 * project, loads its member data through the scheduling model and then builds the UI. Mouse clicks
 * on the tree go to the select handlers, which flip node check marks and mirror them into
 * recipientList through addSelected and removeSelected. Recipients that are not tree nodes are
 * kept in a second set, filled by setOrgRecipients and setPreExistingNodes, and getRecipientList
 * merges the two. getRecipientDesc turns the merged set and the e-mail field into text, which is
 * shown together with the owning RecipientsPanel's rule text.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.schedulemembership.CheckCellRenderer;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeNode;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class RecipientDialog extends AbstractTCCommandDialog
{
	public JPanel assignTaskPanel;
	public JPanel topPanel;
	public JPanel ruleDescPanel;
	
	protected GridBagLayout gridBag = new GridBagLayout();
	private AbstractAIFApplication theApp;
	private Frame frame; 
	/**
	 * Cache for the registry's recipient.TYPES array; filled on the first getTypeNames call.
	 */
	private String[] typeNames = null;
	public TCSession session;
	
	protected JPanel recipientsPanel;
	protected iTextArea ruleDescription;
	public boolean configItemSelectionEnabled; 

	protected RecipientMemberTree tree = null;
	protected TCComponent schedule = null;

    private ScheduleViewApplicationPanel schedulePanel;

	/**
	 * Recipients checked in the tree, stored as the resolved components (the schedule for the
	 * "all" node, the session user for the "me" node), not as tree nodes.
	 */
	protected Set recipientList = new HashSet();
	/**
	 * Recipients that have no tree node: those passed to setOrgRecipients and pre-existing ones
	 * that findNode could not locate.
	 */
	private Set OrgRecipientList = new HashSet();
	public JTextField emailTextField;
	/**
	 * Last text typed into emailTextField; the placeholder text is never stored here.
	 */
	private String emailText = "";
	
	Registry r = Registry.getRegistry(this);

	protected RecipientsPanel recPanel;
	protected CheckCellRenderer checkRenderer;
	private OrgMembersCommand orgCmd = null;
	
	/**
	 * Constructs a dialog
	 */
	public RecipientDialog(Frame parent, TCSession session, 
						   AbstractAIFApplication appl, RecipientsPanel recPanel) 
	{
		super(parent,null);
		theApp	= appl;	
		this.setResizable(false);
		this.session = session;
		this.recPanel = recPanel;
		// detect current project
		if (ScheduleViewApplication.getApplication().getApplicationPanel() 
			instanceof ScheduleViewApplicationPanel)
		{
            schedulePanel = 
            	(ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
			schedule =  schedulePanel.getCurrentProject();
		}
		// Without a current project the constructor stops before initUI, so no member data is
		// loaded and no UI is built.
		if (schedule == null)
		{
			return;
		}
		// Load the schedule members in Recipient Dialog
		try 
		{
			// A load failure is reported but not fatal: the dialog is still built, with whatever
			// member data the model holds.
			loadMembersInRecipientDlgForNoti(schedule, session);
		} catch (SchedulingException e) 
		{
			MessageBox.post(r.getString("loadSchMemberInRecipientDlg.MSG"),
							r.getString("loadSchMemberInRecipientDlg.TITLE"),
							4);
		}
		initUI();
		centerToScreen();
	}
	
	public AbstractAIFSession getSession() 
	{
    	return ((ScheduleViewApplication)theApp).getSession();
   }
	
	public AbstractAIFApplication getApplication() 
	{
    	return theApp;
   }
	/**
	 * Initializes the user interface 
	 */
	public void initUI() 
	{
		super.initUI();
		recipientsPanel = new JPanel(gridBag);
		// Replaces the session passed to the constructor with the one from the owning application,
		// which requires theApp to be a ScheduleViewApplication.
		session = (TCSession) getSession();
		// detect current project
		if (ScheduleViewApplication.getApplication().getApplicationPanel() 
			instanceof ScheduleViewApplicationPanel)
		{   
			schedule = ((ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel())
					.getCurrentProject();
		}
		// The tree is created empty here; its children are filled later by the refresh queued on
		// the session, so it may briefly show nothing.
		tree = new RecipientMemberTree(session, getTypeNames(), schedule);
		//  refresh entire tree children
		session.queueOperation(new AbstractAIFOperation()
				{

					public void executeOperation()
					{
						tree.refresh();
					}
				});
		JLabel label = new JLabel(r.getString("recipientLabel"));

		// A grid width of 0 is REMAINDER, so the label fills the rest of its row.
		gridBag.setConstraints(label, new GridBagConstraints(0, 0, 0, 1, 0.5,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		recipientsPanel.add(label);

		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setPreferredSize(new Dimension(275, 100));
		gridBag.setConstraints(scrollPane, new GridBagConstraints(0, 1, 0, 2,
				0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		scrollPane.setBackground(Color.white);
		scrollPane.setViewportView(tree);
		// Mode 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so at most one row is highlighted;
		// check marks are tracked separately on the nodes.
		tree.getSelectionModel().setSelectionMode(1);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(false);
		checkRenderer =  new CheckCellRenderer(true, true, true);
        tree.setCellRenderer(checkRenderer);
        CheckCellEditor checkEditor = new CheckCellEditor();
        tree.setCellEditor(checkEditor);
        tree.addMouseListener(new MouseAdapter() 
        {
			// Every press ends in tree.refresh(), even when no handler ran, so the check marks
			// drawn always match the node state.
			public void mousePressed(MouseEvent mouseevent) 
			{
				int x = mouseevent.getX();
				int y = mouseevent.getY();
				TreePath path = tree.getPathForLocation(x, y);
                // getPathBounds returns null for a null path, so a press on empty space is caught
                // by the bounds check below.
                Rectangle bounds = tree.getPathBounds(path);
                Dimension cbSize = checkRenderer.getCheckBoxPreferredSize();			
				// return if no node was hit
				if( bounds == null)
				return;
				
				if (cbSize != null) 
				{
					Rectangle cbBounds =
				new Rectangle(bounds.getLocation(), cbSize);
					if (mouseevent.getClickCount() > 0) 
					{
						if (path == null) 
						{
							return;
						}
						// set component selected
						tree.setSelectionPath(path);
						ScheduleTreeNode node =
				(ScheduleTreeNode) path.getLastPathComponent();
						if (node != null && node.isLeaf()) 
						{
							// select from schedule if node is a leaf
							if (mouseevent.getClickCount() == 2) 
							{
								handleDoubleClickSelectFrom(node);
							}
							// The X limit is measured from the tree's left edge, not from the
							// row's, so a single click toggles a leaf only inside that leftmost
							// strip.
							if (mouseevent.getClickCount() == 1 
								 && mouseevent.getX() < CheckCellRenderer.CHECKBOXOFFSET + CheckCellRenderer.CHECKBOXWIDTH )
							{
								handleSingleClickSelectFrom(node);
							}
						} 
						else if (node != null  
							     && !cbBounds.contains(x,y) 
							     && mouseevent.getX() < CheckCellRenderer.CHECKBOXOFFSET + CheckCellRenderer.CHECKBOXWIDTH) 
						{
							handleRootSubNodes(node);
						}
						// The description is rebuilt after any handled click, because the
						// recipient set may have changed.
						setRuleDescription(recPanel.getSelRule() + "\n" + 
										   recPanel.getRecipientDesc());
					}
					
				}
				tree.refresh();			
			}
		});
		recipientsPanel.add(scrollPane);

		JLabel orgcaption = new JLabel(r.getString("orgLabel"));
		gridBag.setConstraints(orgcaption, new GridBagConstraints(0, 3, 1, 1,
				0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		recipientsPanel.add(orgcaption);
		JButton orgbutton = new JButton(r.getString("orgCaption"));
		orgbutton.setToolTipText(r.getString("orgButtonToolTip"));
		orgbutton.addActionListener(new ActionListener() 
						{
								public void actionPerformed(ActionEvent ae) 
								{																	
									// The description is rebuilt after the org command returns,
									// because it may have changed the extra recipients.
									launchOrgPanel();
								setRuleDescription(recPanel.getSelRule() + "\n" + 
													recPanel.getRecipientDesc());
								}
						});
		
		gridBag.setConstraints(orgbutton, new GridBagConstraints(1, 3, 0, 1,
				0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		recipientsPanel.add(orgbutton);
			
				// The field starts with the registry placeholder text; getRecipientDesc ignores
				// that text and writes it back when the field becomes empty.
				emailTextField = new JTextField(r.getString("AdditionalEmails"));
				gridBag.setConstraints(emailTextField, new GridBagConstraints(0,
						4, 2, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0,
						0));
				recipientsPanel.add(emailTextField);
				emailTextField.addKeyListener(new KeyAdapter() 
		{
			public void keyReleased(KeyEvent ke) 
			{
				// Only real input is stored; clearing the field stores "", because "" differs from
				// the placeholder.
				if(!(emailTextField.getText().equals(r.getString("AdditionalEmails"))))
				{
					setEmailText(emailTextField.getText());
				}
			}
		});
				JLabel ruleDescCaption = new JLabel(r.getString("RULE_DESCRIPTION"));
		ruleDescPanel= new JPanel(gridBag);
		ruleDescPanel.setBorder(BorderFactory.createTitledBorder(r.getString("RULE_DESCRIPTION")));
		
		ruleDescription = new iTextArea();
		ruleDescription.setLineWrap(true);
		ruleDescription.setWrapStyleWord(true);
		ruleDescription.setBorder(BorderFactory.createEmptyBorder(0,0,0,1));
		ruleDescription.setRows(3);
		ruleDescription.setColumns(35);
		ruleDescription.setEditable(false);
		ruleDescription.setBackground(ruleDescCaption.getBackground());
		
        // The e-mail field must already exist at this point, because getRecipientDesc reads it and
        // may reset it.
        ruleDescription.setText(recPanel.getSelRule() + "\n" + 
        						 getRecipientDesc());
        
        JScrollPane descPane = new JScrollPane(ruleDescription);		
	         
		
		gridBag.setConstraints(ruleDescPanel, new GridBagConstraints(0, 5, 0,
				1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
		gridBag.setConstraints(ruleDescription,
				new GridBagConstraints(0, 0, 1, 1, 0.5, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						10, 10, 10, 10), 0, 0));
		ruleDescPanel.add(descPane);
		recipientsPanel.add(ruleDescPanel);		
		mainPanel.add("unbind", recipientsPanel);
		pack();
	}
	
	public String[] getTypeNames()
	{
	    // Loads the registry array once; later calls return the same cached array.
	    if(this.typeNames == null)
	    {
	        Registry reg = Registry.getRegistry(this);
	        typeNames =  reg.getStringArray("recipient.TYPES");
	    }
	    return typeNames;
	}
	public void startCommandOperation()
	{
		// do nothing.
	}
	 public boolean showCloseButton()
	 {
		 return false;
	 }
	 public void stopPressed()
	 {
		 
	 }
	 
	 public boolean isPerformable()
	 {
	     return true;
	 }

	/**
	 * Called when user double clicks
	 */
	public void handleDoubleClickSelectFrom(Object selection)
	{
		// Leaves toggle themselves; folders flip their direct non-folder children to match the
		// folder's new state, and nested folders are skipped, not recursed into.
		ScheduleTreeNode member = null;
		if (selection instanceof ScheduleTreeNode)
		{
			member = (ScheduleTreeNode) selection;
		}
		if (member == null)
		{
			return;
		}
		if (!member.isFolder())
		{
			if (member.isChecked())
			{
				removeSelected(member);
			}
			else
			{
				addSelected(member);
			}
			// The toggle runs after add/remove, which read the old state to choose the direction.
			member.setChecked(!member.isChecked());
		}
		else
		{
			if (member.isChecked())
			{
				// Children are visited from last to first; for a checked folder with children A
				// (checked) and B (unchecked), both end unchecked and are removed from the list,
				// and the folder becomes unchecked.
				int n = member.getChildCount();
				while (--n >= 0)
				{
					ScheduleTreeNode node = 
						(ScheduleTreeNode) member.getChildAt(n);
					if(!node.isFolder())
					{
						removeSelected(node);
						node.setChecked(false);
					}
				}
			}
			else
			{
				int n = member.getChildCount();
				while (--n >= 0)
				{
					ScheduleTreeNode node = 
						(ScheduleTreeNode) member.getChildAt(n);
					if(!node.isFolder())
					{
						addSelected(node);
						node.setChecked(true);
					}
				}
			}
			member.setChecked(!member.isChecked());
		}
	}
	
	public void handleSingleClickSelectFrom(Object selection)
	{
		
		ScheduleTreeNode node = null;
		
		if(selection instanceof ScheduleTreeNode)
		{
			node = (ScheduleTreeNode) selection;
			
			if (node.isChecked())
			{
				removeSelected(node);
				node.setChecked(false);
			}
			else
			{
				addSelected(node);
				node.setChecked(true);
			}
			// The parent's check mark is recomputed after every single-click toggle.
			handleTopLevelSelection(node);
			return;
		}
		
	}

	/**
	 * When an eligible in the tree is selected, then also check its 'topNode' if not checked
	 * 
	 * @param node
	 */
	private void handleTopLevelSelection(ScheduleTreeNode node)
	{
		// Expects the node to have a parent; a parentless node would throw here.
		ScheduleTreeNode topNode = (ScheduleTreeNode)node.getParent();
		if(node.isChecked())
		{
			// The parent is checked first, then unchecked again if any child is unchecked.
			// Example: with children A and B checked and C being checked now, no child is
			// unchecked, so the parent stays checked; unchecking any child always unchecks the
			// parent.
			topNode.setChecked(node.isChecked());
			Object[] nodeList = topNode.getChildNodes();
			
			//quickly search for an unchecked node in list
			if((nodeList != null) && (nodeList.length > 0))
			{
		 		for(Object childObj : nodeList)
		 		{
		 			if((childObj instanceof ScheduleTreeNode) && ((ScheduleTreeNode)childObj).isChecked() == false)
		 			{
		 				//at least one subbnode is unchecked so the top node is also unchecked
		 				topNode.setChecked(!node.isChecked());
		 				return; //no need to check any further
		 			}
		 		}
			}
		}
		else
		{
			//just uncheck the top node
			topNode.setChecked(node.isChecked());
		}
		
		
	}

	public void handleRootSubNodes(Object selection)
	{
		ScheduleTreeNode schroot = null;
		if (selection instanceof ScheduleTreeNode)
		{
			schroot = (ScheduleTreeNode) selection;
			// The cast needs getChildNodes to return an array whose runtime type is
			// ScheduleTreeNode[]; an Object[] would throw ClassCastException.
			ScheduleTreeNode subnode[] = (ScheduleTreeNode[]) schroot.getChildNodes();
			if (subnode != null && subnode.length > 0)
			{
				// The parent flips first, and each child is then brought to the parent's new
				// state; children already in that state are left alone and not added or removed
				// twice.
				schroot.setChecked(!schroot.isChecked());
				ScheduleTreeNode as[] = subnode;
				int j = subnode.length;
				for (int i = 0; i < j; i++)
				{
					ScheduleTreeNode subchild = as[i];
					if ((schroot.isChecked() && !subchild.isChecked())
						 || (!schroot.isChecked() && subchild.isChecked()))
					{
						if (subchild.isChecked())
						{
							removeSelected(subchild);
						}
						else
						{
							addSelected(subchild);
						}
						subchild.setChecked(!subchild.isChecked());
					}
				}
			}
			else if (schroot.getUserObject() instanceof TCComponentType) 
			{
				if (!(schroot.isChecked()))
				{
					MessageBox.post(r.getString("reciptSelNone.MSG"),
							r.getString("reciptSelNone.TITLE"),
							2);
				}
				schroot.setChecked(false);

			}
			else
			{
				// A childless node that is not a type node is treated like a leaf and toggles
				// itself.
				if (schroot.isChecked())
				{
					removeSelected(schroot);
				}
				else
				{
					addSelected(schroot);
				}
				schroot.setChecked(!schroot.isChecked());
			}
		}
	}

	public void addSelected(ScheduleTreeNode node)
	{
		try
		{
			// Maps the node to a recipient: a component node maps to itself, the "all" marker node
			// to the whole schedule, and the "me" marker to the session user; other user objects
			// add nothing.
			if (node.getUserObject() instanceof TCComponent) 
			{
				TCComponent tc = (TCComponent) node.getUserObject();
				if (!recipientList.contains(tc))
				{
					recipientList.add(tc);
				}
			}
			else if(node.getUserObject().equals(r.getString("all.TYPE_COMPONENT")))
			{
				if (!recipientList.contains(schedule))
				{
					recipientList.add(schedule);
				}
			}
			else if(node.getUserObject().equals(r.getString("me.TYPE_COMPONENT")))
			{
				if (!recipientList.contains(session.getUser()))
				{
					recipientList.add(session.getUser());
				}
			}
		}
		catch (Exception e)
		{
		}
		setSelectedTable();
	}
		
	public Vector getRecipientList()
	{
		// Returns a new Vector of the union, so duplicates across both sets appear once and the
		// caller cannot change the internal sets through it.
		Set set = new HashSet(recipientList);
		set.addAll(OrgRecipientList);
		return new Vector(set);
	}

	public void setOrgRecipients(Collection aRecipients) {
		// Replaces the extra recipients rather than merging; null just empties the set.
		OrgRecipientList.clear();
		if (aRecipients != null) {
			OrgRecipientList.addAll(aRecipients);
		}
	}

	public Collection getOrgRecipientList() {
		// Returns a copy, so callers cannot change the internal set.
		return new HashSet(OrgRecipientList);
	}
	
	public void removeSelected(ScheduleTreeNode node)
	{
		try
		{
			if (node.getUserObject() instanceof TCComponent) 
			{
				TCComponent tc = (TCComponent) node.getUserObject();
				recipientList.remove(tc);
			}
			else if(node.getUserObject().equals(r.getString("all.TYPE_COMPONENT")))
			{
				recipientList.remove(schedule);
			}
			else if(node.getUserObject().equals(r.getString("me.TYPE_COMPONENT")))
			{
				recipientList.remove(session.getUser());
				// The session user may also be in the extra set, from setPreExistingNodes or
				// setOrgRecipients, so unchecking "me" removes it there too; otherwise
				// getRecipientList would still return it.
				OrgRecipientList.remove(session.getUser());
			}
		}
		catch (Exception e)
		{
		}
		setSelectedTable();
		// The selection is saved before stopEditing and reapplied afterwards, so the highlighted
		// row stays the same.
		TreePath sp = this.tree.getSelectionPath();
		this.tree.stopEditing();
		this.tree.setSelectionPath(sp);
	}

	public String getKey(TCComponent tc)
	{
		return tc.getUid();
	}
	
	public void setSelectedTable()
	{
		// Invalidate, validate and repaint force a new layout and paint of the tree after check
		// marks change.
		tree.invalidate();
		tree.validate();
		tree.repaint();
	}
	/**
	 * Updates the tree to reflect the pre-selected entries
	 */
	public void setPreExistingNodes(TCComponent objects[])
	{
		if (objects != null && objects.length > 0)
		{
			// Each given component is either checked in the tree or, when findNode has no node for
			// it, put in the extra set, where it still counts through getRecipientList.
			boolean selectedME = false;
			for(TCComponent selectedObject : objects)
			{
				ScheduleTreeNode node = null;
				Object userObject = null;
				if(session.getUser().getUid().equals(selectedObject.getUid()))
				{
					selectedME = true;
				}
				
				node = tree.findNode(selectedObject);
				if (node != null)
				{
					node.setChecked(true);
					addSelected(node);
				}
				else
				{
					OrgRecipientList.add(selectedObject);
				}
			}
			
			// check the current user's node (me) as well
			if(selectedME)
			{
				ScheduleTreeNode self = tree.getMeNode();
				self.setChecked(true);
				addSelected(self);
			}
			
		}
	}
	
	
	/**
	 * Cell editor for the check box tree; it never edits, it only notifies check listeners
	 */
	public class CheckCellEditor implements  javax.swing.tree.TreeCellEditor
	{
		/**
		 * Check listeners, kept in registration order and notified in reverse order.
		 */
		private Vector listenerList = new Vector();
		/**
		* Returns the tree itself as the editor component
		* 
		* @param tree The tree where the cell lies
		* @param value The object that should be displayed in the edit cell
		* @param isSelected true if the cell is selected
		* @param expanded true if the node is expanded
		* @param leaf true if the node is a leaf
		* @param row     The row position of the cell
		* @return the tree
		*/
		public Component getTableCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
		{
			return tree;
		}
		/**
		* Notifies the check listeners when the check box area of a row was
		* clicked; never starts editing
		* 
		* @param anEvent The event which has been fired
		* @return always false
		*/
		public boolean isCellEditable(java.util.EventObject anEvent)
		{
			if (!(anEvent instanceof MouseEvent)) return false;
            if (listenerList.size() <= 0) return false;
            // The check box strip is the row's bounds moved right by CHECKBOXOFFSET and narrowed
            // to CHECKBOXWIDTH; only a press inside it notifies listeners, with the row's node as
            // the event source.
            int row = tree.getRowForLocation(((MouseEvent)anEvent).getX(),((MouseEvent)anEvent).getY());
            if (row >= 0)
            {
                Rectangle b = tree.getRowBounds(row);
                b.setBounds(b.x +  CheckCellRenderer.CHECKBOXOFFSET, b.y ,  CheckCellRenderer.CHECKBOXWIDTH, b.height);
                if (b.contains(((MouseEvent)anEvent).getPoint()))
                {
                    TreePath path = tree.getPathForRow(row);
                    notifyListeners(path.getLastPathComponent()); 
                }
            }
            // Always false, so the tree never enters edit mode; the listeners handle the click
            // instead.
            return false;
		}
                                                                                
		/**
		* Adds a listener to the list of ActionListeners
		*
		* @param l The listener to be added to the list
		*/
		public void addCheckListener(ActionListener l)
		{
			listenerList.addElement(l);
		}
                                                                                
		private void notifyListeners(Object comp)
		{
			int num =  listenerList.size();
            while(--num >= 0)
            { 
            	ActionListener l =  (ActionListener)listenerList.elementAt(num);
            	l.actionPerformed(new ActionEvent(comp,0,""));
            }
		}
		/**
		* Cell editor listeners are not supported.
		* 
		* @param l The CellEditorListener
		*/
		public void addCellEditorListener(javax.swing.event.CellEditorListener l)
		{
		}
		/**
		* Nothing to cancel.
		*/
		public void cancelCellEditing()
		{
			
		}
		/**
		* Returns the value contained in the editor.
		* @return always null
		*/
		public Object getCellEditorValue()
		{
			return null;
		}
		/**
		* Cell editor listeners are not supported.
		* 
		* @param l The CellEditorListener
		*/
		public void removeCellEditorListener(javax.swing.event.CellEditorListener l)
		{
			
		}
                                                                                
		/**
		* Returns true if the editing cell should be selected, false otherwise.
		* @param anEvent the event
		* @return always false
		*/
		public boolean shouldSelectCell(java.util.EventObject anEvent)
		{
			return false;
		}
		/**
		* Editing is never stopped by the editor.
		* @return always false
		*/
		public boolean stopCellEditing()
		{
			return false;
		}

		/**
		 * This is the method JTree calls; it returns null because editing never starts.
		 */
		public Component getTreeCellEditorComponent(JTree tree, Object value,
				boolean isSelected, boolean expanded, boolean leaf, int row) {
			return null;
		}
	}

	public String getEmailText() {
		return emailText;
	}

	public void setEmailText(String emailText) {
		this.emailText = emailText;
	}

	public String getRuleDescription()
	{
	    return this.ruleDescription.getText();
	}
	
	public void setRuleDescription(String description)
	{
		ruleDescription.setText(description);
	}

	public void launchOrgPanel() {
		// The command is created once and reused on later button presses.
		if (orgCmd == null) {
			orgCmd = new OrgMembersCommand(this);
		}
		if (orgCmd != null) {
			orgCmd.run();
		} else {
			MessageBox.post(r.getString("dialogNull.MSG"),
					r.getString("dialog.TITLE"), 1);
		}
	}
	
	/**
	 * This method returns a string description of Recipient List
	 */
	public String getRecipientDesc() 
	{
		StringBuilder desc = new StringBuilder("");
		String header = "";
		String trailer = "";
		Vector v  = getRecipientList(); 
		
        java.util.List<String> names = new ArrayList<String>();
		for (Object recipient : v) 
    	{
			// The schedule component stands for "everyone", so it is shown with the "all" marker
			// label rather than its own name.
			if (recipient.equals(schedule))
			{
				names.add(r.getString("all.TYPE_COMPONENT"));
			}
			else
	    	{
	    		names.add(recipient.toString());
	    	}
		}

        // Names are sorted without regard to case and joined with ", ". Example: recipients bob
        // and Alice plus e-mail text ops-list give "Alice, bob, ops-list", which is then put into
        // the Recipient_List pattern.
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		for (String name : names)
		{
    		if(desc.length() > 0)
    		{
    			desc.append(", ");
    		}

    		desc.append(name);
		}
		String lastTwoItems = emailTextField.getText();
		// The e-mail text is appended only when it is neither empty nor the placeholder.
		if ( !(lastTwoItems.equals("") || lastTwoItems.equals( r.getString("AdditionalEmails"))))
		{
			if(desc.length() > 0)
			{
				desc.append(", ");				
			}
			desc.append(emailTextField.getText());
		}
		
		// Side effect: an empty e-mail field is refilled with the placeholder, so it never stays
		// blank after a description is built.
		if(emailTextField.getText().equals(""))
		{
			emailTextField.setText(r.getString("AdditionalEmails"));	
		}
		
    	// With no names and no e-mail text, an empty string is returned instead of a formatted
    	// header.
    	if(!(desc.toString().equals("")))
    	{
	    	header = MessageFormat.format(r.getString("Recipient_List"), 
	    								  desc.toString());
    	} 

        return header;
	}	
	
	public void loadMembersInRecipientDlgForNoti(TCComponent object, TCSession session) throws SchedulingException 
	{
		try 
		{
			// Loads the member entries for the component's UID into the shared schedule model; any
			// SchedulingException reaches the caller.
			ModelFactory.singleton(session).getScheduleModel().loadMemberDataEntries(object.getUid());
		} catch (SchedulingException e) 
		{
			throw e;
		}
	}
	
}
