/*
 * Shows a loading dialog with a message and an animated indicator on a transparent, undimmed
 * window that the user cannot cancel. The constructor only stores the message and style; onCreate
 * inflates the layout, finds the views, applies the stored values and colours them for light or
 * dark mode. setMessage and setLoadingStyle always update the stored value and update the view
 * only when it exists. dismiss replaces the two views with fresh detached ones, so later setter
 * calls reach those instead.
 */
package app.ui.loading;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.util.AndroidUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dormedex.app.dialog.loading.EnhancedLoadingView;

public final class LoadingDialog extends Dialog {
   public TextView messageView;
   public EnhancedLoadingView loadingView;
   public View backgroundView;
   public String message;
   public LoadingStyle style;

   public LoadingDialog(Context context, String message, LoadingStyle style) {
      super(context);

      this.message = message;
      this.style = style;
      // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView, which
      // runs later in onCreate.
      this.requestWindowFeature(1);
      Window window = this.getWindow();
      if (window != null) {
         // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
         window.setBackgroundDrawable(new ColorDrawable(0));
      }

      window = this.getWindow();
      if (window != null) {
         // Flag 2 is FLAG_DIM_BEHIND; clearing it leaves the screen behind undimmed.
         window.clearFlags(2);
      }

      // Back presses cannot close the dialog; only a dismiss call does.
      this.setCancelable(false);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      try {
         this.setContentView(LayoutIds.dialogLoading);
         this.backgroundView = this.findViewById(ViewIds.bgView);
         this.messageView = (TextView)this.findViewById(ViewIds.tvMessage);
         this.loadingView = (EnhancedLoadingView)this.findViewById(ViewIds.loadingView);
         this.messageView.setText(this.message);
         this.loadingView.setLoadingStyle(this.style);
         this.applyTheme();
      } catch (Exception e) {
         // Any failure while building or styling the views closes the dialog at once.
         e.printStackTrace();
         this.dismiss();
      }

   }

   // Colors the message, indicator and background for the current day/night mode.
   public final void applyTheme() {
      Context context = this.getContext();
      if (AndroidUtils.isDarkMode(context)) {
         this.messageView.setTextColor(Color.parseColor("#FFFFFF"));
         this.loadingView.setLoadingColor(Color.parseColor("#FFFFFF"));
         this.backgroundView.setBackgroundResource(DrawableRes.loadingBgDark);
      } else {
         this.messageView.setTextColor(Color.parseColor("#1B1F26"));
         this.loadingView.setLoadingColor(Color.parseColor("#1B1F26"));
         this.backgroundView.setBackgroundResource(DrawableRes.loadingBgLight);
      }

   }

   public final void setLoadingStyle(LoadingStyle newStyle) {
      this.style = newStyle;
      if (this.loadingView != null) {
         this.loadingView.setLoadingStyle(newStyle);
      }

   }

   public final void setMessage(String newMessage) {
      this.message = newMessage;
      if (this.messageView != null) {
         this.messageView.setText(newMessage);
      }

      this.applyTheme();
   }

   @Override
   public void dismiss() {
      try {
         super.dismiss();
      } finally {
         Context context = this.getContext();
         // Runs even when super.dismiss throws.
         this.messageView = new TextView(context);
         Context viewContext = this.getContext();
         this.loadingView = new EnhancedLoadingView(viewContext, null, 0);
      }

   }
}
