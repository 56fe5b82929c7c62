/*
 * Fields only; unset strings stay null and the ints zero.
 */
package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvAuditData_s of the server's client library, outside code.
 */
public class rdvAuditData_s
{
    public String audit_line_summary;
    public String audit_score;
    public String bomLineType;
    public String bom_line;
    public int n_occurrences;
    public String nve_match_desc;
    public String occ_nve_match_desc;
    public String occ_pnum_match_desc;
    public String occ_qty_match_desc;
    public longSeqValue_u occurrence_match_info;
    public String[] occurrence_types;
    public String[] occurrences;
    public int overall_match_info;
    public String pnum_match_desc;
    public String qty_match_desc;
}
