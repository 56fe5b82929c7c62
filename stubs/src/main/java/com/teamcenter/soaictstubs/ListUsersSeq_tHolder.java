package com.teamcenter.soaictstubs;

/**
 * Stand-in for ListUsersSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class ListUsersSeq_tHolder
{
    public ListUsers_s[] value;

    public ListUsersSeq_tHolder()
    {
    }

    public ListUsersSeq_tHolder(ListUsers_s[] initial)
    {
        value = initial;
    }
}
