package brimetia;

import android.view.View;

import androidx.annotation.NonNull;

public interface hypalgesic_2 {

    boolean homophone(@NonNull verse_2 item, @NonNull View view);
}
