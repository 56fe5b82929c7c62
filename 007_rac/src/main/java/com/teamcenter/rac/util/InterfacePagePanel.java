package com.teamcenter.rac.util;

import javax.swing.JPanel;

/*
    An interface for objects that include paged viewing
*/
public interface InterfacePagePanel
{

    

    /**
     * Returns the page's panel; isPageLoaded reports its loaded state.
     */
    public JPanel loadPage();
    
    public boolean isPageLoaded();
}
