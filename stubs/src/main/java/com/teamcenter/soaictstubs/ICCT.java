package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for ICCT of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCT
{
    protected final Connection connection;
    protected final String typeName;
    protected final String uid;

    public ICCT(Connection connection, String typeName, String uid)
    {
        this.connection = connection;
        this.typeName = typeName;
        this.uid = uid;
    }

    public void changeRelation(String string, String string1, String string2, String[] strings, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder5, uidSeqValue_uHolder uidSeqValueHolder6, uidSeqValue_uHolder uidSeqValueHolder7) throws ICCTException
    {
        invoke("changeRelation", new Object[] { string, string1, string2, strings, uidSeqValueHolder, uidSeqValueHolder5, uidSeqValueHolder6, uidSeqValueHolder7 });
    }

    public void copyWSORecursively(String string, String string1, String string2, String string3, String string4, StringHolder stringHolder) throws ICCTException
    {
        invoke("copyWSORecursively", new Object[] { string, string1, string2, string3, string4, stringHolder });
    }

    public void destroy(String string) throws ICCTException
    {
        invoke("destroy", new Object[] { string });
    }

    public void extent(boolean boolean0, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("extent", new Object[] { boolean0, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void extentPersistent(boolean boolean0, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("extentPersistent", new Object[] { boolean0, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void generateName(String string, String string1, String string2, String string3, String string4, String string5, String string6, String string7, StringHolder stringHolder) throws ICCTException
    {
        invoke("generateName", new Object[] { string, string1, string2, string3, string4, string5, string6, string7, stringHolder });
    }

    public void getAllEventTypesApplicable(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2, booleanSeq_tHolder booleanSeqHolder, booleanSeq_tHolder booleanSeqHolder4) throws ICCTException
    {
        invoke("getAllEventTypesApplicable", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2, booleanSeqHolder, booleanSeqHolder4 });
    }

    public void getAllProperties(String string, stringSeq_tHolder stringSeqHolder, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getAllProperties", new Object[] { string, stringSeqHolder, stringValueSeqHolder });
    }

    public void getAllPropertyDescriptions(propertyDescriptorSeq_tHolder propertyDescriptorSeqHolder) throws ICCTException
    {
        invoke("getAllPropertyDescriptions", new Object[] { propertyDescriptorSeqHolder });
    }

    public void getAuditInfo(String string, boolean boolean1, StringHolder stringHolder) throws ICCTException
    {
        invoke("getAuditInfo", new Object[] { string, boolean1, stringHolder });
    }

    public void getAvailableRelationInfo(availableRelInfoSeq_tHolder availableRelInfoSeqHolder) throws ICCTException
    {
        invoke("getAvailableRelationInfo", new Object[] { availableRelInfoSeqHolder });
    }

    public void getClassificationAttributes(String string, stringSeq_tHolder stringSeqHolder, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getClassificationAttributes", new Object[] { string, stringSeqHolder, stringValueSeqHolder });
    }

    public void getClassificationClassAndSubclass(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getClassificationClassAndSubclass", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getCurrentJob(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getCurrentJob", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getDefaultPasteRelation(StringHolder stringHolder) throws ICCTException
    {
        invoke("getDefaultPasteRelation", new Object[] { stringHolder });
    }

    public void getDisplayableTypeNames(String string, boolean boolean1, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getDisplayableTypeNames", new Object[] { string, boolean1, stringValueSeqHolder });
    }

    public void getExtendedPasteRelations(String string, int int1, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getExtendedPasteRelations", new Object[] { string, int1, stringSeqValueHolder });
    }

    public void getIncrementalChanges(String string, String string1, String string2, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder4) throws ICCTException
    {
        invoke("getIncrementalChanges", new Object[] { string, string1, string2, uidSeqHolder, uidSeqHolder4 });
    }

    public void getPasteRelations(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getPasteRelations", new Object[] { stringSeqValueHolder });
    }

    public void getPreferredPasteRelationOnArray(String[] strings, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getPreferredPasteRelationOnArray", new Object[] { strings, stringValueSeqHolder });
    }

    public void getPrimaryRelatedInfo(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getPrimaryRelatedInfo", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2, stringSeqValueHolder });
    }

    public void getProperties(String string, String[] strings, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getProperties", new Object[] { string, strings, stringValueSeqHolder });
    }

    public void getPropertiesSet(String[] strings, String[] strings1, stringValueSeqSeq_tHolder stringValueSeqSeqHolder) throws ICCTException
    {
        invoke("getPropertiesSet", new Object[] { strings, strings1, stringValueSeqSeqHolder });
    }

    public void getProperty(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("getProperty", new Object[] { string, string1, stringHolder });
    }

    public void getRelatedInfo(String string, stringSeqValue_u stringSeqValue, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getRelatedInfo", new Object[] { string, stringSeqValue, uidSeqValueHolder, uidSeqValueHolder3, stringSeqValueHolder });
    }

    public void getRelatedTypes(uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder1) throws ICCTException
    {
        invoke("getRelatedTypes", new Object[] { uidSeqValueHolder, uidSeqValueHolder1 });
    }

    public void getSecondaryRelatedInfo(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getSecondaryRelatedInfo", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2, stringSeqValueHolder });
    }

    public void getTcTypesSet(String[] strings, boolean[] booleans, TypeInfoSeq_tHolder typeInfoSeqHolder) throws ICCTException
    {
        invoke("getTcTypesSet", new Object[] { strings, booleans, typeInfoSeqHolder });
    }

    public void getTypeNames(String string, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getTypeNames", new Object[] { string, stringValueSeqHolder });
    }

    public void getTypeNamesSet(String[] strings, stringValueSeqSeq_tHolder stringValueSeqSeqHolder) throws ICCTException
    {
        invoke("getTypeNamesSet", new Object[] { strings, stringValueSeqSeqHolder });
    }

    public void getValidChildrenInfo(String string, String string1, uidValueSeq_tHolder uidValueSeqHolder, uidValueSeq_tHolder uidValueSeqHolder3, stringValueSeq_tHolder stringValueSeqHolder) throws ICCTException
    {
        invoke("getValidChildrenInfo", new Object[] { string, string1, uidValueSeqHolder, uidValueSeqHolder3, stringValueSeqHolder });
    }

    public void getWhereReferencedCount(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getWhereReferencedCount", new Object[] { string, intHolder });
    }

    public void insertRelated(String string, String string1, String[] strings, int int3, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder5) throws ICCTException
    {
        invoke("insertRelated", new Object[] { string, string1, strings, int3, uidSeqValueHolder, uidSeqValueHolder5 });
    }

    public void insertRelatedChunk(String string, String string1, String[] strings, int int3, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder5, errorInfoSeqValue_uHolder errorInfoSeqValueHolder) throws ICCTException
    {
        invoke("insertRelatedChunk", new Object[] { string, string1, strings, int3, uidSeqValueHolder, uidSeqValueHolder5, errorInfoSeqValueHolder });
    }

    public boolean isValid(String string) throws ICCTException
    {
        Object result = invoke("isValid", new Object[] { string });
        return result == null ? false : (Boolean) result;
    }

    public boolean isValidUid(String string) throws ICCTException
    {
        Object result = invoke("isValidUid", new Object[] { string });
        return result == null ? false : (Boolean) result;
    }

    public void moveOp(String string, String[] strings, int int2) throws ICCTException
    {
        invoke("moveOp", new Object[] { string, strings, int2 });
    }

    public boolean okToModify(String string) throws ICCTException
    {
        Object result = invoke("okToModify", new Object[] { string });
        return result == null ? false : (Boolean) result;
    }

    public void print(String string, String string1, boolean boolean2) throws ICCTException
    {
        invoke("print", new Object[] { string, string1, boolean2 });
    }

    public void refresh(String string, short short1) throws ICCTException
    {
        invoke("refresh", new Object[] { string, short1 });
    }

    public void refreshThese(String[] strings, int[] ints) throws ICCTException
    {
        invoke("refreshThese", new Object[] { strings, ints });
    }

    public void removeAndDestroy(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("removeAndDestroy", new Object[] { string, string1, strings });
    }

    public void removeAndDestroyWithErrors(String string, String string1, String[] strings, errorInfoSeqValue_uHolder errorInfoSeqValueHolder) throws ICCTException
    {
        invoke("removeAndDestroyWithErrors", new Object[] { string, string1, strings, errorInfoSeqValueHolder });
    }

    public void removeIncrementalChanges(String string, String string1, String string2, String[] strings) throws ICCTException
    {
        invoke("removeIncrementalChanges", new Object[] { string, string1, string2, strings });
    }

    public void removeRelated(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("removeRelated", new Object[] { string, string1, strings });
    }

    public void save(String string) throws ICCTException
    {
        invoke("save", new Object[] { string });
    }

    public void setProperties(String string, String[] strings, String[] strings2) throws ICCTException
    {
        invoke("setProperties", new Object[] { string, strings, strings2 });
    }

    public void setProperty(String string, String string1, String string2) throws ICCTException
    {
        invoke("setProperty", new Object[] { string, string1, string2 });
    }

    public void setRelated(String string, String string1, String[] strings) throws ICCTException
    {
        invoke("setRelated", new Object[] { string, string1, strings });
    }

    public void whereReferencedByTypeRelation(String string, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue2, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder4, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("whereReferencedByTypeRelation", new Object[] { string, stringSeqValue, stringSeqValue2, uidSeqValueHolder, uidSeqValueHolder4, stringSeqValueHolder });
    }

    public void whereReferencedInfo(String string, boolean boolean1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("whereReferencedInfo", new Object[] { string, boolean1, uidSeqValueHolder, uidSeqValueHolder3, stringSeqValueHolder });
    }

    /**
     * Hands one operation to the server. The port names the type or service this stub stands for,
     * the first argument is the uid of its object (null for a service); holders among the arguments
     * come back filled, and a failure comes back as the exception to throw.
     */
    protected Object invoke(String operation, Object[] arguments) throws ICCTException
    {
        Object[] params = new Object[arguments.length + 1];
        params[0] = uid;
        System.arraycopy(arguments, 0, params, 1, arguments.length);
        Sender sender = connection.getSender();
        sender.pushRequestId();
        try
        {
            Object result = sender.invoke3("ICT-" + typeName, operation, params, getClass());
            if (result instanceof ICCTException)
                throw (ICCTException) result;
            return result;
        }
        finally
        {
            sender.popRequestId();
        }
    }
}
