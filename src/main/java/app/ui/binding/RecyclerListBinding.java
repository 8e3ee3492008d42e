/*
 * Binds the recycler list layout, a ConstraintLayout root with a RecyclerView and a TextView, to
 * typed fields. inflate inflates the layout, and bind looks up both children, throwing if either
 * is missing, before the constructor stores them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final RecyclerView recyclerView;

  public final TextView listText;

  public RecyclerListBinding(ConstraintLayout root, RecyclerView recyclerView, TextView listText)
  {
    this.root = root;
    this.recyclerView = recyclerView;
    this.listText = listText;
  }

  // Looks up every required child; throws with the resource name of the first one missing.
  public static RecyclerListBinding bind(View rootView) {
    // recyclerView is checked first, so when both children are missing the error names
    // recyclerView and listText is never searched.
    int id = ViewIds.recyclerView;
    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
    if (recyclerView != null) {
      id = ViewIds.listText;
      TextView listText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listText != null) {
        // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
        // children were found.
        return new RecyclerListBinding((ConstraintLayout) rootView, recyclerView, listText
  );
      }
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static RecyclerListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root for bind; with attachToParent true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(LayoutIds.recyclerList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RecyclerListBinding.bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}
