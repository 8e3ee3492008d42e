/*
 * Base activity whose onCreate gets a view binding through the chain createViewBinding,
 * createBinding, inflateBinding, stores it in mVB and shows its root as the content view. It then
 * locks portrait orientation, draws edge to edge with the root padded by the system bar insets and
 * a transparent navigation bar, and finally calls initViews, which defaults to setupViews. The
 * binding accessors only work after onCreate has stored mVB.
 */
package com.dormedex.app.base;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import kotlin.jvm.internal.Intrinsics;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import androidx.activity.EdgeToEdge;

import androidx.viewbinding.ViewBinding;

import com.baidu.mobstat.StatService;

/**
 * Subclasses supply the binding through one of createViewBinding, createBinding or inflateBinding,
 * and set up the screen in initViews or setupViews.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    public VB mVB;

    public VB createViewBinding() {
        return createBinding();
    }

    public VB createBinding() {
        return inflateBinding();
    }

    public VB inflateBinding() {
        // Default end of the chain: a subclass that overrides none of the three methods fails
        // here, from onCreate.
        throw new IllegalStateException(getClass().getName() + " supplies no view binding");
    }

    public void initViews() {
        setupViews();
    }

    public void setupViews() {
    }

    public final VB getViewBinding() {
        // Before onCreate sets mVB this throws Kotlin's UninitializedPropertyAccessException, so
        // the return null after it is never reached.
        VB viewBinding = this.mVB;
        if (viewBinding != null) {
            return viewBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mVB");
        return null;
    }

    public final VB getBinding() {
        return getViewBinding();
    }

    @SuppressWarnings("unchecked")
    public final <T extends ViewBinding> T binding() {
        // Unchecked cast: asking for the wrong binding type fails with ClassCastException where
        // the caller uses the result.
        return (T) getViewBinding();
    }

    // Pads the view so its content stays clear of the system bars.
    public static final WindowInsetsCompat applySystemBarPadding(View view, WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(insets, "insets");
        androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(bars, "getInsets(...)");
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    public final void setViewBinding(VB viewBinding) {
        Intrinsics.checkNotNullParameter(viewBinding, "<set-?>");
        this.mVB = viewBinding;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setViewBinding(createViewBinding());
        EdgeToEdge.enable(this);
        setContentView(getViewBinding().getRoot());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // The listener returns the insets unconsumed, so child views see them too. Without this
        // padding, content would sit under the bars, because the decor no longer fits system
        // windows.
        ViewCompat.setOnApplyWindowInsetsListener(getViewBinding().getRoot(), (view, insets) -> applySystemBarPadding(view, insets));
        getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        initViews();
        // Compared by name: com.dormedex.app.MainActivity is not an activity of this version.
        if ("com.dormedex.app.MainActivity".equals(getClass().getName())) {
            StatService.start(this);
        }
    }
}
