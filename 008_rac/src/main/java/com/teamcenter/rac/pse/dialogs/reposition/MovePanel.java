package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.vecmath.Matrix4d;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A tab that moves the selected parts along (or about) the axes of the active coordinate system:
 * one row per axis with the step to apply, buttons to apply it backwards and forwards, and the
 * total keyed in along the axis since the key-ins were last zeroed. Each application is a step of
 * the undo stack.
 */
abstract class MovePanel extends TabPanel
{
    private static final long serialVersionUID = 1L;

    /** The rows of the X, Y and Z axes. */
    final AxisPanel[] axisPanel = new AxisPanel[3];

    MovePanel(NewBOMxformMatrixDialog dialog)
    {
        super(dialog);
        setLayout(new GridLayout(0, 1, 2, 2));
        String[] axes = { prop("X"), prop("Y"), prop("Z") };
        for (int i = 0; i < axisPanel.length; i++)
        {
            axisPanel[i] = new AxisPanel(i, axes[i]);
            add(axisPanel[i]);
        }
    }

    /** The default step of the tab (shown in the step fields). */
    abstract double defaultStep();

    /** The unit of the tab's amounts (length unit, degrees, factor). */
    abstract String unitLabel();

    /**
     * The transform of moving by amount along (about) the axis, in the coordinates of the active
     * coordinate system.
     */
    abstract Matrix4d axisTransform(int axis, double amount);

    /** The amount keyed in when nothing is moved (0 for moves, 1 for factors). */
    double neutralKeyIn()
    {
        return 0.0;
    }

    /** Whether two amounts keyed in one after the other add up (false: they multiply). */
    boolean keyInsAdd()
    {
        return true;
    }

    /**
     * Moves the selected parts by amount along the axis of the active coordinate system, as one
     * undo step.
     */
    void apply(AxisPanel axis, double amount)
    {
        Viewable[] viewables = bmd.getViewables();
        if (viewables == null || viewables.length == 0)
            return;
        bmd.setSelectionToMoveables();
        UndoableMove move = new UndoableMove(bmd, panelName(), axis, amount);
        bmd.undoStack.add(move);
        applyTo(move, axis.axis, amount);
        move.setViewerPositions();
        axis.addKeyIn(amount);
        bmd.update();
    }

    /** Applies the move to the matrices of the step (one transform for all parts). */
    void applyTo(UndoableMove move, int axis, double amount)
    {
        move.mulM(inActiveCS(axisTransform(axis, amount)));
    }

    /** The transform given in the active coordinate system, in viewer coordinates. */
    Matrix4d inActiveCS(Matrix4d local)
    {
        Matrix4d cs = activeCSMatrix();
        Matrix4d inverse = new Matrix4d(cs);
        inverse.invert();
        Matrix4d world = new Matrix4d();
        world.mul(cs, local);
        world.mul(world, inverse);
        return world;
    }

    Matrix4d activeCSMatrix()
    {
        if (bmd.activeCS > 0L)
            return bmd.getCSMatrix(bmd.activeCS);
        Matrix4d identity = new Matrix4d();
        identity.setIdentity();
        return identity;
    }

    @Override
    void update()
    {
        super.update();
        if (bmd.isDialogOpen)
        {
            Viewable[] viewables = bmd.getViewables();
            NewBOMxformMatrixDialog.setContainerEnabled(this, viewables != null && viewables.length > 0);
        }
    }

    /** One axis of a move tab. */
    class AxisPanel extends JPanel
    {
        private static final long serialVersionUID = 1L;

        final int axis;
        final JTextField step = new JTextField(8);
        final JTextField keyIn = new JTextField(8);
        private double m_total;
        private final NumberFormat m_format = NumberFormat.getNumberInstance();

        AxisPanel(int axisIndex, String axisName)
        {
            axis = axisIndex;
            m_format.setMaximumFractionDigits(6);
            m_format.setGroupingUsed(false);
            JLabel label = new JLabel(axisName);
            NewBOMxformMatrixDialog.Colorize(label, axisIndex);
            JButton minus = new JButton("-");
            JButton plus = new JButton("+");
            keyIn.setEditable(false);
            step.setText(m_format.format(defaultStep()));
            minus.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    applyStep(false);
                }
            });
            plus.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    applyStep(true);
                }
            });
            step.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    applyStep(true);
                }
            });
            add(label);
            add(step);
            add(new JLabel(unitLabel()));
            add(minus);
            add(plus);
            add(new JLabel(prop("total")));
            add(keyIn);
            initKeyIn();
        }

        /** Applies the step forwards or backwards. */
        void applyStep(boolean forwards)
        {
            double amount;
            try
            {
                amount = Double.parseDouble(step.getText().trim());
            }
            catch (NumberFormatException e)
            {
                MessageBox.post(prop("invalidNumber"), prop("errorTitle"), MessageBox.ERROR);
                return;
            }
            if (!forwards)
                amount = keyInsAdd() ? -amount : (amount == 0.0 ? 0.0 : 1.0 / amount);
            apply(this, amount);
        }

        /** Starts the total from nothing. */
        void initKeyIn()
        {
            m_total = neutralKeyIn();
            keyIn.setText(m_format.format(m_total));
        }

        /** Adds an amount keyed in to the total. */
        void addKeyIn(double amount)
        {
            m_total = keyInsAdd() ? m_total + amount : m_total * amount;
            keyIn.setText(m_format.format(m_total));
        }
    }
}
