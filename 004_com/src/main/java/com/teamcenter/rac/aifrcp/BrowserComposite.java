/*
 * Embeds an SWT Browser in a parent composite laid out with a FormLayout, optionally topped by a
 * navigation bar that holds an address field and a toolbar with home, back, forward, reload, stop
 * and print buttons. The home address is fixed before any widget is built. The constructor uses
 * the given URL or, when none is given, a preference that falls back to a registry string, and
 * initialize ends by loading it. All toolbar items and the address field drive the one shared
 * m_browser, and a location listener writes each navigation back into the address field.
 * setHomeUrl after construction changes only what the home button loads, not the page already
 * shown.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class BrowserComposite extends AbstractWelcomeComposite {
private Browser m_browser;
private String m_homeUrl;
/**
 * Resolves by key the toolbar icons and tooltips, the fallback home URL, the print script and the
 * loading message.
 */
private final Registry m_reg = Registry.getRegistry(BrowserComposite.class);

public BrowserComposite(Composite parent) {
    this(parent, null);
}

public BrowserComposite(Composite parent, String url) {
    this(parent, url, true);
}

/**
 * The home URL must be stored before initialize runs, because initialize finishes by loading
 * m_homeUrl; a null url selects the preference lookup.
 */
public BrowserComposite(Composite parent, String url, boolean addToolbar) {
    if (url != null) {
        setHomeUrl(url);
    }
    else {
        // m_reg is usable here because field initializers run before the constructor body.
        setHomeUrl(getHomeUrlPreference());
    }
    initialize(parent, addToolbar);    
}

private void initialize(final Composite parent, boolean addToolbar) {
    // The parent's layout is replaced, so the browser, the navigation bar and the filler label are
    // all placed by FormData attachments.
    parent.setLayout(new FormLayout());
    m_browser = new Browser(parent, SWT.BORDER);
    // Without a toolbar the browser is attached to all four edges and fills the parent.
    if (!addToolbar) {
        FormData layout = new FormData();
        layout.top = new FormAttachment(0, 0);
        layout.bottom = new FormAttachment(100, 0);
        layout.left = new FormAttachment(0, 0);
        layout.right = new FormAttachment(100, 0);
        m_browser.setLayoutData(layout);
    }
    else {
        // The navigation bar is pinned to the top, left and right edges; its height comes from its
        // contents.
        final Composite composite = new Composite(parent, SWT.FLAT);
        FormData data = new FormData();
        data.top = new FormAttachment(0, 0);  
        data.left = new FormAttachment(0, 0);
        data.right = new FormAttachment(100, 0);
        composite.setLayoutData(data);
        
        // This empty label is pinned to the bottom edge, and the browser's bottom is attached to
        // it, so the browser fills the space between the bar and the label.
        Label lfiller = new Label(parent, SWT.NONE);
        
        FormData data2 = new FormData();
        data2.left = new FormAttachment(0,0);
        data2.right = new FormAttachment(100,0);
        data2.bottom = new FormAttachment(100,0);
        lfiller.setLayoutData(data2);
        
        FormData layout = new FormData();
        // Attaching to a control ties this edge to the nearest side of that control: top to the
        // bar's bottom, bottom to the label's top.
        layout.top = new FormAttachment(composite);
        layout.bottom = new FormAttachment(lfiller);
        layout.left = new FormAttachment(0, 0);
        layout.right = new FormAttachment(100, 0);
        m_browser.setLayoutData(layout);
                
        // Only the address field and the toolbar are added to these seven unequal columns, so both
        // sit on one row and the field takes the spare width through FILL_HORIZONTAL.
        composite.setLayout(new GridLayout(7, false));
        
        final Text url = new Text(composite, SWT.BORDER);
        url.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        url.setFocus();
        
        // DefaultSelection fires when Enter is pressed in the field; the typed text is passed to
        // the browser unchanged.
        url.addListener(SWT.DefaultSelection, new Listener() {
            @Override
            public void handleEvent(Event e) {
				m_browser.setUrl(url.getText());
            }
        });
        
        ToolBar toolBar = new ToolBar(composite, SWT.FLAT);
        // The item images are created here, so they are released together with the toolbar.
        toolBar.addListener(SWT.Dispose, new Listener() {
            @Override
            public void handleEvent(Event e) {
                for (ToolItem item : ((ToolBar) e.widget).getItems()) {
                    if (item.getImage() != null) {
                        item.getImage().dispose();
                    }
                }
            }
        });
        
        ToolItem tb_home = new ToolItem(toolBar, SWT.NONE);
        // Each createImage call makes a new Image that this code owns; the toolbar's Dispose
        // listener above releases it.
        tb_home.setImage(m_reg.getImageDescriptor("BrowserView.homeIcon").createImage());
        tb_home.setToolTipText(m_reg.getString("BrowserView.homeToolTip"));
        tb_home.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // m_homeUrl is read at click time, so a later setHomeUrl call changes where this
                // button goes.
                m_browser.setUrl(m_homeUrl);
            }        
        });
        
        ToolItem tb_back = new ToolItem(toolBar, SWT.NONE);
        tb_back.setImage(m_reg.getImageDescriptor("BrowserView.backIcon").createImage());
        tb_back.setToolTipText(m_reg.getString("BrowserView.backToolTip"));
        tb_back.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // back returns false and does nothing when there is no earlier page; the result is
                // ignored, as is forward's below.
                m_browser.back();
            }        
        });
        
        ToolItem tb_fwd = new ToolItem(toolBar, SWT.NONE);
        tb_fwd.setImage(m_reg.getImageDescriptor("BrowserView.forwardIcon").createImage());
        tb_fwd.setToolTipText(m_reg.getString("BrowserView.forwardToolTip"));
        tb_fwd.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                m_browser.forward();
            }        
        });
        
        ToolItem tb_refresh = new ToolItem(toolBar, SWT.NONE);
        tb_refresh.setImage(m_reg.getImageDescriptor("BrowserView.reloadIcon").createImage());
        tb_refresh.setToolTipText(m_reg.getString("BrowserView.reloadToolTip"));
        tb_refresh.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                m_browser.refresh();
            }        
        });
        
        ToolItem tb_abort = new ToolItem(toolBar, SWT.NONE);
        tb_abort.setImage(m_reg.getImageDescriptor("BrowserView.abortedIcon").createImage());
        tb_abort.setToolTipText(m_reg.getString("BrowserView.abortedToolTip"));
        tb_abort.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                m_browser.stop();
            }        
        });
                
        ToolItem tb_print = new ToolItem(toolBar, SWT.NONE);
        tb_print.setImage(m_reg.getImageDescriptor("BrowserView.printIcon").createImage());
        tb_print.setToolTipText(m_reg.getString("BrowserView.printToolTip"));
        tb_print.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The print script is read from the registry on each click and run as JavaScript
                // in the current page.
                String clientCommand = m_reg.getString("BrowserView.printCmd");
                m_browser.execute(clientCommand);
            }        
        });
        // The location listener is added only with the toolbar, because it writes into the address
        // field.
        m_browser.addLocationListener(new IC_AdvancedLocationListener(url));
    }
    // Both layouts load the home URL as their first page.
    m_browser.setUrl(m_homeUrl);
}

@Override
public void setFocus() {
	m_browser.setFocus();
}

public void setUrl(final String url) {
	m_browser.setUrl(url);
}

/**
 * Replaces the page with the given HTML; the home URL is unchanged.
 */
public void setText(final String html) {
	m_browser.setText(html);
}

/**
 * Lookup order is the TC_Web_Browser_Home_URL preference, then the registry key; only a null
 * preference falls back, so an empty string is returned as is.
 */
private String getHomeUrlPreference() {
    String homeUrl = null;
    IPreferenceService prefServ = (IPreferenceService)OSGIUtil.getService(AifrcpPlugin.getDefault(), IPreferenceService.class);
    homeUrl = prefServ.getStringValue("TC_Web_Browser_Home_URL");
    if (homeUrl == null) {
        homeUrl = m_reg.getString("BrowserView.homeUrl");
    }
    return homeUrl;
}

public void setHomeUrl(String url) {
    m_homeUrl = url;
}

public Browser getBrowser() {
    return m_browser;
}

/**
 * Keeps the address field in step with the browser: a loading message while a page is requested,
 * then the final address.
 */
private class IC_AdvancedLocationListener implements LocationListener {
    private Text location;
    private IC_AdvancedLocationListener(Text loc) {
        location = loc;
    }
    
	@Override
	public void changing(LocationEvent event) {
        if(!event.location.startsWith("javascript:")) {    // Don't track javascript: locations
            	// The message is built from the registry text with the target location substituted
            	// in.
            	location.setText(m_reg.getStringWithSubstitution("BrowserView.Loading",
                        event.location));
        }
		
	}
	
	@Override
	public void changed(LocationEvent event) {
        if(!event.location.startsWith("javascript:")) {    // Don't track javascript: locations
            // Overwrites the loading message with the address actually reached.
            location.setText(event.location);
        }
	}
}

}
