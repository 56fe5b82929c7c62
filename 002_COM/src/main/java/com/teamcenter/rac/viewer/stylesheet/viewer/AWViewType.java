package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.siemens.splm.browserinterop.infrastructure.controls.WebHostControl;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;

/**
 * The web client view type: the web client saves its own edits through its server connection, so
 * the viewer's save only ends the operation.
 */
class AWViewType extends ViewType
{
    private final WebHostControl m_webHostControl;

    AWViewType(WebHostControl webHostControl)
    {
        m_webHostControl = webHostControl;
    }

    @Override
    public void saveRendering(InterfaceAIFOperationListener listener, boolean saveProperties) throws Exception
    {
        if (listener != null && m_webHostControl != null)
        {
            listener.endOperation();
        }
    }
}
