/*
 * Shows a paged station list together with a player bar that holds the station name, favorite,
 * track title, play/stop and next. Once the view is created, it sets up the RecyclerView with an
 * endless-scroll listener, shows the current player state and the stored station, and asks the
 * subclass to load the first page at mOffset. showStations appends each page. The current station
 * lives in preferences, and changes to it are broadcast as ActiveStationEvent and
 * SelectStationEvent. EventBus handlers for favorite, play, stop, select and stream-title events
 * update the bar and the list on the main thread.
 */
package com.calteto.z.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calteto.z.R;
import com.calteto.z.data.Station;
import com.calteto.z.eventbus.ActiveStationEvent;
import com.calteto.z.eventbus.FavoriteStationEvent;
import com.calteto.z.eventbus.PlayEvent;
import com.calteto.z.eventbus.SelectStationEvent;
import com.calteto.z.eventbus.StopEvent;
import com.calteto.z.eventbus.StreamTitleEvent;
import com.calteto.z.mvp.presenter.StationsPresenter;
import com.calteto.z.ui.adapter.StationAdapter;
import com.calteto.z.util.EndlessScrollListener;
import com.calteto.z.util.RadioManager;
import com.calteto.z.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseStationsFragment extends BaseFragment
        implements StationAdapter.Callback {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.no_results) TextView noResults;
    @BindView(R.id.station_name) TextView stationName;
    @BindView(R.id.favorite) ImageView favorite;
    @BindView(R.id.track) TextView track;
    @BindView(R.id.play) ImageView play;

    protected RadioManager mRadioManager = RadioManager.get();

    protected StationsPresenter mPresenter;

    private StationAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    protected EndlessScrollListener mScrollListener;

    /**
     * Offset of the next page to request: 0 after a reset, otherwise page times the presenter's
     * stations limit.
     */
    protected int mOffset;

    public abstract void loadStations();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_base_stations, container, false);
        ButterKnife.bind(this, layout);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView();

        initPlaying();

        showCurrentStation();

        loadStations();
    }

    @Override
    public void initPresenter() {
        mPresenter = new StationsPresenter();
        // The presenter is attached during BaseFragment.onCreate, before any view exists.
        mPresenter.onAttach(this);
    }

    @Override
    public void onClickStationItem(Station station) {
        clickStationItem(station);
    }

    @Override
    public void onClickStationFavorite(Station station, ImageView imageView) {
        clickFavoriteStation(station, imageView);
    }

    private void initRecyclerView() {
        mAdapter = new StationAdapter(getActivity(), this);

        mLayoutManager = new LinearLayoutManager(getContext());
        mScrollListener = new EndlessScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The offset is set before loadStations runs, because subclasses read mOffset
                // there; for example, page 3 with a limit of 20 gives 60.
                BaseStationsFragment.this.mOffset = page * mPresenter.getStationsLimit();

                BaseStationsFragment.this.loadStations();
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(mScrollListener);
    }

    private void initPlaying() {
        // The title and play/stop icon are read only while the radio service is bound; otherwise
        // the layout's defaults remain.
        if (mRadioManager.isRadioServiceBound()) {
            track.setText(mRadioManager.getStreamTitle());
            play.setImageResource(mRadioManager.isPlaying()
                    ? R.drawable.ic_stop : R.drawable.ic_play);
        }
    }

    private String getTrackName() {
        return track.getText().toString();
    }

    private void clickStationItem(Station station) {
        // The station is recorded in history before it becomes the current station.
        mPresenter.setStationHistory(station.getId());

        changeStation(station, true);
    }

    public void showStations(List<Station> stations) {
        mAdapter.addItems(stations);

        // checkStations switches between the list and the empty message; checkLastStation then
        // picks which station is marked.
        checkStations();

        checkLastStation();
    }

    public void checkStations() {
        boolean empty = mAdapter.getItemCount() == 0;

        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        noResults.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void resetStations() {
        // Offset, scroll listener state and adapter items are all cleared together, so the next
        // load starts again from the first page.
        mOffset = 0;
        mScrollListener.resetState();

        mAdapter.clear();
    }

    public void resetAndLoadStations() {
        resetStations();

        loadStations();
    }

    private void checkLastStation() {
        Station station = mPreference.getCurrentStation();
        if (station != null) {
            setActiveStation(station);
        } else {
            // With no stored station, the first row becomes current, with isClick false, when the
            // list has one; an empty list leaves nothing selected.
            station = mAdapter.getStation(0);
            if (station != null) {
                changeStation(station, false);
            }
        }
    }

    private void showCurrentStation() {
        Station station = mPreference.getCurrentStation();
        if (station != null) {
            stationName.setText(station.getName());
            setFavoriteImage(station.isFavorite());
        }
    }

    private void changeStation(Station station, boolean isClick) {
        setFavoriteImage(station.isFavorite());

        // The track title is blanked because it belonged to the previous station; a later
        // StreamTitleEvent fills it again.
        track.setText("");

        mPreference.setCurrentStation(station);

        EventBus.getDefault().post(new ActiveStationEvent(station));
        // ActiveStationEvent is posted before SelectStationEvent. isClick is true for list and
        // next clicks, and false when the first row is picked automatically.
        EventBus.getDefault().post(new SelectStationEvent(station, isClick));
    }

    public void setActiveStation(Station station) {
        mAdapter.setActive(station);
    }

    private void setFavoriteImage(boolean isFavorite) {
        favorite.setImageResource(isFavorite ? R.drawable.ic_favorites_on : R.drawable.ic_favorites_off);
    }

    @OnClick(R.id.play)
    public void onClickPlay() {
        mRadioManager.playStop();
    }

    @OnClick(R.id.next)
    public void onClickNext() {
        // The station after the stored current one in the adapter is chosen; a null result shows a
        // no-results toast.
        Station station = mAdapter.getNextStation(mPreference.getCurrentStation());

        if (station != null) {
            clickStationItem(station);
        } else {
            ToastUtil.show(R.string.stations_no_results);
        }
    }

    @OnClick(R.id.station_name)
    public void onClickStationTrack() {
        int position = mAdapter.getStationPosition(mPreference.getCurrentStation());
        // A position of -1 means the current station is not among the loaded rows; otherwise it is
        // scrolled into view, offset 20 pixels from the top.
        if (position != -1) {
            mLayoutManager.scrollToPositionWithOffset(position, 20);
        }
    }

    @OnClick(R.id.favorite)
    public void onClickFavorite() {
        clickFavoriteStation(mPreference.getCurrentStation(), favorite);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteStationEvent(FavoriteStationEvent event) {
        // Assumes a current station is stored. The bar follows only the current station; the
        // station's row in this list follows whichever station it is.
        if (mPreference.getCurrentStation().getId() == event.getStation().getId()) {
            setFavoriteImage(event.getStation().isFavorite());
        }
        mAdapter.setFavorite(event.getStation());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayEvent event) {
        play.setImageResource(R.drawable.ic_stop);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(StopEvent event) {
        play.setImageResource(R.drawable.ic_play);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectStationEvent(SelectStationEvent event) {
        stationName.setText(event.getStation().getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStreamTitleEvent(StreamTitleEvent event) {
        // The text is replaced only when the title changes. Selection is dropped and restored
        // around the new text, which restarts scrolling when the TextView uses marquee
        // ellipsizing.
        if (!getTrackName().equals(event.getTitle())) {
            track.setSelected(false);
            track.setText(event.getTitle());
            track.setSelected(true);
        }
    }

}
