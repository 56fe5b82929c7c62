// Part of the stand-in for the PLM server (a host program, not part of this project): the session
// of a client that logged in: user, group, role and the user's session object.
package standin.server;

final class Session
{
    final String clientId;
    ServerObject user;
    ServerObject group;
    ServerObject role;
    ServerObject groupMember;
    /** The object of type UserSession that the client reads its session from. */
    ServerObject userSession;
    String locale = "en_US";
    /** The states the client registered (registerState), by their ids. */
    final java.util.Map<Integer, String> states = new java.util.LinkedHashMap<Integer, String>();
    /** The BOM events posted for the client and not yet fetched (TcBOMService.getBulletinBoardEvents). */
    final java.util.List<Object> bomEvents = new java.util.ArrayList<Object>();

    Session(String clientId)
    {
        this.clientId = clientId;
    }

    boolean loggedIn()
    {
        return user != null;
    }
}
