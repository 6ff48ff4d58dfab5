/*
 * Maps the integer codes of a version check to named results and back; a code with no matching
 * constant falls back to UnknownVersion.
 */
package sojo.mobile.sbh.objects;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * Enumeration of the different results which occurs when
 * checking the database for newest app version.
 *
 */
public enum EvaluateVersionResult
{
	ConnectionFailed		(-1),
	NoNewVersion			(0),
	CanUpdateVersion		(1),
	UnActiveVersion			(2),
	UnknownVersion			(3),
	CouldntConnectToDatabase(4);

	/**
	 * Filled once by the static block, keyed by each constant's integer value.
	 */
	private static final Map<Integer, EvaluateVersionResult> lookup = new HashMap<>();

	static
	{
		for (EvaluateVersionResult value : EnumSet.allOf(EvaluateVersionResult.class))
		{
			lookup.put(value.getIntegerValue(), value);
		}
	}

	private int integerValue;

	EvaluateVersionResult(int integerValue)
	{
		this.integerValue = integerValue;
	}

	public int getIntegerValue()
	{
		return integerValue;
	}

	public static EvaluateVersionResult getEnumValue(int value)
	{
		// E.g. 2 returns UnActiveVersion, while 7 has no entry and returns UnknownVersion.
		return lookup.containsKey(value) ? lookup.get(value) : UnknownVersion;
	}
}
