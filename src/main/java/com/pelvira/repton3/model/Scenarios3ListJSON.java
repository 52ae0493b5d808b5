/*
 * Wraps the list of scenarios for JSON, and the accessors pass the same list object in and out
 * without copying.
 */
package com.pelvira.repton3.model;

import java.util.ArrayList;

public class Scenarios3ListJSON {

	private ArrayList<Scenario3JSON> scenariosList;

	public ArrayList<Scenario3JSON> getScenariosList() {
		return scenariosList;
	}

	public void setScenariosList(ArrayList<Scenario3JSON> scenariosList) {
		this.scenariosList = scenariosList;
	}
}
