package com.am.analytics.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.am.testing.SdkTestBase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AMHttpRequestTest extends SdkTestBase {
    private HttpServer echo;
    private final AtomicInteger served = new AtomicInteger();

    /** Records what the request reports; each attempt runs the given send. */
    private static class Probe extends AMHttpRequest {
        final List<String> events = new CopyOnWriteArrayList<>();
        private final Runnable send;

        Probe(Context context, String url, java.util.function.Consumer<Probe> send) {
            super(context, url);
            setDelay(10);
            this.send = () -> send.accept(this);
        }

        @Override
        protected void onError(Error error, Exception e) {
            events.add("error " + error);
            retry();
        }

        @Override
        protected void onSuccess(String result) {
            events.add("success " + result);
        }

        @Override
        protected void onRetryAttemptsFinished() {
            events.add("finished");
        }

        @Override
        protected void request() {
            send.run();
        }
    }

    @Before
    public void startEcho() throws Exception {
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            served.incrementAndGet();
            String body = exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    + " " + exchange.getRequestHeaders().getFirst("X-Test") + "\nsecond line";
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        echo.start();
    }

    @After
    public void stopEcho() {
        echo.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + echo.getAddress().getPort() + path;
    }

    private Probe run(String path, java.util.function.Consumer<Probe> send, int events) {
        Probe probe = new Probe(app, path == null ? "" : url(path), send);
        probe.request();
        assertTrue(probe.events.toString(), await(() -> probe.events.size() >= events));
        return probe;
    }

    @Test
    public void getReadsTheAnswer() {
        Probe probe = run("/get", AMHttpRequest::sendGet, 1);
        assertEquals(List.of("success GET  nullsecond line"), probe.events);
    }

    @Test
    public void postSendsDataAndHeaders() {
        Probe probe = run("/post", p -> p.sendPost("a=1", Collections.singletonMap("X-Test", "yes")), 1);
        assertEquals(List.of("success POST a=1 yessecond line"), probe.events);
    }

    @Test
    public void downloadWritesTheFile() throws Exception {
        File file = new File(app.getFilesDir(), "download.txt");
        Probe probe = run("/file", p -> p.downloadFile(file.getPath()), 1);
        assertEquals(List.of("success downloaded"), probe.events);
        assertEquals("GET  null\nsecond line", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void downloadOfAnotherTypeIsAnError() {
        File file = new File(app.getFilesDir(), "image.png");
        Probe probe = run("/file", p -> p.downloadFile(file.getPath(), "image/png"), 1);
        assertEquals("error UNKNOWN", probe.events.get(0));
        assertFalse(file.exists());
    }

    @Test
    public void unknownErrorIsRetriedThenFinished() throws Exception {
        Probe probe = run("/missing", AMHttpRequest::sendGet, 4);
        Thread.sleep(200);
        assertEquals(List.of("error UNKNOWN", "error UNKNOWN", "error UNKNOWN", "finished"), probe.events);
        assertEquals(3, served.get());
    }

    @Test
    public void invalidParamsFinishAtOnce() {
        Probe probe = run(null, AMHttpRequest::sendGet, 2);
        assertEquals(List.of("error INVALID_PARAMS", "finished"), probe.events);
        assertEquals(0, served.get());
    }

    @Test
    public void noConnectionWaitsForTheNetwork() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        Probe probe = run("/get", AMHttpRequest::sendGet, 1);
        assertEquals("error NO_INTERNET_CONNECTION", probe.events.get(0));
        shadowOf(manager).setActiveNetworkInfo(network);
        assertTrue(await(() -> probe.events.contains("success GET  nullsecond line")));
        assertTrue(probe.events.stream().noneMatch("finished"::equals));
    }
}
