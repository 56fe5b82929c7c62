package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.util.vecmath.Matrix4d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A tab that places one of the dialog's coordinate systems (the active one the move tabs work in,
 * the one parts are aligned to ...): the picks of a {@link PickCSTab} (feature, axis, 180 degree
 * turns, visibility) and, in tab mode, the named coordinate systems of the
 * {@link CoordinateSystemManager}: one can be taken over, the current system saved under a name, a
 * user system deleted.
 */
abstract class SetCSTab extends TabPanel
{
    private static final long serialVersionUID = 1L;

    /** Whether the tab shows all its controls (false: the tab only offers a reduced set). */
    final boolean isTabMode;
    final PickCSTab pickCSTab;

    private final JComboBox<CoordinateSystem> m_predefined = new JComboBox<>();
    private final JButton m_useButton;
    private final JButton m_saveButton;
    private final JButton m_deleteButton;

    SetCSTab(NewBOMxformMatrixDialog dialog, boolean tabMode)
    {
        super(dialog);
        isTabMode = tabMode;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        pickCSTab = new PickCSTab(dialog, this, tabMode);
        add(pickCSTab);

        m_useButton = new JButton(prop("useCS"));
        m_saveButton = new JButton(prop("saveCS"));
        m_deleteButton = new JButton(prop("deleteCS"));
        m_useButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                usePredefined();
            }
        });
        m_saveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                saveAsPredefined();
            }
        });
        m_deleteButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                deletePredefined();
            }
        });
        if (tabMode)
        {
            JPanel predefinedPanel = new JPanel();
            predefinedPanel.setBorder(BorderFactory.createTitledBorder(prop("predefinedCS")));
            predefinedPanel.add(m_predefined);
            predefinedPanel.add(m_useButton);
            predefinedPanel.add(m_saveButton);
            predefinedPanel.add(m_deleteButton);
            add(predefinedPanel);
        }
    }

    /** The viewer id of the coordinate system the tab places. */
    abstract long getCS();

    /** The name of the system in the diagnostics output. */
    abstract String testString();

    @Override
    void entering()
    {
        loadPredefined();
        if (getCS() > 0L)
            bmd.viewer.showCoordinateSystem(getCS(), pickCSTab.visibility.isSelected());
        super.entering();
    }

    @Override
    void leaving()
    {
        pickCSTab.leaving();
        super.leaving();
    }

    @Override
    void update()
    {
        super.update();
        if (bmd.isDialogOpen)
        {
            CoordinateSystem selected = (CoordinateSystem) m_predefined.getSelectedItem();
            m_useButton.setEnabled(selected != null && getCS() > 0L);
            m_deleteButton.setEnabled(selected != null && selected.isUserDefined());
            m_saveButton.setEnabled(getCS() > 0L && bmd.getCSManager() != null);
        }
    }

    private void loadPredefined()
    {
        m_predefined.removeAllItems();
        CoordinateSystemManager manager = bmd.getCSManager();
        if (manager == null)
            return;
        for (CoordinateSystem cs : manager.getCoordinateSystems())
            m_predefined.addItem(cs);
    }

    /** Moves the tab's system onto the chosen named system. */
    private void usePredefined()
    {
        CoordinateSystem cs = (CoordinateSystem) m_predefined.getSelectedItem();
        if (cs == null || getCS() <= 0L)
            return;
        bmd.updateCoordinateSystemUndoStack(getCS(), pickCSTab.visibility.isSelected());
        bmd.setCSMatrix(getCS(), cs.getMatrix());
        bmd.viewer.draw();
        bmd.update();
    }

    /** Keeps the tab's system as a named user system. */
    private void saveAsPredefined()
    {
        CoordinateSystemManager manager = bmd.getCSManager();
        if (manager == null || getCS() <= 0L)
            return;
        String name = JOptionPane.showInputDialog(this, prop("saveCS.MESSAGE"), prop("saveCS"),
                JOptionPane.QUESTION_MESSAGE);
        if (name == null || name.trim().length() == 0)
            return;
        Matrix4d matrix = bmd.getCSMatrix(getCS());
        for (CoordinateSystem existing : manager.getCoordinateSystems())
            if (existing.isUserDefined() && existing.getName().equals(name.trim()))
                bmd.updatePredefinedCoordinateSystemUndoStack(existing);
        CoordinateSystem saved = manager.addUserCoordinateSystem(name.trim(), matrix);
        loadPredefined();
        m_predefined.setSelectedItem(saved);
        bmd.update();
    }

    /** Deletes the chosen user system. */
    private void deletePredefined()
    {
        CoordinateSystemManager manager = bmd.getCSManager();
        CoordinateSystem cs = (CoordinateSystem) m_predefined.getSelectedItem();
        if (manager == null || cs == null)
            return;
        if (manager.removeCoordinateSystem(cs))
            loadPredefined();
        bmd.update();
    }
}
