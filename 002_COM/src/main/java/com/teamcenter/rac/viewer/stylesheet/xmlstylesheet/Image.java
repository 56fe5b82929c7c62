/*
 * Shows an image for the element's component inside a box whose minimum size comes from the
 * maxwidth and maxheight attributes. initialize reads the source, size limits and tooltip from the
 * XML node. render then builds a composite holding one label and sets the component's icon on it
 * at once. For any source other than "type", render also registers for thumbnail response events
 * and fires a request carrying the component. The first matching response swaps in the scaled
 * thumbnail on the UI thread. m_image is the image this element creates and disposes, and render
 * must run first because later updates use its label and composite.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.l10n.StylesheetTextSubstitutionHelper;
import com.teamcenter.rac.common.services.IRenderIconObjectService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;
import com.teamcenter.rac.viewer.thumbnail.IThumbnail2DFileConsumer;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;
import org.w3c.dom.Node;

public class Image extends XMLStylesheetElement implements IThumbnail2DFileConsumer, EventHandler {
	/**
	 * Passed as the enlarge-ratio argument in both resize calls below.
	 */
	private static final float MAX_ENLARGE_RATIO = 1.0f;
	private String m_source;
	private String m_tooltip_key, m_tooltip;
	private int m_maxheight;
	private int m_maxwidth;
	private static int DEFAULT_MAX_WIDTH=300;
	/**
	 * 300 * 75 / 100 gives a default height of 225.
	 */
	private static int DEFAULT_MAX_HEIGHT=(DEFAULT_MAX_WIDTH*75)/100;
	/**
	 * Used when the XML has no source attribute. Any source other than "type" takes the thumbnail
	 * path in render.
	 */
	private static final String DEFAULT_SOURCE = "preview";
	
    private Label m_imageLabel;
	private Composite m_parent;
	/**
	 * Freed before it is replaced and again in dispose.
	 */
	private org.eclipse.swt.graphics.Image m_image;
	/**
	 * Set while waiting for a thumbnail response. Cleared once a matching response is handled, or
	 * in dispose.
	 */
	private ServiceRegistration m_eventServiceRegistration;

    private Composite m_imageComposite;

	//Flag to indicate if image is to be centered inside the fixed held area
	private boolean m_option_CenterInFixedArea = true;

    /**
     * Below values for m_vertAlignment, m_horzAlignment values 
     * match SWT.TOP etc.
     */
    private int m_vertAlignment = SWT.CENTER;
    private int m_horzAlignment = SWT.CENTER;
    
    private boolean m_borderEnabled = true;
	private boolean m_grabHorizontal = true;
	private boolean m_grabVertical = true;
	/**
	 * Static, so every instance shares it. It is looked up the first time getIconImage runs.
	 */
	private static IRenderIconObjectService m_renderIconObjectService;

    @Override
    public boolean isDisposed()
    {
        // Before render, m_parent is null, so the element counts as disposed. A render that
        // returned early leaves it that way.
        return (m_parent == null || m_parent.isDisposed()) ? true : false;
    }
	@Override
	public void initialize(StylesheetRenderingViewer viewer, TCComponent component, IBOCreateDefinition boCreateDef, Node input) {
		super.initialize(viewer, component, boCreateDef, input);
		m_source = XMLStylesheetHelper.getAttribute(input, "source");
		if (m_source == null || m_source.isEmpty())
		{
			m_source = DEFAULT_SOURCE;
		}
		// Without attributes the reserved area is 300 by 225.
		m_maxheight = XMLStylesheetHelper.readInt(input, "maxheight", DEFAULT_MAX_HEIGHT);
		m_maxwidth = XMLStylesheetHelper.readInt(input, "maxwidth", DEFAULT_MAX_WIDTH);
		m_tooltip_key = XMLStylesheetHelper.getAttribute(input, "tooltip");
		if (m_tooltip_key != null && !m_tooltip_key.isEmpty())
		{
            // The key is passed again as the second argument.
            m_tooltip = TCUtilities.getXRTValue(m_tooltip_key, m_tooltip_key);
		}
        String textsubstitutions = XMLStylesheetHelper.getAttribute(input, "textsubstitutions");
        if (textsubstitutions != null && !textsubstitutions.isEmpty())
        {
            // Substitutions are applied to whatever tooltip text was resolved above.
            m_tooltip = StylesheetTextSubstitutionHelper.formatDisplayText(m_tooltip, textsubstitutions);
        }
	}

	@Override
	public void render(FormToolkit toolkit, Composite parent) {
		// Returning here leaves m_parent null, so isDisposed and getDisplay keep treating the
		// element as gone.
		if (component == null || parent == null)
			return;
		// Stored first because getDisplay, used while the first icon is built below, reads the
		// display from m_parent.
		m_parent = parent;
        if (m_borderEnabled) {
            m_imageComposite = new Composite(parent, SWT.BORDER);
        } else {
            m_imageComposite = new Composite(parent, SWT.NONE);
        }
        // Minimum width and height reserve the full box, e.g. 300 by 225, before any image
        // arrives.
        GridData imageCompositeGridData = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		imageCompositeGridData.minimumWidth = m_maxwidth;
		imageCompositeGridData.minimumHeight = m_maxheight;
		m_imageComposite.setLayoutData(imageCompositeGridData);
		GridLayout gridLayout = createTightGridLayout(1, true);		
		m_imageComposite.setLayout(gridLayout);
    	m_imageLabel = new Label(m_imageComposite, SWT.NONE);
    	SWTUIUtilities.addMouseDownListener(m_imageLabel); // for double click selection
    	// The grab flags here are the same ones the resize calls receive, so layout and scaling
    	// agree.
    	GridData imageLabelGridData = new GridData(SWT.CENTER, SWT.CENTER, m_grabHorizontal, m_grabVertical,1, 1);
		imageLabelGridData.minimumWidth = m_maxwidth;
		imageLabelGridData.minimumHeight = m_maxheight;
        m_imageLabel.setLayoutData(imageLabelGridData);
    	
    	// The "type" source shows only the icon and passes false for keeping the aspect ratio.
    	if (m_source != null && m_source.equals("type")) {
    		ImageDescriptor icon = getIconImage(component, "32");
			if(icon != null)
				updateImageDescriptor(component, icon, false);
    	} else { // Thumbnail                
			// The icon is shown as a placeholder with its aspect ratio kept until the thumbnail
			// response replaces it.
			ImageDescriptor icon = getIconImage(component, "32");
			if (icon != null)
				updateImageDescriptor(component, icon, true);
            // The guard keeps a repeated render from registering a second handler while a response
            // is still pending.
            if (m_eventServiceRegistration == null)
            {
                m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this, "com/teamcenter/rac/event/Thumbnail2D/Response");
            }
    		// The component goes out as "Input", and processThumbnail2DResponse matches responses
    		// against it by reference.
    		ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/event/Thumbnail2D/Request", "Input", component, "RETURN_TYPE_ICON", Boolean.TRUE);
    	}

		// With no tooltip configured, the object_string property is used. A lookup failure is
		// logged and leaves the label without a tooltip.
		if (m_tooltip == null || m_tooltip.isEmpty()) {
			try {
				m_tooltip = component.getProperty("object_string");
			} catch (TCException e) {
				Logger.getLogger(Image.class).error(e.getLocalizedMessage(), e);
			}
		}
		if (m_tooltip != null && !m_tooltip.isEmpty()) {
			m_imageLabel.setToolTipText(m_tooltip); 
		}
	}

	/**
	 * Asks the shared icon service for the component's icon in the given mode ("32" from render)
	 * and converts the Swing ImageIcon into a JFace descriptor. Returns null when the service has
	 * no icon.
	 */
	private ImageDescriptor getIconImage(TCComponent component, String mode) {
		if (m_renderIconObjectService == null){
			m_renderIconObjectService = OSGIUtil.getService(Activator.getDefault(), IRenderIconObjectService.class);
		}
		ImageIcon icon = m_renderIconObjectService.getIcon(component, false, mode);
    	if (icon != null)
        	return ImageUtilities.getImageDescriptor(icon);
    	else
    		return null;
   }
	
	public String getSource() {
		return m_source;
	}
	public void setSource(String source) {
		this.m_source = source;
	}
	public String getTooltip() {
		return m_tooltip;
	}
	public void setTooltip(String tooltip) {
		this.m_tooltip = tooltip;
	}
	
	public int getMaxheight() {
		return m_maxheight;
	}
	public void setMaxheight(int maxheight) {
		this.m_maxheight = maxheight;
	}
	public int getMaxwidth() {
		return m_maxwidth;
	}
	public void setMaxwidth(int maxwidth) {
		this.m_maxwidth = maxwidth;
	}
@Override
public Display getDisplay()
{
    // Returns null before render and after the parent is disposed, so callers get no display then.
    if (isDisposed())
    {
        return null;
    }
    else
    {
        return m_parent.getDisplay();
    }
}
/**
 * Receives a ready SWT image and fits it into the max width and height box. When the helper hands
 * back the very same ImageData object, the incoming image is shown as is. Otherwise a new image is
 * created from the resized data. The label is relaid out every time, but the parent only when no
 * viewer render is running.
 */
@Override
	public void updateImage(Object component, org.eclipse.swt.graphics.Image image) {
		if (m_imageLabel.isDisposed() || image.isDisposed()){			
			return;
		}
		if (m_image != null){
			m_image.dispose();
		}		
		ImageData srcImageData = image.getImageData();        
		// The first flag is true only when both sides exceed 40 pixels: a 32 by 32 icon gives
		// false, while 64 by 48 gives true.
		ImageData destImageData = ImageUtilities.getResizedImageData(srcImageData,
				srcImageData.height > 40 && srcImageData.width > 40, true, 
				-1, -1, m_maxwidth , m_maxheight, m_option_CenterInFixedArea,
				MAX_ENLARGE_RATIO, m_grabHorizontal, m_grabVertical, 
				m_horzAlignment, m_vertAlignment);
		m_image = image;
		
		if (destImageData != srcImageData){			
			m_image = ImageDescriptor.createFromImageData(destImageData).createImage(getDisplay());			
		}		
		// Apply the image to the label
		m_imageLabel.setImage(m_image);
		m_imageComposite.layout();
		if (!getViewer().isUIRenderInProgress())
		{
            m_parent.layout(true, true);
		}
	}

	/**
	 * Scales the descriptor's image into the box and puts it on the label. It returns true only
	 * when the new size differs from the label's previous image. It returns false without changes
	 * when the label is missing or disposed, or when the given component is not this element's
	 * component by reference.
	 */
	private boolean updateImageDescriptor(Object component, ImageDescriptor icon, boolean keepAspectRatio) {
		if (m_imageLabel == null || m_imageLabel.isDisposed()) {
			return false;
		}
		if (component != this.component) {
			return false;
		}
		org.eclipse.swt.graphics.Image currentImage = m_imageLabel.getImage();
		// With no current image, h and w stay 0, so the first image counts as a size change unless
		// its resized data is 0 by 0.
		int h = 0, w = 0;
		if (currentImage != null) {
			ImageData currentImgData = currentImage.getImageData();
			h = currentImgData.height;
			w = currentImgData.width;
		}
		ImageData srcImageData = icon.getImageData();
		ImageData destImageData = ImageUtilities.getResizedImageData(srcImageData,
				srcImageData.height > 40 && srcImageData.width > 40, keepAspectRatio,
				-1, -1, m_maxwidth, m_maxheight, m_option_CenterInFixedArea,
				MAX_ENLARGE_RATIO, m_grabHorizontal, m_grabVertical, 
				m_horzAlignment, m_vertAlignment);
		boolean changedSize = h != destImageData.height || w != destImageData.width;
		if (m_image != null){
			m_image.dispose();
		}			
		m_image  = ImageDescriptor.createFromImageData(destImageData).createImage(getDisplay());
		// The label's current image is normally the previous m_image, already disposed above. The
		// isDisposed check keeps it from being disposed twice.
		if (currentImage != null && !currentImage.isDisposed()) {
			currentImage.dispose();
		}
		m_imageLabel.setImage(m_image);
		
		// Relayout happens only on a size change, and it is left to the viewer while its render is
		// in progress.
		if (changedSize) {
		    if (!getViewer().isUIRenderInProgress())
		    {
		        m_imageComposite.layout();
		        m_parent.layout(true, true);
		    }
		}
		return changedSize;
	}
	
	@Override
	public void dispose() {
		if (m_image != null){
			m_image.dispose();
		}
		if(m_eventServiceRegistration != null) {
		    ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
		    m_eventServiceRegistration = null;
		}
		super.dispose();
	}

	/**
	 * Only the first response for this element's component, matched by reference, is used. The
	 * handler is unregistered at once, so later responses are ignored. The image update is posted
	 * to the UI thread, where disposal is checked again because the element may have been disposed
	 * in between.
	 */
	private void processThumbnail2DResponse(Event event) {
        if (event.getProperty("Input") != component) {
            return;
        }
        if (m_eventServiceRegistration == null || isDisposed()) {
            return;
        }
        
        ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
        m_eventServiceRegistration = null;
        final ImageDescriptor imageDesc = (ImageDescriptor)event.getProperty("OutputImageDescription");
		SWTUIUtilities.asyncExec(new Runnable() {
			@Override
			public void run() {
				if (isDisposed()) {
					return;
				}
				if (imageDesc != null) {
                    StylesheetRenderingViewer viewer = getViewer();
                    // The scroll bar is refreshed only when the image size actually changed and no
                    // render is running.
                    if (updateImageDescriptor(component, imageDesc, true) && !viewer.isUIRenderInProgress()) {
						viewer.setTheScrollBar();
					}
				}
			}
		});
	}
	
	@Override
	public void handleEvent(Event event) {
		// Other topics are ignored.
		if (event.getTopic().equals("com/teamcenter/rac/event/Thumbnail2D/Response")) {
			processThumbnail2DResponse(event);
		}
	}

    /**
     * Sets the alignment of the Image widget.
     * 
     * @param vAlign
     *            - Vertical alignment of the Image
     * @param hAlign
     *            - Horizontal alignment of the Image
     */
    public void setAlignment(int vAlign, int hAlign) {
        // Takes effect at the next resize; an image already shown is not rescaled.
        m_vertAlignment = vAlign;
        m_horzAlignment = hAlign;
    }

    /**
     * Sets the GridData attributes - grabExcessHorizontalSpace and
     * grabExcessVerticalSpace of the Image widget.
     * 
     * @param vSpace
     *            - Vertical size expansion of the Image
     * @param hSpace
     *            - Horizontal size expansion of the Image
     */
    public void setSizeExpansionOptions(boolean vSpace, boolean hSpace) {
        // Takes the vertical flag first. Both flags feed the label's GridData in render and every
        // resize call.
        m_grabVertical = vSpace;
        m_grabHorizontal = hSpace;
    }

    /**
     * Sets the border for the Image. 
     * 
     * @param isWithBorder - if set to true, a border is set for the Image
     */
    public void setBorderEnabled(boolean isWithBorder) {
        // Read only in render, so it must be set before render to change the composite style.
        m_borderEnabled = isWithBorder;
    }
}
