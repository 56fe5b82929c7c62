package com.teamcenter.rac.ui.common.open;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Open: a selected server object opens in the perspective its open configuration names (OpenHandler), through
 * that perspective's open service: the navigator's, which shows the object in a component view of its own.
 */
public class OpenConfigurationsManagerTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void anItemAndAFolderOpenThroughTheNavigatorsOpenService() throws Exception
    {
        Object home = call(call(RunningClient.session(), "getUser"), "getHomeFolder");
        Object manager = RunningClient.type("com.teamcenter.rac.ui.common.open.OpenConfigurationsManager").getMethod("getInstance").invoke(null);
        Object item = null;
        for (Object content : (Object[]) call(home, "getRelatedComponents", "contents"))
        {
            item = "Item".equals(call(content, "getType")) ? content : item;
        }
        for (Object component : new Object[] { home, item })
        {
            List<?> configurations = (List<?>) call(manager, "getOpenConfigurations", component);
            Object definition = call(configurations.get(0), "getPerspectiveDef");
            assertEquals("com.teamcenter.rac.ui.perspectives.navigatorPerspective", call(definition, "getId"));
            assertEquals("com.teamcenter.rac.ui.services.NavigatorOpenService", call(definition, "getOpenService").getClass().getName());
        }
    }
}
