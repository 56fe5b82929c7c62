/*
 * Builds a toolbar for a 2D viewer. createToolbar adds the base class's 2D markup buttons, a
 * loader-preferences button with a menu, and a separator. A private listener opens the viewer's
 * loader preferences dialog when that button fires. removeListeners detaches that listener before
 * the base class's own cleanup.
 */
package com.teamcenter.rac.util.viewer;

import com.ugs.plmvis.components.Viewer2DBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class TwoDViewerToolBar extends TCEBaseToolbar
{
    public TwoDViewerToolBar(JPanel panel, Viewer2DBean viewer, int idx)
    {
        super(idx, null);
        
        // The viewer is stored before createToolbar runs, because the button's action calls into
        // it.
        m_viewer2d = viewer;
        
        createToolbar();
        repaint();
    }

    protected void createToolbar()
    {
        add2dMarkupButtons();

        m_loaderPrefsBtn = addToolBarButtonWithMenu("bntloaderprefs");
        m_loaderPrefsBtn.addActionListener(m_lSymAction);
        
        addSeparator();

        validate();
    }

    public void removeListeners()
    {
        m_loaderPrefsBtn.removeActionListener(m_lSymAction);
        super.removeListeners();
    }

    public void updateState()
    {
        m_loaderPrefsBtn.setEnabled(true);
    }

    private class ToolbarAction
        implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();
            if(source == m_loaderPrefsBtn)
                m_viewer2d.displayLoaderPrefsDialog();
        }

    }

    private final ToolbarAction  m_lSymAction = new ToolbarAction();
    private final Viewer2DBean   m_viewer2d;
    private       JButton        m_loaderPrefsBtn;
}
