package com.teamcenter.rac.commands.genericsaveasrevise;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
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

    /** The revise wizard's deep copy page: the objects the revision relates, each with the rule the server gives it. */
    @Test
    public void reviseTakesAlongTheRelatedObjectsWithTheirRules() throws Exception
    {
        Object revision = call(RunningClient.session(), "stringToComponent", "ir-0001-a");
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object model = type("com.teamcenter.rac.commands.genericsaveasrevise.SaveAsReviseDataModel").getConstructor(component).newInstance(revision);
        Class<?> factory = type("com.teamcenter.rac.commands.genericsaveasrevise.SaveReviseInfoFactory");
        List<?> contexts = (List<?>) call(model, "getComponentContexts");
        call(factory.getConstructor(component, String.class).newInstance(revision, "no input"), "preparePrimary", contexts,
                call(model, "getMapOfComponentToGenericInfoObject"), "ReviseInput");
        Object root = contexts.get(0);
        factory.getMethod("prepareSeconderyObjects", model.getClass(), root.getClass(), String.class, String.class, String.class).invoke(null, model, root,
                "Revise", "no deep copy data", "{0}");
        assertEquals(2, contexts.size());
        assertEquals("ds-0001", call(call(contexts.get(1), "getComponent"), "getUid"));
        Object rule = call(contexts.get(1), "getContext");
        assertEquals("IMAN_specification", call(rule, "getRelationName"));
        assertEquals("CopyAsReference", call(call(rule, "getCopyAction"), "getInternalValue"));
    }
}
