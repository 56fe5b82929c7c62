/*
 * Shows a component's related objects as a single-column list. It builds a nebula Gallery with a
 * NoGroupRenderer and a ListItemRenderer, wrapped by a ListViewer. initialize sets the display
 * name and a minimum width. render builds the composite and gallery and sizes them from the
 * viewer's available bounds. It then attaches the content provider, double-click, optional drag
 * and drop, selection and context menu, and registers for input-changed events. Composite resizes
 * call updateLayout, which recomputes the gallery size when no viewer render is running. Input
 * changes from this viewer trigger an asynchronous reflow. The "SSFirstTime" flag on the viewer
 * makes the first updateLayout also reflow, exactly once. dispose frees the widgets and the event
 * registration.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.TCDnDHelper;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.common.DisplayHelper;
import com.teamcenter.rac.viewer.common.DoubleClickListener;
import com.teamcenter.rac.viewer.listviewer.ListItemRenderer;
import com.teamcenter.rac.viewer.listviewer.ListViewer;
import com.teamcenter.rac.viewer.provider.TCContentProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.nebula.widgets.gallery.AbstractGridGroupRenderer;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.NoGroupRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import org.w3c.dom.Node;

public class ListDisplay extends AbstractDisplay implements EventHandler {
	private Composite m_composite;
	private ListViewer m_listViewer;
	private Gallery m_gallery;
	private ServiceRegistration m_serviceRegistration;
	@Override
	public void initialize(StylesheetRenderingViewer viewer, TCComponent component, IBOCreateDefinition boCreateDef, Node input) {
		super.initialize(viewer, component, boCreateDef, input);
		name = Messages.getString("listDisplay");
		// The registry's DisplayWidth wins; otherwise the width fits two default cells, three
		// margins and 15 extra pixels.
		setMinWidth(reg.getInt("DisplayWidth", (2 * ListViewer.DEFAULT_CELL_WIDTH) + (3 * ListViewer.DEFAULT_MIN_MARGIN) + 15));
	}
	@Override
	public void render(FormToolkit toolkit, Composite parent) {
		this.parent = parent;
		m_composite = toolkit.createComposite(this.parent, SWT.NONE);
		m_composite.setLayout(createTightGridLayout(1, false));
		GridData compositeGridData = new GridData(SWT.FILL, SWT.FILL, true,
				true);
		m_composite.setLayoutData(compositeGridData);
		m_gallery = new Gallery(m_composite, SWT.MULTI | SWT.VERTICAL | SWT.BORDER);
		
        //if the gallery's parent composite gets resized due to any event, relayout it.
        m_composite.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e)
            {
                StylesheetRenderingViewer viewer = getViewer();
                // Resizes during a viewer render are skipped, so layout is not recomputed
                // mid-render.
                if (!viewer.isUIRenderInProgress())
                {
                    updateLayout();
                }
            }
        });

		NoGroupRenderer groupRenderer = new NoGroupRenderer();
		// The same margin is added to the item height below to give the minimum item size.
		int rowMargin = ListViewer.DEFAULT_MIN_MARGIN;
		groupRenderer.setMinMargin(rowMargin);
		groupRenderer.setItemHeight(AppThemeHelper.getOptimalRowHeight(m_gallery.getFont()));
		m_gallery.setGroupRenderer(groupRenderer);
		m_gallery.setItemRenderer(new ListItemRenderer());
		
		//this is used to indicate whether the layout is set for the first time
		m_gallery.setData("SSFirstTime", Boolean.TRUE);
		// Example: a 20-pixel row height and a 5-pixel margin give a minimum item size of 25.
		int minItemSize =  groupRenderer.getItemHeight() +  groupRenderer.getMinMargin();		
		Rectangle availableBounds = ObjectSetHelper.getAvailableBounds(getViewer(), m_gallery);
		// The second argument fixes the gallery at one column, which keeps it a list.
		GalleryHelper.setOptimumLayoutData(m_gallery, 1, getMinWidth(), getMaxRowCount(), getMinRowCount(), minItemSize, availableBounds, getMaxHeightFactor());
		m_listViewer = new ListViewer(m_gallery);
		
		//this is used to indicate whether the layout is set for the first time
		m_listViewer.setData("SSFirstTime", Boolean.TRUE);
		toolkit.adapt((Composite) m_listViewer.getControl());
		m_listViewer.setContentProvider(new TCContentProvider(m_listViewer));
		m_listViewer.addDoubleClickListener(new DoubleClickListener(getViewer()));
		// Drag and drop needs both the global switch and this display's own support.
		if(TCDnDHelper.isDragDropEnabled()) {
			if(isDragDropSupported()) {
				TCDnDHelper.addDragSupportToViewer(m_listViewer);
				DisplayHelper.addDropSupportToViewer(m_listViewer, findTypesFromSource(), getRelation(), true, getViewer());
			}
		}
		addDisplaySelectionListner(getViewer(), m_listViewer, component);
		XMLStylesheetHelper.addContextMenuToViewer(m_listViewer, getViewer());
		// Kept so dispose can unregister the handler.
		m_serviceRegistration = ClientEventDispatcher.addEventHandler(this, new String[] { "com/teamcenter/rac/viewer/AbstractDisplay/InputChanged" });
	}
	@Override
	public void dispose() {
		// The gallery is a child of m_composite, so disposing the composite first also disposes
		// the gallery.
		if (m_composite != null && !m_composite.isDisposed()) {
			m_composite.dispose();
		}
		if(m_gallery !=null) {
			m_gallery.dispose();
		}
		if(m_serviceRegistration != null) {
			ClientEventDispatcher.removeEventHandler(m_serviceRegistration);
			m_serviceRegistration = null;
		}
	    super.dispose();
	}

	@Override
	protected boolean isDefault(String keyText) {
		// Only the exact key "listDisplay" marks this display as the default.
		return keyText.equals("listDisplay");
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String[] getPropertyNames() {
		// Each list item shows just the object_string property.
		return new String[] { "object_string" };
	}
	@Override
	public void updateLayout() {
		if(!getViewer().isUIRenderInProgress())
		{
			AbstractGridGroupRenderer groupRenderer = (AbstractGridGroupRenderer) m_gallery.getGroupRenderer();
			int minItemSize = groupRenderer.getItemHeight() +  groupRenderer.getMinMargin();	
			// The border allowance is 1 pixel, or 2 on Linux, so a 25-pixel item size becomes 26
			// or 27.
			int borderfactor = 1;
			if(Platform.getOS().equals("linux")) {
				borderfactor = 2;
			}
	        minItemSize = minItemSize + borderfactor;
	        Rectangle availableBounds = ObjectSetHelper.getAvailableBounds(getViewer(), m_gallery);
			GalleryHelper.updateGalleryLayout(m_gallery, getMinWidth(), getMaxRowCount(), getMinRowCount(), minItemSize , availableBounds, getMaxHeightFactor());
		}
		// The first-time flag is checked even when layout was skipped during a render, so the
		// single reflow can happen then. After it the flag is set to false and never reflows again
		// here.
		Boolean firsttime = (Boolean) m_listViewer.getData("SSFirstTime");
		if(firsttime != null && firsttime.booleanValue()) {
			reflow();
			m_listViewer.setData("SSFirstTime", Boolean.FALSE);
		}
	}
	
	@Override
	public ContentViewer getContentViewer() {
		return m_listViewer;
	}

	@Override
	public String getIconKey() {
		return "List.ICON";
	}

	@Override
	public void handleEvent(Event event) {
		if(event.getTopic().equals("com/teamcenter/rac/viewer/AbstractDisplay/InputChanged")) {
			// Input changes from other displays' viewers are ignored. The reflow is posted to the
			// UI thread because the event may arrive on another thread.
			if(event.getProperty("event.source") == m_listViewer) {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						reflow();
					}
				});					
			}
		} else {
			// Only the input-changed topic is registered in render, so any other topic is treated
			// as an error.
			throw new IllegalArgumentException("Unexpected event: " + event);
		}
	}
}
