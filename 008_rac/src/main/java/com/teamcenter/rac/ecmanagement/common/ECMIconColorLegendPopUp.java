/*
 * A panel that keeps the session passed to its constructor and adds no components.
 */
package com.teamcenter.rac.ecmanagement.common;

import javax.swing.JPanel;

import com.teamcenter.rac.kernel.TCSession;

public class ECMIconColorLegendPopUp extends JPanel
{
    private TCSession tCSession;

    public ECMIconColorLegendPopUp(TCSession tCSession)
    {
        this.tCSession = tCSession;
    }
}
