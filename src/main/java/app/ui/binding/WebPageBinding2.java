/*
 * Holds typed references to the web page layout: a RelativeLayout root with a CustomActionBar, a
 * text view, a plain view and a WebView. inflate inflates the layout and passes its root to bind,
 * which finds the four children in order and constructs the binding. The constructor also copies
 * the text view and the plain view into the tips and viewBack aliases.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.dormedex.app.base.CustomActionBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebPageBinding2 implements ViewBinding {
  public final RelativeLayout root;

  public final CustomActionBar actionBar;

  public final TextView webPageText;

  /**
   * Held as a plain View, so bind applies no type check to it.
   */
  public final View webPageView;

  public final WebView webView;

  /**
   * The names WebBottomSheetActivity reads: tips is the hint text webPageText, viewBack the
   * backdrop view webPageView whose tap closes the sheet.
   */
  public final TextView tips;

  public final View viewBack;

  public WebPageBinding2(RelativeLayout root, CustomActionBar actionBar, TextView webPageText, View webPageView,
      WebView webView)
  {
    this.root = root;
    this.actionBar = actionBar;
    this.webPageText = webPageText;
    this.webPageView = webPageView;
    this.webView = webView;
    // Aliases share the objects, so tips always equals webPageText and viewBack always equals
    // webPageView.
    this.tips = webPageText;
    this.viewBack = webPageView;
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static WebPageBinding2 bind(View rootView) {
    // id tracks the current search, so the thrown message names the first missing child; for
    // example, it names webPageView when both webPageView and webView are absent.
    int id = ViewIds.actionBar;
    CustomActionBar actionBar = (CustomActionBar) ViewBindings.findChildViewById(rootView, id);
    if (actionBar != null) {
      id = ViewIds.webPageText;
      TextView webPageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (webPageText != null) {
        id = ViewIds.webPageView;
        View webPageView = ViewBindings.findChildViewById(rootView, id);
        if (webPageView != null) {
          id = ViewIds.webView;
          WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
          if (webView != null) {
            return new WebPageBinding2((RelativeLayout) rootView, actionBar, webPageText, webPageView, webView
  );
          }
        }
      }
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Passes a null parent and no attach, so the root gets no layout params from a parent and the
   * caller must place it in a hierarchy.
   */
  public static WebPageBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebPageBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the result the layout root; with attachToParent true, parent must
    // be non-null for addView.
    View root = inflater.inflate(LayoutIds.webPage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return WebPageBinding2.bind(root);
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
