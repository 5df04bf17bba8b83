// Stand-in for media3-exoplayer-hls's HlsMediaPlaylist (that module is not served here): only the interstitial attribute ordering the app's files call.
package androidx.media3.exoplayer.hls.playlist;

public final class HlsMediaPlaylist {

    /* A client-defined attribute of an interstitial, known by its name. */
    public static final class ClientDefinedAttribute {
        public final String name;

        public ClientDefinedAttribute(String name) {
            this.name = name;
        }
    }

    public static final class Interstitial {
        /* Orders client-defined attributes by name. */
        public static int a(ClientDefinedAttribute first, ClientDefinedAttribute second) {
            return first.name.compareTo(second.name);
        }
    }
}
