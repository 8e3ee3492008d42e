/*
 * Holds typed references to the prompt dialog's views under a LinearLayout root: a close icon, a
 * loading area with a progress bar and status text, and prompt and result sections. inflate builds
 * the layout detached, attaches it only when asked and passes it to bind. bind resolves eleven
 * children by id in a fixed order. The first child not found stops the lookup and produces a
 * NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormedex.app.R;

/**
 * Binding of dialog_prompt (PromptDialog).
 */
public final class PromptBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView btnClose;
  public final LinearLayout contentLayout;
  public final ProgressBar loadingView;
  public final TextView statusText;
  public final TextView promptHeader;
  public final LinearLayout promptLayout;
  public final TextView promptText;
  public final TextView resultHeader;
  public final LinearLayout resultLayout;
  public final TextView resultTitle;
  public final TextView resultMessage;

  /**
   * The constructor is public and does no checks; only bind verifies that each view exists before
   * calling it.
   */
  public PromptBinding(LinearLayout rootView, ImageView btnClose, LinearLayout contentLayout, ProgressBar loadingView, TextView statusText, TextView promptHeader, LinearLayout promptLayout, TextView promptText, TextView resultHeader, LinearLayout resultLayout, TextView resultTitle, TextView resultMessage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.contentLayout = contentLayout;
    this.loadingView = loadingView;
    this.statusText = statusText;
    this.promptHeader = promptHeader;
    this.promptLayout = promptLayout;
    this.promptText = promptText;
    this.resultHeader = resultHeader;
    this.resultLayout = resultLayout;
    this.resultTitle = resultTitle;
    this.resultMessage = resultMessage;
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static PromptBinding bind(View rootView) {
    // The initial 0 is never used, since every break comes after id is set to the lookup in
    // progress.
    int id = 0;
    missing: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missing;
      }
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missing;
      }
      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missing;
      }
      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missing;
      }
      id = R.id.promptHeader;
      TextView promptHeader = ViewBindings.findChildViewById(rootView, id);
      if (promptHeader == null) {
        break missing;
      }
      id = R.id.promptLayout;
      LinearLayout promptLayout = ViewBindings.findChildViewById(rootView, id);
      if (promptLayout == null) {
        break missing;
      }
      id = R.id.promptText;
      TextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missing;
      }
      id = R.id.resultHeader;
      TextView resultHeader = ViewBindings.findChildViewById(rootView, id);
      if (resultHeader == null) {
        break missing;
      }
      id = R.id.resultLayout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missing;
      }
      id = R.id.resultTitle;
      TextView resultTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missing;
      }
      id = R.id.resultMessage;
      TextView resultMessage = ViewBindings.findChildViewById(rootView, id);
      if (resultMessage == null) {
        break missing;
      }
      // This line is reached only if all eleven lookups found a view. For example, a layout
      // without resultTitle stops at that lookup and the message ends in id/resultTitle, so
      // resultMessage is never searched.
      return new PromptBinding((LinearLayout) rootView, btnClose, contentLayout, loadingView, statusText, promptHeader, promptLayout, promptText, resultHeader, resultLayout, resultTitle, resultMessage);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * The parent is given to the inflater only for layout parameters. Attaching happens through
   * addView, which needs a non-null parent when attachToParent is true.
   */
  public static PromptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
