/*
 * Shows a modal where-used report: a header with the target's type, a box of criteria lines taken
 * from the title, and either a plain tree or a tree table in a scroll pane. functionMode 3 selects
 * the tree with its root node and structure printing; any other mode selects the tree table and
 * property-table printing. Each constructor stores its arguments and then builds the whole dialog
 * through initializeDialog, so the fields it reads must already be set.
 */
package com.teamcenter.rac.common.referencers.printwizard;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commands.print.PropertyTablePrintDialog;
import com.teamcenter.rac.commands.print.StructurePrintDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class WhereUsedReportDialog extends AbstractAIFDialog
{

	 private JButton	closeButton;
	 private JButton	printButton;
	 private Frame parent = null;
	 private JScrollPane scroller;
	 private JTree tree;
	 private DefaultMutableTreeNode treeNode;
	 private TCComponent target;
	 private JTreeTable treeTable;
	 private String title;
	 private int functionMode;

	
	/**
	 * Supplies the tree and node that are used when functionMode is 3.
	 */
	public WhereUsedReportDialog(Frame parent, TCComponent target, JTree tree, DefaultMutableTreeNode treeNode, int functionMode, String title)
	{
		 super(parent, true);
		 this.parent = parent;
		 this.target = target;
		 this.tree=tree;
		 this.treeNode=treeNode;
		 this.functionMode = functionMode;
		 this.title=title;
		 initializeDialog();
	   }

	/**
	 * Supplies the tree table that is used when functionMode is not 3.
	 */
	public WhereUsedReportDialog(Frame parent, TCComponent target, JTreeTable treeTable, int functionMode, String title)
	{
		super(parent, true);
		this.parent = parent;
		this.target = target;
		this.treeTable=treeTable;
		this.functionMode = functionMode;
		this.title=title;
		initializeDialog();
	}

	private void initializeDialog()
	{
		
		Registry r = Registry.getRegistry(this)
;		JPanel mainPanel = new JPanel(new VerticalLayout(5, 5, 5, 5, 5))
; 		getContentPane().add(mainPanel);
		scroller = new JScrollPane()
;		JPanel buttonPanel = new JPanel(new ButtonLayout())
;		setTitle(r.getString("report.TITLE"))
;		StringTokenizer st =new StringTokenizer(title, "\n")
;		
		 int cnt=0;
		 JLabel criteria1=null,criteria2=null,criteria3=null;
		 // Token 0 goes to criteria2. Token 1 goes to criteria3 in mode 3; otherwise it goes to
		 // criteria1 and criteria3 is left empty. Later tokens overwrite criteria1. For the lines
		 // A, B and C, mode 3 gives A, B, C, while mode 1 gives A, an empty label, then C.
		 while(st.hasMoreTokens()){
			 if(cnt==0)
				criteria2 = new JLabel(st.nextToken());
			 else if(cnt==1)
			 {
				 if(functionMode==3)
					 criteria3=new JLabel(st.nextToken());
				 else
				 {
					 criteria1=new JLabel(st.nextToken());
					 criteria3=new JLabel();
				 }
			 }
			 else{
				 criteria1 = new JLabel(st.nextToken());
			 }
			 cnt++;
		 }
	
		 // The labels are added in the order criteria2, criteria3, criteria1, so in mode 3 the
		 // second title line sits in the middle.
		 JPanel panel1 = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
		 panel1.add("top.bind.left", criteria2);
		 panel1.add("top.bind.left", criteria3);
		 panel1.add("top.bind.left", criteria1);
		 panel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));
	
		 if(functionMode==3)
			 scroller.getViewport().add(tree);
		 else
			 scroller.getViewport().add(treeTable);
		 
		 closeButton = new JButton(r.getString("close"));
		 closeButton.setMnemonic(r.getString("close.MNEMONIC").charAt(0));
		 buttonPanel.add(closeButton);
		 printButton = new JButton(r.getImageIcon("print.ICON"));
		 printButton.setMargin(new Insets(0, 0, 0, 0));
		 printButton.setToolTipText(r.getString("print.TIP"));
		 printButton.addActionListener(new ActionListener() {

		 // Printing uses the same mode switch as the viewport and passes the title, so the
		 // printout carries the criteria lines.
		 public void actionPerformed(ActionEvent ev){
			 if(functionMode == 3){
				 StructurePrintDialog dlg = new StructurePrintDialog(parent, treeNode,tree,title);
				 dlg.setVisible(true);
			 }else{ 
				 PropertyTablePrintDialog dlg = new PropertyTablePrintDialog(parent, treeTable,title);
				 dlg.setVisible(true);
			 }
		 }
		 }
		);

		 // print button in its own panel so it shows at the right side of the dialog.
		 JPanel panel2 = new JPanel(new HorizontalLayout(2, 2, 10, 2, 2))
;		 panel2.add("Right",printButton);
		 
		 
		 // panel displaying the icon and type of the target component,
		 // shown as header of the report.
		 JLabel imageLabel = new JLabel(r.getImageIcon("report.ICON"));
		 // The header shows the target's type string.
		 String compTypeName = target.getType();
		 JLabel name = new JLabel(compTypeName);
		 JPanel panel3 = new JPanel(new HorizontalLayout());
		 panel3.add("left.nobind.center.center", imageLabel);
		 panel3.add("left.nobind.center.center", name);
		 mainPanel.add("top.nobind.left.center", panel3);
		 mainPanel.add("top.bind", new Separator());
		 mainPanel.add("top.bind",panel1);
		 mainPanel.add("bottom.bind.center.top",buttonPanel);
		 mainPanel.add("bottom.bind", new Separator());
		 mainPanel.add("bottom.bind",panel2);
		 mainPanel.add("unbound.bind.left.top", scroller);
		closeButton.addActionListener(new IC_DisposeActionListener());
		// Closing the window is routed through closeButton.doClick, so it runs the same listener
		// as the Close button.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent windowevent)
			{
				closeButton.doClick();
			}
		});
		// Packing lays out the components before the dialog is centred.
		pack();
		centerToScreen(1.1D, 1.0D, 0.45D, 0.45D);
	}
}
