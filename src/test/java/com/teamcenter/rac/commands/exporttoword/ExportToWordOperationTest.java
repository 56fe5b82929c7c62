package com.teamcenter.rac.commands.exporttoword;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Canvas;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Export to Word: ExportToWordOperation shows its modal progress dialog while its export thread asks the server for
 * the document, which the thread then closes; the operation ends, also when the export is quicker than the dialog
 * (here one without template overrides, which asks nothing of the server). The launch definition it hands to Word is an XML
 * document, also where the exported file's path holds an ampersand.
 */
public class ExportToWordOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void exportEnds() throws Exception
    {
        Object session = RunningClient.session();
        Object targets = Array.newInstance(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"), 1);
        Array.set(targets, 0, ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "000001"))[0]);
        Class<?> operation = type("com.teamcenter.rac.commands.exporttoword.ExportToWordOperation");
        Field frame = operation.getDeclaredField("m_frame");
        frame.setAccessible(true);
        Object export = operation.getConstructor(String.class, boolean.class, boolean.class, targets.getClass(), String.class, Map.class, boolean.class,
                boolean.class).newInstance("Export to Word", false, false, targets, "", null, false, false);
        Thread run = new Thread(() -> {
            try
            {
                call(export, "executeOperation");
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        run.start();
        // the windows' lock held for a while once the dialog is made, as by a busy user interface
        while (frame.get(export) == null && run.isAlive())
        {
            Thread.onSpinWait();
        }
        synchronized (new Canvas().getTreeLock())
        {
            Thread.sleep(2000);
        }
        run.join(60000);
        assertFalse("the export waits behind its closed progress dialog", run.isAlive());
    }

    @Test
    public void launchDefinitionIsXmlWithAnAmpersandInThePath() throws Exception
    {
        Map<String, String> launch = new HashMap<String, String>();
        launch.put("ExportMode=", "Live");
        launch.put("FileLocation=", "/tmp/R&D specs.docx");
        String definition = (String) type("com.teamcenter.rac.commands.exporttoword.ExportToWordOperation")
                .getMethod("generateLaunchDefinitionFile", Array.newInstance(type("com.teamcenter.rac.kernel.TCComponent"), 0).getClass(), Map.class, boolean.class,
                        type("com.teamcenter.rac.kernel.TCSession"))
                .invoke(null, null, launch, false, RunningClient.session());
        String segment = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(definition.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("DataSegment").item(0)
                .getTextContent();
        assertTrue(segment, segment.contains("\nFileLocation=/tmp/R&D specs.docx\n"));
    }
}
