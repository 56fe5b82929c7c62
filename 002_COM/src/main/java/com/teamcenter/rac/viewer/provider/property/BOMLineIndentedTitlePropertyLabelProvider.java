/*
 * Label provider for a BOM tree's title column. ExpandingNode placeholders get the in-progress
 * icon, and other elements get their component's type icon. Those Swing ImageIcons are converted
 * to SWT Images and cached per icon. Text falls back to the element's toString. Foreground and
 * background come from the BOM line's colour code properties. Every Image and Color made here
 * belongs to this provider and is released only in dispose.
 */
package com.teamcenter.rac.viewer.provider.property;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

@Deprecated
public class BOMLineIndentedTitlePropertyLabelProvider extends BOMLinePropertyLabelProvider {
    private static final String PROP_NAME_BL_BG_COLOR = "bl_bg_colour_int_as_str";
    private static final String PROP_NAME_BL_FG_COLOR = "bl_fg_colour_int_as_str";
    /**
     * Created on the first request for an ExpandingNode and owned by this provider, separate from
     * the static image held by ExpandingNode.
     */
    private Image m_expandingNodeImage;
    /**
     * Both colours are made lazily in getPropertyColor and stay null until first needed.
     */
    private Color m_redColor;
    private Color m_amberColor;
    /**
     * The key is the Icon instance itself, since ImageIcon keeps identity equality. Entries are
     * kept until the provider is disposed.
     */
    private Map<Icon, Image> m_imageCache;

    public BOMLineIndentedTitlePropertyLabelProvider() {
        this.m_imageCache = new HashMap<Icon, Image>();
    }

    @Override
    public void dispose() {
        // Each resource is disposed and its field nulled, so a later request would create fresh
        // objects instead of returning disposed ones.
        if (this.m_expandingNodeImage != null) {
            this.m_expandingNodeImage.dispose();
            this.m_expandingNodeImage = null;
        }
        for (final Image cached : this.m_imageCache.values()) {
            cached.dispose();
        }
        this.m_imageCache.clear();
        if (this.m_redColor != null) {
            this.m_redColor.dispose();
            this.m_redColor = null;
        }
        if (this.m_amberColor != null) {
            this.m_amberColor.dispose();
            this.m_amberColor = null;
        }
        super.dispose();
    }

    @Override
    public Color getBackground(final Object element, final String property) {
        // The column property is ignored; every column of a row gets the line's background.
        return this.getPropertyColor(element, "bl_bg_colour_int_as_str");
    }

    @Override
    public Color getForeground(final Object element, final String property) {
        return this.getPropertyColor(element, "bl_fg_colour_int_as_str");
    }

    @Override
    public Image getPreImage(final Object element, final String property) {
        Image image = null;
        // Placeholders take the in-progress image; every other element falls through to the type
        // icon.
        if (element instanceof ExpandingNode) {
            if (this.m_expandingNodeImage == null) {
                final ImageDescriptor imageDescriptor = Activator.getDefault().getImageDescriptor(
                        "icons/inprogress_16.png");
                this.m_expandingNodeImage = imageDescriptor.createImage();
            }
            image = this.m_expandingNodeImage;
        }
        if (image == null) {
            // Each distinct icon instance is converted to an SWT Image once and reused on later
            // calls.
            final ImageIcon icon = TCTypeRenderer.getIcon(this.getComponent(element));
            if (icon != null) {
                image = this.m_imageCache.get(icon);
                if (image == null) {
                    image = ImageUtilities.getImageDescriptor(icon).createImage();
                    this.m_imageCache.put(icon, image);
                }
            }
        }
        return image;
    }

    @Override
    public String getText(final Object element, final String property) {
        // A null result from the superclass chain falls back to toString, which for a
        // ComponentNode is the component's string and for an ExpandingNode the localized expanding
        // label.
        String text = super.getText(element, property);
        if (element != null && text == null) {
            text = element.toString();
        }
        return text;
    }

    /**
     * Only a ComponentNode that adapts to a BOM line is coloured. A null or "0" code gives no
     * colour. "1" gives red (255,0,0) and "8" gives (255,203,0). Other codes give null. Each
     * Color is made once per provider.
     */
    private Color getPropertyColor(final Object element, final String propertyName) {
        TCComponentBOMLine line = null;
        if (element instanceof ComponentNode) {
            // Only a ComponentNode is considered; its getAdapter returns the component when it is
            // a BOM line, otherwise the adapter manager answers and may give null.
            line = (TCComponentBOMLine) ((ComponentNode) element).getAdapter(TCComponentBOMLine.class);
        }
        Color color = null;
        if (line != null) {
            try {
                final String color_code = line.getProperty(propertyName);
                if (color_code != null && !color_code.equals("0")) {
                    if (color_code.equals("1")) {
                        if (this.m_redColor == null) {
                            this.m_redColor = new Color(Display.getCurrent(), 255, 0, 0);
                        }
                        color = this.m_redColor;
                    }
                    else if (color_code.equals("8")) {
                        if (this.m_amberColor == null) {
                            this.m_amberColor = new Color(Display.getCurrent(), 255, 203, 0);
                        }
                        color = this.m_amberColor;
                    }
                }
            }
            catch (TCException e) {
                // A server error while reading the code is logged and gives no colour.
                Logger.getLogger(BOMLineIndentedTitlePropertyLabelProvider.class).error(e.getLocalizedMessage(), e);
            }
        }
        return color;
    }
}
