/*
 * Binds the titled list layout, a LinearLayout root with a title TextView and a RecyclerView, to
 * typed fields. inflate inflates the layout, and bind checks both children before the constructor
 * stores them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitledListBinding implements ViewBinding {
  public final LinearLayout root;

  public final TextView listTitleText;

  public final RecyclerView recyclerView;

  public TitledListBinding(LinearLayout root, TextView listTitleText, RecyclerView recyclerView) {
    this.root = root;
    this.listTitleText = listTitleText;
    this.recyclerView = recyclerView;
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static TitledListBinding bind(View rootView) {
    // The title is searched first, so if both children are missing the error names listTitleText.
    int id = ViewIds.listTitleText;
    TextView listTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (listTitleText != null) {
      id = ViewIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView != null) {
        // The root must be a LinearLayout; any other root type throws ClassCastException here,
        // after both children were found.
        return new TitledListBinding((LinearLayout) rootView, listTitleText, recyclerView
  );
      }
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static TitledListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root for bind; the optional attach
    // needs a non-null parent.
    View root = inflater.inflate(LayoutIds.titledList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return TitledListBinding.bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
