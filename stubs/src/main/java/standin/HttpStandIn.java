// The local HTTP side of the stand-ins for outside web services (standin.wiam, standin.cpm): it serves one
// context on this machine and answers each request with what the stand-in's answer makes of it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class HttpStandIn
{
    /** What a stand-in answers to one request (a 404 with the message when it throws). */
    public interface Answer
    {
        String answer(HttpExchange exchange, String body) throws Exception;
    }

    private HttpStandIn()
    {
    }

    /** Serves the context at the port; false where the address is taken (another stand-in on this machine answers it). */
    public static boolean serve(int port, String context, Answer answer)
    {
        try
        {
            HttpServer s = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            s.createContext(context, exchange -> {
                byte[] body;
                int status = 200;
                try (InputStream in = exchange.getRequestBody())
                {
                    body = answer.answer(exchange, new String(in.readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                }
                catch (Exception e)
                {
                    status = 404;
                    body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody())
                {
                    out.write(body);
                }
            });
            s.start();
            return true;
        }
        catch (IOException | IllegalArgumentException e)
        {
            return false;
        }
    }
}
