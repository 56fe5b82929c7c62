/*
 * Builds and runs the reposition dialog that moves viewables in a BOM line viewer, as either the
 * exploded-view or the BOM-edit variant chosen by type. The constructor assembles the tabs and the
 * matching button panel. okToInitialize must bind the viewer before initializeDialog creates the
 * coordinate systems, a new undo stack and the selection listener, and pushes the first selection.
 * Tabs and buttons share state through the package fields here, above all undoStack, whose latest
 * UndoableSelect defines the current viewables. closeSignaled reverses that setup and may first
 * undo the changes after confirmation.
 */
package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.tcviewer.ViewSelectionEvent;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.ViewerSelectionListener;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.vecmath.Matrix4d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

public class NewBOMxformMatrixDialog extends AbstractAIFDialog implements InterfaceSignalOnClose
{
	public static final int EXPLODE_TYPE = 0;
	public static final int BOMEDIT_TYPE = 1;
	/**
	 * Indexed by Colorize; only 0 to 2 are valid indexes.
	 */
	private static final Color color[] = {
		Color.red, Color.green, Color.blue
	};

	public NewBOMxformMatrixDialog(AbstractBOMLineViewerApplication application, Frame frame, int type)
	{
		super(frame);
		manipulate = false;
		manipulateCS = false;
		radialMove = false;
		activeCS = 0L;
		alignCS = 0L;
		isSelChanged = false;
		isAlignTabMode = false;
		// These two codes are what handleAligmentToolbarEvent compares its argument against.
		Enable_Mode = 0;
		Check_Mode = 1;
		bomApp = application;
		dialogType = type;
		reg = Registry.getRegistry(this);
		test = new TestPanel(this);
		test.addComponent(new Test(this));
		if(dialogType == EXPLODE_TYPE)
			setTitle(prop("explodedTitle"));
		else
			setTitle(prop("bomEditTitle"));
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		tabbedPane = new JTabbedPane();
		TranslateTab translateTab = new TranslateTab(this);
		addTab(translateTab);
		addTab(new RotateTab(this));
		if(dialogType == EXPLODE_TYPE)
			addTab(new ScaleTab(this));
		addTab(new ActiveCSTab(this));
		addTab(alignTab = new AlignTab(this));
		// The reset tab is always built, even when not shown, because okToInitialize calls it in
		// BOM-edit mode.
		reset = new ResetTab(this);
		if(dialogType == EXPLODE_TYPE)
			addTab(reset);
		tabbedPane.addChangeListener(tcl = new TabChangeListener(tabbedPane, translateTab));
		panel.add(tabbedPane);
		if(dialogType == BOMEDIT_TYPE)
		{
			Registry registry = Registry.getRegistry("com.teamcenter.rac.pse.dialogs.dialogs");
			JPanel arrangementsPanel = new JPanel();
			arrangementsChkBox = new JCheckBox(registry.getString("bomxformMatrix.reposition_all_arrangements"));
			arrangementsChkBox.setEnabled(false);
			JSeparator separator = new JSeparator();
			arrangementsPanel.add(arrangementsChkBox, "West");
			panel.add(arrangementsPanel);
			panel.add(separator);
		}
		// 0 is EXPLODE_TYPE; any other type value gets the BOM-edit button panel.
		if(dialogType == 0)
			panel.add(buttons = new ExplodedButtonPanel(this));
		else
			panel.add(buttons = new BomEditButtonPanel(this));
		panel.add(test);
		test.setVisible(false);
		getContentPane().add(panel);
	}

	private void addTab(TabPanel panel)
	{
		tabbedPane.addTab(panel.panelName(), panel);
	}

	/**
	 * isDialogOpen makes this run at most once per opening. With more than the initial entry on
	 * the stack, a pending Cancel click undoes without asking. Otherwise the user is asked, and
	 * refusing keeps the changes and leaves the viewer's explode state set on.
	 */
	public void closeSignaled()
	{
		if(!isDialogOpen)
			return;
		isDialogOpen = false;
		if(buttons.isCancelCliked && undoStack != null && undoStack.size() > 1)
		{
			buttons.isCancelCliked = false;
			buttons.cancel();
		} else
		if(undoStack != null && undoStack.size() > 1)
		{
			if(confirm())
				buttons.cancel();
			else
				viewer.setBOMLineViewerExplodeState(true);
		}
		// Preferences are saved before the manager is closed and released; initializeDialog makes
		// a fresh one on the next opening.
		csManager.setUserPreferenceList();
		csManager.close();
		csManager = null;
        int tableIndex = viewer.getTableIndex();
		viewer.getViewerSelectionModel()[tableIndex].removeViewerSelectionListener(selectionListener);
		selectionListener = null;
		buttons.restoreUserSelections();
		tcl.closeSignaled();
		bomApp.setBOMXformDlgState(false);
		viewer.enableManipulator();
		// The ids are reset to 0 after deletion so that initializeDialog creates new coordinate
		// systems next time.
		if(activeCS > 0L)
		{
			viewer.deleteCoordinateSystem(activeCS);
			activeCS = 0L;
		}
		if(alignCS > 0L)
		{
			viewer.deleteCoordinateSystem(alignCS);
			alignCS = 0L;
		}
	}

	/**
	 * Only answer code 2 counts as agreement; every other answer is treated as refusal.
	 */
	boolean confirm()
	{
		boolean confirmed = false;
		int answer = ConfirmationDialog.post(prop("confirmTitle"), prop("confirmMsg"), false);
		if(answer == 2)
			confirmed = true;
		return confirmed;
	}

	CoordinateSystemManager getCSManager()
	{
		return csManager;
	}

	/**
	 * Sets viewer, so it must precede initializeDialog. A BOM-edit dialog opened over an exploded
	 * view needs the user to accept a full reset; if they refuse, false is returned and nothing is
	 * reset.
	 */
	public boolean okToInitialize(BOMLineViewer lineViewer)
	{
		viewer = lineViewer;
		boolean ok = true;
		if(dialogType == BOMEDIT_TYPE && viewer.getBOMLineViewerExplodeState())
		{
			ok = reset.confirm();
			if(ok)
				reset.resetAll();
		}
		return ok;
	}

	public boolean initializeDialog()
	{
		test.textArea.setText("");
		if(alignTab != null)
			alignTab.resetAlignmentBotton();
		isDialogOpen = true;
		if(viewer != null)
		{
			viewer.enableManipulator();
			// An id of 0 means no coordinate system exists yet, so an existing one is kept instead
			// of being created twice.
			if(activeCS == 0L)
			{
				activeCS = viewer.createCoordinateSystem();
				viewer.showCoordinateSystem(activeCS, false);
			}
			viewer.addPropertyChangeListener(viewer);
			if(alignCS == 0L)
			{
				alignCS = viewer.createCoordinateSystem();
				viewer.showCoordinateSystem(alignCS, false);
			}
			viewer.refresh();
		}
		bomApp.setBOMXformDlgState(true);
		// A new stack is made on every opening; the select call at the end of this method becomes
		// its bottom entry.
		undoStack = new ArrayList();
		csManager = new CoordinateSystemManager(viewer, bomApp.getSession());
		selectionMatchesMoveable = true;
		if(viewer != null)
		{
            int tableIndex = viewer.getTableIndex();
			viewer.getViewerSelectionModel()[tableIndex].addViewerSelectionListener(selectionListener = new SelectionListener());
		}
		tcl.initializeDialog();
		addAlignmentOKListener(viewer);
		// Returns the result of that first selection, which also adds the initial UndoableSelect.
		return buttons.select();
	}

	void setAllArrangementsEnabledAndSelected(boolean enabled, boolean selected)
	{
		arrangementsChkBox.setEnabled(enabled);
		arrangementsChkBox.setSelected(selected);
	}

	/**
	 * Searches from the top down for the most recent UndoableSelect and returns null if the stack
	 * holds none.
	 */
	Viewable[] getViewables()
	{
		for(int i = undoStack.size() - 1; i >= 0; i--)
		{
			Undoable undoable = (Undoable)undoStack.get(i);
			if(undoable instanceof UndoableSelect)
				return ((UndoableSelect)undoable).viewables;
		}

		return null;
	}

	public void update()
	{
		tcl.update();
		buttons.update();
	}

	/**
	 * Registry keys are prefixed, so prop("ok") looks up "bmd.ok".
	 */
	String prop(String s)
	{
		return reg.getString((new StringBuilder("bmd.")).append(s).toString());
	}

	/**
	 * Compares exact doubles (0.0254 per inch, 0.001 for millimetres, 1.0 for metres), so any
	 * other value, even one that differs only by rounding, maps to the unknown label.
	 */
	String lengthUnits()
	{
		double units = viewer.getAssemblyUnits();
		if(units == 0.025399999999999999D)
			return prop("inch");
		if(units == 0.001D)
			return prop("mm");
		if(units == 1.0D)
			return prop("meter");
		else
			return prop("unknown");
	}

	/**
	 * Depth-first: the container itself and every descendant at any depth get the same enabled
	 * flag.
	 */
	static void setContainerEnabled(Container container, boolean enabled)
	{
		Component children[] = container.getComponents();
		container.setEnabled(enabled);
		Component childList[] = children;
		int count = children.length;
		for(int j = 0; j < count; j++)
		{
			Component component = childList[j];
			component.setEnabled(enabled);
			if(component instanceof Container)
				setContainerEnabled((Container)component, enabled);
		}

	}

	private static double[] floatToDoubleArray(float values[])
	{
		// A null array passes through as null instead of an empty one.
		if(values == null)
			return null;
		double result[] = new double[values.length];
		for(int i = 0; i < values.length; i++)
			result[i] = values[i];

		return result;
	}

	/**
	 * The viewer's 16-value arrays are transposed relative to Matrix4d both on reading and on
	 * writing. The setters transpose a new Matrix4d built from their argument, not the argument
	 * itself.
	 */
	Matrix4d getCSMatrix(long l)
	{
		double values[] = viewer.getCoordinateSystemMatrix(l);
		Matrix4d matrix4d = new Matrix4d(values);
		matrix4d.transpose();
		return matrix4d;
	}

	Matrix4d getMatrix(Viewable viewable)
	{
		double values[] = viewer.getMatrix(viewable);
		// A viewable for which the viewer returns no matrix is treated as untransformed, so the
		// identity is returned.
		if(values == null)
		{
			Matrix4d matrix4d = new Matrix4d();
			matrix4d.setIdentity();
			return matrix4d;
		} else
		{
			Matrix4d matrix4d1 = new Matrix4d(values);
			matrix4d1.transpose();
			return matrix4d1;
		}
	}

	void setMatrix(Viewable viewable, Matrix4d matrix4d)
	{
		Matrix4d matrix4d1 = new Matrix4d(matrix4d);
		matrix4d1.transpose();
		double values[] = new double[16];
		matrix4d1.get(values);
		viewer.setMatrix(viewable, values);
	}

	void setCSMatrix(long l, Matrix4d matrix4d)
	{
		Matrix4d matrix4d1 = new Matrix4d(matrix4d);
		matrix4d1.transpose();
		double values[] = new double[16];
		matrix4d1.get(values);
		viewer.setCoordinateSystemMatrix(l, values);
	}

	/**
	 * Id 0 is ignored because it stands for no coordinate system. Otherwise the system's current
	 * matrix is pushed as an UndoableCS and the tabs and buttons are refreshed.
	 */
	void updateCoordinateSystemUndoStack(long l, boolean visible)
	{
		if(l == 0L)
			return;
		double values[] = viewer.getCoordinateSystemMatrix(l);
		Matrix4d matrix4d = new Matrix4d(values);
		matrix4d.transpose();
		undoStack.add(new UndoableCS(this, l, matrix4d, visible));
		update();
	}

	void updatePredefinedCoordinateSystemUndoStack(CoordinateSystem system)
	{
		if(system == null)
			return;
		undoStack.add(new UndoableCS(this, system.getID(), system.getMatrix(), system.isVisible(), system.toString()));
		update();
	}

	/**
	 * Bold, with the size raised by 2, so a 12-point font becomes 14-point bold.
	 */
	static void Colorize(JComponent component, int i)
	{
		component.setForeground(color[i]);
		Font font = component.getFont();
		component.setFont(new Font(font.getName(), Font.BOLD, font.getSize() + 2));
	}

	/**
	 * Replaces the viewer's selection with the viewables of the latest UndoableSelect. It does so
	 * only when SelectionListener has flagged a change since the last sync, and then sets the flag
	 * back.
	 */
	void setSelectionToMoveables()
	{
		if(selectionMatchesMoveable)
			return;
		Viewable viewables[] = getViewables();
        int tableIndex = viewer.getTableIndex();
		viewer.getViewerSelectionModel()[tableIndex].clearSelection();
		Viewable moveables[] = viewables;
		int count = viewables.length;
		for(int j = 0; j < count; j++)
		{
			Viewable viewable = moveables[j];
			viewer.getViewerSelectionModel()[tableIndex].add(viewable);
		}

		selectionMatchesMoveable = true;
	}

	/**
	 * Resets the key-in fields of every axis panel on each tab that is a MovePanel; other tabs are
	 * skipped.
	 */
	void clearKeyIns()
	{
		for(int i = tabbedPane.getTabCount() - 1; i >= 0; i--)
		{
			if(!(tabbedPane.getComponent(i) instanceof MovePanel))
				continue;
			MovePanel.AxisPanel axisPanels[] = ((MovePanel)tabbedPane.getComponent(i)).axisPanel;
			for(int j = 0; j < axisPanels.length; j++)
				axisPanels[j].initKeyIn();

		}

	}

	/**
	 * Finds the newest UndoableViewableMod whose zerosKeyIns() is true, clears all key-ins, then
	 * replays updateKeyIn from that entry to the top. For [select, mod that zeros, mod, mod],
	 * entries 1 to 3 are replayed. If no entry matches, i ends at -1 and Math.max starts the
	 * replay at 0.
	 */
	void replayKeyIns()
	{
		int i = undoStack.size() - 1;
		for(i = undoStack.size() - 1; i >= 0; i--)
		{
			Undoable undoable = (Undoable)undoStack.get(i);
			if(undoable instanceof UndoableViewableMod && ((UndoableViewableMod)undoable).zerosKeyIns())
				break;
		}

		clearKeyIns();
		for(i = Math.max(i, 0); i < undoStack.size(); i++)
		{
			Undoable undoable1 = (Undoable)undoStack.get(i);
			if(undoable1 instanceof UndoableViewableMod)
				((UndoableViewableMod)undoable1).updateKeyIn();
		}

	}

	/**
	 * One listener instance is reused. It is removed from the viewer before being added to the
	 * panel, so repeated openings with the viewer as panel do not register it twice.
	 */
	public void addAlignmentOKListener(AbstractBOMTreeViewPanel panel)
	{
		if(panel != null)
		{
			if(viewerAlignmentOKListener == null)
				viewerAlignmentOKListener = new ViewerAlignmentOKListener();
			if(viewer != null)
				viewer.removePropertyChangeListener(viewerAlignmentOKListener);
			panel.addPropertyChangeListener(viewerAlignmentOKListener);
		}
	}

	/**
	 * Enable pushes a fresh UndoableAlign. Check acts only while the dialog is open. In BOM-edit
	 * mode it stores manipulator matrices in that new entry and pushes it. In exploded mode, if
	 * the top entry is an UndoableMove (an UndoableAlign is one), it re-records that entry's
	 * current matrices and adds the same entry again, then resets the align button and hides the
	 * toolbars.
	 */
	public void handleAligmentToolbarEvent(int i)
	{
		UndoableAlign align = new UndoableAlign(this);
		if(i == Enable_Mode)
		{
			undoStack.add(align);
		} else
		if(i == Check_Mode && isDialogOpen)
		{
			if(!(buttons instanceof ExplodedButtonPanel))
			{
				if(buttons instanceof BomEditButtonPanel)
				{
					align.m = ((BomEditButtonPanel)buttons).createManipulatorMatrices(getViewables());
					undoStack.add(align);
				}
			} else
			{
				Undoable undoable = (Undoable)undoStack.get(undoStack.size() - 1);
				if(undoable instanceof UndoableMove)
				{
					UndoableMove move = (UndoableMove)undoable;
					move.m = ((ExplodedButtonPanel)buttons).createMatrices(getViewables());
					undoStack.add(move);
				}
				if(alignTab != null)
					alignTab.resetAlignmentBotton();
				if(viewer != null)
					viewer.showAligmentToolbars(false);
			}
		}
		// Tabs and buttons are refreshed whatever the mode.
		update();
	}

	String panelName()
	{
		return prop("alignName");
	}

	private TabChangeListener tcl;
	private JTabbedPane tabbedPane;
	public ButtonPanel buttons;
	boolean isDialogOpen;
	boolean manipulate;
	boolean manipulateCS;
	boolean radialMove;
	int dialogType;
	BOMLineViewer viewer;
	CoordinateSystemManager csManager;
	AbstractBOMLineViewerApplication bomApp;
	ResetTab reset;
	/**
	 * Cleared by SelectionListener on any viewer selection change and set again by
	 * setSelectionToMoveables.
	 */
	boolean selectionMatchesMoveable;
	private SelectionListener selectionListener;
	/**
	 * Viewer coordinate-system ids; 0 means none has been created.
	 */
	long activeCS;
	long alignCS;
	TestPanel test;
	/**
	 * Shared with the tabs and button panels. The bottom entry is the opening selection, and
	 * ExplodedButtonPanel.ok sets the field to null.
	 */
	List undoStack;
	Registry reg;
	boolean isSelChanged;
	private ViewerAlignmentOKListener viewerAlignmentOKListener;
	private AlignTab alignTab;
	public boolean isAlignTabMode;
	JCheckBox arrangementsChkBox;
	public final int Enable_Mode;
	public final int Check_Mode;

	/**
	 * Debug panel, hidden by default, whose buttons print dialog state into the TestPanel text
	 * area.
	 */
	class Test extends JPanel
	{

		void addButton(JButton button, ActionListener listener)
		{
			add(button);
			button.addActionListener(listener);
		}

		NewBOMxformMatrixDialog bmd;


		class UpdateA
			implements ActionListener
		{

			public void actionPerformed(ActionEvent event)
			{
				bmd.update();
			}


			UpdateA()
			{
			}
		}


		class Undo
			implements ActionListener
		{

			public void actionPerformed(ActionEvent event)
			{
				// Prints each stack entry from bottom to top with its position.
				test.println("*********** Undo Stack **********");
				for(int i = 0; i < undoStack.size(); i++)
					test.println((new StringBuilder("*** stackPos ")).append(i).append(" ").append(undoStack.get(i).toString()).toString());

				test.println("*********** (end) **********");
			}


			Undo()
			{
			}
		}


		class State
			implements ActionListener
		{

			public void actionPerformed(ActionEvent event)
			{
				test.println((new StringBuilder("dialogType ")).append(dialogType).toString());
				test.println((new StringBuilder("manipulate ")).append(manipulate).toString());
				test.println((new StringBuilder("radialMove ")).append(radialMove).toString());
				test.println((new StringBuilder("selMatch   ")).append(selectionMatchesMoveable).toString());
				test.println((new StringBuilder("undoStack  ")).append(undoStack.size()).toString());
			}


			State()
			{
			}
		}


		class Clear
			implements ActionListener
		{

			public void actionPerformed(ActionEvent event)
			{
				test.textArea.setText("");
			}


			Clear()
			{
			}
		}


		Test(NewBOMxformMatrixDialog dialog)
		{
			bmd = dialog;
			addButton(new JButton("Clear"), new Clear());
			addButton(new JButton("State"), new State());
			addButton(new JButton("UStack"), new Undo());
			addButton(new JButton("Update"), new UpdateA());
		}
	}


	/**
	 * Any change in the viewer's selection marks it as out of sync with the viewables being moved;
	 * group start and end are ignored.
	 */
	class SelectionListener
		implements ViewerSelectionListener
	{

		public void selectionChanged(ViewSelectionEvent event)
		{
			selectionMatchesMoveable = false;
		}

		public void groupSelectionStart()
		{
		}

		public void groupSelectionEnd()
		{
		}


		SelectionListener()
		{
		}
	}


	/**
	 * A move entry that reports the align tab's name as its label.
	 */
	class UndoableAlign extends UndoableMove
	{

		public String name()
		{
			return panelName();
		}

		UndoableAlign(NewBOMxformMatrixDialog dialog)
		{
			super(dialog);
		}
	}


	class ViewerAlignmentOKListener
		implements PropertyChangeListener
	{

		/**
		 * ALIGNMENT_OK maps to Check_Mode and ALIGNMENT_ENABLE to Enable_Mode; every other
		 * property is ignored.
		 */
		public void propertyChange(PropertyChangeEvent event)
		{
			String propertyName = event.getPropertyName();
			if(propertyName.equals("ALIGNMENT_OK"))
			{
				handleAligmentToolbarEvent(Check_Mode);
			} else
			{
				if(propertyName.equals("ALIGNMENT_ENABLE"))
				{
					handleAligmentToolbarEvent(Enable_Mode);
					return;
				}
			}
		}


		ViewerAlignmentOKListener()
		{
		}
	}

}
