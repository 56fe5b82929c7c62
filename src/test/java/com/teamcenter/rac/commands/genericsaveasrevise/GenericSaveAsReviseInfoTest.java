package com.teamcenter.rac.commands.genericsaveasrevise;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Save as and revise (C5): the wizards' property pages show the properties of the object's save as or revise input
 * type (the type constants SaveAsInput and ReviseInput): an item's copy asks for the new item's id and name, a
 * revision's new revision for its id and name, not the item's id.
 */
public class GenericSaveAsReviseInfoTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    private static List<String> names(Object info) throws Exception
    {
        List<String> names = new ArrayList<String>();
        for (Object d : (Object[]) call(info, "getPropertyDescriptors"))
        {
            names.add((String) call(d, "getName"));
        }
        return names;
    }

    @Test
    public void pagesListTheInputTypesProperties() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object itemType = call(session, "getTypeComponent", "Item");
        Object item = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(itemType, "900150", "A", "Item", "Washer", "", null);
        Object revision = call(item, "getLatestItemRevision");
        try
        {
            Object saveAs = type("com.teamcenter.rac.commands.genericsaveasrevise.GenericSaveAsReviseInfo")
                    .getConstructor(component, String.class).newInstance(item, "SaveAsInput");
            Object revise = type("com.teamcenter.rac.commands.genericsaveasrevise.GenericSaveAsReviseInfo")
                    .getConstructor(component, String.class).newInstance(revision, "ReviseInput");

            List<String> saveAsNames = names(saveAs);
            List<String> reviseNames = names(revise);
            assertTrue(saveAsNames.toString(), saveAsNames.contains("item_id") && saveAsNames.contains("object_name"));
            assertTrue(reviseNames.toString(), reviseNames.contains("item_revision_id") && reviseNames.contains("object_name"));
            assertTrue(reviseNames.toString(), !reviseNames.contains("item_id"));
        }
        finally
        {
            call(item, "delete");
        }
    }
}
