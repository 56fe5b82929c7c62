package siemens.plm.teamcenter.clientsecurity.signatureversions;

/**
 * Stand-in for SigningAlgorithms of the server's client library, outside code.
 */
public class SigningAlgorithms
{
    public static Object S3;
}
