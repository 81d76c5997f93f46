package com.calteto.z.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.z.R;
import com.calteto.z.data.Station;
import com.calteto.z.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Station rows for the list pages. Stations are matched by id, so a Station object from an event
 * or from the preferences finds its row.
 */
public class StationAdapter extends RecyclerView.Adapter<StationAdapter.ViewHolder> {

    public interface Callback {
        void onClickStationItem(Station station);
        void onClickStationFavorite(Station station, ImageView imageView);
    }

    private Context mContext;
    private Callback mCallback;
    private List<Station> mStations = new ArrayList<>();
    /**
     * Id of the highlighted station; -1 until setActive is called.
     */
    private int mActiveStationId = -1;

    public StationAdapter(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_station, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Station station = mStations.get(position);

        ImageLoaderHelper.displayImage(station.getImageUrl(), holder.image);
        holder.name.setText(station.getName());
        holder.geo.setText(station.getGeo());
        holder.genre.setText(station.getGenreName());
        holder.favorite.setImageResource(station.isFavorite()
                ? R.drawable.ic_favorites_on : R.drawable.ic_favorites_off);
        holder.itemView.setBackgroundResource(station.getId() == mActiveStationId
                ? R.color.colorActiveStation : android.R.color.transparent);

        holder.itemView.setOnClickListener(v -> mCallback.onClickStationItem(station));
        holder.favorite.setOnClickListener(v -> mCallback.onClickStationFavorite(station, holder.favorite));
    }

    @Override
    public int getItemCount() {
        return mStations.size();
    }

    /**
     * Appends a loaded page after the rows already shown.
     */
    public void addItems(List<Station> stations) {
        int start = mStations.size();
        mStations.addAll(stations);
        notifyItemRangeInserted(start, stations.size());
    }

    public void clear() {
        mStations.clear();
        notifyDataSetChanged();
    }

    /**
     * Null when the position is out of range, for example 0 in an empty list.
     */
    public Station getStation(int position) {
        return position >= 0 && position < mStations.size() ? mStations.get(position) : null;
    }

    /**
     * Highlights the row with the station's id; the other rows lose their highlight.
     */
    public void setActive(Station station) {
        mActiveStationId = station.getId();
        notifyDataSetChanged();
    }

    /**
     * The station after the given one; null at the end of the list. A station not in the list
     * gives the first one.
     */
    public Station getNextStation(Station station) {
        return getStation(getStationPosition(station) + 1);
    }

    /**
     * -1 when no row has the station's id.
     */
    public int getStationPosition(Station station) {
        for (int position = 0; position < mStations.size(); position++) {
            if (mStations.get(position).getId() == station.getId()) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Copies the favorite flag to the row with the station's id and redraws that row.
     */
    public void setFavorite(Station station) {
        int position = getStationPosition(station);
        if (position != -1) {
            mStations.get(position).setFavorite(station.isFavorite());
            notifyItemChanged(position);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;
        TextView geo;
        TextView genre;
        ImageView favorite;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
            geo = view.findViewById(R.id.geo);
            genre = view.findViewById(R.id.genre);
            favorite = view.findViewById(R.id.favorite);
        }
    }
}
