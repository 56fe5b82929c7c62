/*
 * Adapts a stylesheet rendering viewer to the ViewType save contract by forwarding saveRendering
 * to the viewer's own save with the given listener. Exceptions from that save are logged rather
 * than rethrown, and a null viewer makes saving a no-op.
 */
package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;

import org.apache.log4j.Logger;

class XRTViewType extends ViewType
{

    XRTViewType(StylesheetRenderingViewer ssViewer)
    {
        m_ssViewer = ssViewer;
    }

    @Override
    public void saveRendering(InterfaceAIFOperationListener delegate, boolean bForcedSave)
        throws Exception
    {
        if(m_ssViewer != null)
            try
            {
                m_ssViewer.saveRendering(delegate);
            }
            catch(Exception ex)
            {
                logger.error(ex.getLocalizedMessage(), ex);
            }
    }

    private StylesheetRenderingViewer m_ssViewer;
    private static final Logger logger = Logger.getLogger(HTMLStyleSheetViewer.class);

}
