package com.tools;

/**
 * Only the nested interface that Desk
 * implements.
 */
public class ShakeListener {
	public interface OnShakeListener {
		void shakeChangedesk(boolean flag);
	}
}
