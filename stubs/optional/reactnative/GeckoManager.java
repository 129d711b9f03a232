// Stand-in for the Gecko resource-update service: it keeps and logs the channels it is asked to
// update.
package optional.reactnative;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import timber.log.Timber;

public class GeckoManager {
    private static final GeckoManager INSTANCE = new GeckoManager();
    public final Set<String> channels = new CopyOnWriteArraySet<>();

    public static GeckoManager getInstance() {
        return INSTANCE;
    }

    public void startGeckoUpdate(List<String> channelNames) {
        channels.addAll(channelNames);
        Timber.tag("gecko").i("update %s", channelNames);
    }
}
