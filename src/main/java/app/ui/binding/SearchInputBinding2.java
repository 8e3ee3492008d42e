/*
 * Binds the LayoutIds.G0 layout into one object with typed fields: a LinearLayout root holding an
 * image, an EditText and a TextView. The inflate overloads create the tree detached, attach it
 * when asked, and call bind. bind resolves the three ids in order and either builds the binding or
 * throws, naming the first id it did not find.
 */
package app.ui.binding;

import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchInputBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView hintText;

  public SearchInputBinding2(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull EditText inputField, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.inputField = inputField;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchInputBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root stays unattached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchInputBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.G0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchInputBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // findChildViewById searches below rootView but never matches rootView itself. Each id must
      // therefore belong to a descendant, however deeply nested.
      id = ViewIds.k;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.c5;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ViewIds.H6;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout. Otherwise this cast throws ClassCastException after all
      // three lookups succeeded.
      return new SearchInputBinding2((LinearLayout) rootView, iconImage, inputField, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
