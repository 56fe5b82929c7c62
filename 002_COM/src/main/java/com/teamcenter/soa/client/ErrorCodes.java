/*
 * Defines a fixed set of client error descriptors as public constants, each pairing a numeric code
 * with a severity and a message template. The constructor is private, so these thirteen constants
 * are the only instances and callers can compare them by reference. The getters only read fields
 * set once at construction.
 */
package com.teamcenter.soa.client;

import com.teamcenter.soa.common.Severity;

/**
 * The errors the client library itself reports, each with its code, severity and message (with
 * {0}, {1} ... for the parameters that LocaleMessageHandler fills in).
 */
public final class ErrorCodes
{
    /**
     * Codes rise by one per constant in declaration order, from 214801 to 214813; nothing here
     * checks that they stay unique, so a repeated code would go unnoticed.
     */
    public static final ErrorCodes xmlMarshallError = new ErrorCodes(214801, Severity.Error,
            "The request {0}.{1} could not be written or its response read: {2}");
    public static final ErrorCodes xmlParsingError = new ErrorCodes(214802, Severity.Error, "The error document of the server could not be read.");
    public static final ErrorCodes unexpectedXml = new ErrorCodes(214803, Severity.Error, "The server sent a document of an unexpected kind.");
    public static final ErrorCodes unexpectedTcResponseXml = new ErrorCodes(214804, Severity.Error,
            "The server sent a response document of an unexpected kind.");
    /**
     * Templates differ in how many parameters they name, from none in xmlParsingError to three in
     * xmlMarshallError, so a caller must supply as many values as its template uses.
     */
    public static final ErrorCodes loginWithSerializedConnectionFailed = new ErrorCodes(214805, Severity.Error,
            "This connection belongs to the user {0}; another user cannot log in on it.");
    public static final ErrorCodes reassignmnetFailedForState = new ErrorCodes(214806, Severity.Error,
            "The session state could not be restored on the new server: {0}");
    public static final ErrorCodes reassignmnetFailedForLincenses = new ErrorCodes(214807, Severity.Error,
            "The licenses could not be restored on the new server: {0}");
    public static final ErrorCodes policyNotRegistered = new ErrorCodes(214808, Severity.Error, "The object property policy {0} is not registered.");
    public static final ErrorCodes policyNotDynamic = new ErrorCodes(214809, Severity.Error, "The object property policy {0} cannot be changed.");
    public static final ErrorCodes policyInvalidType = new ErrorCodes(214810, Severity.Error, "The type {0} is not valid in an object property policy.");
    public static final ErrorCodes faildToUpdatePolicy = new ErrorCodes(214811, Severity.Error, "The object property policy {0} could not be updated: {1}");
    public static final ErrorCodes policyManager80server = new ErrorCodes(214812, Severity.Error,
            "The server is too old for object property policies sent by the client.");
    public static final ErrorCodes policyManager91server = new ErrorCodes(214813, Severity.Error,
            "The server is too old to update an object property policy.");

    /**
     * Final and assigned only in the constructor, so a constant's code, severity and message never
     * change after class loading.
     */
    private final int code;
    private final Severity severity;
    private final String message;

    private ErrorCodes(int code, Severity severity, String message)
    {
        this.code = code;
        this.severity = severity;
        this.message = message;
    }

    public int getCode()
    {
        return code;
    }

    public Severity getSeverity()
    {
        return severity;
    }

    /**
     * @return the message, with {0}, {1} ... where parameters go
     */
    public String getMessage()
    {
        // Returned as a raw template: the braces stay in the text until something fills them.
        return message;
    }
}
