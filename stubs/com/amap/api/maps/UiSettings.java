// Stand-in for the AMap 3D map SDK's UiSettings (renderer stand-in): the map's own controls, which
// the stand-in does not draw; the settings are accepted and not kept.
package com.amap.api.maps;

public final class UiSettings {
    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
