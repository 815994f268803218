package com.obradex.htwatch.dfu;

/**
 * No UI work happens in this class; it returns DfuActivity and logs when it is destroyed.
 */
public class DfuService extends a.a.a.a.a_2 {
	@Override
	protected Class a() {
		return DfuActivity.class;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("DfuService  ----onDestroy()");
	}
}
