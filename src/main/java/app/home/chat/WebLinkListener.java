package app.home.chat;

import R6.l_2;

import com.dormedex.app.dialog.CitationsFragment;
import com.dormedex.app.entity.WebBean;

import app.common.UiStateHolder;

/**
 * Wraps the tapped citation's title and URL in a WebBean and hands it to the shared open-web
 * event.
 */
public final class WebLinkListener implements CitationsFragment.OnCitationClickListener {
    @Override
    public void onCitationOpened(String title, String url) {
        l_2.f(title, "title");
        l_2.f(url, "url");
        UiStateHolder.INSTANCE.getOpenWebEvent().l(new WebBean(title, url));
    }
}
