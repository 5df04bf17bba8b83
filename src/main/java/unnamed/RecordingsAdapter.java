/*
 * Renders rows from a shared recordings list and from display state that RecordingListener writes.
 * Only the row at currentPosition shows the pause mark (when isPlaying) and timeText; every other
 * row shows the play mark and no time. Clicks go to the listener with the holder's position at
 * click time, not at binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.classicradio.R;
import com.app.classsicradio.models.Recording;

import java.util.ArrayList;

/**
 * One row per recording: its name, a play/pause mark and, on the row being played, the time.
 */
public final class RecordingsAdapter extends RecyclerView.Adapter<RecordingsAdapter.Holder> {
    public final ArrayList<Recording> recordings;
    public final RecordingListener listener;
    // The row whose file is in the player, -1 for none.
    public int currentPosition = -1;
    /**
     * Whether the loaded row's file is playing; other rows ignore it.
     */
    public boolean isPlaying;
    /**
     * The time shown on the loaded row, written by RecordingListener after each tap.
     */
    public String timeText = "";

    public RecordingsAdapter(ArrayList<Recording> recordings, RecordingListener listener) {
        this.recordings = recordings;
        this.listener = listener;
    }

    /**
     * Caches the three child views, looked up once per inflated row, so binding does no lookups.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView state;
        public final TextView name;
        public final TextView time;

        public Holder(View view) {
            super(view);
            this.state = view.findViewById(R.id.recording_state);
            this.name = view.findViewById(R.id.recording_name);
            this.time = view.findViewById(R.id.recording_time);
        }
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recording, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        // Example: with currentPosition 2 and isPlaying true, row 2 shows pause and the time, and
        // rows 0, 1 and 3 show play.
        boolean current = position == this.currentPosition;
        holder.name.setText(this.recordings.get(position).name);
        holder.state.setImageResource(current && this.isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        holder.time.setText(current ? this.timeText : "");
        // The position is read at click time because rows may have moved since binding; it is
        // negative if the row is gone.
        holder.itemView.setOnClickListener(v -> this.listener.onRecordingClick(holder.getBindingAdapterPosition()));
    }

    @Override
    public final int getItemCount() {
        return this.recordings.size();
    }
}
