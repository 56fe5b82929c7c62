package com.teamcenter.fms.config;

import com.teamcenter.fms.i18n.LocalizableMessage;

/**
 * A transaction hook whose definition cannot be used: its JAR or class cannot be loaded, the class
 * is no transaction hook, or it cannot be instantiated. The error code tells which (-8000 a bad JAR
 * location, -8001 not a transaction hook, -8002 not instantiable, -8003 class not found).
 */
public class TransactionHookConfigurationException extends ConfigurationException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param jarLocation the JAR of the hook
     * @param classPath the class name of the hook
     * @param hookName the name of the hook definition, or null
     * @param code the error code
     * @param cause the failure that made the definition unusable, or null
     */
    public TransactionHookConfigurationException(String jarLocation, String classPath, String hookName, int code, Throwable cause)
    {
        super(LocalizableMessage.placeMsgParams("BAD_TRANSACTION_HOOK_3", String.valueOf(code), classPath, jarLocation),
                "The transaction hook " + classPath + " in " + jarLocation + (hookName != null ? " (" + hookName + ")" : "")
                        + " cannot be used, error " + code + (cause != null ? ": " + cause : ""),
                code, cause);
    }
}
