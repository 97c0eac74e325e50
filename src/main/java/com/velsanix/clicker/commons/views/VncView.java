/*
 * Layout view that streams a remote desktop over a VncClient and shows either the current screen
 * image or a status or error text. connect checks the host version, creates a client through the
 * injected factory, registers this view as its listener and starts streaming. The client then
 * calls onScreenshot with each frame and onClosed when the connection drops, and the view restarts
 * the client while the running flag is set. Taps on the image move to the next remote screen. The
 * owner calls release to stop and destroy the client.
 */
package com.velsanix.clicker.commons.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.velsanix.presentationremotecontrol.R;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import unnamed.HostInfo;
import unnamed.ScreenImageView;
import unnamed.VersionChecker;
import unnamed.VncClient;
import unnamed.VncListener;

public final class VncView extends RelativeLayout implements VncListener {

    /**
     * Shows loading, version and Pro-required messages in place of the image, limited to three
     * lines.
     */
    public final AppCompatTextView errorView;

    /**
     * Must be set before connect is called; both connect and getVncClientFactory throw while it is
     * unset.
     */
    public VncClient.Factory vncClientFactory;
    /**
     * True from startStreaming until stopStreaming; onClosed restarts the client only while it is
     * true.
     */
    public boolean running;

    public VncClient vncClient;

    public final ScreenImageView screenView;
    public boolean proEnabled = true;
    /**
     * Starts at 1 so that the tap handler's modulo has a nonzero divisor before any screenshot
     * arrives; it is then overwritten by each frame's total.
     */
    public int screenCount = 1;
    public int currentScreen;

    public final AppCompatTextView screenNumberView;

    @Override
    public void onScreenshot(Bitmap screenshot, int screen, int totalScreens) {
        Intrinsics.checkNotNullParameter(screenshot, "screenshot");
        this.currentScreen = screen;
        this.screenCount = totalScreens;
        if (!this.proEnabled) {
            this.screenView.setImageBitmap(screenshot);
            this.screenView.setVisibility(View.GONE);
            this.screenNumberView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(this.getContext().getString(R.string.error_requires_pro_screencast));
        } else {
            this.screenView.setVisibility(View.VISIBLE);
            // With a single screen the number label is not shown. With screen 0 of 2 the label
            // reads "1/2", because the screen index is zero-based.
            if (totalScreens > 1) {
                this.screenNumberView.setVisibility(View.VISIBLE);
                this.screenNumberView.setText(screen + 1 + "/" + totalScreens);
            }

            this.errorView.setVisibility(View.GONE);
            this.screenView.setImageBitmap(screenshot);
        }
    }

    @Override
    public void onClosed(boolean graceful) {
        Timber.d("VNC connection is closed");
        // When the connection closes while streaming is still wanted, the same client is stopped
        // and started again to reconnect. After stopStreaming or release, running is false and the
        // client stays closed.
        if (this.running) {
            VncClient client = this.vncClient;
            if (client != null) {
                client.stop();
            }

            client = this.vncClient;
            if (client != null) {
                client.start();
            }
        }
    }

    @Override
    public void onConnected() {
        Timber.d("VNC connection is open");
    }

    public final VncClient.Factory getVncClientFactory() {
        VncClient.Factory factory = this.vncClientFactory;
        if (factory != null) {
            return factory;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("vncClientFactory");
            throw null;
        }
    }

    public final void setVncClientFactory(VncClient.Factory factory) {
        Intrinsics.checkNotNullParameter(factory, "<set-?>");
        this.vncClientFactory = factory;
    }

    public final void connect(HostInfo hostInfo, String password) {
        Intrinsics.checkNotNullParameter(hostInfo, "host");
        // If VersionChecker.isAtLeast rejects the host's version against "2.0", an error naming
        // 2.0 is shown and no client is created.
        if (!VersionChecker.INSTANCE.isAtLeast("2.0", hostInfo.getVersion())) {
            this.screenView.setVisibility(View.GONE);
            this.screenNumberView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(this.getContext().getString(R.string.error_wrong_desktop_app_version_screencast, "2.0"));
        } else {
            // The loading message stays up until the first screenshot replaces it with the image.
            this.screenView.setVisibility(View.GONE);
            this.screenNumberView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(this.getContext().getString(R.string.message_loading));
            VncClient.Factory factory = this.vncClientFactory;
            if (factory != null) {
                this.vncClient = factory.create(hostInfo.getAddress(), hostInfo.getPort(), password);
                VncClient client = this.vncClient;
                if (client != null) {
                    client.setListener(this);
                }

                this.startStreaming();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("vncClientFactory");
                throw null;
            }
        }
    }

    public final void setProEnabled(boolean enabled) {
        this.proEnabled = enabled;
        // Disabling shows the Pro-required message at once. Enabling only sets the flag, and the
        // views change back on the next screenshot.
        if (!this.proEnabled) {
            this.screenView.setVisibility(View.GONE);
            this.screenNumberView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(this.getContext().getString(R.string.error_requires_pro_screencast));
        }

    }

    public final void release() {
        // Streaming is stopped first so that running is false and any later onClosed does not
        // restart the client.
        this.stopStreaming();
        VncClient client = this.vncClient;
        if (client != null) {
            client.destroy();
        }

        this.screenView.setImageDrawable(null);
        this.screenNumberView.setVisibility(View.GONE);
    }

    public final void startStreaming() {
        this.running = true;
        VncClient client = this.vncClient;
        if (client != null) {
            client.start();
        }

    }

    public final void stopStreaming() {
        this.running = false;
        VncClient client = this.vncClient;
        if (client != null) {
            client.stop();
        }

    }

    /**
     * The image, screen-number and error views are looked up in the inflated view_vnc layout; each
     * lookup fails fast if its ID is absent.
     */
    public VncView(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        Intrinsics.checkNotNullParameter(context, "context");
        View view = LayoutInflater.from(context).inflate(R.layout.view_vnc, this, true);
        View found = view.findViewById(R.id.vncScreenView);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.vncScreenView)");
        this.screenView = (ScreenImageView)found;
        found = view.findViewById(R.id.vncScreenNumberView);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.vncScreenNumberView)");
        this.screenNumberView = (AppCompatTextView)found;
        found = view.findViewById(R.id.vncErrorView);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.vncErrorView)");
        this.errorView = (AppCompatTextView)found;
        this.errorView.setMaxLines(3);
        // Tapping the screen cycles to the next remote screen
        this.screenView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Wraps around: on screen 2 of 3, (2 + 1) % 3 gives 0, the first screen. Before
                // any client exists the tap is only logged.
                int screenNum = (VncView.this.currentScreen + 1) % VncView.this.screenCount;
                Timber.d("Changing screen to " + screenNum);
                VncClient client = VncView.this.vncClient;
                if (client != null) {
                    client.setScreen(screenNum);
                }

            }
        });
    }

    public VncView(Context context, AttributeSet attributeSet) {
        // Both shorter constructors pass 0 as defStyleAttr, and the single-argument one also
        // passes no attributes.
        this(context, attributeSet, 0);
    }

    public VncView(Context context) {
        this(context, null, 0);
    }


}
