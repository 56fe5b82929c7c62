/*
 * Shows a property set as a scrollable list of links. initialize sets the display name and a
 * minimum width, and render builds a ScrolledComposite around an inner composite that hosts a
 * TCLinkViewer. render also wires content, drag and drop and a context menu, then subscribes the
 * display to the InputChanged topic. When that event names this display's link viewer as its
 * source, a reflow is queued on the UI thread, and updateLayout sizes the scrolled area from the
 * viewer's item count. dispose releases both composites and the event subscription.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.TCDnDHelper;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.common.DisplayHelper;
import com.teamcenter.rac.viewer.provider.TCContentProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.TCLinkViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import org.w3c.dom.Node;

/**
 * Displays a property set as a list of links
 * 
 */
public class TCLinkDisplay extends AbstractDisplay implements EventHandler
{

    private Composite composite;
    private TCLinkViewer linkViewer;

    private ServiceRegistration m_serviceRegistration;

    private ScrolledComposite m_scrolledComposite;

    @Override
    public void initialize(StylesheetRenderingViewer av, TCComponent tc, IBOCreateDefinition cr, Node data)
    {
        super.initialize(av, tc, cr, data);
        name = Messages.getString("linkDisplay");
        // The registry value under DisplayWidth sets the minimum width, and 245 is used when no
        // value is configured.
        int defaultMinWidth = reg.getInt("DisplayWidth", 245);
        setMinWidth(defaultMinWidth);
    }

    @Override
    public void render(FormToolkit toolkit, Composite parent)
    {
        this.parent = parent;

        // The scrolled composite is the widget placed in the parent, and its FILL grid data lets
        // it take spare space in both directions.
        m_scrolledComposite = new ScrolledComposite(this.parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        m_scrolledComposite.setBackground(AppThemeHelper.getTreeBackground());
        // INHERIT_FORCE makes every child paint over the tree background instead of its own.
        m_scrolledComposite.setBackgroundMode(SWT.INHERIT_FORCE);
        m_scrolledComposite.setLayout(SWTUIUtilities.tightGridLayout(1));
        m_scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        m_scrolledComposite.setShowFocusedControl(true);
        m_scrolledComposite.setExpandHorizontal(true);
        // With both expand flags set, the content is stretched to fill the viewport, and
        // scrollbars appear only once it needs more room than that.
        m_scrolledComposite.setExpandVertical(true);

        // The inner composite becomes the scrolled content, and the link viewer is created inside
        // it so that its links scroll together.
        composite = new Composite(m_scrolledComposite, SWT.NONE);
        composite.setLayout(SWTUIUtilities.tightGridLayout(1));

        m_scrolledComposite.setContent(composite);

        // Bounds are measured for the inner composite, and they cap the size computed for the
        // scrolled area.
        Rectangle parentBounds = ObjectSetHelper.getAvailableBounds(getViewer(), composite);

        // Set initial layout data for a single item
        ObjectSetHelper.setOptimumLayoutData(m_scrolledComposite, 1, getMinWidth(), getMaxRowCount(), getMinRowCount(),
            parentBounds, getMaxHeightFactor());

        // Create the TCLinkViewer
        linkViewer = new TCLinkViewer(toolkit, composite);
        // Adapting the viewer's control gives it the toolkit's form styling.
        toolkit.adapt((Composite) linkViewer.getControl());
        linkViewer.setContentProvider(new TCContentProvider(linkViewer));

        // Drag and drop is attached only when it is enabled globally and this display also
        // supports it.
        if (TCDnDHelper.isDragDropEnabled())
        {
            if (isDragDropSupported())
            {
                TCDnDHelper.addDragSupportToViewer(linkViewer);
                DisplayHelper.addDropSupportToViewer(linkViewer, findTypesFromSource(), getRelation(), true,
                    getViewer());
            }
        }

        // Add the context menu
        XMLStylesheetHelper.addContextMenuToViewer(linkViewer, getViewer());

        // This topic string must match the one compared in handleEvent, or every delivered event
        // would hit the exception branch.
        String[] dispatchTopic = { "com/teamcenter/rac/viewer/AbstractDisplay/InputChanged" };
        m_serviceRegistration = ClientEventDispatcher.addEventHandler(this, dispatchTopic);

    }

    /**
     * The inner composite is disposed before its scrolled parent, and the handler is unregistered
     * so that no further events reach the disposed display. Nulling each field makes a repeated
     * dispose a no-op.
     */
    @Override
    public void dispose()
    {
        if (composite != null)
        {
            composite.dispose();
            composite = null;
        }
        if (m_scrolledComposite != null)
        {
            m_scrolledComposite.dispose();
            m_scrolledComposite = null;
        }
        if (m_serviceRegistration != null)
        {
            ClientEventDispatcher.removeEventHandler(m_serviceRegistration);
            m_serviceRegistration = null;
        }
        super.dispose();
    }

    @Override
    protected boolean isDefault(String name)
    {
        return name.equals("linkDisplay");
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String[] getPropertyNames()
    {
        return new String[] { "object_string" };
    }

    @Override
    public ContentViewer getContentViewer()
    {
        return linkViewer;
    }

    @Override
    public void updateLayout()
    {
        // Nothing is sized after disposal or while the viewer is still rendering its UI.
        if (composite != null && !composite.isDisposed() && !getViewer().isUIRenderInProgress())
        {
            Rectangle parentBounds = ObjectSetHelper.getAvailableBounds(getViewer(), composite);

            // The item count sets the row count, so the scrolled area grows or shrinks with the
            // number of links.
            ObjectSetHelper.setOptimumLayoutData(m_scrolledComposite, linkViewer.getItemCount(), getMinWidth(),
                getMaxRowCount(), getMinRowCount(), parentBounds, getMaxHeightFactor());
            getViewer().setCorrectMinSize(m_scrolledComposite, false);
        }
    }

    @Override
    public String getIconKey()
    {
        return "Links.ICON"; //$NON-NLS-1$ 
    }

    public void handleEvent(Event event)
    {
        String eventTopic = event.getTopic();
        // Any other topic is rejected with IllegalArgumentException, because this handler is
        // registered for only one topic.
        if (eventTopic.equals("com/teamcenter/rac/viewer/AbstractDisplay/InputChanged"))
        {
            Object src = event.getProperty("event.source");

            // The topic is shared, so events whose source is another viewer are ignored here.
            if (src == linkViewer)
            {
                // asyncExec runs the reflow later on the SWT display thread instead of inside the
                // event callback.
                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        reflow();
                    }
                });
            }
        }
        else
        {
            throw new IllegalArgumentException("Unexpected event: " + event);
        }
    }
}
