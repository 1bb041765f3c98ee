/*
 * Abstract banner view that inflates a shared base layout into itself and places subclass-built
 * content inside its shadow container. Subclasses also supply primary and secondary views and
 * decide whether the banner can show and whether it is interactive.
 */
package app.diagnostics;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import net.belbefen.plusnetmobile.R;

/**
 * The base class for all the banners.
 */
public abstract class BannerBaseView extends RelativeLayout
{
    public View baseView;

    public RelativeLayout bannerBaseContainer;

    public RelativeLayout shadowView;

    public boolean shown;

    public final BannerContent bannerConfig;

    /**
     * This method initializes the base view with a parent and shadow view.
     */
    public BannerBaseView(final BannerContent bannerConfig, final Context context)
    {
        super(context);
        this.bannerConfig = bannerConfig;
        this.baseView = RelativeLayout.inflate(context, R.layout.view_base_banner, this);
        this.bannerBaseContainer = this.baseView.findViewById(ViewIds.medallia_banner_base_view);
        this.shadowView = this.baseView.findViewById(ViewIds.medallia_shadow_view);
        // createContent runs inside this base constructor, before any subclass field is assigned,
        // so it may use bannerConfig but not the subclass's own state.
        this.shadowView.addView(createContent(context));
    }

    public abstract RelativeLayout createContent(Context context);

    public abstract View getPrimaryView();

    public abstract View getSecondaryView();

    public abstract boolean canShow();

    public abstract boolean isInteractive();
}
