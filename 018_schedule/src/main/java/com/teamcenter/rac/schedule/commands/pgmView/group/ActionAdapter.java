/*
 * ActionListener whose actionPerformed does nothing, usable as a no-op listener or as a base to
 * override.
 */
package com.teamcenter.rac.schedule.commands.pgmView.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionAdapter implements ActionListener {

    public ActionAdapter() {}


    public void actionPerformed(ActionEvent event) {}
}
