/*
 * Modal dialog that lets the user pick a class from a POMTree and remembers the last class
 * selected. constructDialog builds the tree, places the tree's find-in-display panel between an
 * icon row and the OK and Cancel buttons, and lays everything out. addPOMTreeListeners ties tree
 * selection to selectedClass and turns a double-click on a leaf into an OK click. Callers add
 * their own OK handling through setOkActionListener and read getSelectedClass afterwards.
 */
package com.teamcenter.rac.common.pomclasstree;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class POMClassSelectionDialog extends AbstractAIFDialog
{
	private TCSession session;
	private Registry r;
	private POMTree classTree;
	private TCClass selectedClass;
	private JButton okButton;

	public POMClassSelectionDialog(Frame frame, TCSession tcSession)
	{
		// Passing true makes the dialog modal; session and r are assigned before constructDialog
		// because it builds the tree from the session and reads every label string through r.
		super(frame, true);
		session = tcSession;
		r = Registry.getRegistry(this);
		constructDialog();
	}

	public POMClassSelectionDialog(TCSession tcSession)
	{
		this(null, tcSession);
	}

	public void constructDialog()
	{
		setTitle(r.getString("POMClassSelectionDialog.TITLE"));
		classTree = new POMTree(session);
		JPanel findInDisplayPanel = classTree.getFindInDisplayPanel(true, true);
		addPOMTreeListeners();
		JLabel findLabel = null;
		int componentCount = findInDisplayPanel.getComponentCount();
		for (int k = 0; findLabel == null && k < componentCount; k++)
			if (findInDisplayPanel.getComponent(k) instanceof JLabel)
				findLabel = (JLabel)findInDisplayPanel.getComponent(k);

		JPanel buttonPanel = new JPanel(new ButtonLayout());
		okButton = new JButton(r.getString("ok"));
		// Each button gets its own IC_DisposeActionListener; a listener added later through
		// setOkActionListener is attached to okButton alongside it.
		okButton.addActionListener(new IC_DisposeActionListener());
		JButton cancelButton = new JButton(r.getString("cancel"));
		cancelButton.addActionListener(new IC_DisposeActionListener());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		JPanel mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		getContentPane().add(mainPanel);
		JLabel iconLabel = new JLabel(TCTypeRenderer.getDefaultClassIcon(), 0);
		mainPanel.add("top.nobind.left", iconLabel);
		mainPanel.add("top.bind", new Separator());
		mainPanel.add("unbound", findInDisplayPanel);
		mainPanel.add("bottom.bind.center.top", buttonPanel);
		mainPanel.add("bottom.bind", new Separator());
		pack();
		centerToScreen();
		// Predefined cursor 0 is the default arrow cursor.
		setCursor(Cursor.getPredefinedCursor(0));
	}

	public void setOkActionListener(ActionListener listener)
	{
		// okButton exists once constructDialog has run, which both constructors do; a null
		// listener is ignored.
		if (listener != null)
			okButton.addActionListener(listener);
	}

	public TCClass getSelectedClass()
	{
		return selectedClass;
	}

	public void setSelectedClass(TCClass tcClass)
	{
		selectedClass = tcClass;
	}

	public POMTree getPOMTree()
	{
		return classTree;
	}

	public void addPOMTreeListeners()
	{
		classTree.addMouseListener(new MouseAdapter() {

			@Override
            public void mouseClicked(MouseEvent event)
			{
				// Only a double-click counts, and only on a leaf node, so double-clicking a branch
				// node never presses OK.
				if (event.getClickCount() > 1)
				{
					AIFTreeNode classTreeSelectedNode = classTree.getSelectedNode();
					if (classTreeSelectedNode != null && classTreeSelectedNode.isLeaf())
						okButton.doClick();
				}
			}

		});
		
		classTree.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
            public void valueChanged(TreeSelectionEvent event)
			{
				// Every selection change overwrites selectedClass, so getSelectedClass reports the
				// tree's class for the latest selection.
				TCClass treeSelectedClass = classTree.getSelectedClass();
				setSelectedClass(treeSelectedClass);
			}

		});
	}
}
