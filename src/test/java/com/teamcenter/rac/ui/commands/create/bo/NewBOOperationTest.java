/*
 * Each test drives the create path by reflection through RunningClient's type and call. A create
 * definition comes from BOCreateDefinitionFactory and a CreateInstanceInput is filled with
 * property values. A NewBOModel is given the session and definition, and a NewBOWizard holds that
 * model. A NewBOOperation is built from the wizard and the inputs, and its executeOperation
 * creates the object. The model and wizard must be wired before the operation is constructed,
 * since the operation takes the wizard. Separate tests cover the type list filter, a Document
 * created with its revision, the required fields and the refusal of a used ID, and the attach
 * page's dataset and defaults.
 */
package com.teamcenter.rac.ui.commands.create.bo;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Create a generic business object as the new business object wizard does: its type list (the displayable
 * sub types whose create input enables the dialog), the create definition of the chosen type, and the operation its
 * Finish runs on the create inputs of its property pages; with a file on its attach files page, the dataset the
 * operation makes for it under the new revision.
 */
public class NewBOOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void typeListOffersTheSubTypesWithACreateInput() throws Exception
    {
        Object session = RunningClient.session();
        Map<String, List<String>> base = new HashMap<String, List<String>>();
        // A base type mapped to null asks getDisplayableTypeComponents for its types; the result
        // map is read back under the same key.
        base.put("Folder", null);
        Map<?, ?> byBase = (Map<?, ?>) RunningClient.type("com.teamcenter.rac.common.TCUtilities")
                .getMethod("getDisplayableTypeComponents", RunningClient.type("com.teamcenter.rac.kernel.TCSession"), Map.class).invoke(null, session, base);
        Collection<?> offered = (Collection<?>) byBase.get("Folder");
        // The loader is built for the same base type, and filterTypes keeps the offered types the
        // wizard lists, so both Folder and Newstuff_Folder must survive.
        Object loader = RunningClient.type("com.teamcenter.rac.ui.commands.create.bo.NewBOTypesLoader")
                .getConstructor(RunningClient.type("com.teamcenter.rac.kernel.TCSession"), String.class, String[].class).newInstance(session, "test", new String[] { "Folder" });

        List<String> names = new ArrayList<String>();
        for (Object type : (List<?>) call(loader, "filterTypes", offered))
        {
            names.add((String) call(type, "getName"));
        }
        // The full list is the assertion message, so a failure shows what was offered.
        assertTrue(names.toString(), names.contains("Folder") && names.contains("Newstuff_Folder"));
    }

    @Test
    public void finishCreatesTheItemWithItsRevision() throws Exception
    {
        Object session = RunningClient.session();
        Object factory = RunningClient.type("com.teamcenter.rac.common.create.BOCreateDefinitionFactory").getMethod("getInstance").invoke(null);
        Object definition = call(factory, "getCreateDefinition", session, "Document");
        // The revision's definition is the first entry under key revision in the secondary
        // definitions; its input is attached to the item input under the same key, so one create
        // makes both item and revision.
        Object revisionDefinition = ((List<?>) ((Map<?, ?>) call(definition, "getSecondaryCreateDefinitions")).get("revision")).get(0);
        Class<?> definitionType = RunningClient.type("com.teamcenter.rac.common.create.IBOCreateDefinition");
        Class<?> inputType = RunningClient.type("com.teamcenter.rac.common.create.CreateInstanceInput");
        Object input = inputType.getConstructor(definitionType).newInstance(definition);
        call(input, "add", "item_id", "cr-0001");
        call(input, "add", "object_name", "Drawing note");
        Object revisionInput = inputType.getConstructor(definitionType).newInstance(revisionDefinition);
        call(input, "addSecondaryCreateInput", "revision", revisionInput);

        // The test itself is passed as the model's Object argument, and the wizard is named by its
        // class name.
        Object model = RunningClient.type("com.teamcenter.rac.ui.commands.create.bo.NewBOModel").getConstructor(Object.class).newInstance(this);
        call(model, "setSession", session);
        call(model, "setCreateDef", definition);
        Object wizard = RunningClient.type("com.teamcenter.rac.ui.commands.create.bo.NewBOWizard").getConstructor(String.class)
                .newInstance("com.teamcenter.rac.ui.commands.create.bo.NewBOWizard");
        call(wizard, "setBOModel", model);
        Object operation = RunningClient.type("com.teamcenter.rac.ui.commands.create.bo.NewBOOperation")
                .getConstructor(wizard.getClass(), List.class).newInstance(wizard, List.of(input));
        call(operation, "executeOperation");

        Object item = call(operation, "getNewComponent");
        Object revision = call(item, "getLatestItemRevision");
        try
        {
            assertEquals("Document", call(item, "getType"));
            assertEquals("cr-0001", call(item, "getProperty", "item_id"));
            assertEquals("Drawing note", call(item, "getProperty", "object_name"));
            assertEquals("DocumentRevision", call(revision, "getType"));
            assertEquals("A", call(revision, "getProperty", "item_revision_id"));
        }
        finally
        {
            // Cleanup runs even when an assertion fails, revision before item, so cr-0001 is free
            // for the next run; an ID already in use would be refused.
            call(revision, "delete");
            call(item, "delete");
        }
    }

    /** The page's required fields are the create input's required ones: the name, not the ID the server assigns; an ID in use is refused. */
    @Test
    public void nameIsRequiredAndAnIdInUseIsRefused() throws Exception
    {
        Object session = RunningClient.session();
        Object definition = call(RunningClient.type("com.teamcenter.rac.common.create.BOCreateDefinitionFactory").getMethod("getInstance").invoke(null),
                "getCreateDefinition", session, "Item");
        List<String> required = new ArrayList<String>();
        for (Object d : (List<?>) call(definition, "getRequiredCreatePropertyDescriptors"))
        {
            required.add((String) call(call(d, "getPropertyDescriptor"), "getName"));
        }
        // Only object_name is required; item_id is absent because the server assigns the ID.
        assertEquals(List.of("object_name"), required);

        Object input = RunningClient.type("com.teamcenter.rac.common.create.CreateInstanceInput")
                .getConstructor(RunningClient.type("com.teamcenter.rac.common.create.IBOCreateDefinition")).newInstance(definition);
        // nav-200 must already exist on the server for this test to hold.
        call(input, "add", "item_id", "nav-200");
        call(input, "add", "object_name", "dup test");
        Object model = RunningClient.type("com.teamcenter.rac.ui.commands.create.bo.NewBOModel").getConstructor(Object.class).newInstance(this);
        call(model, "setSession", session);
        call(model, "setCreateDef", definition);
        Object wizard = RunningClient.type("com.teamcenter.rac.ui.commands.create.bo.NewBOWizard").getConstructor(String.class)
                .newInstance("com.teamcenter.rac.ui.commands.create.bo.NewBOWizard");
        call(wizard, "setBOModel", model);
        Object operation = RunningClient.type("com.teamcenter.rac.ui.commands.create.bo.NewBOOperation")
                .getConstructor(wizard.getClass(), List.class).newInstance(wizard, List.of(input));
        try
        {
            call(operation, "executeOperation");
            // fail throws AssertionError, which the catch below does not take, so a created
            // duplicate fails the test.
            fail("a second item nav-200 was created");
        }
        catch (InvocationTargetException e)
        {
            // The server's refusal arrives wrapped in InvocationTargetException; the cause's
            // message is checked and is printed on failure.
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("The item ID nav-200 is already used."));
        }
    }

    @Test
    public void finishAttachesTheChosenFileAsADatasetOfTheRevision() throws Exception
    {
        Object session = RunningClient.session();
        // setFccEnabled is invoked before any file is attached or read back in this test.
        RunningClient.type("com.teamcenter.rac.kernel.FmsFileCacheProxy").getMethod("setFccEnabled").invoke(null);
        Object definition = call(RunningClient.type("com.teamcenter.rac.common.create.BOCreateDefinitionFactory").getMethod("getInstance").invoke(null),
                "getCreateDefinition", session, "Item");
        Class<?> definitionType = RunningClient.type("com.teamcenter.rac.common.create.IBOCreateDefinition");
        Object input = RunningClient.type("com.teamcenter.rac.common.create.CreateInstanceInput").getConstructor(definitionType).newInstance(definition);
        call(input, "add", "object_name", "Bracket with notes");
        Object model = RunningClient.type("com.teamcenter.rac.ui.commands.create.bo.NewBOModel").getConstructor(Object.class).newInstance(this);
        call(model, "setSession", session);
        call(model, "setCreateDef", definition);
        Object wizard = RunningClient.type("com.teamcenter.rac.ui.commands.create.bo.NewBOWizard").getConstructor(String.class)
                .newInstance("com.teamcenter.rac.ui.commands.create.bo.NewBOWizard");
        call(wizard, "setBOModel", model);

        // the attach files page's data: the file, on the revision's specifications (the page's defaults)
        File file = File.createTempFile("attach-notes", ".txt");
        Files.write(file.toPath(), "drill after bending\n".getBytes("UTF-8"));
        // The container is built from the file and the model's component context, and chooses the
        // relation Specifications as the attach page does by default.
        Object container = RunningClient.type("com.teamcenter.rac.ui.commands.genericAttach.GenericDatasetContainer")
                .getConstructor(session.getClass(), File.class, List.class).newInstance(session, file, call(model, "getCompContext"));
        assertEquals("Specifications", call(container, "getContextSelectedValue"));
        Class<?> bean = RunningClient.type("com.teamcenter.rac.aif.common.AIFDataBean");
        Object page = bean.getConstructor().newInstance();
        // The inner bean keys the container list by the AttachFilePage class's toString, which is
        // "class " followed by the full name. The outer bean keys that page under the plain name
        // AttachFilePage.
        call(page, "setProperty", RunningClient.type("com.teamcenter.rac.ui.commands.genericAttach.AttachFilePage").toString(), List.of(container));
        Object pages = bean.getConstructor().newInstance();
        call(pages, "setProperty", "AttachFilePage", page);
        Object operation = RunningClient.type("com.teamcenter.rac.ui.commands.create.bo.NewBOOperation")
                .getConstructor(wizard.getClass(), List.class).newInstance(wizard, List.of(input));
        // The pages' data is set before executeOperation so that the run includes the attachment.
        call(operation, "setOperatinDataForPages", pages);
        call(operation, "executeOperation");

        Object revision = call(call(operation, "getNewComponent"), "getLatestItemRevision");
        Object[] specifications = new Object[0];
        // The dataset can appear after the operation returns, so the revision is refreshed and
        // read up to 100 times, 200 ms apart (about 20 seconds at most). The loop stops as soon as
        // one IMAN_specification object is found.
        for (int i = 0; i < 100 && specifications.length == 0; i++)
        {
            Thread.sleep(200);
            call(revision, "refresh");
            specifications = (Object[]) call(revision, "getRelatedComponents", "IMAN_specification");
        }
        assertEquals(1, specifications.length);
        assertEquals("Text", call(specifications[0], "getType"));
        // getFiles downloads the Text dataset's files into a fresh temporary folder; the first
        // file must hold exactly the bytes written, decoded as UTF-8.
        File[] files = (File[]) call(specifications[0], "getFiles", "Text", Files.createTempDirectory("attach-download").toString());
        assertEquals("drill after bending\n", new String(Files.readAllBytes(files[0].toPath()), "UTF-8"));
    }

    @Test
    public void attachPageTakesAFileWithoutExtensionInAFolderWithADotAsText() throws Exception
    {
        Object session = RunningClient.session();
        Object definition = call(RunningClient.type("com.teamcenter.rac.common.create.BOCreateDefinitionFactory").getMethod("getInstance").invoke(null),
                "getCreateDefinition", session, "Item");
        Object model = RunningClient.type("com.teamcenter.rac.ui.commands.create.bo.NewBOModel").getConstructor(Object.class).newInstance(this);
        call(model, "setSession", session);
        call(model, "setCreateDef", definition);
        // The dot is in the folder name bracket.v2 while the file README has none, so the
        // extension must not be taken from the folder part of the path.
        File folder = new File(Files.createTempDirectory("attach").toFile(), "bracket.v2");
        folder.mkdir();
        File file = new File(folder, "README");
        Files.write(file.toPath(), "drill after bending\n".getBytes("UTF-8"));

        Object container = RunningClient.type("com.teamcenter.rac.ui.commands.genericAttach.GenericDatasetContainer")
                .getConstructor(session.getClass(), File.class, List.class).newInstance(session, file, call(model, "getCompContext"));
        assertEquals("Specifications", call(container, "getContextSelectedValue"));
        // The dataset type falls to Text for this file, the same type the attached notes got in
        // the test above.
        assertEquals("Text", call(container, "getDatasetTypeSelectedValue"));
    }
}
