package com.openma;

import com.zenvevan.MaJiong;

/**
 * An "open horse" tile that remembers whether
 * it was opened.
 */
public class TimerMaJiong extends MaJiong {
	public boolean clicked;
}
