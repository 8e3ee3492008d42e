/*
 * Shows writing types as rows inflated through FooterBinding, each labelled with the type's name
 * and styled as checked or unchecked from isCheck(). Every row uses view type 0, the one key
 * registerFactories ties to inflateItem, so getItemType and the factory registration must keep the
 * same key. Text color and background come from resource ids on each bind, so a row only changes
 * its look after its item's checked flag changes and the row is bound again.
 */
package app.chat;

import app.resources.ColorRes;
import app.resources.DrawableRes;

import app.base.BaseListAdapter;

import app.ui.binding.FooterBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.WritingTemplates;

import java.util.List;

import androidx.core.content.ContextCompat;

import androidx.viewbinding.ViewBinding;

public final class CategoryItemAdapter extends BaseListAdapter<WritingTemplates.WritingType> {

    /**
     * Factory for type 0; it returns the FooterBinding so that bindItemView can recognise the row
     * with instanceof.
     */
    private static ViewBinding inflateItem(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        FooterBinding selectorBinding = FooterBinding.inflate(inflater, parent, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(selectorBinding, "inflate(...)");
        return selectorBinding;
    }

    public CategoryItemAdapter(List<WritingTemplates.WritingType> mutableList) {
        super(mutableList);
        Intrinsics.checkNotNullParameter(mutableList, "mutableList");
    }

    @Override // app.base.BaseListAdapter
    public int getItemType(int position, WritingTemplates.WritingType item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Every item maps to type 0, the only key registered in registerFactories.
        return 0;
    }

    @Override // app.base.BaseListAdapter
    public void bindItemView(BaseListAdapter.ViewHolder holder, WritingTemplates.WritingType item, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        if(holder.getBinding() instanceof FooterBinding){
            FooterBinding binding = ((FooterBinding) holder.getBinding());
            View viewLine = binding.viewLine;
            Intrinsics.checkNotNullExpressionValue(viewLine, "viewLine");
            // Divider is shown only on the row at position getItemCount() - 1, the same as in the
            // selector list.
            viewLine.setVisibility(position == getItemCount() - 1 ? 0 : 8);


            binding.labelFr.setText(item.getName());
            // Both branches set text color and background together, so a recycled row that was
            // last bound to a checked item is fully reset when it is bound to an unchecked one.
            if (item.isCheck()) {
                binding.labelFr.setTextColor(ContextCompat.getColor(((FooterBinding) holder.getBinding()).getRoot().getContext(), ColorRes.categoryTextChecked));
                binding.labelFr.setBackgroundResource(DrawableRes.categoryBackgroundChecked);
            }else{
                binding.labelFr.setTextColor(ContextCompat.getColor(((FooterBinding) holder.getBinding()).getRoot().getContext(), ColorRes.categoryTextUnchecked));
                binding.labelFr.setBackgroundResource(DrawableRes.categoryBackgroundUnchecked);
            }
        }
    }

    @Override // app.base.BaseListAdapter
    public void registerFactories() {
        // attachToRoot arrives boxed and is unboxed before it is passed to inflateItem.
        registerFactory(0, (layoutInflater, viewGroup, attachToRoot) -> inflateItem(layoutInflater, viewGroup, attachToRoot.booleanValue()));
    }
}
