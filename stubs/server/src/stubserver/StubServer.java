// Replacement server for the app's backend, which can't be had: starts its HTTP, TCP and WebSocket
// sides on 127.0.0.1 over one State seeded from stubs/server/data/seed.json, with the RSA key
// stubs/server/keys/sun-private.pem (the private half of the app's asset "sun"). In-process:
// StubServer.start(0) (free ports) ... stop(). Standalone: main [httpPort [tcpPort [wsPort]]].
// The app is pointed at it by the system property crystal.server = baseUrl(), which
// UrlBuilder2 reads for its base-config host; the base config it serves names all other hosts.
package stubserver;

import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {
    public final State state;
    final HttpApi http;
    final TcpServer tcp;
    final WsServer ws;
    private final ApiFront api;
    public final RoomJobs room;
    public final LiveJobs live;
    public SoloJobs solo;

    private StubServer(Path dir, int httpPort, int tcpPort, int wsPort) throws Exception {
        state = new State(dir.resolve("data/seed.json"));
        Crypto crypto = new Crypto(dir.resolve("keys/sun-private.pem"));
        tcp = new TcpServer(state, crypto, tcpPort);
        ws = new WsServer(state, 0);
        http = new HttpApi(state, httpPort, tcp.port());
        api = new ApiFront(wsPort, http.port(), ws.getPort());
        http.apiPort = api.port();
        // each group of jobs' handlers, a line each
        join(new ListJobs(this));
        join(room = new RoomJobs(this));
        join(live = new LiveJobs(this));
        join(solo = new SoloJobs(this));
        join(new MeJobs(this));
        join(new StartJobs(this));
        join(new ShopJobs(this));
    }

    /** Joins one group's handler class to each side it serves. */
    private void join(Object handler) {
        if (handler instanceof HttpApi.Handler) http.add((HttpApi.Handler) handler);
        if (handler instanceof TcpServer.Handler) tcp.add((TcpServer.Handler) handler);
        if (handler instanceof WsServer.Handler) ws.add((WsServer.Handler) handler);
    }

    /** All three sides on the given ports (0: free ones), files under system property stubserver.dir (default stubs/server). */
    public static StubServer start(int httpPort, int tcpPort, int wsPort) throws Exception {
        return new StubServer(Paths.get(System.getProperty("stubserver.dir", "stubs/server")), httpPort, tcpPort, wsPort);
    }

    public static StubServer start(int port) throws Exception {
        return start(port, port == 0 ? 0 : port + 1, port == 0 ? 0 : port + 2);
    }

    public int httpPort() {
        return http.port();
    }

    public int tcpPort() {
        return tcp.port();
    }

    /** The ApiUrl port: the 1v1 HTTP API and its WebSocket. */
    public int wsPort() {
        return api.port();
    }

    /** The value for the app's crystal.server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort();
    }

    public void stop() throws Exception {
        http.stop();
        api.stop();
        tcp.stop();
        ws.stop(1000);
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : httpPort + 1;
        int wsPort = args.length > 2 ? Integer.parseInt(args[2]) : httpPort + 2;
        StubServer server = start(httpPort, tcpPort, wsPort);
        System.out.println("stubserver: HTTP " + server.httpPort() + ", TCP " + server.tcpPort()
                + ", ApiUrl (1v1 HTTP API and WebSocket) " + server.wsPort() + "; point the app at it with -Dcrystal.server=" + server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.stop();
            } catch (Exception ignored) {
            }
        }));
        Thread.currentThread().join();
    }
}
