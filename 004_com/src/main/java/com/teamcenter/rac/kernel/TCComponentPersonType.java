/*
 * Creates, finds and updates person components through the ICCTPerson stub, and reports which
 * person attributes are mapped. Every stub call converts its exceptions with
 * TCComponent.handleException. create fires a component-create event. The setters send a value to
 * the server, then update the component's client-side property, and only the user-name setter also
 * fires a property-change event. The mapped-attribute answers come from a single server query
 * whose results this instance caches in a map keyed 0 to 10.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Utilities;
import com.teamcenter.soaictstubs.ICCTPerson;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

import java.util.HashMap;
import java.util.Map;

public class TCComponentPersonType extends TCComponentType
{
    /**
     * Maps an attribute index to whether that attribute is in the server's mapped list: 0 is
     * user_name and 1 to 10 are PA1 to PA10. All entries are filled together on the first
     * getMappedPersonAttrList call and never cleared, so later server-side changes are not seen by
     * this instance.
     */
    private final Map<Integer, Boolean> localPersonMappedAttrList = new HashMap();

    /**
     * Narrows the inherited stub to ICCTPerson so the methods below can call it without casts.
     */
    protected ICCTPerson getStub()
    {
        return (ICCTPerson)super.getStub();
    }

    public TCComponentPerson create(String name)
            throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            getStub().create(name, uidHolder, typeHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentPerson person = (TCComponentPerson)getTCComponent(uidHolder, typeHolder);
        person.fireComponentCreateEvent();
        return person;
    }

    /**
     * Lookup only, so no event is fired, unlike create.
     */
    public TCComponentPerson find(String name)
            throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            getStub().find(name, uidHolder, typeHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentPerson person = (TCComponentPerson)getTCComponent(uidHolder, typeHolder);
        return person;
    }

    public String[] getPersonNames()
            throws TCException
    {
        try
        {
            stringSeqValue_uHolder namesHolder = new stringSeqValue_uHolder();
            getStub().getPersonNames(namesHolder);
            return namesHolder.value.seqValue();
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Answers for an index from 0 to 10. The first call, whatever its index, fetches the mapped
     * list once and stores all eleven entries, and later calls for those indices only read the
     * map. For example, if the server returns user_name and PA3, indices 0 and 3 give true and
     * index 5 gives false. An index outside 0 to 10 is never stored, so each such call fetches the
     * list again, and the final get returns null.
     */
    public boolean getMappedPersonAttrList(int attribute)
            throws TCException
    {
        stringSeqValue_uHolder attrsHolder = null;
        try
        {
            if (localPersonMappedAttrList.containsKey(Integer.valueOf(attribute))) {
                return localPersonMappedAttrList.get(Integer.valueOf(attribute)).booleanValue();
            }
            attrsHolder = new stringSeqValue_uHolder();
            getStub().getMappedPersonAttrList(attrsHolder);

            String[] tuseratts = attrsHolder.value.seqValue();
            // Each entry stores what Utilities.contains reports for one attribute name against the
            // server list. The index-to-name pairing here is what gives callers' indices their
            // meaning.
            localPersonMappedAttrList.put(Integer.valueOf(0), Boolean.valueOf(Utilities.contains("user_name", tuseratts)));
            localPersonMappedAttrList.put(Integer.valueOf(1), Boolean.valueOf(Utilities.contains("PA1", tuseratts)));
            localPersonMappedAttrList.put(Integer.valueOf(2), Boolean.valueOf(Utilities.contains("PA2", tuseratts)));
            localPersonMappedAttrList.put(Integer.valueOf(3), Boolean.valueOf(Utilities.contains("PA3", tuseratts)));
            localPersonMappedAttrList.put(Integer.valueOf(4), Boolean.valueOf(Utilities.contains("PA4", tuseratts)));
            localPersonMappedAttrList.put(Integer.valueOf(5), Boolean.valueOf(Utilities.contains("PA5", tuseratts)));
            localPersonMappedAttrList.put(Integer.valueOf(6), Boolean.valueOf(Utilities.contains("PA6", tuseratts)));
            localPersonMappedAttrList.put(Integer.valueOf(7), Boolean.valueOf(Utilities.contains("PA7", tuseratts)));
            localPersonMappedAttrList.put(Integer.valueOf(8), Boolean.valueOf(Utilities.contains("PA8", tuseratts)));
            localPersonMappedAttrList.put(Integer.valueOf(9), Boolean.valueOf(Utilities.contains("PA9", tuseratts)));
            localPersonMappedAttrList.put(Integer.valueOf(10), Boolean.valueOf(Utilities.contains("PA10", tuseratts)));
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return localPersonMappedAttrList.get(Integer.valueOf(attribute)).booleanValue();
    }

    /**
     * Three server lists are paired up by position into NameIconIdStruct entries. The person and
     * id counts are compared first, and a mismatch becomes an IllegalArgumentException carrying
     * the registry's PersonAndIconMismatch text. That exception is converted by handleException
     * and then caught and passed to handleException again.
     */
    public NameIconIdStruct[] getPersonAndIconIdList()
            throws TCException
    {
        try
        {
            stringSeqValue_uHolder personsHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder iconsHolder = new stringSeqValue_uHolder();
            longSeqValue_uHolder idsHolder = new longSeqValue_uHolder();
            getStub().getPersonAndIconIdList(personsHolder, iconsHolder, idsHolder);
            String[] tpersons = personsHolder.value.seqValue();
            String[] ticons = iconsHolder.value.seqValue();
            int[] tids = idsHolder.value.seqValue();

            int numberOfPerson = tpersons.length;
            if (numberOfPerson != tids.length) {
                throw TCComponent.handleException(new IllegalArgumentException(getSession().getRegistry().getString("PersonAndIconMismatch")));
            }
            NameIconIdStruct[] nis = new NameIconIdStruct[numberOfPerson];

            for (int i = 0; i < numberOfPerson; i++) {
                nis[i] = new NameIconIdStruct(tpersons[i], ticons[i], tids[i]);
            }
            return nis;
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public void setPersonName(TCComponentPerson component, String value)
            throws TCException
    {
        // The old name is read before the server call so the change event can carry both the old
        // and the new value.
        String oldValue = component.getProperty("user_name");
        try
        {
            getStub().setPersonName(component.getUid(), value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // These steps run only after the server accepted the name. Both client-side update methods
        // are called, then listeners receive the old and new values. A failed server call throws
        // before any of this, so the component is left unchanged.
        component.updateTCProperty("user_name", value);
        component.updateProperty("user_name", value);
        component.firePropertyChangeEvent("user_name", oldValue, value);
    }

    /**
     * PA1 to PA10 all follow this pattern: set on the server first, then updateTCProperty. Unlike
     * setPersonName, they neither call updateProperty nor fire a property-change event.
     */
    public void setPA1(TCComponentPerson component, String value)
            throws TCException
    {
        try
        {
            getStub().setPA1(component.getUid(), value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        component.updateTCProperty("PA1", value);
    }

    public void setPA2(TCComponentPerson component, String value)
            throws TCException
    {
        try
        {
            getStub().setPA2(component.getUid(), value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        component.updateTCProperty("PA2", value);
    }

    public void setPA3(TCComponentPerson component, String value)
            throws TCException
    {
        try
        {
            getStub().setPA3(component.getUid(), value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        component.updateTCProperty("PA3", value);
    }

    public void setPA4(TCComponentPerson component, String value)
            throws TCException
    {
        try
        {
            getStub().setPA4(component.getUid(), value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        component.updateTCProperty("PA4", value);
    }

    public void setPA5(TCComponentPerson component, String value)
            throws TCException
    {
        try
        {
            getStub().setPA5(component.getUid(), value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        component.updateTCProperty("PA5", value);
    }

    public void setPA6(TCComponentPerson component, String value)
            throws TCException
    {
        try
        {
            getStub().setPA6(component.getUid(), value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        component.updateTCProperty("PA6", value);
    }

    public void setPA7(TCComponentPerson component, String value)
            throws TCException
    {
        try
        {
            getStub().setPA7(component.getUid(), value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        component.updateTCProperty("PA7", value);
    }

    public void setPA8(TCComponentPerson component, String value)
            throws TCException
    {
        try
        {
            getStub().setPA8(component.getUid(), value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        component.updateTCProperty("PA8", value);
    }

    public void setPA9(TCComponentPerson component, String value)
            throws TCException
    {
        try
        {
            getStub().setPA9(component.getUid(), value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        component.updateTCProperty("PA9", value);
    }

    public void setPA10(TCComponentPerson component, String value)
            throws TCException
    {
        try
        {
            getStub().setPA10(component.getUid(), value);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        component.updateTCProperty("PA10", value);
    }
}
