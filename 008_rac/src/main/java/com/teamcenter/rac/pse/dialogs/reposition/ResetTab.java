package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.pse.dialogs.BOMxformMatrixDialog;
import com.teamcenter.rac.util.ConfirmationDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The tab that puts parts back where the structure places them: the selected parts, or all the
 * parts moved (exploded) in the viewer.
 */
class ResetTab extends TabPanel
{
    private static final long serialVersionUID = 1L;

    private final JButton m_resetSelected;
    private final JButton m_resetAll;

    ResetTab(NewBOMxformMatrixDialog dialog)
    {
        super(dialog);
        m_resetSelected = new JButton(prop("resetSelected"));
        m_resetAll = new JButton(prop("resetAll"));
        m_resetSelected.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                resetMoveables();
                bmd.update();
            }
        });
        m_resetAll.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (confirm())
                {
                    resetAll();
                    bmd.update();
                }
            }
        });
        add(m_resetSelected);
        add(m_resetAll);
    }

    @Override
    String panelName()
    {
        return prop("resetName");
    }

    /** Asks the user whether all the moved parts are to be put back. */
    boolean confirm()
    {
        return ConfirmationDialog.post(prop("resetTitle"), prop("resetMsg")) == ConfirmationDialog.YES;
    }

    /** Puts the selected parts back where the structure places them. */
    void resetMoveables()
    {
        Viewable[] viewables = bmd.getViewables();
        if (viewables == null || bmd.viewer == null)
            return;
        boolean autoDraw = bmd.viewer.getJtViewer().getAutoDraw();
        bmd.viewer.getJtViewer().setAutoDraw(false);
        for (Viewable v : viewables)
        {
            if (v == null)
                continue;
            bmd.viewer.transform(v);
            bmd.viewer.setViewableExploredState(v, false);
        }
        bmd.viewer.getJtViewer().setAutoDraw(autoDraw);
        bmd.viewer.draw();
    }

    /** Puts every moved part back and ends the exploded view. */
    void resetAll()
    {
        if (bmd.viewer == null)
            return;
        BOMxformMatrixDialog.repositionAllDisplayedParts(bmd.viewer);
        bmd.viewer.setBOMLineViewerExplodeState(false);
        bmd.viewer.draw();
    }

    @Override
    void update()
    {
        super.update();
        if (bmd.isDialogOpen)
        {
            Viewable[] viewables = bmd.getViewables();
            m_resetSelected.setEnabled(viewables != null && viewables.length > 0);
            m_resetAll.setEnabled(bmd.viewer != null && bmd.viewer.getBOMLineViewerExplodeState());
        }
    }
}
