/*
 * Carries an EvaluateVersionResult alongside the process and data type kept by DataServiceResult.
 */
package sojo.mobile.sbh.utilities.service;

import sojo.mobile.sbh.objects.EvaluateVersionResult;

public class DataServiceEvaluateResult extends DataServiceResult {
	/**
	 * Fixed at construction and returned unchanged by getVersionResult.
	 */
	private final EvaluateVersionResult mVersionResult;
	
	public DataServiceEvaluateResult(Process process, DataType type, EvaluateVersionResult versionResult) {
		super(process, type);
		mVersionResult = versionResult;
	}
	
	public EvaluateVersionResult getVersionResult() {
		return mVersionResult;
	}
}
