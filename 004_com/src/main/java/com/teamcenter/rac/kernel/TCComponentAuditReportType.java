/*
 * Builds audit report data through the audit report stub, and clears or closes the target window
 * of an existing report. getAuditdata asks the stub for design audit data in mode 1, or for audit
 * data that also uses a variant rule in mode 2. It then flattens each returned entry into
 * AuditData rows: one row constructed with 1 per matched occurrence, followed by one summary row
 * constructed with 0. Match results arrive as six-bit integers, decoded into PASS, PARTIALLYPASS
 * or FAIL for NVE, part number and quantity. The text "NULL" or an empty string marks an absent
 * description. clear and closeTargetWindow back the methods of the same name on
 * TCComponentAuditReport.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.ICCTAuditReport;
import com.teamcenter.soaictstubs.rdvAuditDataSeq_tHolder;
import com.teamcenter.soaictstubs.rdvAuditData_s;

import java.util.Vector;

public class TCComponentAuditReportType extends TCComponentType {
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentAuditReportType.class);

    /**
     * Element 0 of the returned vector is the component the stub names in uid and typeUid, and the
     * AuditData rows follow it. revisionRule, targets and every element of targets must be
     * non-null because getUid is called on them. revisionRule's call sits outside the try, so a
     * null rule throws NullPointerException directly. variantRule may be null and is used only in
     * mode 2.
     */
    public Vector getAuditdata(int level, TCComponent targets[], TCComponentRevisionRule revisionRule, TCComponentVariantRule variantRule, int auditMode)
            throws TCException {
        Vector vector = new Vector(1, 1);
        String revisionRuleUid = revisionRule.getUid();
        com.teamcenter.soaictstubs.IntHolder intholder = new com.teamcenter.soaictstubs.IntHolder();
        rdvAuditDataSeq_tHolder designDataHolder = null;
        rdvAuditDataSeq_tHolder auditDataHolder = null;
        com.teamcenter.soaictstubs.StringHolder uid = new com.teamcenter.soaictstubs.StringHolder();
        com.teamcenter.soaictstubs.StringHolder typeUid = new com.teamcenter.soaictstubs.StringHolder();
        try {
            String targetUids[] = new String[targets.length];
            for (int index = 0; index < targetUids.length; index++)
                targetUids[index] = targets[index].getUid();

            String variantRuleUid = variantRule != null ? variantRule.getUid() : null;
            // Mode 1 ignores the variant rule. Only the holder for the chosen mode is created, and
            // the read of the entries below picks the holder by the same mode test.
            if (auditMode == 1) {
                designDataHolder = new rdvAuditDataSeq_tHolder();
                ((ICCTAuditReport) getStub()).getDesignAuditData(level, targetUids, revisionRuleUid, intholder, designDataHolder, uid, typeUid);
            } else if (auditMode == 2) {
                auditDataHolder = new rdvAuditDataSeq_tHolder();
                ((ICCTAuditReport) getStub()).getAuditData(level, targetUids, revisionRuleUid, variantRuleUid, intholder, auditDataHolder, uid, typeUid);
            }
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        // This element is added before the empty-data check, so a report with no entries still
        // returns a one-element vector.
        vector.addElement(getTCComponent(uid, typeUid));
        rdvAuditData_s auditEntries[];
        if (auditMode == 1)
            auditEntries = designDataHolder.value;
        else
            auditEntries = auditDataHolder.value;
        if (auditEntries == null || auditEntries.length <= 0)
            return vector;
        // The stub sends this marker for an absent string; fields equal to it are turned into Java
        // null below.
        String nullStr = "NULL";
        TCComponent matchedLines[] = null;
        TCComponent bomLine = null;
        int matchInfo[] = null;
        rdvAuditData_s entries[] = auditEntries;
        int count = auditEntries.length;
        for (int entryIndex = 0; entryIndex < count; entryIndex++) {
            rdvAuditData_s entry = entries[entryIndex];
            // Each entry is processed in its own try. A failure is logged and the loop moves on to
            // the next entry, but any usage rows already added for the failing entry stay in the
            // vector without their summary row.
            try {
                int occurrenceCount = entry.n_occurrences;
                // Occurrence components and match info are fetched only when the entry has
                // occurrences. With zero occurrences, matchedLines and matchInfo stay null and the
                // per-occurrence loop does not run.
                if (occurrenceCount > 0) {
                    matchedLines = getComponentManager().getTCComponents(entry.occurrences, entry.occurrence_types);
                } else
                    matchedLines = null;
                bomLine = getComponentManager().getTCComponent(entry.bom_line, entry.bomLineType);
                matchInfo = null;
                if (occurrenceCount > 0) {
                    matchInfo = entry.occurrence_match_info.seqValue();
                }
                String occNveDesc = entry.occ_nve_match_desc;
                // Each per-occurrence description is a single string holding one '#'-separated
                // token per occurrence, consumed in order by the tokenizers below; "NULL" or an
                // empty string means there is none.
                if (occNveDesc.equals(nullStr) || occNveDesc.length() <= 0)
                    occNveDesc = null;
                String occPnumDesc = entry.occ_pnum_match_desc;
                if (occPnumDesc.equals(nullStr) || occPnumDesc.length() <= 0)
                    occPnumDesc = null;
                String occQtyDesc = entry.occ_qty_match_desc;
                if (occQtyDesc.equals(nullStr) || occQtyDesc.length() <= 0)
                    occQtyDesc = null;
                java.util.StringTokenizer nveTokenizer = null;
                java.util.StringTokenizer pnumTokenizer = null;
                java.util.StringTokenizer qtyTokenizer = null;
                if (occurrenceCount > 0) {
                    if (occNveDesc != null)
                        nveTokenizer = new java.util.StringTokenizer(occNveDesc, "#");

                    if (occPnumDesc != null)
                        pnumTokenizer = new java.util.StringTokenizer(occPnumDesc, "#");

                    if (occQtyDesc != null)
                        qtyTokenizer = new java.util.StringTokenizer(occQtyDesc, "#");

                }
                // Created before the occurrence loop but added to the vector only after it, so
                // each entry's summary row follows its usage rows.
                AuditData summaryData = new AuditData(0);
                for (int occIndex = 0; occIndex < occurrenceCount; occIndex++) {
                    AuditData usageData = new AuditData(1);
                    usageData.setBomLine(matchedLines[occIndex]);
                    usageData.setParentBomLine(bomLine);
                    // Six bits, one pair each for NVE, part number and quantity: low bit PASS, high bit PARTIALLYPASS
                    StringBuilder matchBits = new StringBuilder(Integer.toBinaryString(matchInfo[occIndex]));
                    if (matchBits != null) {
                        // Padding to six digits on the left makes index 5 the lowest bit and index
                        // 0 the highest. For example, 9 is binary 1001, padded to 001001. Index 5
                        // is '1', so NVE is PASS. Index 3 is '0' and index 2 is '1', so part
                        // number is PARTIALLYPASS. Indexes 1 and 0 are '0', so quantity stays
                        // FAIL.
                        if (matchBits.length() < 6)
                            while (matchBits.length() < 6)
                                matchBits.insert(0, "0");
                        // Each field starts at FAIL and is raised only if its PASS or
                        // PARTIALLYPASS bit is set. PASS is tested first, so it wins when both
                        // bits are set.
                        usageData.setNVEMatchType("FAIL");
                        usageData.setPrtNumMatchType("FAIL");
                        usageData.setQtyMatchType("FAIL");
                        if (matchBits.charAt(5) == '1')
                            usageData.setNVEMatchType("PASS");
                        else if (matchBits.charAt(4) == '1')
                            usageData.setNVEMatchType("PARTIALLYPASS");
                        if (matchBits.charAt(3) == '1')
                            usageData.setPrtNumMatchType("PASS");
                        else if (matchBits.charAt(2) == '1')
                            usageData.setPrtNumMatchType("PARTIALLYPASS");
                        if (matchBits.charAt(1) == '1')
                            usageData.setQtyMatchType("PASS");
                        else if (matchBits.charAt(0) == '1')
                            usageData.setQtyMatchType("PARTIALLYPASS");
                    }
                    // Each tokenizer gives the next token for this occurrence. If a description
                    // has fewer tokens than there are occurrences, nextToken throws and the
                    // entry-level catch logs it.
                    if (nveTokenizer != null)
                        usageData.setNVEMisMatchTypeDesc(nveTokenizer.nextToken());
                    if (pnumTokenizer != null)
                        usageData.setPrtNumMisMatchTypeDesc(pnumTokenizer.nextToken());
                    if (qtyTokenizer != null)
                        usageData.setQtyMisMatchTypeDesc(qtyTokenizer.nextToken());
                    // Usage rows get empty strings for line summary and score; only the summary
                    // row receives the entry's values.
                    usageData.setAuditLineSummary("");
                    usageData.setAuditScore("");
                    vector.addElement(usageData);
                }

                int overallMatchInfo = entry.overall_match_info;
                // The same six-bit decoding as for each occurrence, applied to the entry's overall
                // result; a value of 0 leaves all three fields at FAIL.
                StringBuilder overallBits = new StringBuilder(Integer.toBinaryString(overallMatchInfo));
                if (overallBits != null) {
                    if (overallBits.length() < 6)
                        while (overallBits.length() < 6)
                            overallBits.insert(0, "0");
                    summaryData.setNVEMatchType("FAIL");
                    summaryData.setPrtNumMatchType("FAIL");
                    summaryData.setQtyMatchType("FAIL");
                    if (overallBits.charAt(5) == '1')
                        summaryData.setNVEMatchType("PASS");
                    else if (overallBits.charAt(4) == '1')
                        summaryData.setNVEMatchType("PARTIALLYPASS");
                    if (overallBits.charAt(3) == '1')
                        summaryData.setPrtNumMatchType("PASS");
                    else if (overallBits.charAt(2) == '1')
                        summaryData.setPrtNumMatchType("PARTIALLYPASS");
                    if (overallBits.charAt(1) == '1')
                        summaryData.setQtyMatchType("PASS");
                    else if (overallBits.charAt(0) == '1')
                        summaryData.setQtyMatchType("PARTIALLYPASS");
                }
                // The three overall descriptions are passed through as they are; only the line
                // summary and the score have the "NULL" marker turned into null.
                String nveDesc = entry.nve_match_desc;
                String qtyDesc = entry.qty_match_desc;
                String pnumDesc = entry.pnum_match_desc;
                String lineSummary = entry.audit_line_summary;
                if (lineSummary.equals(nullStr))
                    lineSummary = null;
                String auditScore = entry.audit_score;
                if (auditScore.equals(nullStr))
                    auditScore = null;
                // The summary row also holds the whole matchedLines array, which is null when the
                // entry has no occurrences.
                summaryData.setNumberOfusages(occurrenceCount);
                summaryData.setMatchedUsgLines(matchedLines);
                summaryData.setBomLine(bomLine);
                summaryData.setNVEMisMatchTypeDesc(nveDesc);
                summaryData.setQtyMisMatchTypeDesc(qtyDesc);
                summaryData.setPrtNumMisMatchTypeDesc(pnumDesc);
                summaryData.setAuditLineSummary(lineSummary);
                summaryData.setAuditScore(auditScore);
                vector.addElement(summaryData);
            } catch (Exception e) {
                m_tcLogger.error(e.getLocalizedMessage(), e);
            }
        }

        return vector;
    }

    /**
     * Sends only the report's uid to the stub; failures are rethrown via handleException.
     */
    public void clear(TCComponentAuditReport auditReport) throws TCException {
        try {
            String reportUid = auditReport.getUid();
            ((ICCTAuditReport) getStub()).clear(reportUid);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Follows the same pattern as clear, calling the stub's closeTargetWindow with the report's
     * uid.
     */
    public void closeTargetWindow(TCComponentAuditReport auditReport) throws TCException {
        try {
            String reportUid = auditReport.getUid();
            ((ICCTAuditReport) getStub()).closeTargetWindow(reportUid);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }
}
