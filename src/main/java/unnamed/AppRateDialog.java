/*
 * Shows a rate-the-app dialog whose texts, colors and icon come from the caller or from app
 * resources and the theme. The mask constructor fills in defaults and the primary constructor
 * stores the values. onCreate then inflates the layout and calls populateViews, which binds each
 * value to a view that is looked up lazily by id. show displays the dialog only when
 * AppRateTracker allows it. Each of the three buttons reports the user's choice to AppRateTracker
 * before closing, and the positive button also opens the store for packageName.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.velsanix.presentationremotecontrol.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * A dialog that asks the user to rate the app.
 */
public final class AppRateDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * All display values are final and are read only by populateViews and openStore, so a
     * different look needs a new dialog.
     */
    public final String title;
    public final String subtitle;
    public final String packageName;
    public final String positiveText;
    public final String negativeText;
    public final String dismissText;
    /**
     * positiveColor tints only the positive button, while secondaryColor is shared by the dismiss
     * and negative buttons.
     */
    public final int positiveColor;
    public final int secondaryColor;
    public final int titleColor;
    public final int subtitleColor;
    /**
     * May be null, in which case populateViews falls back to the application's own icon.
     */
    public final Drawable icon;

    public AppRateDialog(
            final Context context,
            final String title,
            final String subtitle,
            final String packageName,
            final String positiveText,
            final String negativeText,
            final String dismissText,
            final int positiveColor,
            final int secondaryColor,
            final int titleColor,
            final int subtitleColor,
            final Drawable icon) {
        // The checks run after super, so a null text fails with an exception before any field is
        // set; icon is the only reference argument left unchecked.
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(subtitle, "subtitle");
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        Intrinsics.checkParameterIsNotNull(positiveText, "positiveText");
        Intrinsics.checkParameterIsNotNull(negativeText, "negativeText");
        Intrinsics.checkParameterIsNotNull(dismissText, "dismissText");
        this.title = title;
        this.subtitle = subtitle;
        this.packageName = packageName;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.dismissText = dismissText;
        this.positiveColor = positiveColor;
        this.secondaryColor = secondaryColor;
        this.titleColor = titleColor;
        this.subtitleColor = subtitleColor;
        this.icon = icon;
    }

    /**
     * Every argument at its default (mask 0xFFE).
     */
    public AppRateDialog(final Context context) {
        // 0xFFE sets every bit from 0x2 to 0x800, one for each argument after context, so every
        // field takes its default and the nulls and zeros passed here are discarded.
        this(context, null, null, null, null, null, null, 0, 0, 0, 0, null, 0xFFE, null);
    }

    /**
     * Uses the default value for every argument whose bit is set in {@code defaultsMask}.
     */
    public AppRateDialog(
            final Context context,
            final String title,
            final String subtitle,
            final String packageName,
            final String positiveText,
            final String negativeText,
            final String dismissText,
            final int positiveColor,
            final int secondaryColor,
            final int titleColor,
            final int subtitleColor,
            final Drawable icon,
            final int defaultsMask,
            final DefaultConstructorMarker marker) {
        // Each bit selects the default for one argument. For example, a mask of 0x12 is 0x2 plus
        // 0x10, so title and positiveText come from string resources while the rest pass through
        // as given. Bit 0x1 is never tested, so context is always the one supplied. Defaults are
        // resolved before the primary constructor's null checks, which is why null is accepted for
        // any defaulted text.
        this(
                context,
                (defaultsMask & 2) != 0 ? context.getString(R.string.default_rate_title) : title,
                (defaultsMask & 4) != 0 ? context.getString(R.string.default_rate_subtitle) : subtitle,
                (defaultsMask & 8) != 0 ? context.getPackageName() : packageName,
                (defaultsMask & 0x10) != 0 ? context.getString(R.string.default_rate_positive) : positiveText,
                (defaultsMask & 0x20) != 0 ? context.getString(R.string.default_rate_negative) : negativeText,
                (defaultsMask & 0x40) != 0 ? context.getString(R.string.default_rate_dismiss) : dismissText,
                (defaultsMask & 0x80) != 0 ? Companion.resolveAccentColor(context) : positiveColor,
                (defaultsMask & 0x100) != 0 ? ContextCompat.getColor(context, R.color.grey_500) : secondaryColor,
                (defaultsMask & 0x200) != 0 ? ContextCompat.getColor(context, R.color.black) : titleColor,
                (defaultsMask & 0x400) != 0 ? ContextCompat.getColor(context, R.color.grey_500) : subtitleColor,
                (defaultsMask & 0x800) != 0 ? null : icon);
    }

    /**
     * Each view is looked up by id on first access and then cached, so no getter may run before
     * setContentView in onCreate. A missing id throws NullPointerException instead of returning
     * null.
     */
    public final Lazy titleView = LazyKt.lazy(new Function0<TextView>() {
        @Override
        public final TextView invoke() {
            View view = AppRateDialog.this.findViewById(R.id.dialog_rate_title);
            if (view == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return (TextView) view;
        }
    });
    public final Lazy subtitleView = LazyKt.lazy(new Function0<TextView>() {
        @Override
        public final TextView invoke() {
            View view = AppRateDialog.this.findViewById(R.id.dialog_rate_subtitle);
            if (view == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return (TextView) view;
        }
    });
    public final Lazy positiveButton = LazyKt.lazy(new Function0<TextView>() {
        @Override
        public final TextView invoke() {
            View view = AppRateDialog.this.findViewById(R.id.dialog_rate_button_positive);
            if (view == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return (TextView) view;
        }
    });
    public final Lazy dismissButton = LazyKt.lazy(new Function0<TextView>() {
        @Override
        public final TextView invoke() {
            View view = AppRateDialog.this.findViewById(R.id.dialog_rate_button_dismiss);
            if (view == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return (TextView) view;
        }
    });
    public final Lazy negativeButton = LazyKt.lazy(new Function0<TextView>() {
        @Override
        public final TextView invoke() {
            View view = AppRateDialog.this.findViewById(R.id.dialog_rate_button_negative);
            if (view == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return (TextView) view;
        }
    });
    public final Lazy iconView = LazyKt.lazy(new Function0<ImageView>() {
        @Override
        public final ImageView invoke() {
            View view = AppRateDialog.this.findViewById(R.id.dialog_app_icon);
            if (view == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return (ImageView) view;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves the dialog_app_rate layout as the only visible
        // frame.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_app_rate);
        // Binding must follow setContentView, because the lazy lookups search the content that was
        // just set.
        populateViews();
    }

    /**
     * Sets the texts and colors, picks the icon, and registers this dialog as the click listener
     * for all three buttons, so onClick tells them apart by view id.
     */
    public final void populateViews() {
        getTitleView().setText(title);
        getSubtitleView().setText(subtitle);
        getPositiveButton().setText(positiveText);
        getDismissButton().setText(dismissText);
        getNegativeButton().setText(negativeText);
        getTitleView().setTextColor(titleColor);
        getSubtitleView().setTextColor(subtitleColor);
        getPositiveButton().setTextColor(positiveColor);
        getDismissButton().setTextColor(secondaryColor);
        getNegativeButton().setTextColor(secondaryColor);
        ImageView view = getIconView();
        Drawable icon = this.icon;
        // A null icon, including the default chosen by mask bit 0x800, falls back to the app icon
        // from the package manager.
        if (icon == null) {
            icon = getAppIcon();
        }
        view.setImageDrawable(icon);
        getPositiveButton().setOnClickListener(this);
        getDismissButton().setOnClickListener(this);
        getNegativeButton().setOnClickListener(this);
    }

    /**
     * Reads the icon declared in this app's ApplicationInfo; PackageManager returns the system
     * default icon when the app declares none.
     */
    public final Drawable getAppIcon() {
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        PackageManager packageManager = context.getPackageManager();
        Drawable applicationIcon = packageManager.getApplicationIcon(context.getApplicationInfo());
        Intrinsics.checkExpressionValueIsNotNull(applicationIcon, "context.packageManager.g\u2026(context.applicationInfo)");
        return applicationIcon;
    }

    /**
     * The decision rests entirely on AppRateTracker.canShow for the dialog's context.
     */
    public final boolean shouldShow() {
        AppRateTracker rater = AppRateTracker.INSTANCE;
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        return rater.canShow(context);
    }

    @Override
    public void show() {
        // When canShow returns false the call returns without showing anything, so no window
        // appears and onCreate does not run.
        if (shouldShow()) {
            super.show();
        }
    }

    /**
     * Passes packageName, which defaults to this app's own package, to StoreLauncher together with
     * the dialog's context.
     */
    public final void openStore() {
        StoreLauncher store = StoreLauncher.INSTANCE;
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        store.open(context, packageName);
    }

    // Kotlin property metadata for the lazily bound views
    public static final KProperty[] $$delegatedProperties;

    /**
     * Every recognised button closes the dialog after recording a choice, and a click from any
     * other view is ignored.
     */
    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        int id = view.getId();
        // The negative and positive buttons both call disable and so leave the tracker in the same
        // state; only the positive button goes on to open the store.
        if (id == R.id.dialog_rate_button_negative) {
            AppRateTracker rater = AppRateTracker.INSTANCE;
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            rater.disable(context);
            dismiss();
        } else if (id == R.id.dialog_rate_button_dismiss) {
            AppRateTracker rater = AppRateTracker.INSTANCE;
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            rater.remindLater(context);
            dismiss();
        } else if (id == R.id.dialog_rate_button_positive) {
            AppRateTracker rater = AppRateTracker.INSTANCE;
            Context context = getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            // disable runs before openStore, so the choice is already recorded even if opening the
            // store throws.
            rater.disable(context);
            openStore();
            dismiss();
        }
    }

    /**
     * Index 5 is the icon entry in $$delegatedProperties, and the view itself comes from the
     * cached lazy value, so the same rule of waiting for onCreate applies here.
     */
    public final ImageView getIconView() {
        Lazy lazy = this.iconView;
        KProperty property = $$delegatedProperties[5];
        return (ImageView) lazy.getValue();
    }

    /**
     * Index 3 is the dismiss entry, matching the order filled in by the static block.
     */
    public final TextView getDismissButton() {
        Lazy lazy = this.dismissButton;
        KProperty property = $$delegatedProperties[3];
        return (TextView) lazy.getValue();
    }

    public final TextView getNegativeButton() {
        Lazy lazy = this.negativeButton;
        KProperty property = $$delegatedProperties[4];
        return (TextView) lazy.getValue();
    }

    public final TextView getSubtitleView() {
        Lazy lazy = this.subtitleView;
        KProperty property = $$delegatedProperties[1];
        return (TextView) lazy.getValue();
    }

    public final TextView getTitleView() {
        Lazy lazy = this.titleView;
        KProperty property = $$delegatedProperties[0];
        return (TextView) lazy.getValue();
    }

    public final TextView getPositiveButton() {
        Lazy lazy = this.positiveButton;
        KProperty property = $$delegatedProperties[2];
        return (TextView) lazy.getValue();
    }

    /**
     * Holds the theme lookup for the default positive color; its one instance is created in the
     * static block.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * resolveAttribute with resolveRefs set to true follows references, so data holds the
         * final value. If the theme lacks colorAccent, data keeps the initial 0 of TypedValue,
         * which is fully transparent.
         */
        public final int resolveAccentColor(Context context) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            return typedValue.data;
        }
    }

    public static final Companion Companion;

    static {
        // The order of this array fixes the indexes the getters read: 0 title, 1 subtitle, 2
        // positive, 3 dismiss, 4 negative and 5 icon.
        KProperty[] properties = new KProperty[6];
        PropertyReference1Impl titleProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppRateDialog.class), "tvTitle", "getTvTitle()Landroid/widget/TextView;");
        Reflection.property1(titleProperty);
        properties[0] = titleProperty;
        PropertyReference1Impl subtitleProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppRateDialog.class), "tvSubtitle", "getTvSubtitle()Landroid/widget/TextView;");
        Reflection.property1(subtitleProperty);
        properties[1] = subtitleProperty;
        PropertyReference1Impl positiveProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppRateDialog.class), "tvUpdate", "getTvUpdate()Landroid/widget/TextView;");
        Reflection.property1(positiveProperty);
        properties[2] = positiveProperty;
        PropertyReference1Impl dismissProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppRateDialog.class), "tvLater", "getTvLater()Landroid/widget/TextView;");
        Reflection.property1(dismissProperty);
        properties[3] = dismissProperty;
        PropertyReference1Impl negativeProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppRateDialog.class), "tvNever", "getTvNever()Landroid/widget/TextView;");
        Reflection.property1(negativeProperty);
        properties[4] = negativeProperty;
        PropertyReference1Impl iconProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppRateDialog.class), "ivIcon", "getIvIcon()Landroid/widget/ImageView;");
        Reflection.property1(iconProperty);
        properties[5] = iconProperty;
        $$delegatedProperties = properties;
        // Companion is created during class initialisation, so it exists before any constructor
        // calls resolveAccentColor.
        Companion = new Companion();
    }
}
