/*
 * Each handler keeps its activity and model item. A click reads the item's URL at that moment and
 * passes it to AppUtils.openUrl with the activity.
 */
package unnamed;

import android.view.View;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.models.SocialIconsModel;

/** A social slot on the main screen: a tap opens its link. */
public final class SocialClickHandler implements View.OnClickListener {
    public final MainActivity activity;
    public final SocialIconsModel item;

    public SocialClickHandler(MainActivity activity, SocialIconsModel item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.openUrl(activity, item.getUrl());
    }
}
