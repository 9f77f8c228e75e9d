/*
 * Checks that a non-empty body is a JSON object and stores nothing from it; error bodies are
 * ignored.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class DriverMessageRespone extends BaseResponse {
    private ArrayList<String> msgList;

    @Override
    protected void setResponseResult(String result) throws Exception {

        // An empty body passes without any check.
        if (StringUtil.isNotEmpty(result)) {
            // only validates the JSON; throws on malformed input
            new JSONObject(result);

        }
    }

    @Override
    protected void setErrorResponseResult(String result) throws Exception {

    }
}
