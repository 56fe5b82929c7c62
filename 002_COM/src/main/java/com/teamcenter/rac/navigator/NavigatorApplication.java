/*
 * Thin application that forwards opening, closing, expanding, refreshing, initialization and
 * printing to the panel fetched from the base class when it is built; all real work happens in
 * that panel.
 */
package com.teamcenter.rac.navigator;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCApplication;

public class NavigatorApplication extends AbstractTCApplication
{
    protected NavigatorApplicationPanel appPanel;

    public NavigatorApplication() throws Exception
    {
        // The base panel is cast to the navigator panel type, so any other panel type makes the
        // constructor throw.
        appPanel = (NavigatorApplicationPanel)getApplicationPanel();
    }

    public boolean open(InterfaceAIFComponent interfaceaifcomponent)
    {
        appPanel.open(interfaceaifcomponent);
        // Reports success whatever the panel did.
        return true;
    }

    public boolean close() throws Exception
    {
        appPanel.close();
        return super.close();
    }

    public void expand()
    {
        appPanel.expand();
    }

    public void expandBelow()
    {
        appPanel.expandBelow();
    }

    public void refresh()
    {
        appPanel.refresh();
    }

    public void initializeDisplay()
    {
        appPanel.initializeDisplay();
    }

    public void initialize()
    {
        appPanel.initialize(null);
    }

    public void initialize(InterfaceAIFComponent interfaceaifcomponent)
    {
        appPanel.initialize(interfaceaifcomponent);
    }

    public void print(boolean flag)
    {
        appPanel.print(flag, getDesktop());
    }

    public boolean isPrintSupported()
    {
        return true;
    }
}
