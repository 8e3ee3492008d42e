/*
 * Shows a list of citation records in one row layout, filling in each row's title, source,
 * excerpt, id, publish date and site icon. The base adapter calls registerItemTypes to get the
 * single view-type factory, itemType to pick a type for each row, and bindItem to fill a recycled
 * holder. Each of these casts the raw item to CitationEntity and forwards it to a typed method.
 * Text views whose value is empty are hidden with View.GONE (8) rather than left blank.
 */
package app.chat;

import app.base.BaseListAdapter;

import app.resources.DrawableRes;

import app.ui.binding.ProfileHeaderBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormedex.app.entity.CitationEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import androidx.viewbinding.ViewBinding;

import java.util.List;

import android.text.TextUtils;

public final class CitationAdapter extends BaseListAdapter {

    /**
     * Context for the Glide loads of the site icon, kept for the adapter's lifetime.
     */
    public final Context context;

    public CitationAdapter(Context context, List mutableList) {
        super(mutableList);
        this.context = context;
    }

    /**
     * Inflation factory for view type 0, called with the inflater, parent and attach flag the base
     * adapter passes when it needs a new holder.
     */
    private static final ViewBinding registerItemTypes$lambda$1(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        ProfileHeaderBinding inflate = ProfileHeaderBinding.inflate(inflater, root, attachToRoot);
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
        return getItemType(position, (CitationEntity) item);
    }

    /**
     * Every citation maps to view type 0, which matches the only factory registered.
     */
    public int getItemType(int position, CitationEntity citationEntity) {
        return 0;
    }

    @Override // app.base.BaseListAdapter
    public void bindItem(BaseListAdapter.ViewHolder holder, Object item, int position) {
        onBindItem(holder, (CitationEntity) item, position);
    }

    public void onBindItem(BaseListAdapter.ViewHolder holder, CitationEntity item, int position) {
        // Guards the casts below, so a holder with any other binding is left untouched.
        if (holder.getBinding() instanceof ProfileHeaderBinding) {
            ProfileHeaderBinding profileHeaderBinding = (ProfileHeaderBinding) holder.getBinding();
            profileHeaderBinding.name.setText(item.getTitle());

            TextView textView = profileHeaderBinding.name;
            // The title view is GONE (8) when the title is null or empty and VISIBLE (0)
            // otherwise.
            textView.setVisibility(TextUtils.isEmpty(item.getTitle()) ? 8 : 0);

            profileHeaderBinding.pointsDay.setText(item.getSource());

            profileHeaderBinding.softPoints.setText(item.getExcerpt());

            TextView textView2 = profileHeaderBinding.softPoints;
            String excerpt = item.getExcerpt();
            // A null excerpt makes this condition false, so the view stays visible; only a
            // non-null empty excerpt is hidden.
            textView2.setVisibility((excerpt != null ? TextUtils.isEmpty(excerpt) : false) ? 8 : 0);

            profileHeaderBinding.statusText.setText(String.valueOf(item.getId()));
            TextView textView3 = profileHeaderBinding.statusText;
            textView3.setVisibility(TextUtils.isEmpty(String.valueOf(item.getId())) ? 8 : 0);
            String publishedAt = item.getPublishedAt();
            // A null or empty date hides the date view, so a recycled row does not show the
            // previous row's date.
            if (publishedAt == null || TextUtils.isEmpty(publishedAt)) {
                TextView textView5 = profileHeaderBinding.avatarMask;
                textView5.setVisibility(8);
            } else {
                TextView textView4 = profileHeaderBinding.avatarMask;
                textView4.setVisibility(0);

                TextView textView6 = profileHeaderBinding.avatarMask;
                String substring;
                // Only the date part of the timestamp is shown.
                if (item.getPublishedAt().length() > 9) {
                    substring = item.getPublishedAt().substring(0, 10);
                } else {
                    substring = item.getPublishedAt();
                }
                textView6.setText(substring);
            }

            // The placeholder shows while the icon loads, and into() then starts the request for
            // the image view.
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(this.context).load(item.getSiteIcon()).placeholder(DrawableRes.siteIconPlaceholder);
            requestBuilder.into(profileHeaderBinding.imageContent);
        }
    }
}
