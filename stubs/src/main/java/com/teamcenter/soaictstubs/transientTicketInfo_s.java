package com.teamcenter.soaictstubs;

/**
 * Stand-in for transientTicketInfo_s of the server's client library, outside code.
 */
public class transientTicketInfo_s
{
    public Object absolute_file_path;
    public Object access_method;
    public Object deleteSW;
    public Object file_type;
    public Object server_mode;
    public String url;
}
