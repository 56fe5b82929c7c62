package com.teamcenter.rac.imm.handler.wizard;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.imm.ImmTestSession;
import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Create a material class as the new class handler does once its dialog is confirmed: the class is created
 * from its type's create definition and then given its real name and class path.
 */
public class NewClassHandlerTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void classIsCreatedWithItsNameAndPath() throws Exception
    {
        ImmTestSession.current();
        Class<?> handlerType = RunningClient.type("com.teamcenter.rac.imm.handler.wizard.NewClassHandler");
        Object handler = handlerType.getConstructor().newInstance();

        Object created = handlerType.getMethod("createClass", String.class, String.class,
                RunningClient.type("com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialClass"),
                RunningClient.type("com.teamcenter.rac.imm.kernel.TCComponentMDS4_MatCatalog")).invoke(handler, " Ceramics ", "Ceramics", null, null);
        try
        {
            assertEquals("Mat1MatClassification", call(created, "getType"));
            assertEquals("Ceramics", call(created, "getProperty", "object_name"));
            assertEquals("Ceramics", call(created, "getProperty", "mat1RealName"));
            assertEquals("Ceramics", call(created, "getProperty", "mat1MatClassPath"));
        }
        finally
        {
            call(created, "delete");
        }
    }
}
