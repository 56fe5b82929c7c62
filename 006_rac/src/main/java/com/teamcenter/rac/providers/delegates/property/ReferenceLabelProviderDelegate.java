/*
 * Shows a reference property as the component it refers to rather than as its raw value. getText
 * and getImage dispatch the same way. They defer to the base class when the component or
 * descriptor is missing or text rendering is chosen. For descriptor type codes 9 to 11 they read
 * related components by property name, and for 13 and 14 the reference values of the TCProperty.
 * One referenced component gives its own text and image; several give a bracketed text list and no
 * image.
 */
package com.teamcenter.rac.providers.delegates.property;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.providers.delegates.DefaultLabelProviderDelegate;
import com.teamcenter.rac.stylesheet.XMLRendering;

import java.util.Arrays;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class ReferenceLabelProviderDelegate extends DefaultLabelProviderDelegate {

    @Override
    public String getText(Object element) {
        TCComponent comp = getTCComponent(element);
        TCPropertyDescriptor desc = getTCPropertyDescriptor(comp);
        if (comp == null || desc == null || XMLRendering.useTextRendering(comp, desc)) {
            return super.getText(element);
        }
        String text = null;
        try {
        	// Any other type code leaves text null, which falls back to the base text at the end.
        	int errCode = desc.getType();
            switch (errCode) {
            	case 9:
            	case 10:
            	case 11:
                    if (desc.isArray()) {
                        TCComponent[] comps = comp.getRelatedComponents(getProperty());
                        text = getTextForCompArray(comps);
                    } else {
                        TCComponent child = comp.getRelatedComponent(getProperty());
                        text = child != null ? child.toString() : null;
                    }
                    break;
            	case 13:
            	case 14:
                    // These codes read through the TCProperty found by descriptor name, while 9 to
                    // 11 use getProperty() with the related-component calls.
                    TCProperty prop = comp.getTCProperty(desc.getName());
                    if (desc.isArray()) {
                        TCComponent[] comps = prop.getReferenceValueArray();
                        text = getTextForCompArray(comps);
                    } else {
                        TCComponent child = prop.getReferenceValue();
                        text = child != null ? child.toString() : null;
                    }
                    break;
            }
        } catch (TCException e) {
            Logger.getLogger(ReferenceLabelProviderDelegate.class).error(e.getLocalizedMessage(), e);
        }
        // Falls back to the base text whenever nothing was resolved, including after a logged
        // exception.
        return text != null ? text : super.getText(element);
    }

    /**
     * Returns null for a null or empty array and for a single null entry. One component gives its
     * toString, and two or more give Arrays.toString, such as "[A, B]", where any null entries
     * print as null.
     */
    private String getTextForCompArray(TCComponent[] comps) {
        String text = null;
        if (comps != null) {
            if (comps.length == 1 && comps[0] != null) {
                text = comps[0].toString();
            } else if (comps.length > 1) {
                text = Arrays.toString(comps);
            }
        }
        return text;
    }

    @Override
    public Image getImage(Object element) {
        TCComponent comp = getTCComponent(element);
        TCPropertyDescriptor desc = getTCPropertyDescriptor(comp);

        if (comp == null || desc == null || XMLRendering.useTextRendering(comp, desc)) {
            return super.getImage(element);
        }

        Image image = null;
        try {
            switch (desc.getType()) {
            case 9:
            case 10:
            case 11:
                if (desc.isArray()) {
                    TCComponent[] comps = comp.getRelatedComponents(getProperty());
                    image = getImageForCompArray(comps);
                } else {
                    TCComponent child = comp.getRelatedComponent(getProperty());
                    if (child != null) {
                        image = getComponentImage(child);
                    }
                }
                break;
            case 13:
            case 14:
                TCProperty prop = comp.getTCProperty(desc.getName());
                if (desc.isArray()) {
                    TCComponent[] comps = prop.getReferenceValueArray();
                    image = getImageForCompArray(comps);
                } else {
                    TCComponent child = prop.getReferenceValue();
                    if (child != null) {
                        image = getComponentImage(child);
                    }
                }
                break;
            default:
                break;
            }
        } catch (TCException e) {
            Logger.getLogger(ReferenceLabelProviderDelegate.class).error(e.getLocalizedMessage(), e);
        }
        // Unlike getText, a null image is returned as is, with no fallback to the base image.
        return image;
    }

    /**
     * Only a one-element array yields an image; empty or multi-element arrays give null, so
     * several referenced components show no icon.
     */
    private Image getImageForCompArray(TCComponent[] comps) {
        if (comps != null && comps.length == 1) {
            return getComponentImage(comps[0]);
        }
        return null;
    }
}
