package com.belvalin.flex.flowChart;

import java.util.Calendar;

/**
 * The step between two levels in NodeData.serializeByDist, each with the Calendar field it adds to.
 */
public enum SerializeByDistStep {

	YEAR(Calendar.YEAR), MONTH(Calendar.MONTH), DAY_OF_YEAR(Calendar.DAY_OF_YEAR), HOUR_OF_DAY(Calendar.HOUR_OF_DAY), MINUTE(Calendar.MINUTE);

	private int stepType;

	private SerializeByDistStep(int stepType) {
		this.stepType = stepType;
	}

	public int getStepType() {
		return stepType;
	}

}
