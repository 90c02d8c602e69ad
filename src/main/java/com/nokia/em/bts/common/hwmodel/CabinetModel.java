package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.nokia.em.bts.rp.master.connection.BaseStation;

/**
 * The cabinet's part of the HW model: its modules, those of the station (none offline).
 */
public class CabinetModel extends HWModel {
    private final List<HWModule> modules = new ArrayList<HWModule>();

    public CabinetModel() {
        BaseStation station = SiteModel.station();
        if (station != null) {
            for (String name : station.list("snapshot.module")) {
                modules.add(new HWModule(name, station));
            }
        }
    }

    public Collection<HWModule> getModules() {
        return modules;
    }
}
