/*
 * Shows voice options as tiles with one marked selected at a time, and reports a tapped option to
 * the callback given at construction. The selection is stored on the option objects themselves. A
 * tap clears the flag on every item, sets it on the tapped one, redraws the list and then invokes
 * the callback. Binding reads the flag to switch each tile between its selected and unselected
 * look.
 */
package app.chat;

import app.base.BaseListAdapter;

import app.resources.DrawableRes;

import app.ui.binding.ThumbnailRowBinding;

import util.functions.UnaryFunction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormedex.app.entity.VoiceOption;

import compat.ContextColors;

import androidx.viewbinding.ViewBinding;

import java.util.List;

public final class VoiceOptionAdapter extends BaseListAdapter {

    /**
     * Context used to resolve the tile background drawables.
     */
    public final Context context;
    /**
     * Invoked with the tapped VoiceOption after the selection has moved to it.
     */
    public final UnaryFunction itemClickCallback;

    public VoiceOptionAdapter(Context context, List mutableList, UnaryFunction onItemClick) {
        super(mutableList);
        this.context = context;
        this.itemClickCallback = onItemClick;
    }

    /**
     * Clearing every flag before setting one leaves the tapped option as the only selected one,
     * even when the same tile is tapped again.
     */
    public static final void selectOption(VoiceOptionAdapter this$0, VoiceOption item, View it) {
        for (Object option : this$0.getData()) {
            ((VoiceOption) option).setSelected(false);
        }
        item.setSelected(true);
        // Redraws all rows, so the previously selected tile loses its highlight before the
        // callback runs.
        this$0.notifyDataSetChanged();
        this$0.itemClickCallback.invoke(item);
    }

    private static final ViewBinding createBinding(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        ThumbnailRowBinding inflate = ThumbnailRowBinding.inflate(inflater, root, attachToRoot);
        return inflate;
    }

    @Override // app.base.BaseListAdapter
    public void registerItemTypes() {
        addItemType(0, (inflater, group, z) -> {
            return createBinding((LayoutInflater) inflater, (ViewGroup) group, (Boolean) z);
        });
    }

    @Override // app.base.BaseListAdapter
    public int itemType(int position, Object item) {
        return getItemType(position, (VoiceOption) item);
    }

    /**
     * Every option uses type 0, the only factory registered.
     */
    public int getItemType(int position, VoiceOption voiceOption) {
        return 0;
    }

    @Override // app.base.BaseListAdapter
    public void bindItem(BaseListAdapter.ViewHolder holder, Object item, int position) {
        onBindItem(holder, (VoiceOption) item, position);
    }

    public void onBindItem(BaseListAdapter.ViewHolder holder, VoiceOption item, int position) {
        if (holder.getBinding() instanceof ThumbnailRowBinding) {
            // The item is fetched again from the data list by position, and the click handler
            // below captures this instance.
            final VoiceOption item2 = (VoiceOption) getData().get(position);
            ((ThumbnailRowBinding) holder.getBinding()).textView.setText(item2.getName());
            // A selected tile shows the image and hides the name, and an unselected tile does the
            // reverse. Both branches set the background, so a recycled tile does not keep its old
            // look.
            if (item2.isSelected()) {
                ((ThumbnailRowBinding) holder.getBinding()).linearLayout.setBackground(ContextColors.getDrawable(this.context, DrawableRes.selectedBg));
                ((ThumbnailRowBinding) holder.getBinding()).imageView.setVisibility(View.VISIBLE);
                ((ThumbnailRowBinding) holder.getBinding()).textView.setVisibility(View.GONE);
            } else {

                ((ThumbnailRowBinding) holder.getBinding()).linearLayout.setBackground(ContextColors.getDrawable(this.context, DrawableRes.unselectedBg));
                ((ThumbnailRowBinding) holder.getBinding()).imageView.setVisibility(View.GONE);
                ((ThumbnailRowBinding) holder.getBinding()).textView.setVisibility(View.VISIBLE);
            }

            ((ThumbnailRowBinding) holder.getBinding()).linearLayout.setOnClickListener(v -> selectOption(this, item2, v));

        }


    }
}
