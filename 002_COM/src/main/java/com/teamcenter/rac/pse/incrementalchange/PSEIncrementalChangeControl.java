package com.teamcenter.rac.pse.incrementalchange;

import com.teamcenter.rac.common.ic.EffectivityChangeControl;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.BOMPanel;

/**
 * The incremental change control of Structure Manager: the common effectivity change control, bound
 * to the PSE application, which can also name the change context each BOM window is configured by.
 */
public class PSEIncrementalChangeControl extends EffectivityChangeControl
{
    private static final long serialVersionUID = 1L;

    private final AbstractPSEApplication pSEApplication;

    public PSEIncrementalChangeControl(AbstractPSEApplication pSEApplication)
    {
        super(pSEApplication);
        this.pSEApplication = pSEApplication;
    }

    public AbstractPSEApplication getPSEApplication()
    {
        return pSEApplication;
    }

    /**
     * The name (object_string) of the incremental change revision the panel's BOM window is set to,
     * or null when the panel has no window or the window has no change context.
     */
    public String getIcContextName(BOMPanel bOMPanel)
    {
        if (bOMPanel == null)
            return null;
        TCComponentBOMWindow window = bOMPanel.getBOMWindow();
        if (window == null)
            return null;
        TCComponent icRev = window.getIncrementalChangeRev();
        if (icRev == null)
            return null;
        try
        {
            return icRev.getStringProperty("object_string");
        }
        catch (TCException e)
        {
            return icRev.toString();
        }
    }
}
