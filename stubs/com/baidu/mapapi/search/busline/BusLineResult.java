/* Stand-in for the Baidu Map search SDK (not served): a bus or subway line with its stations in order, and one step through them. */
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BusLineResult extends SearchResult {
    private List<BusStation> stations;
    private List<BusStep> steps;

    BusLineResult(List<BusStation> stations) {
        if (stations != null) {
            this.stations = stations;
            // The whole line is a single step whose way points are only the station points, so a
            // line drawn from it runs straight from station to station rather than following the
            // SDK's route shape.
            BusStep step = new BusStep();
            step.wayPoints = new ArrayList<>();
            for (BusStation station : stations) {
                step.wayPoints.add(station.location);
            }
            this.steps = new ArrayList<>();
            this.steps.add(step);
            error = ERRORNO.NO_ERROR;
        }
    }

    public List<BusStation> getStations() {
        return stations;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public static class BusStation {
        private String title;
        private LatLng location;

        BusStation(String title, LatLng location) {
            this.title = title;
            this.location = location;
        }

        public String getTitle() {
            return title;
        }

        public LatLng getLocation() {
            return location;
        }
    }

    public static class BusStep {
        private List<LatLng> wayPoints;

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
