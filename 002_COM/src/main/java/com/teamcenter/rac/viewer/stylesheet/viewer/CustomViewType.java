package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.stylesheet.AbstractRendering;

/**
 * The custom (Java) rendering view type: a save with edits goes to the rendering, which tells the
 * listener; without edits the listener ends at once.
 */
class CustomViewType extends ViewType
{
    private final AbstractRendering m_rendering;

    CustomViewType(AbstractRendering rendering)
    {
        m_rendering = rendering;
    }

    @Override
    public void saveRendering(InterfaceAIFOperationListener listener, boolean saveProperties) throws Exception
    {
        if (saveProperties)
        {
            m_rendering.saveRendering(listener);
        }
        else if (listener != null)
        {
            listener.endOperation();
        }
    }
}
