/*
 * Starts the running client once, then makes the latest revision of item wf-req the trace-link
 * source by constructing SourceTracelinkCommand with a one-element target array and no desktop or
 * application. What the test checks afterwards is the session's TracelinkController, so the
 * command must be built before the controller is read. The controller's first report Vector is
 * checked entry by entry through chain, and its first link is drawn by TracelinkTreeCellRenderer.
 * The private helpers read public fields by reflection, which ties the test to the field names
 * parent, children and object.
 */
package com.teamcenter.rac.tracelinks.commands;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Trace links and their report: the revision chosen as trace-link source is what the shared
 * controller reports on; the report follows the seeded links requirement -> design -> test, the
 * design directly, the test indirectly, through the link objects; the report's tree draws a link with the trace link
 * icon.
 */
public class SourceTracelinkCommandTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void sourceIsReportedWithItsComplyingObjects() throws Exception
    {
        Object session = RunningClient.session();
        Object items = call(session, "getTypeComponent", "Item");
        Object requirement = call(((Object[]) call(items, "findItems", "wf-req"))[0], "getLatestItemRevision");
        // The array's component type must be InterfaceAIFComponent, because the array's class
        // picks the constructor through getConstructor; an Object[] would match no constructor.
        Object targets = Array.newInstance(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"), 1);
        Array.set(targets, 0, requirement);

        type(SourceTracelinkCommand.class.getName()).getConstructor(type("com.teamcenter.rac.aif.AIFDesktop"),
                type("com.teamcenter.rac.aif.AbstractAIFApplication"), targets.getClass()).newInstance(null, null, targets);

        Class<?> controllerType = type("com.teamcenter.rac.tracelinks.TracelinkController");
        // getTracelinkObject is invoked on null as a static method; the assertSame below shows it
        // sees the source the command just set.
        Object controller = controllerType.getMethod("getTracelinkObject", type("com.teamcenter.rac.kernel.TCSession")).invoke(null, session);
        Object sources = call(controller, "getTracelinkSources");
        assertSame(requirement, Array.get(sources, 0));
        // The report call gives an array of Vectors and only the first is used. Entry 0 holds an
        // empty array, entry 1 the requirement's link to the design and entry 3 the design's link
        // to the test; entry 2 is not checked.
        Vector<?> report = ((Vector<?>[]) controllerType.getMethod("getTraceabilityReport", sources.getClass()).invoke(controller, sources))[0];

        assertEquals(0, Array.getLength(report.get(0)));
        assertEquals(List.of("wf-req/A;1-Requirement", "FND_TraceLink", "wf-des/A;1-Design"), chain(report.get(1)));
        assertEquals(List.of("wf-des/A;1-Design", "FND_TraceLink", "wf-test/A;1-Test"), chain(report.get(3)));

        // the report's tree draws a link's line with its type's icon and the trace link icon beside it
        Object info = Array.get(field(Array.get(report.get(1), 0), "children"), 0);
        // The line wraps the first child info of the requirement's report, that info's object and
        // the controller's DEFINING_TRACE_REPORT constant.
        Object line = type("com.teamcenter.rac.tracelinks.TracelinkTreeLine").getConstructor(Object.class, Object.class, int.class)
                .newInstance(info, object(info), controllerType.getField("DEFINING_TRACE_REPORT").get(null));
        JTree tree = new JTree();
        tree.setName("DefiningTree");
        Object renderer = type("com.teamcenter.rac.tracelinks.TracelinkTreeCellRenderer").getConstructor().newInstance();
        // Rendered unselected, collapsed, as a leaf in row 0 without focus, following the
        // TreeCellRenderer argument order.
        JLabel drawn = (JLabel) renderer.getClass().getMethod("getTreeCellRendererComponent", JTree.class, Object.class, boolean.class, boolean.class,
                boolean.class, int.class, boolean.class).invoke(renderer, tree, line, false, false, true, 0, false);
        Icon typeIcon = (Icon) type("com.teamcenter.rac.common.TCTypeRenderer").getMethod("getIcon", Object.class).invoke(null, object(info));
        // The drawn icon is the type icon plus 16 pixels for the trace link icon: with a 16-pixel
        // type icon it is 32 wide, and with none it is 16.
        assertEquals((typeIcon == null ? 0 : typeIcon.getIconWidth()) + 16, drawn.getIcon().getIconWidth());
    }

    /** The reports' objects in order: parent, its first child (a link), the link's child. */
    private static List<String> chain(Object reports) throws Exception
    {
        List<String> names = new ArrayList<String>();
        Object parent = Array.get(reports, 0);
        names.add(call(object(field(parent, "parent")), "toString").toString());
        Object link = object(Array.get(field(parent, "children"), 0));
        names.add((String) call(link, "getType"));
        Object linkReport = Array.get(reports, 1);
        // The second report must belong to the link itself, otherwise its child would not be the
        // object the link leads to.
        assertSame(link, object(field(linkReport, "parent")));
        names.add(call(object(Array.get(field(linkReport, "children"), 0)), "toString").toString());
        return names;
    }

    private static Object object(Object info) throws Exception
    {
        return field(info, "object");
    }

    private static Object field(Object o, String name) throws Exception
    {
        // getField finds only public fields, inherited ones included; any other name throws
        // NoSuchFieldException.
        return o.getClass().getField(name).get(o);
    }
}
