/*
 * Adapts the shared schedule chooser for the program-view wizard, where its content is embedded in
 * a wizard step instead of used as a standalone dialog. The dialog takes the target components
 * from the owning step panel and removes its own button panel. isSelectedSchedulesLoaded pre-fills
 * the displayed list with those targets whose type component is a schedule type.
 * addAllScheduleToSelectedList adds further schedules looked up by uid, and it also skips any
 * schedule already listed.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.chooseschedule.ChooseScheduleDialog;

import java.awt.Frame;

import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;

public class ProgramviewChooseScheduleDialog extends ChooseScheduleDialog {
    private DefaultListModel dispListModel = null;
    private InterfaceAIFComponent[] targetArray = null;
    // Logger
    private static final Logger logger = Logger.getLogger(ProgramviewChooseScheduleDialog.class);

    public ProgramviewChooseScheduleDialog(Frame parent, TCSession session, String arg, ProgramviewChooseSchedulePanel chooseSchedPanel) {
        super(parent, session, "ProgramView");
        // The targets are assigned only after the superclass constructor has returned, so any
        // overridden method that runs during that constructor sees targetArray as null.
        targetArray = chooseSchedPanel.getTargetArray();
        initGUI();
    }

    /**
     * Removes the dialog's button panel so only the schedule chooser remains
     */
    public void initGUI() {
        remove(buttonPanel);
        
    }

    /**
     * Returns true whenever at least one target exists, even if none of them is a schedule, and
     * returns false for null or empty targets. Each target whose type component is a schedule type
     * is added once, because duplicates are skipped through contains. If a target is not a
     * TCComponent, the cast throws; that exception is logged and the loop moves on to the next
     * target.
     */
    protected boolean isSelectedSchedulesLoaded() {
        if ((targetArray != null) && (targetArray.length != 0)) {
            if (targetArray.length > 0) {
                InterfaceAIFComponent targetObjs[] = null;

                dispListModel = displayedListModel;

                targetObjs = targetArray;

                TCComponentSchedule sched = null;

                if ((targetObjs != null) && (targetObjs.length > 0)) {
                    for (int cnt = 0; cnt < targetObjs.length; cnt++) {
                        try {
                            if (((TCComponent) targetObjs[cnt]).getTypeComponent() instanceof TCComponentScheduleType) {
                                sched = (TCComponentSchedule) targetObjs[cnt];
                                if (!dispListModel.contains(sched)) {
                                    dispListModel.addElement(sched);
                                }
                            }
                        }
                        catch (Exception ex) {
                            logger.error("TCException", ex);
                        }
                    }
                    // Revalidates the list box so that the elements just added are laid out.
                    displayedListBox.validate();
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Each element is cast to String and resolved as a uid through the session's component
     * manager. A lookup that throws a TCException is logged and skipped. A null result is ignored,
     * and a schedule already in the list is not added again.
     */
    public void addAllScheduleToSelectedList(Object[] list) {
        // add all schedules given by their uids
        for (int i = 0; i < list.length; i++) {
            try {
                TCComponentSchedule sched = (TCComponentSchedule) (session.getComponentManager()).getTCComponent((String) list[i]);
                if (sched != null) {
                    if (!displayedListModel.contains(sched)) {
                        displayedListModel.addElement(sched);
                    }
                }
            }
            catch (TCException ex) {
                logger.error("TCException", ex);
            }
        }
    }
}
