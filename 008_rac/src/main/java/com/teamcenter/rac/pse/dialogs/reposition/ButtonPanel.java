package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.vecmath.Matrix4d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The buttons of the reposition dialog (OK, Cancel, Undo, Select and the diagnostics check box).
 * The subclasses for the explode and the BOM edit dialogs decide what OK, Cancel and Select do;
 * Undo takes the newest step off the undo stack.
 */
abstract class ButtonPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    final NewBOMxformMatrixDialog bmd;
    JButton ok;
    JButton cancel;
    JButton undo;
    JButton select;
    JCheckBox test;
    /** Set by Cancel; the dialog then undoes all steps when it closes. */
    public boolean isCancelCliked;

    ButtonPanel(NewBOMxformMatrixDialog dialog)
    {
        bmd = dialog;
    }

    void addButton(AbstractButton button, ActionListener listener)
    {
        add(button);
        button.addActionListener(listener);
    }

    String prop(String key)
    {
        return bmd.prop(key);
    }

    /** The diagnostics check box is offered only with the dialog's debug flag on. */
    boolean shouldTestboxBeVisible()
    {
        return Debug.isOn("BOMxformMatrixDialog");
    }

    /** Names the step Undo would take back. */
    void updateUndoTooltip()
    {
        if (undo == null)
            return;
        if (bmd.undoStack != null && bmd.undoStack.size() > 1)
            undo.setToolTipText(prop("undo") + " " + bmd.undoStack.get(bmd.undoStack.size() - 1));
        else
            undo.setToolTipText(null);
    }

    /** Enables the buttons for the dialog's state. */
    abstract void update();

    /** Keeps the moves and closes the dialog. */
    abstract void ok();

    /** Takes back all the steps. */
    abstract void cancel();

    /** Makes the viewer's selection the parts to move; false when it cannot be used. */
    abstract boolean select();

    /** Gives the user back the selection the parts to move were taken from. */
    void restoreUserSelections()
    {
        bmd.setSelectionToMoveables();
    }

    /** The current matrices of the parts. */
    Matrix4d[] createMatrices(Viewable[] viewables)
    {
        Matrix4d[] matrices = new Matrix4d[viewables.length];
        for (int i = 0; i < matrices.length; i++)
            matrices[i] = bmd.getMatrix(viewables[i]);
        return matrices;
    }

    /** Takes the newest step back (the first selection stays). */
    void undo()
    {
        if (bmd.undoStack == null || bmd.undoStack.size() <= 1)
            return;
        if (bmd.manipulate)
        {
            bmd.viewer.removeManipulator();
            bmd.manipulate = false;
        }
        Undoable step = (Undoable) bmd.undoStack.remove(bmd.undoStack.size() - 1);
        step.undo();
        bmd.replayKeyIns();
        bmd.update();
    }

    class OK implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            ok();
        }
    }

    class Cancel implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            isCancelCliked = true;
            bmd.disposeDialog();
        }
    }

    class Undo implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            undo();
        }
    }

    class Select implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            select();
        }
    }

    /** Shows or hides the diagnostics area. */
    class TestCheckBoxListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            bmd.test.setVisible(test.isSelected());
            bmd.pack();
        }
    }
}
