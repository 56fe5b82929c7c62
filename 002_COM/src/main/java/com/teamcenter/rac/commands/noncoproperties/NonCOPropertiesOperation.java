/*
 * Saves edited property values as a session operation, either by writing a property panel's values
 * or by saving a stylesheet rendering. The panel is checked first, so when both are set only the
 * panel is saved, and when neither is set nothing happens.
 */
package com.teamcenter.rac.commands.noncoproperties;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.MessageBox;

import javax.swing.SwingUtilities;

public class NonCOPropertiesOperation extends AbstractAIFOperation
{
    PropertyPanelRenderer panel;
    AbstractRendering rendering;

    public NonCOPropertiesOperation(AbstractAIFSession aAIFSession,
            PropertyPanelRenderer aPanel, String aOpName)
    {
        super(aOpName);

        panel = aPanel;
    }

    public NonCOPropertiesOperation(AbstractAIFSession aAIFSession,
            AbstractRendering aRendering, String aOpName)
    {
        super(aOpName);

        rendering = aRendering;
    }

    public void executeOperation()
    {

        try
        {
            if (panel != null)
                panel.setPropertiesValues();
            else if (rendering != null)
                rendering.saveRendering();
        }
        catch (final Exception ex)
        {
            // The error dialog is posted later on the Swing event thread instead of from the
            // operation's own thread.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    MessageBox.post(ex);
                }
            });

            // The session's ready status is reset only on this failure path.
            getSession().setReadyStatus();
        }
    }

}
