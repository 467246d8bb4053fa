package pacificate;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the FAQ from the bundled assets/faq.json, an array of {"question", "answer"} objects.
 * It reads a file, so callers run it off the main thread.
 */
public class FaqLoader {

    public static List<FaqEntry> load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("faq.json"), "UTF-8")) {
            return new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, FaqEntry[].class)));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
