/*
 * Drives a conversation list that mixes two row kinds: HomeConversationEntity rows drawn with
 * LabelTextBinding as type 0, and every other entity drawn as a caption header with
 * CaptionTextBinding as type 1. Each bind reads AndroidUtils.isDarkMode to choose light or dark
 * colors. A long press on a conversation label opens a fixed-size popup near the touch point. The
 * popup's two actions pass the entity and the position captured at bind time to the
 * OnItemActionListener given to setListener, then close the popup. bindHeader and isSectionAt let
 * a caller style a separate view with the same look as header rows.
 */
package app.chat;

import app.resources.ColorRes;
import app.resources.ViewIds;
import app.resources.LayoutIds;

import app.base.BaseListAdapter;

import app.ui.binding.CaptionTextBinding;
import app.ui.binding.LabelTextBinding;

import kotlin.jvm.internal.Intrinsics;

import app.util.AndroidUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dormedex.app.entity.BaseConversationEntity;
import com.dormedex.app.entity.HomeConversationEntity;
import com.dormedex.app.entity.SectionEntity;

import java.util.List;

import androidx.core.content.ContextCompat;

import androidx.viewbinding.ViewBinding;

public final class ConversationListAdapter extends BaseListAdapter<BaseConversationEntity> {

    private static ViewBinding inflateConversationItem(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        LabelTextBinding selectorBinding = LabelTextBinding.inflate(inflater, parent, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(selectorBinding, "inflate(...)");
        return selectorBinding;
    }

    private static ViewBinding inflateHeaderItem(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        CaptionTextBinding selectorBinding = CaptionTextBinding.inflate(inflater, parent, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(selectorBinding, "inflate(...)");
        return selectorBinding;
    }

    /**
     * Set through setListener or directly; while it is null, popup actions only dismiss the popup.
     */
    public OnItemActionListener listener;

    public ConversationListAdapter(List<BaseConversationEntity> data) {
        super(data);
        Intrinsics.checkNotNullParameter(data, "data");
    }

    /**
     * The position passed to both callbacks is the one bindItemView received when the row was last
     * bound.
     */
    public interface OnItemActionListener {
        void onTop(HomeConversationEntity entity, int position);
        void onDelete(HomeConversationEntity entity, int position);
    }

    @Override // app.base.BaseListAdapter
    public void registerFactories() {
        registerFactory(0, (layoutInflater, viewGroup, attachToRoot) -> inflateConversationItem(layoutInflater, viewGroup, attachToRoot.booleanValue()));
        // Keys must match getItemType: 0 for HomeConversationEntity rows and 1 for everything
        // else.
        registerFactory(1, (layoutInflater, viewGroup, attachToRoot) -> inflateHeaderItem(layoutInflater, viewGroup, attachToRoot.booleanValue()));
    }

    /** 更新整个数组 */
    public final void refresh() {
        // Rebinds every row, so theme-dependent colors are read again from isDarkMode.
        notifyDataSetChanged();
    }

    public final void appendData(List<? extends BaseConversationEntity> newData) {
        Intrinsics.checkNotNullParameter(newData, "newData");
        // The old size must be read before addAll so it becomes the start of the inserted range:
        // with 5 items and 3 new ones, rows 5 to 7 are announced.
        int old = getData().size();       // 旧数据条数
        getData().addAll(newData);            // 把新数据实实在在塞进去
        notifyItemRangeInserted(old, newData.size());          // 只刷新新增区段
    }


    @Override // app.base.BaseListAdapter
    public int getItemType(int position, BaseConversationEntity item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The type comes from getData() at position, not from item; any entity that is not a
        // HomeConversationEntity gets header type 1.
        return !(getData().get(position) instanceof HomeConversationEntity) ? 1 : 0;
    }

    /** 是否是标题位置 */
    public final boolean isSectionAt(int position) {
        // Bounds are checked first, so a position outside the list gives false instead of
        // throwing.
        return position >= 0 && position < getData().size() && getData().get(position) instanceof SectionEntity;
    }

    /**
     * Styles a view supplied by the caller as the header for the entry at position, repeating the
     * caption branch of bindItemView; a position outside the list leaves the view untouched.
     * CaptionTextBinding.bind runs on every call, so the view must contain the caption layout's
     * views.
     */
    public final void bindHeader(View headerView, int position) {
        // 1.把 View 变成 CaptionTextBinding（系统提供的 bind 方法）
        if (position >= 0 && position < getData().size()) {

            CaptionTextBinding binding1 = CaptionTextBinding.bind(headerView);
            Intrinsics.checkNotNullExpressionValue(binding1, "bind(...)");

            Context context = binding1.getRoot().getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

            if (!AndroidUtils.isDarkMode(context)){
                binding1.captionText.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                binding1.captionText.setBackgroundColor(Color.parseColor("#171717"));
            }

            // 2.原样搬运：直接把 Section 里的字符串填进去
            binding1.captionText.setText(getData().get(position).getString());

            // 3.按深色模式选择文字颜色
            int defaultColor = Color.parseColor(AndroidUtils.isDarkMode(headerView.getContext()) ? "#BABBBC" : "#7A7C80");
            int finalColor = defaultColor;

            binding1.captionText.setTextColor(finalColor);
        }
    }

    @Override // app.base.BaseListAdapter
    public void bindItemView(BaseListAdapter.ViewHolder holder,
                                  BaseConversationEntity item,
                                  int position) {
        // The label branch below casts to HomeConversationEntity, which matches getItemType giving
        // type 0 only to that class.
        BaseConversationEntity entity = item;

        if (holder.getBinding() instanceof LabelTextBinding) {
            // 是否为深色模式
            boolean isDark = AndroidUtils.isDarkMode(
                    ((LabelTextBinding) holder.getBinding()).getRoot().getContext());

            // 深浅两套颜色同时准备；下面需要用到的地方再取值
            int darkText  = Color.parseColor("#FFFFFF");   // 文字色（暗）
            int darkBg    = Color.parseColor("#2B2B2C");   // 选中背景（暗）
            int lightText = Color.parseColor("#1B1F26");   // 文字色（亮）
            int lightBg   = Color.parseColor("#F5F5F6");   // 选中背景（亮）

            // 按深浅模式选颜色
            int finalTextColor = isDark ? darkText : lightText;   // 亮色模式取深色文字
            // Colors are recomputed on every bind, and background tint and typeface are set in
            // both branches below, so a recycled row never keeps the previous item's selected
            // look.
            int finalBgColor   = isDark ? darkBg   : lightBg;     // 亮色模式取浅色背景

            // 文本显示
            ((LabelTextBinding) holder.getBinding()).labelText.setText(((HomeConversationEntity) entity).getName());

            // 默认字体色（确保非选中状态时也正确）
            ((LabelTextBinding) holder.getBinding()).labelText.setTextColor(finalTextColor);

            // 根据是否被选中切换背景和字体样式
            if (entity.isSelected()) {
                ((LabelTextBinding) holder.getBinding()).labelText.setBackgroundTintList(
                        ColorStateList.valueOf(finalBgColor));
                ((LabelTextBinding) holder.getBinding()).labelText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                ((LabelTextBinding) holder.getBinding()).labelText.setBackgroundTintList(
                        ColorStateList.valueOf(ContextCompat.getColor(((LabelTextBinding) holder.getBinding()).getRoot().getContext(), ColorRes.conversationItemBackground)));
                ((LabelTextBinding) holder.getBinding()).labelText.setTypeface(Typeface.DEFAULT);
            }

            // Returns false so the touch still goes on to normal click and long-click handling; it
            // only stores the raw screen point of the last press as a tag on the row's root view.
            holder.itemView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 记录按下时的 XY 坐标，用作弹窗定位
                    v.setTag(new PointF(event.getRawX(), event.getRawY()));
                }
                return false;
            });

            // 设置长点击事件（弹出删除/置顶菜单）
            ((LabelTextBinding) holder.getBinding()).labelText.setOnLongClickListener( v -> {
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                Object tag = v.getTag();
                // The tag is read from the long-pressed label, so a PointF is used only if that
                // view carries one; otherwise the label's center on screen is used.
                PointF touch = (tag instanceof PointF) ? (PointF) tag : null;
                if (touch != null) {
                    // 有记录的触摸点
                    Intrinsics.checkNotNull(v);
                    Context context = v.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    showActionPopup(v, context, (HomeConversationEntity) entity, position, touch.x, touch.y);
                } else {
                    // 无触摸点：用控件中心
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    Intrinsics.checkNotNull(v);
                    Context context = v.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    // The center is in screen pixels: a label at (40, 600) that is 300 by 80 gives
                    // (190, 640).
                    float x = location[0] + v.getWidth() / 2.0F;
                    float y = location[1] + v.getHeight() / 2.0F;
                    showActionPopup(v, context, (HomeConversationEntity) entity, position, x, y);
                }
                // Returning true consumes the long press, so no click fires after it.
                return true;
            });
        }else if(holder.getBinding() instanceof CaptionTextBinding){
            ((CaptionTextBinding) holder.getBinding()).captionText.setText(entity.getString());

            if (!AndroidUtils.isDarkMode(((CaptionTextBinding) holder.getBinding()).getRoot().getContext())){
                ((CaptionTextBinding) holder.getBinding()).captionText.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                ((CaptionTextBinding) holder.getBinding()).captionText.setBackgroundColor(Color.parseColor("#171717"));
            }

            // 按深色模式选择文字颜色
            int defaultColor = Color.parseColor( AndroidUtils.isDarkMode(((CaptionTextBinding) holder.getBinding()).getRoot().getContext()) ? "#BABBBC" : "#7A7C80");
            int finalColor = defaultColor;

            ((CaptionTextBinding) holder.getBinding()).captionText.setTextColor(finalColor);
        }
    }

    /** 注册操作回调 */
    public final void setListener(OnItemActionListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public final int dpToPx(int dp, Context context) {
        // The cast truncates toward zero: 10 dp at density 2.75 is 27.5, which becomes 27 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /** 展示置顶/删除弹窗（触摸点优先，其次控件中心） */
    public final void showActionPopup(View view, Context context, HomeConversationEntity item, int position, float touchX, float touchY) {
        // 1. 填充布局
        View popupView = LayoutInflater.from(context).inflate(LayoutIds.popupConversationActions, null);

        // 2. 固定弹窗尺寸（dp→px）
        PopupWindow popup = new PopupWindow(
                popupView,
                dpToPx(180, context),
                dpToPx(140, context),
                true);

        // 3. 点击外部自动隐藏
        popup.setOutsideTouchable(true);
        // The popup is created focusable with a fixed 180 by 140 dp size, and a transparent
        // background drawable is set alongside outside-touchable.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 4. 高度阴影
        popup.setElevation(10);

        // 5. 点击事件
        // 置顶
        LinearLayout topLayout = popupView.findViewById(ViewIds.popupActionTop);
        // Both actions capture this call's item, position and popup, so each popup reports the row
        // it was opened from.
        topLayout.setOnClickListener((v) -> onTopClick(item, position, popup, v));
        // 删除
        LinearLayout deleteLayout = popupView.findViewById(ViewIds.popupActionDelete);
        deleteLayout.setOnClickListener((v) -> onDeleteClick(item, position, popup, v));

        // 6. 屏幕尺寸
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // 7. 弹窗宽高
        int popupW = dpToPx(180, context);

        // 8. 测量 popupView
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupView.measure(widthSpec, heightSpec);
        // Placement uses the fixed 140 dp height, not the measured height of popupView, so it must
        // stay equal to the height given to the PopupWindow constructor.
        int popupH = dpToPx(140, context);

        // 9. 手指 / 控件偏移
        int offsetX = -dpToPx(10, context);
        int offsetY = -dpToPx(15, context);

        // 10. 基础位置
        int x = (int) touchX + offsetX;
        // offsetY is negative, so subtracting it moves the popup down: at density 2 the popup's
        // bottom sits 30 px below the touch point, and x starts 20 px to its left.
        int y = (int) touchY - popupH - offsetY;

        // 11. 横向调整
        if (x + popupW > screenWidth) x = (int) touchX - popupW - offsetX;
        // The line above flips the popup to the left of the touch point when its right edge would
        // pass the screen: at density 2 and width 1080, a touch at x 1000 gives 980 with its right
        // edge at 1340, so x becomes 660. If even that is negative, x is set 10 dp in from the
        // left edge.
        if (x < 0) x = -offsetX;

        // 12. 纵向调整
        if (y < 0) y = (int) touchY + offsetY;
        // The line above moves the popup below the touch point when it would start above the top
        // edge: a touch at y 200 gives 200 - 280 + 30 = -50, so y becomes 170. This line then
        // pulls the popup up if its bottom would pass screenHeight.
        if (y + popupH > screenHeight) y = screenHeight - popupH + offsetY;

        // 13. 显示弹窗
        popup.showAtLocation(view, 0, x, y);
    }

    /**
     * The listener is optional; the popup is dismissed whether or not one is set.
     */
    private final void onTopClick(HomeConversationEntity item, int position, PopupWindow popup, View v) {
        if (listener != null) {
            listener.onTop(item, position);
        }
        popup.dismiss();
    }

    /**
     * Works like onTopClick, for the delete action.
     */
    private final void onDeleteClick(HomeConversationEntity item, int position, PopupWindow popup, View v) {
        if (listener != null) {
            listener.onDelete(item, position);
        }
        popup.dismiss();
    }
}
