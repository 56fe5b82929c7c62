/*
 * Three tests on save as and revise. The first checks the property descriptors of
 * GenericSaveAsReviseInfo for an item with SaveAsInput and for its revision with ReviseInput. The
 * second runs the revise service twice on a new item, first with the revision id A that the item
 * already holds, then with D. The third checks the deep copy contexts the factory prepares for a
 * stored revision. Items made here get fixed ids and are deleted in finally blocks, so a rerun
 * finds the ids free again. The names and set helpers reach properties through the info's
 * descriptors by name.
 */
package com.teamcenter.rac.commands.genericsaveasrevise;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Save as and revise: the wizards' property pages show the properties of the object's save as or revise input
 * type (the type constants SaveAsInput and ReviseInput): an item's copy asks for the new item's id and name, a
 * revision's new revision for its id and name, not the item's id; the revise service makes the revision with the id
 * and name typed there and refuses an id the item holds.
 */
public class GenericSaveAsReviseInfoTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /**
     * Collects the descriptor names in the order the info gives them.
     */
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
        // The new item starts with revision A, which the checks below rely on.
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
            // The list itself is the message, so a failure shows every name found.
            assertTrue(saveAsNames.toString(), saveAsNames.contains("item_id") && saveAsNames.contains("object_name"));
            assertTrue(reviseNames.toString(), reviseNames.contains("item_revision_id") && reviseNames.contains("object_name"));
            // The revise page must not ask for the item's id.
            assertTrue(reviseNames.toString(), !reviseNames.contains("item_id"));
        }
        finally
        {
            call(item, "delete");
        }
    }

    @Test
    public void reviseMakesTheTypedRevisionAndRefusesAnIdInUse() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object itemType = call(session, "getTypeComponent", "Item");
        // This item starts at revision A, so A is an id already in use for the first revise
        // attempt.
        Object item = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(itemType, "900151", "A", "Item", "Clamp", "", null);
        try
        {
            // setInput must run before getReviseAsInfo, which answers the info the values are
            // typed into.
            Object service = type("com.teamcenter.rac.commands.internal.genericrevise.GenericReviseService").getConstructor().newInstance();
            call(service, "setInput", call(item, "getLatestItemRevision"));
            Object info = call(service, "getReviseAsInfo");
            // the facade the factory picks when no application asks for another
            Field model = service.getClass().getDeclaredField("m_reviseDataModel");
            model.setAccessible(true);
            // The facade is built on the service's own private data model, so the values set into
            // the info reach the operation.
            Constructor<?> facade = type("com.teamcenter.rac.commands.internal.genericrevise.ReviseFacade").getDeclaredConstructor(model.getType());
            facade.setAccessible(true);
            Field chosen = service.getClass().getDeclaredField("m_reviseFacade");
            chosen.setAccessible(true);
            chosen.set(service, facade.newInstance(model.get(service)));
            set(info, "item_revision_id", "A");
            set(info, "object_name", "Clamp D");
            // The first attempt uses A, which the item holds, and must throw.
            try
            {
                call(service, "performReviseOperation");
                fail("a second revision A was made");
            }
            catch (InvocationTargetException e)
            {
                // call passes on the thrown error wrapped in InvocationTargetException, so the
                // server's message is read from its cause.
                assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("The revision ID A is already used."));
            }

            set(info, "item_revision_id", "D");
            // The same info is run again with only the id changed, so the name stays Clamp D.
            Object revision = call(service, "performReviseOperation");

            assertEquals("D", call(revision, "getProperty", "item_revision_id"));
            assertEquals("Clamp D", call(revision, "getProperty", "object_name"));
        }
        finally
        {
            call(item, "delete");
        }
    }

    /**
     * Sets every descriptor whose name matches; a name that matches no descriptor changes nothing
     * and raises no error.
     */
    private static void set(Object info, String name, String value) throws Exception
    {
        for (Object d : (Object[]) call(info, "getPropertyDescriptors"))
        {
            if (name.equals(call(d, "getName")))
            {
                call(info, "setPropertyValue", d, value);
            }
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
        // preparePrimary and prepareSeconderyObjects both add to this same list in place.
        List<?> contexts = (List<?>) call(model, "getComponentContexts");
        call(factory.getConstructor(component, String.class).newInstance(revision, "no input"), "preparePrimary", contexts,
                call(model, "getMapOfComponentToGenericInfoObject"), "ReviseInput");
        // The first context is the revision's own root, which the secondary objects are prepared
        // under.
        Object root = contexts.get(0);
        // The method is static, so it is invoked with a null target.
        factory.getMethod("prepareSeconderyObjects", model.getClass(), root.getClass(), String.class, String.class, String.class).invoke(null, model, root,
                "Revise", "no deep copy data", "{0}");
        // Two contexts: the root plus the one related dataset.
        assertEquals(2, contexts.size());
        assertEquals("ds-0001", call(call(contexts.get(1), "getComponent"), "getUid"));
        Object rule = call(contexts.get(1), "getContext");
        assertEquals("IMAN_specification", call(rule, "getRelationName"));
        // The copy action is compared by its internal value.
        assertEquals("CopyAsReference", call(call(rule, "getCopyAction"), "getInternalValue"));
    }
}
