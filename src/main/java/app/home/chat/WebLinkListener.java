/*
 * Receives citation clicks from the citations sheet and posts the title and URL, wrapped in a
 * WebBean, to the shared open-web event held by UiStateHolder.
 */
package app.home.chat;

import kotlin.jvm.internal.Intrinsics;

import com.dormedex.app.dialog.CitationsFragment;
import com.dormedex.app.entity.WebBean;

import app.common.UiStateHolder;

public final class WebLinkListener implements CitationsFragment.OnCitationClickListener {
    @Override
    public void onCitationOpened(String title, String url) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        UiStateHolder.INSTANCE.getOpenWebEvent().postValue(new WebBean(title, url));
    }
}
