// Replacement server for the app's backend, which can't be had: the ApiUrl host. There the 1v1
// module's HTTP API (EasyHttp, solo/...) and its WebSocket (solo/ws) share one port, as the app's
// ApiEndpoints has them: each connection is handed whole to the WebSocket side when its first
// request asks for an upgrade, else to the HTTP side (HttpApi).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class ApiFront {
    private final ServerSocket serverSocket;
    private final int httpPort, wsPort;

    public ApiFront(int port, int httpPort, int wsPort) throws IOException {
        this.httpPort = httpPort;
        this.wsPort = wsPort;
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptLoop, "stubserver-api-front");
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                daemon(() -> route(client), "stubserver-api-front-client");
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the first request's head, then joins the client to the side it asks for. */
    private void route(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                head.write(b);
                if (head.size() >= 4 && head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) break;
                if (head.size() > 65536) break;
            }
            boolean upgrade = head.toString(StandardCharsets.ISO_8859_1).toLowerCase(Locale.ROOT).contains("upgrade: websocket");
            Socket side = new Socket(InetAddress.getLoopbackAddress(), upgrade ? wsPort : httpPort);
            side.getOutputStream().write(head.toByteArray());
            daemon(() -> pipe(in, side), "stubserver-api-front-up");
            pipe(side.getInputStream(), client);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Copies until either end closes, then closes the other. */
    private static void pipe(InputStream from, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = from.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // either end went away
        } finally {
            close(to);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
