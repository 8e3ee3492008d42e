/*
 * Lists models as rows with a name, a description and an icon, coloured for light or dark mode. A
 * check icon appears only on a model whose default-selection flag is set. As in the other
 * adapters, registerItemTypes, itemType and bindItem cast the raw item to ModelBean and route
 * every row to the one view type, 0.
 */
package app.chat;

import app.base.BaseListAdapter;

import app.resources.DrawableRes;

import app.ui.binding.ListRowBinding;

import app.util.AndroidUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormedex.app.entity.ModelBean;
import com.bumptech.glide.Glide;

import androidx.viewbinding.ViewBinding;

import java.util.List;

public final class ModelAdapter extends BaseListAdapter {

    public ModelAdapter(List mutableList) {
        super(mutableList);
    }

    private static final ViewBinding registerItemTypes$lambda$1(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        ListRowBinding inflate = ListRowBinding.inflate(inflater, root, attachToRoot);
        return inflate;
    }

    @Override // app.base.BaseListAdapter
    public void registerItemTypes() {
        addItemType(0, (inflater, group, z) -> {
            return registerItemTypes$lambda$1((LayoutInflater) inflater, (ViewGroup) group, ((Boolean) z).booleanValue());
        });
    }

    @Override // app.base.BaseListAdapter
    public int itemType(int position, Object item) {
        return getItemType(position, (ModelBean) item);
    }

    /**
     * Every model uses type 0, the only factory registered.
     */
    public int getItemType(int position, ModelBean modelBean) {
        return 0;
    }

    @Override // app.base.BaseListAdapter
    public void bindItem(BaseListAdapter.ViewHolder holder, Object item, int position) {
        onBindItem(holder, (ModelBean) item, position);
    }

    public void onBindItem(BaseListAdapter.ViewHolder holder, ModelBean data, int position) {
        if (holder.getBinding() instanceof ListRowBinding) {
            ListRowBinding listRowBinding = (ListRowBinding) holder.getBinding();
            Context context = holder.itemView.getContext();

            // The theme is read on every bind, so rows bound after a mode change get the new
            // colours.
            boolean darkMode = AndroidUtils.isDarkMode(context);
            // The title and subtitle each have a light and a dark colour, both chosen by the same
            // flag.
            int primaryColor = Color.parseColor(darkMode ? "#FFFFFF" : "#1B1F26");
            int secondaryColor = Color.parseColor(darkMode ? "#BABBBC" : "#7A7C80");

            listRowBinding.titleView.setTextColor(primaryColor);
            listRowBinding.subtitleView.setTextColor(secondaryColor);

            // Both the check icon used and whether it shows at all follow getDefaultSelection.
            if (data.getDefaultSelection()) {
                listRowBinding.iconView.setImageResource(DrawableRes.checkedIcon);
            } else {
                listRowBinding.iconView.setImageResource(DrawableRes.uncheckedIcon);
            }
            View view = listRowBinding.iconView;
            // The icon is GONE for every non-default model, so the unchecked icon set above is
            // never seen.
            view.setVisibility(data.getDefaultSelection() ? 0 : 8);

            listRowBinding.titleView.setText(data.getModelName());
            // Both texts are set on every bind, so a recycled row never keeps another model's name
            // or description.
            listRowBinding.subtitleView.setText(data.getDescription());


            // Loads the model icon into the arrow view with Glide, tied to the row's context, with
            // no placeholder set.
            Glide.with(listRowBinding.getRoot().getContext()).load(data.getIcon()).into(listRowBinding.arrowView);

        }
    }
}
