package com.teamcenter.rac.kernel;

/**
 * Hooks around the reservation operations of the kernel. The classes are named by the kernel
 * registry entry reservation.ACTION_OBJECT and made with Instancer; a pre action that answers
 * false stops the operation for its object.
 */
public interface InterfaceKernelAction
{
    public boolean reservePreAction(TCComponent component, String reason, String changeId, short reasonType,
            StringBuilder exportedTo);

    public void reservePostAction(TCComponent component, String reason, String changeId, short reasonType,
            String exportedTo);

    public boolean unreservePreAction(TCComponent component, String reason);

    public void unreservePostAction(TCComponent component, String reason);

    public boolean cancelReservationPreAction(TCComponent component);

    public void cancelReservationPostAction(TCComponent component);

    public boolean notificationPreAction(TCComponent component, TCComponent user, boolean add);

    public void notificationPostAction(TCComponent component, TCComponent user, boolean add);
}
