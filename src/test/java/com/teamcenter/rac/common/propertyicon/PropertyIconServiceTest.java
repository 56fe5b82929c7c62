package com.teamcenter.rac.common.propertyicon;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertNotEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Icons drawn from property values: the cache key of a rendered icon tells apart the property it is drawn for and
 * values that run together alike, so one object's icon is not shown for another.
 */
public class PropertyIconServiceTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void keysOfOtherPropertiesOrOtherValuesDiffer() throws Exception
    {
        Object session = RunningClient.session();
        Object itemType = call(session, "getTypeComponent", "Item");
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Object first = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(itemType, "900301", "A", "Item", "x", "", null);
        call(first, "setProperty", "object_desc", "xx");
        Object second = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(itemType, "900302", "A", "Item", "xx", "", null);
        call(second, "setProperty", "object_desc", "x");
        Object service = RunningClient.type("com.teamcenter.rac.common.propertyicon.PropertyIconService").getConstructor().newInstance();
        // the renderers of the type's name and description, both drawn from the two values
        String renderer = "<Icons><PrimaryIcon source=\"object_name\"/><OverlayIcon source=\"object_desc\"/></Icons>";
        Field f = service.getClass().getDeclaredField("m_map_RenderKey2DescriptionXML");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, String> renderers = (Map<String, String>) f.get(service);
        renderers.put("Itemobject_name", renderer);
        renderers.put("Itemobject_desc", renderer);

        assertNotEquals(call(service, "generateComponentKey", first, "object_name"), call(service, "generateComponentKey", second, "object_name"));
        assertNotEquals(call(service, "generateComponentKey", first, "object_name"), call(service, "generateComponentKey", first, "object_desc"));
        call(first, "delete");
        call(second, "delete");
    }
}
