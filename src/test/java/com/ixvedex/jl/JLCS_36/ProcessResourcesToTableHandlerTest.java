package com.ixvedex.jl.JLCS_36;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvedex.jl.JLCS_05.ConnectionSapUtil;
import com.ixvedex.jl.util.DbPool;
import com.ixvedex.jl.util.SAPConn;
import com.teamcenter.rac.kernel.RunningClient;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sync process resources (to the table): the handler goes on for the users that the rights preference
 * names for its command (engineer, not admin), and the command reads the BOM draft rows of the car model from
 * the customer's SQL database, which the connection settings make at connect (here in a home of the test's own).
 */
public class ProcessResourcesToTableHandlerTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void rightsAndDraftRows() throws Exception
    {
        Object session = RunningClient.session();
        Method havePrivilege = type("com.ixvedex.jl.util.MethodUtil").getMethod("havePrivilege",
                type("com.teamcenter.rac.kernel.TCSession"), String.class, String.class);
        assertTrue((Boolean) havePrivilege.invoke(null, session, "同步工艺资源（同步到表）", "engineer"));
        assertFalse((Boolean) havePrivilege.invoke(null, session, "同步工艺资源（同步到表）", "admin"));

        String home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("jlcs").toString());
        Class<?> db = type("com.ixvedex.jl.util.DbPool");
        try
        {
            db.getMethod("getConnection").invoke(null);
            ResultSet rs = (ResultSet) db.getMethod("executeSelectSql", String.class).invoke(null,
                    "select * from  GD_ORDERBOM_DATA where carModel = '50HS502' AND id != '50HS502'");
            int rows = 0;
            while (rs.next())
            {
                rows++;
            }
            assertEquals(4, rows);
        }
        finally
        {
            db.getMethod("freeAll").invoke(null);
            System.setProperty("user.home", home);
        }
    }

    /** The rights preference names engineer alone: a user whose id is only a part of that id has no right. */
    @Test
    public void noRightsForPartOfAListedUserId() throws Exception
    {
        Method havePrivilege = type("com.ixvedex.jl.util.MethodUtil").getMethod("havePrivilege",
                type("com.teamcenter.rac.kernel.TCSession"), String.class, String.class);
        assertFalse((Boolean) havePrivilege.invoke(null, RunningClient.session(), "同步工艺资源（同步到表）", "engine"));
    }

    /** BOMSendOutSapCommand with an item ID that the saved query does not find ends without an error. */
    @Test
    public void sendOutOfAnUnknownItem() throws Exception
    {
        Object session = RunningClient.session();
        Object command = type("com.ixvedex.jl.JLCS_05.BOMSendOutSapCommand").getConstructor(
                type("com.teamcenter.rac.aif.AbstractAIFApplication"), type("com.teamcenter.rac.kernel.TCSession"), String.class)
                .newInstance(null, session, "jl-no-such-item");
        call(command, "executeFun");
    }

    /** The material transfer writes a log row for each row SAP returns, a description with an apostrophe as it is. */
    @Test
    public void materialTransferLogsADescriptionWithAnApostrophe() throws Exception
    {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("jlcs").toString());
        File destination = new File(SAPConn.DESTINATION_NAME + ".jcoDestination");
        boolean existed = destination.exists();
        try
        {
            ConnectionSapUtil.sapConnect4("getBomMasterDataPropertys}}uid-1}}MATNR=P-200￥MAKTX=driver's door panel￥X", "H1");
            ResultSet rs = DbPool.getConnection().createStatement().executeQuery(
                    "SELECT uid, MAKTX, handler FROM GD_SENDPARTSDATATOSAP_LOG WHERE MATNR = 'P-200'");
            assertTrue(rs.next());
            assertEquals("uid-1 driver's door panel H1", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
        }
        finally
        {
            DbPool.freeAll();
            System.setProperty("user.home", home);
            if (!existed)
            {
                destination.delete();
            }
        }
    }

    /** JLCSmain with a request file named as "<file>@" (no handler name after the mark) reads the file. */
    @Test
    public void commandLineWithoutHandlerName() throws Exception
    {
        File request = File.createTempFile("jlcs", ".txt");
        request.deleteOnExit();
        Files.write(request.toPath(), "uid-1}}MATNR=P-200".getBytes("UTF-8"));
        type("com.ixvedex.jl.util.JLCSmain").getMethod("main", String[].class)
                .invoke(null, (Object) new String[] { request.getPath() + "@" });
    }
}
