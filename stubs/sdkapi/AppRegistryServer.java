// Stand-in for the one-click SDK's app registry (https://sdk-api.example, not reachable here): a small
// HTTPS server on this machine answering POST /v1.0.0/loginToken/getApp from the registered apps in
// stubs/sdkapi/apps.json. Runs point sdk-api.example at 127.0.0.1 (jdk.net.hosts.file, target/hosts)
// and trust the certificate the build makes (target/registry.p12, target/registry-trust.p12).
package sdkapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppRegistryServer {
    private static HttpsServer server;

    /** Listens on 127.0.0.1:443, the port the SDK's URL names. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/registry.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            // Another run on this machine serves the same registry.
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/v1.0.0/loginToken/getApp", AppRegistryServer::getApp);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** {"code":"0","msg":..,"data":{appId, appKey, appSecret}}, or code "10007" for an unknown package. */
    private static void getApp(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject apps = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/sdkapi/apps.json")), StandardCharsets.UTF_8));
            JSONObject app = apps.optJSONObject(request.optString("packageName"));
            JSONObject reply = new JSONObject();
            reply.put("code", app == null ? "10007" : "0");
            reply.put("msg", app == null ? "应用不存在" : "成功");
            reply.putOpt("data", app);
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }
}
