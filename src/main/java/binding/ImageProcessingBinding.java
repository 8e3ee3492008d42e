/*
 * Collects typed references to the processing dialog's root and twenty children: a close button, a
 * parse header, and three step rows for prompt, generate and done, each with an icon, label and
 * progress bar plus its own texts, with a done container last. inflate builds
 * dialog_image_processing without attaching, optionally adds it to a parent, and passes the root
 * to bind. bind finds every child in a fixed order and constructs the binding only when all are
 * present, so a binding from bind never holds a null view. The fields are public and final, so
 * callers read them directly but cannot swap a view.
 */
package binding;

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
 * Binding of dialog_image_processing (ImageProcessingFragment).
 */
public final class ImageProcessingBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView btnClose;
  public final LinearLayout parseStepContainer;
  public final TextView parseTitleText;
  public final TextView parseSubtitleText;
  /**
   * Prompt step row: icon, label, progress bar and text, plus a preview text; the generate and
   * done rows below follow the same icon, label, progress pattern.
   */
  public final ImageView promptStepIcon;
  public final TextView promptStepLabel;
  public final ProgressBar promptStepProgress;
  public final TextView promptStepText;
  public final TextView promptPreviewText;
  public final ImageView generateStepIcon;
  public final TextView generateStepLabel;
  public final ProgressBar generateStepProgress;
  public final TextView generateStepText;
  public final TextView generateHintText;
  public final ImageView doneStepIcon;
  public final TextView doneStepLabel;
  public final ProgressBar doneStepProgress;
  public final TextView doneTitleText;
  public final TextView doneHintText;
  public final LinearLayout doneContainer;

  /**
   * Public and unchecked: a caller using it directly instead of bind must supply all twenty-one
   * views itself.
   */
  public ImageProcessingBinding(LinearLayout rootView, ImageView btnClose, LinearLayout parseStepContainer, TextView parseTitleText, TextView parseSubtitleText, ImageView promptStepIcon, TextView promptStepLabel, ProgressBar promptStepProgress, TextView promptStepText, TextView promptPreviewText, ImageView generateStepIcon, TextView generateStepLabel, ProgressBar generateStepProgress, TextView generateStepText, TextView generateHintText, ImageView doneStepIcon, TextView doneStepLabel, ProgressBar doneStepProgress, TextView doneTitleText, TextView doneHintText, LinearLayout doneContainer) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.parseStepContainer = parseStepContainer;
    this.parseTitleText = parseTitleText;
    this.parseSubtitleText = parseSubtitleText;
    this.promptStepIcon = promptStepIcon;
    this.promptStepLabel = promptStepLabel;
    this.promptStepProgress = promptStepProgress;
    this.promptStepText = promptStepText;
    this.promptPreviewText = promptPreviewText;
    this.generateStepIcon = generateStepIcon;
    this.generateStepLabel = generateStepLabel;
    this.generateStepProgress = generateStepProgress;
    this.generateStepText = generateStepText;
    this.generateHintText = generateHintText;
    this.doneStepIcon = doneStepIcon;
    this.doneStepLabel = doneStepLabel;
    this.doneStepProgress = doneStepProgress;
    this.doneTitleText = doneTitleText;
    this.doneHintText = doneHintText;
    this.doneContainer = doneContainer;
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static ImageProcessingBinding bind(View rootView) {
    // The 0 is never read: each lookup overwrites id before its null check.
    int id = 0;
    // Example: with doneHintText missing, the eighteen lookups before it succeed, id becomes
    // R.id.doneHintText, doneContainer is never looked up, and the exception names doneHintText.
    missing: {
      id = R.id.btnClose;
      // findChildViewById searches under the root, not the root itself; the inferred type means a
      // different view class at this id throws ClassCastException on assignment.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missing;
      }
      id = R.id.parseStepContainer;
      LinearLayout parseStepContainer = ViewBindings.findChildViewById(rootView, id);
      if (parseStepContainer == null) {
        break missing;
      }
      id = R.id.parseTitleText;
      TextView parseTitleText = ViewBindings.findChildViewById(rootView, id);
      if (parseTitleText == null) {
        break missing;
      }
      id = R.id.parseSubtitleText;
      TextView parseSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (parseSubtitleText == null) {
        break missing;
      }
      id = R.id.promptStepIcon;
      ImageView promptStepIcon = ViewBindings.findChildViewById(rootView, id);
      if (promptStepIcon == null) {
        break missing;
      }
      id = R.id.promptStepLabel;
      TextView promptStepLabel = ViewBindings.findChildViewById(rootView, id);
      if (promptStepLabel == null) {
        break missing;
      }
      id = R.id.promptStepProgress;
      // ProgressBar is the declared type, so the layout may use ProgressBar or a subclass here.
      ProgressBar promptStepProgress = ViewBindings.findChildViewById(rootView, id);
      if (promptStepProgress == null) {
        break missing;
      }
      id = R.id.promptStepText;
      TextView promptStepText = ViewBindings.findChildViewById(rootView, id);
      if (promptStepText == null) {
        break missing;
      }
      id = R.id.promptPreviewText;
      TextView promptPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (promptPreviewText == null) {
        break missing;
      }
      id = R.id.generateStepIcon;
      ImageView generateStepIcon = ViewBindings.findChildViewById(rootView, id);
      if (generateStepIcon == null) {
        break missing;
      }
      id = R.id.generateStepLabel;
      TextView generateStepLabel = ViewBindings.findChildViewById(rootView, id);
      if (generateStepLabel == null) {
        break missing;
      }
      id = R.id.generateStepProgress;
      ProgressBar generateStepProgress = ViewBindings.findChildViewById(rootView, id);
      if (generateStepProgress == null) {
        break missing;
      }
      id = R.id.generateStepText;
      TextView generateStepText = ViewBindings.findChildViewById(rootView, id);
      if (generateStepText == null) {
        break missing;
      }
      id = R.id.generateHintText;
      TextView generateHintText = ViewBindings.findChildViewById(rootView, id);
      if (generateHintText == null) {
        break missing;
      }
      id = R.id.doneStepIcon;
      ImageView doneStepIcon = ViewBindings.findChildViewById(rootView, id);
      if (doneStepIcon == null) {
        break missing;
      }
      id = R.id.doneStepLabel;
      TextView doneStepLabel = ViewBindings.findChildViewById(rootView, id);
      if (doneStepLabel == null) {
        break missing;
      }
      id = R.id.doneStepProgress;
      ProgressBar doneStepProgress = ViewBindings.findChildViewById(rootView, id);
      if (doneStepProgress == null) {
        break missing;
      }
      id = R.id.doneTitleText;
      TextView doneTitleText = ViewBindings.findChildViewById(rootView, id);
      if (doneTitleText == null) {
        break missing;
      }
      id = R.id.doneHintText;
      TextView doneHintText = ViewBindings.findChildViewById(rootView, id);
      if (doneHintText == null) {
        break missing;
      }
      id = R.id.doneContainer;
      LinearLayout doneContainer = ViewBindings.findChildViewById(rootView, id);
      if (doneContainer == null) {
        break missing;
      }
      // Reached only when all twenty children were found; the LinearLayout cast then checks the
      // root's type.
      return new ImageProcessingBinding((LinearLayout) rootView, btnClose, parseStepContainer, parseTitleText, parseSubtitleText, promptStepIcon, promptStepLabel, promptStepProgress, promptStepText, promptPreviewText, generateStepIcon, generateStepLabel, generateStepProgress, generateStepText, generateHintText, doneStepIcon, doneStepLabel, doneStepProgress, doneTitleText, doneHintText, doneContainer);
    }
    // getResourceName gives a package:type/entry name, so the message ends in id/ and the child's
    // name rather than a raw int.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ImageProcessingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent; the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_image_processing, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    // Returns the root passed to the constructor, which bind sets to the inflated layout itself.
    return rootView;
  }
}
