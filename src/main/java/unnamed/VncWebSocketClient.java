/*
 * Streams a remote screen over an OkHttp WebSocket. start() opens the socket, each binary message
 * carries a 12-byte header and an encoded image that is decoded to a Bitmap, and text commands
 * such as setScreen go back to the host. Socket callbacks arrive on OkHttp's threads, and results
 * reach the VncListener through a main-looper Handler that reads the listener only when it runs.
 * The connected flag is set on open and cleared on close or failure. It decides whether stop()
 * closes gracefully or cancels, and whether setScreen sends.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import timber.log.Timber;

/**
 * VncClient implementation that works via WebSockets. You can get an instance via {@link VncWebSocketClient#Companion}.
 */
public final class VncWebSocketClient implements VncClient {

	/**
	 * Builds clients from a host, a port and an optional password; see Factory.create.
	 */
	public static final Factory Companion = new Factory();
	public final Handler mainHandler;

	public VncListener listener;
	public WebSocket socket;
	/**
	 * Holds the OkHttpClient that ClientProvider builds on the first getClient() call, which only
	 * start() makes, so one client serves every socket this instance opens.
	 */
	public final Lazy client$delegate;

	public final String url;
	/**
	 * Written from socket callbacks and read by stop() and setScreen on the caller's thread, which
	 * is why it is atomic.
	 */
	public final AtomicBoolean connected;

	@Override
	public void destroy() {
		// Cleared first, so callbacks already posted to the main handler find no listener and
		// report nothing.
		setListener(null);
		WebSocket socket = this.socket;
		if (socket != null) {
			socket.cancel();
		}
	}

	@Override
	public void start() {
		stop();
		// Callbacks that the stopped socket still makes find it replaced.
		socket = null;
		Request request = new Request.Builder().url(url).build();
		SocketListener socketListener = new SocketListener();
		socket = getClient().newWebSocket(request, socketListener);
	}

	/**
	 * Receives events for one socket; each start() creates a new instance, so lastBitmap belongs
	 * to that connection only.
	 */
	public final class SocketListener extends WebSocketListener {

		public Bitmap lastBitmap;

		@Override
		public void onOpen(final WebSocket webSocket, Response response) {
			VncWebSocketClient.this.connected.getAndSet(true);
			VncWebSocketClient.this.mainHandler.post(new Runnable() {
				@Override
				public final void run() {
					VncListener listener = VncWebSocketClient.this.getListener();
					if (listener != null) {
						listener.onConnected();
					}

				}
			});
		}

		@Override
		public void onMessage(WebSocket webSocket, ByteString bytes) {
			Intrinsics.checkNotNullParameter(webSocket, "webSocket");
			Intrinsics.checkNotNullParameter(bytes, "bytes");
			final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmapOptions.inMutable = true;
			int screen;
			int totalScreens;
			// The previous frame's bitmap is offered for reuse; reuse needs a mutable bitmap,
			// which inMutable on every decode provides.
			if (lastBitmap != null) {
				bitmapOptions.inBitmap = lastBitmap;
			}

			// header of three ints, followed by the encoded image
			bytes.asByteBuffer().getInt(0);
			// Example: for a 5,000-byte message, bytes 4 to 7 give the screen index, bytes 8 to 11
			// the screen count, and the image is decoded from offset 12 for 4,988 bytes.
			screen = bytes.asByteBuffer().getInt(4);
			totalScreens = bytes.asByteBuffer().getInt(8);
			Bitmap decoded;
			try {
				decoded = BitmapFactory.decodeByteArray(bytes.toByteArray(), 12, bytes.size() - 12, bitmapOptions);
			} catch (IllegalArgumentException e) {
				// The frame does not fit into the reused bitmap: decode it into a new one.
				bitmapOptions.inBitmap = null;
				decoded = BitmapFactory.decodeByteArray(bytes.toByteArray(), 12, bytes.size() - 12, bitmapOptions);
			}
			final Bitmap bitmap = decoded;
			// A null result means the decoder could not read the data as an image; the frame is
			// dropped and lastBitmap is kept.
			if (bitmap == null) {
				Timber.d("Cannot extract bitmap from websocket message", new Object[0]);
			} else {
				this.lastBitmap = bitmap;
				VncWebSocketClient.this.mainHandler.post(new Runnable() {
					@Override
					public final void run() {
						VncListener listener = VncWebSocketClient.this.getListener();
						if (listener != null) {
							listener.onScreenshot(bitmap, screen, totalScreens);
						}

					}
				});
			}

		}

		@Override
		public void onMessage(WebSocket webSocket, final String text) {
			Intrinsics.checkNotNullParameter(webSocket, "webSocket");
			Intrinsics.checkNotNullParameter(text, "text");
			Timber.d("RDP onMessage text", new Object[0]);
			super.onMessage(webSocket, text);
		}

		@Override
		public void onFailure(WebSocket webSocket, Throwable t, Response response) {
			Intrinsics.checkNotNullParameter(webSocket, "webSocket");
			Intrinsics.checkNotNullParameter(t, "t");
			super.onFailure(webSocket, t, response);
			WebSocket socket = VncWebSocketClient.this.socket;
			// A socket that start() has replaced ends only itself.
			if (webSocket != socket) {
				webSocket.cancel();
				return;
			}
			// Reached only for the current socket: it is cancelled, connected is cleared, and the
			// listener is told the close was abnormal.
			if (socket != null) {
				socket.cancel();
			}

			VncWebSocketClient.this.connected.getAndSet(false);
			VncWebSocketClient.this.mainHandler.post(new Runnable() {
				@Override
				public final void run() {
					VncListener listener = VncWebSocketClient.this.getListener();
					if (listener != null) {
						listener.onClosed(true);
					}

				}
			});
		}

		@Override
		public void onClosing(WebSocket webSocket, int code, String reason) {
			// Answering the host's close lets OkHttp deliver onClosed with the host's code.
			webSocket.close(1000, null);
		}

		@Override
		public void onClosed(WebSocket webSocket, final int code, String reason) {
			WebSocket ws = VncWebSocketClient.this.socket;
			// The same rule as in onFailure applies: a replaced socket is only cancelled and
			// reports nothing.
			if (webSocket != ws) {
				webSocket.cancel();
				return;
			}
			if (ws != null) {
				ws.cancel();
			}

			VncWebSocketClient.this.connected.getAndSet(false);
			VncWebSocketClient.this.mainHandler.post(new Runnable() {
				@Override
				public final void run() {
					VncListener listener = VncWebSocketClient.this.getListener();
					if (listener != null) {
						// Code 1000 is a normal close and reports false; any other code, such as
						// 1001, reports true.
						listener.onClosed(code != 1000);
					}

				}
			});
		}
	}

	@Override
	public void stop() {
		// While open, the socket is closed with code 1000 so the host sees a normal close;
		// otherwise a socket that is still connecting or has already failed is cancelled.
		if (this.connected.get()) {
			WebSocket socket = this.socket;
			if (socket != null) {
				socket.close(1000, "User requested");
			}

		} else if (this.socket != null) {
			this.socket.cancel();
		}
	}

	@Override
	public void setListener(VncListener listenerParam) {
		this.listener = listenerParam;
	}

	public VncListener getListener() {
		return this.listener;
	}

	@Override
	public void setScreen(int screenIndex) {
		// Commands sent before onOpen are dropped, not queued.
		if (this.connected.get()) {
			WebSocket socket = this.socket;
			if (socket != null) {
				socket.send("setScreen " + screenIndex);
			}

		}
	}

	public final OkHttpClient getClient() {
		Lazy lazy = this.client$delegate;
		return (OkHttpClient) lazy.getValue();
	}

	public VncWebSocketClient(String url) {
		Intrinsics.checkNotNullParameter(url, "url");
		this.url = url;
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.connected = new AtomicBoolean(false);
		this.client$delegate = LazyKt.lazy(ClientProvider.INSTANCE);
	}

	public static final class Factory implements VncClient.Factory {

		public Factory() {
		}

		public final VncClient create(String ip, int port, String password) {
			Intrinsics.checkNotNullParameter(ip, "ip");
			String address = "ws://" + ip + ':' + port + "/vnc";
			Uri.Builder urlBuilder = Uri.parse(address).buildUpon().appendQueryParameter("clientName", Build.MANUFACTURER + ' ' + Build.PRODUCT);
			if (password != null) {
				urlBuilder.appendQueryParameter("password", password);
			}

			String builtUrl = urlBuilder.build().toString();
			Intrinsics.checkNotNullExpressionValue(builtUrl, "urlBuilder.build().toString()");
			return new VncWebSocketClient(builtUrl);
		}

	}
}
