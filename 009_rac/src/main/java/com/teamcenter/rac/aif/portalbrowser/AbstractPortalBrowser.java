package com.teamcenter.rac.aif.portalbrowser;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The AbstractPortalBrowser represents the base class that can be used to implement a particular browser.
 * The class name which derives directly or indirectly from this class needs to be in the registry.
 */

public abstract class AbstractPortalBrowser extends JPanel
{
    protected AbstractAIFUIApplication webApp;
    protected AIFDesktop desktop;
    protected String url;
	
    /**
     * Calls getDesktop on webApp at once, so webApp must not be null.
     */
    public AbstractPortalBrowser(AbstractAIFUIApplication webApp)
    {
        super(new BorderLayout());
        this.webApp = webApp;
        desktop = webApp.getDesktop(); 
    }
    
    /**
     * Runs the one-argument constructor first, then only stores the url; nothing is loaded here.
     */
    public AbstractPortalBrowser(AbstractAIFUIApplication webApp, String url)
    {
        this(webApp);
        this.url = url;
    }

    public abstract void goBack();
    public abstract void goForward();
    public abstract void reload();
    public abstract void print();
    public abstract void setURL(String url);
    
    public abstract String getBrowserName();
    
    /**
     * Does nothing by default; the application panel calls it on close when a browser was created.
     */
    public void close()
    {}

    /**
     * Implement this method if initialization is required later.
     * Instantiation is invoked by reflection, to get around constructor issues
     * call this method after construction.
     *
     */
    public void initBrowserAfterConstruct()
    {
    }
}
