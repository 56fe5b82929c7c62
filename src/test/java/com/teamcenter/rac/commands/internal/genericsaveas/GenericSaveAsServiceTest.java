/*
 * Drives GenericSaveAsService and SaveAsFacade on a stored revision and on models built by hand.
 * One test polls until the related objects reach the model, then runs save as first with an item
 * id in use and then with a free one. The other tests build deep copy data through two private
 * methods of the facade's superclass, by way of deepCopy, and check the rule and children each
 * entry carries. The hand-built models pair AIFComponentContext entries, marked as inner or leaf
 * nodes, with a SaveInfo per component. rule makes each TCDeepCopyData from a property map.
 */
package com.teamcenter.rac.commands.internal.genericsaveas;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Save As of a revision through the service the Save As wizard runs: its deep copy rules are of the type the
 * wizard's pages read, an item ID in use is refused, and the copy is the first revision of the new item. The deep
 * copy data it sends keeps each related object's rule, and every copy of an object takes along what it relates.
 */
public class GenericSaveAsServiceTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /**
     * Sets every descriptor with the given name; a name that matches none is silently ignored.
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

    @Test
    public void copyIsTheFirstRevisionOfANewItemWithAnIdNotInUse() throws Exception
    {
        Object service = type(GenericSaveAsService.class.getName()).getConstructor().newInstance();
        call(service, "setInput", call(RunningClient.session(), "stringToComponent", "ir-0001-a"));
        Object info = call(service, "getSaveAsInfo");
        // the related objects join the model in a queued operation, as the wizard's pages wait for its event
        Object[] related = new Object[0];
        // Polls up to 100 times at 100 ms, about 10 seconds, and stops at the first child context;
        // if none arrives, the count check fails.
        for (int i = 0; i < 100 && related.length == 0; i++)
        {
            Thread.sleep(100);
            related = (Object[]) call(service, "getRelevantChildContexts", call(service, "getRootContext"));
        }
        assertEquals(1, related.length);
        // The rule's class is compared by name.
        assertEquals("com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData", call(related[0], "getContext").getClass().getName());
        set(info, "item_id", "nav-200");
        set(info, "object_name", "Housing copy");
        // the facade the factory picks when no application asks for another (its choice runs a workbench command)
        Field model = service.getClass().getDeclaredField("m_saveAsDataModel");
        model.setAccessible(true);
        // The facade is built on the service's own model, so the id and name set into the info are
        // the ones the operation sends.
        Constructor<?> facade = type(SaveAsFacade.class.getName()).getDeclaredConstructor(model.getType());
        facade.setAccessible(true);
        Field chosen = service.getClass().getDeclaredField("m_saveAsFacade");
        chosen.setAccessible(true);
        chosen.set(service, facade.newInstance(model.get(service)));
        // nav-200 is already in use, so the first run must throw; the server's message is read
        // from the cause of the InvocationTargetException.
        try
        {
            call(service, "performSaveAsOperation");
            fail("a second item nav-200 was made");
        }
        catch (InvocationTargetException e)
        {
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("The item ID nav-200 is already used."));
        }

        set(info, "item_id", "cr-0501");
        // Only the id changes for the second run; the name set above is kept.
        Object copy = call(service, "performSaveAsOperation");
        try
        {
            assertEquals("cr-0501", call(copy, "getProperty", "item_id"));
            // The copy is the new item's first revision, A.
            assertEquals("A", call(copy, "getProperty", "item_revision_id"));
        }
        finally
        {
            // The item is read from the revision before the revision is deleted, and is deleted
            // last.
            Object item = call(copy, "getItem");
            call(copy, "delete");
            call(item, "delete");
        }
    }

    /** The deep copy data the Save As facade sends for the model's children of the component. */
    private static Object[] deepCopy(Object model, Object component) throws Exception
    {
        // Builds a facade on the given model. constructDeepCopy and the fill method are declared
        // on the facade's superclass, so both are looked up there and made accessible.
        Class<?> facades = type(SaveAsFacade.class.getName());
        Constructor<?> facade = facades.getDeclaredConstructor(model.getClass());
        facade.setAccessible(true);
        Object saveAs = facade.newInstance(model);
        Method construct = facades.getSuperclass().getDeclaredMethod("constructDeepCopy", type("com.teamcenter.rac.kernel.TCComponent"));
        construct.setAccessible(true);
        // The fill runs after this array is built, and the callers read the children it puts into
        // these same entries.
        Object[] data = (Object[]) construct.invoke(saveAs, component);
        Method fill = facades.getSuperclass().getDeclaredMethod("populateAllLeafNodesWithDeepCopyDataOfTheirCorrespondingInnerNodeAndClearCaches");
        fill.setAccessible(true);
        fill.invoke(saveAs);
        return data;
    }

    private static Object value(Object data, String name) throws Exception
    {
        // Reads a public field of a deep copy data object by name.
        return data.getClass().getField(name).get(data);
    }

    @Test
    public void aRelatedObjectGoesWithTheRuleTheServerGave() throws Exception
    {
        Object revision = call(RunningClient.session(), "stringToComponent", "ir-0001-a");
        Object service = type(GenericSaveAsService.class.getName()).getConstructor().newInstance();
        call(service, "setInput", revision);
        call(service, "getSaveAsInfo");
        // The same poll as above, waiting up to about 10 seconds for the related objects to join
        // the model.
        for (int i = 0; i < 100 && ((Object[]) call(service, "getRelevantChildContexts", call(service, "getRootContext"))).length == 0; i++)
        {
            Thread.sleep(100);
        }
        Field model = service.getClass().getDeclaredField("m_saveAsDataModel");
        model.setAccessible(true);
        // the server's rule for the dataset: taken as a reference, not required (the user may choose another action)
        Object[] data = deepCopy(model.get(service), revision);
        assertEquals(1, data.length);
        assertEquals("CopyAsReference", value(data[0], "copyAction"));
        // The rule is not required, so the user may still choose another action.
        assertEquals(Boolean.FALSE, value(data[0], "isRequired"));
    }

    @Test
    public void aRevisionCopiedUnderTwoRelationsTakesItsDatasetBothTimes() throws Exception
    {
        Object session = RunningClient.session();
        Object bracket = call(session, "stringToComponent", "ir-0001-a");
        Object cover = call(session, "stringToComponent", "nav-ir-201-a");
        Object notes = call(session, "stringToComponent", "ds-0001");
        // The node kinds are constants of an enum nested in SaveAsDataModel.
        Class<?> node = type(SaveAsDataModel.class.getName() + "$PRODUCT_STRUCT_NODE");
        Class<?> component = type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        // The constructor's arguments are the parent, the child, the rule, a string left null, and
        // the node kind.
        Constructor<?> context = type("com.teamcenter.rac.aif.kernel.AIFComponentContext").getConstructor(component, component, Object.class, String.class,
                Object.class);
        // the cover is copied with its notes under the bracket's specifications, and copied again as a reference of
        // the bracket, where the server gives its children only once
        List<Object> contexts = new ArrayList<Object>();
        // The cover is an inner node under specification, with the notes as its child, and again a
        // leaf under reference, which has no children of its own.
        contexts.add(context.newInstance(bracket, cover, rule("CopyAsObject", "IMAN_specification"), null, node.getField("INNER_NODE").get(null)));
        contexts.add(context.newInstance(cover, notes, rule("CopyAsReference", "IMAN_specification"), null, node.getField("LEAF_NODE").get(null)));
        contexts.add(context.newInstance(bracket, cover, rule("CopyAsObject", "IMAN_reference"), null, node.getField("LEAF_NODE").get(null)));
        // Each of the three components gets a SaveInfo keyed by the component.
        Map<Object, Object> infos = new HashMap<Object, Object>();
        Class<?> tcComponent = type("com.teamcenter.rac.kernel.TCComponent");
        for (Object c : new Object[] { bracket, cover, notes })
        {
            infos.put(c, type("com.teamcenter.rac.commands.genericsaveas.SaveInfo").getConstructor(tcComponent).newInstance(c));
        }
        Object model = type(SaveAsDataModel.class.getName()).getConstructor(tcComponent).newInstance(bracket);
        call(model, "setSaveAsModel", contexts);
        call(model, "setSaveAsInfo", infos);

        // Two entries, one for each relation from the bracket to the cover, each expected to hold
        // the notes as its only child.
        Object[] data = deepCopy(model, bracket);
        assertEquals(2, data.length);
        for (Object copy : data)
        {
            Object[] children = (Object[]) value(copy, "childDeepCopyData");
            // The relation name is the message, so a failure shows which copy lacks the dataset.
            assertEquals(value(copy, "propertyName").toString(), 1, children.length);
            assertEquals(notes, value(children[0], "attachedObject"));
        }
    }

    @Test
    public void eachRuleSendsItsOwnActionUnknownToTheClient() throws Exception
    {
        Object session = RunningClient.session();
        Object bracket = call(session, "stringToComponent", "ir-0001-a");
        Object cover = call(session, "stringToComponent", "nav-ir-201-a");
        Object notes = call(session, "stringToComponent", "ds-0001");
        Object leaf = type(SaveAsDataModel.class.getName() + "$PRODUCT_STRUCT_NODE").getField("LEAF_NODE").get(null);
        Class<?> component = type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        Constructor<?> context = type("com.teamcenter.rac.aif.kernel.AIFComponentContext").getConstructor(component, component, Object.class, String.class,
                Object.class);
        // two rules whose actions the client does not know: each goes back to the server with its own action
        List<Object> contexts = new ArrayList<Object>();
        // Neither action is one the client knows.
        contexts.add(context.newInstance(bracket, cover, rule("ServerActionA", "IMAN_specification"), null, leaf));
        contexts.add(context.newInstance(bracket, notes, rule("ServerActionB", "IMAN_reference"), null, leaf));
        Map<Object, Object> infos = new HashMap<Object, Object>();
        Class<?> tcComponent = type("com.teamcenter.rac.kernel.TCComponent");
        for (Object c : new Object[] { bracket, cover, notes })
        {
            infos.put(c, type("com.teamcenter.rac.commands.genericsaveas.SaveInfo").getConstructor(tcComponent).newInstance(c));
        }
        Object model = type(SaveAsDataModel.class.getName()).getConstructor(tcComponent).newInstance(bracket);
        call(model, "setSaveAsModel", contexts);
        call(model, "setSaveAsInfo", infos);

        Object[] data = deepCopy(model, bracket);
        // The entries are expected in the order the contexts were added, each with its own action.
        assertEquals("ServerActionA", value(data[0], "copyAction"));
        assertEquals("ServerActionB", value(data[1], "copyAction"));
    }

    /**
     * Builds a relation rule from a map holding the copy action, the relation name, the property
     * type Relation, and an empty operation input type name.
     */
    private static Object rule(String action, String relation) throws Exception
    {
        Map<String, Object> rule = new HashMap<String, Object>();
        rule.put("copyAction", action);
        rule.put("propertyName", relation);
        rule.put("propertyType", "Relation");
        rule.put("operationInputTypeName", "");
        return type("com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData").getConstructor(Map.class).newInstance(rule);
    }
}
