/*
 * Two tests build projects through reflection on the client's own classes. Helpers create
 * instances and fill their public fields by name, and build typed arrays so the reflective calls
 * match the declared parameter types. Each test creates its projects with createProjects and
 * checks them through the kernel components. Each then deletes them in a finally block through the
 * data management service, so they are removed even when an assertion fails. The tests share no
 * state, and each starts the client itself before it uses the session.
 */
package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * A project made as the project definition view's Create makes it (ProjectInformation2 through the
 * project manager's createProjects, the current user its team administrator), found again by its ID
 * as the view's duplicate check finds it, and its team read and changed as the team panel does
 * (TCComponentProject.getTeam / modifyTeam); projects pasted into a project's child projects, where one that
 * already has a parent and was not cut is refused (TCComponentProject.pasteOperation).
 */
public class TCComponentProjectTest
{
    /**
     * Binary-name prefix for nested classes of the 2012_09 ProjectLevelSecurity service; the $
     * joins outer and nested class, so appending TeamMemberInfo names that nested class.
     */
    private static final String PLS = "com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity$";

    @Test
    public void projectIsCreatedFoundAndItsTeamChanged() throws Exception
    {
        RunningClient.start();
        Object session = RunningClient.session();
        Object user = call(session, "getUser");
        Object group = call(session, "getGroup");

        Object info = make("com.teamcenter.services.rac.core._2017_05.ProjectLevelSecurity$ProjectInformation2");
        set(info, "clientId", "PLS-RAC-SESSION");
        set(info, "projectId", "mat-P900");
        set(info, "projectName", "mat-Test rig");
        set(info, "visible", true);
        set(info, "propertyMap", new HashMap<String, String[]>());
        set(info, "teamMembers", array(PLS + "TeamMemberInfo", member(group, 0), member(user, 2)));
        // ProjectManager is reached through its static getInstance, invoked on null.
        Object manager = RunningClient.type("com.teamcenter.rac.project.common.ProjectManager").getMethod("getInstance").invoke(null);
        // createProjects takes an array typed with the info's own class; one info in gives one
        // output, so the project is read from the first element of projectOpsOutputs.
        Object response = call(manager, "createProjects", array(info.getClass().getName(), info));
        Object project = get(Array.get(get(response, "projectOpsOutputs"), 0), "project");
        try
        {
            assertEquals("mat-P900", call(project, "getProjectID"));
            // The find by ID on the TC_Project type component must reach the same server object,
            // which is compared by UID.
            Object found = call(call(session, "getTypeComponent", "TC_Project"), "find", "mat-P900");
            assertEquals(call(project, "getUid"), call(found, "getUid"));

            // getTeam answers a list of arrays that is read by position: as created, the first
            // holds the group and the second the user.
            List<?> team = (List<?>) call(project, "getTeam");
            assertEquals(group, Array.get(team.get(0), 0));
            assertEquals(user, Array.get(team.get(1), 0));

            Class<?> users = RunningClient.type("com.teamcenter.rac.kernel.TCComponentUser");
            Object admins = array(users.getName(), user);
            // modifyTeam is looked up by its three array parameter types, the first named by its
            // JVM array name; it gets an empty component array and the user as both second and
            // third argument.
            project.getClass().getMethod("modifyTeam", RunningClient.type("[Lcom.teamcenter.rac.kernel.TCComponent;"), admins.getClass(), admins.getClass())
                    .invoke(project, array("com.teamcenter.rac.kernel.TCComponent"), admins, array(users.getName(), user));
            // Read again after the change: the first array is now empty and the user sits in the
            // third.
            team = (List<?>) call(project, "getTeam");
            assertEquals(0, Array.getLength(team.get(0)));
            assertEquals(user, Array.get(team.get(2), 0));
        }
        finally
        {
            // Runs whether or not the assertions passed; the service comes from the static
            // getService for this session.
            Class<?> dms = RunningClient.type("com.teamcenter.services.rac.core.DataManagementService");
            Object service = dms.getMethod("getService", session.getClass()).invoke(null, session);
            call(service, "deleteObjects", array("com.teamcenter.rac.kernel.TCComponent", project));
        }
    }

    @Test
    public void projectWithAParentIsNotPastedUnderAnotherUnlessCut() throws Exception
    {
        RunningClient.start();
        Object session = RunningClient.session();
        // Three projects with distinct IDs, each with the current group and user as its team.
        Object parent = create(session, "mat-P910");
        Object first = create(session, "mat-P911");
        Object second = create(session, "mat-P912");
        try
        {
            // Pasting the second project under the first gives it a parent before the paste under
            // parent is tried.
            call(first, "pasteOperation", children(first, second));
            // pasted again without a cut: the second project is refused and stays the first one's child
            Map<?, ?> refused = (Map<?, ?>) call(parent, "pasteOperation", children(parent, first, second));
            // pasteOperation answers a map keyed by the UIDs of the projects it refused; only the
            // second is there, because the first had no parent yet.
            assertEquals(Set.of(call(second, "getUid")), refused.keySet());
            // Each project is refreshed before its parent reference is read, so the value reflects
            // both pastes.
            call(second, "refresh");
            assertEquals(first, call(second, "getReferenceProperty", "fnd0Parent"));
            call(first, "refresh");
            // The first project was accepted, so its parent is now the parent project.
            assertEquals(parent, call(first, "getReferenceProperty", "fnd0Parent"));
        }
        finally
        {
            Class<?> dms = RunningClient.type("com.teamcenter.services.rac.core.DataManagementService");
            Object service = dms.getMethod("getService", session.getClass()).invoke(null, session);
            // Deleted in the order second, first, parent, so each child goes before the project
            // above it.
            call(service, "deleteObjects", array("com.teamcenter.rac.kernel.TCComponent", second, first, parent));
        }
    }

    /** A project made as the project definition view's Create makes it, the current user its team administrator. */
    private static Object create(Object session, String id) throws Exception
    {
        // Same setup as the first test, with the ID also used as the name.
        Object info = make("com.teamcenter.services.rac.core._2017_05.ProjectLevelSecurity$ProjectInformation2");
        set(info, "clientId", "PLS-RAC-SESSION");
        set(info, "projectId", id);
        set(info, "projectName", id);
        set(info, "visible", true);
        set(info, "propertyMap", new HashMap<String, String[]>());
        set(info, "teamMembers", array(PLS + "TeamMemberInfo", member(call(session, "getGroup"), 0), member(call(session, "getUser"), 2)));
        Object manager = RunningClient.type("com.teamcenter.rac.project.common.ProjectManager").getMethod("getInstance").invoke(null);
        Object response = call(manager, "createProjects", array(info.getClass().getName(), info));
        return get(Array.get(get(response, "projectOpsOutputs"), 0), "project");
    }

    /** The projects as a paste into the parent's child projects gives them. */
    private static Object children(Object parent, Object... projects) throws Exception
    {
        Class<?> component = RunningClient.type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        Class<?> context = RunningClient.type("com.teamcenter.rac.aif.kernel.AIFComponentContext");
        // Typed as AIFComponentContext[] rather than Object[]; with no projects the array is
        // empty.
        Object contexts = Array.newInstance(context, projects.length);
        for (int i = 0; i < projects.length; i++)
        {
            // Each context pairs the parent with one project under the fnd0Children relation.
            Array.set(contexts, i, context.getConstructor(component, component, Object.class).newInstance(parent, projects[i], "fnd0Children"));
        }
        return contexts;
    }

    /**
     * Builds a TeamMemberInfo for a group or user; the type number is stored as given.
     */
    private static Object member(Object who, int type) throws Exception
    {
        Object m = make(PLS + "TeamMemberInfo");
        set(m, "teamMember", who);
        set(m, "teamMemberType", type);
        return m;
    }

    private static Object make(String name) throws Exception
    {
        // Needs a public no-argument constructor on the named class.
        return RunningClient.type(name).getConstructor().newInstance();
    }

    private static Object array(String type, Object... elements) throws Exception
    {
        // Array.newInstance gives an array of the named component type; Array.set throws
        // IllegalArgumentException for an element that does not fit it.
        Object a = Array.newInstance(RunningClient.type(type), elements.length);
        for (int i = 0; i < elements.length; i++)
        {
            Array.set(a, i, elements[i]);
        }
        return a;
    }

    private static void set(Object o, String field, Object value) throws Exception
    {
        // getField finds only public fields, inherited ones included; a missing field throws
        // NoSuchFieldException.
        o.getClass().getField(field).set(o, value);
    }

    private static Object get(Object o, String field) throws Exception
    {
        // Same public-field lookup as set, reading instead of writing.
        return o.getClass().getField(field).get(o);
    }
}
