package com.teamcenter.rac.aif;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The client's command line: a short switch is read back as the long one that Portal takes.
 */
public class AIFClientTest
{
    /** -s takes the session's full class name, as the help text shows, and reads as -session. */
    @Test
    public void shortSessionSwitchTakesTheFullClassName()
    {
        assertEquals("-session=com.teamcenter.rac.kernel.TCSession",
                AIFClient.decodeParameter("-s=com.teamcenter.rac.kernel.TCSession"));
    }
}
