package com.teamcenter.rac.common.tcinfocenter;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/**
 * Abstract class to produce a common view for all TCInfo-Center information elements. 
 * This class should be re-implemented to add any functionality specific to a toolbar element.
 *
 */
public abstract class AbstractTCInfoCenterToolbarContribution extends WorkbenchWindowControlContribution 
{
	private Image	m_image;		// the icon to be used for the label
	private String	m_tooltip;	// the tooltip to be used for the label
	private CLabel	m_label;		// the actual label that displays the icon and value
	
	/**
	 * Registers this contribution as a listener of the TCInfo-Center service
	 */
	protected AbstractTCInfoCenterToolbarContribution()
	{
		super();
		
		// The contribution registers with the service at construction, before any control exists.
		// Updates arriving before createTextLabel find m_label null, which is why setTextLabel
		// checks it.
		TCInfoCenterService tcInfoService = OSGIUtil.getService(Activator.getDefault(), TCInfoCenterService.class);
		tcInfoService.addListener(this);
	}
	
	
	/**
	 * Create the label-view
	 * 
	 * @param parent	Common parent-component of all toolbar entries
	 * @param imgKey	key of the image shown by the label
	 * @param tooltipKey	key of the tooltip shown by the label
	 * 
	 * @return the label for the toolbar entry.
	 */
	protected final Control createTextLabel(Composite parent, String imgKey, String tooltipKey)
	{
		// The image is reused across control recreations and fetched again only if it was never
		// loaded or has been disposed.
		if (m_image == null || m_image.isDisposed())
		{
			ImageRegistry imageRegistry = Activator.getDefault().getImageRegistry();
	
			// The registry is keyed by imgKey itself, not by the resolved file name. Contributions
			// using the same key therefore share one registered image.
			m_image = imageRegistry.get(imgKey);
	
			// put the image on the registry.
			if(m_image == null)
			{
				ImageDescriptor imageDescriptor = Activator.getDefault().getImageDescriptor(Messages.getString(imgKey));
				if(imageDescriptor != null)
				{
					m_image = imageDescriptor.createImage();
					if(m_image != null)
					{
						imageRegistry.put(imgKey, m_image);
					}
				}
			}
		}

		// The tooltip is resolved once and kept for every later label.
		if (m_tooltip == null)
			m_tooltip = Messages.getString(tooltipKey);
		
		if (m_label == null || m_label.isDisposed())
		{
			m_label = new CLabel(parent, 2);
	
			m_label.setImage(m_image);
			// "?" is the placeholder until a status value arrives. It matches what setTextLabel
			// shows for negative values.
			m_label.setText("?");
	
			m_label.setToolTipText(m_tooltip);
			m_label.setAlignment(SWT.CENTER);
			
			// apply the current status to the newly created label
			TCInfoCenterService tcInfoService = OSGIUtil.getService(Activator.getDefault(), TCInfoCenterService.class);
			// The current status is pushed at once, so a new or recreated label does not show "?"
			// until the next service event.
			TCInfoCenterService.InfoStatus status = tcInfoService.getInfoStatus();
			updateElement(status);
		}
		
		return m_label;
	}
	
	
	/**
	 * Give subtype classes a chance to update their state when status updates occur
	 * @param infoStatus	the new status
	 */
	abstract void updateElement(final TCInfoCenterService.InfoStatus infoStatus);
	
	
	/**
	 * Set the text of the toolbar entry
	 * 
	 * @param value contains the new value.
	 */
	protected final void setTextLabel(final int value)
	{
		// do nothing if the label is missing or disposed
		if(m_label != null && !m_label.isDisposed())
		{
			// Negative means unknown. For example, -1 shows "?", while 0 shows "0".
			final String text = (value < 0) ? "?" : Integer.toString(value);
			m_label.setText(text);
		}
	}
}
