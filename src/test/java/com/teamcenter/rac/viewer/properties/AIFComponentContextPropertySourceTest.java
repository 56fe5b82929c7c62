package com.teamcenter.rac.viewer.properties;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Details view filter: the condition editor lists a column's texts through the label provider registered for
 * the row's property source; a row of a folder (its context) gives the label provider service its item and type.
 */
public class AIFComponentContextPropertySourceTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void rowOfAFolderHasTheTextOfItsType() throws Exception
    {
        Object item = ((Object[]) call(call(RunningClient.session(), "getTypeComponent", "Item"), "findItems", "nav-200"))[0];
        Class<?> component = type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        Object row = type("com.teamcenter.rac.aif.kernel.AIFComponentContext").getConstructor(component, component, Object.class)
                .newInstance(call(call(RunningClient.session(), "getUser"), "getHomeFolder"), item, "contents");
        Object source = type("com.teamcenter.rac.util.AdapterUtil").getMethod("getAdapter", Object.class, Class.class)
                .invoke(null, row, type("org.eclipse.ui.views.properties.IPropertySource"));
        Object delegate = call(RunningClient.service("com.teamcenter.rac.providers.delegates.TCLabelProviderDelegateService"),
                "getLabelProviderDelegate", source, "object_type");
        assertEquals("Item", call(delegate, "getText", row));
    }
}
