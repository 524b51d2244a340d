// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: ads load at once
// and show a blank placeholder, so that the app's listeners run.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class NativeAdView {

    public enum Type {
        HEIGHT_100(100);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    /**
     * A blank view of the type's height in the attributes' background colour.
     */
    public static View render(Context context, NativeAd nativeAd, Type type, NativeAdViewAttributes attributes) {
        View view = new View(context);
        int height = (int) (type.heightDp * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setBackgroundColor(attributes.backgroundColor);
        return view;
    }
}
