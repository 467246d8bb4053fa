package brimetia;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * Holds the callback that receives the row updates of a list diff.
 */
class homophone_2 {

    private final homophone_3 callback;

    homophone_2(homophone_3 callback) {
        this.callback = callback;
    }

    /**
     * Row updates under the adapter's names: changed, inserted, moved and removed.
     */
    abstract static class homophone_3 implements ListUpdateCallback {

        public abstract void eugenesis(int position, int count, Object payload);

        public abstract void graiae(int position, int count);

        public abstract void homophone(int fromPosition, int toPosition);

        public abstract void overspread(int position, int count);

        @Override
        public void onChanged(int position, int count, Object payload) {
            eugenesis(position, count, payload);
        }

        @Override
        public void onInserted(int position, int count) {
            graiae(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            homophone(fromPosition, toPosition);
        }

        @Override
        public void onRemoved(int position, int count) {
            overspread(position, count);
        }
    }
}
