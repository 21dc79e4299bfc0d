/*
 * Checks that JRMDistrictService, built over a stub DistrictManager, refreshes its data while
 * reporting a begin and an end message to a bound Handler, then answers province and district
 * queries until destroyService empties them. The first test holds the manager's monitor while it
 * builds the service and binds the handler, so the refresh cannot report before a handler exists.
 * The second test passes a null manager and expects every query to answer null and destroyService
 * not to throw.
 */
package com.valdafen.friend.binder;

import static com.valdafen.android.wgt2apk.babao.Wgt2ApkTest.waitFor;
import static com.valdafen.friend.constants.DistrictConstant.DISTRICT_FRESHDATA_BEGINE;
import static com.valdafen.friend.constants.DistrictConstant.DISTRICT_FRESHDATA_END;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.valdafen.friend.aidl.District;
import com.valdafen.friend.aidl.Province;
import com.valdafen.stubs.DistrictManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JRMDistrictServiceTest {

	/**
	 * Fills a Province parcelable field by field; district below does the same for District,
	 * adding the owning province id.
	 */
	public static Province province(int id, String name) {
		Province province = new Province();
		province.id = id;
		province.name = name;
		return province;
	}

	public static District district(int id, int provinceId, String name) {
		District district = new District();
		district.id = id;
		district.provinceId = provinceId;
		district.name = name;
		return district;
	}

	@Test
	public void districtsAreRefreshedThenLookedUpUntilDestroyed() throws Exception {
		// District 1101 belongs to province 11 and the other two to 44, so a lookup of province 44
		// must return exactly Guangzhou and Shenzhen, in the order given here.
		DistrictManager manager = new DistrictManager(
				List.of(province(11, "Beijing"), province(44, "Guangdong")),
				List.of(district(4401, 44, "Guangzhou"), district(4403, 44, "Shenzhen"), district(1101, 11, "Dongcheng")));
		// Records msg.what of each message the service posts, in arrival order, so both the count
		// and the sequence can be checked.
		List<Integer> whats = new ArrayList<>();
		JRMDistrictService service;
		// Holding the manager keeps its refresh waiting until the handler is bound.
		synchronized (manager) {
			service = new JRMDistrictService(manager);
			service.bindHandler(new Handler(Looper.getMainLooper(), msg -> whats.add(msg.what)));
		}
		// The handler runs on the main looper, so the test goes on only once both refresh messages
		// have been recorded.
		waitFor(() -> whats.size() == 2);
		assertEquals(List.of(DISTRICT_FRESHDATA_BEGINE, DISTRICT_FRESHDATA_END), whats);

		assertEquals(2, service.getProvinces().size());
		// Dongcheng is left out because it belongs to province 11, and the two Guangdong districts
		// keep the manager's order.
		List<District> guangdong = service.getDistricts(44);
		assertEquals("Guangzhou", guangdong.get(0).name);
		assertEquals("Shenzhen", guangdong.get(1).name);
		assertEquals(2, guangdong.size());
		assertEquals("Beijing", service.getProvincesById(11).name);
		assertEquals(11, service.getDistrictById(1101).provinceId);
		// An unknown id answers null rather than throwing.
		assertNull(service.getDistrictById(9999));

		// After destroy the province list is empty, not null, unlike the null-manager case below
		// where every query answers null.
		service.destroyService();
		assertTrue(service.getProvinces().isEmpty());
	}

	@Test
	public void withoutAManagerEveryQueryAnswersNull() {
		JRMDistrictService service = new JRMDistrictService(null);
		assertNull(service.getProvinces());
		assertNull(service.getDistricts(44));
		assertNull(service.getProvincesById(44));
		assertNull(service.getDistrictById(4401));
		// Nothing is asserted here: the test passes only if destroyService with no manager does
		// not throw.
		service.destroyService();
	}
}
