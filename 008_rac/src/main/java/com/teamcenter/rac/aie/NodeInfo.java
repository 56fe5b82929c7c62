/*
 * Base node information whose text is null unless a subclass supplies it.
 */
package com.teamcenter.rac.aie;

public class NodeInfo
{
    public String getText()
    {
        return null;
    }
}
