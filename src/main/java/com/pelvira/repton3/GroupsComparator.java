package com.pelvira.repton3;

import com.pelvira.repton3.model.Scenario3GroupJSON;

import java.util.Comparator;

public class GroupsComparator implements Comparator<Scenario3GroupJSON> {

	/**
	 * Orders add-on groups by ascending sort order.
	 */
	public int compare(Scenario3GroupJSON o1, Scenario3GroupJSON o2) {
		return o1.getSortOrder() - o2.getSortOrder();
	}
}
