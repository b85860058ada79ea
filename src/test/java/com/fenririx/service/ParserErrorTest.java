/*
 * Checks that the response parser and the HTTP API turn bad input into the app's own exceptions. A
 * directions section must parse as directions. Malformed XML, truncated XML and a stream that
 * fails mid-read must each raise ECLParseException. A local HTTP server then answers getLocation
 * with a truncated body or with several status codes, and each answer must come back as an
 * ECLException with a set message.
 */
package com.fenririx.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenririx.service.error.ECLException;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.model.Response;
import com.fenririx.service.parsers.AbstractParser;
import com.fenririx.service.parsers.ResponseParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Issue 3: broken answers and failed requests reach the app as its own exceptions. */
@RunWith(RobolectricTestRunner.class)
public class ParserErrorTest {

    @Test
    public void aDirectionsSectionIsReadAsDirectionsNotAsMakes() throws Exception {
        // Only a directions section is present, so the makes list is expected to stay empty while
        // the direction is read.
        Response response = ResponseParser.getInstance().parse(AbstractParser.createXmlPullParser(stream(
                "<response><directions><direction><actionText>Turn left</actionText><distance>0.4</distance>"
                + "</direction></directions></response>")));

        assertEquals("Turn left", response.getDirections().get(0).getActionText());
        assertTrue(response.getMakes().isEmpty());
    }

    @Test
    public void brokenXmlAndAFailingStreamBecomeParseExceptions() throws Exception {
        // The first sample closes car while id is still open; the second ends in the middle of
        // open elements.
        for (String xml : new String[] {"<response><cars><car><id>1</car></cars></response>", "<response><makes><make><name>Ford"}) {
            try {
                ResponseParser.getInstance().parse(AbstractParser.createXmlPullParser(stream(xml)));
                // Reached only when parse returns normally, and it fails the test with the
                // offending XML as its message.
                fail(xml);
            } catch (ECLParseException expected) {
            }
        }
        // Valid opening bytes are followed by a stream whose read throws, so the IOException
        // arises during parsing, and its message is expected to be carried into the
        // ECLParseException.
        InputStream failing = new SequenceInputStream(stream("<response><status>"), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        });
        try {
            ResponseParser.getInstance().parse(AbstractParser.createXmlPullParser(failing));
            fail();
        } catch (ECLParseException e) {
            assertEquals("connection reset", e.getMessage());
        }
    }

    @Test
    public void aBrokenAnswerAndEachHttpFailureReachTheAppAsItsMessage() throws Exception {
        // One-element arrays let the handler lambda, which can capture only effectively final
        // locals, see each status and body that the test sets later.
        int[] status = {200};
        String[] body = {"<response><status>OK"};
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the API is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status[0], bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            // The constructor is called by reflection with a host:port string so that the API
            // talks to this local server.
            ECLHttpApi api = ReflectionHelpers.callConstructor(ECLHttpApi.class,
                    ClassParameter.from(String.class, "127.0.0.1:" + server.getAddress().getPort()));
            // A 200 answer with a truncated body is expected to surface as this generic message,
            // not as a parse exception.
            assertEquals("Cannot perform this action at this time", failure(api).getMessage());

            status[0] = 400;
            body[0] = "missing q";
            // Each failure call makes a new request, so the status and body set just before it are
            // what the server sends.
            assertEquals("HTTP/1.1 400 Bad Request", failure(api).getMessage());
            // For a 400, the status line is expected as the message and the response body as the
            // extra.
            assertEquals("missing q", failure(api).getExtra());
            status[0] = 404;
            assertEquals("HTTP/1.1 404 Not Found", failure(api).getMessage());
            status[0] = 500;
            assertEquals("We are experiencing a problem while processing your request. Please try again later.", failure(api).getMessage());
            status[0] = 302;
            assertEquals("Http Error 302, please check your network connections via your phone settings.", failure(api).getMessage());
            status[0] = 503;
            assertEquals("Error connecting to ECL: 503. Try again later.", failure(api).getMessage());
        } finally {
            // Stopped with no delay in finally so that a failed assertion does not leave the port
            // bound.
            server.stop(0);
        }
    }

    /**
     * Makes one getLocation request and returns the ECLException it throws. Any other exception
     * propagates, and a normal return fails the test with an AssertionError.
     */
    private static ECLException failure(ECLHttpApi api) throws IOException {
        try {
            api.getLocation("62701");
        } catch (ECLException e) {
            return e;
        }
        throw new AssertionError("no failure");
    }

    private static InputStream stream(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }
}
