/*
 * Takes events through actionPerformed and commands through execute, and inherits the command id
 * constants.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public interface IGraphCommandListener extends ActionListener,
IGraphCommandAttributes
{
    public void execute(IGraphCommand c);

    @Override
    public void actionPerformed(ActionEvent e);
}
