/*
 * Supplies the exploded-view dialog's OK, Cancel, Undo and Select buttons, plus a test checkbox,
 * all working on the dialog's shared undoStack. Select pushes an UndoableSelect and, in manipulate
 * mode, an UndoableManip. Cancel undoes and pops every entry above the bottom one. OK walks the
 * stack to mark moved viewables as explored, then drops the stack and disposes the dialog.
 */
package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.util.vecmath.Matrix4d;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;

class ExplodedButtonPanel extends ButtonPanel
{
    class TTButton extends JButton
    {

        /**
         * Places the tooltip above the button rather than below it: for a button 24 pixels high, y
         * is -26, so the tip sits 2 pixels clear of the top edge.
         */
        public Point getToolTipLocation(MouseEvent event)
        {
            Dimension size = getSize();
            return new Point(0, -(size.height + 2));
        }

        public TTButton(String s)
        {
            super(s);
        }
    }


    ExplodedButtonPanel(NewBOMxformMatrixDialog dialog)
    {
        super(dialog);
        addButton(ok = new JButton(prop("ok")), new ButtonPanel.OK());
        addButton(cancel = new JButton(prop("cancel")), new ButtonPanel.Cancel());
        addButton(undo = new TTButton(prop("undo")), new ButtonPanel.Undo());
        addButton(select = new JButton(prop("select")), new ButtonPanel.Select());
        addButton(test = new JCheckBox(""), new ButtonPanel.TestCheckBoxListener());
        test.setVisible(shouldTestboxBeVisible());
    }

    void update()
    {
        if(bmd.isDialogOpen)
        {
            // The bottom entry is the selection pushed when the dialog opens, and cancel never
            // undoes it, so Undo is enabled only when more than that one entry exists.
            undo.setEnabled(bmd.undoStack.size() > 1);
            updateUndoTooltip();
        }
    }

    Matrix4d[] createMatrices(Viewable viewables[])
    {
        Matrix4d matrices[] = new Matrix4d[viewables.length];
        for(int i = 0; i < matrices.length; i++)
            matrices[i] = bmd.getMatrix(viewables[i]);

        return matrices;
    }

    void ok()
    {
        UndoableSelect lastSelect = null;
        // Each UndoableMove is paired with the latest UndoableSelect below it in the stack, so the
        // viewables marked explored are those that were selected when that move was recorded.
        for(int i = 0; i < bmd.undoStack.size(); i++)
        {
            Undoable undoable = (Undoable)bmd.undoStack.get(i);
            if(undoable instanceof UndoableSelect)
            {
                lastSelect = (UndoableSelect)undoable;
                continue;
            }
            if(undoable instanceof UndoableMove)
            {
                bmd.viewer.setViewablesExploredState(lastSelect.viewables);
                bmd.viewer.setBOMLineViewerExplodeState(true);
            }
        }

        // The stack is cleared before dispose so that closeSignaled, if it runs afterwards, finds
        // no stack and neither asks for confirmation nor undoes the accepted moves.
        bmd.undoStack = null;
        bmd.dispose();
    }

    void cancel()
    {
        // The current auto-draw setting is saved so it can be restored once the whole batch of
        // undos has been applied.
        boolean autoDraw = bmd.viewer.getJtViewer().getAutoDraw();
        bmd.viewer.getJtViewer().setAutoDraw(false);
        // Runs size-1 times, removing the top entry each time, so entries are undone newest first
        // and index 0 survives: with size 4, entries 3, 2 and 1 are undone.
        for(int i = bmd.undoStack.size() - 1; i > 0; i--)
        {
            Undoable undoable = (Undoable)bmd.undoStack.remove(bmd.undoStack.size() - 1);
            undoable.undo();
        }

        bmd.viewer.getJtViewer().setAutoDraw(autoDraw);
    }

    /**
     * In manipulate mode the UndoableManip on top of the stack must first capture the matrices of
     * the outgoing selection. Only then is the new selection recorded. A new manipulator and
     * UndoableManip follow only if something is selected; otherwise manipulate mode is switched
     * off. Always returns true.
     */
    boolean select()
    {
        bmd.isSelChanged = true;
        if(bmd.manipulate)
        {
            bmd.viewer.removeManipulator();
            UndoableManip manip = (UndoableManip)bmd.undoStack.get(bmd.undoStack.size() - 1);
            manip.m = bmd.buttons.createMatrices(bmd.getViewables());
        }
        Object selection = new UndoableSelect(bmd);
        bmd.undoStack.add(selection);
        if(bmd.manipulate && bmd.getViewables().length > 0)
        {
            bmd.viewer.addManipulator();
            UndoableManip newManip = new UndoableManip(bmd);
            bmd.undoStack.add(newManip);
        } else
        if(bmd.manipulate)
            bmd.manipulate = false;
        bmd.update();
        return true;
    }

}
