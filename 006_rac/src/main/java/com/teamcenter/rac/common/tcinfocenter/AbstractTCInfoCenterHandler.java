package com.teamcenter.rac.common.tcinfocenter;

import com.teamcenter.rac.common.Activator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

/**
 * AbstractTCInfoCenterHandler is an handler template specific to the TCInfo-Center 
 * toolbar buttons. As the buttons must change the tooltip and the icon, this class 
 * provides these basic functionalities.
 */
public abstract class AbstractTCInfoCenterHandler extends AbstractHandler implements IElementUpdater 
{
	private final ImageDescriptor	m_trueIcon;		// image to be used if the state is true
	private final ImageDescriptor	m_falseIcon;	// image to be used if the state is false
	private final String			m_trueToolTip;	// string to be used as tooltip if the state is true
	private final String			m_falseToolTip;	// string to be used as tooltip if the state is false


	/**
	 * Constructor
	 * 
	 * @param iconKey				key of the icon for the handlers which can be true or false and where the
	 * 							false icon is a decorated version of the true icon
	 * @param trueToolTipKey 	key of the string to be used as true tooltip message
	 * @param falseToolTipKey 	key of the string to be used as false tooltip message
	 */
	public AbstractTCInfoCenterHandler(String iconKey, String trueToolTipKey, String falseToolTipKey)
	{
		// Each icon key is resolved twice: Messages turns the key into a file name, and the
		// Activator turns that name into a descriptor.
		m_trueIcon = getImageForToken(iconKey);
		m_trueToolTip = Messages.getString(trueToolTipKey);
		m_falseToolTip = Messages.getString(falseToolTipKey);
		
		// The false icon is the true icon with the "notImage.ICON" overlay at the top right. It
		// must be built after m_trueIcon is assigned because it renders from it.
		m_falseIcon = new DecorationOverlayIcon(m_trueIcon, getImageForToken("notImage.ICON"), IDecoration.TOP_RIGHT); 
	}

	
	/**
	 * Constructor
	 * 
	 * @param iconKey				key of the icon for the handlers which can be true or false and where the
	 * 							false icon is a decorated version of the true icon
	 * @param trueToolTipKey 	key of the string to be used as true tooltip message
	 */
	public AbstractTCInfoCenterHandler(String iconKey, String trueToolTipKey)
	{
		m_trueIcon = getImageForToken(iconKey);
		m_trueToolTip = Messages.getString(trueToolTipKey);
		// With this constructor there is no false pair, so setState(element, false) hands null as
		// both icon and tooltip to the element.
		m_falseToolTip = null;
		m_falseIcon = null;
	}
	

	/**
	 * Retrieve an icon descriptor for a token.
	 *  
	 * @param token specifying an icon.
	 * @return an image specified by the token.
	 */
	private ImageDescriptor getImageForToken(String token)
	{
		// The token is a message key, not a file name. The file name comes from the message
		// bundle.
		String iconFileName = Messages.getString(token);
		ImageDescriptor imageDescriptor = Activator.getDefault().getImageDescriptor(iconFileName); 
		
		return imageDescriptor;
	}

	
	/**
	 * Final and inert: these toolbar buttons only display status, so a click ignores the event and
	 * returns null.
	 */
	@Override
	public final Object execute(ExecutionEvent event) throws ExecutionException
	{
		// toolbars don't trigger any action
		return null;
	}
	
	
	/**
	 * Set the tooltip and icon of the UIElement based on the boolean value
	 * 
	 * @param element	an UIElement for which tooltip and icon should be changed
	 * @param state	if true, the tooltip and icon is changed to the true icon and tooltip,
	 * 					otherwise the false icon and tooltip is used
	 */
	protected void setState(UIElement element, boolean state)
	{
		// True shows the plain icon and its tooltip. False shows the overlaid icon and the "no"
		// tooltip.
		if (state)
		{
			element.setIcon(m_trueIcon);
			element.setTooltip(m_trueToolTip);
		}
		else
		{
			element.setIcon(m_falseIcon);
			element.setTooltip(m_falseToolTip);
		}
	}
	
	
	/**
	 * Set the text of an UIElement to the given integer
	 * 
	 * @param element	an UIElement for which the label should be changed
	 * @param value	value to be used as text to make the UIElement display it
	 */
	protected void setTextLabel(UIElement element, int value)
	{
		element.setText(Integer.toString(value));
	}
}
