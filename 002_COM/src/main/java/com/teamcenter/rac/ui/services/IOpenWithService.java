package com.teamcenter.rac.ui.services;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.ui.common.openwith.IOpenWithConfiguration;

import java.util.List;

/**
 * Adds opening through a chosen editor id to the plain open service. The css hint names a class
 * added to the file object's icon. getConfiguredEditors lists editor configurations for one
 * component.
 */
public interface IOpenWithService extends IOpenService
{
    /**
     * Open the provided component with the given editor, with the CSS icon supplied as a hint
     * 
     * @param component
     * @param editorId
     * @param cssHint - css class name that should be added to file object on Icon
     */
    boolean openWithEditor(InterfaceAIFComponent component, String editorId, String cssHint);

    /**
     * Open the provided components with the given editor, with the CSS icon supplied as a hint
     * 
     * @param components
     * @param editorId
     * @param cssHint - css class name that should be added to file object on Icon
     */
    boolean openWithEditor(InterfaceAIFComponent[] components, String editorId, String cssHint);

    /**
     * this method is used to get all the configured editors
     * 
     * @param component
     * @return - List of IOpenWithConfiguration based on whether it's configured or not
     */
    List<IOpenWithConfiguration> getConfiguredEditors(InterfaceAIFComponent component);

}
