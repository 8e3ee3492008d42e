/*
 * Shows draw styles as image tiles with a name and marks one selected tile with an accent border
 * and a check view. At bind time each style's image is looked up by resource name, first among
 * drawables and then among mipmaps, with a placeholder when neither exists. The selection is held
 * only in selectedPosition. setSelectedPosition stores it and redraws every row, while
 * setSelectedPositionQuietly only stores it and leaves the redraw to the caller.
 */
package app.chat;

import app.base.BaseListAdapter;

import app.resources.ColorRes;
import app.resources.DrawableRes;

import app.ui.binding.RoundedImageBinding;

import app.util.AndroidUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormedex.app.entity.DrawStyle;

import compat.ContextColors;

import androidx.viewbinding.ViewBinding;

import java.util.List;

public final class DrawStyleAdapter extends BaseListAdapter {

    /**
     * Index of the selected row. -1 matches no position, so nothing is selected at first.
     */
    public int selectedPosition = -1;

    public DrawStyleAdapter(List mutableList) {
        super(mutableList);
    }

    public static final ViewBinding registerItemTypes$lambda$1(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        RoundedImageBinding inflate = RoundedImageBinding.inflate(inflater, root, attachToRoot);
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
        return getItemType(position, (DrawStyle) item);
    }

    public int getItemType(int position, DrawStyle drawStyle) {
        return 0;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override // app.base.BaseListAdapter
    public void bindItem(BaseListAdapter.ViewHolder holder, Object item, int position) {
        onBindItem(holder, (DrawStyle) item, position);
    }

    public void onBindItem(BaseListAdapter.ViewHolder holder, DrawStyle drawStyle, int position) {
        if (holder.getBinding() instanceof RoundedImageBinding) {
            RoundedImageBinding roundedImageBinding = (RoundedImageBinding) holder.getBinding();

            roundedImageBinding.labelView.setText(drawStyle.getName());

            Context context = holder.itemView.getContext();

            String resourceName = drawStyle.getResName();

            // getIdentifier returns 0 when no resource of that name and type exists in this
            // package.
            int resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());

            if (resId == 0) {
                resId = context.getResources().getIdentifier(resourceName, "mipmap", context.getPackageName());
            }


            // A found image fills the tile with CENTER_CROP, while the placeholder uses FIT_CENTER
            // so it is shown whole.
            if (resId != 0) {
                roundedImageBinding.roundedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                roundedImageBinding.roundedImage.setImageResource(resId);
            } else {
                roundedImageBinding.roundedImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                roundedImageBinding.roundedImage.setImageResource(DrawableRes.placeholderImage);
            }



            // Both branches below set the border, because a recycled holder may still carry the
            // border of a previously selected row.
            boolean z = position == this.selectedPosition;
            if (z) {
                // 2 dp is converted to whole pixels, for example 6 px at density 3.
                roundedImageBinding.roundedImage.setBorder(AndroidUtils.dpToPxInt(2), ContextColors.getColor(context, ColorRes.accentColor));
            } else {
                roundedImageBinding.roundedImage.setBorderWidth(0.0F);
            }


            // The check view follows the same selected test as the border.
            roundedImageBinding.imageView.setVisibility(z ? 0 : 8);

            View view = roundedImageBinding.divider;
            // Only the first row shows the divider.
            view.setVisibility(position == 0 ? 0 : 8);
        }
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Every row is rebound, which clears the old selection's border and draws the new one.
        notifyDataSetChanged();
    }
    public final void setSelectedPositionQuietly(int position) {
        // Nothing is redrawn here, so rows show the new selection only after the caller triggers a
        // refresh.
        this.selectedPosition = position;
    }
}
