/*
 * Shows a list of plain strings as tags, each in an IconContentBinding row whose text and icon are
 * both given the tagText color. One view type, 0, is registered and returned for every position,
 * and inflateViewHolder supplies its binding.
 */
package app.chat;

import app.base.BaseListAdapter;

import app.resources.ColorRes;

import app.ui.binding.IconContentBinding;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import androidx.viewbinding.ViewBinding;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 文字标签 适配器
 */
public final class TextTagAdapter extends BaseListAdapter<String> {

    public TextTagAdapter(List<String> mutableList) {
        super(mutableList);
    }

    @Override
    public void registerItemTypes() {
        addItemType(0,
                (inflater, parent, attachToParent) ->
                        inflateViewHolder(inflater, parent, attachToParent));
    }

    @Override
    public int getItemType(int position, String item) {
        return 0;
    }

    @Override
    public void bindItem(ViewHolder holder, String item,
                         int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // Only IconContentBinding rows are filled; the color is looked up from the row's context
        // on every bind.
        if(holder.getBinding() instanceof IconContentBinding) {
            final IconContentBinding binding = (IconContentBinding) holder.getBinding();
            // 字符串
            binding.textView.setText(item);
            binding.textView.setTextColor(ContextCompat.getColor(((IconContentBinding) holder.getBinding()).getRoot().getContext(), ColorRes.tagText));
            // 设置图标颜色
            ColorStateList tint = ColorStateList.valueOf(
                    ContextCompat.getColor(((IconContentBinding) holder.getBinding()).getRoot().getContext(), ColorRes.tagText)
            );
            // The tint applies to the icon's image, not its background, so the icon drawable is
            // recolored to match the text.
            binding.iconView.setImageTintList(tint);
        }
    }

    /**
     * Factory for view type 0; the null checks throw before inflation if the inflater or parent is
     * null.
     */
    private static ViewBinding inflateViewHolder(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // 创建标签的binding
        final IconContentBinding binding = IconContentBinding.inflate(inflater, parent, attachToParent);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return binding;
    }

}
