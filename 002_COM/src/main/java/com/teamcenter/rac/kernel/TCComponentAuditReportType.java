/*
 * Fetches audit results for a set of components from an ICCTAuditReport stub and turns them into
 * AuditData rows. auditMode 1 requests design audit data without the variant rule, and auditMode 2
 * requests audit data with it. The returned Vector starts with the report component. For each
 * audit entry it then holds one AuditData(1) row per occurrence, followed by one AuditData(0)
 * summary row for that line. Match results arrive as 6-bit masks that are decoded to PASS,
 * PARTIALLYPASS or FAIL. clear and closeTargetWindow forward a report's UID to the stub.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAuditReport;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.rdvAuditDataSeq_tHolder;
import com.teamcenter.soaictstubs.rdvAuditData_s;

import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TCComponentAuditReportType extends TCComponentType
{
  /**
   * revisionRule must be non-null because its UID is read first. variantRule may be null and is
   * used only in mode 2. The stub is called only for auditMode 1 or 2.
   */
  public Vector getAuditdata(int level, TCComponent[] components, TCComponentRevisionRule revisionRule, TCComponentVariantRule variantRule, int auditMode)
    throws TCException
  {
    Vector result = new Vector(1, 1);
    String revisionRuleUid = revisionRule.getUid();
    IntHolder intHolder = new IntHolder();
    rdvAuditDataSeq_tHolder auditDataHolder = null;
    rdvAuditDataSeq_tHolder designAuditDataHolder = null;
    StringHolder reportUidHolder = new StringHolder();
    StringHolder reportTypeHolder = new StringHolder();
    try
    {
      String[] componentUids = new String[components.length];
      for (int i = 0; i < componentUids.length; i++) {
        componentUids[i] = components[i].getUid();
      }
      String variantRuleUid = variantRule == null ? null : variantRule.getUid();

      if (auditMode == 1) {
        designAuditDataHolder = new rdvAuditDataSeq_tHolder();
        ((ICCTAuditReport)getStub()).getDesignAuditData(level, componentUids, revisionRuleUid, intHolder, designAuditDataHolder, reportUidHolder, reportTypeHolder);
      }
      else
      {
        if (auditMode == 2) {
          auditDataHolder = new rdvAuditDataSeq_tHolder();
          ((ICCTAuditReport)getStub()).getAuditData(level, componentUids, revisionRuleUid, variantRuleUid, intHolder, auditDataHolder, reportUidHolder, reportTypeHolder);
        }
      }
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }

    // The report component is always element 0, ahead of all audit rows.
    result.addElement(getTCComponent(reportUidHolder, reportTypeHolder));

    // Mode 1 reads the design holder, and any other mode reads the general audit holder.
    rdvAuditData_s[] auditDataList = auditMode == 1 ? designAuditDataHolder.value : auditDataHolder.value;

    if ((auditDataList != null) && (auditDataList.length > 0)) {
      // The server marks missing strings with the literal text "NULL". For the three occurrence
      // descriptions, that marker and empty strings both become null, which disables the matching
      // tokenizer.
      String nullMarker = "NULL";
      rdvAuditData_s[] entries = auditDataList;
      int count = entries.length;
      for (int j = 0; j < count; j++) {
        rdvAuditData_s auditData = entries[j];

        // Each entry has its own try, so a failing entry is logged and skipped. Occurrence rows
        // already appended for that entry stay in the result.
        try
        {
          int occurrenceCount = auditData.n_occurrences;

          TCComponent[] occurrenceLines = null;
          if (occurrenceCount > 0) {
            occurrenceLines = getComponentManager().getTCComponents(auditData.occurrences, auditData.occurrence_types);
          }

          TCComponent bomLine = null;
          bomLine = getComponentManager().getTCComponent(auditData.bom_line, auditData.bomLineType);

          int[] occurrenceMatchInfo = null;
          if (occurrenceCount > 0) {
            occurrenceMatchInfo = auditData.occurrence_match_info.seqValue();
          }
          String occNveMatchDesc = auditData.occ_nve_match_desc;
          if ((occNveMatchDesc.equals(nullMarker)) || (occNveMatchDesc.length() <= 0)) {
            occNveMatchDesc = null;
          }
          String occPnumMatchDesc = auditData.occ_pnum_match_desc;
          if ((occPnumMatchDesc.equals(nullMarker)) || (occPnumMatchDesc.length() <= 0)) {
            occPnumMatchDesc = null;
          }
          String occQtyMatchDesc = auditData.occ_qty_match_desc;
          if ((occQtyMatchDesc.equals(nullMarker)) || (occQtyMatchDesc.length() <= 0)) {
            occQtyMatchDesc = null;
          }

          StringTokenizer nveTokenizer = null;
          StringTokenizer pnumTokenizer = null;
          StringTokenizer qtyTokenizer = null;

          // per-occurrence descriptions are '#'-separated, one token per occurrence
          if (occurrenceCount > 0) {
            if (occNveMatchDesc != null) {
              nveTokenizer = new StringTokenizer(occNveMatchDesc, "#");
            }
            if (occPnumMatchDesc != null) {
              pnumTokenizer = new StringTokenizer(occPnumMatchDesc, "#");
            }
            if (occQtyMatchDesc != null) {
              qtyTokenizer = new StringTokenizer(occQtyMatchDesc, "#");
            }
          }

          // The summary row is created first but appended only after every occurrence row, so each
          // entry reads as its occurrences followed by its line summary.
          AuditData lineData = new AuditData(0);

          for (int m = 0; m < occurrenceCount; m++) {
            AuditData occurrenceData = new AuditData(1);
            occurrenceData.setBomLine(occurrenceLines[m]);
            occurrenceData.setParentBomLine(bomLine);
            // match info is a 6-bit mask: pairs of (pass, partial) bits for NVE, part number and quantity
            StringBuilder occurrenceBits = new StringBuilder(Integer.toBinaryString(occurrenceMatchInfo[m]));
            // Example: a mask of 5 gives "101", padded to "000101". Bit 5 is '1', so NVE is PASS;
            // bit 3 is '1', so part number is PASS; bits 1 and 0 are '0', so quantity stays FAIL.
            if (occurrenceBits != null)
            {
              if (occurrenceBits.length() < 6) {
                while (occurrenceBits.length() < 6) {
                  occurrenceBits.insert(0, "0");
                }
              }
              occurrenceData.setNVEMatchType("FAIL");
              occurrenceData.setPrtNumMatchType("FAIL");
              occurrenceData.setQtyMatchType("FAIL");

              if (occurrenceBits.charAt(5) == '1') {
                occurrenceData.setNVEMatchType("PASS");
              }
              else if (occurrenceBits.charAt(4) == '1') {
                occurrenceData.setNVEMatchType("PARTIALLYPASS");
              }

              if (occurrenceBits.charAt(3) == '1') {
                occurrenceData.setPrtNumMatchType("PASS");
              }
              else if (occurrenceBits.charAt(2) == '1') {
                occurrenceData.setPrtNumMatchType("PARTIALLYPASS");
              }

              if (occurrenceBits.charAt(1) == '1') {
                occurrenceData.setQtyMatchType("PASS");
              }
              else if (occurrenceBits.charAt(0) == '1') {
                occurrenceData.setQtyMatchType("PARTIALLYPASS");
              }

            }

            // Each occurrence takes the next '#' token. If there are fewer tokens than
            // occurrences, a NoSuchElementException is caught by the entry's handler.
            if (nveTokenizer != null)
              occurrenceData.setNVEMisMatchTypeDesc(nveTokenizer.nextToken());
            if (pnumTokenizer != null)
              occurrenceData.setPrtNumMisMatchTypeDesc(pnumTokenizer.nextToken());
            if (qtyTokenizer != null)
              occurrenceData.setQtyMisMatchTypeDesc(qtyTokenizer.nextToken());
            occurrenceData.setAuditLineSummary("");
            occurrenceData.setAuditScore("");

            result.addElement(occurrenceData);
          }

          // The line's overall mask is decoded with the same six-bit layout as the occurrence
          // masks.
          int overallMatchInfo = auditData.overall_match_info;

          StringBuilder overallBits = new StringBuilder(Integer.toBinaryString(overallMatchInfo));
          if (overallBits != null) {
            if (overallBits.length() < 6) {
              while (overallBits.length() < 6) {
                overallBits.insert(0, "0");
              }
            }

            lineData.setNVEMatchType("FAIL");
            lineData.setPrtNumMatchType("FAIL");
            lineData.setQtyMatchType("FAIL");

            if (overallBits.charAt(5) == '1') {
              lineData.setNVEMatchType("PASS");
            }
            else if (overallBits.charAt(4) == '1') {
              lineData.setNVEMatchType("PARTIALLYPASS");
            }

            if (overallBits.charAt(3) == '1') {
              lineData.setPrtNumMatchType("PASS");
            }
            else if (overallBits.charAt(2) == '1') {
              lineData.setPrtNumMatchType("PARTIALLYPASS");
            }

            if (overallBits.charAt(1) == '1') {
              lineData.setQtyMatchType("PASS");
            }
            else if (overallBits.charAt(0) == '1') {
              lineData.setQtyMatchType("PARTIALLYPASS");
            }

          }

          // These line-level descriptions are stored as received, and only the summary and score
          // have the "NULL" marker mapped to null.
          String nveMatchDesc = auditData.nve_match_desc;
          String qtyMatchDesc = auditData.qty_match_desc;
          String pnumMatchDesc = auditData.pnum_match_desc;
          String auditLineSummary = auditData.audit_line_summary;
          if (auditLineSummary.equals(nullMarker)) auditLineSummary = null;
          String auditScore = auditData.audit_score;
          if (auditScore.equals(nullMarker)) auditScore = null;

          // The usage lines are null when the entry has no occurrences.
          lineData.setNumberOfusages(occurrenceCount);
          lineData.setMatchedUsgLines(occurrenceLines);
          lineData.setBomLine(bomLine);
          lineData.setNVEMisMatchTypeDesc(nveMatchDesc);
          lineData.setQtyMisMatchTypeDesc(qtyMatchDesc);
          lineData.setPrtNumMisMatchTypeDesc(pnumMatchDesc);
          lineData.setAuditLineSummary(auditLineSummary);
          lineData.setAuditScore(auditScore);
          result.addElement(lineData);
        }
        catch (Exception exception) {
          Logger.getLogger(TCComponentAuditReportType.class).error(exception.getLocalizedMessage(), exception);
        }
      }
    }

    return result;
  }

  /**
   * Forwards the report UID to the stub's clear call and wraps any failure as a TCException.
   */
  public void clear(TCComponentAuditReport report) throws TCException
  {
    try
    {
      String uid = report.getUid();
      ((ICCTAuditReport)getStub()).clear(uid);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }

  /**
   * Forwards the report UID to the stub's closeTargetWindow call and wraps any failure as a
   * TCException.
   */
  public void closeTargetWindow(TCComponentAuditReport report)
    throws TCException
  {
    try
    {
      String uid = report.getUid();
      ((ICCTAuditReport)getStub()).closeTargetWindow(uid);
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }
}
