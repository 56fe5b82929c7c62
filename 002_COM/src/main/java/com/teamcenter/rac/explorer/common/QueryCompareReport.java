/*
 * Shows a modal report comparing two lists of components, as two side-by-side trees. Each tree
 * marks the entries found only on its side and lets the user step through them. Either constructor
 * gathers the two lists and queues initializeDialog on the session, and only that method builds
 * the window. initializeDialog sorts the components into shared and one-sided sets and builds one
 * TreePanel per side, linking the two trees so that selecting a shared entry selects it on the
 * other side. A check box backed by a session preference hides or restores the shared entries in
 * both trees at once.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.common.FindingList;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class QueryCompareReport extends AbstractAIFDialog {

	
	/**
	 * Name of the session preference that stores the "unique only" choice; setUniqueDisplay writes
	 * it and isUniqueOnly reads it.
	 */
	protected String uniquePref						= "uniqueOnlyForCompare";
    /**
     * Cached value of that preference, null until isUniqueOnly first reads it; the check box
     * listener compares against it to skip redundant rebuilds.
     */
    protected Boolean bUnique;

	protected Frame parent;
	protected Registry r;

	/**
	 * firstDiff and secondDiff start as the full inputs and, after initializeDialog, hold only
	 * each side's one-sided components; firstNodes and secondNodes keep the full original lists in
	 * their original order.
	 */
	protected Vector firstDiff;
	protected Vector firstNodes;
	protected Vector secondDiff;
	protected Vector secondNodes;
	protected Vector sameResult;
	protected String firstComparingName				= "";
	protected String secondComparingName			= "";
	protected Icon firstRootIcon;
	protected Icon secondRootIcon;
	protected TreePanel firstDiffPanel;
	protected TreePanel secondDiffPanel;
	protected JCheckBox uniqueCheck;
	protected TCSession session;
	protected SplitPane splitPane;
	/**
	 * Re-entrancy guards for synchronizeScrollBar, so that a value copied to one bar is not copied
	 * straight back.
	 */
	protected boolean bar1Adjust					= true;
	protected boolean bar2Adjust					= true;

	/**
	 * The dialog is not built here: initializeDialog runs later, when the session executes the
	 * queued operation.
	 */
	public QueryCompareReport(Frame parent, NavigatorPanel firstPanel, NavigatorPanel secondPanel) throws Exception
    {
          super(parent, true);
          firstDiff = firstPanel.getAllFoundObjects();
          secondDiff = secondPanel.getAllFoundObjects();
          firstComparingName = firstPanel.toString();
          secondComparingName = secondPanel.toString();
          session = firstPanel.getSession();
          firstRootIcon = firstPanel.getPanelIcon();
          secondRootIcon = secondPanel.getPanelIcon();
          
          r = Registry.getRegistry(this);
          session.queueOperation(
            new AbstractAIFOperation(r.getString("comparing"))
            {

                public void executeOperation() throws Exception
                {
                    initializeDialog();
                }
            }
        );
    }
	
	/**
	 * Same as the full constructor, with no root icons.
	 */
	public QueryCompareReport(Frame parent, TCComponent firstDiff[], TCComponent secondDiff[],
			String firstCompNameIn, String secondCompNameIn) {
		this(parent, firstDiff, secondDiff, firstCompNameIn, secondCompNameIn, null, null);
	}

	/**
	 * Null entries are dropped from both arrays. The session is taken from the first non-null
	 * component, scanning the first array and then the second. If both arrays are empty or hold
	 * only nulls, the session stays null, nothing is queued and the dialog is never filled.
	 */
	public QueryCompareReport(Frame parent, TCComponent firstDiff[], TCComponent secondDiff[],
			String firstCompNameIn, String secondCompNameIn, Icon firstRootIconIn, Icon secondRootIconIn) {

		super(parent, true);
		this.firstDiff = new Vector();
		if(firstDiff != null)
		{
			for(int i = 0; i < firstDiff.length; i++)
			{
				if(firstDiff[i] != null)
				{
					this.firstDiff.add(firstDiff[i]);
					if(session == null)
						session = firstDiff[i].getSession();
				}
			}
		}
		
		this.secondDiff = new Vector();
		if(secondDiff != null)
		{
			for(int i = 0; i < secondDiff.length; i++)
			{
				if(secondDiff[i] != null)
				{
					this.secondDiff.add(secondDiff[i]);
					if(session == null)
						session = secondDiff[i].getSession();
				}
			}
		}
		
		firstComparingName = firstCompNameIn;
		secondComparingName = secondCompNameIn;
		firstRootIcon = firstRootIconIn;
		secondRootIcon = secondRootIconIn;
		
		r = Registry.getRegistry(this);
		if(session != null)
		{
			session.queueOperation(
			  new AbstractAIFOperation(r.getString("comparing"))
			  {

				  public void executeOperation() throws Exception
				  {
					  initializeDialog();
				  }
			  }
			);
		}
	}
	
	/**
	 * Splits the inputs into shared and one-sided components, asks about or reports the degenerate
	 * cases, then lays out both trees, the totals label, the unique-only check box and the Close
	 * button.
	 */
	protected void initializeDialog() throws TCException
	{
		setTitle(r.getString("compareTitle.TITLE"));
		JPanel jp = new JPanel(new VerticalLayout());
		firstDiff = firstDiff == null ? new Vector() : firstDiff;
		secondDiff = secondDiff == null ? new Vector() : secondDiff;
		// The full lists are cloned before the loop below removes entries from firstDiff and
		// secondDiff, so each tree can still show every component in its original position.
		firstNodes = (Vector)firstDiff.clone();
		secondNodes = (Vector)secondDiff.clone();
		sameResult = new Vector();
		
		// move components present in both lists into sameResult
		for(int i = firstDiff.size()-1; i >= 0; i--)
		{
			Object comp = firstDiff.elementAt(i);
		 
			if(secondDiff.contains(comp))
			{
				sameResult.insertElementAt(comp, 0);
				firstDiff.remove(i);
				secondDiff.remove(comp);
			}
		}
		// When both sides are identical, a confirmation result of 1 throws, which stops
		// initializeDialog before any content is added.
		if(firstDiff.isEmpty() && secondDiff.isEmpty())
		{
			if (ConfirmationDialog.post((Frame)getParent(), r.getString("compareTitle.TITLE"), r.getString("identical")) == 1)
				throw new TCException("Not continue");
		} 
		else if(sameResult.isEmpty())
		{
			final MessageBox mb = new MessageBox((Frame)getParent(), r.getString("evertythingDifferent"), r.getString("compareTitle.TITLE"), MessageBox.INFORMATION);
			mb.setModal(true);
			// The "everything different" box is only shown once the report window opens, so it
			// appears over the report rather than before it.
			addWindowListener(new WindowAdapter()
			{
				public void windowOpened(WindowEvent event)
				{
					if(mb != null)
						mb.setVisible(true);
				}

			});
		}
		JPanel centerPanel = new JPanel(new HorizontalLayout());
		splitPane = new SplitPane(0);
		firstDiffPanel = new TreePanel(sameResult, firstDiff, firstNodes, firstComparingName, firstRootIcon);
		// Each panel receives the shared set and its own full list, and TreePanel tells shared and
		// one-sided nodes apart by membership in the shared set.
		secondDiffPanel = new TreePanel(sameResult, firstDiff, secondNodes, secondComparingName, secondRootIcon);
		// Cross-linking lets each tree's selection listener select the same component in the other
		// tree.
		firstDiffPanel.setOtherTree(secondDiffPanel.getTree());
		secondDiffPanel.setOtherTree(firstDiffPanel.getTree());
		
		splitPane.setDividerLocation(0.5D);
		splitPane.setLeftComponent(firstDiffPanel);
		splitPane.setRightComponent(secondDiffPanel);
		// isUniqueOnly also initialises bUnique here, before the listener below can read it.
		uniqueCheck = new JCheckBox(r.getString("uniqueOnly"), isUniqueOnly());
		uniqueCheck.setMargin(new Insets(0, 0, 0, 0));
		uniqueCheck.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				boolean bSelected = uniqueCheck.isSelected();
				if(bSelected != bUnique.booleanValue())
				{
					bUnique = Boolean.valueOf(bSelected);
					setUniqueDisplay(bSelected);
				}
			}
		});
		JPanel jpLower = new JPanel(new ButtonLayout());
		final JButton close = new JButton(r.getString("close"));
		close.setMnemonic(r.getString("close.MNEMONIC").charAt(0));
		close.addActionListener(new IC_DisposeActionListener());
		jpLower.add(close);

		jp.add("TOP.NOBIND.LEFT.CENTER", new JLabel(r.getImageIcon("compareReport.ICON")));
		jp.add("top.bind", new Separator());
        jp.add("unbound.bind.center.center", splitPane);
		jp.add("bottom.bind.center", jpLower);
		jp.add("bottom.bind", new Separator());
		JPanel labelPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
		// The two int sizes are added before string concatenation begins, so sides with 2 and 3
		// one-sided components give "5 " followed by the label text.
		String labelString = firstDiff.size() + secondDiff.size() + " " + r.getString("totalDifference");
		labelPanel.add("left", new JLabel(labelString));
		labelPanel.add("right", uniqueCheck);
		jp.add("bottom.bind.right", labelPanel);
		jp.setPreferredSize(getSizeRelatedToScreen(0.55, 0.45));
		pack();
		centerToScreen();
		getContentPane().add(jp);
		// Runs the dialog, then focuses Close and refreshes the layout on the Swing event thread,
		// after all the content has been added.
		SwingUtilities.invokeLater(new Runnable()
		{

			public void run()
			{
				QueryCompareReport.this.run();
				close.requestFocus();
				validate();
				repaint();
			}
		});
	}
	
	/**
	 * The check box is disabled while both trees are rebuilt so that another toggle cannot start
	 * midway. The new state is then saved to the session preference so it applies next time.
	 */
	protected void setUniqueDisplay(boolean bUniqueIn)
	{
		uniqueCheck.setEnabled(false);
		if(bUniqueIn)
		{
			firstDiffPanel.removeSameNodesFromRoot();
			secondDiffPanel.removeSameNodesFromRoot();
		} else
		{
			firstDiffPanel.addSameNodesToRoot();
			secondDiffPanel.addSameNodesToRoot();
		}
		uniqueCheck.setEnabled(true);
		AbstractOptionPanel.setPreference(session, uniquePref, Boolean.valueOf(bUniqueIn).toString());
	}

	/**
	 * Reads the preference only once and then answers from bUnique. Later changes go through the
	 * check box, which updates bUnique itself.
	 */
	protected boolean isUniqueOnly()
	{
		if(bUnique == null)
			bUnique = AbstractOptionPanel.isPreferenceTrue(session, uniquePref, "true");
		return bUnique.booleanValue();
	}

	 public void setVisible(boolean bVisible)
	{
		super.setVisible(bVisible);
	}

	/**
	 * Keeps two scroll bars at the same value. Each listener clears the other bar's flag before
	 * copying, so the adjustment event triggered by setValue does not copy the value back again.
	 */
	protected void synchronizeScrollBar(final JScrollBar firstBar, final JScrollBar secondBar)
	{
		firstBar.addAdjustmentListener(new AdjustmentListener()
		{

			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				bar2Adjust = false;
				if(bar1Adjust)
					secondBar.setValue(firstBar.getValue());
				bar2Adjust = true;
			}
		});

		secondBar.addAdjustmentListener(new AdjustmentListener()
		{

			public void adjustmentValueChanged(AdjustmentEvent e)
			{
				bar1Adjust = false;
				if(bar2Adjust)
					firstBar.setValue(secondBar.getValue());
				bar1Adjust = true;
			}
		});
	}

	/**
	 * Gives both components the larger preferred width and height of the two, capped at a quarter
	 * of the screen's width and half its height. For example, 300x200 and 500x900 on a 1600x1000
	 * screen become 400x500 for both.
	 */
	protected void sameSize(JComponent panel1, JComponent panel2)
	{
		 Dimension panelSize1 = panel1.getPreferredSize();
		 Dimension panelSize2 = panel2.getPreferredSize();
		 int width = panelSize1.width > panelSize2.width ? panelSize1.width : panelSize2.width;
		 int height = panelSize1.height > panelSize2.height ? panelSize1.height : panelSize2.height;
		 Dimension jtreeDiminsion = AbstractOptionPanel.getSizeRelatedToScreen(0.25, 0.5);
		 width = width > jtreeDiminsion.width ? jtreeDiminsion.width : width;
		 height = height > jtreeDiminsion.height ? jtreeDiminsion.height : height;
		 panel1.setPreferredSize(new Dimension(width, height));
		 panel2.setPreferredSize(new Dimension(width, height));
	}

	/**
	 * The height comes from the visible rows, not from the UI's preferred height. With 10 rows of
	 * 16 pixels against 6 rows of 16, both trees get a height of 160, so their scroll ranges
	 * match.
	 */
	protected void sameSize(JTree tree1, JTree tree2)
	{
		Dimension treeSize1 = tree1.getUI().getPreferredSize(tree1);
		Dimension treeSize2 = tree2.getUI().getPreferredSize(tree2);
		int lrWidth = treeSize1.width > treeSize2.width ? treeSize1.width : treeSize2.width;
		int tRowCount = tree1.getRowCount() * tree1.getRowHeight();
		int nRowCount = tree2.getRowCount() * tree2.getRowHeight();
		int heightV = tRowCount > nRowCount ? tRowCount : nRowCount;
		tree1.setPreferredSize(new Dimension(lrWidth, heightV));
		tree2.setPreferredSize(new Dimension(lrWidth, heightV));
	}

	/**
	 * One side of the report: a tree of that side's components, a cursor over its one-sided nodes,
	 * and first, previous, next and last buttons to move between them.
	 */
	protected class TreePanel extends JPanel
	{

        protected String name;
		/**
		 * Holds the one-sided nodes in tree order, and its current index is the difference being
		 * viewed.
		 */
		protected FindingList uniqueList;
		/**
		 * sameNodes and uniqueNodes are null rather than empty when there is nothing of that kind.
		 */
		protected TCTreeNode sameNodes[] = null;
		protected TCTreeNode uniqueNodes[] = null;
		protected Vector sameComps = null;
		protected TCTree tree;
		protected TCTree otherTree;
		protected DefaultTreeModel treeModel;
		protected TCTreeNode rootNode;
		protected JLabel diffLable;
		protected String diffString;
		protected JButton previousButton;
		protected JButton nextButton;
		protected JButton firstButton;
		protected JButton lastButton;
		protected JScrollBar verticalBar;
		
		protected String INDENT							= "      ";

		/**
		 * allDiffs is not read. Every node's client data records its kind: an Integer with its
		 * position in objects for a shared node, or Boolean.TRUE for a one-sided node.
		 */
		public TreePanel(Vector sameComps, Vector allDiffs
				, Vector objects, String rootName, Icon icon)
		{

			super(new VerticalLayout());
			diffString = r.getString("difference", "");
			this.sameComps = sameComps;
			rootNode = new TCTreeNode(rootName);
			tree = new TCTree(rootNode, false, true);
			tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
			{

				public void valueChanged(TreeSelectionEvent e)
				{
					AIFTreeNode selectedNodes[] = tree.getSelectedNodes();
					// Only the first selected node matters.
					AIFTreeNode selected = selectedNodes == null || selectedNodes.length <= 0 ? null : selectedNodes[0];
					// Selecting a one-sided node moves the cursor to it, so the buttons and the "n
					// of m" label follow mouse clicks.
					if(selected != null && uniqueList != null && uniqueList.indexOf(selected) >= 0)
					{
						int index = uniqueList.indexOf(selected);
						uniqueList.setCurrentIndex(index);
						setDiffLocation();
					} else
					if(selected != null && otherTree != null)
					{
						AIFTreeNode otherSelectedNodes[] = otherTree.getSelectedNodes();
						AIFTreeNode otherSelected = otherSelectedNodes == null || otherSelectedNodes.length <= 0 ? null : otherSelectedNodes[0];
						InterfaceAIFComponent comp = selected.getComponent();
						// select the matching component in the other tree
						if(otherSelected == null || otherSelected.getComponent() != comp)
						{
							Object oRoot = otherTree.getRootNode();
							int size = ((TreeNode) (oRoot)).getChildCount();
							for(int i = 0; i < size; i++)
								if(((TCTreeNode)((TreeNode) (oRoot)).getChildAt(i)).getComponent() == comp)
								{
									otherTree.setSelectedNode(((TreeNode) (oRoot)).getChildAt(i));
									break;
								}

						}
					}
					validateButtons(false);
				}

			});
			tree.setCellRenderer(new CompareReportTreeRenderer(icon));
			treeModel = (DefaultTreeModel)tree.getModel();
			if(objects != null && objects.size() > 0)
			{
				uniqueList = new FindingList();
				Vector sameNodeList = new Vector();
				int vSize = objects.size();
				for(int i = 0; i < vSize; i++) {
					Object tmpComp = objects.elementAt(i);
					TCTreeNode nodeTmp = new TCTreeNode(tmpComp);
					// shared nodes keep their original position as client data, unique ones are flagged with TRUE
					if(sameComps != null && sameComps.contains(tmpComp))
					{
						nodeTmp.setClientData(Integer.valueOf(i));
						sameNodeList.add(nodeTmp);
					} else
					{
						nodeTmp.setClientData(Boolean.valueOf(true));
						uniqueList.add(nodeTmp);
					}
				}
    
				if(sameNodeList.size() > 0)
					sameNodes = (TCTreeNode[])sameNodeList.toArray(new TCTreeNode[sameNodeList.size()]);
				else
					sameNodes = null;
				if(uniqueList.size() > 0)
					uniqueNodes = (TCTreeNode[])uniqueList.toArray(new TCTreeNode[uniqueList.size()]);
				else
					uniqueNodes = null;
			}
			if(uniqueList != null)
				uniqueList.setCurrentIndex(0);
			// One-sided nodes are appended first and shared nodes are then inserted at their
			// original positions. With objects [A,B,C] and only B shared, the root holds [A,C] and
			// then [A,B,C].
			addNodesToRoot(uniqueNodes, false);
			if(!isUniqueOnly())
				addNodesToRoot(sameNodes, true);
			previousButton = AbstractOptionPanel.createButton(r.getImageIcon("previousDiff.ICON"), r.getString("previousDiff.TIP"));
			previousButton.addActionListener(new ActionListener()
			{

				// These listeners assume uniqueList is non-null, and validateButtons keeps all
				// four buttons disabled when it is null or empty.
				public void actionPerformed(ActionEvent e)
				{
					setSelectedNode(tree, uniqueList.previous());
				}

			});
			nextButton = AbstractOptionPanel.createButton(r.getImageIcon("nextDiff.ICON"), r.getString("nextDiff.TIP"));
			nextButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					setSelectedNode(tree, uniqueList.next());
				}

			});
			firstButton = AbstractOptionPanel.createButton(r.getImageIcon("firstDiff.ICON"), r.getString("firstDiff.TIP"));
			firstButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					uniqueList.setCurrentIndex(0);
					setSelectedNode(tree, uniqueList.firstElement());
				}

			});
			lastButton = AbstractOptionPanel.createButton(r.getImageIcon("lastDiff.ICON"), r.getString("lastDiff.TIP"));
			lastButton.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					uniqueList.setCurrentIndex(uniqueList.size() - 1);
					setSelectedNode(tree, uniqueList.lastElement());
				}

			});
			JScrollPane treeScrollPane = new JScrollPane(tree);
			verticalBar = treeScrollPane.getVerticalScrollBar();
			int sameLength = sameComps == null ? 0 : sameComps.size();
			int uniqueLength = uniqueNodes == null ? 0 : uniqueNodes.length;
			// The initial label shows only the count of one-sided nodes, padded with spaces.
			// setDiffLocation replaces it once a node is selected.
			diffLable = new JLabel(new StringBuilder(String.valueOf(uniqueLength)).append(" ").append(diffString).append("                 ").toString());
			JPanel labelPanel = new JPanel(new HorizontalLayout());
			labelPanel.add("left", diffLable);
			labelPanel.add("right", lastButton);
			labelPanel.add("right", nextButton);
			labelPanel.add("right", previousButton);
			labelPanel.add("right", firstButton);
			add("unbound", treeScrollPane);
			add("bottom.bind", labelPanel);
			validateButtons(false);
			if(uniqueList != null)
				setSelectedNode(tree, uniqueList.current());

		}

		/**
		 * The shown position is 1-based, so index 2 of a list of 5 reads as the difference text
		 * followed by "3 of 5".
		 */
		protected void setDiffLocation()
		{
			int size = uniqueList == null ? 0 : uniqueList.size();
			int location = uniqueList == null ? 0 : uniqueList.getCurrentIndex() + 1;
			diffLable.setText(new StringBuilder(String.valueOf(diffString)).append(" ").append(location).append(" ").append(r.getString("of")).append(" ").append(size).toString());
			splitPane.revalidate();
			splitPane.repaint();
		}

		/**
		 * Anything other than a TCTreeNode, such as a null from the cursor, leaves the selection
		 * unchanged.
		 */
		protected void setSelectedNode(final JTree tree, Object obj)
		{
			if(obj instanceof TCTreeNode)
			{
				TreePath treePath = ((TCTreeNode)obj).getTreePath();
				tree.setSelectionPath(treePath);
				setDiffLocation();
				tree.scrollPathToVisible(treePath);
			}
		}

		/**
		 * Passing true disables all four buttons. Otherwise, first and previous follow hasPrevious
		 * and next and last follow hasNext.
		 */
		public void validateButtons(boolean bAll)
		{
			if(bAll || uniqueList == null || uniqueList.isEmpty())
			{
				previousButton.setEnabled(false);
				nextButton.setEnabled(false);
				firstButton.setEnabled(false);
				lastButton.setEnabled(false);
			} else
			{
				firstButton.setEnabled(uniqueList.hasPrevious());
				previousButton.setEnabled(uniqueList.hasPrevious());
				nextButton.setEnabled(uniqueList.hasNext());
				lastButton.setEnabled(uniqueList.hasNext());
			}
		}

		public void addSameNodesToRoot()
		{
			addNodesToRoot(sameNodes, true);
		}

		/**
		 * Shared nodes are found by their Integer client data. The loop runs backwards so that
		 * each removal does not shift children not yet checked.
		 */
		public void removeSameNodesFromRoot()
		{
			for(int i = rootNode.getChildCount() - 1; i >= 0; i--)
			{
				TCTreeNode tmpNode = (TCTreeNode)rootNode.getChildAt(i);
				if(tmpNode.getClientData() instanceof Integer)
					treeModel.removeNodeFromParent(tmpNode);
			}

			// The tree's parent is the scroll pane's viewport, so the scroll pane around it is
			// revalidated and repainted.
			Container parent = tree.getParent();
			if(parent != null)
			{
				parent.getParent().validate();
				parent.getParent().repaint();
			}
		}

		/**
		 * Nodes are added to rootNode directly, which fires no model events. nodesWereInserted
		 * then reports the recorded child indexes to the model.
		 */
		protected void addNodesToRoot(TCTreeNode nodes[], boolean sameNodes)
		{
			if(nodes == null || nodes.length <= 0)
				return;
			int length = nodes.length;
			int nodeIndexes[] = new int[length];
			// One-sided nodes go after the existing children, so their indexes continue from the
			// current child count.
			if(!sameNodes)
			{
				int i = rootNode.getChildCount();
				for(int k = 0; k < length; k++)
				{
					rootNode.add(nodes[k]);
					nodeIndexes[k] = i++;
				}

			} else
			{
				// A shared node's stored position is valid only while every node before it in the
				// original list is present. That holds because the one-sided nodes are never
				// removed, and the shared nodes are inserted in ascending order.
				for(int j = 0; j < nodes.length; j++)
				{
					Object tmpdegree = nodes[j].getClientData();
					if(tmpdegree instanceof Integer)
					{
						int tmpdegree1 = ((Integer)tmpdegree).intValue();
						rootNode.insert(nodes[j], tmpdegree1);
						nodeIndexes[j] = tmpdegree1;
					}
				}
			}
			treeModel.nodesWereInserted(rootNode, nodeIndexes);
		}

		public TCTree getTree()
		{
			return tree;
		}

		public void setOtherTree(TCTree other)
		{
			otherTree = other;
		}

		public JScrollBar getVerticalBar()
		{
			return verticalBar;
		}

	}

}
