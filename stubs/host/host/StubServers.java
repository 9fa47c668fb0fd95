// Stand-in for the servers that the app calls, which can't be reached here: the station catalogue
// (station-catalog.example), the apps host (www.apps-host.example, over HTTPS) and the playlist
// hosts. stubs/hosts points those names at this machine; this serves them on ports 80 and 443 from
// the folder that the system property stub.data names, laid out as <host>/<path>.
// Surefire starts it as a listener, before Robolectric installs its own TLS provider.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.runner.notification.RunListener;

public class StubServers extends RunListener
{
    private static final Pattern COUNTRY = Pattern.compile("(?:^|&)c=([^&]*)");

    public StubServers() throws Exception
    {
        // The one file is both the servers' key store and the clients' trust store.
        String tls = System.getProperty("javax.net.ssl.trustStore");
        char[] password = "changeit".toCharArray();
        if (!Files.exists(Paths.get(tls)))
        {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=www.apps-host.example", "-ext", "SAN=dns:www.apps-host.example",
                    "-storetype", "PKCS12", "-keystore", tls, "-storepass", "changeit").inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(tls))
        {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {http, https})
        {
            server.createContext("/", StubServers::serve);
            server.start();
        }
        // One request through the JDK's own TLS client and its default context, so that both
        // are loaded and set before Robolectric's provider is installed.
        new URL("https://www.apps-host.example/").openConnection().getHeaderField(0);
    }

    private static void serve(HttpExchange exchange) throws IOException
    {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Path file = Paths.get(System.getProperty("stub.data"), host, path);
        if (path.endsWith("/radios.php"))
        {
            Matcher country = COUNTRY.matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            file = file.resolveSibling("radios-" + (country.find() ? country.group(1) : "") + ".json");
        }
        else if (!Files.isRegularFile(file))
        {
            file = Paths.get(file + ".png");
        }
        if (!Files.isRegularFile(file))
        {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
