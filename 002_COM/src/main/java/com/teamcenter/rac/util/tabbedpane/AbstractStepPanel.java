package com.teamcenter.rac.util.tabbedpane;

import com.teamcenter.rac.util.Cookie;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

/**
 * This abstract class provides basic properties for step panels.
 */
public abstract class AbstractStepPanel extends JPanel
{
    protected String title;
    protected String info;
    protected String toolTip;
    protected boolean bLoaded;
    protected ImageIcon panelIcon;

    /* secondary icon */
    protected ImageIcon secondaryIcon;

    /* selectable dependent panels */
    protected ArrayList selectableDependentPanels;

    protected StepPanelManager manager;

    /**
     * The constructors without a title start with an empty title and info and a null tooltip and
     * icon.
     */
    public AbstractStepPanel(LayoutManager layout, boolean isDoubleBuffered)
    {
        super(layout, isDoubleBuffered);
        title = "";
        info = "";
        toolTip = null;
        bLoaded = false;
        panelIcon = null;
        secondaryIcon = null;
        selectableDependentPanels = null;
        manager = null;
    }

    public AbstractStepPanel(LayoutManager layout)
    {
        super(layout);
        title = "";
        info = "";
        toolTip = null;
        bLoaded = false;
        panelIcon = null;
        secondaryIcon = null;
        selectableDependentPanels = null;
        manager = null;
    }

    public AbstractStepPanel(LayoutManager layout, String title, String info, String toolTip)
    {
        this(layout, title, info, toolTip, null);
    }

    public AbstractStepPanel(LayoutManager layout, String title, String info, String toolTip, ImageIcon panelIcon)
    {
        super(layout);
        this.title = title;
        this.info = info;
        this.toolTip = toolTip;
        this.panelIcon = panelIcon;
        secondaryIcon = null;
        selectableDependentPanels = null;
        bLoaded = false;
        manager = null;
    }

    public AbstractStepPanel(String title, String info, String toolTip)
    {
        this(title, info, toolTip, null);
    }

    public AbstractStepPanel(String title, String info, String toolTip, ImageIcon panelIcon)
    {
        super(true);
        this.title = title;
        this.info = info;
        this.toolTip = toolTip;
        this.panelIcon = panelIcon;
        secondaryIcon = null;
        selectableDependentPanels = null;
        bLoaded = false;
        manager = null;
    }

    public AbstractStepPanel()
    {
        bLoaded = false;
        title = "";
        info = "";
        toolTip = null;
        panelIcon = null;
        secondaryIcon = null;
        selectableDependentPanels = null;
        manager = null;
    }

    public AbstractStepPanel nextStep()
    {
        // manager is null after every constructor and this class never assigns it, so both
        // navigation methods return null until it is set elsewhere.
        if(manager != null)
            return manager.nextStep(this);
        else
            return null;
    }

    public AbstractStepPanel previousStep()
    {
        if(manager != null)
            return manager.previousStep(this);
        else
            return null;
    }

    /**
     * Implement this method if you need to load data from your server. You have to take care of
     * reentrance allowed to this method if user navigates back to this panel multiple
     * <p>
     * Consider invoking <code>clear()</code> method in the begin of this method and setting
     * <code>bLoaded</code> to <b>true</b> in the end.
     */
    public void loadingData() throws Exception
    {
        // The default only marks the panel loaded, so an override that skips super must set
        // bLoaded itself.
        bLoaded = true;
    }

    /**
     * Override this method, if you need to reset your data when a user goes back to the same panel
     * for the second time and the panel is required to load server data again.
     * <p>
     * It is better to invoke <code>clear</code> method during <code>loadingData</code> method
     * once your data is loaded to prevent user going to the next step before loading entire data.
     */
    public void clear()
    {
        bLoaded = false;
    }

    /**
     * Override to do work before the action; does nothing by default.
     */
    public void beforeAction(StepPanelManager smgr) throws Exception
    {
    }

    /**
     * Implement this method to perform your operation or whatever is required for this step.
     */
    public abstract void performAction(StepPanelManager smgr) throws Exception;

    /**
     * Override to do work after the action; does nothing by default.
     */
    public void afterAction(StepPanelManager smgr) throws Exception
    {
    }

    public String selectedStatus()
    {
        return null;
    }

    public boolean isReady()
    {
        // The default is always ready, so a dependent panel blocks selection only if it overrides
        // this.
        return true;
    }

    public String getInfo()
    {
        return info;
    }

    /**
     * returns the tooltip text
     */
    public String getToolTip()
    {
        return toolTip;
    }

    public String toString()
    {
        // The title is returned as given, so this is null if a constructor received a null title.
        return title;
    }

    public boolean isLoaded()
    {
        return bLoaded;
    }

    /**
     * returns panel icon. Icon can be null.
     */
    public ImageIcon getPanelIcon()
    {
        return panelIcon;
    }

    public void setLoaded(boolean bLoaded)
    {
        this.bLoaded = bLoaded;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public void setPanelIcon(ImageIcon panelIcon)
    {
        this.panelIcon = panelIcon;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Sets the tooltip text.
     */
    public void setToolTip(String toolTip)
    {
        this.toolTip = toolTip;
    }

    public void setEnabled(boolean bEnabled)
    {
        // Labels keep their current state by default.
        setEnabled(bEnabled, false);
    }

    public void setEnabled(boolean bEnabled, boolean includeLabels)
    {
        // This sets the panel itself. The walk below treats the panel as a plain container, so it
        // reaches only its descendants.
        super.setEnabled(bEnabled);
        setEnabled(bEnabled, this, includeLabels);
    }

    private void setEnabled(boolean bEnabled, Component component, boolean includeLabels)
    {
        if(component == null)
            return;
        // && binds tighter than ||, so includeLabels affects only JLabel. These leaf types are
        // switched directly and their children are never visited.
        if(component instanceof JTextField || component instanceof JTextArea || component instanceof JTable || component instanceof JList || component instanceof JTree || component instanceof AbstractButton
                || includeLabels && (component instanceof JLabel))
        {
            ((JComponent)component).setEnabled(bEnabled);
            return;
        }
        else if(component instanceof Container)
        {
            // Any other container, including nested panels, is only walked; its own enabled state
            // is left unchanged.
            Container child = (Container)component;
            int childCount = child.getComponentCount();
            for(int i = 0; i < childCount; i++)
                setEnabled(bEnabled, child.getComponent(i), includeLabels);

            return;
        }
        else
        {
            return;
        }
    }

    /* adds a selection listener on the other panel */
    public void addSelectionDepedentPanel(final AbstractStepPanel panel)
    {
        if(panel == null)
        {
            return;
        }
        // The list is created on the first add. There is no duplicate check, so a panel added
        // twice needs two removals.
        if(selectableDependentPanels == null)
        {
            selectableDependentPanels = new ArrayList();
        }

        /* add to the selection dependent panels */
        selectableDependentPanels.add(panel);
    }

    /* remove a selection listener on the other panel */
    public void removeSelectionDepedentPanel(final AbstractStepPanel panel)
    {
        if(panel == null)
        {
            return;
        }
        /* selection listener not initialized */
        if(selectableDependentPanels != null)
        {
            // This removes only the first occurrence of the panel.
            selectableDependentPanels.remove(panel);
        }
    }

    /*
     * this method will indicate where the panel is selectable or not. If any of the
     * dependent panels is not ready, the return value of this method is false and the panel will
     * not be selectable. Dependency is currently single level only.
     */
    public boolean isSelectable()
    {
        // The loop stops at the first dependent that is not ready; with no dependents the panel is
        // selectable. Only each dependent's isReady is asked, not its own dependents, so the check
        // is one level deep.
        boolean selectable = true;

        /* check for all the selection dependent panels */
        for(int i = 0; (selectable) && ((selectableDependentPanels != null) && (i < selectableDependentPanels.size())); i++)
        {
            final AbstractStepPanel panel = (AbstractStepPanel)selectableDependentPanels.get(i);
            selectable = panel.isReady();
        }

        return selectable;
    }

    public ImageIcon getSecondaryIcon()
    {
        return secondaryIcon;
    }

    public void setSecondaryIcon(ImageIcon icon)
    {
        secondaryIcon = icon;
    }

    /* default implementation does nothing */
    public void saveToCookie()
    {
    }

    public Cookie getCookie()
    {
        // The cookie is a static field of StepPanelManager, so every panel returns the same
        // object.
        return StepPanelManager.cookie;
    }

    /* default implementation does nothing */
    public void restoreCookieValues()
    {
    }

}
