/*
 * Builds a modal dialog that stacks a caption label, a titled panel holding a scrollable tree, and
 * a row of OK and Cancel buttons in one column. All three rows are placed by the single
 * GridBagLayout in gridBag, at gridy 0, 1 and 2. Label, border and button texts are read from the
 * schedule registry. The constructor sizes the dialog and then calls initgui, which adds the
 * content and packs the dialog.
 */
package com.teamcenter.rac.schedule.commands.schedulemembership;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class OwnerPickerDialog extends AbstractAIFDialog
{		
	private JPanel mainPanel;
	private JPanel treePanel;
	private JPanel buttonPanel;
	
	private JScrollPane treePane;
	private JButton okBT;
	private JButton cancelBT;
	private JLabel show;
	private JTree tree;
	/**
	 * The registry is looked up by bundle name, so the keys "show", "possibleOwner", "okBT" and
	 * "cancelBT" must exist in that bundle.
	 */
	private Registry r = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
	Frame theParent;
	/**
	 * The same layout instance is given to both mainPanel and treePanel, so constraints set on it
	 * apply to whichever of the two panels holds the component.
	 */
	GridBagLayout gridBag;
	GridBagConstraints c;

	public OwnerPickerDialog(Frame parent)
    {
        // Passing true makes the dialog modal, so showing it blocks input to the parent frame
        // until it is hidden.
        super(parent, true);

        theParent = parent;
		centerToScreen();
		setSize(200, 200);
		
		// initgui ends with pack(), which resizes the dialog to its preferred size and replaces
		// the 200 by 200 size set just above.
		initgui();
    }

	public void initgui()
	{
		gridBag = new GridBagLayout();		
		c = new GridBagConstraints();


		// main panel with gridbag
		mainPanel = new JPanel(gridBag);
		
		show = new JLabel(r.getString("show"));
		
		
	    // tree panel
	    treePanel = new JPanel(gridBag);
		treePanel.setBorder(BorderFactory.createTitledBorder(r.getString("possibleOwner")));
		// show
		gridBag.setConstraints(show, new GridBagConstraints (0,0,1,1,1.0,1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,10,1,1), 0, 0));
		mainPanel.add(show);
				
		
		
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		DefaultMutableTreeNode child1 = new DefaultMutableTreeNode("Child 1");
		DefaultMutableTreeNode child11 = new DefaultMutableTreeNode("Child 11");
		DefaultMutableTreeNode child12 = new DefaultMutableTreeNode("Child 12");
		DefaultMutableTreeNode child13 = new DefaultMutableTreeNode("Child 13");
		
		child1.add(child11);
		child1.add(child12);
		child1.add(child13);
		
		root.add(child1);
		
		// JTree
		tree = new JTree(root);
		treePane = new JScrollPane(tree);
				
		// tree
		treePanel.add(treePane);
		// Row 1 puts the tree panel under the label in row 0. With HORIZONTAL fill, the 1.0
		// weights stretch it in width only.
		gridBag.setConstraints(treePanel, new GridBagConstraints (0,1,1,1,1.0,1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,2,1,1), 0, 0));
		mainPanel.add(treePanel);
		
		// button panel
		buttonPanel = new JPanel(new ButtonLayout());
		
		// ok button	
		okBT = new JButton(r.getString("okBT"));
		okBT.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{				
			}
			
		});		
		buttonPanel.add(okBT);		
		
		// cancel
		cancelBT = new JButton(r.getString("cancelBT"));
		cancelBT.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Hiding first lets a caller blocked on the modal dialog continue. dispose then
				// frees the window's native resources.
				setVisible(false);					
				dispose();
			}			
		});
		buttonPanel.add(cancelBT);
		// The right inset of 50 keeps the button row clear of the dialog's right edge.
		gridBag.setConstraints(buttonPanel, new GridBagConstraints (0,2,1,1,1.0,1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1,1,1,50), 0, 0));

		mainPanel.add(buttonPanel);

		// contentpane
		this.getContentPane().add(mainPanel);
		
		pack();	
		
			
	}
	
}
