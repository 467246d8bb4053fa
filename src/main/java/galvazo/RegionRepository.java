package galvazo;

import acidophile.ApiResponse;
import acidophile.ResultPoster;

import android.content.Context;
import android.content.res.Resources;
import android.util.Xml;

import androidx.annotation.NonNull;

import bastaard.AppThreads;

import com.syrevel.vpn.free.safety.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 从 raw 资源加载国家/地区列表并缓存
 */
public class RegionRepository {
    /**
     * This is the shared list handed back to callers. Every check and refill of it locks on the
     * list itself.
     */
    private List<Region> cache = new ArrayList<>();

    /**
     * The single instance is built on the first getInstance call, and class initialization makes
     * that thread-safe.
     */
    private static class Holder {
        private static final RegionRepository INSTANCE = new RegionRepository();

    }

    /**
     * 获取Region列表，已有缓存时直接返回缓存
     */
    @NonNull
    private List<Region> getRegions(Context context) {

        return loadRegions(context, false);
    }

    public static RegionRepository getInstance() {
        return RegionRepository.Holder.INSTANCE;
    }

    /**
     * Returns a copy of the cache unless it is empty or loadAgain is true. Otherwise it parses the
     * raw regions XML, replaces the cache and returns the new list, which is a separate object
     * from the cache. Parsing runs outside the lock, so two callers can parse at once, and the last
     * to finish fills the cache.
     */
    @NonNull
    public List<Region> loadRegions(Context context, boolean loadAgain) {
        synchronized (cache) {
            if (!cache.isEmpty() && !loadAgain) {
                return new ArrayList<>(cache);
            }
        }

        final Resources localResources = freemasonry.LanguageManager.getResources(context);
        InputStream is = localResources.openRawResource(R.raw.regions);
        final String localPackageName = context.getPackageName();

        XmlPullParser parser = Xml.newPullParser();
        final List<Region> tempList = new ArrayList<>();
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, null);

            int eventType = -1;
            String code = null;
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("region")) {
                    // Attribute 0 is taken as the code and attribute 1 as the rank, by position
                    // and not by name. The code also names the string resource that holds the
                    // display name.
                    code = parser.getAttributeValue(0);
                    String name = localResources.getText(localResources.getIdentifier(code, "string", localPackageName)).toString();
                    int rank = Integer.valueOf(parser.getAttributeValue(1));
                    tempList.add(new Region(code, name, rank));
                }
            }

        } catch (Throwable e) {
            // Any failure stops the loop. Regions read before it are still cached and returned,
            // and no failure at all gives an empty list.
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        synchronized (cache) {
            cache.clear();
            cache.addAll(tempList);
            return tempList;
        }
    }

    public void loadRegionsAsync(final Context context, @NonNull final acidophile.ApiCallback<List<Region>> callback) {
        final ApiResponse<List<Region>> task = new ApiResponse<>();
        task.setSuccess(true);
        // On a cache hit the task is filled and handed on straight away. On a miss, loading runs
        // on the executor from AppThreads.
        synchronized (cache) {
            if (!cache.isEmpty()) {
                task.setData(new ArrayList<>(cache));
                ResultPoster.post(task, callback);
                return;
            }
        }
        AppThreads.get().execute(new Runnable() {
            @Override
            public void run() {
                task.setData(getRegions(context));
                ResultPoster.post(task, callback);
            }
        });
    }
}
