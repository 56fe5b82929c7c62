package com.teamcenter.rac.common.datapanel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A sub panel of the data panel of a structure application (attachments, incremental changes,
 * trace links, 2D viewer...): it shows something about the lines of the main panel's BOM window
 * and follows that panel, being told when its root or its selection changes and when the sub
 * panel is shown or hidden. It keeps the application, the main panel's BOM window and tree table,
 * and its title (the key the data panel restores it by).
 */
public abstract class AbstractSubPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The application of the main panel. */
    protected AbstractBOMLineViewerApplication theApp;

    /** The BOM window of the main panel. */
    protected TCComponentBOMWindow mainPanelBomWindow;

    /** The tree table of the main panel; null when not given. */
    protected BOMTreeTable mainPanelTreeTable;

    /** The title of the sub panel, the key the data panel knows it by. */
    protected String title;

    private boolean m_closed;

    /**
     * A sub panel not yet tied to an application.
     */
    public AbstractSubPanel(LayoutManager layout)
    {
        super(layout);
    }

    public AbstractSubPanel(AbstractBOMLineViewerApplication application, String title, TCComponentBOMWindow bomWindow)
    {
        this(application, null, title, bomWindow);
    }

    public AbstractSubPanel(AbstractBOMLineViewerApplication application, BOMTreeTable treeTable, String title, TCComponentBOMWindow bomWindow)
    {
        super(new BorderLayout());
        theApp = application;
        mainPanelTreeTable = treeTable;
        this.title = title;
        mainPanelBomWindow = bomWindow;
    }

    /**
     * The main panel shows another root line.
     */
    public abstract void processMainPanelRootChange(AIFComponentContext rootContext);

    /**
     * The lines selected in the main panel changed.
     */
    public abstract void processMainPanelSelectionChange(AIFComponentContext[] selection);

    /**
     * The sub panel was shown or hidden; when shown it catches up with the root and the selection
     * of the main panel.
     */
    public abstract void updateOnVisibilityChange(AIFComponentContext rootContext, AIFComponentContext[] selection, boolean isVisible);

    /**
     * The component the sub panel shows for a line of the main panel.
     */
    public abstract InterfaceAIFComponent getSubjectComponent(AIFComponentContext context);

    public AbstractBOMLineViewerApplication getApplication()
    {
        return theApp;
    }

    public TCComponentBOMWindow getMainPanelBomWindow()
    {
        return mainPanelBomWindow;
    }

    /**
     * The main panel opened another BOM window.
     */
    public void setMainPanelBomWindow(TCComponentBOMWindow bomWindow)
    {
        mainPanelBomWindow = bomWindow;
    }

    public BOMTreeTable getMainPanelTreeTable()
    {
        return mainPanelTreeTable;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isClosed()
    {
        return m_closed;
    }

    /**
     * Closes the sub panel: its contents are removed and it lets go of the main panel. Subclasses
     * release their own resources first, then call this.
     */
    public void closePanel()
    {
        m_closed = true;
        removeAll();
        mainPanelBomWindow = null;
        mainPanelTreeTable = null;
    }
}
