// Stand-in for the store's backend: a small HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 that answers
// the app's paths from an in-memory State. The app is pointed at it with -Dstore.server=<url()>.
package storebackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StoreBackend {

    private final State state = State.load();
    private final Map<String, Http.Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Http.Handler> prefixes = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService pool;

    private StoreBackend(int port) throws IOException {
        Accounts.register(this);
        Browse.register(this);
        Carts.register(this);
        Checkout.register(this);
        Coupons.register(this);
        Orders.register(this);
        Returns.register(this);
        Addresses.register(this);
        UserCenter.register(this);
        Files.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread thread = new Thread(r, "store-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        state.base = url();
    }

    /** Starts a server on a free port. */
    public static StoreBackend start() {
        return start(0);
    }

    public static StoreBackend start(int port) {
        try {
            return new StoreBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The state; lock it (synchronized (backend.state())) when changing it while the server runs. */
    public State state() {
        return state;
    }

    /** The last SMS code sent to phone for type (REGIST_CODE or PASSWORD_CODE), or null. */
    public String lastCode(String phone, String type) {
        synchronized (state) {
            return state.smsCodes.get(phone + "/" + type);
        }
    }

    /** Test API: the pay channel's notice that the order of orderCode is paid (Alipay's, unless it was asked to WeChat). */
    public void markPaid(String orderCode) {
        synchronized (state) {
            Checkout.markPaid(state, orderCode);
        }
    }

    /** Answers path (any method) with handler. */
    public StoreBackend on(String path, Http.Handler handler) {
        routes.put(path, handler);
        return this;
    }

    /** The handler that answers path now (a test wraps it). */
    public Http.Handler handler(String path) {
        return routes.get(path);
    }

    /** Answers every path that starts with prefix (when no exact path matches). */
    public StoreBackend onPrefix(String prefix, Http.Handler handler) {
        prefixes.put(prefix, handler);
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object result;
        try {
            Http.Req request = new Http.Req(state, exchange);
            Http.Handler handler = routes.get(request.path);
            for (Map.Entry<String, Http.Handler> prefix : prefixes.entrySet()) {
                if (handler == null && request.path.startsWith(prefix.getKey())) {
                    handler = prefix.getValue();
                }
            }
            if (handler == null) {
                result = new Http.Raw(404, "application/json; charset=UTF-8",
                        Json.write(Http.envelope(false, "请求地址不存在", "404")).getBytes("UTF-8"));
            } else {
                synchronized (state) {
                    result = handler.handle(request);
                }
            }
        } catch (Http.Fail fail) {
            result = Http.json(Http.envelope(false, fail.getMessage(), fail.code));
        } catch (Exception e) {
            e.printStackTrace();
            result = Http.json(Http.envelope(false, "服务器错误：" + e, "E0500"));
        }
        try {
            Http.send(exchange, result);
        } finally {
            exchange.close();
        }
    }

    /** Starts the stand-in on the port given as the first argument (default 8080) and prints its url. */
    public static void main(String[] args) {
        StoreBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.url());
    }
}
