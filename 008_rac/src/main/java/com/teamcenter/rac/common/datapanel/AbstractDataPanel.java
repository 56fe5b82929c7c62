package com.teamcenter.rac.common.datapanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

/**
 * A data panel of the structure manager: a tab below the BOM tree that hosts a sub panel and
 * keeps it in step with the selection of the application's BOM tree table. A press in the sub
 * panel marks the panel as selected (the BOM panel then moves its focus to the tab).
 */
public abstract class AbstractDataPanel extends JPanel implements TreeSelectionListener
{
    private static final long serialVersionUID = 1L;

    protected final AbstractBOMLineViewerApplication app;
    private final BOMTreeTable mainTreeTable;
    private boolean selected;

    protected AbstractDataPanel(AbstractBOMLineViewerApplication app)
    {
        super(new BorderLayout());
        this.app = app;
        this.mainTreeTable = app == null ? null : app.getViewableTreeTable();
        if (mainTreeTable != null)
            mainTreeTable.addTreeSelectionListener(this);
    }

    /** Adds the sub panel and watches presses in the given component of it. */
    protected void install(AbstractSubPanel subPanel, Component listenTo)
    {
        add(subPanel, BorderLayout.CENTER);
        MouseAdapter pressWatcher = new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                selected = true;
            }
        };
        subPanel.addMouseListener(pressWatcher);
        if (listenTo != null && listenTo != subPanel)
            listenTo.addMouseListener(pressWatcher);
    }

    /** The hosted sub panel. */
    public abstract AbstractSubPanel getSubPanel();

    public BOMTreeTable getMainTreeTable()
    {
        return mainTreeTable;
    }

    public final void valueChanged(TreeSelectionEvent event)
    {
        valueHasChanged(event);
    }

    /** The BOM tree selection changed: the sub panel shows the new selection. */
    protected void valueHasChanged(TreeSelectionEvent event)
    {
        if (mainTreeTable != null)
            processMainPanelSelectionChange(mainTreeTable.getSelectedContextObjects());
    }

    public void processMainPanelSelectionChange(AIFComponentContext[] selection)
    {
        AbstractSubPanel subPanel = getSubPanel();
        if (subPanel != null && !subPanel.isClosed())
            subPanel.processMainPanelSelectionChange(selection);
    }

    /** Whether the user pressed in the panel since the flag was last reset. */
    public boolean getSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /** Stops following the BOM tree and closes the sub panel. */
    public void closePanel()
    {
        if (mainTreeTable != null)
            mainTreeTable.removeTreeSelectionListener(this);
        AbstractSubPanel subPanel = getSubPanel();
        if (subPanel != null && !subPanel.isClosed())
            subPanel.closePanel();
    }
}
