/*
 * Displays PtuStyle names as a single-type list of FrameTextBinding rows and marks one row as
 * selected with its own background and text color. The selection is held in selectedPosition,
 * which starts at 1, so the second row is highlighted before anything is chosen. Clicking a row
 * only forwards the item and its position to the listener given to setOnItemClickListener. Moving
 * the highlight needs a separate call to setSelectedPosition, which rebinds the old and new rows.
 */
package app.chat;

import kotlin.Unit;

import app.base.BaseListAdapter;

import app.resources.ColorRes;
import app.resources.DrawableRes;

import app.ui.binding.FrameTextBinding;

import app.util.AndroidUtils;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dormedex.app.entity.PtuStyle;

import java.util.List;

/**
 * 风格定义 适配器
 */
public final class StyleListAdapter extends BaseListAdapter<PtuStyle> {

    /**
     * Index of the highlighted row, compared with the adapter position in bindItem; writing it
     * directly skips the refresh that setSelectedPosition performs.
     */
    public int selectedPosition = 1;

    public StyleListAdapter(List<PtuStyle> mutableList) {
        super(mutableList);
    }

    /**
     * 设置点击监听器
     */
    public final void setOnItemClickListener(Function2<? super PtuStyle, ? super Integer, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Stored in the base adapter and read back through getListener() when a row is clicked.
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
        if(holder.getBinding() instanceof FrameTextBinding) {
            final FrameTextBinding binding = (FrameTextBinding) holder.getBinding();
            // 绑定数据
            binding.textView.setText(item.getName());

            // 处理选中状态
            if (position == selectedPosition) {

                // Selected and normal rows each set both the background drawable and the text
                // color, so a recycled row keeps nothing from its earlier position.
                binding.textView.setBackgroundResource(DrawableRes.styleSelectedBackground);
                binding.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), ColorRes.styleSelectedText));
            } else {

                binding.textView.setBackgroundResource(DrawableRes.styleNormalBackground);
                binding.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), ColorRes.textPrimary));
            }

            // 处理点击事件
            Intrinsics.checkNotNullExpressionValue(holder.itemView, "itemView");
            AndroidUtils.setOnClick(holder.itemView, view -> {

                // Null when no listener has been set, in which case the click does nothing; the
                // position passed on is the one captured at bind time.
                Function2 clickListener = getListener();
                if (clickListener != null) {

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
        // 创建标签的binding
        final FrameTextBinding binding = FrameTextBinding.inflate(inflater, parent, attachToParent);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return binding;
    }

    /**
     * 设置选中位置
     */
    public final void setSelectedPosition(int position) {
        // Refreshes only the two affected rows: moving from 1 to 3 rebinds rows 1 and 3, and
        // passing the current position notifies that row twice.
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

}
