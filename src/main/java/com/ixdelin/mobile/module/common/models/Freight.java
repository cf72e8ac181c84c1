package com.ixdelin.mobile.module.common.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A freight template: its delivery modes, for all regions or by region (zone code) */
public class Freight {
    private boolean regionSupport;
    private boolean free;
    private List<FreightMode> freightModes;
    private Map<String, List<FreightMode>> regionModes;

    public boolean isRegionSupport() {
        return regionSupport;
    }

    public boolean isFree() {
        return free;
    }

    public List<FreightMode> getFreightModes() {
        return freightModes;
    }

    /** the modes that deliver to this zone code (none when the region is not served) */
    public List<FreightMode> getModeList(String zoneCode) {
        List<FreightMode> modes = regionModes == null ? null : regionModes.get(zoneCode);
        return modes == null ? new ArrayList<FreightMode>() : modes;
    }
}
