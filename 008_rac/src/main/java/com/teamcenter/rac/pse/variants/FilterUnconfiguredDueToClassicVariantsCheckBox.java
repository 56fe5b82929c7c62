/*
 * Binds a check box to the BOM window's mode for filtering lines unconfigured due to classic
 * variants. The constructor takes the window from the dialog's BOM line and checks the box when
 * that mode is already on. setSelected() turns the mode on for a checked box, and clearSelected
 * unchecks the box, turns the mode off and disables it. The overridden setEnabled keeps the box
 * disabled while the mode is on and picks the tooltip to match.
 */
package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.common.DialogForBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import javax.swing.JCheckBox;

public class FilterUnconfiguredDueToClassicVariantsCheckBox extends JCheckBox
{
    private Registry m_reg;
    private TCComponentBOMWindow m_bomWindow;

    public FilterUnconfiguredDueToClassicVariantsCheckBox(DialogForBOMLine dialog)
    {
        this.m_reg = Registry.getRegistry(this);
        setText(this.m_reg.getString("filterUnconfiguredDueToClassicVariants.TITLE"));
        try
        {
            this.m_bomWindow = null;
            // If window() throws, the error is posted and m_bomWindow stays null.
            this.m_bomWindow = dialog.getBOMLine().window();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
        if ((this.m_bomWindow != null) && (this.m_bomWindow.getFilterUnconfiguredDueToClassicVariantsMode()))
            setSelected(true);
    }

    /**
     * Unlike AbstractButton.setSelected(boolean), this takes no argument and only ever switches
     * the mode on, never off.
     */
    public void setSelected()
    {
        try
        {
            if ((isSelected()) && (!this.m_bomWindow.getFilterUnconfiguredDueToClassicVariantsMode()))
                this.m_bomWindow.setFilterUnconfiguredDueToClassicVariantsMode(true);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    public boolean inClassicVariantConfigureToLoadMode()
    {
        // Reports false when no window was obtained.
        if (this.m_bomWindow != null) {
            return this.m_bomWindow.getFilterUnconfiguredDueToClassicVariantsMode();
        }
        return false;
    }

    public void clearSelected()
    {
        try
        {
            if (isSelected()) {
                    // doClick unchecks the box and fires its action listeners before the window
                    // mode is cleared.
                    doClick();
                if (this.m_bomWindow.getFilterUnconfiguredDueToClassicVariantsMode())
                    this.m_bomWindow.setFilterUnconfiguredDueToClassicVariantsMode(false);
            }
            // Because the override is called here, the box stays disabled whether or not clearing
            // the mode succeeded.
            setEnabled(false);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    public boolean isBOMWinInClassicVariantConfigToLoadMode()
    {
        return this.m_bomWindow.getFilterUnconfiguredDueToClassicVariantsMode();
    }

    public void toggleEnabled(boolean enable)
    {
        // The mode is checked here and again in setEnabled, so while it is on the box stays
        // disabled whatever is passed.
        setEnabled(this.m_bomWindow.getFilterUnconfiguredDueToClassicVariantsMode() ? false : enable);
    }

    public void setEnabled(boolean enable)
    {
        boolean m_filterMode = this.m_bomWindow.getFilterUnconfiguredDueToClassicVariantsMode();

        if (m_filterMode)
            super.setEnabled(false);
        else {
            super.setEnabled(enable);
        }
        // The locked tooltip appears only for a disabled, checked box whose window mode is on;
        // every other state gets the normal tooltip.
        if ((!(isEnabled())) && (isSelected()) && (m_filterMode))
            setToolTipText(this.m_reg.getString("cannotChangeClassicVariantOptionInfo.MSG"));
        else
            setToolTipText(this.m_reg.getString("classicVariantConfigureToLoad.TIP"));
    }
}
