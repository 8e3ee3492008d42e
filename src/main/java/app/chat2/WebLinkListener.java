/*
 * Forwards a citation click from the citations sheet by posting a WebBean with its title and url
 * to UiStateHolder's shared loading holder. It opens nothing itself.
 */
package app.chat2;

import app.common.UiStateHolder;

import com.dormedex.app.dialog.CitationsFragment;
import com.dormedex.app.entity.WebBean;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class WebLinkListener implements CitationsFragment.OnCitationClickListener {
    public WebLinkListener() {}

    @Override
    public void onCitationOpened(@NotNull String title, @NotNull String url) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        UiStateHolder.INSTANCE.getLoading().postValue(new WebBean(title, url));
    }
}
