package unnamed;

import com.app.classsicradio.R;
import com.app.classsicradio.albumart.AlbumArtShapeUtil;
import com.app.classsicradio.models.SocialIconsModel;

import java.util.Arrays;
import java.util.List;

/* The station's fixed settings. */
public final class AppConfig {

    /** The social links shown in the main screen's slots, in slot order (placeholder pages). */
    public static final List<SocialIconsModel> socialIcons = Arrays.asList(
            new SocialIconsModel(R.drawable.ic_social_vk, "https://vk.com/stationpage"),
            new SocialIconsModel(R.drawable.ic_social_telegram, "https://t.me/stationpage"),
            new SocialIconsModel(R.drawable.ic_social_site, "https://station.example"));

    /** The shape of the album art on the vinyl's label. */
    public static final int albumArtShape = AlbumArtShapeUtil.SHAPE_CIRCLE;
}
