package app.ui.loading;

/**
 * Animation drawn by EnhancedLoadingView. The order matters: the loadingStyle XML attribute is an
 * index into these values.
 */
public enum LoadingStyle {
   CIRCLE,
   WAVE,
   DOTS,
   PULSE
}
