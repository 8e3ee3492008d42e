package com.dormedex.app.base;

import B0.G0_2;
import B0.e0_2;
import B0.s0_2;

import R6.l_2;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import c.s_2;

import com.baidu.mobstat.StatService;
import com.dormedex.app.MainActivity;

public abstract class BaseActivity extends AppCompatActivity {
    public s2.a_2 mVB;

    public abstract s2.a_2 createViewBinding();
    public abstract void initViews();

    public final s2.a_2 getViewBinding() {
        s2.a_2 viewBinding = this.mVB;
        if (viewBinding != null) {
            return viewBinding;
        }
        l_2.t("mVB");
        return null;
    }

    // Pads the view so its content stays clear of the system bars.
    public static final G0_2 applySystemBarPadding(View view, G0_2 insets) {
        l_2.f(view, "view");
        l_2.f(insets, "insets");
        t0.b_2 bars = insets.f(G0_2.n_2.d());
        l_2.e(bars, "getInsets(...)");
        view.setPadding(bars.a, bars.b, bars.c, bars.d);
        return insets;
    }

    public final void setViewBinding(s2.a_2 viewBinding) {
        l_2.f(viewBinding, "<set-?>");
        this.mVB = viewBinding;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding is stored before setContentView and initViews, since getViewBinding returns
        // non-null only once mVB is set.
        setViewBinding(createViewBinding());
        s_2.b(this, null, null, 3, null);
        setContentView(getViewBinding().a());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        s0_2.b(getWindow(), false);
        // Padding is reapplied on every insets dispatch and replaces the root's own padding; the
        // insets are returned unchanged so child views still receive them.
        e0_2.B0(getViewBinding().a(), (view, insets) -> applySystemBarPadding(view, insets));
        getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        // setNavigationBarContrastEnforced exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        // Runs last so subclasses see the binding and content view already in place.
        initViews();
        if (this instanceof MainActivity) {
            StatService.start(this);
        }
    }
}
