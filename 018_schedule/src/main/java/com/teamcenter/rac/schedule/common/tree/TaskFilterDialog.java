/*
 * Shows a modeless dialog that filters the schedule tree table by text in one chosen column and
 * keeps the Gantt chart in step. Each keystroke in the text field calls doFilter, which copies the
 * whole tree with mirror, prunes the copy with Filter and installs it as the model root, so the
 * tree held in rootTreeLine is never pruned. Clearing, picking another column, closing, Escape and
 * the first batch of session component events all put rootTreeLine back as the root and refresh
 * the chart. The text field shows a grey hint message while systemMsgIsShowing is true, and the
 * focus and key listeners swap it for real input.
 */
package com.teamcenter.rac.schedule.common.tree;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class TaskFilterDialog extends AbstractAIFDialog implements InterfaceAIFComponentEventListener{

    private final JPanel contentPanel = new JPanel();
    private JTextField tFilterText;
    private ScheduleViewApplicationPanel schedulePanel;
    private JComboBox cAttrCombo;
    private JButton btnClose,btnClearButton;
    /**
     * Blank text that stands for no filter; doFilter compares the trimmed input with it, and
     * focusGained empties the field with it.
     */
    private static String FILTER_BLANK = "";

    /**
     * True while the field holds the grey hint message instead of user input; the focus listener
     * reads it to decide whether to wipe or restore the hint.
     */
    protected boolean systemMsgIsShowing = true;

    /**
     * Column to preselect in the combo; -1 leaves the combo's default selection.
     */
    private int intialIndex = -1;

    /**
     * Unfiltered root taken from the panel at construction; every reset installs it again.
     */
    private ScheduleTreeLine rootTreeLine;
    /**
     * Root of the latest pruned copy built by doFilter.
     */
    private ScheduleTreeLine shadowRoot;
    private ScheduleTreeTableModel treetableModel;
    private ScheduleTreeTable treeTable;

    protected static final String SEGOEFONT = "Segoe UI";
    private Registry textRegistry = Registry.getRegistry("com.teamcenter.rac.schedule.common.tree.tree");
    private String filterMsg = textRegistry.getString("FilterDialog.Filter.System.Text");

    private final static Logger logger = Logger.getLogger(TaskFilterDialog.class);
    /**
     * Set by the first component event so that later events do nothing.
     */
    private boolean isRefreshed = false;


    public TaskFilterDialog(Frame frame,ScheduleViewApplicationPanel schedulePanel,int intialIndex) {
        super(frame);
        this.schedulePanel = schedulePanel;
        this.intialIndex = intialIndex;
        // The root, table and model are captured once here, so the dialog keeps filtering the tree
        // that was shown when it opened.
        this.rootTreeLine = this.schedulePanel.getRootScheduleTreeLine();
        this.treeTable = this.schedulePanel.getTreeTable();
        this.treetableModel = treeTable.getTreeTableModel();

        setTitle(textRegistry.getString("FilterDialog.Filter.Dialog.TITLE"));
        setResizable(false);
        setModalityType(Dialog.ModalityType.MODELESS);
        setBounds(100, 100, 489, 228);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // Null layouts are used throughout, so every component is placed by the pixel bounds given
        // below.
        contentPanel.setLayout(null);
        
        JPanel panel = new JPanel();
        panel.setBounds(10, 11, 462, 175);
        panel.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(panel);
        panel.setLayout(null);
        
        JPanel panel_3 = new JPanel();
        panel_3.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel_3.setBounds(10, 11, 443, 100);
        panel.add(panel_3);
        panel_3.setLayout(null);
        
        String btnText = textRegistry.getString("FilterDialog.Clear");
        btnClearButton = new JButton(btnText);
        btnClearButton.setFont(new Font(getFont().getName(),Font.PLAIN,11));
        btnClearButton.setBounds(342, 50, 80, 23);
        // Disabled until the user types something that can be cleared.
        btnClearButton.setEnabled(false);
        panel_3.add(btnClearButton);
        
        tFilterText = new JTextField();
        String tooltip = textRegistry.getString("FilterDialog.Filter.Text.ToolTip");
        tFilterText.setToolTipText(tooltip);
        tFilterText.setFont(new Font(getFont().getName(),Font.PLAIN,11));
        // Starts with the hint text in grey; focusGained swaps it for an empty black field.
        tFilterText.setText(filterMsg);
        tFilterText.setForeground(new Color(192, 180, 191));
        tFilterText.setBounds(125, 51, 209, 20);
        panel_3.add(tFilterText);
        tFilterText.setColumns(10);


    	/** Listen for Clear button clicks */
        btnClearButton.addActionListener(
    		new ActionListener()
    		{
    			public void actionPerformed(ActionEvent e)
    			{
    				systemMsgIsShowing = true;
    				// Putting back the original root drops any filtered copy, and the hint and
    				// disabled button return to the state at opening.
    				treetableModel.setRoot(rootTreeLine);
    				tFilterText.setText(filterMsg);
    				tFilterText.setForeground(new Color(192, 180, 191));
    				btnClearButton.setEnabled(false);
    				schedulePanel.ganttChartComponent().refresh();
    			}

    		});
        
        tFilterText.addKeyListener(new KeyAdapter() {
    		// keyTyped runs before the field's text includes the new character, so the character
    		// is appended here; typing v into a field holding de filters on dev.
    		public void keyTyped(KeyEvent keyEvent) 
    		{
    			super.keyTyped(keyEvent);
    			btnClearButton.setEnabled(true);
    			doFilter(tFilterText.getText() + keyEvent.getKeyChar());
    		}

    		public void keyReleased(KeyEvent e) {
    			// Any key release marks the field as user input, so focusLost keeps it; an empty
    			// trimmed field disables Clear again.
    			systemMsgIsShowing = false;
    			int length = tFilterText.getText().trim().length();
    			if(length == 0)
				btnClearButton.setEnabled(false);
        	  	}
    	});
        
    	
        tFilterText.addFocusListener(
		new FocusAdapter()
		{
			public void focusLost(FocusEvent focusEvent)
			{
				// Restores the hint when the field is left empty or still shows the hint.
				if (tFilterText.getText().trim().length() == 0 ||
					systemMsgIsShowing) 
				{
					tFilterText.setText(filterMsg);
					tFilterText.setForeground(new Color(192, 180, 191));
				}
			}
			
			public void focusGained(FocusEvent focusEvent)
			{
				tFilterText.setEnabled(true);
				// The hint is wiped only while it is showing, so real input is kept; otherwise
				// Clear is re-enabled when text is present.
				if (systemMsgIsShowing)
				{
					tFilterText.setText(FILTER_BLANK);
					tFilterText.setForeground(new Color(0, 0, 0));
				}
				else
				{
					if(tFilterText.getText().trim().length()>0)
						btnClearButton.setEnabled(true);
				}
			}
		});
        
        cAttrCombo = new JComboBox();
        cAttrCombo.setMaximumRowCount(10);
        cAttrCombo.setFont(new Font(getFont().getName(),Font.PLAIN,11));
        String tooltipCAttrCombo = textRegistry.getString("FilterDialog.Filter.Combo.ToolTip");
        cAttrCombo.setToolTipText(tooltipCAttrCombo);
        cAttrCombo.setBounds(125, 20, 209, 20);
        // Changing the column discards the current text and the filtered tree, since the old text
        // was matched against another column.
        cAttrCombo.addActionListener(
    		new ActionListener()
    		{
    			public void actionPerformed(ActionEvent e)
    			{
    				systemMsgIsShowing = true;
    				tFilterText.setText(filterMsg);
    				tFilterText.setForeground(new Color(192, 180, 191));
    				btnClearButton.setEnabled(false);
    				
    				treetableModel.setRoot(rootTreeLine);
    				schedulePanel.ganttChartComponent().refresh();    				
    			}

    		});
        panel_3.add(cAttrCombo);
        
        String textTextLabel = textRegistry.getString("FilterDialog.Filter.TextLabel.TITLE");
        JLabel lblText = new JLabel(textTextLabel);
        lblText.setFont(new Font(getFont().getName(),Font.PLAIN,11));
        lblText.setBounds(10, 54, 105, 14);
        panel_3.add(lblText);
        
        String textComboLabel = textRegistry.getString("FilterDialog.Filter.ComboLabel.TITLE");
        JLabel lblFilterOn = new JLabel(textComboLabel);
        lblFilterOn.setFont(new Font(getFont().getName(),Font.PLAIN,11));
        lblFilterOn.setBounds(10, 23, 105, 14);
        panel_3.add(lblFilterOn);
        
        JPanel panel_4 = new JPanel();
        panel_4.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel_4.setBounds(10, 116, 443, 39);
        panel.add(panel_4);
        panel_4.setLayout(null);
        
        String textClose = textRegistry.getString("FilterDialog.Filter.Button.TITLE");
        btnClose = new JButton(textClose);
        btnClose.setFont(new Font(getFont().getName(),Font.PLAIN,11));
        btnClose.setBounds(172, 11, 80, 23);
        panel_4.add(btnClose);
        
        btnClose.addActionListener(
        		new ActionListener()
        		{
        			public void actionPerformed(ActionEvent e)
        			{			    
        				if (rootTreeLine != null) 
        				{
        				    // Clears the original-row map and unfiltered schedule that doFilter
        				    // set on the model before restoring the root, then closes; nothing
        				    // happens when the panel had no root.
        				    treetableModel.setOrgRowHash(null);
        				    treetableModel.setScheduleWithoutFilter(null);
        				    treetableModel.setRoot(rootTreeLine);
        					schedulePanel.ganttChartComponent().refresh();
        					dispose();
        				}
        			}

        		});
        
        initCombo();
        
        // Closing the window restores the unfiltered tree without clearing the model's row map,
        // unlike the Close button.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    	addWindowListener(
    	new WindowAdapter()
    	{
    		public void windowClosing(WindowEvent e)
    		{
    			if (rootTreeLine != null) 
    			{
    				treetableModel.setRoot(rootTreeLine);
    				schedulePanel.ganttChartComponent().refresh();
    			}
    		}
    	});
    	/** add escape key */
        addEscapeListener(this);
        // Registers with the session so processComponentEvents can close the dialog when
        // components change.
        treeTable.getSession().addAIFComponentEventListener(this);
        
    }
    
    /**
     * Fills the combo with the model's column names in column order, so a combo index is also the
     * column index that Filter passes to getValueAt.
     */
    private void initCombo()
    {
		int cols = (schedulePanel.getTreeTable().getTreeTableModel().getColumnCount());
		for(int jj=0;jj<cols;jj++)
		{
			String colName = schedulePanel.getTreeTable().getTreeTableModel().getColumnName(jj);
			cAttrCombo.addItem(colName);
		}
		// The combo's action listener is already attached, so preselecting a column also resets
		// the hint and the tree.
		if(intialIndex!= -1)
		{
			cAttrCombo.setSelectedIndex(intialIndex);
		}
    }
    
    /**
     * Rebuilds the view for the given text: blank text restores the original tree, and any other
     * text installs a pruned copy of it.
     */
    private void doFilter(String filterText) 
	{
	    try 
	    {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));			
		// The copy is made on every call, even for blank text, so each filter starts from the full
		// tree rather than from the previous result.
		shadowRoot = mirror(rootTreeLine);
		String shortString = new String(filterText);
		// Backspace arrives in keyTyped as a character and is appended by the caller, so it is
		// stripped before the blank test and the matching.
		shortString = shortString.replace("\b", "");
		if (shortString.trim().toString().equals(FILTER_BLANK)) 
		{
		        treetableModel.setOrgRowHash(null);
		        treetableModel.setScheduleWithoutFilter(null);
		        treetableModel.setRoot(rootTreeLine);
			treeTable.getTree().setModel(treetableModel);
		} 
		else 
		{
		        // Before pruning, the model records the original tree and takes the first child of
		        // the root as the unfiltered schedule.
		        treetableModel.mapOriginalTree(rootTreeLine, true);
		        treetableModel.setScheduleWithoutFilter((ScheduleTreeLine) rootTreeLine.getFirstChild());
		    	
			shadowRoot = (new Filter(shortString)).match((ScheduleTreeLine) shadowRoot.getRoot());
			treetableModel.setRoot(shadowRoot);
			treeTable.getTree().setModel(treetableModel);
		}
		// getRowCount grows as rows expand, so rereading it on each pass expands nested rows too
		// and leaves the whole tree open.
		for (int i = 0; i < treeTable.getTree().getRowCount(); i++) 
		{
			treeTable.getTree().expandRow(i);
		}
		
		schedulePanel.ganttChartComponent().refresh();
	    } finally 
	    {
		// The finally block restores the normal cursor even when filtering throws.
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	}
    
    // return a mirror tree of current tree
    private ScheduleTreeLine mirror(ScheduleTreeLine treeNode) 
    {
    	// Each copied node shares the original's user object, so cell values stay the same, but
    	// removing a copied node leaves the original tree intact; children that are not
    	// ScheduleTreeLine are not copied.
    	ScheduleTreeLine ret = new ScheduleTreeLine(treeNode.getUserObject());
    	Object[] children = treeNode.getChildNodes();
		if (children != null) 
		{
		    for (Object child : children) 
		    {
			if (child instanceof ScheduleTreeLine) 
			{
			    ret.add(mirror((ScheduleTreeLine) child));
			}
		    }
		    return ret;
		} 
		else 
		{
		    return ret;
		}
	}
    
    // support for adding ESC key listener to a dialog.
    public void addEscapeListener(final JDialog dialog)
    {
   	 // The binding goes on this dialog's root pane whatever dialog is passed; the listener
   	 // restores the tree and disposes the passed dialog.
   	 ActionListener escListener = new ActionListener() 
   	 {
   		 public void actionPerformed(ActionEvent e) 
   		 {
   			treetableModel.setRoot(rootTreeLine);
				schedulePanel.ganttChartComponent().refresh();
				
   			dialog.dispose();
   		 }
   	 };

   	 getRootPane().registerKeyboardAction(escListener,
   		KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
   		JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    
    @Override
    public void processComponentEvents(AIFComponentEvent[] event) 
    {
	 // Only the first event batch acts: the current project is refreshed, a TCException is only
	 // logged, and either way the original tree is restored and the dialog closed.
	 if (!isRefreshed) 
	 {
	     try 
	     {
		 TCComponentSchedule project = schedulePanel.getCurrentProject();
		 if (project != null)
		    project.refresh();
	       } 
	       catch (TCException e) 
	       {
		    logger.error("Exception::processComponentEvents", e);
		   }
	       isRefreshed = true;
	       
	       treetableModel.setRoot(rootTreeLine);
	       schedulePanel.ganttChartComponent().refresh();
	       
	       this.dispose();
	       this.setVisible(false);
        }
    }
    
    /**
     * Prunes a tree in place, keeping the leaves whose text in the selected column contains the
     * typed text.
     */
    class Filter 
    {
        private String patternToMatch;

        public Filter(String patternToMatch) 
        {
		this.patternToMatch = patternToMatch;
        }

        public ScheduleTreeLine match(ScheduleTreeLine treeNode) 
        {
    		/* Prunes, in place, the leaves whose value in the selected column does not match the pattern. */ 
    		patternMatches(treeNode);
    		return treeNode;
        }
        
        private boolean patternMatches(ScheduleTreeLine treeNode) 
        {
        	// When the given node has no children its first leaf is itself, which is then the root
        	// of the copy, and nothing is pruned.
        	DefaultMutableTreeNode node = treeNode.getFirstLeaf();
    		List<DefaultMutableTreeNode> matches = new ArrayList<DefaultMutableTreeNode>();
    		if(node.isRoot()) 
    		{
    			return false;
    		}
    		
    		// The leaf count is read once before any removal, and the next leaf is fetched before
    		// the current one may be detached, because a removed node no longer links to the rest.
    		int cnt = treeNode.getLeafCount();
    		for(int i = 0; i < cnt; i++)
    		{
        			DefaultMutableTreeNode next = node.getNextLeaf();
        			
        			Object cellObject = treetableModel.getValueAt(node, cAttrCombo.getSelectedIndex());
        			String cellvalue = "";
        			if (cellObject != null) 
        			{
        			    cellvalue = cellObject.toString();
        			}
        			String patternToMatch = this.patternToMatch;
        			
        			try
        			{
        				// remove *,? character from input
        				patternToMatch = patternToMatch.replace("?", ""); 
        				patternToMatch = patternToMatch.replace("*", ""); 
        					patternToMatch = ".*?" + Pattern.quote(patternToMatch) +".*";  
        			}
        			catch(Exception ex)
        			{}
        			Pattern p = Pattern.compile(patternToMatch);
        			
        			if(!p.matcher(cellvalue).matches()){
    			    
    				DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
    				if(parent != null){
    				    parent.remove(node);
    				}
    				// When its last child is removed, the parent is tested in the same column and
    				// dropped from its own parent if it does not match; this goes up one level
    				// only.
    				if(parent.getChildCount() == 0) 
    				{
    					cellObject = treetableModel.getValueAt(parent, cAttrCombo.getSelectedIndex());
    					cellvalue = "";
    					if (cellObject != null) 
    					{
    						cellvalue = cellObject.toString();
    					}   
    					
    					p = Pattern.compile(patternToMatch);
    					if(!p.matcher(cellvalue).matches()){
    					DefaultMutableTreeNode grandParent = (DefaultMutableTreeNode)parent.getParent();
    					if(grandParent != null){
    					    grandParent.remove(parent);
    					}
    				   }
    				}
        			}
        			else
        			{
        			    // Matches are only counted; the list is used only for its size.
        			    matches.add(node);
        			}
    	    		node = next;
    		}
    		
    		// When no leaf matches, every child of the given node is removed, leaving an empty
    		// root.
    		if(matches.size() == 0)
    		{
        	    		treeNode.removeAllChildren();
    		}
    		
    		if(matches.size() > 0)
    		{
    			return true;
    		}
    		else
    		{
    			return false;
    		}
        }
    }

}
