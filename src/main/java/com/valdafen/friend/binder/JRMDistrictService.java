/*
 * Wraps a remote district manager, forwarding province and district lookups and relaying its
 * refresh start and end events to a Handler. The constructor initializes the manager and registers
 * an inner listener. bindHandler supplies the Handler that this listener posts to. destroyService
 * closes the manager and unregisters the same listener. Each lookup returns null when there is no
 * manager or when the remote call throws, so callers must handle null.
 */
package com.valdafen.friend.binder;

import static com.valdafen.friend.constants.DistrictConstant.DISTRICT_FRESHDATA_BEGINE;
import static com.valdafen.friend.constants.DistrictConstant.DISTRICT_FRESHDATA_END;

import android.os.Handler;
import android.os.RemoteException;

import com.valdafen.friend.aidl.District;
import com.valdafen.friend.aidl.IDistrictDataRefreshListener;
import com.valdafen.friend.aidl.IDistrictManager;
import com.valdafen.friend.aidl.Province;

import java.util.List;

public class JRMDistrictService {
	/**
	 * When null, the constructor registers nothing, each lookup returns null and destroyService
	 * does nothing.
	 */
	private IDistrictManager mDistrictService = null;
	/**
	 * Kept in a field so destroyService can unregister the exact instance that was registered.
	 */
	private DistrictDataFreshListener listener;
	/**
	 * Stays null until bindHandler is called, and refresh events that arrive while it is null are
	 * dropped.
	 */
	private Handler handler;

	public JRMDistrictService(IDistrictManager mDistrictManager) {
		this.mDistrictService = mDistrictManager;
		if (mDistrictService != null) {
			try {
				// Initialization comes before registration. If initDistrictManager throws, no
				// listener is created or registered.
				mDistrictService.initDistrictManager();
				listener = new DistrictDataFreshListener();
				mDistrictService.addDistrictRefreshListener(listener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void bindHandler(Handler handler) {
		this.handler = handler;
	}

	public List<Province> getProvinces() {
		List<Province> list = null;
		if (mDistrictService != null) {
			try {
				list = mDistrictService.getProvinces();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public List<District> getDistricts(int pId) {
		List<District> list = null;
		if (mDistrictService != null) {
			try {
				list = mDistrictService.getDistricts(pId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public Province getProvincesById(int pId) {
		Province province = null;
		if (mDistrictService != null) {
			try {
				province = mDistrictService.getProvincesById(pId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return province;
	}

	public District getDistrictById(int districtId) {
		District district = null;
		if (mDistrictService != null) {
			try {
				district = mDistrictService.getDistrictById(districtId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return district;
	}

	public void destroyService() {
		if (mDistrictService != null) {
			try {
				// The manager is closed before the listener is removed, so if closeManager throws,
				// the removal is skipped.
				mDistrictService.closeManager();
				mDistrictService.removeDistrictRefreshListener(listener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binder stub callbacks may arrive on a binder thread, so each event is posted as an empty
	 * message and handled on the bound Handler's thread.
	 */
	private class DistrictDataFreshListener extends
			IDistrictDataRefreshListener.Stub {

		@Override
		public void districtDataRefreshBegine() throws RemoteException {
			if (handler != null) {
				handler.sendEmptyMessage(DISTRICT_FRESHDATA_BEGINE);
			}
		}

		@Override
		public void districtDataRefreshEnd() throws RemoteException {
			if (handler != null) {
				handler.sendEmptyMessage(DISTRICT_FRESHDATA_END);
			}
		}

	}
}
