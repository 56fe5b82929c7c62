package com.teamcenter.rac.form.gdt.propertyrenderer;

import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;

/**
 * Overrides both factory methods, so every property cell this panel builds is a
 * GdtPropertyRendererComponent. The constructors only pass their arguments to the base panel.
 */
public class GdtPropertyPanelRenderer extends PropertyPanelRenderer {

    public GdtPropertyPanelRenderer(TCComponent tccomponent, boolean flag) {
        super(tccomponent, flag);
    }

    public GdtPropertyPanelRenderer(TCComponent tccomponent, String as[]) {
        super(tccomponent, as);
    }

    public GdtPropertyPanelRenderer(TCComponent atccomponent[], boolean flag) {
        super(atccomponent, flag);
    }

    public GdtPropertyPanelRenderer(TCComponent atccomponent[], String as[], boolean flag) {
        super(atccomponent, as, flag);
    }

    public GdtPropertyPanelRenderer(TCProperty atcproperty[], boolean flag) {
        super(atcproperty, flag);
    }

    public GdtPropertyPanelRenderer(TCProperty atcproperty[], boolean aflag[], boolean aflag1[]) {
        super(atcproperty, aflag, aflag1);
    }

    public GdtPropertyPanelRenderer(TCProperty atcproperty[], boolean aflag[], boolean aflag1[], TCComponent tccomponent) {
        super(atcproperty, aflag, aflag1, tccomponent);
    }

    @Override
    protected PropertyRendererComponent createPropertyRendererComponent(TCProperty tcproperty, boolean flag, boolean flag1) {
        return new GdtPropertyRendererComponent(tcproperty, flag, flag1);
    }

    @Override
    protected PropertyRendererComponent createPropertyRendererComponent(TCProperty tcproperty) {
        return new GdtPropertyRendererComponent(tcproperty);
    }
}
