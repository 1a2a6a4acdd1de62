/*
 * Keeps a list of map items and groups them greedily: cluster goes through the items in insertion
 * order and puts each into the first group whose first item lies within a span in both latitude
 * and longitude, or else starts a new group. Each group's marker stores the group's index in a
 * Bundle so that onMarkerClick can find the group again; the index stays valid only until the next
 * cluster call. Adding or removing items changes nothing on the map until cluster runs, either
 * when called or after a zoom change.
 */
package com.dalvedor.android.biz.common.map.clusterutil.clustering;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Groups the items that lie within CLUSTER_PIXELS of each other at the map's zoom and draws one
 * marker per group (the first item's icon). The map hands it status changes (it re-groups after a
 * zoom) and marker taps, which go to the cluster listener for a group and to the item listener for
 * a lone item.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    private static final int CLUSTER_PIXELS = 60;
    private static final String EXTRA_CLUSTER = "clusterIndex";

    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    private final List<StaticCluster<T>> clusters = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Zoom of the last clustering. It starts at -1, so the first finished status change always
     * regroups.
     */
    private float zoom = -1;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
    }

    public void addItem(T item) {
        if (item != null) items.add(item);
    }

    public void addItems(Collection<T> list) {
        items.addAll(list);
    }

    public void removeItem(T item) {
        items.remove(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /** Groups the items for the present zoom and redraws their markers. */
    public void cluster() {
        MapStatus status = map.getMapStatus();
        zoom = status.zoom;
        // Degrees of longitude covered by CLUSTER_PIXELS on a 256-pixel world at this zoom. At
        // zoom 10 this is 60 * 360 / (256 * 1024), about 0.082; the same span is used for
        // latitude.
        double span = CLUSTER_PIXELS * 360.0 / (256 * Math.pow(2, zoom));
        // Old markers are removed before the groups are rebuilt because their stored indexes point
        // into the old list.
        for (Marker m : markers) m.remove();
        markers.clear();
        clusters.clear();
        for (T item : items) {
            StaticCluster<T> into = null;
            for (StaticCluster<T> c : clusters) {
                LatLng p = c.first().getPosition();
                // Compares against the group's first item, not its centre, using a box rather than
                // a distance, so the result depends on insertion order.
                if (Math.abs(p.latitude - item.getPosition().latitude) < span && Math.abs(p.longitude - item.getPosition().longitude) < span) {
                    into = c;
                    break;
                }
            }
            if (into == null) clusters.add(into = new StaticCluster<>());
            into.items.add(item);
        }
        for (int i = 0; i < clusters.size(); i++) {
            Bundle extra = new Bundle();
            extra.putInt(EXTRA_CLUSTER, i);
            // The marker sits at the mean position of the group's items and uses the first item's
            // icon.
            markers.add((Marker) map.addOverlay(new MarkerOptions().position(clusters.get(i).getPosition())
                    .icon(clusters.get(i).first().getBitmapDescriptor()).extraInfo(extra)));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extra = marker.getExtraInfo();
        // A marker with no index, or with an index beyond the current list, returns false and
        // leaves the tap unhandled.
        if (extra == null || !extra.containsKey(EXTRA_CLUSTER) || extra.getInt(EXTRA_CLUSTER) >= clusters.size()) return false;
        StaticCluster<T> c = clusters.get(extra.getInt(EXTRA_CLUSTER));
        // A group of two or more goes to the cluster listener and a single item goes to the item
        // listener; if that listener is unset, the result is false.
        if (c.getSize() > 1) return clusterClickListener != null && clusterClickListener.onClusterClick(c);
        return itemClickListener != null && itemClickListener.onClusterItemClick(c.first());
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Panning keeps the zoom and the groups; only a change in zoom regroups.
        if (status.zoom != zoom) cluster();
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        T first() {
            return items.get(0);
        }

        @Override
        public LatLng getPosition() {
            double lat = 0, lng = 0;
            for (T t : items) {
                lat += t.getPosition().latitude;
                lng += t.getPosition().longitude;
            }
            // items is never empty here, because cluster adds an item to each group in the same
            // step that creates it.
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return Collections.unmodifiableList(items);
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
