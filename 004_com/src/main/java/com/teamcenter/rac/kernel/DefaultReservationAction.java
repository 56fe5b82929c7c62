/*
 * Default InterfaceKernelAction whose pre-action hooks all return true and whose post-action hooks
 * do nothing, apart from the reserve pair, which log their arguments at info level.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

public class DefaultReservationAction implements InterfaceKernelAction {

    private static final TcLogger m_tcLogger = TcLogger.getLogger(DefaultReservationAction.class);

    public DefaultReservationAction() {
    }

    /**
     * Always logs an entry line, and logs the argument details only when component is non-null;
     * the result is true either way.
     */
    public boolean reservePreAction(TCComponent component, String reason, String changeId, short reasonType, StringBuilder exportedTo) {
        m_tcLogger.info("Inside DefaultReservationAction::reservePreAction");
        // reasonType is appended as a number, and a null reason, changeId or exportedTo prints as
        // "null" through StringBuilder.append.
        if (component != null)
            m_tcLogger.info((new StringBuilder("Component = ")).append(component.toString()).append("\nReason = ").append(reason)
                            .append("\nChange ID = ").append(changeId).append("\nReason Type = ").append(reasonType).append("\nExported to = ")
                            .append(exportedTo).toString());
        return true;
    }

    /**
     * Same logging as the pre-action, but exportedTo arrives as a String and there is no return
     * value.
     */
    public void reservePostAction(TCComponent component, String reason, String changeId, short reasonType, String exportedTo) {
        m_tcLogger.info("Inside DefaultReservationAction::reservePostAction");
        if (component != null)
            m_tcLogger.info((new StringBuilder("Component = ")).append(component.toString()).append("\nReason = ").append(reason)
                            .append("\nChange ID = ").append(changeId).append("\nReason Type = ").append(reasonType).append("\nExported to = ")
                            .append(exportedTo).toString());
    }

    /**
     * The remaining hooks ignore their arguments.
     */
    public boolean unreservePreAction(TCComponent component, String reason) {
        return true;
    }

    public void unreservePostAction(TCComponent component, String reason) {
    }

    public boolean cancelReservationPreAction(TCComponent component) {
        return true;
    }

    public void cancelReservationPostAction(TCComponent component) {
    }

    public boolean transferReservationPreAction(TCComponent components[], TCComponent component) {
        return true;
    }

    public void transferReservationPostAction(TCComponent components[], TCComponent component) {
    }

    public boolean notificationPreAction(TCComponent component, TCComponent otherComponent, boolean flag) {
        return true;
    }

    public void notificationPostAction(TCComponent component, TCComponent otherComponent, boolean flag) {
    }
}
