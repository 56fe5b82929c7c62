package com.teamcenter.rac.pse.dialogs;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;
import com.teamcenter.rac.pse.handlers.MarkupApplyHandlerTest;

/**
 * Clone a structure (P25): the clone dialog's OK validates the new item ids of the structure and duplicates it
 * (StructureCloneTreeProvider.validateAndDuplicateStructureItems): an item with a new id is cloned, one with an
 * empty id gets an id made for it, one that keeps its id stays in the clone's structure; an id that another item
 * holds fails the validation.
 */
public class StructureCloneDialogTest
{
    private static final String S = "com.teamcenter.services.rac.structuremanagement._2012_10.Structure$";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    private static Object make(String name, Object... fieldsAndValues) throws Exception
    {
        Object o = type(S + name).getConstructor().newInstance();
        for (int i = 0; i < fieldsAndValues.length; i += 2)
        {
            o.getClass().getField((String) fieldsAndValues[i]).set(o, fieldsAndValues[i + 1]);
        }
        return o;
    }

    private static Object array(Object... elements)
    {
        Object a = Array.newInstance(elements[0].getClass(), elements.length);
        for (int i = 0; i < elements.length; i++)
        {
            Array.set(a, i, elements[i]);
        }
        return a;
    }

    /** As the dialog's listener: one entry per node of the tree, the item and the id it gets. */
    private static Object plan(Object top, String assemblyId, String bracketId) throws Exception
    {
        Object[] children = (Object[]) call(top, "getChildren");
        return array(make("DuplicateIdStructure4", "oldItemComponent", call(top, "getItem"), "newItemInfo", make("NewItemInfo4", "newItemId", assemblyId, "newItemName", "")),
                make("DuplicateIdStructure4", "oldItemComponent", call(call(children[0], "getComponent"), "getItem"), "newItemInfo",
                        make("NewItemInfo4", "newItemId", bracketId, "newItemName", "")),
                make("DuplicateIdStructure4", "oldItemComponent", call(call(children[1], "getComponent"), "getItem"), "newItemInfo",
                        make("NewItemInfo4", "newItemId", "bom-102", "newItemName", "")));
    }

    private static Object validate(Object service, Object top, Object naming, Object plan) throws Exception
    {
        Object in = make("ValidateStructureItemIdsInfo4", "topLine", top, "defaultName", naming, "clonedIdStructure", plan);
        return service.getClass().getMethod("validateStructureItemIds4", Array.newInstance(in.getClass(), 0).getClass()).invoke(service, array(in));
    }

    @Test
    public void structureIsClonedWithTheValidatedIds() throws Exception
    {
        Object session = RunningClient.session();
        Object top = MarkupApplyHandlerTest.openFrame(session);
        Object service = type("com.teamcenter.services.rac.structuremanagement.StructureService").getMethod("getService", session.getClass()).invoke(null, session);
        Object naming = make("DefaultNaming4", "autogen", false, "prefix", "", "suffix", "", "from", "", "to", "");

        Object refused = validate(service, top, naming, plan(top, "u17-100-c", "bom-102"));
        assertEquals(1, call(refused.getClass().getField("serviceData").get(refused), "sizeOfPartialErrors"));

        Object valid = validate(service, top, naming, plan(top, "u17-100-c", ""));
        assertEquals(0, call(valid.getClass().getField("serviceData").get(valid), "sizeOfPartialErrors"));
        Object in = make("DuplicateInputInfo4", "topLine", top, "topItemRev", call(top, "getItemRevision"), "defaultName", naming, "clonedIdStructure",
                valid.getClass().getField("clonedIdStructure").get(valid));
        Object response = service.getClass().getMethod("duplicate4", Array.newInstance(in.getClass(), 0).getClass()).invoke(service, array(in));
        Object clone = response.getClass().getField("clonedItemRev").get(response);

        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object window = windows.getClass().getMethod("create", type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, (Object) null);
        Object cloneTop = window.getClass().getMethod("setWindowTopLine", type("com.teamcenter.rac.kernel.TCComponentItem"),
                type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component).invoke(window, null, clone, null, null);
        assertEquals("u17-100-c", call(cloneTop, "getProperty", "bl_item_item_id"));
        Object[] children = (Object[]) call(cloneTop, "getChildren");
        Object bracketClone = call(children[0], "getComponent");
        assertNotEquals("bom-101", call(bracketClone, "getProperty", "bl_item_item_id"));
        assertEquals("2", call(bracketClone, "getProperty", "bl_quantity"));
        assertEquals("bom-102", call(call(children[1], "getComponent"), "getProperty", "bl_item_item_id"));

        Object[] made = { call(bracketClone, "getItemRevision"), call(bracketClone, "getItem"), clone, call(cloneTop, "getItem") };
        call(window, "close");
        call(call(top, "window"), "close");
        for (Object o : made)
        {
            call(o, "delete");
        }
    }
}
