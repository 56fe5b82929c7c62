/*
 * Builds the final step of a referencers print wizard: it runs a where-used or where-referenced
 * search on a target component and then offers to print or report the result. loadTree first pulls
 * the depth, mode, revision rule, filter and property choices from the wizard's earlier panels. It
 * then seeds either a JTree (where-used) or a JTreeTable (where-referenced) with the target and
 * queues a background operation on the session that fills it. This panel listens to that
 * operation, so the wizard buttons are locked while it runs and unlocked afterwards, based on a
 * shared error flag. The Yes button then opens a report dialog or a print dialog over the filled
 * tree and a title text that setButtons assembles. setTargetComponent must be called before the
 * panel is shown or loaded, because the session, the labels and the searches all read the target.
 */
package com.teamcenter.rac.common.referencers.printwizard;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.print.PropertyTablePrintDialog;
import com.teamcenter.rac.commands.print.StructurePrintDialog;
import com.teamcenter.rac.common.referencers.ImpactUtility;
import com.teamcenter.rac.common.referencers.ReferencerSearchRule;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;
import com.teamcenter.services.rac.core._2012_02.DataManagement;
import com.teamcenter.services.rac.core._2007_01.DataManagement.WhereReferencedResponse;
import com.teamcenter.soa.client.model.ServiceData;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RefsPrintWizardFinalPanel extends AbstractWizardStepPanel implements InterfaceAIFOperationListener{
	
	private JLabel headerLabel;
	/**
	 * Stored by setStep. Apart from that, only the header text uses the step number.
	 */
	private int step;
	private JButton yesButton;
	private JLabel titleLabel, ruleLabel, levelLabel;
	private JPanel processPanel,radioPanel;
	private JRadioButton reportRadioButton,htmlReportRadioButton;
	private JTree tree;
    private JTreeTable treeTable;
	
    /**
     * Depth chosen on the depth panel: 0 means one level, 1 means all levels, and any other value
     * means top level only, as setButtons and performWhereUsed read it.
     */
    private int level;
	/**
	 * Mode from the home panel. A value of 3 selects the where-used JTree path. Any other value
	 * selects the where-referenced tree table, where 1 uses the where-referenced service and other
	 * values call whereReferenced(false) on the component.
	 */
	private int functionMode;
	private TCComponent rule;
	/**
	 * Flag from the revision rule panel. A value of 0 makes the rule label read "all"; any other
	 * value prints rule, so rule must then be non-null.
	 */
	private short ruleFlag; 
	
	private Registry r;
	private Frame parentFrame;
	
	private JPanel titlePanel;
	private String title;
	
    private TCSession session;
    
    private ReferencerSearchRule referencerSearchRule;
    /**
     * Set by performWhereUsed or performWhereReferenced when a search fails, is aborted or finds
     * nothing. endOperation reads it and clears it back to false.
     */
    private boolean errorFlag = false;
    
    /**
     * Type name from the filter panel. An empty string means no type filter, and the search code
     * tests its length, so it must be non-null before any where-used search runs.
     */
    private String wuFilterType;
    private boolean wuFilterAllLevels;
    private static int WU_TOP_LEVEL_FILTER = -1;
    private boolean wuFilterIncSubtypes;

        
    /**
     * Root of the where-used JTree, wrapping the target. Every where-used strategy hangs its
     * results under it.
     */
    private DefaultMutableTreeNode node;
    /**
     * Visible root of the where-referenced table, wrapping the target. It sits under the model's
     * own hidden root node.
     */
    private WhereReferencedNode treeTableNode;
    private WhereReferencedModel treeTableModel;
  
	private static final int WR_ONE_LEVEL = 1;
	private static final int WR_ALL_LEVELS = -1;
	/**
	 * Start sentinel for the top-level traversal: nextParents treats position -1 as a virtual
	 * entry at level 0.
	 */
	private static final int WR_TOP_LEVEL = -1;
    private static final int startPos = -1;
    
	private static final int READ_ACCESS_DENIED = 214000;
	private static final int ACCESS_DENIED = 2010;
	private static final int POM_ACCESS_DENIED = 515001;
	private static final int WHERE_USED_ERROR = 214112;

    private TCComponent target;
    
	/**
	 * Internal property names for each where-used node's text. wuDisplayProperty holds the
	 * matching labels at the same indexes, and must be at least as long.
	 */
	private String[] wuProperty;
	private String[] wuDisplayProperty;
	   
	/**
	 * Creates a new instance of RefsPrintWizardFinalPanel.
	 * 
	 * @param wz
	 *            RefsPrintWizardPanel
	 */
	public RefsPrintWizardFinalPanel(final AbstractWizardPanel wz)
	{
		super(wz);
		// Label and icon text below all come from this registry, looked up by key.
		r = Registry.getRegistry(this);
		titleLabel = new JLabel();
		ruleLabel = new JLabel();
		levelLabel = new JLabel();
		
		// Panel with option text and yes button
		yesButton = new JButton(r.getString("yes"));
		JLabel confirmLabel = new JLabel(r.getString("confirmGenerateReport"));
		JPanel buttonPanel = new JPanel(new HorizontalLayout());
		buttonPanel.add("left.bind.left.center",confirmLabel);
		buttonPanel.add("left.nobind.left.center",yesButton);
		
		titlePanel = new JPanel(new VerticalLayout(2,2,2,2,2));
		titlePanel.add("top.bind.left",titleLabel);
		titlePanel.add("top.bind.left",ruleLabel);
		titlePanel.add("top.bind.left",levelLabel);
		
		reportRadioButton = new JRadioButton(r.getString("report"));
		htmlReportRadioButton = new JRadioButton(r.getString("htmlReport"));
		ButtonGroup group = new ButtonGroup();
		group.add(htmlReportRadioButton);
		group.add(reportRadioButton);
		// HTML is the default choice. With this button selected, Yes opens the print dialogs
		// rather than the WhereUsedReportDialog.
		htmlReportRadioButton.setSelected(true);
		
		radioPanel = new JPanel(new VerticalLayout(2,20,10,2,2));
		radioPanel.add("top.nobind.left.center",htmlReportRadioButton);
		radioPanel.add("top.nobind.left.center",reportRadioButton);
		
		processPanel = new JPanel(new VerticalLayout(5,20,20,5,5));
		processPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		
		JPanel contentPanel = new JPanel(new VerticalLayout());
		contentPanel.add("top.bind",buttonPanel);
		contentPanel.add("unbound.bind",processPanel);
		
		JPanel panel = new JPanel(new HorizontalLayout());
		JLabel backgroundImage = new JLabel(r.getOverlayImageIcon("stepBackground.ICON", "finish32.ICON",1));
		panel.add("left.bind.left.center", backgroundImage);
		panel.add("unbound.bind.center.center",contentPanel);
		
		this.setLayout(new VerticalLayout());
  
		headerLabel = new JLabel(r.getString("refsFinalHeader"), r.getImageIcon("userButton.ICON"), SwingConstants.CENTER);
		add("top.nobind.left.top", headerLabel);
		add("top.bind", new Separator());
		add("unbound.bind", panel);
		
		// Wire up the button
		this.yesButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Mode 3 means a where-used search filled tree and node. Any other mode means
					// a where-referenced search filled treeTable. The dialog choice must match
					// whichever of the two structures loadTree built.
					if(functionMode == 3)
					{			
						if(reportRadioButton.isSelected())
							new WhereUsedReportDialog(parentFrame, target, tree, node, functionMode, title).setVisible(true);
						else
							new StructurePrintDialog(((RefsPrintWizardPanel)wizardPanel).getParentFrame(), node, tree, title, true);
					}
					else
					{
						if(reportRadioButton.isSelected())
							new WhereUsedReportDialog(parentFrame, target, treeTable, functionMode, title).setVisible(true);
						else
							new PropertyTablePrintDialog(((RefsPrintWizardPanel)wizardPanel).getParentFrame(), treeTable, title);
					}
				}
			}
		);		
	}
	
	/**
	 * Called when the queued operation starts.
	 */
	public void startOperation(String targetName)
	{ 	
		//disable any button while operation is running
		this.yesButton.setEnabled(false);
		// Back, Home and Close stay disabled until endOperation runs, so the user cannot leave the
		// step while the queued search is still filling the tree.
		this.wizardPanel.getBackButton().setEnabled(false);
		this.wizardPanel.getHomeButton().setEnabled(false);
		this.wizardPanel.getCloseButton().setEnabled(false);
	}
	
	public void endOperation()
	{	
		// After a failure, abort or empty result, Yes and Back stay disabled (startOperation
		// turned them off) and the radio buttons are disabled too. Only Home and Close come back.
		if(errorFlag)
		{
			this.reportRadioButton.setEnabled(false);
			this.htmlReportRadioButton.setEnabled(false);
			errorFlag = false;
		}
		else
		{
			this.yesButton.setEnabled(true);
			this.reportRadioButton.setEnabled(true);
			this.htmlReportRadioButton.setEnabled(true);
			this.wizardPanel.getBackButton().setEnabled(true);
		}
		
		this.wizardPanel.getHomeButton().setEnabled(true);
		this.wizardPanel.getCloseButton().setEnabled(true);
	}

	public void setPanelDisplay(boolean isComplete)
	{
		this.yesButton.setEnabled(isComplete);
	}
	
	public void setTargetComponent(TCComponent target)
	{
		this.target = target;
		// The session is kept because JTreeTable creation and queueOperation both need it, so this
		// must run before loadTree.
		this.session = this.target.getSession();
	}
	
	public void loadTree()
	{
		// Must run first: the mode, level, rule and filter fields it fills drive both the branch
		// below and the search that runs later.
		getDisplayInfo();
		if(functionMode == 3)
		{
			// A new tree or tree table is built on every call, so reloading drops the previous
			// results.
			tree = new JTree();
    		startWhereUsedOperation();
		}
		else
		{
			treeTable = new JTreeTable(this.session);
			startWhereReferencedOperation();
		}
	}
		
	/**
	 * Sets the step number for this panel. This is
	 * used to populate the label.
	 * @param step the int representation of the step
	 */
	public void setStep(int step)
	{
		this.step = step;
		headerLabel.setText(r.getString("step")+ " " + step);
	}
	
	public void addNotify()
	{
		//called when panel set to visible to handle button changes
		super.addNotify();
		// setButtons runs each time the panel joins a container. It reads target, level and
		// ruleFlag, so the labels reflect the values from the last getDisplayInfo call.
		setButtons();
	}
	
	public void startWhereUsedOperation()
	{		
		//clear then add user feedback to processPanel
		String loadingString = r.getString("loading")+" "+r.getString("whereUsedOn")+" "+target.toString();
		JLabel loadingLabel = new JLabel(loadingString+" ... ",SwingConstants.CENTER);
		
		// The loading label replaces whatever was shown before. performWhereUsed later swaps it
		// back to the title and radio panels.
		processPanel.removeAll();
		processPanel.add("unbound.nobind.left.center",loadingLabel);
		
		//initialize tree with the top target node
		node = new WuTreeNode(target);
		tree.setModel(new DefaultTreeModel(node));
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		// Icons are cleared so each node shows only its text from WuTreeNode.toString.
		renderer.setLeafIcon(null);
		renderer.setClosedIcon(null);
		renderer.setOpenIcon(null);
		tree.setCellRenderer(renderer);
				
		WhereUsedOperation op =  new WhereUsedOperation(r.getString("performWhereUsed")+" "+target.toString());
		// Registering this panel as listener routes the operation's start and end to
		// startOperation and endOperation.
		op.addOperationListener(this);
		session.queueOperation(op);
	}
	
	public void startWhereReferencedOperation()
	{
		String loadingString = null;
		Object l = (Object)null;
		Object f = (Object)null;
    	if(functionMode == 1)
    		loadingString = r.getString("loading")+" "+r.getString("whereReferencedOn")+" "+target.toString();
    	else
    		loadingString = r.getString("loading")+" "+r.getString("whereReferencedPomOn")+" "+target.toString();
		JLabel loadingLabel = new JLabel(loadingString+" ... ",SwingConstants.CENTER);
		processPanel.removeAll();
		processPanel.add("unbound.nobind.left.center",loadingLabel);
		
		// The target is wrapped with no parent or context, so its relation column reads as an
		// empty string.
		AIFComponentContext userObject = new AIFComponentContext(null, target, null);
		treeTableNode = new WhereReferencedNode(userObject);
		treeTableModel = new WhereReferencedModel();
		treeTableModel.addRoot(treeTableNode);
		treeTable.setModel(treeTableModel);
		// Hides the model's blank root, so the target row is the top visible row.
		treeTable.setRootVisible(false);   
        
        initColumnSize();
		
        WhereReferencedOperation op =  new WhereReferencedOperation(r.getString("performWhereReferenced")+" "+target.toString());
		op.addOperationListener(this);
		session.queueOperation(op);
	}
	
    public void initColumnSize()
    {
        TableColumn column = null;
        // One column per model column. With the three columns defined by WhereReferencedModel,
        // this gives widths of 300 (object), 100 (type) and 100 (relation).
        for(int i = 0; i < treeTableModel.getColumnCount(); i++) 
        {
            column = new TableColumn(i);                            
            column.setHeaderValue(treeTableModel.getColumnName(i));

            if(i == 0)
            {
                column.setWidth(300); 
                column.setPreferredWidth(300);
            }
            else
            {
                column.setWidth(100);
                column.setPreferredWidth(100);
            }
            treeTable.getColumnModel().addColumn(column);
        }
    }

    private class WhereReferencedOperation extends AbstractAIFOperation
    {
        public WhereReferencedOperation(String operationName)
        {
            super(operationName);
        }

    	public void executeOperation()
    	{
			// The wait cursor is set here on the operation's side. performWhereReferenced restores
			// the default cursor once it finishes, even after an exception.
			AbstractAIFDialog.setAncestorCursor(RefsPrintWizardFinalPanel.this, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			AbstractAIFDialog.setAncestorCursor(radioPanel, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			performWhereReferenced(this);			
			// Abort is only requested between steps, so the status message shows whether the
			// search ran to the end.
			if(isAbortRequested())
				session.setStatus(r.getString("operationAborted.MESSAGE"));
			else
				session.setStatus(null);
    	}
    }
	    
    private class WhereReferencedModel extends TreeTableModel
    {
        /**
         * The display names of the columns. getColumnCount and getColumnName answer from this
         * vector.
         */
        private Vector columnNames = new Vector();
        
        public WhereReferencedModel()
        {
            TreeTableNode rootNode = new TreeTableNode();
            setRoot(rootNode);   
            rootNode.setModel(this);
            
			columnNames.addElement(r.getString("objectColumn"));
            // The same registry strings are recorded as property names, which are the names
            // WhereReferencedNode.getProperty compares against.
            modelIndexToProperty.add(r.getString("objectColumn")); 
            
            columnNames.addElement(r.getString("typeColumn"));
            modelIndexToProperty.add(r.getString("typeColumn")); 
            
			columnNames.addElement(r.getString("relationColumn"));
            modelIndexToProperty.add(r.getString("relationColumn")); 
        }

        public void addRoot(TreeTableNode node)
        {
            TreeTableNode root = (TreeTableNode)getRoot();
            // The node's index is taken before adding it. For the first call it is 0, and it is
            // reported in the insert event so that listeners see the new row.
            int nodeIndex = root.getChildCount();
            root.add(node);
            fireTreeNodesInserted(this, root.getPath(), new int[] { nodeIndex }, new Object[] { node });
        }
        
        public int getColumnCount()
        {
            return columnNames.size();
        }
        
        public String getColumnName(int columnIndex)
        {
            return (String)columnNames.elementAt(columnIndex);
        }

    }
    
    
    private class WhereReferencedNode extends TreeTableNode
    {
    	AIFComponentContext compContext;

        public WhereReferencedNode(AIFComponentContext context)
        {
            compContext = context;
        }
        
        @Override
        public String getProperty(String name)
        {
        	// The comparison ignores case. Any name that is neither the object nor the type column
        	// falls through to the relation text.
        	if(name.equalsIgnoreCase(r.getString("objectColumn")))
        	{
                return compContext.getComponent().toString();
        	}
        	else if(name.equalsIgnoreCase(r.getString("typeColumn")))
        	{
        		return getType();
        	}

        	return getRelation();
        }
        
        /**
         * Get the relation string
         * @return relation type
         */
        public String getRelation() 
        {
            // Returns an empty string when there is no context or no context display name, as for
            // the root target row.
            String relation = "";
            if (compContext != null)
            {
                Object contextDisplayName = compContext.getContextDisplayName();
                if (contextDisplayName != null)
                {
                    relation = contextDisplayName.toString();
                }
            }
            return relation;
        }
        
        /**
         * Get the localized component type
         * @return display type for components, getType() for others
         */
        public String getType()
        {
            // A single space is the result when the context holds no component. TCComponents show
            // their localized display type.
            String type = " ";
            InterfaceAIFComponent comp = compContext.getComponent(); 
            
            if(comp instanceof TCComponent)
                type = ((TCComponent)comp).getDisplayType();
            else if(comp != null)
                type = comp.getType();
        
            return type;
        }
    }
    
    public void expandAllBelow(DefaultMutableTreeNode node)
    {
        // Depth-first. A node is expanded only when it has children, and each child is then
        // handled the same way, so every branch down to the leaves ends up open.
        int nodeCount = node.getChildCount();
        if(nodeCount > 0)
        {
            tree.expandPath(getTreePath(node));
            for(int i = 0; i < nodeCount; i++)
            {
                DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(i);
                expandAllBelow(childNode);
            }
        }
    }
	
	private void setButtons()
	{
		// This is the last step, so Next and Finish are always off here. Yes is the action
		// control.
		wizardPanel.getNextButton().setEnabled(false);
		wizardPanel.getFinishButton().setEnabled(false);
		RefsPrintWizardPanel parentPanel = (RefsPrintWizardPanel)this.wizardPanel;
		
		String panelTitle = null;
		if(parentPanel.getWhereUsedFlag())
		{
			String menuLabel = r.getString("whereUsedOn")+" "+target.toString();
			titleLabel.setText(menuLabel);
			title = menuLabel;
			String panelRule;
			
			if(ruleFlag == 0)
			{
				panelRule = r.getString("whereUsedRule")+" "+r.getString("all");
				ruleLabel.setText(panelRule);
			}
			else
			{
				panelRule = r.getString("whereUsedRule")+" "+rule.toString();
				ruleLabel.setText(panelRule);
			}
			
			// title becomes a multi-line text: the search line, the rule line (where-used only)
			// and then the depth line. The print and report dialogs receive it.
			title += "\n"+panelRule;
		}
		else
		{
			String menuLabel = r.getString("whereReferencedOn")+" "+target.toString();
			titleLabel.setText(menuLabel);
			// In where-referenced mode, the rule row is replaced by a new empty label, so the
			// title panel shows a blank line in its place.
			ruleLabel = new JLabel();
			title = menuLabel;
		}
		
		// Same mapping as the level field: 0 gives one level, 1 gives all levels, and anything
		// else gives top level.
		if(level == 0)
		{
			panelTitle = r.getString("oneLevel");
			levelLabel.setText(panelTitle);
		}
		else if(level == 1)
		{
			panelTitle = r.getString("allLevels");
			levelLabel.setText(panelTitle);
		}
		else
		{
			panelTitle = r.getString("topLevel");
			levelLabel.setText(panelTitle);
		}
		
		title += "\n"+panelTitle;
		
		// The panel is rebuilt because ruleLabel may have been replaced above, and the old
		// instance would otherwise stay shown.
		titlePanel.removeAll();
		titlePanel.add("top.bind.left",titleLabel);
		titlePanel.add("top.bind.left",ruleLabel);
		titlePanel.add("top.bind.left",levelLabel);
		
		titlePanel.revalidate();
		titlePanel.repaint();
	}
	
	private void getDisplayInfo()
	{
		RefsPrintWizardPanel parentWizard = (RefsPrintWizardPanel)this.wizardPanel;
		parentFrame = parentWizard.getParentFrame();
		// Panels are looked up by index: 0 is the home panel, 1 the depth panel, 2 the revision
		// rule, 3 the type filter and 4 the node properties.
		RefsDepthPanel depthPanel = ((RefsDepthPanel)parentWizard.getPanel((short)1));
		level = depthPanel.getSelectedDepth();
		RefsPrintWizardHomePanel homePanel = (RefsPrintWizardHomePanel)parentWizard.getPanel((short)0);
		functionMode = homePanel.getFunctionMode();
    	// Rule, property and filter values are read only for where-used. A where-referenced run
    	// leaves them at their earlier values, and only the where-used code reads them.
    	if(homePanel.isWhereUsedSelected())
    	{
			RefsWhereUsedRulePanel rulePanel = (RefsWhereUsedRulePanel)parentWizard.getPanel((short)2);
			rule = rulePanel.getRevisionRule();
			ruleFlag = rulePanel.getRevsionRuleFlag();
			wuProperty = ((RefsWhereUsedPropertyPanel)parentWizard.getPanel((short)4)).getSelectedProp();
			wuDisplayProperty = ((RefsWhereUsedPropertyPanel)parentWizard.getPanel((short)4)).getSelectedDisplayProp();
	       	   
			wuFilterType = ((RefsWhereUsedFilterPanel)parentWizard.getPanel((short)3)).getSelectedType();
			wuFilterAllLevels = ((RefsWhereUsedFilterPanel)parentWizard.getPanel((short)3)).filterAllLevels();
			wuFilterIncSubtypes = ((RefsWhereUsedFilterPanel)parentWizard.getPanel((short)3)).includeSubtypes();

			// Duplicates are allowed only when a type filter is set. The filter panel's all-levels
			// flag is passed inverted as an int: true gives 0 and false gives 1.
			boolean allowDuplicates = (wuFilterType.length() == 0) ? false : true;
			boolean wrFilterAllLevels = !wuFilterAllLevels;
			referencerSearchRule = new ReferencerSearchRule(functionMode, level, allowDuplicates, wuFilterIncSubtypes, wrFilterAllLevels?1:0, wuFilterType, ruleFlag, rule);
            
    	}
	}
	
    private class WhereUsedOperation extends AbstractAIFOperation
    {
        public WhereUsedOperation(String operationName)
        {
            super(operationName);
        }

    	public void executeOperation()
    	{
			AbstractAIFDialog.setAncestorCursor(RefsPrintWizardFinalPanel.this, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			AbstractAIFDialog.setAncestorCursor(radioPanel, Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			performWhereUsed(this);
			if(isAbortRequested())
				session.setStatus(r.getString("operationAborted.MESSAGE"));
			else
				session.setStatus(null);
    	}
    }

	private void performWhereUsed(AbstractAIFOperation op)
	{
		try
		{			
			// For one or all levels, the tree is built directly. For all levels with a
			// non-all-levels type filter, whereUsedAllLevels adds every parent and pruneTree then
			// drops the non-matching leaf revisions afterwards.
			if(level == 0 || level == 1)
			{
				if(level == 0)
					whereUsedOneLevel(target, new Vector(), (WuTreeNode)node, op);
				else if(level == 1)
					whereUsedAllLevels(target, (WuTreeNode)node, op);
			
				if((level == 1) && (wuFilterType.length() != 0) && !wuFilterAllLevels)
					pruneTree((WuTreeNode)node);
			}
			else if(wuFilterType.length() != 0 && wuFilterAllLevels)
			{
				whereUsedTopLevelAllLevelFilter(target, new Vector(), (WuTreeNode)node, WU_TOP_LEVEL_FILTER, op);
			}
			else
			{
				whereUsedTopLevel(target, new Vector(), (WuTreeNode)node, op);
			}
			
			// The message box codes (2 for abort, 4 for empty, 1 for exception) only choose the
			// message box kind. In all three cases errorFlag keeps Yes disabled in endOperation.
			if(op.isAbortRequested())
			{
				MessageBox.post(parentFrame, r.getString("operationAborted.MESSAGE"), r.getString("operationAborted.TITLE"), 2);
				errorFlag = true;
			}
			else if(node.getChildCount() == 0)
			{
				MessageBox.post(parentFrame, r.getString("noUsedObjectsFound.MESSAGE"), r.getString("noObjectsFound.TITLE"), 4);
				errorFlag = true;
			}
			else
				expandAllBelow(node);
		}
		catch(Exception e)
		{
			// This also catches the TCException thrown by handlePartialError, so a rejected
			// partial error ends the search with a message instead of a tree.
			MessageBox.post(parentFrame, e.toString(), r.getString("exception"), 1);
			errorFlag = true;
		}
		
		// Runs whether the search succeeded or not, so the loading label is always replaced by the
		// title and format choices.
		processPanel.removeAll();
		processPanel.add("top.bind.left",titlePanel);
		processPanel.add("unbound.nobind.left.center",radioPanel);
		processPanel.repaint();
		processPanel.revalidate();

		AbstractAIFDialog.setAncestorCursor(this, Cursor.getDefaultCursor());
		AbstractAIFDialog.setAncestorCursor(radioPanel, Cursor.getDefaultCursor());	
	}

	private void whereUsedTopLevel(TCComponent comp, Vector visitedComps, WuTreeNode node, AbstractAIFOperation op) throws Exception
	{
		if(op != null && op.isAbortRequested())
			return;

    	TCComponent[] comps = new TCComponent[1];
    	comps[0] = comp;   	
    	DataManagement.WhereUsedResponse wuRes = ImpactUtility.whereUsed(comps, referencerSearchRule, op);
        
        if(wuRes.serviceData.sizeOfPartialErrors() != 0)
        	handlePartialError(wuRes.serviceData);
    	
    	// Only output[0] is read because exactly one component is queried per call.
    	int n = wuRes.output[0].info.length;
    	
		for(int i = 0; i < n; i++)
		{
			boolean matched = false;
			TCComponent eachObj = wuRes.output[0].info[i].parentObject;
			
			// When the filter applies at all levels, a non-matching item revision is skipped at
			// once, together with everything above it.
			if((wuFilterType.length() != 0) && (wuFilterAllLevels) && (eachObj instanceof TCComponentItemRevision) && !wuTypeMatch((TCComponentItemRevision)eachObj))
				continue;
			
			// visitedComps is shared across the whole recursion and matched by identity, so each
			// object is expanded once. For example, if A is used by B and C, and both are used by
			// D, then D is reached through B, and the C-to-D step is skipped.
			for(int j = 0; j < visitedComps.size() && !matched; j++)
			{
				TCComponent visitedComp = (TCComponent)visitedComps.elementAt(j);
				if(eachObj == visitedComp)
					matched = true;
			}
			
			if(!matched)
			{
				visitedComps.addElement(eachObj);
				if(op != null && !op.isAbortRequested())
					whereUsedTopLevel(eachObj, visitedComps, node, op);			
			}
		}
		
		//leaf node
		if(n == 0 && (comp != (TCComponent)node.getUserObject()) && 
		   ((wuFilterType.length() == 0) || (wuFilterAllLevels == true) || ((comp instanceof TCComponentItemRevision) && (wuTypeMatch((TCComponentItemRevision)comp)))))
		{
			WuTreeNode childNode = new WuTreeNode(comp);
			DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();		
			treeModel.insertNodeInto(childNode, node, node.getChildCount());
		}
	}
	
	private void whereUsedTopLevelAllLevelFilter(TCComponent comp, Vector visitedComps, WuTreeNode node, int level, AbstractAIFOperation op) throws Exception
	{
    	TCComponent[] comps = new TCComponent[1];
    	comps[0] = comp;   	
    	// A single service call returns the whole parent hierarchy, each entry carrying its level.
    	// Apart from what the service does with op, this path never checks for abort.
    	DataManagement.WhereUsedResponse wuRes = ImpactUtility.whereUsed(comps, referencerSearchRule, op);
        
        if(wuRes.serviceData.sizeOfPartialErrors() != 0)
        	handlePartialError(wuRes.serviceData);
        
    	int n = wuRes.output[0].info.length;
    	
    	int[] levels = new int[0];
    	TCComponent[] comps1 = new TCComponent[0];
 
    	List<TCComponent> listComps = new ArrayList<TCComponent>();
    	List<Integer> listLevels = new ArrayList<Integer>();
    	
		for(int i = 0; i < n; i++)
		{
			TCComponent eachObj = wuRes.output[0].info[i].parentObject;
			// Null parent objects are dropped, so comps and levels stay parallel arrays of equal
			// length.
			if(eachObj != null)
			{
				listComps.add(eachObj);
				listLevels.add(wuRes.output[0].info[i].level);
			}
		}
		
		levels = new int[listLevels.size()];
			
		for(int i = 0; i < listLevels.size(); i++)
		{
			levels[i] = listLevels.get(i);
		}
			
		// The walk starts from the -1 sentinel, whose direct entries are those at level 1.
		whereUsedTopLevelTraverse(RefsPrintWizardFinalPanel.WR_TOP_LEVEL, listComps.toArray(new TCComponent[listComps.size()]), levels, node);
	}
	
    private void whereUsedTopLevelTraverse( int startPos, TCComponent[] comps, int[] levels, WuTreeNode node) 
    {
		// If a position has no next-level entries, it is the top of its branch and is added under
		// node. The sentinel and out-of-range positions are never added.
		int[] nextParents = nextParents(startPos, levels);
		if( (nextParents == null) || (nextParents.length == 0) )			   
		{
			if( (startPos <= RefsPrintWizardFinalPanel.WR_TOP_LEVEL) || (startPos >= levels.length) )
				return;
			TCComponent copy = comps[startPos];
			WuTreeNode childNode = new WuTreeNode(copy);
			DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();		
			treeModel.insertNodeInto(childNode, node, node.getChildCount());
		}
		for(int i = 0; i < nextParents.length; i++ )
		{
			TCComponent copy2 = comps[nextParents[i]];
			// A non-matching item revision ends its branch, so nothing above it is added. There is
			// no visited check here, so an object reached along two branches is inserted once for
			// each branch.
			if( ((wuFilterType.length() == 0) || !(copy2 instanceof TCComponentItemRevision))
					|| (wuTypeMatch((TCComponentItemRevision)copy2)) ) 
			{
				whereUsedTopLevelTraverse(nextParents[i], comps, levels, node);			
			}
		}
	}
    
    private int[] nextParents( int parent, int[] levels)
	{
		int[] res = new int[0];
		// Positions below -1 or past the end have no next-level entries.
		if((parent < RefsPrintWizardFinalPanel.WR_TOP_LEVEL) || (parent >= levels.length))
			return res;
		
		// The array is read as a pre-order listing where an entry's subtree follows it with larger
		// levels. Example: for levels [1,2,2,1], position -1 gives [0,3], position 0 gives [1,2],
		// and positions 1, 2 and 3 give [], so those three become top-level nodes.
		int kid = (parent == RefsPrintWizardFinalPanel.WR_TOP_LEVEL) ? 0 : levels[parent];
		List<Integer> sibs = new ArrayList<Integer>(); 

		int i;
		// The scan stops at the first entry whose level is not deeper than the parent's, which
		// ends the parent's subtree. Only entries exactly one level deeper are kept.
		for( i = parent+1; (i < levels.length) && (levels[i] > kid); i++ )
		{
			if(levels[i]== kid+1)
				sibs.add(Integer.valueOf(i));
		}
		
		if(!sibs.isEmpty())		
		{
			res = new int[sibs.size()];			
			for(i = 0; i < sibs.size(); i++)
				res[i] = sibs.get(i).intValue();
		}
		
		return res;
	}

    private void handlePartialError(ServiceData serviceData) throws TCException
    {
    	int n = serviceData.sizeOfPartialErrors();
        boolean aslFlag = true;
        int i = 0;
                
    	// Each partial error is tolerated when its codes include one of the access-denied codes.
    	// Such an error is skipped and the caller goes on with the partial output. The first error
    	// without one is thrown as a TCException.
    	for(i = 0; i < n; i++)
    	{
    		int errorCode[] = serviceData.getPartialError(i).getCodes();
            boolean accessDenied = false;
    		int codeCount = errorCode.length;
    		for(int k = 0; k < codeCount; k++)
    		{
    			// An access-denied code marks this error as tolerated, even if an earlier code in
    			// the same error had cleared aslFlag.
    			if(errorCode[k] == ACCESS_DENIED || errorCode[k] == POM_ACCESS_DENIED || errorCode[k] == READ_ACCESS_DENIED)
    			{
    				accessDenied = true;
    				aslFlag = true;        				
    			}
    			else if(accessDenied && errorCode[k] == WHERE_USED_ERROR)
    			{
    				int[] partialErrorLevels = serviceData.getPartialError(i).getLevels();
    				String[] partialErrorMessages = serviceData.getPartialError(i).getMessages();
    				errorCode[0] = WHERE_USED_ERROR;
    				
    				throw new TCException(partialErrorLevels, errorCode, partialErrorMessages);
    			}
    			else if(!accessDenied)
    				aslFlag = false;
    		}

    		// i still points at the offending error when the loop breaks, and the throw below uses
    		// it.
    		if(!aslFlag)
    			break;
    	}
    	if(!aslFlag)
    	{
    		int[] partialErrorLevels = serviceData.getPartialError(i).getLevels();
    		int[] partialErrorCodes = serviceData.getPartialError(i).getCodes();
    		String[] partialErrorMessages = serviceData.getPartialError(i).getMessages();
    		throw new TCException(partialErrorLevels, partialErrorCodes, partialErrorMessages);
    	}
	}
	
	private void whereUsedOneLevel(TCComponent comp, Vector visitedComps, WuTreeNode node, AbstractAIFOperation op) throws Exception
	{
		if(op != null && op.isAbortRequested())
			return;
		
		// Nothing is searched when op is null. One-level results are the direct parents only, with
		// no recursion.
		if(op != null && !op.isAbortRequested())
		{
	    	TCComponent[] comps = new TCComponent[1];
	    	comps[0] = comp;   	
			DataManagement.WhereUsedResponse wuRes = ImpactUtility.whereUsed(comps, referencerSearchRule, op);        	
	        	        
	        if(wuRes.serviceData.sizeOfPartialErrors() != 0)
	        	handlePartialError(wuRes.serviceData);
	        
        	DataManagement.WhereUsedOutputData[] ouputData = wuRes.output;
        	
        	// Every parent from every output entry is collected without removing duplicates, so a
        	// repeated parent becomes a repeated node.
        	List<TCComponent> uniqueRevList = new ArrayList<TCComponent>();
        	for(int i = 0; i < ouputData.length; i++)
        	{
        		DataManagement.WhereUsedParentInfo[] info = ouputData[i].info;
        		for(int j = 0; j < info.length; j++)
        			uniqueRevList.add(info[j].parentObject);
        	}
	        	
			for(int i = 0; uniqueRevList != null && i < uniqueRevList.size(); i++)
			{
				TCComponent eachObj = uniqueRevList.get(i);
				// With no filter, or for objects that are not item revisions, every parent is
				// added. An item revision is added only when its item type matches.
				if( (wuFilterType.length() == 0) || !(eachObj instanceof TCComponentItemRevision) || (wuTypeMatch((TCComponentItemRevision) eachObj))
				  )
				{
					WuTreeNode childNode = new WuTreeNode(eachObj);						
					DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();		
					treeModel.insertNodeInto(childNode, node, node.getChildCount());
				}
			}						
		}
	}

	private void whereUsedAllLevels(TCComponent comp, WuTreeNode node, AbstractAIFOperation op) throws Exception
	{					
		if(op != null && op.isAbortRequested())
			return;
		
		boolean matched = false;

    	TCComponent[] comps = new TCComponent[1];
    	comps[0] = comp;   	
		DataManagement.WhereUsedResponse wuRes =  ImpactUtility.whereUsed(comps, referencerSearchRule, op);     

		if(wuRes.serviceData.sizeOfPartialErrors() != 0)
			handlePartialError(wuRes.serviceData);
		
    	int ouputLen = wuRes.output.length;
    	for(int i = 0; i < ouputLen; i++)
    	{
    		int parentLen = wuRes.output[i].info.length;
			for(int j = 0; j < parentLen; j++)
			{
				matched = false;
				TCComponent eachObj = wuRes.output[i].info[j].parentObject;

				//check heterogenous filter if necessary
				if(op != null && !op.isAbortRequested() )
				{						
					// && binds tighter than ||. A parent is added when there is no filter, when
					// the filter is not applied at all levels (level is 1 here, so pruneTree
					// filters later), when it is not an item revision, or when its item type
					// matches.
					if( (wuFilterType.length() == 0) || !wuFilterAllLevels && (level != 0)
							|| !(eachObj instanceof TCComponentItemRevision) || (wuTypeMatch((TCComponentItemRevision) eachObj)) )
					{
						WuTreeNode childNode = new WuTreeNode(eachObj);						
						DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();		
						treeModel.insertNodeInto(childNode, node, node.getChildCount());

						// isCyclic compares the parent only with the object just queried, which is
						// the node one step up. When they are equal, the node stays in the tree as
						// a leaf and a message is shown.
						if(!childNode.isCyclic(childNode, node))
							whereUsedAllLevels(eachObj, childNode, op);
						else
						{
							MessageBox.post(r.getString("circularStructureFound.MESSAGE"), r.getString("cyclicRefFound.TITLE"), 4);
							// Setting i ends the outer loop once the current inner loop finishes.
							// The remaining parents in this output entry are still handled.
							i = ouputLen;
						}
					}
				}
			}
    	}
	}
	
	private void pruneTree(WuTreeNode node)
	{
		// The children are copied first, because removeFromParent in the recursive calls would
		// change the list being enumerated.
		Vector childNodes = new Vector();
		Enumeration enumeration = node.children();
		while(enumeration.hasMoreElements())
			childNodes.add(enumeration.nextElement());
		for(int i = 0; i < childNodes.size(); i++)
			pruneTree((WuTreeNode)childNodes.elementAt(i));
		
		// Post-order: a revision whose children were all pruned becomes a leaf and is tested too.
		// For example, in A, B, C where both B and C are non-matching revisions, C is removed and
		// then B is removed.
		if((node.getChildCount() == 0) && (node.getUserObject() instanceof TCComponentItemRevision) && !wuTypeMatch((TCComponentItemRevision)node.getUserObject()))
			node.removeFromParent();
	}
	
	private boolean wuTypeMatch(TCComponentItemRevision rev)
	{
		try
		{
			// The type is checked against the revision's item, not the revision itself.
			TCComponentItem item = rev.getItem();
			if(wuFilterIncSubtypes)
			{
                return item.getTypeComponent().isTypeOf(wuFilterType);
  			}
			else
			{
			    // Without subtypes, the match is an exact, case-sensitive comparison of the item
			    // type name.
			    if(wuFilterType.compareTo(item.getType()) == 0)
    			    return true;
			    
			    return false;
			}
		}
		catch(TCException e)
		{
			// A failure to read the item or its type counts as no match, so that object is
			// filtered out.
			return false;
		}
	}

	private void performWhereReferenced(AbstractAIFOperation op)
	{
		try
		{	
			// One level and all levels share a method; it recurses only when level is not 0. Any
			// other level uses the top-level search.
			if(level == 0 || level == 1)
				whereReferencedOneOrAllLevels(target, new Vector(), treeTableNode, op);
			else
				whereReferencedTopLevel(target, new Vector(), treeTableNode, op);
			
			if(op.isAbortRequested())
			{
				MessageBox.post(parentFrame, r.getString("operationAborted.MESSAGE"), r.getString("operationAborted.TITLE"), 2);
				errorFlag = true;
			}
			else if(treeTableNode.getChildCount() == 0)
			{
				MessageBox.post(parentFrame, r.getString("noReferencingObjectsFound.MESSAGE"), r.getString("noObjectsFound.TITLE"), 4);
				errorFlag = true;
			}
			else 
				treeTable.expandBelow(treeTableNode);
		}
		catch(Exception e)
		{
			MessageBox.post(parentFrame, e.toString(), r.getString("exception"), 1);
			errorFlag = true;
		}
		
		// As in performWhereUsed, this always runs, and it also resets the wait cursor set by the
		// operation.
		processPanel.removeAll();
		processPanel.add("top.bind.left",titlePanel);
		processPanel.add("unbound.nobind.left.center",radioPanel);
		processPanel.repaint();
		processPanel.revalidate();

		AbstractAIFDialog.setAncestorCursor(this, Cursor.getDefaultCursor());
		AbstractAIFDialog.setAncestorCursor(radioPanel, Cursor.getDefaultCursor());	
	}
	
	private void whereReferencedTopLevel(TCComponent comp, Vector children, WhereReferencedNode node, AbstractAIFOperation op) throws Exception
	{
		if(op != null && op.isAbortRequested())
			return;
		
		AIFComponentContext[] compContext = (AIFComponentContext[])null;
		Object r = (Object)null;
    	// Mode 1 passes true and other modes pass false to whereReferenced. A null result is then
    	// treated as no referencers.
    	if(functionMode == 1)
    		compContext = comp.whereReferenced(true);
    	else
    		compContext = comp.whereReferenced(false);
    	
    	if(compContext == null)
    		compContext = new AIFComponentContext[0];  
    	
		for(int i = 0; i < compContext.length; i++)
		{
			boolean matched = false;
			TCComponent eachObj = (TCComponent)compContext[i].getComponent();

			// As in whereUsedTopLevel, children is a shared visited list matched by identity, so
			// each referencer is expanded once.
			for(int j = 0; j < children.size() && !matched; j++)
			{
				TCComponent visitedComp = (TCComponent)children.elementAt(j);
				if(eachObj == visitedComp)
					matched = true;
			}
			
			if(!matched)
			{
				children.addElement(eachObj);
				
				if(op != null && !op.isAbortRequested())
					whereReferencedTopLevel(eachObj, children, node, op);			
			}			
		}
		
		//leaf node
		if(compContext.length == 0 && (comp != (TCComponent)node.compContext.getComponent()))
		{
			WhereReferencedNode childNode = new WhereReferencedNode(new AIFComponentContext(null, comp, null));						
			node.insert(childNode, node.getChildCount());
		}
	}
	
	
	private void whereReferencedOneOrAllLevels(TCComponent comp, Vector children, WhereReferencedNode node, AbstractAIFOperation op) throws Exception
	{
		if(op != null && op.isAbortRequested())
			return;
		
		AIFComponentContext[] compContext = (AIFComponentContext[])null;
		Object r = (Object)null;
    	// Mode 1 asks the where-referenced service for one level and checks partial errors through
    	// handlePartialError. The response is turned into contexts, so the relation column can
    	// show each link.
    	if(functionMode == 1)
    	{
    		WhereReferencedResponse resp = ImpactUtility.whereReferenced(new TCComponent[] { comp },
                                                                                op, 1);
            if( resp.serviceData.sizeOfPartialErrors() != 0)
                handlePartialError(resp.serviceData);
            compContext = ImpactUtility.createCompContextListForWhereReferenced(resp, comp);
        }
    	else
    		compContext = comp.whereReferenced(false);
    	
    	if(compContext == null)
    		compContext = new AIFComponentContext[0];  
    	
		for(int i = 0; i < compContext.length; i++)
		{
			boolean matched = false;
			TCComponent eachObj = (TCComponent)compContext[i].getComponent();

			for(int j = 0; j < children.size() && !matched; j++)
			{
				TCComponent visitedComp = (TCComponent)children.elementAt(j);
				if(eachObj == visitedComp)
					matched = true;
			}
			
			// Every referencer gets a row, even one already visited. Only unvisited ones are
			// searched further, and only when level is not 0, which stops cycles.
			if(op != null && !op.isAbortRequested())
			{
				WhereReferencedNode childNode = new WhereReferencedNode(compContext[i]);	
				node.insert(childNode, node.getChildCount());

				if(!matched && (level != 0))
				{
					children.addElement(eachObj);
					whereReferencedOneOrAllLevels(eachObj, children, childNode, op);			
				}
			}			
		}
	}

    private TreePath getTreePath(DefaultMutableTreeNode node)
    {
        // The path runs from the root down to node, as expandPath needs.
        TreeNode[] nodes = node.getPath();
        TreePath path = new TreePath(nodes);
        
        return path;
    }
    
    private class WuTreeNode extends DefaultMutableTreeNode
    {
    	public WuTreeNode(TCComponent comp)
    	{
    		super(comp);
    	}
    	
    	public String toString()
    	{
    		StringBuilder wuPropList = new StringBuilder();
    		// Builds names and labels as "n1|n2$l1|l2". For example, names {a,b} with labels {A,B}
    		// give "a|b$A|B".
    		for(int i = 0; i < wuProperty.length; i++)
    		{
    			wuPropList.append(wuProperty[i]);
    			if(i != wuProperty.length-1)
    				wuPropList.append("|");
    		}
    		
    		for(int i = 0; i < wuProperty.length; i++)
    		{
    			if(i == 0)
    				wuPropList.append("$");
        			
    			wuPropList.append(wuDisplayProperty[i]);
    			if(i != wuProperty.length-1)
    				wuPropList.append("|");
    		}
    		
    		// The node text depends on the radio button state whenever it is asked for. The report
    		// format fetches live property values, while the other format returns the encoded list
    		// itself.
    		if(reportRadioButton.isSelected())
        	{
    			String tableString = toStringTable(wuPropList.toString());
    			return tableString;
        	}
    		else
    			return wuPropList.toString();
    	}
    	
    	public boolean isCyclic(WuTreeNode childNode, WuTreeNode parentNode)
    	{
    		TCComponent parent = (TCComponent)parentNode.getUserObject();
    		TCComponent child = (TCComponent)childNode.getUserObject();
    		
    		// A missing object on either side is never treated as a cycle. Otherwise objects are
    		// compared with equals.
    		if((child == null) || (parent == null))
    			return false;
    		
    		if(child.equals(parent))
    			return true;
    		
    		return false;
    	}
    	
    	public String toStringTable(String parameterList)
    	{
    		StringBuilder propList = new StringBuilder();
    		
            // The '$' and '|' are wrapped in character classes because split takes a regular
            // expression.
            String[] sArray = parameterList.split("[$]");
            String[] sListOne = sArray[0].split("[|]");
            String[] sListTwo = null;
            if(sArray.length > 1)
            	sListTwo = sArray[1].split("[|]");

    		String[] values = null;
    		
    		try
    		{
    			values = ((TCComponent)this.getUserObject()).getProperties(sListOne);
    			for(int i = 0; i < values.length; i++)
    			{
    				// A missing label falls back to the internal name. The first value never uses
    				// a label.
    				String propertyLabel = (sListTwo == null || sListTwo.length <= i) ? sListOne[i] : sListTwo[i];
    				
    				// The output format: for values [v1, v2, v3] with labels [L1, L2, L3], it
    				// gives "v1 { L2=v2; L3=v3 } ", and a single value gives just "v1 ".
    				if(i == 0)
    					if(values.length == 1)
    						propList.append(values[i] + " ");
    					else
    						propList.append(values[i] + " { ");
    				else if(i != values.length-1)
    					propList.append(propertyLabel+"="+values[i]+"; ");
    				else
    					propList.append(propertyLabel+"="+values[i]+" } ");
    			}
      			return propList.toString();
    		}
			catch(TCException e)
			{
				// A property read failure yields an empty string, so the node shows blank instead
				// of failing.
				return "";
			}
    	}
    }
}
