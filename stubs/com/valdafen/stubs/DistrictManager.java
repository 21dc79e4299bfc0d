// Stand-in for the platform's district manager: it loads the provinces and districts it was given
// in a refresh on a thread of its own, and answers lookups from what it loaded.
package com.valdafen.stubs;

import android.os.RemoteException;

import com.valdafen.friend.aidl.District;
import com.valdafen.friend.aidl.IDistrictDataRefreshListener;
import com.valdafen.friend.aidl.IDistrictManager;
import com.valdafen.friend.aidl.Province;

import java.util.ArrayList;
import java.util.List;

public class DistrictManager extends IDistrictManager.Stub {
    private final List<Province> sourceProvinces;
    private final List<District> sourceDistricts;
    private final List<Province> provinces = new ArrayList<>();
    private final List<District> districts = new ArrayList<>();
    private final List<IDistrictDataRefreshListener> listeners = new ArrayList<>();

    public DistrictManager(List<Province> provinces, List<District> districts) {
        this.sourceProvinces = provinces;
        this.sourceDistricts = districts;
    }

    /** Starts the refresh; it tells the listeners registered by the time it holds this manager. */
    @Override
    public void initDistrictManager() {
        new Thread(() -> {
            synchronized (DistrictManager.this) {
                try {
                    for (IDistrictDataRefreshListener listener : listeners) {
                        listener.districtDataRefreshBegine();
                    }
                    provinces.clear();
                    provinces.addAll(sourceProvinces);
                    districts.clear();
                    districts.addAll(sourceDistricts);
                    for (IDistrictDataRefreshListener listener : listeners) {
                        listener.districtDataRefreshEnd();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public synchronized void addDistrictRefreshListener(IDistrictDataRefreshListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void removeDistrictRefreshListener(IDistrictDataRefreshListener listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized List<Province> getProvinces() {
        return new ArrayList<>(provinces);
    }

    @Override
    public synchronized List<District> getDistricts(int pId) {
        List<District> found = new ArrayList<>();
        for (District district : districts) {
            if (district.provinceId == pId) {
                found.add(district);
            }
        }
        return found;
    }

    @Override
    public synchronized Province getProvincesById(int pId) {
        for (Province province : provinces) {
            if (province.id == pId) {
                return province;
            }
        }
        return null;
    }

    @Override
    public synchronized District getDistrictById(int districtId) {
        for (District district : districts) {
            if (district.id == districtId) {
                return district;
            }
        }
        return null;
    }

    /** Closes the manager: what it loaded is dropped. */
    @Override
    public synchronized void closeManager() {
        provinces.clear();
        districts.clear();
    }
}
