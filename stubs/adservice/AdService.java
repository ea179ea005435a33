/*
 * Local HTTP server that handles each request by path. Icon paths return a classpath resource, or
 * a 404 if it is missing. The three form names decode the URL-encoded body, raise an in-memory
 * count keyed by form and value, and reply with JSON; getad.php gives success 0 when its adtype
 * has no ads. Any other name gets a 404, and a JSONException gets a 500. Call start() before
 * stop(), because only start() sets the server.
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad service at http://ads.example/adservice/, which is not rebuilt: it answers
 * the three forms the app posts (getad.php, updatedownloadcount.php, updatecount.php) and serves
 * the icons its data names. start() points the JVM's http.proxyHost/http.proxyPort at it on
 * 127.0.0.1, so the app's URLs stay as they are.
 */
public class AdService implements HttpHandler {

    private final JSONObject adsByType;
    private final Map<String, Integer> counts = new HashMap<>();
    private HttpServer server;

    /** Serves the ads listed in ads.json beside this file. */
    public AdService() throws IOException, JSONException {
        this(read(AdService.class.getResourceAsStream("ads.json")));
    }

    /** Serves the given ads: a JSON object from adtype to its list of ads. */
    public AdService(String adsJson) throws JSONException {
        adsByType = new JSONObject(adsJson);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adservice/", this);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * How often a form was posted with this value: the adtype for getad.php, packagename for
     * updatedownloadcount.php, clickedpackagename for updatecount.php.
     */
    public synchronized int count(String form, String value) {
        Integer count = counts.get(form + " " + value);
        return count == null ? 0 : count;
    }

    private synchronized int add(String form, String value) {
        int count = count(form, value) + 1;
        counts.put(form + " " + value, count);
        return count;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.startsWith("/adservice/icons/")) {
                InputStream icon = AdService.class.getResourceAsStream("icons/" + name);
                reply(exchange, icon == null ? 404 : 200, icon == null ? new byte[0] : icon.readAllBytes());
                return;
            }
            Map<String, String> form = parseForm(read(exchange.getRequestBody()));
            JSONObject answer = new JSONObject();
            if (name.equals("getad.php")) {
                String adtype = form.get("adtype");
                add(name, adtype);
                JSONArray ads = adsByType.optJSONArray(String.valueOf(adtype));
                if (ads == null || ads.length() == 0) {
                    answer.put("success", 0);
                } else {
                    answer.put("success", 1).put("data", ads);
                }
            } else if (name.equals("updatedownloadcount.php")) {
                answer.put("success", 1).put("count", add(name, form.get("packagename")));
            } else if (name.equals("updatecount.php")) {
                answer.put("success", 1).put("count", add(name, form.get("clickedpackagename")));
            } else {
                reply(exchange, 404, new byte[0]);
                return;
            }
            reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            reply(exchange, 500, new byte[0]);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
