/*
 * A reposition-dialog tab that moves the viewables so the active coordinate system lands on a
 * separately placed align coordinate system. In tab mode it adds Align and move-CS controls to the
 * pick-CS tab's buttons; otherwise it adds a toggle that switches the viewer's alignment toolbars
 * on and off. Entering and leaving show or hide the align CS, and update enables Align only while
 * viewables exist.
 */
package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.vecmath.Matrix4d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

class AlignTab extends SetCSTab {
	// GUI elements
	JButton align;
	JToggleButton alignment;
	JCheckBox moveCS;
	/**
	 * Guards the one-time seeding of the align CS from the active CS on first tab-mode entry.
	 */
	boolean isDefaultPositionSet = false;

	AlignTab(NewBOMxformMatrixDialog bmd) {
		super(bmd, true);

		moveCS = new JCheckBox(prop("moveCS"));
		moveCS.setVisible( isTabMode);
		align = new JButton(prop("align"));
		align.setVisible( isTabMode);
		Align aligner = new Align();
		pickCSTab.buttons.add(moveCS);
		pickCSTab.buttons.add(align);
		align.addActionListener(aligner);
		if (!isTabMode) {
			alignment = new JToggleButton(prop("enable_toolbars"));
			add(alignment);
			alignment.addActionListener(new Enabletoolbars());	
		}
	}
	
	public void resetAlignmentBotton(){
		if(alignment != null){
			if(alignment.isSelected()){
				alignment.setSelected(false);
				alignment.setText(prop("enable_toolbars"));
			}
			// The toggle is disabled whenever the viewer service reports a module level below 8.
			if(((TCSession)AIFUtility.getCurrentApplication().getSession()).getPVViewerService().getPVModuleLevel()<8){
				alignment.setEnabled(false);
			}
		}
	}

	long getCS() { return bmd.alignCS; }

	String testString() { return "alignCS"; }

	String panelName() { return prop("alignName"); }

	void entering() {
		super.entering();
		// Zero means no align CS yet, so it is created on first entry and reused afterwards.
		if (bmd.alignCS == 0) {
			bmd.alignCS = bmd.viewer.createCoordinateSystem();
		}
		if (!isTabMode) {
			bmd.viewer.showCoordinateSystem(bmd.alignCS, false);
		} else {
			// On first entry, start the align CS at the active CS position
			if (!isDefaultPositionSet) {
				isDefaultPositionSet = true;

				if (bmd.activeCS > 0) {
					bmd.viewer.setCoordinateSystemMatrix(bmd.alignCS, bmd.viewer.getCoordinateSystemMatrix(bmd.activeCS));
				}
			}
			bmd.viewer.showCoordinateSystem(bmd.alignCS, pickCSTab.visibility.isSelected());
		}
	}

	void leaving() {
		super.leaving();
		if (bmd.alignCS > 0) {
			bmd.viewer.showCoordinateSystem(bmd.alignCS, false);
		}
	}

	void update() {
		super.update();
		if (bmd.isDialogOpen) {
			// The move-CS checkbox mirrors Align, so both are off when there are no viewables.
			align.setEnabled(bmd.getViewables().length > 0);
			moveCS.setEnabled(align.isEnabled());
		}
	}

	// Undoable move which gets the 'name' of the tab
	class UndoableAlign extends UndoableMove {
		UndoableAlign(NewBOMxformMatrixDialog pbmd) { 
			super(pbmd); 
		}
		@Override
		public String name() { return AlignTab.this.panelName(); }
	}
	
	class Align implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Matrix4d active = bmd.getCSMatrix(bmd.activeCS);
			Matrix4d align = bmd.getCSMatrix(bmd.alignCS);
			UndoableMove move = new UndoableAlign(bmd);
			// The move is pushed before its matrix is set, so undo restores the positions captured
			// at construction.
			bmd.undoStack.add(move);

			active.invert();
			// Delta is align times inverse(active); for active at translation (1,0,0) and align at
			// (3,0,0), the move is translation (2,0,0).
			active.mul(align, active);
			move.mulM(active);

			move.setViewerPositions();
			// Optionally the active CS follows the geometry onto the align CS, and that CS change
			// is recorded.
			if (moveCS.isSelected()) {
				bmd.setCSMatrix(bmd.activeCS, align);
				bmd.updateCoordinateSystemUndoStack(getCS(), true);
			}

			bmd.update();
		}
	}
	
	// Toggles the viewer's alignment toolbars on and off
		class Enabletoolbars implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				JToggleButton b = (JToggleButton) e.getSource();
				if ( b.isSelected() ) {
					bmd.viewer.enableViewerAligmentToolbars(true);
					// Dialog type 0 also narrows the selection to the moveables and records a
					// manipulation entry before toolbar use.
					if(bmd.dialogType==0){
	   					bmd.setSelectionToMoveables();
	   					UndoableManip move = new UndoableManip(bmd);
	   					bmd.undoStack.add(move);
	   			    }
					if(b != null)
						b.setText(prop("disable_toolbars"));
				} else {
					bmd.viewer.enableViewerAligmentToolbars(false);
					if(b != null)
						b.setText(prop("enable_toolbars"));
				}
				bmd.viewer.refresh();
			}
		}
}
