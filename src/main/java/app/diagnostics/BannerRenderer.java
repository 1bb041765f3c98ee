/*
 * Builds the view for a non-interactive banner: createContent inflates a banner layout, fills its
 * title and message, applies optional colours parsed from the banner content, and picks the shadow
 * drawable by position. The other overrides report that the banner cannot show itself and has no
 * primary or secondary view.
 */
package app.diagnostics;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.belbefen.plusnetmobile.R;

public class BannerRenderer extends BannerBaseView {

    public BannerRenderer(BannerContent bannerConfig, Context context) {
        super(bannerConfig, context);
    }

    @Override
    public boolean canShow() {
        return false;
    }

    @Override
    public RelativeLayout createContent(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing baseView as parent with attachToRoot false gives the inflated view layout
        // parameters without adding it, so the caller must attach the returned root.
        View bannerView = layoutInflater.inflate(R.layout.view_banner_v1, (ViewGroup) baseView, false);
        RelativeLayout bannerRootView = bannerView.findViewById(ViewIds.medallia_banner_root_view);
        TextView bannerTitleTextView = bannerView.findViewById(ViewIds.medallia_banner_title_text_view);
        TextView bannerMessageTextView = bannerView.findViewById(ViewIds.medallia_banner_message_text_view);
        // A null title or message keeps whatever text the layout defines.
        if (bannerConfig.message != null)
            bannerMessageTextView.setText(bannerConfig.message);
        if (bannerConfig.title != null)
            bannerTitleTextView.setText(bannerConfig.title);
        // Color.parseColor throws on strings it cannot read, such as "#12"; the catch logs a
        // warning and leaves the layout colour in place.
        if (!TextUtils.isEmpty(bannerConfig.backgroundColor)) {
            try {
                bannerRootView.setBackgroundColor(Color.parseColor(bannerConfig.backgroundColor));
            } catch (Exception e) {
                Logger.warn("Error on set banner background color");
            }
        }
        if (!TextUtils.isEmpty(bannerConfig.textColor)) {
            try {
                // Both text views share one colour, and a bad value throws before either is
                // changed.
                bannerTitleTextView.setTextColor(Color.parseColor(bannerConfig.textColor));
                bannerMessageTextView.setTextColor(Color.parseColor(bannerConfig.textColor));
            } catch (Exception e) {
                Logger.warn("Error on set banner background color");
            }
        }
        // A null position leaves the shadow as it is; BOTTOM picks the bottom shadow and every
        // other value the top one.
        if (bannerConfig.position != null)
            if (bannerConfig.position == BannerConfig.Position.BOTTOM)
                shadowView.setBackgroundResource(ResourceIds.medallia_bottom_shadow);
            else
                shadowView.setBackgroundResource(ResourceIds.medallia_top_shadow);
        return bannerRootView;
    }

    @Override
    public View getPrimaryView() {
        return null;
    }

    @Override
    public View getSecondaryView() {
        return null;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

}
