/*
 * Shows a stylesheet-defined set of components as a thumbnail gallery. initialize collects the
 * property descriptors among the child elements, and render builds a Gallery wrapped by a
 * ThumbnailViewer whose columns come from those descriptors, adds listeners, drag-and-drop and a
 * context menu, and subscribes to input-changed events. render reads the column list that
 * initialize fills, so initialize has to run first for those columns to appear. Layout is
 * recomputed on resize and through updateLayout, and an "SSFirstTime" flag makes the first
 * effective updateLayout also reflow. dispose releases the thumbnail images, the gallery and the
 * event subscription.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.TCDnDHelper;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.common.DisplayHelper;
import com.teamcenter.rac.viewer.common.DoubleClickListener;
import com.teamcenter.rac.viewer.provider.TCContentProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;
import com.teamcenter.rac.viewer.thumbnail.ThumbnailItemRenderer;
import com.teamcenter.rac.viewer.thumbnail.ThumbnailUtil;
import com.teamcenter.rac.viewer.thumbnail.ThumbnailViewer;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.NoGroupRenderer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import org.w3c.dom.Node;

public class ThumbnailDisplay extends AbstractDisplay implements EventHandler
{

    public ThumbnailDisplay()
    {
    }

    public void render(FormToolkit formToolkit, Composite composite)
    {
        parent = composite;
        m_gallery = new Gallery(parent, 68098);
        m_gallery.addControlListener(new ControlAdapter() {

            // Resizes that arrive while the viewer is still rendering its UI are ignored, so the
            // layout is not recomputed in the middle of a render.
            public void controlResized(ControlEvent controlevent)
            {
                if(!getViewer().isUIRenderInProgress())
                {
                    updateLayout();
                }
            }

        });
        m_gallery.setGroupRenderer(new NoGroupRenderer());
        m_gallery.setItemRenderer(new ThumbnailItemRenderer());
        // The flag is set on both the gallery and the viewer, but updateLayout reads only the
        // viewer's copy.
        m_gallery.setData("SSFirstTime", Boolean.TRUE);
        Rectangle rectangle = ObjectSetHelper.getAvailableBounds(getViewer(), m_gallery);
        // Each row is sized as the default cell height plus the minimum margin, fitted into the
        // bounds available from the parent viewer.
        GalleryHelper.setOptimumLayoutData(m_gallery, 1, getMinWidth(), getMaxRowCount(), getMinRowCount(), ThumbnailViewer.DEFAULT_CELL_HEIGHT + ThumbnailViewer.DEFAULT_MIN_MARGIN, rectangle, getMaxHeightFactor());
        m_thumbnailViewer = new ThumbnailViewer(m_gallery);
        m_thumbnailViewer.setData("SSFirstTime", Boolean.TRUE);
        formToolkit.adapt((Composite)m_thumbnailViewer.getControl());
        m_thumbnailViewer.setContentProvider(new TCContentProvider(m_thumbnailViewer));
        m_thumbnailViewer.setColumnProperties(getPropertyNames());
        m_thumbnailViewer.setLocalizedColumnProperties(ViewerHelper.getTextValues(getPropertyNames()));
        m_thumbnailViewer.addDoubleClickListener(new DoubleClickListener(getViewer()));
        // Drag and drop is added only when it is enabled globally and this display also supports
        // it.
        if(TCDnDHelper.isDragDropEnabled() && isDragDropSupported())
        {
            TCDnDHelper.addDragSupportToViewer(m_thumbnailViewer);
            DisplayHelper.addDropSupportToViewer(m_thumbnailViewer, findTypesFromSource(), getRelation(), true, getViewer());
        }
        addDisplaySelectionListner(getViewer(), m_thumbnailViewer, component);
        XMLStylesheetHelper.addContextMenuToViewer(m_thumbnailViewer, getViewer());
        // The registration handle is kept so that dispose can unsubscribe this handler.
        m_serviceRegistration = ClientEventDispatcher.addEventHandler(this, new String[] {
            "com/teamcenter/rac/viewer/AbstractDisplay/InputChanged"
        });
    }

    public void initialize(StylesheetRenderingViewer stylesheetrenderingviewer, TCComponent tccomponent, IBOCreateDefinition ibocreatedefinition, Node node)
    {
        super.initialize(stylesheetrenderingviewer, tccomponent, ibocreatedefinition, node);
        name = Messages.getString("thumbnailDisplay");
        // Unless the registry supplies "DisplayWidth", the minimum width fits two cells, three
        // margins and 15 extra pixels.
        setMinWidth(reg.getInt("DisplayWidth", 2 * ThumbnailViewer.DEFAULT_CELL_WIDTH + 3 * ThumbnailViewer.DEFAULT_MIN_MARGIN + 15));
        // The list is rebuilt on every initialize. Only UIPropertyDescriptor children are kept, in
        // child order, and all other elements are skipped.
        columns = new ArrayList();
        Iterator iterator = childElements.iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            XMLStylesheetElement xmlstylesheetelement = (XMLStylesheetElement)iterator.next();
            if(xmlstylesheetelement instanceof UIPropertyDescriptor)
            {
                columns.add((UIPropertyDescriptor)xmlstylesheetelement);
            }
        } while(true);
    }

    public void dispose()
    {
        // Thumbnail images are released before the gallery that shows them is disposed.
        if(m_thumbnailViewer != null)
        {
            m_thumbnailViewer.disposeTNViewerImages();
        }
        if(m_gallery != null && !m_gallery.isDisposed())
        {
            m_gallery.dispose();
        }
        if(m_serviceRegistration != null)
        {
            ClientEventDispatcher.removeEventHandler(m_serviceRegistration);
            // Clearing the handle means a repeated dispose does not remove the handler a second
            // time.
            m_serviceRegistration = null;
        }
        super.dispose();
    }

    protected boolean isDefault(String s)
    {
        // A display is the default only when its name matches and thumbnails are enabled in the
        // UI.
        if(s.equals("thumbnailDisplay") && ThumbnailUtil.getInstance().displayThumbailInUI())
        {
            return true;
        } else
        {
            return false;
        }
    }

    public String getName()
    {
        return name;
    }

    protected int getMaxRowCountDefault()
    {
        return 3;
    }

    public String[] getPropertyNames()
    {
        // With no descriptors, only "object_string" is returned.
        if(columns == null || columns.isEmpty())
        {
            return (new String[] {
                "object_string"
            });
        }
        // "object_string" always comes first, followed by each descriptor id. For example, ids "a"
        // and "b" give {"object_string", "a", "b"}.
        String as[] = new String[columns.size() + 1];
        as[0] = "object_string";
        int i = 1;
        for(Iterator iterator = columns.iterator(); iterator.hasNext();)
        {
            UIPropertyDescriptor uipropertydescriptor = (UIPropertyDescriptor)iterator.next();
            as[i] = (String)uipropertydescriptor.getId();
            i++;
        }

        return as;
    }

    public void updateLayout()
    {
        // This returns early while the gallery is empty, so the first-time flag stays TRUE until
        // items exist and are laid out.
        if(m_gallery == null || m_gallery.isDisposed() || m_gallery.getItemCount() == 0)
        {
            return;
        }
        // The layout pass is skipped during a render, but the first-time reflow below still runs.
        if(!getViewer().isUIRenderInProgress())
        {
            Rectangle rectangle = ObjectSetHelper.getAvailableBounds(getViewer(), m_gallery);
            GalleryHelper.updateGalleryLayout(m_gallery, getMinWidth(), getMaxRowCount(), getMinRowCount(), ThumbnailViewer.DEFAULT_CELL_HEIGHT + ThumbnailViewer.DEFAULT_MIN_MARGIN, rectangle, getMaxHeightFactor());
        }
        // Reflow only once, after the first layout pass
        Boolean boolean1 = (Boolean)m_thumbnailViewer.getData("SSFirstTime");
        if(boolean1 != null && boolean1)
        {
            reflow();
            m_thumbnailViewer.setData("SSFirstTime", Boolean.FALSE);
        }
    }

    public ContentViewer getContentViewer()
    {
        return m_thumbnailViewer;
    }

    protected boolean isDisplayEnabled()
    {
        return ThumbnailUtil.getInstance().displayThumbailInUI();
    }

    public String getIconKey()
    {
        return "Thumbnails.ICON";
    }

    public void handleEvent(Event event)
    {
        // Only the one subscribed topic is expected, and any other topic throws.
        if(!event.getTopic().equals("com/teamcenter/rac/viewer/AbstractDisplay/InputChanged"))
        {
            throw new IllegalArgumentException((new StringBuilder()).append("Unexpected event: ").append(event).toString());
        }
        // The identity check ignores input changes raised by other viewers. The reflow is deferred
        // with asyncExec so that it runs later on the UI thread.
        if(event.getProperty("event.source") == m_thumbnailViewer)
        {
            Display.getDefault().asyncExec(new Runnable() {

                public void run()
                {
                    reflow();
                }

            });
        }
    }

    /**
     * This field is null until render runs, which is why dispose checks it first.
     */
    private ThumbnailViewer m_thumbnailViewer;
    private Gallery m_gallery;
    private ServiceRegistration m_serviceRegistration;
}
