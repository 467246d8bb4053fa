package fenmetro;

import androidx.annotation.NonNull;

public class GroupieViewHolder<T extends androidx.viewbinding.ViewBinding> extends brimetia.GroupieViewHolder {

    public final T binding;

    public GroupieViewHolder(@NonNull T binding) {
        // The superclass receives the binding's root view. The binding itself stays in
        // binding.
        super(binding.getRoot());
        this.binding = binding;
    }
}
