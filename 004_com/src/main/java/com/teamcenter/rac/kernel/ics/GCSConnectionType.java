/*
 * Holds one connection type as a plain mutable record: a UID, an id and a name, plus arrays of
 * attribute ids, attribute names and compare criteria. The one-argument constructor sets only the
 * UID and leaves the other five fields null until the setters fill them. The six-argument
 * constructor sets all of them at once. No method checks or copies its input, so nulls are
 * accepted and array references are shared with the caller. The class declares no equals or
 * hashCode, so two instances with the same UID are still distinct objects.
 */
package com.teamcenter.rac.kernel.ics;

//**********************************************************************
/**
 * connectionType class
 */
//**********************************************************************
public class GCSConnectionType {

    private String m_ctUid;
    private String m_ctId;
    private String m_ctName;
    /**
     * Nothing here ties this array's length to m_ctAttNames or m_ctCompCriteria, so callers that
     * pair them by index must keep the lengths in step themselves.
     */
    private int[] m_ctAttIds;
    private String[] m_ctAttNames;
    private String[] m_ctCompCriteria;

    //**********************************************************************
    /**
     * Constructor.
     * 
     * @param typeUid A connection type UID.
     */
    //**********************************************************************
    public GCSConnectionType(String typeUid) {
        // Only the UID is set here; getId, getName and the three array getters return null until
        // their setters run.
        m_ctUid = typeUid;
    }

    //**********************************************************************
    /**
     * Constructor.
     * 
     * @param typeUid                   A connection type UID.
     * @param id                        Id
     * @param name                      Name
     * @param attIds                    Attribute Ids
     * @param attNames                  Attribute names
     * @param compCriteria              Compare criterias
     */
    //**********************************************************************
    public GCSConnectionType(String typeUid, String id, String name,
                             int[] attIds, String[] attNames, String[] compCriteria) {
        m_ctUid = typeUid;
        m_ctId = id;
        m_ctName = name;
        // The arrays are stored by reference, so later changes to the caller's arrays show through
        // the getters, and changes made through the getters reach the caller's arrays.
        m_ctAttIds = attIds;
        m_ctAttNames = attNames;
        m_ctCompCriteria = compCriteria;
    }

    //**********************************************************************
    /**
     * getUid.
     * 
     * @return UID
     */
    //**********************************************************************
    public String getUid() {
        return m_ctUid;
    }

    //**********************************************************************
    /**
     * getId.
     * 
     * @return Id
     */
    //**********************************************************************
    public String getId() {
        return m_ctId;
    }

    //**********************************************************************
    /**
     * getName.
     * 
     * @return Name
     */
    //**********************************************************************
    public String getName() {
        return m_ctName;
    }

    //**********************************************************************
    /**
     * getAttIds.
     * 
     * @return Attribute Ids
     */
    //**********************************************************************
    public int[] getAttIds() {
        // Returns the stored array itself, so writing into it changes this object's state; a
        // caller that needs a private copy must clone it.
        return m_ctAttIds;
    }

    //**********************************************************************
    /**
     * getAttNames.
     * 
     * @return Attribute names
     */
    //**********************************************************************
    public String[] getAttNames() {
        return m_ctAttNames;
    }

    //**********************************************************************
    /**
     * getCompCriteria.
     * 
     * @return Compare criterias
     */
    //**********************************************************************
    public String[] getCompCriteria() {
        return m_ctCompCriteria;
    }

    //**********************************************************************
    /**
     * setUid.
     * 
     * @param uid UID
     */
    //**********************************************************************
    public void setUid(String uid) {
        // Replaces the UID without any check, so null is stored as given.
        m_ctUid = uid;
    }

    //**********************************************************************
    /**
     * setId.
     * 
     * @param id Id
     */
    //**********************************************************************
    public void setId(String id) {
        m_ctId = id;
    }

    //**********************************************************************
    /**
     * setName.
     * 
     * @param name Name
     */
    //**********************************************************************
    public void setName(String name) {
        m_ctName = name;
    }

    //**********************************************************************
    /**
     * setAttIds.
     * 
     * @param attIds Attribute Ids
     */
    //**********************************************************************
    public void setAttIds(int[] attIds) {
        m_ctAttIds = attIds;
    }

    //**********************************************************************
    /**
     * setAttNames.
     * 
     * @param attNames Attribute names
     */
    //**********************************************************************
    public void setAttNames(String[] attNames) {
        m_ctAttNames = attNames;
    }

    //**********************************************************************
    /**
     * setCompCriteria.
     * 
     * @param compCriteria Compare criterias
     */
    //**********************************************************************
    public void setCompCriteria(String[] compCriteria) {
        m_ctCompCriteria = compCriteria;
    }

}
