/*
 * Shows a 2D thumbnail on an SWT canvas and fetches it through client events. Setting an input
 * registers the response handler once, drops the current image and fires a request carrying the
 * new input. handleEvent accepts responses whose Input is the current input and applies the
 * returned descriptor asynchronously. Images are cached in the JFace image registry under the
 * descriptor's string. Painting either scales the image down and centres it or centres a no-image
 * message; initialize must run before responses arrive or refresh is called, since both use the
 * canvas.
 */
package com.teamcenter.rac.viewer.thumbnail;

import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class Thumbnail2DFileViewer extends ContentViewer implements EventHandler
{
	/**
	 * May also be held by the JFace image registry under its descriptor string.
	 */
	private Image m_currentImage;
	private Canvas m_imageCanvas;
	/**
	 * Non-null while subscribed to the response topic; set on the first input change and cleared
	 * on dispose.
	 */
	private ServiceRegistration m_eventServiceRegistration;
	
	private class IC_DefaultContentProvider implements IContentProvider
	{
		public void dispose() 
		{
			if (m_eventServiceRegistration != null) 
			{
				ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
				m_eventServiceRegistration = null;
			}
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
		{
			if (m_eventServiceRegistration == null) 
			{
				m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(Thumbnail2DFileViewer.this, "com/teamcenter/rac/event/Thumbnail2D/Response");
			}
			
			// Drops the old image before the new request so a stale thumbnail is not kept, though
			// no redraw is issued here.
			updateImage(null);
			
			ClientEventDispatcher.fireEventLater(Thumbnail2DFileViewer.this, "com/teamcenter/rac/event/Thumbnail2D/Request", 
					"Input", newInput, "RETURN_TYPE_ICON", Boolean.TRUE);
		}

	}
	
	public Thumbnail2DFileViewer()
	{
		super();
		
		setContentProvider(new IC_DefaultContentProvider());
	}
	
    public Control getControl()
    {
        return m_imageCanvas;
    }
    
	public ISelection getSelection()
	{
		return null;
	}
	
	public void initialize(Composite parent, int style)
	{	
		m_imageCanvas = new Canvas(parent, SWT.BORDER);
		
		m_imageCanvas.setLayout(new FillLayout(SWT.HORIZONTAL));
		// Fills the canvas with the background first so a smaller image or text leaves no leftover
		// pixels.
		m_imageCanvas.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent event)
			{
				Rectangle rectangle = m_imageCanvas.getBounds();
				
				event.gc.fillRectangle(rectangle);		
				
				renderImage(event.gc);
			}
		});
	}
	
	@Override
	public void refresh() 
	{
		m_imageCanvas.redraw();
	}
	
	public void setSelection(ISelection selection, boolean reveal)
	{
		// Nothing to do...
	}
	
	/**
	 * With a null descriptor the image is simply cleared; otherwise a cached, undisposed registry
	 * image is reused or a new one is created and registered. The previous image is disposed only
	 * when it differs from the new one.
	 */
	private void updateImage(ImageDescriptor imageDesc)
	{		
		Image originalImage = m_currentImage;
		
		m_currentImage = null;
		
		ImageRegistry imageRegistry = JFaceResources.getImageRegistry();
		
		if (imageDesc != null && !m_imageCanvas.isDisposed()) 
		{
			m_currentImage = imageRegistry.get(imageDesc.toString());
			
			if (m_currentImage == null || m_currentImage.isDisposed()) 
			{
				// Removes the key first because ImageRegistry.put rejects a key that is already
				// present, for example one whose image was disposed.
				imageRegistry.remove(imageDesc.toString());
				m_currentImage = imageDesc.createImage();
				imageRegistry.put(imageDesc.toString(), m_currentImage);
			}
			
			m_imageCanvas.redraw();
		}
		
		if (originalImage != null && !originalImage.isDisposed() && originalImage != m_currentImage) 
			originalImage.dispose();
	}
	
	/**
	 * The scale is capped at 1, so images only shrink. For example, a 400x200 image on a 100x100
	 * canvas scales by 0.25 to 100x50 at (0,25).
	 */
	private Rectangle getDisplayBounds()
	{
		Rectangle imageRect = m_currentImage.getBounds();
		Rectangle displayRect = m_imageCanvas.getBounds();
		
		double scaleX = (double) displayRect.width / (double) imageRect.width;
		double scaleY = (double) displayRect.height / (double) imageRect.height;
		
        double scale = Math.min(1.0, Math.min(scaleX, scaleY));
        
        int resizeWidth = (int)(((double) imageRect.width) * scale);
        int resizeHeight = (int)(((double) imageRect.height) * scale);
        
        int posX = (displayRect.width - resizeWidth) / 2;
        int posY = (displayRect.height - resizeHeight) / 2;
        
        return new Rectangle(posX, posY, resizeWidth, resizeHeight);
	}
	
	/**
	 * Estimates text width as average character width times length. For example, 20 characters at
	 * 7 pixels is 140 wide, and on a 100-wide canvas it scales to 100 at x 0; only x and y are
	 * used by the caller.
	 */
	private Rectangle getStringBounds(GC gc, String result)
	{
		Rectangle displayRect = m_imageCanvas.getBounds();
		FontMetrics fontMetrics = gc.getFontMetrics();
		int height = fontMetrics.getHeight();
		int width = fontMetrics.getAverageCharWidth() * result.length();
		
		double scaleX = (double) displayRect.width / (double) width; 
		double scaleY = (double) displayRect.height / (double) height;
		
        double scale = Math.min(1.0, Math.min(scaleX, scaleY));
        
        int resizeWidth = (int)(((double) width) * scale);
        int resizeHeight = (int)(((double) height) * scale);
        
        int posX = (displayRect.width - resizeWidth) / 2;
        int posY = (displayRect.height - resizeHeight) / 2;
        
        return new Rectangle(posX, posY, resizeWidth, resizeHeight);
	}
	
	 private void processThumbnail2DResponse(Event event) 
	 {
		// Compares by identity with the current input, so responses for an earlier input are
		// ignored.
		if (event.getProperty("Input") == this.getInput()) 
		{
			final ImageDescriptor descriptor = (ImageDescriptor) event.getProperty("OutputImageDescription");
			
			// The descriptor is captured in a final local and applied later through
			// SWTUIUtilities.asyncExec rather than inside the event handler.
			SWTUIUtilities.asyncExec(new Runnable() {
				public void run() 
				{
					updateImage(descriptor);	
				}
			});
		}
	}
	 
	 public void handleEvent(Event event) 
	 {
			if (event.getTopic().equals("com/teamcenter/rac/event/Thumbnail2D/Response")) 
			{
				processThumbnail2DResponse(event);
			}
	 }
	 
	 private void renderImage(GC gc) 
	 {
		if (m_currentImage == null || m_currentImage.isDisposed()) 
		{
			Rectangle bounds = getStringBounds(gc, Messages.Thumbnail2DFileViewer_NoImageAvailable);
			
			gc.drawString(Messages.Thumbnail2DFileViewer_NoImageAvailable, bounds.x, bounds.y);
		} 
		else 
		{
			Rectangle bounds = getDisplayBounds();
			// A resized copy is made on each paint and disposed right after drawing; the cached
			// image is left unchanged.
			Image resizeImage = ImageUtilities.resizeSWTImage(m_currentImage, bounds.width, bounds.height);
			Rectangle resizeBounds = resizeImage.getBounds();
			
			gc.drawImage(resizeImage, 0, 0, resizeBounds.width, resizeBounds.height, bounds.x, bounds.y, bounds.width, bounds.height);
			resizeImage.dispose();
			resizeImage = null;
		}
	 } 

}
