/*
 * Checks that a view definition's folderOverride is picked by view type, without starting a
 * client. The test builds proxy configuration elements, puts a proxy view-definition service into
 * the private m_vds field, and calls the private findViewFolderID method directly. The service
 * calls the view primary, so the primary override, left, is expected.
 */
package com.teamcenter.rac.vns.services.impl;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.junit.Test;

import com.teamcenter.rac.vns.services.IViewDefinitionService;

/**
 * The folder a perspective's view opens in: a viewDef's folderOverride for the view's type in the perspective wins
 * over its folderId.
 */
public class BasicPerspectiveLayoutServiceTest
{
    /**
     * Answers getName, getChildren and getAttribute from its arguments and returns null for
     * anything else. A key missing from the map reads as null, as an absent attribute does.
     */
    private static IConfigurationElement element(String name, Map<String, String> attributes, IConfigurationElement... children)
    {
        return (IConfigurationElement) Proxy.newProxyInstance(IConfigurationElement.class.getClassLoader(), new Class<?>[] { IConfigurationElement.class },
                (proxy, method, args) -> method.getName().equals("getName") ? name
                        : method.getName().equals("getChildren") ? children : method.getName().equals("getAttribute") ? attributes.get(args[0]) : null);
    }

    @Test
    public void primaryViewGetsThePrimaryFolderOverride() throws Exception
    {
        // The secondary override comes first, so taking the first override would give right, and
        // ignoring overrides would give plain.
        IConfigurationElement viewDef = element("viewDef", Map.of("id", "a.v", "folderId", "plain"),
                element("folderOverride", Map.of("whenViewType", "secondary", "id", "right")),
                element("folderOverride", Map.of("whenViewType", "primary", "id", "left")));
        IConfigurationElement viewRef = element("viewRef", Map.of("id", "a.v"));
        BasicPerspectiveLayoutService service = new BasicPerspectiveLayoutService();
        Field vds = BasicPerspectiveLayoutService.class.getDeclaredField("m_vds");
        vds.setAccessible(true);
        // Answers true only to isPrimaryView and false to every other method.
        vds.set(service, Proxy.newProxyInstance(IViewDefinitionService.class.getClassLoader(), new Class<?>[] { IViewDefinitionService.class },
                (proxy, method, args) -> method.getName().equals("isPrimaryView")));
        // The method is private, so setAccessible has to be called before it can be invoked.
        Method find = BasicPerspectiveLayoutService.class.getDeclaredMethod("findViewFolderID", String.class, IConfigurationElement.class, String.class,
                IConfigurationElement.class);
        find.setAccessible(true);
        assertEquals("left", find.invoke(service, "persp", viewDef, null, viewRef));
    }
}
