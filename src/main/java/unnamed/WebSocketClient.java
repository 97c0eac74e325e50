/*
 * Keeps one web socket connection to a URL through a lazily built OkHttp client. SocketListener
 * parses incoming text as JSON into SocketMessage and posts it to the SocketCallback on the main
 * thread; closes and failures become ErrorCode values delivered the same way. The connected flag
 * tells send and stop whether the socket is open, and each listener event first checks that its
 * socket is still the current one. Companion.create builds the URL from host, port, device name
 * and an optional password.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import timber.log.Timber;

public final class WebSocketClient implements WebSocketClientApi {
    public static final Companion Companion = new Companion();
    public final String url;
    /**
     * Bound to the main looper, so every callback to listener runs on the main thread, not on
     * OkHttp's threads.
     */
    public final Handler handler;
    /**
     * Set true in onOpen and false in onFailure or onClosed; send and stop read it, but stop never
     * clears it.
     */
    public final AtomicBoolean connected;
    /**
     * The client is built from OkHttpClientFactory on the first getClient call and reused after
     * that.
     */
    public final Lazy client$delegate;
    /**
     * The socket most recently created by start; listener events from any other socket are
     * ignored.
     */
    public WebSocket webSocket;
    public SocketCallback listener;
    public final Gson gson;

    @Override
    public void destroy() {
        // The callback is cleared first, so a runnable posted later finds no listener and does
        // nothing.
        setCallback(null);
        WebSocket socket = this.webSocket;
        if (socket != null) {
            socket.cancel();
        }

    }

    @Override
    public void send(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // While the socket is not open the message is only logged and then dropped, not queued.
        if (this.connected.get()) {
            WebSocket socket = this.webSocket;
            if (socket != null) {
                socket.send(message);
            }

        } else {
            Timber.d("WS not connected", new Object[0]);
        }
    }

    @Override
    public void start() {
        // Any existing socket is closed or cancelled before a new one is made, so no more than one
        // is current.
        this.stop();
        // Callbacks that the stopped socket still makes find it replaced.
        this.webSocket = null;
        Request request = (new Request.Builder()).url(this.url).build();
        SocketListener socketListener = new SocketListener();
        // Each start gets a new listener; OkHttp connects in the background and reports through
        // onOpen or onFailure.
        this.webSocket = this.getClient().newWebSocket(request, socketListener);
    }

    @Override
    public void stop() {
        // An open socket is closed with status 1000; one still connecting is cancelled at once.
        if (this.connected.get()) {
            WebSocket socket = this.webSocket;
            if (socket != null) {
                socket.close(1000, "User requested");
            }
        } else if (this.webSocket != null) {
            this.webSocket.cancel();
        }

    }

    public SocketCallback getListener() {
        return this.listener;
    }

    @Override
    public void setCallback(SocketCallback value) {
        this.listener = value;
    }

    public final OkHttpClient getClient() {
        Lazy lazy = this.client$delegate;
        return (OkHttpClient) lazy.getValue();
    }

    public WebSocketClient(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.handler = new Handler(Looper.getMainLooper());
        this.connected = new AtomicBoolean(false);
        this.client$delegate = LazyKt.lazy(OkHttpClientFactory.INSTANCE);
        this.gson = new Gson();
    }

    public final class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // The flag is set on OkHttp's thread before the callback is posted, so send works as
            // soon as the open event arrives.
            WebSocketClient.this.connected.getAndSet(true);
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    SocketCallback callback = WebSocketClient.this.getListener();
                    if (callback != null) {
                        callback.onOpen();
                    }

                }
            });
        }

        @Override
        public void onMessage(final WebSocket webSocket,
                              String text) {
            Intrinsics.checkNotNullParameter(webSocket, "webSocket");
            Intrinsics.checkNotNullParameter(text, "text");
            super.onMessage(webSocket, text);
            try {
                // Text that fails to parse is logged below and produces no callback.
                SocketMessage message = WebSocketClient.this.gson.fromJson(text, SocketMessage.class);
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        SocketCallback callback = WebSocketClient.this.getListener();
                        if (callback != null) {
                            SocketMessage state = message;
                            Intrinsics.checkNotNullExpressionValue(state, "state");
                            callback.onSlideState(state);
                        }
                    }
                });
            } catch (Exception e) {
                Timber.e(e, "Cannot parse websocket message");
            }

        }

        @Override
        public void onFailure(final WebSocket webSocket,
                              Throwable t,
                              Response response) {
            Intrinsics.checkNotNullParameter(webSocket, "webSocket");
            Intrinsics.checkNotNullParameter(t, "");
            super.onFailure(webSocket, t, response);
            WebSocket socket = WebSocketClient.this.webSocket;
            // A socket that start() has replaced ends only itself.
            if (webSocket != socket) {
                webSocket.cancel();
                return;
            }
            // The current socket is cancelled and marked closed before the listener is told.
            if (socket != null) {
                socket.cancel();
            }

            WebSocketClient.this.connected.getAndSet(false);
            // A 401 handshake response is reported as AUTHENTICATION; any other failure, including
            // one with no response, is reported as UNKNOWN_ERROR.
            if (response != null && response.code() == 401) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        SocketCallback callback = WebSocketClient.this.getListener();
                        if (callback != null) {
                            callback.onClosed(ErrorCode.AUTHENTICATION);
                        }
                    }
                });
            } else {
               handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        SocketCallback callback = WebSocketClient.this.getListener();
                        if (callback != null) {
                            callback.onClosed(ErrorCode.UNKNOWN_ERROR);
                        }
                    }
                });
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answering the host's close lets OkHttp deliver onClosed with the host's code.
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket,
                              int code, String reason) {
            WebSocket socket = WebSocketClient.this.webSocket;
            // The same check as in onFailure, so a replaced socket never changes the state or
            // notifies the listener.
            if (webSocket != socket) {
                webSocket.cancel();
                return;
            }
            if (socket != null) {
                socket.cancel();
            }

            WebSocketClient.this.connected.getAndSet(false);
            ErrorCode ecode;
            // Status 1000 maps to NORMAL, 3001 to AUTHENTICATION, and any other value, such as
            // 1006, to UNKNOWN_ERROR.
            if (code != 1000) {
                if (code != 3001) {
                    ecode = ErrorCode.UNKNOWN_ERROR;
                } else {
                    ecode = ErrorCode.AUTHENTICATION;
                }
            } else {
                ecode = ErrorCode.NORMAL;
            }

            handler.post(new Runnable() {
                @Override
                public final void run() {
                    SocketCallback callback = WebSocketClient.this.getListener();
                    if (callback != null) {
                        callback.onClosed(ecode);
                    }

                }
            });
        }
    }

    public static final class Companion implements WebSocketClientApi.Factory {
        public Companion() {
        }

        public final WebSocketClientApi create(String ip, int port, String password) {
            Intrinsics.checkNotNullParameter(ip, "");
            Uri.Builder urlBuilder = Uri.parse("ws://" + ip + ':' + port)
                    .buildUpon()
                    .appendQueryParameter("clientName", Build.MANUFACTURER + ' ' + Build.PRODUCT);
            if (password != null) {
                urlBuilder.appendQueryParameter("password", password);
            }

            String builtUrl = urlBuilder.build().toString();
            Intrinsics.checkNotNullExpressionValue(builtUrl, "urlBuilder.build().toString()");
            // The client is returned unconnected, so the caller must call start.
            return new WebSocketClient(builtUrl);
        }
    }
}
