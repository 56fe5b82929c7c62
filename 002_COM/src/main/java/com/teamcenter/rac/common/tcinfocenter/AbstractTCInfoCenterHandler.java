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
 * This is the base class to be used for all tcInfoCenter plugin
 * handlers.
 */
public abstract class AbstractTCInfoCenterHandler extends AbstractHandler implements IElementUpdater
{
    /**
     * The pair of icons and tooltips is fixed when the handler is built; setState only switches
     * between the true and the false pair.
     */
    private final ImageDescriptor m_trueIcon;
    private final ImageDescriptor m_falseIcon;
    private final String m_trueToolTip;
    private final String m_falseToolTip;

    /**
     * Create the handler
     * @param iconToken The token that represents the icon to display if the
     * status is true. The false icon will be a duplicate of the true with the
     * "not" icon overlayed on it.
     * @param isTrueToolTip This tooltip is used when the status is true.
     * @param isFalseToolTip This tooltip is used when the status is false.
     */
    public AbstractTCInfoCenterHandler(String iconToken, String isTrueToolTip, String isFalseToolTip)
    {
        // Load the icons.
        m_trueIcon = getImageForToken(iconToken);
        // Load the tooltips
        m_trueToolTip = Messages.getString(isTrueToolTip);
        // The false icon is the true icon with the notImage overlay in the top-right corner, so
        // both states share one base picture.
        m_falseToolTip = Messages.getString(isFalseToolTip);
        // Create the false icon.
        m_falseIcon = new DecorationOverlayIcon(m_trueIcon, getImageForToken("notImage.ICON"),
            IDecoration.TOP_RIGHT);
    }

    /**
     * Create the handler with only a true icon and tooltip; the false icon
     * and tooltip are left unset.
     * @param iconToken The token that represents the icon to display.
     * @param toolTip This tooltip is used when the status is true.
     */
    public AbstractTCInfoCenterHandler(String iconToken, String toolTip)
    {
        // Load the icons.
        m_trueIcon = getImageForToken(iconToken);
        // Load the tooltips
        m_trueToolTip = Messages.getString(toolTip);
        // This constructor leaves the false pair null, so calling setState with false on such a
        // handler passes a null icon and tooltip to the element.
        m_falseToolTip = null;
        m_falseIcon = null;
    }

    /**
     * Get Image Descriptor for given token from the declaring bundle.
     * @param token The message key of the image path.
     * @return The image descriptor of the image.
     */
    private ImageDescriptor getImageForToken(String token)
    {
            // The token is a message key whose value is the image path, resolved through this
            // plugin's Activator.
            String filePath = Messages.getString(token);
            return Activator.getDefault().getImageDescriptor(filePath);
    }

    /** 
     * The handler does nothing on execute, so it is final/empty here.
     */
    @Override
    public final Object execute(ExecutionEvent event) throws ExecutionException
    {
        // Final so that subclasses only present state; running the command has no effect.
        return null; // Do nothing on execute.
    }

    /**
     * Given a boolean value set set the icon and tooltip for the given
     * UIElement  to be displayed.
     * @param element The element to update.
     * @param isTrue The value to be displayed.
     */
    protected void setState(UIElement element, boolean isTrue)
    {
        // Icon and tooltip always switch together, so they describe the same state.
        if ( isTrue )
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
     * Display the tcInfoCenter count as the element text.
     * @param element The element to update.
     * @param count The count to be displayed.
     */
    protected void setTextLabel(UIElement element, int count)
    {
        //Since this should be the only thing displayed as text the constructed text should be exact.
        element.setText(Integer.toString(count));
    }
}
