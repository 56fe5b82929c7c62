package com.teamcenter.rac.commands.usersetting;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * User settings: the volume choices of the session tab, as the settings' presentation model asks for them
 * (the user's volumes for the session's group, and for a group chosen there), come from the server's volumes; a role chosen there and committed
 * (the session's group member) is the session's role afterwards; each change of the session is read back whole from
 * the server's user session, up to its bypass flag.
 */
public class UserSettingVolumesTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void volumeChoicesAreTheServersVolumes() throws Exception
    {
        Object session = RunningClient.session();
        Object[] volumes = (Object[]) call(call(session, "getUser"), "getVolumes", call(session, "getGroup"));

        assertEquals(1, volumes.length);
        assertEquals("volume1", call(volumes[0], "getProperty", "volume_name"));
    }

    @Test(timeout = 60000)
    public void volumesOfAChosenGroupAreTheServersVolumes() throws Exception
    {
        // a group chosen in the session tab asks for its volumes through the settings' data model
        Object session = RunningClient.session();
        Object model = RunningClient.type("com.teamcenter.rac.commands.usersetting.UserSettingDialogDataModel")
                .getConstructor(session.getClass()).newInstance(session);
        call(model, "loadData");
        List<?> volumes = (List<?>) call(call(model, "getVolumes", call(session, "getGroup")), "getAvailableVolumes");

        assertEquals(1, volumes.size());
        assertEquals("volume1", call(volumes.get(0), "getProperty", "volume_name"));
    }

    @Test(timeout = 60000)
    public void sessionChangeIsReadBackWhole() throws Exception
    {
        Object session = RunningClient.session();
        call(session, "enableBypass", Boolean.TRUE);
        try
        {
            assertEquals(Boolean.TRUE, call(session, "hasBypass"));
        }
        finally
        {
            call(session, "enableBypass", Boolean.FALSE);
        }
        assertEquals(Boolean.FALSE, call(session, "hasBypass"));
    }

    @Test(timeout = 60000)
    public void committedRoleIsTheSessionsRole() throws Exception
    {
        Object session = RunningClient.session();
        Object designer = call(session, "getRole");
        for (Object member : (Object[]) call(call(session, "getUser"), "getGroupMembers"))
        {
            if ("Manager".equals(call(member, "getRole").toString()))
            {
                call(session, "setCurrentGroupMember", call(member, "getGroup"), call(member, "getRole"));
            }
        }
        try
        {
            assertEquals("Manager", call(session, "getRole").toString());
        }
        finally
        {
            call(session, "setCurrentGroupMember", call(session, "getGroup"), designer);
        }
    }
}
