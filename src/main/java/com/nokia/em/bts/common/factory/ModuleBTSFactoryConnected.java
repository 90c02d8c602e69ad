package com.nokia.em.bts.common.factory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.rp.master.connection.BaseStation;

/**
 * The component factory of a connected, compatible station.
 */
public class ModuleBTSFactoryConnected extends ComponentFactory {

    public ModuleBTSFactoryConnected(String name, FactoryContext context) {
        super(name, context);
    }

    /** The modules of the station, by their key in its data ({@code snapshot.module.N}); none offline. */
    public Map<String, String> getModules() {
        Map<String, String> modules = new LinkedHashMap<String, String>();
        BaseStation station = AppFlags.getInstance().getStation();
        if (station != null) {
            List<String> names = station.list("snapshot.module");
            for (int i = 0; i < names.size(); i++) {
                modules.put("snapshot.module." + (i + 1), names.get(i));
            }
        }
        return modules;
    }
}
