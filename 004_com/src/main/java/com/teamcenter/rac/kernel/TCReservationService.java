package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.loose.globalmultisite.SiteReservationService;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTReservationService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.booleanSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reservation (check out, check in, cancel check out) of objects on the server, with the
 * reservation objects, the check out history and the users notified of a check in.
 * <p>
 * A reservation is an object of its own on the server; it tells who holds it (user_object), for
 * which site (site_reserved, remote_site) and of which kind (reservation_type). Every operation
 * refreshes the reservation properties of the object it worked on.
 */
public class TCReservationService extends AbstractTCService
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCReservationService.class);

    /**
     * The properties of a reserved object that tell its reservation state.
     */
    private static final String[] RESERVATION_PROPS = { "is_modifiable", "checked_out", "checked_out_user",
            "checked_out_change_id", "fnd0IsCheckoutable" };

    private static final String AUTO_CHECKOUT_PREF = "TC_Auto_Checkout";

    private static final String ACTION_KEY = "reservation.ACTION_OBJECT";

    @Override
    protected ICCTReservationService fetchStub()
    {
        return new ICCTReservationService(getSession().getSoaConnection());
    }

    @Override
    protected ICCTReservationService getStub()
    {
        return (ICCTReservationService) super.getStub();
    }

    /**
     * Whether datasets are checked out by themselves when they are opened for editing.
     */
    public boolean isAutoCheckoutEnabled()
    {
        TCPreferenceService preferenceService = getSession().getPreferenceService();
        return preferenceService != null && Boolean.TRUE.equals(preferenceService.getLogicalValue(AUTO_CHECKOUT_PREF));
    }

    public boolean isReserved(TCComponent component) throws TCException
    {
        BooleanHolder reserved = new BooleanHolder();
        try
        {
            getStub().isReserved(component.getUid(), reserved);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        return reserved.value;
    }

    /**
     * For each object, whether it is a replica of another site's object that is reserved here.
     */
    public boolean[] isReservedReplica(TCComponent[] components) throws TCException
    {
        booleanSeq_tHolder reserved = new booleanSeq_tHolder();
        try
        {
            getStub().isReservedReplica(componentsToUids(components), reserved);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        return reserved.value;
    }

    /**
     * The reservation object of the component, or null where it is not reserved.
     */
    public TCComponent getReservation(TCComponent component) throws TCException
    {
        StringHolder reservationUid = new StringHolder();
        try
        {
            getStub().getReservation(component.getUid(), reservationUid);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        if (reservationUid.value == null || reservationUid.value.isEmpty())
            return null;
        return getComponentManager().getTCComponent(reservationUid.value);
    }

    /**
     * A property of the component's reservation, or null where it is not reserved.
     */
    public TCProperty getReservationProperty(TCComponent component, String propertyName) throws TCException
    {
        TCComponent reservation = getReservation(component);
        return reservation == null ? null : reservation.getTCProperty(propertyName);
    }

    /**
     * Properties of the component's reservation, or null where it is not reserved.
     */
    public TCProperty[] getReservationProperties(TCComponent component, String[] propertyNames) throws TCException
    {
        TCComponent reservation = getReservation(component);
        return reservation == null ? null : reservation.getTCProperties(propertyNames);
    }

    /**
     * Whether the component is reserved for another site, the one that checkedOutBy (the text of
     * its checked_out_user property) names.
     */
    public boolean isSiteReserved(TCComponent component, String checkedOutBy) throws TCException
    {
        TCComponent reservation = getReservation(component);
        if (reservation == null || !reservation.getLogicalProperty("site_reserved"))
            return false;
        TCComponent site = reservation.getReferenceProperty("remote_site");
        return site == null || checkedOutBy == null || checkedOutBy.trim().equalsIgnoreCase(site.toString().trim());
    }

    /**
     * Whether the user of the session may cancel the check out: the component is reserved, and by
     * this user. A failure to read the reservation is logged and answers false.
     */
    public boolean isCancelCheckoutable(TCComponent component)
    {
        try
        {
            TCComponent reservation = getReservation(component);
            if (reservation == null)
                return false;
            TCComponent user = reservation.getReferenceProperty("user_object");
            return user != null && user.equals(getSession().getUser());
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getMessage(), e);
            return false;
        }
    }

    public void reserve(TCComponent component) throws TCException
    {
        reserve(component, "", "", (short) 0);
    }

    public void reserve(TCComponent component, String comment, String changeId, short reservationType)
            throws TCException
    {
        reserve(component, comment, changeId, reservationType, null, false);
    }

    /**
     * Reserves the component and, where an export path is given (exportPath as the pre-actions
     * leave it) and the component is a dataset, exports its files there. Files that are already
     * there are replaced only when overwrite is set; otherwise the export is left out.
     */
    public void reserve(TCComponent component, String comment, String changeId, short reservationType,
            String exportPath, boolean overwrite) throws TCException
    {
        List<InterfaceKernelAction> actions = getActions();
        StringBuilder exportedTo = new StringBuilder(exportPath == null ? "" : exportPath);
        for (InterfaceKernelAction action : actions)
        {
            if (!action.reservePreAction(component, comment, changeId, reservationType, exportedTo))
                return;
        }
        try
        {
            getStub().reserve(component.getUid(), comment, changeId, reservationType);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally
        {
            refreshReservation(component);
        }
        String exportDir = exportedTo.toString();
        if (!exportDir.isEmpty() && component instanceof TCComponentDataset)
        {
            TCComponentDataset dataset = (TCComponentDataset) component;
            if (overwrite || !anyFileExists(dataset, exportDir))
                dataset.getFiles("", exportDir);
        }
        for (InterfaceKernelAction action : actions)
        {
            action.reservePostAction(component, comment, changeId, reservationType, exportedTo.toString());
        }
    }

    /**
     * Checks the component in: the changes made while it was reserved stay.
     */
    public void unreserve(TCComponent component) throws TCException
    {
        unreserve(component, false);
    }

    /**
     * Checks the component in; with background set the server may finish the work after the call
     * returned.
     */
    public void unreserve(TCComponent component, boolean background) throws TCException
    {
        List<InterfaceKernelAction> actions = getActions();
        for (InterfaceKernelAction action : actions)
        {
            if (!action.unreservePreAction(component, ""))
                return;
        }
        try
        {
            getStub().unreserve(component.getUid(), background);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally
        {
            refreshReservation(component);
        }
        for (InterfaceKernelAction action : actions)
        {
            action.unreservePostAction(component, "");
        }
    }

    /**
     * Cancels the check out: the changes made while the component was reserved are dropped.
     */
    public void cancelReservation(TCComponent component) throws TCException
    {
        List<InterfaceKernelAction> actions = getActions();
        for (InterfaceKernelAction action : actions)
        {
            if (!action.cancelReservationPreAction(component))
                return;
        }
        try
        {
            getStub().cancelReservation(component.getUid());
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally
        {
            refreshReservation(component);
        }
        for (InterfaceKernelAction action : actions)
        {
            action.cancelReservationPostAction(component);
        }
    }

    /**
     * Cancels the check out of objects reserved for another site; the partial errors are in the
     * answer.
     */
    public ServiceData cancelSiteCheckOut(TCComponent[] components) throws TCException
    {
        ServiceData data;
        try
        {
            data = SiteReservationService.getService(getSession().getSoaConnection()).cancelSiteCheckOut(components);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        finally
        {
            for (TCComponent component : components)
                refreshReservation(component);
        }
        return data;
    }

    /**
     * Reserves each component; a component that fails is put into failed with its exception and
     * the others go on.
     */
    public void bulkReserve(TCComponent[] components, String comment, String changeId, short reservationType,
            Map<TCComponent, TCException> failed)
    {
        for (TCComponent component : components)
        {
            try
            {
                reserve(component, comment, changeId, reservationType);
            }
            catch (TCException e)
            {
                failed.put(component, e);
            }
        }
    }

    /**
     * Checks each component in; a component that fails is put into failed with its exception and
     * the others go on.
     */
    public void bulkUnreserve(TCComponent[] components, boolean background, Map<TCComponent, TCException> failed)
    {
        for (TCComponent component : components)
        {
            try
            {
                unreserve(component, background);
            }
            catch (TCException e)
            {
                failed.put(component, e);
            }
        }
    }

    /**
     * Cancels the check out of each component; a component that fails is put into failed with its
     * exception and the others go on.
     */
    public void bulkCancelReservation(TCComponent[] components, Map<TCComponent, TCException> failed)
    {
        for (TCComponent component : components)
        {
            try
            {
                cancelReservation(component);
            }
            catch (TCException e)
            {
                failed.put(component, e);
            }
        }
    }

    /**
     * The check outs and check ins of the component, oldest first, one '^'-separated line each.
     */
    public String[] getCheckOutHistory(TCComponent component) throws TCException
    {
        stringSeqValue_uHolder history = new stringSeqValue_uHolder();
        try
        {
            getStub().getCheckOutHistory(component.getUid(), history);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        return history.value.seqValue();
    }

    /**
     * The users that are told when the component is checked in.
     */
    public TCComponent[] getNotificationList(TCComponent component) throws TCException
    {
        uidSeqValue_uHolder users = new uidSeqValue_uHolder();
        uidSeqValue_uHolder userTypes = new uidSeqValue_uHolder();
        try
        {
            getStub().getNotificationList(component.getUid(), users, userTypes);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        return getTCComponents(users, userTypes);
    }

    public void addToNotifyList(TCComponent component, TCComponent user) throws TCException
    {
        changeNotifyList(component, user, true);
    }

    public void removeFromNotifyList(TCComponent component, TCComponent user) throws TCException
    {
        changeNotifyList(component, user, false);
    }

    private void changeNotifyList(TCComponent component, TCComponent user, boolean add) throws TCException
    {
        List<InterfaceKernelAction> actions = getActions();
        for (InterfaceKernelAction action : actions)
        {
            if (!action.notificationPreAction(component, user, add))
                return;
        }
        try
        {
            if (add)
                getStub().addToNotifyList(component.getUid(), user.getUid());
            else
                getStub().removeFromNotifyList(component.getUid(), user.getUid());
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        for (InterfaceKernelAction action : actions)
        {
            action.notificationPostAction(component, user, add);
        }
    }

    private void refreshReservation(TCComponent component)
    {
        try
        {
            component.clearCache(RESERVATION_PROPS);
            component.getProperties(RESERVATION_PROPS);
            component.fireComponentChangeEvent();
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
    }

    private static boolean anyFileExists(TCComponentDataset dataset, String dir) throws TCException
    {
        String[] names = dataset.getFileNames("");
        for (int i = 0; names != null && i < names.length; i++)
        {
            if (new File(dir, names[i]).exists())
                return true;
        }
        return false;
    }

    private static String[] componentsToUids(TCComponent[] components)
    {
        String[] uids = new String[components.length];
        for (int i = 0; i < components.length; i++)
            uids[i] = components[i].getUid();
        return uids;
    }

    /**
     * The hooks the kernel registry names for the reservation operations, in registry order.
     */
    private List<InterfaceKernelAction> getActions()
    {
        List<InterfaceKernelAction> actions = new ArrayList<InterfaceKernelAction>();
        String[] classNames = Registry.getRegistry(this).getStringArray(ACTION_KEY, null, null);
        for (int i = 0; classNames != null && i < classNames.length; i++)
        {
            Object action = Instancer.newInstance(classNames[i]);
            if (action instanceof InterfaceKernelAction)
                actions.add((InterfaceKernelAction) action);
        }
        return actions;
    }
}
