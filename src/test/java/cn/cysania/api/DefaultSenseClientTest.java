/*
 * Tests DefaultSenseClient against an in-process HttpServer on the loopback address, started fresh
 * before each test on a free port. The /job handler stores the request's Content-Type and decoded
 * form fields in shared fields, and each test compares them with what the client should have
 * posted; /fail answers 500 for the error path. The tests cover single and batch jobs, the default
 * batch date, per-call and request-level credentials, skipping of annotated fields and wrapping of
 * I/O failures. The shared fields hold only the latest call, so each assertion follows the call it
 * checks.
 */
package cn.cysania.api;

import cn.cysania.api.domain.FieldIgnore;
import cn.cysania.api.internal.exception.SenseException;
import cn.cysania.api.request.BatchJobRequest;
import cn.cysania.api.request.SingleJobRequest;
import cn.cysania.api.response.DefaultSenseResponse;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.*;

/**
 * 通过本地HTTP服务测试DefaultSenseClient
 *
 */
public class DefaultSenseClientTest {

    private HttpServer server;
    private String url;
    /**
     * Overwritten by every /job request before the reply is sent, so once execute returns these
     * fields describe that call.
     */
    private String contentType;
    private Map<String,String> posted;

    /**
     * 调用方自定义的请求类
     */
    public static class NoteRequest extends SenseRequest<DefaultSenseResponse> {
        private String title;
        private String note;
        @FieldIgnore(ignore=true)
        private String secret = "s";
        @FieldIgnore
        private String shown = "v";

        public String getTitle() { return title; }
        public String getNote() { return note; }
        public String getSecret() { return secret; }
        public String getShown() { return shown; }

        @Override
        public Class getResponseClass() {
            return DefaultSenseResponse.class;
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and the loopback binding keeps the server
        // local.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/job", exchange -> {
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            posted = decode(exchange.getRequestBody());
            // Fixed reply that the client must parse into code "0" and msg "已接收", which checks
            // that the UTF-8 reply text survives decoding.
            byte[] reply = "{\"code\":\"0\",\"msg\":\"已接收\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/fail", exchange -> {
            // A length of -1 means no body, so the client sees only the 500 status and its read
            // fails.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // The base URL has no path; each test appends /job or /fail.
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops without a delay, so the next test's server starts at once on its own port.
        server.stop(0);
    }

    private static Map<String,String> decode(InputStream in) throws IOException {
        Map<String,String> params = new HashMap<String,String>();
        // The \A delimiter reads the whole body as one token; each pair is split at its first '='
        // only. The body must be non-empty and every pair must contain '='.
        for (String pair : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return params;
    }

    @Test
    public void sendsSingleJobAndParsesReply() throws Exception {
        DefaultSenseClient client = new DefaultSenseClient("corp", "token");
        // The non-ASCII name and the & and = inside a value check that URL encoding keeps the
        // value as one field; unencoded, "a&b=c" would split into a separate b field.
        String jobData = "{\"name\":\"张三\",\"q\":\"a&b=c\"}";
        DefaultSenseResponse response = client.execute(
                new SingleJobRequest(url + "/job", 13800138000L, "J1", "T1", 1700000000000L, jobData));

        assertEquals("0", response.getCode());
        assertEquals("已接收", response.getMsg());
        assertEquals("application/x-www-form-urlencoded;charset=UTF-8", contentType);
        Map<String,String> expected = new HashMap<String,String>();
        expected.put("phone", "13800138000");
        expected.put("jobId", "J1");
        expected.put("templateCode", "T1");
        expected.put("timestamp", "1700000000000");
        expected.put("jobData", jobData);
        expected.put("corpCode", "corp");
        expected.put("accessToken", "token");
        // Comparing whole maps also proves that no field beyond these seven was posted.
        assertEquals(expected, posted);
    }

    @Test
    public void sendsBatchJobWithDefaultOrGivenDate() throws Exception {
        DefaultSenseClient client = new DefaultSenseClient("corp", "token");
        client.execute(new BatchJobRequest(url + "/job", "T2", "[1,2]"));
        // With no date given, batchDate is the current date formatted as yyyyMMdd.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), posted.get("batchDate"));
        assertEquals("T2", posted.get("templateCode"));
        assertEquals("[1,2]", posted.get("jobList"));

        // The four-argument constructor takes the batch date explicitly, and that date is posted
        // instead of the current one.
        client.execute(new BatchJobRequest(url + "/job", "T2", "20260101", "[3]"));
        assertEquals("20260101", posted.get("batchDate"));
    }

    @Test
    public void perCallCredentialsAreSentForThatCallOnly() throws Exception {
        DefaultSenseClient client = new DefaultSenseClient("corp", "token");
        // Credentials passed to execute replace the client's for this call only; the next call
        // without them posts corp and token again.
        client.execute(new SingleJobRequest(url + "/job", 1L, "J1", "T1"), "corp2", "token2");
        assertEquals("corp2", posted.get("corpCode"));
        assertEquals("token2", posted.get("accessToken"));

        client.execute(new SingleJobRequest(url + "/job", 1L, "J2", "T1"));
        assertEquals("corp", posted.get("corpCode"));
        assertEquals("token", posted.get("accessToken"));
    }

    @Test
    public void requestCredentialsWinAndBothEmptyThrows() throws Exception {
        SingleJobRequest request = new SingleJobRequest(url + "/job", 1L, "J1", "T1");
        // A corpCode set on the request beats the client's; accessToken still comes from the
        // client because the request sets none.
        request.setCorpCode("own");
        new DefaultSenseClient("corp", "token").execute(request);
        assertEquals("own", posted.get("corpCode"));
        assertEquals("token", posted.get("accessToken"));

        try {
            // With the request's accessToken unset and the client's empty, execute throws
            // IllegalArgumentException instead of posting.
            new DefaultSenseClient("corp", "").execute(new SingleJobRequest(url + "/job", 1L, "J1", "T1"));
            fail("empty accessToken accepted");
        } catch (IllegalArgumentException expectedError) {
            assertEquals("accessToken不能为空", expectedError.getMessage());
        }
    }

    @Test
    public void postsOwnRequestFieldsExceptIgnoredOnes() throws Exception {
        NoteRequest request = new NoteRequest();
        request.setRequestUrl(url + "/job");
        // The private field can be set here because NoteRequest is nested in this class; note
        // stays null and is expected to arrive as an empty string.
        request.title = "t";
        new DefaultSenseClient("corp", "token").execute(request);

        Map<String,String> expected = new HashMap<String,String>();
        expected.put("title", "t");
        expected.put("note", "");
        expected.put("shown", "v");
        expected.put("corpCode", "corp");
        expected.put("accessToken", "token");
        assertEquals(expected, posted);
    }

    @Test
    public void failedCallsThrowSenseExceptionWithCause() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket right away gives a local port with nothing
        // listening, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        DefaultSenseClient client = new DefaultSenseClient("corp", "token");
        // Covers both failure kinds, a refused connection and an HTTP 500, each of which must
        // reach the caller as SenseException.
        for (String target : new String[]{"http://127.0.0.1:" + closedPort + "/job", url + "/fail"}) {
            try {
                client.execute(new SingleJobRequest(target, 1L, "J1", "T1"));
                fail("no SenseException for " + target);
            } catch (SenseException e) {
                // The underlying IOException must be kept as the cause instead of being swallowed.
                assertTrue(e.getCause() instanceof IOException);
            }
        }
    }
}
