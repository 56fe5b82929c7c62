package com.teamcenter.rac.util.wizard;

import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * <p>
 * This is to create labels for the wizard panels. This displays the
 * required icon on customized basis. This is to indicate that the particular
 * entry is mandatory.
 */

public class WizardControlLabel extends HyperLink
{

    public WizardControlLabel(String labelText, Icon icon, boolean required)
    {
        // The text sits to the right of the label icon with a 10 px gap. getPreferredSize adds the
        // same 10.
        super(labelText, icon);
        setHorizontalTextPosition(SwingConstants.RIGHT);
        setIconTextGap(10);
        mandatory = required;

        Registry registry = Registry.getRegistry(this);
        requiredIcon = registry.getImageIcon("required.ICON");
        dummyIcon = registry.getImageIcon("dummy.ICON");

        // The disabled marker is greyed once, here. The registry has to supply required.ICON,
        // since getImage is called on it directly.
        Image image = GrayFilter.createDisabledImage(requiredIcon.getImage());
        disabledRequiredIcon = new ImageIcon(image);
    }

    /** Sets whether this label is mandatory. */
    public void setRequired(boolean isMandatory)
    {
        // Repaints only when the value actually changes.
        if (isMandatory != mandatory)
        {
            mandatory = isMandatory;
            repaint();
        }
    }

    /** Determines whether a this label is mandatory or optional */
    public boolean isRequired()
    {
        return (mandatory);
    }

    /**
     * Paints the <code>WizardControlLabel</code> and then draws the required
     * icon, or the dummy icon when the label is optional, vertically centered
     * beside the label icon.
     */
    public void paint(Graphics graphics)
    {
        // The marker is drawn after the label, so it lies on top of it. x is the marker's own
        // width plus 1, so a 16 px marker lands at x 17. y centres it on the preferred height, not
        // the actual height: with height 20 it gives y 3.
        super.paint(graphics);
        Graphics2D graphics2D = (Graphics2D) graphics;
        Dimension dimension = getPreferredSize();

        if (mandatory)
        {
            if (isEnabled())
            {
                graphics2D.drawImage(requiredIcon.getImage(), requiredIcon.getIconWidth() + 1, ((dimension.height - requiredIcon.getIconHeight()) / 2) + 1, this);
            }
            else
            {
                graphics2D.drawImage(disabledRequiredIcon.getImage(), requiredIcon.getIconWidth() + 1, ((dimension.height - requiredIcon.getIconHeight()) / 2) + 1, this);
            }
        }
        else
        {
            // Optional labels draw the dummy icon at the same offset instead.
            graphics2D.drawImage(dummyIcon.getImage(), dummyIcon.getIconWidth() + 1, ((dimension.height - dummyIcon.getIconHeight()) / 2) + 1, this);
        }
    }

    /**
     * Determines the preferred size of the component by calculating the width,
     * height of the text to be displayed along with the icon. The default gap
     * between the text and the image is set as 10.
     */
    public Dimension getPreferredSize()
    {
        // Trimmed, so leading and trailing spaces add no width. getIcon() must be non-null here.
        char[] data = getText().trim().toCharArray();

        int width = getFontMetrics(getFont()).charsWidth(data, 0, data.length);
        int textHeight = getFontMetrics(getFont()).getHeight();
        int iconHeight = getIcon().getIconHeight();

        // Example: 60 px of text, a 16 px icon and a 16 px marker give 60+16+16+10 = 102.
        width += getIcon().getIconWidth();
        width += requiredIcon.getIconWidth();
        width += 10;

        // Height is the taller of the icon and the font line. The marker's height is not counted.
        int height = iconHeight > textHeight ? iconHeight : textHeight;

        Dimension dimension = new Dimension(width, height);
        return (dimension);
    }

    /**
     * Contains the status of the label. Value <code>true</code> indicates that
     * it is mandatory to fill this entry.
     */
    protected boolean mandatory = false;
    /** Icons to display beside the label when it is required or optional. */
    protected final ImageIcon requiredIcon, dummyIcon;
    /** Icon to display beside the label when it is required and disabled. */
    protected final ImageIcon disabledRequiredIcon;

}
