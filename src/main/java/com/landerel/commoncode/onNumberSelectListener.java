/*
 * Callback interface with a single no-argument onOk notification.
 */
package com.landerel.commoncode;

public interface onNumberSelectListener {

	 void onOk();
}
