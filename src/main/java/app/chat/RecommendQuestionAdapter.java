/*
 * Shows a list of RecommendQuestionBean items in one row layout, TitleContentBinding, registered
 * as item type 0 and returned for every position. Each bind writes the item's title and content
 * into two text views and shows the divider only on the final row. It also applies a background
 * tint and two text colors, resolved from the row's context.
 */
package app.chat;

import app.base.BaseListAdapter;

import app.resources.ColorRes;

import app.ui.binding.TitleContentBinding;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import androidx.viewbinding.ViewBinding;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormedex.app.entity.RecommendQuestionBean;

import java.util.List;

/**
 * 灵感提问 适配器
 */
public final class RecommendQuestionAdapter extends BaseListAdapter<RecommendQuestionBean> {

    public RecommendQuestionAdapter(List<RecommendQuestionBean> mutableList) {
        super(mutableList);
    }

    @Override
    public void registerItemTypes() {
        // Registers the only view type; the lambda just adapts the base class's factory signature
        // to inflateViewHolder.
        addItemType(0,
                (inflater, parent, attachToParent) ->
                        inflateViewHolder(inflater, parent, attachToParent));
    }

    @Override
    public int getItemType(int position, RecommendQuestionBean item) {
        return 0;
    }

    @Override
    public void bindItem(ViewHolder holder, RecommendQuestionBean item,
                         int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // Rows whose binding is not a TitleContentBinding are left untouched; with only type 0
        // registered here, rows inflated by inflateViewHolder always pass this check.
        if(holder.getBinding() instanceof TitleContentBinding) {
            final TitleContentBinding binding = (TitleContentBinding) holder.getBinding();
            // 仅最后一项显示 viewLine
            final View viewLine = binding.divider;
            // Decided from getItemCount() at bind time: with 5 items only position 4 shows the
            // divider, so a row's divider changes only when that row is bound again.
            viewLine.setVisibility(position
                    == (getItemCount() - 1) ? View.VISIBLE : View.GONE);

            // 绑定数据
            // 灵感提问标题
            binding.titleView.setText(item.getTitle());
            // 灵感提问题目
            binding.subtitleView.setText(item.getContent());

            // 标题背景
            ColorStateList tint = ColorStateList.valueOf(
                    ContextCompat.getColor(((TitleContentBinding) holder.getBinding())
                            .getRoot().getContext(), ColorRes.questionTitleBackground)
            );
            // The tint recolors the content layout's existing background drawable rather than
            // replacing it.
            binding.contentLayout.setBackgroundTintList(tint);

            // 标题字体
            binding.titleView.setTextColor(ContextCompat.getColor(((TitleContentBinding) holder.getBinding())
                    .getRoot().getContext(), ColorRes.textPrimary));
            // 内容
            binding.subtitleView.setTextColor(ContextCompat.getColor(((TitleContentBinding) holder.getBinding())
                    .getRoot().getContext(), ColorRes.questionContent));
        }
    }

    private static ViewBinding inflateViewHolder(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // 创建标签的binding
        final TitleContentBinding binding = TitleContentBinding.inflate(inflater, parent, attachToParent);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return binding;
    }

}
