/*
 * createWithTargets runs the new configuration context operation the way the wizard's Finish does.
 * It makes a folder and puts it, plus item 000001 when asked, into the target array of a
 * NewBOModel. It then executes NewConfigurationContextOperation with a create input that names the
 * context. Afterwards it records the folder's contents, empties and deletes both new objects, and
 * returns the contents. Each test therefore only compares a count: one pasted object for a folder
 * alone, none when the item is selected too.
 */
package com.teamcenter.rac.ui.commands.cme;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Configuration contexts: the new configuration context wizard's operation creates the context and pastes it
 * into the selected folder, but into nothing when the selection also holds an object that is no folder or context.
 */
public class NewConfigurationContextOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /** Runs the operation as the wizard's Finish does with the selection as targets; returns the folder's contents. */
    private static List<Object> createWithTargets(String name, boolean withItem) throws Exception
    {
        Object session = RunningClient.session();
        Object folder = call(call(session, "getTypeComponent", "Folder"), "create", name, "", "Folder");
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "000001"))[0];
        // Element 0 is always the folder; with withItem the array grows to 2 and the item sits at
        // index 1.
        Object targets = Array.newInstance(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"), withItem ? 2 : 1);
        Array.set(targets, 0, folder);
        if (withItem)
        {
            Array.set(targets, 1, item);
        }
        Object definition = call(type("com.teamcenter.rac.common.create.BOCreateDefinitionFactory").getMethod("getInstance").invoke(null),
                "getCreateDefinition", session, "ConfigurationContext");
        Object input = type("com.teamcenter.rac.common.create.CreateInstanceInput").getConstructor(type("com.teamcenter.rac.common.create.IBOCreateDefinition"))
                .newInstance(definition);
        call(input, "add", "object_name", name);
        Object model = type("com.teamcenter.rac.ui.commands.create.bo.NewBOModel").getConstructor(Object.class).newInstance(name);
        call(model, "setSession", session);
        call(model, "setCreateDef", definition);
        // setTargetArray is looked up by the array's own class, so the array's type must stay
        // InterfaceAIFComponent[].
        model.getClass().getMethod("setTargetArray", targets.getClass()).invoke(model, targets);
        Object wizard = type("com.teamcenter.rac.ui.commands.create.bo.NewBOWizard").getConstructor(String.class).newInstance(name);
        call(wizard, "setBOModel", model);
        Object operation = type("com.teamcenter.rac.ui.commands.cme.NewConfigurationContextOperation").getConstructor().newInstance();
        call(operation, "setWizard", wizard);
        call(operation, "setCreateInput", List.of(input));
        call(operation, "executeOperation");

        Object context = call(operation, "getNewComponent");
        // The folder is refreshed so that the contents read below include the paste done by the
        // operation.
        call(folder, "refresh");
        // The list is built from the array read at this point, so the cut that follows does not
        // change what is returned.
        List<Object> contents = Arrays.asList((Object[]) call(folder, "getRelatedComponents", "contents"));
        if (!contents.isEmpty())
        {
            call(folder, "cutOperation", "contents", call(folder, "getRelatedComponents", "contents"));
        }
        // Both objects are deleted before the type check, so a failing assertion still leaves no
        // folder or context behind; the contents are cut first so the folder is empty when it is
        // deleted.
        call(context, "delete");
        call(folder, "delete");
        assertEquals("ConfigurationContext", call(context, "getType"));
        return contents;
    }

    @Test
    public void contextIsPastedIntoTheSelectedFolder() throws Exception
    {
        assertEquals(1, createWithTargets("c2 context in folder", false).size());
    }

    @Test
    public void contextIsPastedNowhereWhenAnItemIsSelectedToo() throws Exception
    {
        assertEquals(0, createWithTargets("c2 context beside item", true).size());
    }
}
