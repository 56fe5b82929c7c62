package com.teamcenter.rac.cme.mrm.dialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected ICOs of one source class for the map-multiple-ICOs dialog: the class, the IDs and
 * UIDs of its ICOs (in selection order) and the classes they can be mapped to.
 */
public class MRMMapMultiICOsDataInfoContainer
{
    private final String m_sourceClassId;
    private final String m_sourceClassName;
    private final List<String> m_icoIDList = new ArrayList<String>();
    private final List<String> m_icoUIDList = new ArrayList<String>();
    private final String[][] m_mappingTargets;

    /**
     * @param sourceClassId the class of the ICOs
     * @param sourceClassName its name
     * @param firstICOID the ID of the first ICO of the class
     * @param firstICOUID its UID
     * @param mappingTargets the classes the class's ICOs can be mapped to, as the classification
     *            service lists them
     */
    public MRMMapMultiICOsDataInfoContainer(String sourceClassId, String sourceClassName, String firstICOID, String firstICOUID,
            String[][] mappingTargets)
    {
        m_sourceClassId = sourceClassId;
        m_sourceClassName = sourceClassName;
        m_icoIDList.add(firstICOID);
        m_icoUIDList.add(firstICOUID);
        m_mappingTargets = mappingTargets;
    }

    public String getSourceClassId()
    {
        return m_sourceClassId;
    }

    public String getSourceClassName()
    {
        return m_sourceClassName;
    }

    /** The IDs of the class's ICOs; callers add further ICOs to it. */
    public List<String> getICOIDList()
    {
        return m_icoIDList;
    }

    /** The UIDs of the class's ICOs, parallel to getICOIDList. */
    public List<String> getICOUIDList()
    {
        return m_icoUIDList;
    }

    public String[][] getMappingTargets()
    {
        return m_mappingTargets;
    }
}
