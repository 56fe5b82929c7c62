/*
 * Shows an embedded SWT web browser with an optional navigation row. The constructor chooses the
 * home URL, either from its argument or from a preference with a registry fallback, then builds
 * the widgets and loads that URL. With navigation, a row holding a URL field and a toolbar sits at
 * the top, an empty label sits at the bottom, and the browser fills the space between them. A
 * location listener copies addresses into the URL field. Without navigation, the browser fills the
 * whole parent.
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

public class BrowserComposite extends AbstractWelcomeComposite
{
    private Browser m_browser;
    private String m_homeUrl;
    /**
     * Supplies the icons, tooltips, loading message, print script and default home URL, all looked
     * up by key for this class.
     */
    private final Registry m_reg = Registry.getRegistry(BrowserComposite.class);

    public BrowserComposite(Composite parent)
    {
        this(parent, null);
    }

    public BrowserComposite(Composite parent, String sUrl)
    {
        this(parent, sUrl, true);
    }

    /**
     * The home URL is set before initialize because initialize loads it as its final step.
     */
    public BrowserComposite(Composite parent, String sUrl, boolean showNav)
    {
        if (sUrl != null)
        {
            setHomeUrl(sUrl);
        }
        else
        {
            setHomeUrl(getHomeUrlPreference());
        }
        initialize(parent, showNav);
    }

    private void initialize(Composite parent, boolean showNav)
    {
        // Replaces whatever layout the parent had with a FormLayout that the attachments below
        // rely on.
        parent.setLayout(new FormLayout());
        m_browser = new Browser(parent, SWT.BORDER);
        if (!showNav)
        {
            FormData formData = new FormData();
            formData.top = new FormAttachment(0, 0);
            formData.bottom = new FormAttachment(100, 0);
            formData.left = new FormAttachment(0, 0);
            formData.right = new FormAttachment(100, 0);
            m_browser.setLayoutData(formData);
        }
        else
        {
            Composite btnParent = new Composite(parent, SWT.FLAT);
            FormData formData = new FormData();
            formData.top = new FormAttachment(0, 0);
            formData.left = new FormAttachment(0, 0);
            formData.right = new FormAttachment(100, 0);
            btnParent.setLayoutData(formData);

            // An empty label attached to the bottom edge, used as the anchor for the browser's
            // bottom side.
            Label lbDown = new Label(parent, SWT.NONE);
            formData = new FormData();
            formData.left = new FormAttachment(0, 0);
            formData.right = new FormAttachment(100, 0);
            formData.bottom = new FormAttachment(100, 0);
            lbDown.setLayoutData(formData);

            // From here on the parent is the navigation row, so the URL field and toolbar are
            // created inside it and the browser's top attaches below it.
            parent = btnParent;

            formData = new FormData();
            formData.top = new FormAttachment(parent);
            formData.bottom = new FormAttachment(lbDown);
            formData.left = new FormAttachment(0, 0);
            formData.right = new FormAttachment(100, 0);
            m_browser.setLayoutData(formData);

            // Seven columns hold only the URL field and the toolbar, so both sit in a single row.
            GridLayout gl = new GridLayout(7, false);
            parent.setLayout(gl);

            final Text url = new Text(parent, SWT.BORDER);
            url.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            url.setFocus();
            // Pressing Enter in the URL field loads the typed text as an address.
            url.addListener(SWT.DefaultSelection, new Listener()
            {
                public void handleEvent(Event e)
                {
                    m_browser.setUrl(url.getText());
                }
            });

            final ToolBar toolBar = new ToolBar(parent, SWT.FLAT);
            // Icons made with createImage belong to this code rather than to the tool items, so
            // they are disposed when the toolbar is disposed.
            toolBar.addListener(SWT.Dispose, new Listener()
            {
                public void handleEvent(Event e)
                {
                    for (ToolItem item : toolBar.getItems())
                    {
                        if (item.getImage() != null)
                        {
                            item.getImage().dispose();
                        }
                    }
                }
            });
            ToolItem toolItem = new ToolItem(toolBar, SWT.NONE);
            toolItem.setImage(m_reg.getImageDescriptor(
                    "BrowserView.homeIcon").createImage());
            toolItem.setToolTipText(m_reg
                    .getString("BrowserView.homeToolTip"));
            toolItem.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    m_browser.setUrl(m_homeUrl);
                }
            });
            toolItem = new ToolItem(toolBar, SWT.NONE);
            toolItem.setImage(m_reg.getImageDescriptor(
                    "BrowserView.backIcon").createImage());
            toolItem.setToolTipText(m_reg
                    .getString("BrowserView.backToolTip"));
            toolItem.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    m_browser.back();
                }
            });
            toolItem = new ToolItem(toolBar, SWT.NONE);
            toolItem.setImage(m_reg.getImageDescriptor(
                    "BrowserView.forwardIcon").createImage());
            toolItem.setToolTipText(m_reg
                    .getString("BrowserView.forwardToolTip"));
            toolItem.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    m_browser.forward();
                }
            });
            toolItem = new ToolItem(toolBar, SWT.NONE);
            toolItem.setImage(m_reg.getImageDescriptor(
                    "BrowserView.reloadIcon").createImage());
            toolItem.setToolTipText(m_reg
                    .getString("BrowserView.reloadToolTip"));
            toolItem.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    m_browser.refresh();
                }
            });
            toolItem = new ToolItem(toolBar, SWT.NONE);
            toolItem.setImage(m_reg.getImageDescriptor(
                    "BrowserView.abortedIcon").createImage());
            toolItem.setToolTipText(m_reg
                    .getString("BrowserView.abortedToolTip"));
            toolItem.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    m_browser.stop();
                }
            });
            toolItem = new ToolItem(toolBar, SWT.NONE);
            toolItem.setImage(m_reg.getImageDescriptor(
                    "BrowserView.printIcon").createImage());
            toolItem.setToolTipText(m_reg
                    .getString("BrowserView.printToolTip"));
            toolItem.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    // The print action runs a JavaScript snippet taken from the registry inside
                    // the current page.
                    String js = m_reg.getString("BrowserView.printCmd");
                    m_browser.execute(js);
                }
            });
            // Keeps the URL field in step with the browser's navigation.
            m_browser.addLocationListener(new IC_AdvancedLocationListener(
                    url));
        }
        // Runs in both modes, so the home URL is loaded right away whether or not the navigation
        // row is shown.
        m_browser.setUrl(m_homeUrl);

    }

    @Override
    public void setFocus()
    {
        m_browser.setFocus();
    }

    public void setUrl(String url)
    {
        m_browser.setUrl(url);
    }

    public void setText(String html)
    {
        m_browser.setText(html);
    }

    /**
     * Reads the home-URL preference and falls back to the registry default only when the
     * preference returns null.
     */
    private String getHomeUrlPreference()
    {
        IPreferenceService preferenceService = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                com.teamcenter.rac.aif.kernel.IPreferenceService.class);
        String homeUrl = preferenceService.getStringValue("TC_Web_Browser_Home_URL");
        if (homeUrl == null)
        {
            homeUrl = m_reg.getString("BrowserView.homeUrl");
        }
        return homeUrl;
    }

    /**
     * Changes only the target of the Home button; the page currently shown stays as it is.
     */
    public void setHomeUrl(String sUrl)
    {
        m_homeUrl = sUrl;
    }

    public Browser getBrowser()
    {
        return m_browser;
    }

    private class IC_AdvancedLocationListener implements LocationListener
    {
        private Text location;

        private IC_AdvancedLocationListener(Text url)
        {
            location = url;
        }

        /**
         * While a page loads, the field shows the registry's loading message with the target
         * address substituted in. javascript: locations are skipped so the field keeps showing the
         * last real address.
         */
        public void changing(LocationEvent event)
        {
            if (!event.location.startsWith("javascript:"))
            {
                location.setText(m_reg.getStringWithSubstitution(
                        "BrowserView.Loading", event.location));
            }
        }

        /**
         * After navigation finishes, the field shows the final address, with javascript: locations
         * excluded in the same way.
         */
        public void changed(LocationEvent event)
        {
            if (!event.location.startsWith("javascript:"))
            {
                location.setText(event.location);
            }
        }
    }


}
