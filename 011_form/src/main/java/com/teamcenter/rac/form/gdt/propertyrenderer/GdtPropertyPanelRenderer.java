/*
 * Panel renderer that hands all of its setup to PropertyPanelRenderer and changes only which
 * component is built for each property. Every constructor passes its arguments to the matching
 * superclass constructor unchanged. The two factory overrides make each property row a
 * GdtPropertyRendererComponent, so GDT-aware widgets appear wherever the base panel lays out a
 * property.
 */
package com.teamcenter.rac.form.gdt.propertyrenderer;

import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;

public class GdtPropertyPanelRenderer extends PropertyPanelRenderer {

    public GdtPropertyPanelRenderer(TCComponent tccomponent, boolean showForm) {
        super(tccomponent, showForm);
    }

    public GdtPropertyPanelRenderer(TCComponent tccomponent, String propertyNames[]) {
        super(tccomponent, propertyNames);
    }

    public GdtPropertyPanelRenderer(TCComponent atccomponent[], boolean showForm) {
        super(atccomponent, showForm);
    }

    public GdtPropertyPanelRenderer(TCComponent atccomponent[], String propertyNames[], boolean showForm) {
        super(atccomponent, propertyNames, showForm);
    }

    public GdtPropertyPanelRenderer(TCProperty atcproperty[], boolean showForm) {
        super(atcproperty, showForm);
    }

    public GdtPropertyPanelRenderer(TCProperty atcproperty[], boolean requiredFlags[], boolean hiddenFlags[]) {
        super(atcproperty, requiredFlags, hiddenFlags);
    }

    public GdtPropertyPanelRenderer(TCProperty atcproperty[], boolean requiredFlags[], boolean hiddenFlags[], TCComponent tccomponent) {
        super(atcproperty, requiredFlags, hiddenFlags, tccomponent);
    }

    /**
     * The base panel calls this with two flags, which are passed in the same order to
     * GdtPropertyRendererComponent's (mandatory, editable) constructor.
     */
    @Override
    protected PropertyRendererComponent createPropertyRendererComponent(TCProperty tcproperty, boolean flag, boolean flag1) {
        return new GdtPropertyRendererComponent(tcproperty, flag, flag1);
    }

    /**
     * Uses the one-argument component constructor, which leaves both flags to
     * PropertyRendererComponent.
     */
    @Override
    protected PropertyRendererComponent createPropertyRendererComponent(TCProperty tcproperty) {
        return new GdtPropertyRendererComponent(tcproperty);
    }
}
