package com.teamcenter.rac.officeliveservices;

/**
 * How live documents save property values, from the site preference TC_setProperties.
 */
public enum SetPropertyOptions
{
    /** Save without checking for newer server values. */
    SET_PROPERTIES,
    /** Save; properties changed on the server since the export are reported as overwritten. */
    QUERY_AND_SET_OVERWRITTEN,
    /** Save nothing of an object when one of its properties changed on the server. */
    QUERY_AND_SET_ALL
}
