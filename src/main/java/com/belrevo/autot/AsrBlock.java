package com.belrevo.autot;

import org.json.JSONObject;

/**
 * Callback for LtInstance requests: a JSON answer, an error message (or, for validateUrlget, the
 * area), or raw audio bytes.
 */
public interface AsrBlock {
	void checkedSuccess(JSONObject jsonObj);

	void checkedException(String e);

	void checkedSuccessb(byte[] jsonObj);
}
