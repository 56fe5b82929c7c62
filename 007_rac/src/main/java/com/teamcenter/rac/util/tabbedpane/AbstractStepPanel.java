/*
 * Serves as the base Swing panel for one step in a step-by-step sequence, where a StepPanelManager
 * drives navigation and actions. Each step carries display data: a title that toString returns,
 * info text, a tooltip and two icons. It also keeps a loaded flag that loadingData sets and clear
 * resets. Subclasses must implement performAction, while beforeAction and afterAction default to
 * doing nothing. nextStep and previousStep delegate to the manager field, isSelectable depends on
 * the readiness of registered dependent panels, and the enable state is pushed down through the
 * component tree.
 */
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

public abstract class AbstractStepPanel extends JPanel {
    /**
     * Created lazily by the first addSelectionDepedentPanel call and null until then; its elements
     * are cast back to AbstractStepPanel when read.
     */
    protected ArrayList selectableDependentPanels;

    /**
     * Set by loadingData or setLoaded(true) and reset by clear.
     */
    protected boolean bLoaded = false;

    protected String title = "";

    protected String info = "";

    protected String toolTip = null;

    protected ImageIcon panelIcon = null;

    protected ImageIcon secondaryIcon = null;

    /**
     * nextStep and previousStep both return null while this is null.
     */
    protected StepPanelManager manager = null;

    public AbstractStepPanel(LayoutManager layout, boolean doubleBuffered)
    {
        super(layout, doubleBuffered);
        this.selectableDependentPanels = null;
    }

    public AbstractStepPanel(LayoutManager layout)
    {
        super(layout);
        this.selectableDependentPanels = null;
    }

    public AbstractStepPanel(LayoutManager layout, String title, String info, String toolTip)
    {
        this(layout, title, info, toolTip, null);
    }

    public AbstractStepPanel(LayoutManager layout, String title, String info, String toolTip, ImageIcon panelIcon)
    {
        super(layout);
        this.selectableDependentPanels = null;

        this.title = title;

        this.info = info;

        this.toolTip = toolTip;
        this.panelIcon = panelIcon;
    }

    public AbstractStepPanel(String title, String info, String toolTip)
    {
        this(title, info, toolTip, null);
    }

    public AbstractStepPanel(String title, String info, String toolTip, ImageIcon panelIcon)
    {
        // super(true) only requests double buffering and keeps JPanel's default layout.
        super(true);
        this.selectableDependentPanels = null;

        this.title = title;

        this.info = info;

        this.toolTip = toolTip;
        this.panelIcon = panelIcon;
    }

    public AbstractStepPanel()
    {
        this.selectableDependentPanels = null;
    }

    public AbstractStepPanel nextStep()
    {
        // With no manager there is no next step, so null is returned instead of an exception.
        return this.manager != null ? this.manager.nextStep(this) : null;
    }

    public AbstractStepPanel previousStep()
    {
        return this.manager != null ? this.manager.previousStep(this) : null;
    }

    /**
     * The base version only sets the loaded flag, so an override that skips super leaves isLoaded
     * false unless it sets the flag itself.
     */
    public void loadingData() throws Exception
    {
        this.bLoaded = true;
    }

    public void clear()
    {
        this.bLoaded = false;
    }

    public void beforeAction(StepPanelManager manager)
            throws Exception
    {}

    public abstract void performAction(StepPanelManager manager)
            throws Exception;

    public void afterAction(StepPanelManager manager)
            throws Exception
    {}

    public String selectedStatus()
    {
        // Null means the step reports no status text.
        return null;
    }

    public boolean isReady()
    {
        // Defaults to ready, so a dependent panel that does not override this never blocks
        // isSelectable.
        return true;
    }

    public String getInfo()
    {
        return this.info;
    }

    public String getToolTip()
    {
        return this.toolTip;
    }

    @Override
    public String toString()
    {
        // The title is the display text wherever the panel is rendered as a string, and it stays
        // null if a constructor was given null.
        return this.title;
    }

    public boolean isLoaded()
    {
        return this.bLoaded;
    }

    public ImageIcon getPanelIcon()
    {
        return this.panelIcon;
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

    public void setToolTip(String toolTip)
    {
        this.toolTip = toolTip;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Routes to the two-argument form with includeLabels false, so labels keep their current
        // enabled state.
        setEnabled(enabled, false);
    }

    public void setEnabled(boolean enabled, boolean includeLabels)
    {
        // Sets this panel's own flag first, then walks its children.
        super.setEnabled(enabled);

        setEnabled(enabled, this, includeLabels);
    }

    // Enables input components directly and recurses into plain containers.
    private void setEnabled(boolean enabled, Component component, boolean includeLabels)
    {
        if(component == null)
        {
            return;
        }
        // A matched component is set directly and not descended into, so anything nested inside a
        // JTable or a button is left alone. Any other Container is recursed, and non-container
        // leaves are untouched.
        if(((component instanceof JTextField)) || ((component instanceof JTextArea)) || ((component instanceof JTable)) || ((component instanceof JList)) || ((component instanceof JTree)) ||

        ((component instanceof AbstractButton)) || ((includeLabels) && ((component instanceof JLabel))))
        {
            ((JComponent)component).setEnabled(enabled);
        }
        else if((component instanceof Container))
        {
            Container container = (Container)component;
            int componentCount = container.getComponentCount();
            for(int i = 0; i < componentCount; i++)
            {
                setEnabled(enabled, container.getComponent(i), includeLabels);
            }
        }
    }

    public void addSelectionDepedentPanel(AbstractStepPanel panel)
    {
        if(panel == null)
        {
            return;
        }
        if(this.selectableDependentPanels == null)
        {
            // Duplicates are allowed, so the same panel can be listed and checked twice.
            this.selectableDependentPanels = new ArrayList();
        }
        this.selectableDependentPanels.add(panel);
    }

    public void removeSelectionDepedentPanel(AbstractStepPanel panel)
    {
        if(panel == null)
        {
            return;
        }
        if(this.selectableDependentPanels != null)
        {
            // ArrayList.remove(Object) drops only the first equal entry, so a panel added twice
            // needs two removals.
            this.selectableDependentPanels.remove(panel);
        }
    }

    public boolean isSelectable()
    {
        boolean selectable = true;
        // The loop stops at the first dependent that is not ready. For dependents A (ready) and B
        // (not ready), i=0 keeps true, i=1 sets false and the loop exits. With no dependents the
        // method returns true.
        for(int i = 0; (selectable) && (this.selectableDependentPanels != null) && (i < this.selectableDependentPanels.size()); i++)
        {
            selectable = ((AbstractStepPanel)this.selectableDependentPanels.get(i)).isReady();
        }
        return selectable;
    }

    public ImageIcon getSecondaryIcon()
    {
        return this.secondaryIcon;
    }

    public void setSecondaryIcon(ImageIcon secondaryIcon)
    {
        this.secondaryIcon = secondaryIcon;
    }

    /**
     * This hook does nothing by default, like restoreCookieValues.
     */
    public void saveToCookie()
    {}

    public Cookie getCookie()
    {
        // The static cookie is shared by every step panel rather than held per panel.
        return StepPanelManager.cookie;
    }

    public void restoreCookieValues()
    {}
}
