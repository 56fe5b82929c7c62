package com.teamcenter.rac.vns.services.impl;

import com.teamcenter.rac.vns.services.IContributionEntry;

import java.util.HashSet;
import java.util.Set;

/**
 * Pairs one primary up ID with a mutable set of local IDs; neither value is checked for null.
 */
public class BasicContributionEntry implements IContributionEntry {

    private String m_primaryUpID;
    private Set<String> m_localIDSet;
    
    /**
     * Basic constructor.
     * 
     * @param primaryUpID
     *            the primary up identifier
     */
    public BasicContributionEntry(String primaryUpID) {
        m_primaryUpID = primaryUpID;
        m_localIDSet = new HashSet<String>();
    }

    /**
     * Full constructor. 
     * 
     * @param primaryUpID
     *            the primary up identifier
     * @param localIdSetCapacity
     *            the local id set capacity
     * 
     * @see java.util.HashSet#HashSet(int)
     */
    public BasicContributionEntry(String primaryUpID, int localIdSetCapacity) {
        m_primaryUpID = primaryUpID;
        // A negative capacity makes HashSet throw IllegalArgumentException.
        m_localIDSet = new HashSet<String>(localIdSetCapacity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<String> getLocalIDSet() {
        // Returns the live set, so callers adding or removing IDs change this entry directly.
        return m_localIDSet;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPrimaryUpID() {
        return m_primaryUpID;
    }
}
