/*
 * Paints each row of a schedule-membership JTree as an icon, an optional checkbox and a text
 * label, placed by hand on a panel with no layout manager. getTreeCellRendererComponent picks the
 * icon from the node's component, its title text, the tree root or its type, sets the checkbox
 * from the node, colours the label for selection and records the row's selected flag in a shared
 * map. doLayout then lines the three children up left to right, and getPreferredSize adds up their
 * widths.
 */
package com.teamcenter.rac.schedule.commands.schedulemembership;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeNode;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import org.apache.log4j.Logger;

public class CheckCellRenderer extends JPanel implements TreeCellRenderer
{

    /**
     * Maps each row index to the selection flag last passed for that row.
     * getTreeCellRendererComponent writes it on every paint, and getCheckedHash hands out this
     * same map.
     */
    private HashMap checkedHash = new HashMap();
    private JPanel panel;
    private JLabel label;
    private JLabel iconLabel;

    private boolean showCheckbox = false;
    /**
     * Extends the checkbox from leaf rows to parent rows; it only matters while showCheckbox is
     * on.
     */
    private boolean showParentCheckbox = false;
    private Component strut;
    static public int CHECKBOXOFFSET = 42;
    static public int CHECKBOXWIDTH = 18;
    protected JCheckBox checkBox;
    protected Icon userIcon = null;
    protected Icon groupIcon = null;
    private Registry reg;
    
	private static final Logger logger = Logger.getLogger(CheckCellRenderer.class);

    public CheckCellRenderer(boolean checkboxEnabled, boolean showCheckbox_in)
    { 
    	super();
    	checkBox = new JCheckBox();
    	this.panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    	// The strut is never added as a child. Only its 25-pixel preferred width is used, as extra
    	// room in getPreferredSize.
    	this.strut = Box.createHorizontalStrut(25);
    	Registry reg1 = Registry.getRegistry("com.teamcenter.rac.common.common");	
    	// Supplies the schedule-member and 'me' title strings that row text is compared with to
    	// pick the group and user icons.
    	reg = Registry.getRegistry("com.teamcenter.rac.schedule.commands.notificationrules.notificationrules");
    	userIcon = reg1.getImageIcon("User.ICON");
        groupIcon = reg1.getImageIcon("Group.ICON");
        this.showCheckbox = showCheckbox_in;
        label = new JLabel();
        label.setOpaque(true);
        
        label.setFont(UIManager.getFont("Table.font"));
        
        iconLabel = new JLabel("", SwingConstants.RIGHT);
        iconLabel.setOpaque(false);
        
        iconLabel.setFont(UIManager.getFont("Table.font"));
        
        
        checkBox.setOpaque(false);
        checkBox.setEnabled(checkboxEnabled);
       
        panel.setBackground(Color.WHITE);

        panel.setFont(UIManager.getFont("Table.font"));

        setOpaque(false);
        setFont(UIManager.getFont("Table.font"));

        // With a null layout, the three children get their bounds only from doLayout below.
        setLayout(null);
        add(iconLabel);
        add(checkBox);
        add(label);
    }

    public CheckCellRenderer(boolean checkboxEnabled, boolean showCheckbox_in, boolean showParentCheckbox_in)
    {
    	this(checkboxEnabled, showCheckbox_in);
    	this.showParentCheckbox = showParentCheckbox_in;
    }
    
    
    /**
     * Stores the flag only when the row has none yet or has a different one. For example, if row 3
     * is stored as true, a later call with true leaves the map untouched.
     */
    public void updateRowChecked(int rows_in, boolean checked_in)
    {
        Integer rowsInteger = rows_in;
        Boolean b = (Boolean) checkedHash.get(rowsInteger);
        if (b == null || b.booleanValue() != checked_in)
            checkedHash.put(rowsInteger, checked_in);
    }

    public HashMap getCheckedHash()
    {
        return checkedHash;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value_in, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
    	
    	String stringValue = tree.convertValueToText(value_in, selected, expanded, leaf, row, hasFocus);
        
        // The checkbox shows for leaves, and for parents only when showParentCheckbox is also on.
        // With showCheckbox off it never shows.
        boolean showCkBox = false;
        if (showCheckbox)
        {
        	if(leaf)
        		showCkBox = true;
        	else if(showParentCheckbox)
        		showCkBox = true;        
        }
        ScheduleTreeNode node = null;
        Object userObject = null;
        if (value_in instanceof ScheduleTreeNode)
        {
            node = (ScheduleTreeNode) value_in;
            userObject = node.getUserObject();
            // One renderer paints every row, so the icon is cleared first. Otherwise a row that
            // matches no branch below would keep the previous row's icon.
            iconLabel.setIcon(null);
            
            if(userObject instanceof TCComponent)
            {
            	TCComponent scheduleMember = (TCComponent) userObject;
                ImageIcon icon = TCTypeRenderer.getIcon(scheduleMember);

                if (icon != null)
                {
                	iconLabel.setIcon(icon);
                }

            }
            else if(reg.getString("schedulemember.TITLE").equals(stringValue))
            {
            	// Title rows are recognised by their displayed text, so these branches apply only
            	// when the text equals the registry strings exactly.
            	iconLabel.setIcon(groupIcon);
            }
            else if(reg.getString("me.TITLE").equals(stringValue))
            {
            	 iconLabel.setIcon(userIcon);
            }
            else if(value_in.equals(tree.getModel().getRoot()))
            {
            	// A root row that matched no earlier branch gets the organization icon.
            	Registry reg1 = Registry.getRegistry("com.teamcenter.rac.common.common");
            	ImageIcon ico = reg1.getImageIcon("organization.ICON");
            	iconLabel.setIcon(ico);
            }
            else if(tree instanceof ScheduleMemberTree)
            {            	
            	// Falls back to the icon of the node's type, looked up through the tree's session.
            	// On TCException the icon stays cleared and the error is logged.
            	ScheduleMemberTree scheduleMemberTree = (ScheduleMemberTree)tree;
            	TCSession tcSession = scheduleMemberTree.getSessionInfo();
            	try {
            		
					TCComponentType scheduleType = tcSession.getTypeComponent(node.getType());
					ImageIcon icon = TCTypeRenderer.getTypeIcon(scheduleType,null);					
					if(icon != null)
					{
						iconLabel.setIcon(icon);
					}
					
				} catch (TCException e) {
					logger.error("TCException :"+e);
				}
            	
            }
            
             
            label.setText(node.toString());
            if (selected)
            {
            	label.setBackground(UIManager.getColor("Tree.selectionBackground"));
            	label.setForeground(Color.WHITE);
            	setBackground(UIManager.getColor("Tree.selectionBackground"));
            }
            else
            {
            	label.setBackground(tree.getBackground());
            	label.setForeground(Color.BLACK);
            	setBackground(tree.getBackground());

            }

        }
        // Visibility is set for every value, including values that are not ScheduleTreeNodes, so
        // no state carries over from the previous row.
        checkBox.setVisible(showCkBox);
        if (node != null)
        {
            updateRowChecked(row, selected);
            // The box reflects the node's own checked flag, not the row selection.
            checkBox.setSelected(node.isChecked());
        }

        updateRowChecked(row, selected);
        // The label finishes with the tree's text for the value, which replaces the
        // node.toString() text set above.
        label.setText(stringValue);

        return this;
    }

    public Dimension getPreferredSize()
    {
    	// Height comes from the checkbox alone; width adds the three children and the 25-pixel
    	// strut.
    	return new Dimension(strut.getPreferredSize().width + label.getPreferredSize().width + 
        		checkBox.getPreferredSize().width + iconLabel.getPreferredSize().width ,
                checkBox.getPreferredSize().height);
    }

    public Dimension getCheckBoxPreferredSize()
    {
        // Returns null when the checkbox is disabled, so callers must check before using the size.
        if (checkBox.isEnabled())
            return checkBox.getPreferredSize();
        else
            return null;
    }

    public void doLayout()
    {
    	int gap = 5;
        Dimension d = getSize();
        // Worked example with icon 16, checkbox 18 and label 80 pixels wide: the icon sits at x 0
        // with width 16, the checkbox at x 21 with width 18, and the label at x 39 with width 85.
        // With the checkbox hidden, the label sits at x 21.
        int offset3 = checkBox.getPreferredSize().width + gap;
        int offset4 = label.getPreferredSize().width; 
        int offset5 = 0;
        int offset6 = iconLabel.getPreferredSize().width;
        
        iconLabel.setBounds(offset5, 0, offset6, d.height);
        offset5 += offset6 + gap;
        if (checkBox.isVisible())
        {
        	
        	checkBox.setBounds(offset5, 0, offset3 - gap, d.height);
            offset5 += offset3 - gap;
        }
         
        label.setBounds(offset5, 0, offset4 + gap, d.height);
        
    }
    
    public JCheckBox getCheckBox()
    {
    
      return checkBox;
    }
}
