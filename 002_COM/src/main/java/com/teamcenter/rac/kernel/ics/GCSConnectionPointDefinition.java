/*
 * Represents one connection point definition and persists it through a GCSService held in a static
 * field shared by every instance. setGCSService must be called before save, remove, update, askCPs
 * or askICOs, since each dereferences getGCSService() and a null service throws
 * NullPointerException. A null CPD uid marks a definition not yet stored. save then creates it and
 * records the returned uid, and later saves modify it instead. remove clears the uid, returning
 * the object to that unsaved state.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.util.log.Debug;

import java.util.Arrays;

public class GCSConnectionPointDefinition {
    /**
     * Static, so setting the service from any caller replaces it for all definitions at once.
     */
    private static GCSService m_gcsService = null;
    private static TCClassificationService m_icsService = null;
    protected String m_CPDUid = null;
    protected String m_ClassUid = null;
    protected String m_CTUid = null;
    protected int m_CPDIndex = 0;
    protected String m_CPQuantity = null;
    protected String m_Direction = null;
    protected String m_Shape = null;
    protected int[] m_AttributeIds = null;
    protected String[] m_AttributeMappings = null;

    public GCSConnectionPointDefinition() {
        Debug.println("GCS", "GCSConnectionPointDefinition.GCSConnectionPointDefinitionSCPDPanel()");
    }

    /**
     * Sets every field except the CPD uid, which stays null, so the first save of such an object
     * goes through createCPD.
     */
    public GCSConnectionPointDefinition(String classUid, String ctUid, int cpdIndex, String cpQuantity,
            String direction, String shape, int[] attributeIds, String[] attributeMappings) {
        Debug.println("GCS", "GCSConnectionPointDefinition.GCSConnectionPointDefinitionSCPDPanel( " + classUid + ", "
                + ctUid + ", " + cpdIndex + ", " + cpQuantity + ", " + direction + ", " + shape + ", "
                + Arrays.toString(attributeIds) + ", " + Arrays.toString(attributeMappings) + " )");
        setClassUid(classUid);
        setCTUid(ctUid);
        setCPDIndex(cpdIndex);
        setCPQuantity(cpQuantity);
        setDirection(direction);
        setShape(shape);
        setAttributeIds(attributeIds);
        setAttributeMappings(attributeMappings);
    }

    public static GCSService getGCSService() {
        Debug.println("GCS", "GCSConnectionPointDefinition.getGCSService()");
        return m_gcsService;
    }

    public static void setGCSService(GCSService xi_gcsService) {
        Debug.println("GCS", "GCSConnectionPointDefinition.setGCSService( " + xi_gcsService + " )");
        m_gcsService = xi_gcsService;
    }

    public static TCClassificationService getClassificationService() {
        Debug.println("GCS", "GCSConnectionPointDefinition.getClassificationService()");
        return m_icsService;
    }

    /**
     * Declared to throw Exception although the body only logs and assigns, so callers must still
     * catch or declare it.
     */
    public static void setClassificationService(TCClassificationService xi_icsService) throws Exception {
        Debug.println("GCS", "GCSConnectionPointDefinition.setClassificationService( " + xi_icsService + " )");
        m_icsService = xi_icsService;
    }

    public String getCPDUid() {
        return m_CPDUid;
    }

    public String getClassUid() {
        return m_ClassUid;
    }

    public String getCTUid() {
        return m_CTUid;
    }

    public int getCPDIndex() {
        return m_CPDIndex;
    }

    public String getCPQuantity() {
        return m_CPQuantity;
    }

    public String getDirection() {
        return m_Direction;
    }

    public String getShape() {
        return m_Shape;
    }

    public int[] getAttributeIds() {
        return m_AttributeIds;
    }

    public String[] getAttributeMappings() {
        return m_AttributeMappings;
    }

    public void setCPDUid(String xi_CPDUid) {
        m_CPDUid = xi_CPDUid;
    }

    public void setClassUid(String xi_ClassUid) {
        m_ClassUid = xi_ClassUid;
    }

    public void setCTUid(String xi_CTUid) {
        m_CTUid = xi_CTUid;
    }

    public void setCPDIndex(int xi_CPDIndex) {
        m_CPDIndex = xi_CPDIndex;
    }

    public void setCPQuantity(String xi_CPQuantity) {
        m_CPQuantity = xi_CPQuantity;
    }

    public void setDirection(String xi_Direction) {
        m_Direction = xi_Direction;
    }

    public void setShape(String xi_Shape) {
        m_Shape = xi_Shape;
    }

    public void setAttributeIds(int[] xi_AttributeIds) {
        m_AttributeIds = xi_AttributeIds;
    }

    public void setAttributeMappings(String[] xi_AttributeMappings) {
        m_AttributeMappings = xi_AttributeMappings;
    }

    public void save() throws Exception {
        Debug.println("GCS", "GCSConnectionPointDefinition.save()");
        if (getCPDUid() == null) {
            // createCPD receives the field values directly and its return value becomes the uid;
            // if it throws, the uid stays null and the next save tries to create again.
            setCPDUid(getGCSService().createCPD(m_ClassUid, m_CTUid, m_CPDIndex, m_CPQuantity, m_Direction, m_Shape,
                    m_AttributeIds, m_AttributeMappings));
        } else {
            // modifyCPD receives the whole object, so it sees the current field values, including
            // any changed through setters since the last save.
            getGCSService().modifyCPD(this);
        }
    }

    public void remove() throws Exception {
        Debug.println("GCS", "GCSConnectionPointDefinition.remove()");
        if (getCPDUid() != null) {
            // The uid is cleared only after removeCPD returns; if removal throws, the uid is kept
            // and the object still counts as saved.
            getGCSService().removeCPD(getCPDUid());
            setCPDUid(null);
        }
    }

    public void update() throws Exception {
        Debug.println("GCS", "GCSConnectionPointDefinition.update()");
        // Does nothing for an unsaved definition, unlike askCPs and askICOs, which pass the uid on
        // even when it is null.
        if (getCPDUid() != null) {
            getGCSService().updateCPD(getCPDUid());
        }
    }

    public void checkConsistency() throws Exception {
        Debug.println("GCS", "GCSConnectionPointDefinition.checkConsistency()");
        // Hands this whole definition to MappingChecker, so the check sees the fields as they are
        // now, whether saved or not.
        MappingChecker.checkConsistency(this);
    }

    public String[] askCPs() throws Exception {
        Debug.println("GCS", "GCSConnectionPointDefinition.askCPs()");
        return getGCSService().askCPsOfCPD(getCPDUid());
    }

    public String[] askICOs() throws Exception {
        Debug.println("GCS", "GCSConnectionPointDefinition.askICOs()");
        return getGCSService().askICOsOfCPD(getCPDUid());
    }
}
