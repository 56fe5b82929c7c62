/*
 * Creates a catalog item and one material class in it on the server, then calls the delete job's
 * private steps in order. The steps read the catalog's classes, clean the catalog, clean those
 * classes, and delete the classes before the catalog. A final query by item ID must find nothing.
 * Every step goes through step, so renaming a step method or changing its parameter type makes the
 * lookup fail.
 */
package com.teamcenter.rac.imm.handler;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.imm.ImmTestSession;
import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Delete Material Catalog, the steps its "Delete Catalog" job runs once the administrator confirms: a catalog
 * as the material views make it is cut from its lists and its classes, then its classes and the catalog are deleted
 * on the server.
 */
public class DeleteCatalogTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /**
     * Finds a declared method with exactly one parameter of the given type and opens it for the
     * call; the job's own exceptions arrive wrapped in InvocationTargetException.
     */
    private static Object step(Object job, String name, Class<?> parameter, Object argument) throws Exception
    {
        Method m = job.getClass().getDeclaredMethod(name, parameter);
        m.setAccessible(true);
        return m.invoke(job, argument);
    }

    @Test
    public void catalogAndItsClassesAreDeleted() throws Exception
    {
        Object session = ImmTestSession.current();
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Class<?> components = Array.newInstance(component, 0).getClass();
        Class<?> item = type("com.teamcenter.rac.kernel.TCComponentItem");
        Object catalogType = call(session, "getTypeComponent", "Mat1MatCatalog");
        Object catalog = catalogType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(catalogType, "cr-0610", "A", "Mat1MatCatalog", "Catalog cr", "", null);
        Class<?> newClass = type("com.teamcenter.rac.imm.handler.wizard.NewClassHandler");
        // The new class is tied to this catalog through createClass's last argument, giving
        // getMatClasses one class to find.
        newClass.getMethod("createClass", String.class, String.class, type("com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialClass"),
                type("com.teamcenter.rac.imm.kernel.TCComponentMDS4_MatCatalog")).invoke(newClass.getConstructor().newInstance(), "Class cr", "Class cr", null, catalog);
        Object job = type(DeleteCatalog.class.getName()).getConstructor().newInstance();

        // The classes are read first, since the cleaning steps cut them from the catalog.
        Object classes = step(job, "getMatClasses", item, catalog);
        step(job, "cleanCatalog", item, catalog);
        step(job, "cleanMatClasses", components, classes);
        // delItems takes a component array, so the catalog is wrapped in a one-element array.
        Object alone = Array.newInstance(component, 1);
        Array.set(alone, 0, catalog);

        assertEquals(1, Array.getLength(classes));
        // Classes are deleted before the catalog, and each call must return TRUE.
        assertEquals(Boolean.TRUE, step(job, "delItems", components, classes));
        assertEquals(Boolean.TRUE, step(job, "delItems", components, alone));
        Object[] left = ImmTestSession.query("item_id", "cr-0610", "Mat1MatCatalog");
        // A null result and an empty array both count as nothing left.
        assertTrue(left == null || left.length == 0);
    }
}
