/*
 * Hosts the replacement tree on a white panel so it can sit inside the dialog's scroll pane, and
 * gives the dialog access to that tree.
 */
package com.teamcenter.rac.schedule.commands.replaceassignment;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;

import java.awt.Color;

import javax.swing.JPanel;

public class ReplaceWithMemberTreePanel
    extends JPanel {
    ReplaceWithMemberTree rwmTree                       = null;
    private ScheduleViewApplicationPanel  schedulePanel;
    private TCSession session;
    
    public ReplaceWithMemberTreePanel(final TCSession session,
            ScheduleViewApplicationPanel schedulePanel) {        
        this.session = session;
        this.schedulePanel = schedulePanel;
        rwmTree = new ReplaceWithMemberTree(this.session,this.schedulePanel);
        setBackground(Color.WHITE);
        add( rwmTree );
    }
    
    public ReplaceWithMemberTree getRwmTree() {
        return rwmTree;
    }

    /**
     * Only swaps the reference that getRwmTree returns. The tree already added to the panel stays
     * on screen.
     */
    public void setRwmTree(ReplaceWithMemberTree rwmTree) {
        this.rwmTree = rwmTree;
    }
}
