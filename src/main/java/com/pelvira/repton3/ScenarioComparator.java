/*
 * Orders Scenario3JSON objects in ascending sort order by subtracting their getSortOrder values.
 */
package com.pelvira.repton3;

import com.pelvira.repton3.model.Scenario3JSON;

import java.util.Comparator;

public class ScenarioComparator implements Comparator<Scenario3JSON> {
	
	public int compare(Scenario3JSON o1, Scenario3JSON o2) {
		return o1.getSortOrder() - o2.getSortOrder();
	}


}
