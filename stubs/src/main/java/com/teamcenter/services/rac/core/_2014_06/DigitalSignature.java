package com.teamcenter.services.rac.core._2014_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for DigitalSignature of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface DigitalSignature
{
    public class ApplySignaturesInputData
    {
        public Object encryptedString;
        public Object object;
    }

    public class GetSignatureMessagesOutput
    {
        public String message = "";
        public TCComponent targetObject;
    }

    public class GetSignatureMessagesResponse
    {
        public DigitalSignature.GetSignatureMessagesOutput[] output = new DigitalSignature.GetSignatureMessagesOutput[0];
        public ServiceData serviceData;
    }

    public class VoidSignaturesInputData
    {
        public String comment = "";
        public Object signatureobject;
        public Object targetObject;
    }
}
