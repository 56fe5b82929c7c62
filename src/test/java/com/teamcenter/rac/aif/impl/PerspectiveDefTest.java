package com.teamcenter.rac.aif.impl;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Frame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each perspective definition has the images the perspective menu, the navigation pane and the About dialog
 * show for it (the 24 pixel one falls back to the 16 pixel one), and only the perspectives that refer to the
 * navigator's context count as the navigator's type (where the navigator's listener opens the Home folder). An
 * application button's popup > Properties shows its texts for the definition.
 */
public class PerspectiveDefTest
{
    private static final String NAVIGATOR = "com.teamcenter.rac.ui.perspectives.navigatorPerspective";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void everyDefinitionHasItsImagesAndOnlyTheNavigatorIsOfTheNavigatorsType() throws Exception
    {
        Object service = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        for (Object definition : (Iterable<?>) call(service, "getAllPerspectiveDefs"))
        {
            assertNotNull(call(definition, "getId").toString(), call(definition, "getImageDescriptor24"));
            assertNotNull(call(definition, "getId").toString(), call(definition, "getImageDescriptor32"));
        }

        Object navigator = call(service, "findByLegacyAppId", NAVIGATOR);
        assertEquals(NAVIGATOR, call(navigator, "getId"));
        assertEquals(true, call(service, "isTypeOfPerspective", navigator, NAVIGATOR));
        Object gettingStarted = call(service, "findByPerspectiveId", "com.teamcenter.rac.gettingstarted.GettingStartedPerspective");
        assertEquals(false, call(service, "isTypeOfPerspective", gettingStarted, NAVIGATOR));
    }

    @Test
    public void propertiesDialogShowsItsTextsForTheDefinition() throws Exception
    {
        Object navigator = call(RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService"), "findByPerspectiveId", NAVIGATOR);
        Object dialog = RunningClient.type("com.teamcenter.rac.aif.AIFUIApplicationPropertyDialog")
                .getConstructor(Frame.class, RunningClient.type("com.teamcenter.rac.aif.IPerspectiveDef")).newInstance(null, navigator);
        assertEquals("Properties of Navigator", call(dialog, "getTitle"));
        call(dialog, "dispose");
    }
}
