/*
 * Shows robots as chat-list rows and wires three gestures on each row. A tap opens the robot's
 * chat screen, a press records where the finger went down, and a long press opens a small menu at
 * that point. The touch listener stores the raw screen point as the view's tag, and the long-click
 * handler reads it back, falling back to the view's centre when no point is stored. Picking the
 * menu entry reports the bound position to the listener given to setListener and then closes the
 * popup.
 */
package app.chat;

import app.base.BaseListAdapter;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;

import app.ui.binding.ToolbarBinding;
import app.ui.binding.UserInfoBinding;

import app.util.AndroidUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import json.JsonConverter;

import com.dormedex.app.entity.RobotEntity;
import com.dormedex.app.features.home.RobotChatActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import androidx.viewbinding.ViewBinding;

import java.util.List;

import me.jessyan.autosize.utils.ScreenUtils;

public final class RobotAdapter extends BaseListAdapter<RobotEntity> {

    /**
     * Receives the row position when the popup's entry is tapped. It may be null, in which case
     * the tap only closes the popup.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public RobotAdapter(List<RobotEntity> mutableList) {
        super(mutableList);
    }

    private static final ViewBinding registerItemTypes$lambda$1(
            LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        UserInfoBinding inflate = UserInfoBinding.inflate(inflater, root, attachToRoot);
        return inflate;
    }

    @Override // app.base.BaseListAdapter
    public void registerItemTypes() {
        addItemType(0, (inflater, group, attachToRoot) -> registerItemTypes$lambda$1((LayoutInflater) inflater, (ViewGroup) group, (Boolean) attachToRoot));
    }

    @Override // app.base.BaseListAdapter
    public int itemType(int position, RobotEntity item) {
        return getItemType(position, item);
    }

    public int getItemType(int position, RobotEntity robot) {
        return 0;
    }

    @Override // app.base.BaseListAdapter
    public void bindItem(BaseListAdapter.ViewHolder holder, RobotEntity item, int position) {
        onBindItem(holder, item, position);
    }

    public void onBindItem(BaseListAdapter.ViewHolder holder, RobotEntity robot, int position) {
        if (holder.getBinding() instanceof UserInfoBinding) {
            UserInfoBinding userInfoBinding = (UserInfoBinding) holder.getBinding();
            Context context = holder.itemView.getContext();
            boolean darkMode = AndroidUtils.isDarkMode(context);
            // The background and text colours are both reapplied on every bind, so a recycled row
            // follows the current mode.
            if (darkMode) {
                userInfoBinding.infoLayout.setBackgroundResource(DrawableRes.bgDark);
            } else {
                userInfoBinding.infoLayout.setBackgroundResource(DrawableRes.bgLight);
            }
            int primaryColor = Color.parseColor(darkMode ? "#FFFFFF" : "#1B1F26");
            int secondaryColor = Color.parseColor(darkMode ? "#BABBBC" : "#7A7C80");
            userInfoBinding.detailView.setTextColor(primaryColor);
            userInfoBinding.statusView.setTextColor(secondaryColor);
            userInfoBinding.nameView.setTextColor(secondaryColor);
            userInfoBinding.detailView.setText(robot.getName());
            // The last message is preferred as the subtitle, and a null or empty one falls back to
            // the description.
            if (robot.getLastMessage() == null || robot.getLastMessage().length() == 0) {
                userInfoBinding.nameView.setText(robot.getDescription());
            } else {
                userInfoBinding.nameView.setText(robot.getLastMessage());
            }
            // The status icon and its label are both set from the online flag.
            if (robot.getOnline()) {
                userInfoBinding.imageView.setImageResource(StringIds.onlineIcon);
                userInfoBinding.statusView.setText("在线");
            } else {
                userInfoBinding.imageView.setImageResource(StringIds.offlineIcon);
                userInfoBinding.statusView.setText("离线");
            }
            if (robot.getUnreadCount() > 0) {
                userInfoBinding.tvMsgCount.setText(String.valueOf(robot.getUnreadCount()));
            }
            // Counts above 99 are capped at the text "99". This check runs after the one above, so
            // it overrides the exact count.
            if (robot.getUnreadCount() > 99) {
                userInfoBinding.tvMsgCount.setText("99");
            }
            View textView = userInfoBinding.tvMsgCount;
            // A zero count hides the badge with GONE.
            textView.setVisibility(robot.getUnreadCount() == 0 ? 8 : 0);
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(holder.itemView.getContext()).load(robot.getAvatar()).placeholder(DrawableRes.avatarPlaceholder);
            requestBuilder.into(userInfoBinding.avatarView);
            // The listeners are set on the divider view and replaced on each bind, so they use
            // this row's robot and position.
            userInfoBinding.divider.setOnClickListener(view -> openRobotChat(holder, robot, view));
            userInfoBinding.divider.setOnTouchListener((view, motionEvent) -> recordTouchPoint(view, motionEvent));

            // The position is captured at bind time and passed on to the menu.
            userInfoBinding.divider.setOnLongClickListener(view -> onLongClickShowMenu(this, position, view));
        }
    }


    /**
     * Serialises the whole robot to JSON and passes it with type 1 to RobotChatActivity, which is
     * started from the row's context.
     */
    public static final void openRobotChat(BaseListAdapter.ViewHolder holder, RobotEntity robot, View it) {
        Intent intent = new Intent(holder.itemView.getContext(), RobotChatActivity.class);
        String robotJson = new JsonConverter().toJson(robot);
        intent.putExtra("robot", robotJson);
        intent.putExtra("type", 1);
        holder.itemView.getContext().startActivity(intent);
    }

    // Remembers where the press went down so the long-press menu can open there.
    public static final boolean recordTouchPoint(View view, MotionEvent event) {
        // Action 0 is ACTION_DOWN, so only the down point is kept, in raw screen coordinates.
        if (event.getAction() == 0) {
            PointF pointF = new PointF(event.getRawX(), event.getRawY());
            view.setTag(pointF);
        }
        // Returning false leaves the event unconsumed, so click and long-click detection still
        // run.
        return false;
    }

    public static final boolean onLongClickShowMenu(RobotAdapter adapter, int position, View v) {
        // 0 is the long-press haptic feedback constant.
        v.performHapticFeedback(0);
        Object tag = v.getTag();
        PointF pointF;
        // The tag is absent when no down event has been recorded on this view.
        if (tag instanceof PointF) {
            pointF = (PointF) tag;
        } else {
            pointF = null;
        }
        if (pointF != null) {
            Context context = v.getContext();
            adapter.showPopup(v, context, position, pointF.x, pointF.y);
        } else {
            int[] locationArray = new int[2];
            v.getLocationOnScreen(locationArray);
            Context context = v.getContext();
            // Without a recorded point, the menu opens at the view's centre in screen coordinates.
            // For example, a left edge at 100 with a width of 400 gives x = 300.
            adapter.showPopup(v, context, position, locationArray[0] + v.getWidth() / 2.0F, locationArray[1] + v.getHeight() / 2.0F);
        }
        // Returning true consumes the long click, so the tap listener does not also fire.
        return true;
    }

    public final void setListener(OnItemClickListener value) {
        this.listener = value;
    }

    public final void showPopup(View anchorView, Context context, int position, float x, float y) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.popupMenuLayout, null);
        boolean darkMode = AndroidUtils.isDarkMode(context);
        ToolbarBinding binding = ToolbarBinding.bind(view);
        binding.containerLayout.setBackgroundResource(darkMode ? DrawableRes.popupBgDark : DrawableRes.popupBgLight);
        // The popup is half the screen width wide, WRAP_CONTENT (-2) tall, and focusable. A 1080
        // px wide screen gives 540 px.
        PopupWindow popupWindow = new PopupWindow(view, (int) (ScreenUtils.getScreenSize(context)[0] * 0.5), -2, true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background combined with outside-touchable lets a touch outside the window
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setElevation(10.0F);
        // The entry tap captures the position and this popup, so the handler can report the row
        // and dismiss the popup.
        binding.contentLayout.setOnClickListener(it -> onMenuItemClicked(this, position, popupWindow, it));

        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        // At density 3 the offset is 75 px.
        int offset = dp2px(25, context);
        int touchY = (int) y;
        // Above the touch point, below it when there is no room, clamped to the screen bottom.
        int top = touchY + 2 - offset;
        if (top < 0) {
            top = touchY + offset;
        }
        // Gravity 0 measures x and y from the screen's top-left. If top - 2 exceeds the screen
        // height, y becomes heightPixels + 2 - offset.
        popupWindow.showAtLocation(anchorView, 0, (int) x, top - 2 > heightPixels ? heightPixels + 2 - offset : top);
    }

    public static final void onMenuItemClicked(RobotAdapter this$0, int position, PopupWindow popupWindow, View it) {
        OnItemClickListener listener = this$0.listener;
        if (listener != null) {
            listener.onItemClick(position);
        }
        // The popup is dismissed whether or not a listener is set.
        popupWindow.dismiss();
    }

    private final int dp2px(int dp, Context context) {
        // The result is truncated toward zero, so 25 dp at density 2.625 gives 65 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
