/*
 * Stand-in for the remote job service, which can't be had here: a small loopback HTTP server that
 * checks what the client posts and answers {"code":...,"msg":...}. No storage, no other endpoint.
 * Run: java stubs/SenseServer.java PORT CORPCODE ACCESSTOKEN
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * 任务服务替身
 *
 */
public class SenseServer {

    public static void main(String[] args) throws IOException {
        String corpCode = args[1];
        String accessToken = args[2];
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            Map<String,String> params = decode(exchange);
            String error = check(params, corpCode, accessToken);
            if (error != null) {
                reply(exchange, "1", error);
            } else if (params.containsKey("jobList")) {
                System.out.println("batch job: " + params);
                reply(exchange, "0", "accepted batch " + params.get("batchDate")
                        + " of template " + params.get("templateCode"));
            } else {
                System.out.println("single job: " + params);
                reply(exchange, "0", "accepted job " + params.get("jobId") + " for phone " + params.get("phone"));
            }
        });
        server.start();
        System.out.println("job service stand-in listening on port " + server.getAddress().getPort());
    }

    /**
     * 返回第一个不合格之处，全部合格时返回null
     */
    private static String check(Map<String,String> params, String corpCode, String accessToken) {
        if (isEmpty(params.get("corpCode"))) {
            return "corpCode is missing";
        }
        if (!corpCode.equals(params.get("corpCode"))) {
            return "corpCode is wrong";
        }
        if (isEmpty(params.get("accessToken"))) {
            return "accessToken is missing";
        }
        if (!accessToken.equals(params.get("accessToken"))) {
            return "accessToken is wrong";
        }
        String[] required = params.containsKey("jobList")
                ? new String[]{"templateCode", "jobList"} : new String[]{"phone", "jobId", "templateCode"};
        for (String name : required) {
            if (isEmpty(params.get(name))) {
                return name + " is missing";
            }
        }
        String batchDate = params.get("batchDate");
        if (params.containsKey("jobList") && (batchDate == null || !batchDate.matches("\\d{8}"))) {
            return "batchDate must be eight digits (yyyyMMdd)";
        }
        return null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String,String> decode(HttpExchange exchange) throws IOException {
        String charset = "UTF-8";
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().contains("charset=")) {
            charset = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).trim();
        }
        Map<String,String> params = new TreeMap<>();
        Scanner scanner = new Scanner(exchange.getRequestBody(), charset).useDelimiter("\\A");
        for (String pair : (scanner.hasNext() ? scanner.next() : "").split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], charset), kv.length > 1 ? URLDecoder.decode(kv[1], charset) : "");
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, String code, String msg) throws IOException {
        StringBuilder json = new StringBuilder("{\"code\":\"").append(code).append("\",\"msg\":\"");
        for (char c : msg.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        byte[] body = json.append("\"}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
