/*
 * Swing toolbar that builds buttons from registry resources and turns a numeric level into
 * cumulative feature flags. Each add method derives its icon and tooltip keys from one base name,
 * so subclasses pass only that name, and updateToolbarLevel sets the flags they can check when
 * choosing buttons.
 */
package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.iToggleButton;
import com.teamcenter.rac.util.iToolBar;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;

/**
 * This class extends the iToolBar class.
 * <p>
 * Contains methods to create default buttons.
 * 
 */
public class TCEToolbar extends iToolBar {
    /**
     * Looked up for this toolbar in the constructor; every add method reads icons and strings from
     * it.
     */
    protected Registry registry;
    /**
     * Not set by updateToolbarLevel, so it stays false unless a subclass changes it.
     */
    protected boolean isPMIEnable = false;
    protected boolean isBasicLevel = false;
    protected boolean isStandardLevel = false;
    protected boolean isProfessionalLevel = false;
    protected boolean isMockupLevel = false;
    protected int toolBarLevel = 0;

    /**
     * Constructor creates a TCEToolbar and installs the toolbar border.
     */
    public TCEToolbar() {
        registry = Registry.getRegistry(this);
        LookAndFeel.installBorder(this, "ToolBar.border"); //$NON-NLS-1$
    }

    /**
     * Constructor creates a TCEToolbar for the given level.
     * @param toolbarLevel the level of the toolbar
     */
    public TCEToolbar(int toolbarLevel) {
        this();
        updateToolbarLevel(toolbarLevel);
    }

    /**
     * Flags are cumulative thresholds: level 3 sets basic, standard and professional but not
     * mockup, which needs 5 or more; level 0 or less clears them all.
     */
    public void updateToolbarLevel(int toolbarLevel){
        toolBarLevel = toolbarLevel;
        isBasicLevel = (toolBarLevel > 0);
        isStandardLevel = (toolBarLevel > 1);
        isProfessionalLevel = (toolBarLevel > 2);
        isMockupLevel = (toolBarLevel > 4);
    }
    protected JButton addToolBarButton(String nameKey) {
        // For nameKey "zoom" the keys are "zoom.ICON" and "zoom.TIP"; a missing icon falls back to
        // the default action icon and a missing tooltip gives null.
        ImageIcon button_image = registry.getImageIcon(nameKey + ".ICON"); //$NON-NLS-1$
        if (button_image == null) {
            button_image = registry.getImageIcon("defaultaction.ICON"); //$NON-NLS-1$
        }
        String toolTip = registry.getString(nameKey + ".TIP", null); //$NON-NLS-1$
        JButton currentButton = new iButton(button_image);
        currentButton.setToolTipText(toolTip);
        currentButton.setMargin(new Insets(2, 2, 2, 2));
        add(currentButton);
        return currentButton;
    }

    protected JToggleButton addToolBarToggleButton(String nameKey) {
        ImageIcon button_image = registry.getImageIcon(nameKey + ".ICON"); //$NON-NLS-1$
        if (button_image == null) {
            button_image = registry.getImageIcon("defaultaction.ICON"); //$NON-NLS-1$
        }
        String toolTip = registry.getString(nameKey + ".TIP", null); //$NON-NLS-1$
        JToggleButton currentButton = new iToggleButton(button_image);
        currentButton.setToolTipText(toolTip);
        currentButton.setMargin(new Insets(3, 3, 3, 3));
        add(currentButton);
        return currentButton;
    }

    protected JMenuItem addMenuItem(String nameKey) {
        // The item is only created, not added to the toolbar; the caller must place it in a menu.
        JMenuItem menuItem = new JCheckBoxMenuItem(registry.getString(nameKey));
        return menuItem;
    }

    @Override
	public void addSeparator() {
        JToolBar.Separator separator = new JToolBar.Separator();
        add(separator);
        // Hidden right after being added, so the separator does not show.
        separator.setVisible(false);
    }
}
