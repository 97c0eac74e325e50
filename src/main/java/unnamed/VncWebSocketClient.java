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
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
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

	public static final Factory Companion = new Factory(null);
	public final Handler mainHandler;

	public VncListener listener;
	public WebSocket socket;
	public final Lazy client$delegate;
	public static final KProperty[] delegatedProperties;

	public final String url;
	public final AtomicBoolean connected;

	static {
		// metadata of the lazily created "client" property
		KProperty[] properties = new KProperty[1];
		PropertyReference1Impl clientProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VncWebSocketClient.class), "client", "getClient()Lokhttp3/OkHttpClient;");
		Reflection.property1(clientProperty);
		properties[0] = clientProperty;
		delegatedProperties = properties;
	}

	public static final AtomicBoolean access$getConnected$p(VncWebSocketClient client) {
		return client.connected;
	}

	public static final Handler access$getHandler$p(VncWebSocketClient client) {
		return client.mainHandler;
	}

	public static final WebSocket access$getSocket$p(VncWebSocketClient client) {
		return client.socket;
	}

	@Override
	public void destroy() {
		setListener(null);
		WebSocket sync = this.socket;
		if (sync != null) {
			sync.cancel();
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

	public final class SocketListener extends WebSocketListener {

		public Bitmap lastBitmap;

		@Override
		public void onOpen(final WebSocket webSocket, Response response) {
			VncWebSocketClient.access$getConnected$p(VncWebSocketClient.this).getAndSet(true);
			VncWebSocketClient.access$getHandler$p(VncWebSocketClient.this).post((Runnable) (new Runnable() {
				@Override
				public final void run() {
					VncListener listener = VncWebSocketClient.this.getListener();
					if (listener != null) {
						listener.onConnected();
					}

				}
			}));
		}

		@Override
		public void onMessage(WebSocket webSocket, ByteString bytes) {
			Intrinsics.checkNotNullParameter(webSocket, "webSocket");
			Intrinsics.checkNotNullParameter(bytes, "bytes");
			final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmapOptions.inMutable = true;
			int x;
			int y;
			if (lastBitmap != null) {
				bitmapOptions.inBitmap = lastBitmap;
			}

			// header of three ints, followed by the encoded image
			bytes.asByteBuffer().getInt(0);
			x = bytes.asByteBuffer().getInt(4);
			y = bytes.asByteBuffer().getInt(8);
			Bitmap decoded;
			try {
				decoded = BitmapFactory.decodeByteArray(bytes.toByteArray(), 12, bytes.size() - 12, bitmapOptions);
			} catch (IllegalArgumentException e) {
				// The frame does not fit into the reused bitmap: decode it into a new one.
				bitmapOptions.inBitmap = null;
				decoded = BitmapFactory.decodeByteArray(bytes.toByteArray(), 12, bytes.size() - 12, bitmapOptions);
			}
			final Bitmap bitmap = decoded;
			if (bitmap == null) {
				Timber.d("Cannot extract bitmap from websocket message", new Object[0]);
			} else {
				this.lastBitmap = bitmap;
				VncWebSocketClient.access$getHandler$p(VncWebSocketClient.this).post((Runnable) (new Runnable() {
					@Override
					public final void run() {
						VncListener listener = VncWebSocketClient.this.getListener();
						if (listener != null) {
							listener.onScreenshot(bitmap, x, y);
						}

					}
				}));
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
			WebSocket sync = VncWebSocketClient.access$getSocket$p(VncWebSocketClient.this);
			// A socket that start() has replaced ends only itself.
			if (webSocket != sync) {
				webSocket.cancel();
				return;
			}
			if (sync != null) {
				sync.cancel();
			}

			VncWebSocketClient.access$getConnected$p(VncWebSocketClient.this).getAndSet(false);
			VncWebSocketClient.access$getHandler$p(VncWebSocketClient.this).post((Runnable) (new Runnable() {
				@Override
				public final void run() {
					VncListener listener = VncWebSocketClient.this.getListener();
					if (listener != null) {
						listener.onClosed(true);
					}

				}
			}));
		}

		@Override
		public void onClosing(WebSocket webSocket, int code, String reason) {
			// Answering the host's close lets OkHttp deliver onClosed with the host's code.
			webSocket.close(1000, null);
		}

		@Override
		public void onClosed(WebSocket webSocket, final int code, String reason) {
			WebSocket ws = VncWebSocketClient.access$getSocket$p(VncWebSocketClient.this);
			if (webSocket != ws) {
				webSocket.cancel();
				return;
			}
			if (ws != null) {
				ws.cancel();
			}

			VncWebSocketClient.access$getConnected$p(VncWebSocketClient.this).getAndSet(false);
			VncWebSocketClient.access$getHandler$p(VncWebSocketClient.this).post((Runnable) (new Runnable() {
				@Override
				public final void run() {
					VncListener listener = VncWebSocketClient.this.getListener();
					if (listener != null) {
						listener.onClosed(code != 1000);
					}

				}
			}));
		}
	}

	@Override
	public void stop() {
		if (this.connected.get()) {
			WebSocket sync = this.socket;
			if (sync != null) {
				sync.close(1000, "User requested");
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
		if (this.connected.get()) {
			WebSocket sync = this.socket;
			if (sync != null) {
				String message = new StringBuilder().append("setScreen ").append(screenIndex).toString();
				sync.send(message);
			}

		}
	}

	public final OkHttpClient getClient() {
		Lazy sync = this.client$delegate;
		return (OkHttpClient) sync.getValue();
	}

	public VncWebSocketClient(String url) {
		super();
		Intrinsics.checkNotNullParameter(url, "url");
		this.url = url;
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.connected = new AtomicBoolean(false);
		this.client$delegate = LazyKt.lazy(ClientProvider.INSTANCE);
	}

	public static final class Factory implements VncClient.Factory {

		public Factory() {
		}

		public Factory(DefaultConstructorMarker marker) {
			this();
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
			return (VncClient) (new VncWebSocketClient(builtUrl));
		}

	}
}
