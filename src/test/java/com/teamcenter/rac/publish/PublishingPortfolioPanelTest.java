/*
 * Looks up the viewer registered with id TCPublishingTechnicalPortfolio in the Eclipse extension
 * registry and checks which class its viewPanel attribute names. It then builds the publishing
 * portfolio panel for the session and hands it the seeded portfolio dataset. The panel's only
 * child must be a label giving the Windows-only message.
 */
package com.teamcenter.rac.publish;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Container;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Technical publishing: the viewer of the portfolio dataset type is the publishing portfolio viewer, whose panel
 * given the seeded portfolio refuses to run off Windows with its label.
 */
public class PublishingPortfolioPanelTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void portfolioPanelRefusesOffWindows() throws Exception
    {
        Object viewers = call(type("org.eclipse.core.runtime.Platform").getMethod("getExtensionRegistry").invoke(null),
                "getConfigurationElementsFor", "com.teamcenter.rac.viewer.ViewerViewRegistry");
        String viewPanel = null;
        for (Object viewer : (Object[]) viewers)
        {
            // Viewers with any other id leave viewPanel unchanged, so it stays null if none
            // matches, and the last matching viewer wins.
            viewPanel = "TCPublishingTechnicalPortfolio".equals(call(viewer, "getAttribute", "id")) ? (String) call(viewer, "getAttribute", "viewPanel") : viewPanel;
        }
        assertEquals("com.teamcenter.rac.publish.PublishingPortfolioViewer", viewPanel);

        Object session = RunningClient.session();
        // The panel's class name is the test's own name with "Test" removed, which gives
        // com.teamcenter.rac.publish.PublishingPortfolioPanel.
        Container panel = (Container) type(PublishingPortfolioPanelTest.class.getName().replace("Test", ""))
                .getConstructor(type("com.teamcenter.rac.kernel.TCSession")).newInstance(session);
        // stringToComponent resolves the dataset from its uid string before the panel is given it.
        call(panel, "setPortfolioDataset", call(session, "stringToComponent", "p21-ds-portfolio"));

        // Exactly one child is expected, so the label has to replace any viewer content rather
        // than sit beside it.
        assertEquals(1, panel.getComponentCount());
        assertEquals("The publishing viewer runs on Windows only.", ((JLabel) panel.getComponent(0)).getText());
    }
}
