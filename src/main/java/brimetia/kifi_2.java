package brimetia;

import android.view.View;

import androidx.annotation.NonNull;

public interface kifi_2 {

    void homophone(@NonNull verse_2 item, @NonNull View view);
}
