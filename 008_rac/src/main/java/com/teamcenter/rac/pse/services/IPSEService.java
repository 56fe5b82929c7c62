package com.teamcenter.rac.pse.services;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.openevent.ApplicationOpenComponentListener;
import com.teamcenter.rac.services.IAspectService;

/**
 * The logic service of Structure Manager (registered by the pse plug-in, implemented by
 * PSEApplicationService): opens components in the structure application and tells listeners when a
 * component has been opened.
 */
public interface IPSEService extends IAspectService
{
    /** Opens the component (an item, revision, BOM view revision or BOM line) in a structure window. */
    boolean open(InterfaceAIFComponent component);

    /** Opens each component in its own structure window. */
    boolean open(InterfaceAIFComponent[] components);

    /** The listener is told each time the application has opened a component. */
    void addApplicationOpenListener(ApplicationOpenComponentListener listener);

    void removeApplicationOpenListener(ApplicationOpenComponentListener listener);

    /** Shows or hides the occurrence type filter of the structure windows (part solutions). */
    void showOccurencesTypeFilters(boolean show);
}
