/*
 * Displays PtuStyle entries as image cards with a caption, using one RoundedCardBinding layout for
 * every position. At bind time the image is looked up by the item's resource name. The card at
 * selectedPosition gets an indicator view and a 2 dp colored border. Selection starts at
 * RecyclerView.NO_POSITION, so no card is marked until setSelectedPosition or
 * setSelectedPositionSilently is called. Clicks only report the item and its position to the
 * listener set through setOnStyleClickListener.
 */
package app.chat;

import kotlin.Unit;

import app.base.BaseListAdapter;

import app.resources.ColorRes;
import app.resources.DrawableRes;

import app.ui.binding.RoundedCardBinding;

import app.util.AndroidUtils;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormedex.app.entity.PtuStyle;

import java.util.List;

/**
 * 风格选择 适配器
 */
public final class StylePickerAdapter extends BaseListAdapter<PtuStyle> {

    /**
     * NO_POSITION (-1) never equals an adapter position, so it means nothing is selected.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public StylePickerAdapter(List<PtuStyle> mutableList) {
        super(mutableList);
    }

    public final void setOnStyleClickListener(Function2<? super PtuStyle, ? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        setListener(listener);
    }

    @Override
    public void registerItemTypes() {
        addItemType(0,
                (inflater, parent, attachToParent) ->
                        inflateViewHolder(inflater, parent, attachToParent));
    }

    @Override
    public int getItemType(int position, PtuStyle item) {
        return 0;
    }

    @Override
    public void bindItem(ViewHolder holder, PtuStyle item,
                         int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        if (holder.getBinding() instanceof RoundedCardBinding) {
            final RoundedCardBinding binding = (RoundedCardBinding) holder.getBinding();
            // 绑定数据
            binding.textView.setText(item.getName());

            // 解析资源名为 ID
            Context context = holder.itemView.getContext();
            // getIdentifier returns 0 when no resource of that name and type exists in the app
            // package; a name present only under mipmap misses here and is found by the second
            // lookup.
            int imageResId = context.getResources()
                    .getIdentifier(item.getResName(),
                            "drawable", context.getPackageName());
            if (imageResId == 0) {
                // 如果在 drawable 中没找到，试试 mipmap
                imageResId = context.getResources()
                        .getIdentifier(item.getResName(),
                                "mipmap", context.getPackageName());
            }

            // 加载图片
            if (imageResId != 0) {
                // 本地存在的资源
                binding.roundedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Found images fill the card with CENTER_CROP, while the placeholder uses
                // FIT_CENTER; both branches set the scale type because views are recycled.
                binding.roundedImage.setImageResource(imageResId);
            } else {
                // 未找到资源时显示占位图
                binding.roundedImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                binding.roundedImage.setImageResource(DrawableRes.stylePlaceholder);
            }

            // 处理选中状态视觉反馈
            // 显示选中指示器
            binding.imageView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

            // 圆框
            if (position == selectedPosition) {
                // Both branches are needed, because a recycled card that was selected would
                // otherwise keep its border.
                binding.roundedImage.setBorder(AndroidUtils.dpToPx(2),
                        ContextCompat.getColor(context, ColorRes.styleSelectedBorder));
            } else {
                binding.roundedImage.setBorderWidth(0.0F);
            }

            Intrinsics.checkNotNullExpressionValue(holder.itemView, "itemView");
            // 处理点击事件
            AndroidUtils.setOnClick(holder.itemView, view -> {

                Function2 clickListener = getListener();
                if (clickListener != null) {

                    // Passes the position captured when the row was bound; the selection itself is
                    // not changed here.
                    clickListener.invoke(item, position);
                }
                return Unit.INSTANCE;
            });

        }
    }

    private static ViewBinding inflateViewHolder(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // 创建圆框 图文的binding
        final RoundedCardBinding binding = RoundedCardBinding.inflate(inflater, parent, attachToParent);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return binding;
    }

    /**
     * 设置选中位置
     */
    public final void setSelectedPosition(int position) {
        // Rebinds the old and new rows; on the first call the old value is NO_POSITION, which is
        // passed to notifyItemChanged as is.
        final int oldPosition = selectedPosition;
        selectedPosition = position;
        // 刷新相关item
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    /**
     * 获取当前选中位置
     */
    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 仅设置选中位置，不触发刷新
     */
    public final void setSelectedPositionSilently(int position) {
        // Callers must refresh rows themselves, since rows already on screen keep the highlight
        // they were bound with.
        selectedPosition = position;
    }

}
