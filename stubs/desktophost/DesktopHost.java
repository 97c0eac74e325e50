/*
 * Lets tests run the app against a local host and then read back what it did. Every request runs
 * through HostDispatcher on the mock server's threads, so all mutable state sits behind the
 * instance's monitor and the getters hand out copies. apply logs each control command before
 * parsing it, and the tests' waits match on that log. Mouse moves and scrolls add relative
 * amounts, and key names move the slide within 1 to the number of notes. After every control
 * message the current frame is pushed to each open screencast socket. setScreen wraps its number
 * into 0 or 1 with floorMod before sending again.
 */
package desktophost;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Stand-in for the desktop host program, which can't be had here: a small server on 127.0.0.1
 * that answers what the app asks of a host. GET /info and GET /apps over HTTP; the control
 * WebSocket at "/" (key commands, mouse commands, "slideState"); the screencast WebSocket at
 * "/vnc" (frames of its current screen, "setScreen n"). Its state: a presentation read from a
 * text file (one slide's notes a line), the current slide, whether the slideshow runs, the
 * pointer, and a password when one is set (a wrong one closes the control socket with 3001).
 */
public final class DesktopHost implements Closeable {
    public static final int AUTHENTICATION_FAILED = 3001;
    public static final int SCREEN_COUNT = 2;

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final List<String> notes;
    private final String name;
    private final String platform;
    private final String version;
    private final String password;
    private volatile String foregroundApp = "";

    private int slide = 1;
    private boolean slideshow;
    private boolean black;
    private boolean laser;
    private int volume = 50;
    private int pointerX;
    private int pointerY;
    private int scrollX;
    private int scrollY;
    private int clicks;
    private int rightClicks;
    private int screen;
    private final List<String> commands = new ArrayList<>();
    private final List<WebSocket> screencasts = new ArrayList<>();

    public DesktopHost(List<String> notes, String name, String platform, String version, String password) {
        this.notes = new ArrayList<>(notes);
        this.name = name;
        this.platform = platform;
        this.version = version;
        this.password = password;
        server.setDispatcher(new HostDispatcher());
    }

    public static List<String> readSlides(String path) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    public DesktopHost start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return this;
    }

    public int getPort() {
        return server.getPort();
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    public void setForegroundApp(String app) {
        foregroundApp = app;
    }

    public synchronized int getSlide() {
        return slide;
    }

    public synchronized boolean isSlideshowRunning() {
        return slideshow;
    }

    public synchronized boolean isBlack() {
        return black;
    }

    public synchronized boolean isLaserOn() {
        return laser;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized int[] getPointer() {
        return new int[]{pointerX, pointerY};
    }

    public synchronized int[] getScroll() {
        return new int[]{scrollX, scrollY};
    }

    public synchronized int getClicks() {
        return clicks;
    }

    public synchronized int getRightClicks() {
        return rightClicks;
    }

    public synchronized int getScreen() {
        return screen;
    }

    public synchronized List<String> getCommands() {
        return new ArrayList<>(commands);
    }

    /** Applies one control command; returns the answer to send back, or null. */
    synchronized String apply(String command) {
        commands.add(command);
        String[] parts = command.trim().split(" ");
        switch (parts[0]) {
            case "key":
                pressKey(parts.length > 1 ? parts[1] : "");
                return null;
            case "mouseMove":
                pointerX += Integer.parseInt(parts[1]);
                pointerY += Integer.parseInt(parts[2]);
                return null;
            case "mouseScroll":
                scrollX += Integer.parseInt(parts[1]);
                scrollY += Integer.parseInt(parts[2]);
                return null;
            case "mouseClick":
                clicks++;
                return null;
            case "mouseRightClick":
                rightClicks++;
                return null;
            case "slideState":
                Map<String, Object> state = new LinkedHashMap<>();
                state.put("slideshow", slideshow);
                state.put("notes", slideshow ? notes.get(slide - 1) : null);
                return gson.toJson(state);
            default:
                return null;
        }
    }

    private void pressKey(String key) {
        switch (key) {
            case "right": case "down": case "pagedown": case "space":
                slide = Math.min(slide + 1, notes.size());
                break;
            case "left": case "up": case "pageup":
                slide = Math.max(slide - 1, 1);
                break;
            case "home":
                slide = 1;
                break;
            case "end":
                slide = notes.size();
                break;
            case "f5": case "cmd+shift+return": case "alt+cmd+p": case "cmd+shift+f5": case "ctrl+shift+f5":
                slide = 1;
                slideshow = true;
                break;
            case "shift+f5": case "cmd+return": case "cmd+alt+return": case "ctrl+f5": case "f11":
                slideshow = true;
                break;
            case "escape":
                slideshow = false;
                black = false;
                laser = false;
                break;
            case "b":
                black = !black;
                break;
            case "ctrl+l": case "cmd+l": case "l":
                laser = !laser;
                break;
            case "volumeup":
                volume = Math.min(volume + 10, 100);
                break;
            case "volumedown":
                volume = Math.max(volume - 10, 0);
                break;
            default:
                break;
        }
    }

    /** A frame of the current screen: the 12-byte header, then a PNG of it. */
    synchronized byte[] frame() throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(screen == 0 ? new Color(0x1565C0) : new Color(0x2E7D32));
        g.fillRect(0, 0, 160, 90);
        g.setColor(Color.WHITE);
        for (int i = 0; i < slide; i++) {
            g.fillRect(10 + i * 14, 10, 10, 30);
        }
        for (int i = 0; i <= screen; i++) {
            g.fillOval(10 + i * 14, 60, 10, 10);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return ByteBuffer.allocate(12 + png.size()).putInt(0).putInt(screen).putInt(SCREEN_COUNT)
                .put(png.toByteArray()).array();
    }

    private void sendFrames() {
        List<WebSocket> sockets;
        synchronized (this) {
            sockets = new ArrayList<>(screencasts);
        }
        for (WebSocket socket : sockets) {
            try {
                socket.send(ByteString.of(frame()));
            } catch (IOException e) {
                socket.cancel();
            }
        }
    }

    private final class HostDispatcher extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            HttpUrl url = HttpUrl.get("http://127.0.0.1" + request.getPath());
            boolean upgrade = "websocket".equalsIgnoreCase(request.getHeader("Upgrade"));
            boolean authorized = password == null || password.equals(url.queryParameter("password"));
            if (upgrade && url.encodedPath().equals("/")) {
                return new MockResponse().withWebSocketUpgrade(authorized ? new ControlListener() : new RefuseListener());
            }
            if (upgrade && url.encodedPath().equals("/vnc")) {
                return authorized ? new MockResponse().withWebSocketUpgrade(new ScreencastListener()) : new MockResponse().setResponseCode(401);
            }
            if (url.encodedPath().equals("/info")) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("name", name);
                info.put("platform", platform);
                info.put("version", version);
                info.put("needsAuth", password != null);
                return json(info);
            }
            if (url.encodedPath().equals("/apps")) {
                return json(Collections.singletonMap("app", foregroundApp));
            }
            return new MockResponse().setResponseCode(404);
        }

        private MockResponse json(Object body) {
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
        }
    }

    private final class ControlListener extends WebSocketListener {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            String answer = apply(text);
            if (answer != null) {
                webSocket.send(answer);
            }
            sendFrames();
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }
    }

    private static final class RefuseListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            webSocket.close(AUTHENTICATION_FAILED, "Wrong password");
        }
    }

    private final class ScreencastListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (DesktopHost.this) {
                screencasts.add(webSocket);
            }
            sendFrames();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            String[] parts = text.split(" ");
            if (parts.length == 2 && parts[0].equals("setScreen")) {
                synchronized (DesktopHost.this) {
                    screen = Math.floorMod(Integer.parseInt(parts[1]), SCREEN_COUNT);
                }
                sendFrames();
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            synchronized (DesktopHost.this) {
                screencasts.remove(webSocket);
            }
            webSocket.close(1000, null);
        }
    }

    /** Arguments: [port] [slides file] [password]; port 0 takes a free one. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8947;
        String file = args.length > 1 ? args[1] : "stubs/desktophost/slides.txt";
        String password = args.length > 2 ? args[2] : null;
        DesktopHost host = new DesktopHost(readSlides(file), "Desktop host", "windows", "2.0", password).start(port);
        System.out.println("Desktop host stand-in on 127.0.0.1:" + host.getPort() + " with " + file);
        Thread.currentThread().join();
    }
}
