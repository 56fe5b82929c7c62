/*
 * Declares three callbacks, without implementation, that a genealogy panel must provide.
 */
package com.teamcenter.rac.pse.cmgenealogy;

public interface InterfaceCMGenealogyPanel
{
    void closeSignaled();
    void refresh();
    void resetExpandButtonValues();
}
