/*
 * Handles a JSON reply for the version screen. A null reply shows a data-error toast. Otherwise
 * the status field is read and a console message is printed for every status value, with no change
 * to the UI.
 */
package com.obradex.htwatch.ui;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.obradex.htwatch.ui2.ToastUtils;

class VersionBindCallback implements Response.Listener<JSONObject> {

	final VersionFragment	fragment;

	VersionBindCallback(VersionFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response)
	{
		handleResponse(response);
	}

	public void handleResponse(JSONObject response)
	{

		if (response == null)
		{
			ToastUtils.showDataError(fragment.getActivity());
			return;
		}
		else
		{
			try
			{
				// getInt throws JSONException when status is missing or not a number; the catch
				// below only prints it.
				int status = response.getInt("status");
				switch (status)
				{
					case 1:
						System.out.println("版本绑定成功!");
						break;
					default:
						System.out.println("版本绑定成功!");
						break;
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

	}

}
