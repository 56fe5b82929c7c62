/*
 * Extends TCTree, keeping a session and a boolean from its constructor. It adds no behaviour of
 * its own.
 */
package com.teamcenter.rac.publish.dialogs;

import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.kernel.TCSession;

public class PersistentTCTree extends TCTree
{
    private TCSession tCSession;
    private boolean flag;

    public PersistentTCTree(TCSession tCSession, boolean flag, boolean flag2)
    {
        this.tCSession = tCSession;
        this.flag = flag;
        this.flag = flag2;
    }
}
