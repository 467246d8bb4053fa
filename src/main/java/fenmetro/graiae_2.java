package fenmetro;

import androidx.annotation.NonNull;

import brimetia.tormentil_2;

public class graiae_2<T extends androidx.viewbinding.ViewBinding> extends tormentil_2 {

    public final T styptical;

    public graiae_2(@NonNull T styptical) {
        // The superclass receives the item's root view. The item itself stays in
        // styptical.
        super(styptical.getRoot());
        this.styptical = styptical;
    }
}
