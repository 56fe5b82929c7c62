package com.teamcenter.soaictstubs;

/**
 * Stand-in for rdvGOIOptionData_s of the server's client library, outside code.
 */
public class rdvGOIOptionData_s
{
    public String item_name;
    public String item_tag;
    public String item_type;
    public String option_name;
    public String option_tag;
    public String option_type;
    public stringSeqValue_u option_values;
}
