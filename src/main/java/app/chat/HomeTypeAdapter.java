/*
 * Shows each HomeTypeEntity as one icon-and-text row. There is a single view type, and
 * BaseListAdapter's bind chain ends in bindItem. Entries of type 0 are options whose icon and name
 * come from resources. Any other type is a picked file, shown with a placeholder icon and its file
 * name. Companion.createDefaultList builds the three option entries the strip starts from.
 */
package app.chat;

import app.base.BaseListAdapter;

import app.resources.DrawableRes;
import app.resources.StringRes;

import app.ui.binding.IconContentBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.dormedex.app.entity.HomeTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Attachment strip above the chat input: the attach options by default, or the one file picked
 * (type 1 a document, 2 an image) with its name while it uploads.
 */
public final class HomeTypeAdapter extends BaseListAdapter<HomeTypeEntity> {

    public static final Companion Companion = new Companion();

    public HomeTypeAdapter(List<HomeTypeEntity> mutableList) {
        super(mutableList);
    }

    @Override
    public void registerItemTypes() {
        // Overrides registerItemTypes itself, so registerFactories is not called from here. Only
        // view type 0 is registered, which matches the base adapter's default type for every item.
        addItemType(0, (inflater, parent, attachToParent) -> inflateItem(inflater, parent, attachToParent));
    }

    @Override
    public void bindItem(ViewHolder holder, HomeTypeEntity item, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // A binding of any other class leaves the row untouched.
        if (holder.getBinding() instanceof IconContentBinding) {
            IconContentBinding binding = (IconContentBinding) holder.getBinding();
            if (item.getType() == 0) {
                // An option entry: its name is a string resource.
                binding.iconView.setImageResource(item.getImageId());
                binding.textView.setText(item.getName());
            } else {
                binding.iconView.setImageResource(DrawableRes.placeholderImage);
                String name = item.getFilename();
                // While uploading, a prefix comes before the name: a loading file "a.pdf" reads
                // "上传中… a.pdf". A null name leaves just the prefix while loading, or empty text
                // once loaded.
                binding.textView.setText(item.isLoading() ? "上传中… " + (name == null ? "" : name) : (name == null ? "" : name));
            }
            binding.iconView.setVisibility(View.VISIBLE);
        }
    }

    private static ViewBinding inflateItem(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return IconContentBinding.inflate(inflater, parent, attachToParent);
    }

    public static final class Companion {
        private Companion() {
        }

        /** The attach options: camera, image, file. */
        public static List<HomeTypeEntity> createDefaultList() {
            // A new list is built on each call. BaseListAdapter keeps an ArrayList as it is, so
            // each adapter fills or clears its own copy.
            List<HomeTypeEntity> list = new ArrayList<>();
            list.add(new HomeTypeEntity(DrawableRes.placeholderImage, StringRes.optionCamera, null, 0, false, null, "", 0L, ""));
            list.add(new HomeTypeEntity(DrawableRes.placeholderImage, StringRes.optionImage, null, 0, false, null, "", 0L, ""));
            list.add(new HomeTypeEntity(DrawableRes.placeholderImage, StringRes.optionFile, null, 0, false, null, "", 0L, ""));
            return list;
        }
    }
}
