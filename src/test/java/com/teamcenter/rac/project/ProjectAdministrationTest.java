/*
 * Logs in once for the class as admin in dba and keeps that session in a static field that every
 * test and helper reads, logging out when done. All calls go through reflection: the project
 * manager refreshes and creates projects, the security service copies one, rule actions move
 * rules, the rule tree loads them and a dictionary operation relates libraries. Helpers fill
 * service structures through their public fields and typed arrays.
 */
package com.teamcenter.rac.project;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * Project administration as a project administrator (admin in dba) uses it: the project tree's
 * projects, a child project of a program, a copy and its deletion; the "In Project" rules of a
 * project moved and saved, the rule tree filled on the event thread; a project's data dictionary libraries saved.
 */
public class ProjectAdministrationTest
{
    /**
     * Prefix of the nested service-structure classes; the $ joins outer and inner names as binary
     * class names need.
     */
    private static final String PLS = "com.teamcenter.services.rac.core._2017_05.ProjectLevelSecurity$";

    private static Object session;

    @BeforeClass
    public static void logInAsAdministrator() throws Exception
    {
        RunningClient.start();
        // Logging out after start lets the class log in again as admin in dba and keep that
        // session.
        RunningClient.logOut();
        RunningClient.logIn("admin", "admin", "dba", "DBA");
        session = RunningClient.session();
    }

    @AfterClass
    public static void logOut() throws Exception
    {
        RunningClient.logOut();
    }

    /** The tree's projects, a child project, a copy and its deletion, as the definition view makes them. */
    @Test
    public void projectsOfTheTreeChildProjectCopyAndDelete() throws Exception
    {
        Object manager = RunningClient.type("com.teamcenter.rac.project.common.ProjectManager").getMethod("getInstance").invoke(null);
        // The refresh runs before the projects are read, and again after the deletions below so
        // their effect shows.
        call(manager, "doRefresh");
        List<String> ids = new ArrayList<String>();
        for (Object p : (List<?>) call(manager, "getProjects"))
        {
            ids.add((String) call(p, "getProjectID"));
        }
        assertTrue(ids.toString(), ids.contains("P-1000") && ids.contains("P-2000") && ids.contains("P-1100"));
        Object program = project("P-1000");

        HashMap<String, String[]> properties = new HashMap<String, String[]>();
        // fnd0Parent names P-1000, so the new project's parent must have P-1000's uid.
        properties.put("fnd0Parent", new String[] { "P-1000" });
        Object info = info("P-1300", "Wing root", properties);
        // createProjects takes an array typed to the info's class; array builds it with one
        // element.
        Object created = call(manager, "createProjects", array(info.getClass().getName(), info));
        // projectOpsOutputs is an array; the project field of its first entry is the created
        // child.
        Object child = get(Array.get(get(created, "projectOpsOutputs"), 0), "project");
        assertEquals(call(program, "getUid"), call(call(child, "getParent"), "getUid"));

        Object copy = make(PLS + "CopyProjectsInfo2");
        set(copy, "clientId", "P-2100");
        set(copy, "projectInfo", info("P-2100", "Fuselage copy", new HashMap<String, String[]>()));
        set(copy, "sourceProject", project("P-2000"));
        Object service = RunningClient.type("com.teamcenter.services.rac.core.ProjectLevelSecurityService")
                .getMethod("getService", session.getClass()).invoke(null, session);
        Object data = get(call(service, "copyProjects2", array(copy.getClass().getName(), copy)), "serviceData");
        // The copy is the first created object in the returned service data.
        Object copied = data.getClass().getMethod("getCreatedObject", int.class).invoke(data, 0);
        assertEquals("Plant-2", call(copied, "getProperty", "zt2_factory"));

        // Both projects are deleted before the refresh, so the loop below must find neither id.
        call(copied, "delete");
        call(child, "delete");
        call(manager, "doRefresh");
        for (Object p : (List<?>) call(manager, "getProjects"))
        {
            assertTrue(!"P-2100".equals(call(p, "getProjectID")) && !"P-1300".equals(call(p, "getProjectID")));
        }
    }

    /** A project's rules move up and down under its "In Project" rule; a save keeps the order, an unload the saved one. */
    @Test
    public void accessRulesMoveAndSave() throws Exception
    {
        Object type = call(session, "getTypeComponent", "AM_tree");
        // The first node matching "In Project" with value P-2000 is the project's rule; its second
        // child is the rule that gets moved.
        Object projectRule = Array.get(type.getClass().getMethod("findNodes", RunningClient.type("com.teamcenter.rac.kernel.TCComponentAMTree"),
                String.class, String.class).invoke(type, null, "In Project", "P-2000"), 0);
        Object dataset = Array.get(call(projectRule, "getChildrenNodes"), 1);
        // the workbench's toggle properties (the rule menu's state), which this framework without a workbench lacks
        Map<String, Object> toggles = new HashMap<String, Object>();
        Class<?> service = RunningClient.type("com.teamcenter.rac.services.ITogglePropertiesService");
        // The proxy records each setToggleProperty call in toggles and returns null from every
        // method, so the toggle the save sets can be read back.
        FrameworkUtil.getBundle(service).getBundleContext().registerService(service.getName(),
                Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] { service }, (proxy, method, args) -> method.getName()
                        .equals("setToggleProperty") ? toggles.put((String) args[0], args[1]) : null), null);
        // Moving up puts the rule at index 0; after the save, the toggle PROJECT_AM_MENU_ENABLED
        // holds false.
        move(projectRule, dataset, "MoveUPAMRuleAction", 0);
        Object save = RunningClient.type("com.teamcenter.rac.project.SaveAMRuleTreeAction").getConstructor().newInstance();
        save.getClass().getMethod("saveAMTree", RunningClient.type("com.teamcenter.rac.aif.kernel.AbstractAIFSession")).invoke(save, session);
        assertEquals(Boolean.FALSE, toggles.get("PROJECT_AM_MENU_ENABLED"));
        // The move back down is not saved: unloading the tree and clearing the cache make
        // getChildrenNodes read again, and the rule stands at 0 as saved.
        move(projectRule, dataset, "MoveDownAMRuleAction", 1);
        call(call(session, "getTCAccessControlService"), "unloadAMTree");
        call(projectRule, "clearChildrenCache");
        assertEquals(dataset, Array.get(call(projectRule, "getChildrenNodes"), 0));
    }

    /** The rule tree's load, which runs off the event thread, adds the rules on the event thread that paints the tree. */
    @Test
    public void ruleTreeAddsItsRulesOnTheEventThread() throws Exception
    {
        Class<?> tree = RunningClient.type("com.teamcenter.rac.common.amrule.AMRuleTree");
        Object[] made = new Object[1];
        // A Runnable can't throw checked exceptions, so a failed construction is wrapped in
        // IllegalStateException.
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                made[0] = tree.getConstructor(RunningClient.type("com.teamcenter.rac.kernel.TCSession")).newInstance(session);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        // Written on the event thread and read on the test thread, hence a thread-safe list.
        List<Boolean> onEventThread = new CopyOnWriteArrayList<Boolean>();
        ((JTree) made[0]).getModel().addTreeModelListener((TreeModelListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { TreeModelListener.class }, (proxy, method, args) -> {
                    if (method.getName().equals("treeNodesInserted"))
                    {
                        onEventThread.add(SwingUtilities.isEventDispatchThread());
                    }
                    return null;
                }));
        Object root = call(call(session, "getTCAccessControlService"), "getAMTree");
        Class<?> node = RunningClient.type("com.teamcenter.rac.common.amrule.AMRuleTreeNode");
        Method add = tree.getDeclaredMethod("addRuleNodes", RunningClient.type("com.teamcenter.rac.kernel.TCComponentAMTree"), node);
        add.setAccessible(true);
        // addRuleNodes is private and is called here from the test thread, with the access-control
        // root and a new node for it.
        add.invoke(made[0], root, node.getConstructors()[0].newInstance(root));
        // The empty task waits for the events queued before it to run, so the check below sees the
        // inserts.
        SwingUtilities.invokeAndWait(() -> {
        });
        // Needs at least one insert, and none made off the event thread.
        assertTrue(onEventThread.toString(), !onEventThread.isEmpty() && !onEventThread.contains(false));
    }

    /** Libraries of the classification hierarchy saved as a project's data dictionary. */
    @Test
    public void dataDictionaryLibrariesSaved() throws Exception
    {
        Object ics = call(session, "getClassificationService");
        List<Object> libraries = new ArrayList<Object>();
        Object[] nodes = (Object[]) ics.getClass().getMethod("getChildren", String.class, boolean.class, boolean.class, int.class, int.class)
                .invoke(ics, "cls-STD", false, true, 0, 0);
        for (Object node : nodes)
        {
            // by the test's session: the classification service keeps the session of the JVM's first login
            libraries.add(call(session, "stringToComponent", call(node, "getUid")));
        }
        // The class cls-STD must have exactly two library children.
        assertEquals(2, libraries.size());
        Object p3000 = project("P-3000");
        Class<?> components = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Object operation = RunningClient.type("com.teamcenter.rac.project.ProjectDictionaryOperation")
                .getConstructor(components, List.class, List.class, session.getClass()).newInstance(p3000, libraries, null, session);
        call(operation, "executeOperation");
        // The second run passes the second library to add and a copy of the first as removed;
        // P-3000 then holds one library, Washers.
        List<Object> removed = new ArrayList<Object>(libraries.subList(0, 1));
        operation = operation.getClass().getConstructor(components, List.class, List.class, session.getClass())
                .newInstance(p3000, libraries.subList(1, 2), removed, session);
        call(operation, "executeOperation");
        Object[] related = (Object[]) call(p3000, "getRelatedComponents", "Fnd0LibraryForProject");
        assertEquals(1, related.length);
        assertEquals("Washers", call(related[0], "getProperty", "name"));
    }

    /** Selects the rule as the rule view does and runs the handler of its command; waits for the rule at the place. */
    private static void move(Object parent, Object rule, String handler, int place) throws Exception
    {
        Class<?> contexts = RunningClient.type("com.teamcenter.rac.aif.kernel.AIFComponentContext");
        Object selected = array(contexts.getName(), contexts.getConstructor(RunningClient.type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"),
                RunningClient.type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"), Object.class).newInstance(parent, rule, null));
        Object manager = RunningClient.type("com.teamcenter.rac.project.common.ProjectManager").getMethod("getInstance").invoke(null);
        manager.getClass().getMethod("setTargets", selected.getClass()).invoke(manager, selected);
        Object action = RunningClient.type("com.teamcenter.rac.project." + handler).getConstructor().newInstance();
        // The (Object) cast makes invoke pass one null argument rather than a null argument array.
        action.getClass().getMethod("execute", RunningClient.type("org.eclipse.core.commands.ExecutionEvent")).invoke(action, (Object) null);
        // Polls up to 100 times at 100 ms, about 10 s, clearing the children cache each time so
        // the order is read afresh; the assert after it reports a rule that never arrived.
        for (int i = 0; i < 100 && !rule.equals(Array.get(call(parent, "getChildrenNodes"), place)); i++)
        {
            Thread.sleep(100);
            call(parent, "clearChildrenCache");
        }
        assertEquals(rule, Array.get(call(parent, "getChildrenNodes"), place));
    }

    private static Object project(String id) throws Exception
    {
        return call(call(session, "getTypeComponent", "TC_Project"), "find", id);
    }

    private static Object info(String id, String name, HashMap<String, String[]> properties) throws Exception
    {
        Object info = make(PLS + "ProjectInformation2");
        set(info, "clientId", id);
        set(info, "projectId", id);
        set(info, "projectName", name);
        set(info, "active", true);
        set(info, "visible", true);
        set(info, "propertyMap", properties);
        // The current user joins as a team member of type 2, in a one-element array.
        Object admin = make("com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity$TeamMemberInfo");
        set(admin, "teamMember", call(session, "getUser"));
        set(admin, "teamMemberType", 2);
        set(info, "teamMembers", array(admin.getClass().getName(), admin));
        return info;
    }

    private static Object make(String name) throws Exception
    {
        return RunningClient.type(name).getConstructor().newInstance();
    }

    private static Object array(String type, Object... elements) throws Exception
    {
        // Arrays are made of the class RunningClient.type resolves, so their element type matches
        // what the reflected methods declare.
        Object a = Array.newInstance(RunningClient.type(type), elements.length);
        for (int i = 0; i < elements.length; i++)
        {
            Array.set(a, i, elements[i]);
        }
        return a;
    }

    private static void set(Object o, String field, Object value) throws Exception
    {
        // Service structures expose public fields, so getField reaches them; a missing field makes
        // set or get fail.
        o.getClass().getField(field).set(o, value);
    }

    private static Object get(Object o, String field) throws Exception
    {
        return o.getClass().getField(field).get(o);
    }
}
