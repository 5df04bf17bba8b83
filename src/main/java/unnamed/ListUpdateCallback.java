/*
 * Receives list changes as position ranges changed, inserted or removed, plus single-item moves.
 */
package unnamed;

public interface ListUpdateCallback {
    void onChanged(int position, int count, Object payload);

    void onInserted(int position, int count);

    void onMoved(int fromPosition, int toPosition);

    void onRemoved(int position, int count);
}
